package com.dorredex.yumsters.talvetro;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

public class Core implements Const {
	
	public static boolean MAP_6X9 = true;
	
	public static final int CHEAT_POS_DEL_X = 30;
	public static final int CHEAT_POS_DEL_Y = 30;
	public static final int CHEAT_WAIT_TIME = 500;
	public static final boolean CHEAT_ENABLED = false;	

	public static final int END_GAME_STATE_SHOW_BLA_BLA = 0;
	public static final int END_GAME_STATE_SHOW_ABOUT = 1;
	
	public static int gmMainPack = -1;
	public static int gmGroundPackId;
	public static int gmCellSize;
	public static byte[] gmNeedPacks;
	public static GObject[] gmCursosPack;
	public static boolean gmLevelLoadComplite;
	public static boolean gmSurvivalMode;
	public static PopupText[] gmPopupText;

	public static int gmSYHX;
	public static int gmSYHY;
	public static int gmSYTX;
	public static int gmSYTY;

	public static long LOAD_TIME;
	public static GObject[] gmGUI;
	public static GObject cursor;

	public static int gvBonusGameScore;
	public static int gvBonusTimeCoeff;

	public static int gvGoldCoinsCount;
	public static int gvSilverCoinsCount;
	public static int gvBronzeCoinsCount;
	public static int gvBangPenalty;

	public static Point minObjPos;
	public static Point maxObjPos;

	public static long gvLevelTime;
	public static int gvLevelBestTime;

	public static int gvEatingTime;

	public static int gmFoodPlaceId;

	public static GObject[][] fmFoodMap;
	public static GObject[] gmMapObjectData;
	public static GObject[] gmYumsterData;
	public static GObjectList[] gYumCollideList;
	public static GObjectList[] gBugCollideList;
	public static GObjectList[] gYumFoodList;

	public static GObjectList[] gFoodWormList;
	public static boolean[][] gFoodWormCheckedList;
	public static boolean[][] gFoodWormCheckList;

	public static byte[][] gFoodBBoxMove;
	public static int[] gFoodBoxData;
	public static int[][] gFoodEatingPointT;

	public static GObject gBugCurLink;

	public static int fmState;
	public static int fmTime;
	public static int fmCureBornTime;
	public static int[] fmEatedFood;
	public static byte[] fmFood;

	public static final int FM_STATE_WAIT_TO_BORN = 0;
	public static final int FM_STATE_RUN = 1;

	public static byte[] tmTaskMin;
	public static byte[] tmTaskMax;

	public static GObject gCureYum;
	public static int gvNewBornTime;
	public static boolean gvSurvivalNewRecord;
	public static int gvFreezeTime;
	public static boolean gvFreeze;
	public static boolean gvCommanderEat;

	public static int gvSurvivalBornBreak;
	public static int gvSurvivalBornInc;
	public static int gvSurvivalBornMin;
	public static int gvSurvivalBornTime;
	public static int gvSurvivalFreezeBreak;
	public static int gvSurvivalFreezeInc;
	public static int gvSurvivalFreezeMin;
	public static int gvSurvivalFreezeTime;

	public static int fmFoodPos;

	public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
	public static Profile.XoredInt smTime = new Profile.XoredInt(0);
	public static Profile.XoredInt smScorePerYum = new Profile.XoredInt(0);
	public static Profile.XoredInt smEatYumCount = new Profile.XoredInt(0);
	public static Profile.XoredInt smScorePerTick = new Profile.XoredInt(0);
	public static Profile.XoredInt smPreScore = new Profile.XoredInt(0);
	public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
	public static Profile.XoredInt smTempScore = new Profile.XoredInt(0);
	public static String smOut = "";

	public static int smScoreDrawX;
	public static int smScoreDrawY;
	public static int smCoinDrawX;
	public static int smCoinDrawY;

	public static boolean smEatAll;
	public static String smNewRecord;

	public static boolean smNewSurvivalRecord;

	public static int gvComboPossibility;
	public static int gvComboPriority;
	public static int gvStartTime;

	public static Animation lmSelect;
	public static boolean lmMove;
	public static boolean lmInit;

