package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ScreenCanvas;

public class Core implements Const
{
//Место куда попадает Yum Food
public static GObjectList[] gYumFoodList;//maccив списков
public static Effect[] emEffect;//maccив эффектов

//Основные данные об Yumster
	public static GObject gmYumsterData[];
	/**************************************************/
/**************** MISCELLANEOUS ****************/
/**************************************************/
	public static boolean gmSurvivalMode;
	
	public static long gvLevelTime;
	public static int gvLevelBestTime;
	
	public static int gvBronzeCoinsCount;
	public static int gvSilverCoinsCount;
	public static int gvGoldCoinsCount;
	
	public static int gvBonusGameScore;

public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
	public static int gmWaveEffect;
public static boolean gvSurvivalNewRecord;

	public static int lmCureContinent;
	public static int lmCureLevel;
	public static int lmStartScan;
	public static boolean lmEndGame;
	public static boolean lmEndLevel;
	public static String lmEndLevelStr;
	public static int lmI;
	public static Particle[] lmJumpText;

	public static int tmProgressAdd;
	public static int tmProgressWidth;

	// end game balloon, fixed-point values with 10 fractional bits
	public static int lmBallonCureX;
	public static int lmBallonCureY;
	public static int lmBallonEndX;
	public static int lmBallonEndY;
	public static int lmBallonVY;
	public static int lmTime, lmState, lmTextStartY, lmTextOffsetY, lmTextH;

