package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

public class Core implements Const
{
	//=========================================================
	//
	//		Level Data
	//
	//=========================================================
	public static   int         gvFreezeTime              ,gvLevelBestTime, gvSurvivalFreezeTime, gvSurvivalFreezeInc, gvSurvivalFreezeBreak, gvSurvivalFreezeMin, gvSurvivalBornBreak, gvSurvivalBornInc, gvSurvivalBornMin, gvSurvivalBornTime;
	public static   int         gvBronzeCoinsCount        ,gvSilverCoinsCount       ,gvGoldCoinsCount    ;
	public static   boolean     gvSurvivalNewRecord       ,gmSurvivalMode           ,gvCallGameMenu      ;
	public static int gvBonusTimeCoeff        ,gvComboPossibility       ,gvComboPriority ;
	public static   int         gvBangPenalty             ,gvBonusGameScore         ,gvBusyFoodPlace     ,gvEatingTime     ,gvFoodPlaceCount ;
	public static   int         gvNewBornTime             ,gvStartTime                                    ;
	public static   boolean     gvCommanderEat            ,gvFreeze                 ,lmEndGame           ;
	public static   long        gvLevelTime                                                             ;
	//=========================================================
	//
	//		Common data
	//
	//=========================================================
	public static boolean       gmLevelLoadComplite                                                   ;
	public static boolean	    bbRainEffect			  ,smNewSurvivalRecord				        ;
	public static int[]         gvEatedFood                                                           ;
	public static boolean       lmRestartLevel,hmComplite,smEatAll         ,bbBugUnderGui  ;
	public static boolean       bbBug                     ,bbMiner                  ,bbNeedRedraw        ;
	public static  int          hmTimer                   ,hmCureHint                               ;
	public static  int          bbBugSide                                                             ;
	public static  int          amNewAchCounter           ,lmCurePressed                                ;
	public static  int          lmBallonCureX             ,lmBallonCureY            ,lmBallonEndX        ,lmBallonVY       ,lmBallonEndY   ;
	public static  int          lmPressCount                                                            ;
	public static  long         lmCheatTime                                                             ;
	public static  String       lmEndLevelStr             ,smNewRecord                                  ;
	public static  Particle[]   lmJumpText                                                              ;
	public static  byte[][]     lmTileWater                                                             ;
	public static  Animation[]  lmWaterAnim                                                             ;
	public static  int[]        lmWaterAnimTime                                                         ;
	public static  Image        buffer                    ,gameBuffer                                   ;
	public static  GObject      cursor                    ,gmShowYum                ,gCureYum            ;
	public static  Effect[]     emEffect                                                                ;
	public static  GObject[]    gmCursosPack              ,gmGUI                    ,gmMapObjectData     ,gmYumsterData    ;
	public static  byte[]       gmNeedPacks                                                             ;
	public static  PopupText[]  gmPopupText                                                             ;
	public static  int          gmWaveEffect                                                            ;

	private static byte[]       pmNeedPacks               ,pmColorPalette           ,pmAbilityPalette    ;
	private static int          pm_location               ,pmGrPack                                     ;
	//=========================================================
	//
	//		Bonus data
	//
	//=========================================================
	public static  boolean[]    bmBonusActivate           ,bmBonusAdd               ,bmHighBonus         ;
	public static  int[]        bmBonusCureTime           ,bmBonusMaxTime           ,bmBonusMinTime      ,bmBonusNextTime  ,bmBonusStartTime ,bmBonusType ;
	public static  int          bmCureBonusCount          ,bmMaxBonusCount                              ;
	//=========================================================
	//
	//		Food data
	//
	//=========================================================
	public static  int          fmCureBornTime            ,fmFoodPos                ,fmState             ,fmTime           ;
	public static  int[]        fmEatedFood               ,fmFoodOnMap                                  ;
	public static  byte[]       fmFood                                                                  ;
	public static  GObject[][]  fmFoodMap                                                               ;
	public static  byte[][]     gFoodBBoxMove                                                           ;
	public static  int[]        gFoodBoxData                                                            ;
	public static  int          gFoodCurePos                                                            ;
	public static  int[][]      gFoodEatingPointT                                                       ;
	public static  GObjectList[] gFoodWormList                                                          ;
	//=========================================================
	//
	//		Yumster data
	//
	//=========================================================
	public static  Point[][]    gYumBBox                                                                ;
	public static  int[]        gYumBodyColor             ,gYumBodySize             ,gYumLength          ,gYumStart        ;
	public static  GObjectList[] gYumCollideList          ,gYumFoodList                                 ;
	public static  NSpline[]    gYumNSpline                                                             ;
	public static  PointVector[] gYumTail                                                               ;
	//=========================================================
	//
	//		Task data
	//
	//=========================================================
	public static  boolean      tmAllAdd                  ,tmNeedPreTask                                ;
	public static  int[]        tmBigChance               ,tmLevelTask              ,tmPreCount          ,tmPreTask        ;
	public static  int          tmCoinAnimLen             ,tmCureCoinFrame          ,tmLastOffset        ,tmMaxSpeedCount  ;
	public static  int          tmMinTaskSpeed            ,tmOneTaskSize            ,tmPreTaskSize       ,tmStartCount     ,tmTaskDrawY ;
	public static  byte[]       tmCureTaskSize            ,tmTaskColor                                  ;
	public static  GObject[]    tmTaskConv                                                              ;
	public static  GObjectList  tmTaskList                                                              ;
	
	
	