	public static int lmBallonCureX;
	public static int lmBallonCureY;
	public static int lmBallonEndX;
	public static int lmBallonEndY;

	public static int lmAnimFrame;
	public static int lmAnimDelay;
	public static int lmAnimCureDelay;
	public static int lmBallonVY;

	public static int lmGlobalSelected;
	public static int lmGlobalW;
	public static int lmGlobalH;
	public static int lmGlobalDraw[][];
	public static Point lmGlobalBound[][];
	
	public static int lmCureLevel;
	public static int lmCureContinent;
	public static int lmCurePressed;

	public static Image buffer;
	public static Image gameBuffer;

	public static int lmState;
	public static long lmCheatTime;

	public static boolean lmEndLevel;
	public static String lmEndLevelStr;

	public static int lmContW;
	public static int lmContH;

	public static int lmPathW;
	public static int lmPathH;

	public static int lmBigPathW;
	public static int lmBigPathH;

	public static int lmPathBoxW;
	public static int lmPathBoxH;

	public static int lmZoomedSelected;

	public static int guiMenuBoxX;
	public static int guiMenuBoxY;
	public static int guiMenuDrawX;
	public static int guiMenuDrawY;

	public static int lmTextH;

	public static final int PRESS_COUNT = 3;

	public static int lmTextStartY;
	public static  int lmTextOffsetY;

	public static int lmX;
	public static int lmY;
	public static int lmZX;
	public static int lmZY;

	public static boolean lmRestartLevel;

	public static int lmStartX;
	public static int lmStartY;
	public static int lmStartZX;
	public static int lmStartZY;

	public static int lmI;
	public static int lmJ;
	public static int lmTime;

	public static int lmPreX;
	public static int lmPreY;

	public static int lmMoveTime;

	public static int lmMoveXS;
	public static int lmMoveYS;
	public static int lmMoveXC;
	public static int lmMoveYC;
	public static int lmMoveXE;
	public static int lmMoveYE;
	public static int lmMoveVX;
	public static int lmMoveVY;

	public static Particle[] lmJumpText;
	public static Effect lmWaterHighlight;

	public static int amNewAchCounter;
	public static int gmWaveEffect;

	public static Image guiBufferLeft;
	public static Image guiBufferRight;
	public static Image guiBufferTop;
	public static Image guiBufferBottom;

	public static int gFoodCurePos;
	public static Point mapStart;
	public static Point mapEnd;
	public static Point mapDelta;
	public static Point mapLength;
	public static int tmProgress;
	public static int tmProgressAdd;
	public static int tmEatedCoeff;
	public static Animation[] lmWaterAnim;
	public static int[] lmWaterAnimTime;
	public static byte[][] lmTileWater;
	public static int[][] lmPath;

	public static Graphics gBuffer;
	public static Graphics gGuiBuffer;
	public static int lmStartScan;

	public static int[] fmFoodOnMap;

	public static GObject gmShowYum;

	public static Random rand;

	public static int[] gYumBodyColor;
	public static int[] gYumBodySize;
	public static NSpline[] gYumNSpline;
	public static PointVector[] gYumTail;
	public static int[] gYumLength;

	public static Point[][] gYumBBox;
	public static int[] gYumStart;
	public static boolean[][] gYumGlupDraw;
	public static int[][] gYumGlupTime;
	public static int[][] gYumGlupPos;

	public static Image img;
	public static int amAchInsatiable;
	public static int amAchXXL;
	public static int amAchDynamite;
	public static int tmCoinAnimLen;
	public static int tmCoinDelay;

	public static int tmProgressWidth;

	public static int tmTopHeight;