	public static final void lmEnd(int typeEnd, boolean isFirstClear)
	{
		
		// Survival mode always runs the level-complete path, so a typeEnd of 1 is ignored there.
		if(gmSurvivalMode) typeEnd = 0;
		
		switch(typeEnd) {
		case 0:
			lmEndLevel = true;
			for(int i=0;i<gmYumsterData.length; i++)
			{
				if (gmYumsterData[i].gState == 2)
				gmYumsterData[i].g_yum_set_state(8); 
			}
			
			if (!gmSurvivalMode && lmCureLevel > 5) {
				if (Main.self.i1MoDefence > 0) {
					Main.libCanvas = Main.libCanvas.scNULL;
				}
			}
			
			// release the food places of the yumsters
			for(int i=0;i<gYumFoodList.length; i++)
			{
				// Each yumster's food list is picked by gData[7]. endSearch runs before
				// getNextElement so the element is read from a fresh search.
				gYumFoodList[gmYumsterData[i].gData[7]].endSearch();
				if (gmYumsterData[i].gState == 3)
					gYumFoodList[gmYumsterData[i].gData[7]].getNextElement().g_food_place_set_food(-1);
				else
					gYumFoodList[gmYumsterData[i].gData[7]].removeAll();
			}
			
			if (gmWaveEffect != -1 && emEffect[gmWaveEffect].eStartEffect) {
				emStopEffect(gmWaveEffect);
			}
			
			lmTime = 0;
			lmI = 0;
			
			if(!gmSurvivalMode)
			{
				// The bonus score is only granted when this run's time beats the stored best time.
				if(gvLevelTime<gvLevelBestTime)
				{
					setText(2,"+"+gvBonusGameScore,(ScreenCanvas.width>>1),
							ScreenCanvas.height>>1,true,Graphics.HCENTER|Graphics.VCENTER);
					smLevelScore.add(gvBonusGameScore);
					
				}
			}
			
				if (!gmSurvivalMode ) {
					// The stats are rewritten when entry [0] is not yet 0 or the new coin count
					// beats the stored one. Otherwise the saved record stays as it is.
					if (Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][0].get() != 0 || 
						smCalcCoinCount().get() > Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][2].get()) { 
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][0].set(0); 
						// On a first clear, time, coins, food and score are stored as 0.
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][1].set((isFirstClear ? 0 : (int)gvLevelTime)); 
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][2].set((isFirstClear ? 0 : smCalcCoinCount().get()));
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][3].set((isFirstClear ? 0 : fmGetEatedFood()));
						amCheck(Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][3].get(), 6);
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][4].set((isFirstClear ? 0 : smLevelScore.get() ));
						
						int coinInt = Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][2].get();
						int coinLenghtMax;
						// The bar length is on a scale where 204 starts silver and 614 starts
						// gold. For example, with silver 20, gold 30 and 25 coins:
						// (25-20)*206/10+614 = 717, which gives gold. This step overwrites the
						// static silver and gold counts with their differences.
						if (coinInt < gvBronzeCoinsCount) {
							gvSilverCoinsCount -= gvBronzeCoinsCount;
							coinInt -= gvBronzeCoinsCount;
							// A zero divisor is bumped to 1 so equal thresholds cannot divide by
							// zero.
							if (gvSilverCoinsCount == 0) { gvSilverCoinsCount = 1; }
							coinLenghtMax = coinInt * 410 / gvSilverCoinsCount + 204;
						} else {
							gvGoldCoinsCount -= gvSilverCoinsCount;
							coinInt -= gvSilverCoinsCount;
							if (gvGoldCoinsCount == 0) { gvGoldCoinsCount = 1; }
							coinLenghtMax = coinInt * 206 / gvGoldCoinsCount + 614;
						}
				
						// The bronze branch always gives less than 204, and the other branch gives
						// less than 614 below silver. Both are clamped to 614, so they end as
						// silver.
						if (coinLenghtMax < 614) { coinLenghtMax = 614; }
						
						// Exactly 614, reached at coins equal to the silver count, still counts as
						// silver.
						if (coinLenghtMax <= 614) {
							Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][5].set(0x01); //Silver
							amCheck(-1, 4);
						} else {
							Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][5].set(isFirstClear ? 0x01 : 0x02); //Gold
							if (!isFirstClear) { amCheck(0x01, 4); }
						}
	
						// The totals are summed from level 0 up to, but not including, the first
						// entry whose [0] is 1.
						Profile.current.gameRecords[0].set(0);
						Profile.current.gameRecords[1].set(0);
						Profile.current.gameRecords[2].set(0);
						
						int lStatI = 0; 
						while(lStatI < Profile.current.levelStat.length && Profile.current.levelStat[lStatI][0].get() != 1) { 
							Profile.current.gameRecords[0].add(Profile.current.levelStat[lStatI][2].get());
							Profile.current.gameRecords[1].add(Profile.current.levelStat[lStatI][3].get());
							Profile.current.gameRecords[2].add(Profile.current.levelStat[lStatI][4].get());
							lStatI++;
						}
						
						amCheck(Profile.current.gameRecords[0].get(), 1);
						amCheck(Profile.current.gameRecords[0].get(), 2);
						amCheck(Profile.current.gameRecords[0].get(), 3);
	
						// The next level is moved from state 1 to state 2 only if it exists.
						if ((lmStartScan+lmCureLevel) < Profile.current.levelStat.length 
							&& Profile.current.levelStat[lmStartScan+lmCureLevel][0].get() == 1) { 
							Profile.current.levelStat[lmStartScan+lmCureLevel][0].set(2); 
						}
						
						amSetAchBalans();
					}
	
					
					if (!isFirstClear) {
						amCheck(-1, 0);
					}
					amCheck(1, 5);
					// Continent 0 needs one more level (10 instead of 9) before the next continent
					// opens.
					int continentFirstOffs = (lmCureContinent == 0 ? 1 : 0);
					
					if (lmCureLevel >= (9 + continentFirstOffs) && Profile.current.continentStat[lmCureContinent] != 0) { 
						Profile.current.continentStat[lmCureContinent] = 0;
						amCheck(1, 5);
						Profile.current.survivalLevelStat[lmCureContinent][0].set(0);
						
						lmCureContinent++;
						if (lmCureContinent < Profile.current.continentStat.length) {
							Profile.current.lastContinent = (byte)lmCureContinent;
							Profile.current.continentStat[lmCureContinent] = 3; 
						} else {
							// Past the last continent, the index is restored so it stays in range,
							// and the game end is flagged.
							lmCureContinent--;
							lmEndGame = true;
						}
					}
				} else {
					// A survival record is kept only when the score beats the stored one.
					if (smLevelScore.get() > Profile.current.survivalLevelStat[lmCureContinent][2].get()) {
						Profile.current.survivalLevelStat[lmCureContinent][1].set((int)gvLevelTime); 
						Profile.current.survivalLevelStat[lmCureContinent][3].set(fmGetEatedFood());
						Profile.current.survivalLevelStat[lmCureContinent][2].set(smLevelScore.get());
						
						Profile.current.survivalRecords[0].set(0);
						Profile.current.survivalRecords[1].set(0);
						
						int lStatI = 0; 
						while(lStatI < Profile.current.survivalLevelStat.length && Profile.current.survivalLevelStat[lStatI][0].get() != 1) { 
							 Profile.current.survivalRecords[0].add(Profile.current.survivalLevelStat[lStatI][3].get());
							 Profile.current.survivalRecords[1].add(Profile.current.survivalLevelStat[lStatI][2].get());
							 lStatI++;
						}
						
						amCheck(Profile.current.survivalRecords[1].get(), 13);
						amCheck(Profile.current.survivalRecords[1].get(), 14);
						amCheck(Profile.current.survivalRecords[1].get(), 15);
						gvSurvivalNewRecord = true;
					}
				}
				// This saves after all level, continent and record updates.
				Profile.save();
				
				lmEndLevelStr = Game.stringManager.getProperty("LEVEL_COMPLITE");
				int tWide = PackFont.stringWidth(3,lmEndLevelStr);
				int startX = (ScreenCanvas.width-tWide)>>1;
				int startY = ScreenCanvas.height>>1;
				
				// a title wider than the screen is split into two lines at the last space
				int breakSpace = -1, sStartX = -1, sStartY = -1;
				if(tWide > ScreenCanvas.width) {
					breakSpace = lmEndLevelStr.lastIndexOf(' ');
					String sstr = lmEndLevelStr.substring(breakSpace + 1);
					String fstr = lmEndLevelStr.substring(0, breakSpace);
					
					tWide = PackFont.stringWidth(3,fstr);
					startX = (ScreenCanvas.width-tWide)>>1;
					// The two lines are centred two font heights apart. For example, with height
					// 320 and font height 20, they sit at y 140 and 180.
					startY = ((ScreenCanvas.height-(PackFont.getHeight(3)<<1))>>1);
					
					sStartX = (ScreenCanvas.width - PackFont.stringWidth(3, sstr))>>1;
					sStartY = ((ScreenCanvas.height+(PackFont.getHeight(3)<<1))>>1);
					
					// The space is dropped, so every index from breakSpace onward belongs to the
					// second line.
					lmEndLevelStr = fstr + sstr;
				}
				
				lmJumpText = new Particle[lmEndLevelStr.length()];
				for(int i=0;i<lmJumpText.length; i++)
				{
					lmJumpText[i] = new Particle();
					lmJumpText[i].time = 0;
					lmJumpText[i].lifeTime = rnd(100,500);
					lmJumpText[i].used = false;
					if(breakSpace != -1 && breakSpace <= i) {
						lmJumpText[i].x = sStartX;
						// startType keeps the resting y of each letter.
						lmJumpText[i].startType = lmJumpText[i].y = sStartY;
						
						sStartX += PackFont.stringWidth(3,lmEndLevelStr.charAt(i)+"");
					} else {
						lmJumpText[i].x = startX;
						lmJumpText[i].startType = lmJumpText[i].y = startY;
						startX += PackFont.stringWidth(3,lmEndLevelStr.charAt(i)+"");
					}
				}
				
				tmProgressAdd = tmProgressWidth;
				
				stopSound(true);
				sleep(50);
				
				if (!isFirstClear) {
                    playSound(33, 0);
				}

			break;
		case 1:
		   Game.state=8;
			GameDialog.initDialog(7);
			break;
	
		}
	}
	
	public static final void lmEndGame() {
		System.out.println("lmEndGame()");
		Game.setState(14);
		for (int i = 0; i < Profile.current.achievements.length; i++) {
			// A pending achievement (-1) shows its dialog first and skips the balloon setup.
			if (Profile.current.achievements[i] == -1) {
		       GameDialog.initAchCongDialog(i);
		       return;
			}
		}
		
		short box[] = getBBox(3, -1);
		lmBallonCureX = box[0] << 10;
		lmBallonCureY = -Animation.getHeight(22528, 0) << 10;
		lmBallonEndX = lmBallonCureX;
		// This stays in whole pixels. The current Y is compared to it after >> 10.
		lmBallonEndY = box[1];
		lmBallonVY = 50*Point.sin(90);
		lmTime = 0;
		lmState = 0;
		lmTextStartY = (ScreenCanvas.height - PackFont.getTextHeight(0,Game.stringManager.getProperty("END_GAME"),0,0,0,ScreenCanvas.width,ScreenCanvas.height,1)) >> 1;
		lmTextOffsetY = 0;
		playSound(1,-1);
	}
	
	public static final void lmEndGameProcess(){
		if(!GameDialog.dInit)
		{
			// Once at rest the balloon is clamped every frame, so the text states keep advancing.
			if(lmBallonCureY >> 10 > lmBallonEndY)
			{
				lmBallonCureY = lmBallonEndY << 10;
			}
			else
			{
				// 40 ms per step
				lmBallonCureY += (int)((lmBallonVY * 40L) >> 10);
				if(lmBallonCureY >> 10 > lmBallonEndY)
				{
					lmBallonCureY = lmBallonEndY << 10;
				}
				
				if(lmState == 0) {
					lmTime += 40;
					// switch to the scrolling about text after 1.5 s
					if(lmTime > 1500) {
						lmState = 1;
						lmTextStartY = ScreenCanvas.height / 3;
						lmTextH = PackFont.getTextHeight(0,
												PackFont.format(Game.stringManager.getProperty("ABOUT"), 
												new String[]{Game.strVersionPROVID}),
											lmTextOffsetY >> 10, 0, lmTextStartY,
											ScreenCanvas.width, ScreenCanvas.height / 3, 1);
						// The about text starts one third of the screen below its rect top and
						// scrolls upward.
						lmTextOffsetY = (ScreenCanvas.height / 3) << 10;
					}
				} else {
					lmTextOffsetY -= (int)((lmBallonVY * 40L) >> 10);
					// When the text has scrolled past its full height, control returns to state 1
					// with dialog 0.
					if (-lmTextOffsetY >> 10 > lmTextH) {
						Game.setState(1);
						GameDialog.initDialog(0);
					}
				}
			}
		}
	}

	
	public static final void lmEndGameDraw(Graphics g){
		Game.drawSplash(g, false);
		
		if(!GameDialog.dInit)
		{
			Animation.drawFrame(g, lmBallonCureX >> 10, lmBallonCureY >> 10,
							22528, 0, 0, 0x04, 0x10);
			switch(lmState) {
				case 0:
					PackFont.drawTextInRect(g,0,Game.stringManager.getProperty("END_GAME"),0,0,
									lmTextStartY,
									ScreenCanvas.width,ScreenCanvas.height,1);
				break;
				case 1:
					PackFont.drawTextInRect(g,0,
						PackFont.format(Game.stringManager.getProperty("ABOUT"), 
												new String[]{Game.strVersionPROVID}),
										lmTextOffsetY >> 10,
										0,
										lmTextStartY,
										ScreenCanvas.width,ScreenCanvas.height / 3,1);
				break;
			}
		}
	}

}