	/**
	 * Resets every per-level static so the next level starts from defaults. Arrays and objects are
	 * dropped to null, so any code that reads them, such as hmProcess, must not run again until a
	 * level has been loaded.
	 */
	public static final void lmClean(boolean inAll)
	{
		amNewAchCounter        = 0; 
		// -1 is the "none" value here. Likewise hmCureHint, bbBugSide and gmWaveEffect get -1, and
		// hmProcess matches no hint case against -1.
		lmCurePressed          = -1;
		gmLevelLoadComplite    = false;
		lmEndLevelStr          = null;
		tmMaxSpeedCount        = 0;
		tmStartCount           = 0;
		tmMinTaskSpeed         = 0;
		tmTaskSpeed            = 0;
		fmFoodPos              = 0;
		
		fmCureBornTime         = 0;
		fmTime                 = 0;
		fmState                = 0;
		
		lmTileWater          = null;
		
		gYumLength             = null;
		gmShowYum              = null;
		fmFood                 = null;
		fmFoodMap              = null;
		fmFoodOnMap            = null;
		fmEatedFood            = null;
		tmBigChance            = null;
		tmTaskPriority         = null;
		tmLevelTask            = null;
		tmTaskMax              = null;
		tmTaskMin              = null;
		gvCommanderEat         = false;
		tmNeedPreTask          = false;
		tmPreCount             = null;
		tmPreTask              = null;
		tmPreTaskSize          = 0;
		tmTaskTurn             = null;
		tmTaskColor            = null;
		tmCureTaskSize         = null;
		tmTaskSize             = null;
		tmTaskConv             = null;
		tmTaskList             = null;
		tmLastOffset           = 0;
		tmTaskDrawY            = 0;
		tmTaskWallX            = 0;
		tmTaskStartX           = 0;
		tmOneTaskSize          = 0;
		tmTaskTurnSize         = 0;

		gvCallGameMenu          = false;
		tmAllAdd               = false;
		gvBusyFoodPlace        = 0;
		gvFoodPlaceCount       = 0;
		gvEatingTime           = 0;
		gvBangPenalty          = 0;
		gvStartTime            = 0;
		gvNewBornTime          = 0;
		tmCoinAnimLen          = 0;
		tmCureCoinFrame        = 0;
		lmRestartLevel         = false;
		gvCommanderEat         = false;
		gvFreeze               = false;
		lmWaterAnim            = null;
		
		gvLevelBestTime        = 0;
		gvBronzeCoinsCount     = 0;
		gvSilverCoinsCount     = 0;
		gvGoldCoinsCount       = 0; 
		gvComboPossibility     = 0;
		gvFreezeTime           = 0;
		gvComboPriority        = 0; 
		gvBonusTimeCoeff       = 0;
		gvBonusGameScore       = 0;
		gvLevelTime            = 0; 
		gvEatedFood            = null;
		gmGUI                  = null;
		
		gmMapObjectData        = null;
		gmYumsterData          = null;
		cursor                 = null;

		// Pack and palette data is kept across a level restart and cleared only on a full clean.
		if(inAll)
		{
			pmNeedPacks     = null;
			pmColorPalette     = null;
			pmAbilityPalette   = null;
			gmNeedPacks     = null;
			pm_location     = 0;
			pmGrPack     = 0;
		}
		emEffect               = null;
		gmPopupText            = null;		
		gmWaveEffect           = -1;
		smEatAll               = false;
		smTime.set(0);
		smEatYumCount.set(0);
		smScorePerTick.set(0);
		smPreScore.set(0);
		
		
		gYumNSpline            = null;
		
		gYumBBox               = null;
		gYumCollideList        = null;
		gYumFoodList           = null;
		gYumStart              = null;

		gYumBodyColor          = null;
		gYumTail               = null;
		
		gCureYum               = null;
		
		gFoodBoxData           = null;
		gFoodCurePos           = 0;
		gFoodBBoxMove          = null;
		gFoodEatingPointT      = null;
		gFoodWormList          = null;
		
		bmCureBonusCount       = 0;
		bmMaxBonusCount        = 0;
		bmBonusNextTime        = null;
		bmBonusCureTime        = null;
		bmBonusStartTime       = null;
		bmBonusMaxTime         = null;
		bmBonusMinTime         = null;
		bmBonusType            = null;
		bmBonusActivate        = null;
		bmBonusAdd             = null;
		bmHighBonus            = null;
		gvSurvivalFreezeBreak  = 0;
		gvSurvivalFreezeMin    = 0;
		gvSurvivalFreezeInc    = 0;
		gvSurvivalFreezeTime   = 0;
		gvSurvivalBornBreak    = 0;
		gvSurvivalBornMin      = 0;
		gvSurvivalBornInc      = 0;
		gvSurvivalBornTime     = 0;
		lmEndGame              = false;
		
		
		
		gvSurvivalNewRecord     = false;
		// The survival flag outlives the clean only while Game.state is 9.
		if(Game.state != 9)
		 gmSurvivalMode     = false;
		
		bbRainEffect     = false;
		hmComplite       = false;
		bbBugUnderGui    = false;
		bbMiner          = false;
		bbBug            = false;
		bbNeedRedraw     = false;
		
		hmTimer          = 0;
		hmCureHint       = -1;
		
		smNewRecord       = null;
		smNewSurvivalRecord = false;

		lmBallonVY       = 0;
		lmBallonEndY     = 0;
		lmBallonEndX     = 0;
		lmBallonCureY    = 0;
		lmBallonCureX    = 0;
		lmPressCount     = 0;
		lmCheatTime      = 0;
		lmJumpText       = null;
		gameBuffer       = null;
		
		bbBugSide        = -1;
		buffer           = null;
 		
		gYumBodySize     = null;
		lmWaterAnimTime  = null;
		gmCursosPack     = null;
		
		// The physics engine is shut down and the collector is called last, after every reference
		// above has been dropped.
		PhysicalEngine.deinit();
		gc();
	}
	