	public static byte amNewAch[] = {
		(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
		(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
		(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
		(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

	public static Point gvEatAllPos;

	public static int tmProgressCureX;
	public static int tmProgressCureY;
	public static int tmMaxSpeedCount;
	public static int tmProgressBarWidth;
	public static int tmProgressBarLeftWidth;
	public static int tmProgressBarHeight;
	public static int gvFoodPlaceCount;
	public static int gvBusyFoodPlace;

	public static int lmPressCount;
	public static int lmPressText;

	public static boolean lmEndGame;

	public static int lmBInc;
	public static int lmGInc;
	public static int lmRInc;

	private static int pm_location;
	public static int tmCureCoinFrame;
	public static int tmCureCoinDelay;

	private static int pmGrPack;
	private static byte[] pmNeedPacks;
	private static byte[] pmAbilityPalette;
	private static byte[] pmColorPalette;

	public static byte[] tmCureTaskSize;

	public static int tmStartCount;

	public static int tmPreTaskSize;
	private static byte pm_cure_time_of_day;

	public static boolean tmAllAdd;
	public static Effect tmAllAddEffect;
	public static int[] tmBigChance;
	public static int tmLastOffset;
	public static int[] tmLevelTask;
	public static int tmMinTaskSpeed;
	public static boolean tmNeedPreTask;
	public static int tmOneTaskSize;
	public static int[] tmPreCount;
	public static int[] tmPreTask;
	public static byte[] tmTaskColor;
	public static GObject[] tmTaskConv;
	public static int tmTaskDrawY;
	public static GObjectList tmTaskList;
	public static int[] tmTaskPriority;
	public static byte[] tmTaskSize;
	public static int tmTaskSpeed;
	public static int tmTaskSpeedCoeff;
	public static int tmTaskStartX;
	public static byte[] tmTaskTurn;
	public static int tmTaskTurnSize;
	public static int tmTaskWallX;

	public static boolean hmComplite;
	public static int hmCureHint;
	public static int hmTimer;

	public static int[] amAchCountData;

	public static int bmMaxBonusCount;
	public static int bmCureBonusCount;
	public static int[] bmBonusType;

	public static int bmFlushColor;

	public static boolean[] bmBonusAdd;
	public static boolean[] bmBonusActivate;
	public static int[] bmBonusStartTime;
	public static int[] bmBonusNextTime;
	public static int[] bmBonusCureTime;
	public static int[] bmBonusMinTime;
	public static int[] bmBonusMaxTime;
	public static boolean[] bmHighBonus;

	public static int[] gvEatedFood;

	public static boolean bbMiner;

	public static boolean bbRainEffect;

	public static boolean bbBug;
	public static int bbBugBoxH;
	public static int bbBugBoxW;
	public static int bbBugBoxX;
	public static int bbBugBoxY;
	public static int bbBugSide;
	public static boolean bbBugUnderGui;
	public static boolean bbNeedRedraw;
	public static int[] bbViewBox;

	public static boolean gvCallGameMenu;

	private static int defenceParam;
	private static String[] strDEFENCE_KEYS_REF = null;
	private static Hashtable htDEFENCE_HT_REF = null;
	public static long[] iiDEFENCE_PLUS = null;
	private static int lDefenceDly = PopupText.getRandomDelay();

	public static final void init() {
		GObject.readBBox("/objectBBox");

		strDEFENCE_KEYS_REF = Point.strDefenceParamID;
		// The min starts at 9999 and the max at 0, so the first object recorded moves both bounds.
		// restart restores the same values.
		minObjPos = new Point(9999, 9999);
		maxObjPos = new Point(0, 0);

		// The point sits at the horizontal centre, a quarter of the way down. For example, 240x320
		// gives (120, 80).
		gvEatAllPos = new Point(ScreenCanvas.width >> 1, ScreenCanvas.height >> 2);

		htDEFENCE_HT_REF = StringManager.items;

		rand = new Random();
	}

	public static final void deinit() {
	}

	/**
	 * This calls into mapStart, mapEnd and mapLength, so loadInterface must have run before it.
	 * mapDelta is left untouched.
	 */
	public static final void restart() {
		gmGUI = null;
		gmMapObjectData = null;
		gmYumsterData = null;

		mapStart.mem(0, 0);
		mapEnd.mem(0, 0);
		mapLength.mem(0, 0);

		minObjPos.mem(9999, 9999);
		maxObjPos.mem(0, 0);
	}

	public static final void loadInterface() {

		// The play area starts below the two top strips and ends above the bottom strip. Its
		// height is the screen height minus those three strip heights.
		int mapSY = Animation.getHeight(gmGroundPackId + 2, 0) + Animation.getHeight(gmGroundPackId + 5, 0);
		int mapEY = ScreenCanvas.height - Animation.getHeight(gmGroundPackId + 22, 0);
		mapStart = new Point(0, mapSY);
		mapEnd = new Point(ScreenCanvas.width, mapEY);
		mapDelta = new Point();
		mapLength = new Point(mapEnd.minus(mapStart));

		cursor = new GObject(1034, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 0, 0, 0, -1);
		cursor.init();

		// The bonus GUI box exists only when bonuses are enabled. The bonus code that touches
		// gmGUI[0] depends on this.
		if (bmMaxBonusCount > 0) {
			gmGUI = new GObject[1];
			// The box is inset by one side-strip width at each edge. For example, screen width 240
			// with a 16-pixel strip gives x 16 and width 208.
			gmGUI[0] = new GObject(-1, Animation.getWidth(gmGroundPackId + 25, 0), mapEY, ScreenCanvas.width - (Animation.getWidth(gmGroundPackId + 25, 0) << 1), ScreenCanvas.height - mapEY, 0, 11);
		}

	}

	public static Effect emEffect[];

	public static final void emInit() {
		emEffect = new Effect[5];
		for (int i = 0; i < 5; ++i) {
			emEffect[i] = new Effect();
		}
	}

	public static final void emProcess() {
		// This needs emInit to have filled all five slots first.
		for (int i = 4; i >= 0; --i) {
			emEffect[i].updateEffect();
		}
	}

	/**
	 * This returns the slot used, or -1 when none is free. emStartEffect and emStopEffect ignore
	 * -1, so the result can be passed straight to them.
	 */
	public static final int emSetEffect(int type, int x, int y, int color) {
		int eff = emGetFreeEffect();
		if (eff != -1) {
			emSetEffect(emEffect[eff], type, x, y, color);
			return eff;
		}
		return -1;
	}

	public static final void emStartEffect(int eff) {
		if (eff != -1) {
			emEffect[eff].startEffect();
		}
	}

	public static final void emStopEffect(int eff) {
		if (eff != -1) {
			emEffect[eff].stopEffect();
		}
	}

	/**
	 * The scan runs from slot 4 down to 0 and returns the highest slot that is neither started nor
	 * initialised, or -1 when all five are busy.
	 */
	public static final int emGetFreeEffect() {
		int i = 4;
		for (; i >= 0 && (emEffect[i].eStartEffect || emEffect[i].eInitEffect); --i) {
		}
		if (i < 0) {
			i = -1;
		}
		return i;
	}

	public static final void emSetEffect(Effect effect, int type, int x, int y, int color) {
		switch (type) {
			case 0:
				effect.eVelocity = 25;
				// A color of -1 is passed through unchanged, and any other color is shifted by 6.
				// Type 1 shifts it by 6 unconditionally.
				if (color != -1) {
					effect.setEffect(x, y, color + 6, 1, null);
				} else {
					effect.setEffect(x, y, color, 1, null);
				}
				effect.setLifeTime(-1);
				break;
			case 1:
				effect.eVelocity = 50;
				effect.setEffect(x, y, color + 6, 1, null);
				break;
			case 2: {
				int imageId = 10240;
				effect.setEffect(x, y, color, 0, Animation.getImage(imageId, 0, color + 6));
				effect.setLifeTime(-1);
				break;
			}
			case 3:
				// This needs gmYumsterData loaded. restart clears it to null.
				effect.eLink = gmYumsterData[0];
				effect.setEffect(x, y, color, 2, null);
				effect.setLifeTime(-1);
				break;
			case 4:
				effect.setEffect(x, y, 0, 3, null);
				effect.setLifeTime(3500);
				break;
			case 5:
				effect.setEffect(x, y, 0, 4, null);
				effect.setLifeTime(1500);
				break;
			case 6:
				effect.setEffect(x, y, 0, 5, null);
				break;
			case 7:
				effect.ePLifeTime = 600;
				effect.ePCount = 10;
				effect.eAnim = 1039;
				effect.eAFCount = Animation.getFrameCount(1039) - 1;
				effect.setEffect(x, y, 0, 6, null);
				effect.setLifeTime(1500);
				break;
			case 8:
				effect.setEffect(x, y, 0, 7, null);
				effect.setLifeTime(7000);
				break;
			case 9:
				// rain
				effect.ePLifeTime = 1500;
				// The half-extent of the play area, e.g. a 240-wide map gives 120.
				effect.eSizeX = Math.abs(mapStart.x - mapEnd.x) >> 1;
				effect.eSizeY = Math.abs(mapStart.y - mapEnd.y) >> 1;
				effect.ePCount = 15;
				effect.eAnim = 1036;
				effect.eAFCount = Animation.getFrameCount(1036) - 1;
				effect.setEffect(x, y, 0, 6, null);
				effect.setLifeTime(3000);
				break;
			case 10:
				effect.setLifeTime(-1);
				effect.setEffect(x, y, 0, 8, null);
				break;
			case 11:
				effect.setEffect(x, y, 0, 9, null);
				break;
			case 12:
				effect.setEffect(x, y, color, 10, null);
				break;
			case 14:
				// hint
				effect.setLifeTime(-1);
				effect.setEffect(x, y, color, 11, null);
				break;
			case 15:
				effect.setLifeTime(-1);
				effect.setEffect(x, y, color, 12, null);
				break;
			case 16:
				// time stop
				effect.ePLifeTime = 500;
				// The shift binds after the subtraction, so this is half of the width left between
				// the two side strips. For example, width 240 with 20-pixel strips gives (240 -
				// 40) >> 1 = 100.
				effect.eSizeX = ScreenCanvas.width - (Animation.getWidth(gmGroundPackId + 4, 0) << 1) >> 1;
				effect.eSizeY = tmProgressCureY - Animation.getHeight(gmGroundPackId + 1, 0) - (Animation.getHeight(1103, 0) << 1) >> 1;
				effect.ePCount = 15;
				effect.eAnim = 1050;
				effect.eAFCount = Animation.getFrameCount(1050) - 1;
				effect.setEffect(x, y, 0, 13, null);
				effect.setLifeTime(-1);
				break;
			default:
				break;
		}
		// This is set after the switch for every type, including unknown ones. From here on the
		// slot counts as taken for emGetFreeEffect.
		effect.eInitEffect = true;
	}

	public static final void emSetHintEffect(int x, int y, int sizex, int sizey) {
		int pos = emGetFreeEffect();
		if (pos != -1) {
			// The sizes are set before emSetEffect because type 14 does not set them itself.
			emEffect[pos].eSizeX = sizex;
			emEffect[pos].eSizeY = sizey;
			emSetEffect(emEffect[pos], 14, x, y, -1);
			emStartEffect(pos);
		}
	}

	public static final void bmInit() {
		bmCureBonusCount = 0;
		if (bmMaxBonusCount > 0) {
			for (int i = 0; i < bmBonusType.length; ++i) {
				// The first appearance waits a random span between min and max, plus a per-bonus
				// start offset.
				bmBonusNextTime[i] = rnd(bmBonusMinTime[i], bmBonusMaxTime[i]) + bmBonusStartTime[i];
			}
		}
	}

	public static final void bmProcess(int dTime) {
		if (bmMaxBonusCount > 0) {
			int i;
			for (i = bmBonusType.length - 1; i >= 0; --i) {
				// A type of -1 marks a bonus slot that is never timed or placed.
				if (bmBonusType[i] != -1) {
					// The timer runs while the bonus is waiting to be placed or while it is
					// active. A bonus that is placed but not yet activated freezes its timer.
					if (!bmBonusAdd[i] || bmBonusActivate[i]) {
						bmBonusCureTime[i] += dTime;
						if (bmBonusCureTime[i] > bmBonusNextTime[i]) {
							// Placing a bonus needs room under bmMaxBonusCount and a free food
							// place. If either is missing, the timer keeps running and placement
							// is retried on every later tick.
							if (!bmBonusAdd[i] && bmCureBonusCount < bmMaxBonusCount && bmAddBonus(i)) {
								bmBonusCureTime[i] = 0;
								// A fixed delay replaces the random one only for the listed
								// indexes. Any other index keeps the bmBonusNextTime it already
								// had.
								switch (i) {
									case 0:
										bmBonusNextTime[i] = 30000;
										break;
									case 2:
										bmBonusNextTime[i] = 10000;
										break;
									case 3:
										bmBonusNextTime[i] = 6000;
										break;
									case 4:
										bmBonusNextTime[i] = 40000;
										break;
									case 5:
										bmBonusNextTime[i] = 40000;
										break;
									case 6:
										bmBonusNextTime[i] = 7000;
										break;
								}
							} else if (bmBonusActivate[i]) {
								bmBonusEnd(i);
							}
						}
					}
				}
			}

			// Bonus 4 also ends early once no filled food place still holds countable food of
			// bmFlushColor. Countable means state is not 7, gData[48] is not 0 and gData[2] is not
			// 1.
			if (bmBonusActivate[4]) {
				boolean allEated = true;
				for (i = fmFoodMap.length - 1; i >= 0; --i) {
					for (int j = fmFoodMap[i].length - 1; j >= 0; --j) {
						if (fmFoodMap[i][j] != null && fmFoodMap[i][j].g_food_place_empty() == false) {
							if ((fmFoodMap[i][j].gData[0] == bmFlushColor) && (fmFoodMap[i][j].gState != 7) && (fmFoodMap[i][j].gData[48] != 0) && (fmFoodMap[i][j].gData[2] != 1)) {
								allEated = false;
								break;
							}
						}
					}
				}
				if (allEated) {
					bmBonusEnd(4);
				}
			}
		}
	}

	public static final void bmBonusEnd(int type) {
		bmBonusAdd[type] = false;
		bmBonusActivate[type] = false;
		bmBonusCureTime[type] = 0;
		if (type != 1) {
			// The delay after a bonus ends is a random span between bmBonusMinTime and
			// bmBonusMaxTime minus the fixed delay set when it was placed. For example, a random
			// 30000 minus a stored 10000 gives 20000. Type 1 gets no fixed delay in bmProcess, so
			// it takes the plain random span.
			bmBonusNextTime[type] = rnd(bmBonusMinTime[type], bmBonusMaxTime[type]) - bmBonusNextTime[type];
		} else {
			bmBonusNextTime[type] = rnd(bmBonusMinTime[type], bmBonusMaxTime[type]);
		}
		if (bmHighBonus[type]) {
			// Multiplication binds before the shift, so this subtracts (coeff * score) >> 10. For
			// example, coeff 2 and score 5120 take off 10 ms. The result can fall to zero or
			// below, and the bonus is then due on the next bmProcess tick.
			bmBonusNextTime[type] -= gvBonusTimeCoeff * smLevelScore.get() >> 10;
		}
		// This needs gmGUI[0], which loadInterface creates only when bmMaxBonusCount > 0.
		gmGUI[0].g_bb_remove_bonus(bmBonusType[type]);
	}

	public static final boolean bmAddBonus(int type) {
		boolean found = false;
		int i = 0, j = 0;
		int freeCount = fmGetFreeCount(false);
		if (freeCount != 0) {
			// The place is drawn uniformly among the free ones. This relies on
			// fmGetFreeCount(false) counting exactly the places this loop treats as empty, in any
			// order. If it counted more, i and j would run to -1 before the set call.
			int chance = rand.nextInt(freeCount);
			for (i = fmFoodMap.length - 1; i >= 0; --i) {
				for (j = fmFoodMap[i].length - 1; j >= 0; --j) {
					if (fmFoodMap[i][j] != null && fmFoodMap[i][j].g_food_place_empty()) {
						if (chance == 0) {
							found = true;
							break;
						}
						--chance;
					}
				}
				if (found) {
					break;
				}
			}
			// The break leaves i and j on the chosen place, since the inner loop's --j is skipped.
			fmFoodMap[i][j].g_food_place_set_bonus(type);
			bmBonusAdd[type] = true;
			bmCureBonusCount++;
			// Both counters rise here and only here in this class. Neither bmBonusEnd nor anything
			// else shown lowers them.
			gvBusyFoodPlace++;
			return true;
		}
		return false;
	}

}