	/**
	 * Sums levelStat[i][2] over the levels of the selected continent whose levelStat[i][0] is 0.
	 * Returns 0 when no continent is selected (-1).
	 */
	public static final int lmGetContCoin()
	{
		if(Core.lmGlobalSelected==-1)
			return 0;
		
		int ret      = 0;
		int levelPos = 0;
		int maxCount = 0;
		
		// Continent 0 holds 10 levels (0..9). Every later continent holds 9.
		if(Core.lmGlobalSelected==0)
		{
			levelPos = 0;
			maxCount = 10;
		}
		else
		{
			// Example: selection 1 scans levels 10..18, and selection 2 scans 19..27.
			levelPos = 1+Core.lmGlobalSelected*9;
			maxCount = levelPos+9;
		}
		
		for(int i=levelPos;i<maxCount;i++)
		{	
			if(Profile.current.levelStat[i][0].get() == 0)
				ret += Profile.current.levelStat[i][2].get();
		}
		
		return ret;
	}
	//=========================================================
	//		Global Move effect
	//=========================================================
	public static final void lmPrepareMove(int toX, int toY, int w, int h, int showW, int startY, int bottomLine)
	{
		// A move starts only when the target rectangle sticks out of the visible area: left of 0,
		// above startY, past the screen width, or below height minus bottomLine. Otherwise nothing
		// changes.
		if(toX<0 || toY<startY ||
			toX+w>ScreenCanvas.width || toY+h>ScreenCanvas.height-bottomLine)
		{
			lmMoveXS   = showW;
			lmMoveXC   = showW;
			lmMoveYS   = startY;
			lmMoveYC   = startY;
			lmMoveXE   = toX;
			lmMoveYE   = toY;
			// VX holds the y difference and VY holds the start-minus-end x difference.
			// lmMoveUpdate undoes the swap by scaling VY by -10 for x and VX by 10 for y.
			lmMoveVX   = lmMoveYE - lmMoveYS;
			lmMoveVY   = lmMoveXS - lmMoveXE;
			// Both components are then divided by this length with Point.divFP, giving a direction
			// in 10-bit fixed point.
			int d      = Point.sqrt((lmMoveVX*lmMoveVX + lmMoveVY*lmMoveVY)<<10);
			lmMoveVX   = Point.divFP(lmMoveVX<<10, d);
			lmMoveVY   = Point.divFP(lmMoveVY<<10, d);
			lmMoveTime = 0;
			lmMove   = true;
		}
	}
	
	/**
	 * Call once per frame while lmMove is set. toX, toY, w and h are checked again on every call,
	 * so the target may change during the move.
	 */
	public static final void lmMoveUpdate(int toX, int toY, int w, int h, int startY, int bottomLine, boolean inGame)
	{
		if(lmMove)
		{
			lmMoveTime += 10;
			
			//	обновление текущей позиции
			lmMoveXC = lmMoveXS + (lmMoveVY * -10 >>10);
			lmMoveYC = lmMoveYS + (lmMoveVX * 10 >>10);
			
			//	условие окончания анимации
			if((lmMoveXE - lmMoveXS)*(lmMoveXE - lmMoveXC)>=0 && (lmMoveYE - lmMoveYS)*(lmMoveYE - lmMoveYC)>=0 )
			{
				// Neither axis has passed the end point yet. The move ends early only once the
				// target rectangle fits the visible area.
				if(toX>=0 && toY>=startY &&
					toX+w<=ScreenCanvas.width && toY+h<=ScreenCanvas.height-bottomLine)
				{
					lmMove = false;
				}
			}
			else
			{
				// At least one axis has passed the end point, so snap to it and stop.
				lmMoveXC = lmMoveXE;
				lmMoveYC = lmMoveYE;
				lmMove  = false;
			}
			// The offset handed on is relative to the start point, not an absolute position.
			lmSetGlobalXY(lmMoveXC - lmMoveXS, lmMoveYC - lmMoveYS, inGame);
		}
	}
	
	//=========================================================
	//		Hint system
	//=========================================================
	public static final void hmProcess()
	{
		// Hints show only when enabled in the profile, and only on continent 0 for a level whose
		// levelStat[..][0] is nonzero.
		if(!Profile.current.hintsIsOn)
			return;
		
		if(Profile.current.levelStat[lmStartScan+(lmCureLevel-1)][0].get()==0 || lmCureContinent!=0)
			return;
		
		
		// Cases use the zero-based level number. Only levels 0, 3 and 4 carry hints.
		switch (lmCureLevel-1)
		{
			case 0:
				// Each branch runs either to open its hint while unused, or to close it while it
				// is the current one (hmCureHint). The else-if chain lets only one hint be handled
				// per call.
				if(!Profile.current.usedHint[0] || hmCureHint==0)
				{
					//	начало уровня
					hmTimer += 40;
					
					// hmTimer grows by 40 per call in these branches and is reset whenever a hint
					// opens or closes.
					if(!Profile.current.usedHint[0])
					{
						// The scan stops at the first match, so one yumster is enough to open the
						// hint.
						for(int i=gmYumsterData.length-1;i>=0;--i)
						{
							if(gmYumsterData[i].gColor==6)
							{
								hmCallHint(0);
								hmTimer = 0;
								break;
							}
						}
					}
					else
					if(hmTimer>4000)
					{
						// A shown hint closes after hmTimer passes 4000, which is 100 calls at 40
						// each.
						hmStopEffect();
						hmTimer = 0;
					}
				}
				else
				if(!Profile.current.usedHint[1] && hmComplite || hmCureHint==1)
				{
					hmTimer += 40;
					if(!Profile.current.usedHint[1])
					{
						for(int i=gmYumsterData.length-1;i>=0;--i)
						{
							if(gmYumsterData[i].gState==0 &&
							   gmYumsterData[i].gAnim.play   && 
							   gmYumsterData[i].gColor==2)
							{
								hmCallHint(1);
								hmTimer = 0;
								break;
							}
						}
					}
					else 
					if(hmTimer>4000)
					{
						hmStopEffect();
						hmTimer = 0;
					}
				}
				else
				if(!Profile.current.usedHint[2] && hmComplite || hmCureHint==2)
				{
					hmTimer += 40;
					if(!Profile.current.usedHint[2])
					{
						for(int i=gmYumsterData.length-1;i>=0;--i)
						{
							if(gmYumsterData[i].gState==0 &&
							   gmYumsterData[i].gColor==6)
							{
								hmCallHint(2);
								hmTimer = 0;
								break;
							}
						}
					}
					else 
					if(hmTimer>4000)
					{
						hmStopEffect();
						hmTimer = 0;
					}
				}
				else
				if(Profile.current.usedHint[2] && 
				   Profile.current.usedHint[1] &&
				   Profile.current.usedHint[0])
				{
					// The later hints unlock only after hints 0, 1 and 2 are used, and are checked
					// in the order 3, 5, 4, 6.
					if(!Profile.current.usedHint[3]&& hmComplite || hmCureHint==3)
					{
						hmTimer += 40;
						if(!Profile.current.usedHint[3])
						{
							// Waits past 2000, i.e. 50 calls, before opening.
							if(hmTimer>2000)
							{
								hmCallHint(3);
								hmTimer = 0;
							}
						}
						else 
						if(hmTimer>4000)
						{
							hmStopEffect();
							hmTimer = 0;
						}
					}
					else
					if(!Profile.current.usedHint[5]&& hmComplite || hmCureHint==5)
					{
						hmTimer += 40;
						if(!Profile.current.usedHint[5])
						{
							if(hmTimer>2000)
							{
								hmCallHint(5);
								hmTimer = 0;
							}
						}
						else 
						if(hmTimer>4000)
						{
							hmStopEffect();
							hmTimer = 0;
						}
					}
					else
					if(!Profile.current.usedHint[4]&& hmComplite || hmCureHint==4)
					{
						hmTimer += 40;
						if(!Profile.current.usedHint[4])
						{
							// Restarts the list walk so the search begins at the first task.
							tmTaskList.endSearch();
							GObject o;
							while((o = tmTaskList.getNextElement())!=null)
							{
								if(o.gState==2)
								{
									// Highlights a square the size of one task at the first task
									// whose gState is 2.
									emSetHintEffect((o.gPosX>>10) + o.gData[3], (o.gPosY>>10) + o.gData[4], tmOneTaskSize, tmOneTaskSize);
									// hmTimer is not reset here. If no task has gState 2, the hint
									// is not opened on this call.
									hmCallHint(4);
									break;
								}
							}
						}
						else 
						{
							// Hints 4 and 6 close on the next call without waiting for the timer.
							hmStopEffect();
							hmTimer = 0;
						}
					}
					else
					if(!Profile.current.usedHint[6]&& hmComplite || hmCureHint==6)
					{
						hmTimer += 40;
						if(!Profile.current.usedHint[6])
						{
							if(hmTimer>2000)
							{
								hmCallHint(6);
								hmTimer = 0;
							}
						}
						else 
						{
							hmStopEffect();
							hmTimer = 0;
						}
					}
				}
				break;
			// The hints on levels 3 and 4 close on game events, not on hmTimer.
			case 3:
				if(!Profile.current.usedHint[16] || hmCureHint==16)
				{
					if(!Profile.current.usedHint[16])
					{
						for(int i=gmYumsterData.length-1;i>=0;--i)
						{
							if(gmYumsterData[i].gColor==5)
							{
								hmCallHint(16);
								break;
							}
						}
					}
					else
					{
						for(int i=gmYumsterData.length-1;i>=0;--i)
						{
							// Hint 16 closes once a yumster of color 5 reaches gState 2.
							if(gmYumsterData[i].gState==2 &&
								gmYumsterData[i].gColor==5)
							{
								hmStopEffect();
								break;
							}
						}
					}
				}
				else
				if(!Profile.current.usedHint[17] && hmComplite || hmCureHint==17)
				{
					if(!Profile.current.usedHint[17])
					{
						for(int i=gmYumsterData.length-1;i>=0;--i)
						{
							if(gmYumsterData[i].gColor==5 && 
							   gmYumsterData[i].gState==0 &&
							   gmYumsterData[i].gData[84]==1)
							{
								hmCallHint(17);
								break;
							}
						}
					}
					else
					{
						hmStopEffect();
					}
				}
				break;
			case 4:
				if(!Profile.current.usedHint[25] || hmCureHint==25)
				{
					if(!Profile.current.usedHint[25])
					{
						// Hint 25 opens as soon as any bonus is counted, and closes once
						// bmBonusActivate[0] becomes true.
						if(bmCureBonusCount!=0)
							hmCallHint(25);
					}
					else
					{
						if(bmBonusActivate[0])
							hmStopEffect();
					}
				}
				break;
		}
	}
}
