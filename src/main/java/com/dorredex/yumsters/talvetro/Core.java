/*
 * Runs one level of a board game in which yumsters eat food, plus the world map, the achievement
 * room and the end screen, using only static state that the methods here share. lmLoad reads a
 * level file and calls runPackManager, which loads graphics and then calls fmInit, loadInterface,
 * positing and bbInit in that order. After that, gameProcess advances the level in fixed 40 ms
 * ticks and gameLayerDrawWithBuffer paints it. Food spawning (fm), bonuses (bm), the task belt
 * (tm), scoring (sm), effects (em) and hints (hm) all read and write the board grid fmFoodMap and
 * counters such as gvBusyFoodPlace. lmEnd stores results in Profile.current, and lmClean drops the
 * level state.
 */
package com.dorredex.yumsters.talvetro;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;
import com.talvetro.gamecenter.DGC;
import java.io.DataInputStream;
import java.io.IOException;

/**
 * Names used here without being declared here, such as MAX_EFFECT, the SOUND_ constants and the
 * LM_CONTINENT tables, come from the Const interface this class implements.
 */
public class Core implements Const {
	
	/**
	 * Chooses the board layout. True allocates fmFoodMap as 9 rows by 6 columns indexed [y /
	 * cell][x / cell]; false allocates 6 by 9 indexed [x / cell][y / cell]. fmInit, fmChangePos,
	 * fmCheckCombo and hmCallHint all branch on this flag so they index the grid the same way.
	 */
	public static boolean MAP_6X9 = true;
	
	public static final int CHEAT_POS_DEL_X = 30;
	public static final int CHEAT_POS_DEL_Y = 30;
	public static final int CHEAT_WAIT_TIME = 500;
	public static final boolean CHEAT_ENABLED = false;	

	public static final int END_GAME_STATE_SHOW_BLA_BLA = 0;
	public static final int END_GAME_STATE_SHOW_ABOUT = 1;
	
	/**
	 * Main pack id that lmLoad reads from the level file; it stays -1 until a level has been read.
	 */
	public static int gmMainPack = -1;
	/**
	 * Base animation id of the level's ground pack. GUI pieces are addressed as offsets from it:
	 * +2 and +5 give the top panel height, and +22 to +25 are the bottom strip pieces.
	 */
	public static int gmGroundPackId;
	/**
	 * Size in pixels of one board cell; object coordinates are divided by it to get fmFoodMap
	 * indexes.
	 */
	public static int gmCellSize;
	/**
	 * Packs left loaded by the previous level. pmHighPerformance frees the ones not listed in
	 * pmNeedPacks and does not reload the ones that are listed.
	 */
	public static byte[] gmNeedPacks;
	/**
	 * Objects the key cursor can jump between: type 6 and type 7 map objects, then yumsters.
	 * lmLoad builds it only when key control is on and the level has type 6 or type 7 objects.
	 */
	public static GObject[] gmCursosPack;
	public static boolean gmLevelLoadComplite;
	public static boolean gmSurvivalMode;
	/**
	 * Pool of popup texts, sized by lmLoad as four per yumster plus one. setText takes the
	 * highest-indexed entry that is neither shown nor reserved.
	 */
	public static PopupText[] gmPopupText;

	/**
	 * Screen positions of the shown-yumster icon (HX, HY) and of its count text (TX, TY). The end
	 * of lmLoad computes them from the top panel size and bbox group 26.
	 */
	public static int gmSYHX;
	public static int gmSYHY;
	public static int gmSYTX;
	public static int gmSYTY;

	public static long LOAD_TIME;
	/**
	 * Holds one GUI object when the level has bonuses and is null otherwise; see loadInterface.
	 */
	public static GObject[] gmGUI;
	/**
	 * Key-control cursor. loadInterface creates it at the screen centre and positing shifts it.
	 */
	public static GObject cursor;

	/**
	 * Score that lmEnd adds when the level finishes under gvLevelBestTime.
	 */
	public static int gvBonusGameScore;
	/**
	 * Weight by which the current score brings a high bonus forward; see bmBonusEnd.
	 */
	public static int gvBonusTimeCoeff;

	/**
	 * Coin thresholds read per level. lmEnd subtracts them from one another while grading the
	 * medal, so they are only meaningful before that runs.
	 */
	public static int gvGoldCoinsCount;
	public static int gvSilverCoinsCount;
	public static int gvBronzeCoinsCount;
	public static int gvBangPenalty;

	/**
	 * Bounding box of the level objects, gathered by minMax while loading. The starting values
	 * 9999 and 0 make the first call replace both corners.
	 */
	public static Point minObjPos;
	public static Point maxObjPos;

	/**
	 * Elapsed level time in ms. gameProcess adds 40 per tick while the level runs.
	 */
	public static long gvLevelTime;
	public static int gvLevelBestTime;

	public static int gvEatingTime;

	public static int gmFoodPlaceId;

	/**
	 * Board grid of food-place objects. A cell with no place stays null, so the scans below check
	 * each cell for null before use.
	 */
	public static GObject[][] fmFoodMap;
	/**
	 * Map objects of every type. insertSort reorders them on each tick so the draw loops, which
	 * run from the last index down, paint from back to front.
	 */
	public static GObject[] gmMapObjectData;
	/**
	 * Yumsters. Each one's gData[7] indexes per-yumster lists such as gYumFoodList,
	 * gYumCollideList and gYumNSpline.
	 */
	public static GObject[] gmYumsterData;
	public static GObjectList[] gYumCollideList;
	public static GObjectList[] gBugCollideList;
	/**
	 * Food places collected by each yumster, indexed by that yumster's gData[7].
	 */
	public static GObjectList[] gYumFoodList;

	public static GObjectList[] gFoodWormList;
	public static boolean[][] gFoodWormCheckedList;
	public static boolean[][] gFoodWormCheckList;

	/**
	 * One row per food place, with one column per task type. getARGBDataPos hands out the row
	 * indexes in order.
	 */
	public static byte[][] gFoodBBoxMove;
	/**
	 * Two entries per task type: the task's animation id, then that id plus one. lmLoad fills it.
	 */
	public static int[] gFoodBoxData;
	/**
	 * Seven entries per food place when the first task type has tmBigChance 0, otherwise 25.
	 */
	public static int[][] gFoodEatingPointT;

	public static GObject gBugCurLink;

	/**
	 * Spawner state. It is FM_STATE_WAIT_TO_BORN until gvStartTime ms have passed and FM_STATE_RUN
	 * after that.
	 */
	public static int fmState;
	/**
	 * Milliseconds since the last spawn, or since the start while still waiting.
	 */
	public static int fmTime;
	/**
	 * Delay in ms until the next spawn. fmTryPlace sets it to 100 when a yumster blocks the chosen
	 * place.
	 */
	public static int fmCureBornTime;
	/**
	 * Food eaten per task type index, counted twice while bonus slot 0 is active. fmGetEatedFood
	 * sums it for the level stats.
	 */
	public static int[] fmEatedFood;
	/**
	 * Planned order of 100 task type indexes used for spawning in adventure mode, built by
	 * fmFillFood. -1 marks slots that no type claimed.
	 */
	public static byte[] fmFood;

	public static final int FM_STATE_WAIT_TO_BORN = 0;
	public static final int FM_STATE_RUN = 1;

	/**
	 * Per task type, the lower bound and the exclusive upper bound for the food count of one belt
	 * element; see tmSetNextTaskFood.
	 */
	public static byte[] tmTaskMin;
	public static byte[] tmTaskMax;

	/**
	 * Yumster the player is holding. Both draw methods paint it last so it stays on top.
	 */
	public static GObject gCureYum;
	/**
	 * Base spawn delay in ms. In survival mode gameProcess shortens it over time.
	 */
	public static int gvNewBornTime;
	public static boolean gvSurvivalNewRecord;
	/**
	 * Freeze time read from the level. A positive value sets gvFreeze, and survival mode shrinks
	 * the time as play goes on.
	 */
	public static int gvFreezeTime;
	public static boolean gvFreeze;
	/**
	 * Set when a yumster whose gData[0] is 0x8400 and gData[84] is 1 starts eating; cleared when
	 * one of that kind finishes. See yumStartEat and yumEndEat.
	 */
	public static boolean gvCommanderEat;

	/**
	 * Survival ramp. Each time the Born or Freeze clock passes its Break value, the spawn or
	 * freeze time shrinks by Inc/1024 of itself but not below Min. The Time fields hold those
	 * clocks.
	 */
	public static int gvSurvivalBornBreak;
	public static int gvSurvivalBornInc;
	public static int gvSurvivalBornMin;
	public static int gvSurvivalBornTime;
	public static int gvSurvivalFreezeBreak;
	public static int gvSurvivalFreezeInc;
	public static int gvSurvivalFreezeMin;
	public static int gvSurvivalFreezeTime;

	/**
	 * Read position in fmFood. fmSetFood wraps it by 100 and refills fmFood when it runs past the
	 * end.
	 */
	public static int fmFoodPos;

	/**
	 * Score counters, kept as Profile.XoredInt values and read through get.
	 */
	public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
	public static Profile.XoredInt smTime = new Profile.XoredInt(0);
	public static Profile.XoredInt smScorePerYum = new Profile.XoredInt(0);
	public static Profile.XoredInt smEatYumCount = new Profile.XoredInt(0);
	/**
	 * Score earned per 40 ms tick while two or more yumsters eat, with 10 fraction bits.
	 */
	public static Profile.XoredInt smScorePerTick = new Profile.XoredInt(0);
	/**
	 * Fractional score carried between ticks. Each whole 1024 becomes one point in smLevelScore.
	 */
	public static Profile.XoredInt smPreScore = new Profile.XoredInt(0);
	/**
	 * Coins gained this level from belt coins and from yumsters with gData[74] above 5.
	 */
	public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
	public static Profile.XoredInt smTempScore = new Profile.XoredInt(0);
	/**
	 * Text placed before the score and coin numbers when they are drawn. In survival mode it
	 * briefly holds the formatted time.
	 */
	public static String smOut = "";

	/**
	 * Centres of the score and coin panels in the top GUI, computed by bbInit.
	 */
	public static int smScoreDrawX;
	public static int smScoreDrawY;
	public static int smCoinDrawX;
	public static int smCoinDrawY;

	/**
	 * True while every yumster is eating. Points earned during that time get an extra half.
	 */
	public static boolean smEatAll;
	public static String smNewRecord;

	public static boolean smNewSurvivalRecord;

	/**
	 * Chance of placing new food next to food of the same type, compared against a draw in [0,
	 * Point.ONE).
	 */
	public static int gvComboPossibility;
	/**
	 * Selects which axis fmCheckCombo uses for the neighbour cell: 0 or non-zero.
	 */
	public static int gvComboPriority;
	/**
	 * Delay in ms before the first food spawns.
	 */
	public static int gvStartTime;

	/**
	 * Selection marker animation on the map screens. Its id switches between the unlock, normal
	 * and zoomed markers.
	 */
	public static Animation lmSelect;
	/**
	 * True while lmMoveUpdate is scrolling a map toward its target.
	 */
	public static boolean lmMove;
	public static boolean lmInit;

	/**
	 * End-screen balloon: current position (Y has 10 fraction bits), end position and fall speed.
	 */
	public static int lmBallonCureX;
	public static int lmBallonCureY;
	public static int lmBallonEndX;
	public static int lmBallonEndY;

	public static int lmAnimFrame;
	public static int lmAnimDelay;
	public static int lmAnimCureDelay;
	public static int lmBallonVY;

	/**
	 * Selected continent on the world map, or selected achievement in the achievement room; -1
	 * means nothing is selected.
	 */
	public static int lmGlobalSelected;
	/**
	 * Size in pixels of the scrollable world map or of the achievement room.
	 */
	public static int lmGlobalW;
	public static int lmGlobalH;
	/**
	 * Per continent, {x, y, marker x, marker y} in screen coordinates. The achievement room reuses
	 * it for item rectangles.
	 */
	public static int lmGlobalDraw[][];
	/**
	 * Touch polygons per continent, or per achievement with the room's marker points at the last
	 * index. lmSetGlobalXY moves them with the map.
	 */
	public static Point lmGlobalBound[][];
	
	/**
	 * Level being played (1-based) and its continent. lmEnd uses both to index the Profile level
	 * stats.
	 */
	public static int lmCureLevel;
	public static int lmCureContinent;
	/**
	 * Item pressed on touch down. A selection needs the release to land on the same item.
	 */
	public static int lmCurePressed;

	/**
	 * Static background holding the ground, fixed objects and the GUI frame, built by bbInit.
	 */
	public static Image buffer;
	/**
	 * Per-frame composite used when Game.BACK_BUFFER is set. bbDrawObjects repaints its base only
	 * when bbNeedRedraw is true.
	 */
	public static Image gameBuffer;

	/**
	 * World map view: 0 for the whole map, 1 for a zoomed continent. The end screen reuses it for
	 * its two text phases.
	 */
	public static int lmState;
	public static long lmCheatTime;

	/**
	 * Set by lmEnd on a win. From then on gameProcess runs the end-of-level sweep instead of play.
	 */
	public static boolean lmEndLevel;
	public static String lmEndLevelStr;

	/**
	 * Size of the zoomed continent picture.
	 */
	public static int lmContW;
	public static int lmContH;

	/**
	 * Size of a level icon on the zoomed continent, read from the map file.
	 */
	public static int lmPathW;
	public static int lmPathH;

	public static int lmBigPathW;
	public static int lmBigPathH;

	/**
	 * Touch box of a level icon, taken from bbox group 4.
	 */
	public static int lmPathBoxW;
	public static int lmPathBoxH;

	/**
	 * Selected level index inside the zoomed continent; -1 means none.
	 */
	public static int lmZoomedSelected;

	/**
	 * Top-left corner of the menu touch area. A touch at or beyond both coordinates opens the game
	 * menu.
	 */
	public static int guiMenuBoxX;
	public static int guiMenuBoxY;
	/**
	 * Position at which the bottom menu button is drawn.
	 */
	public static int guiMenuDrawX;
	public static int guiMenuDrawY;

	public static int lmTextH;

	public static final int PRESS_COUNT = 3;

	public static int lmTextStartY;
	public static  int lmTextOffsetY;

	/**
	 * Scroll offset of the world map or the achievement room. lmSetGlobalXY adds it to every
	 * stored coordinate.
	 */
	public static int lmX;
	public static int lmY;
	/**
	 * Top-left of the zoomed continent. lmStartZX and lmStartZY keep the centred starting place,
	 * which is also the drag limit.
	 */
	public static int lmZX;
	public static int lmZY;

	/**
	 * True when the same level is being replayed. lmLoad and pmHighPerformance then keep the
	 * background buffer and the loaded packs.
	 */
	public static boolean lmRestartLevel;

	public static int lmStartX;
	public static int lmStartY;
	public static int lmStartZX;
	public static int lmStartZY;

	/**
	 * Row and column reached so far by the end-of-level sweep in gameProcess.
	 */
	public static int lmI;
	public static int lmJ;
	/**
	 * Time counter shared by several screens: the end sweep, the map water timers, the survival
	 * wait and the achievement blinking.
	 */
	public static int lmTime;

	/**
	 * Last touch point, used to turn a drag into a scroll delta; 0 means there is no previous
	 * point.
	 */
	public static int lmPreX;
	public static int lmPreY;

	/**
	 * Scroll animation state: start (S), current (C) and end (E) points, plus the unit direction
	 * (V) with 10 fraction bits.
	 */
	public static int lmMoveTime;

	public static int lmMoveXS;
	public static int lmMoveYS;
	public static int lmMoveXC;
	public static int lmMoveYC;
	public static int lmMoveXE;
	public static int lmMoveYE;
	public static int lmMoveVX;
	public static int lmMoveVY;

	/**
	 * Letters of the level-complete title, each a Particle that hops; see textUpdate.
	 */
	public static Particle[] lmJumpText;
	public static Effect lmWaterHighlight;

	/**
	 * Number of times the new achievement has blinked. amRoomProcess moves on after 5.
	 */
	public static int amNewAchCounter;
	/**
	 * Slot index in emEffect of the wave effect, or -1 when the level has none.
	 */
	public static int gmWaveEffect;

	/**
	 * GUI frame pieces pre-rendered by bbInit.
	 */
	public static Image guiBufferLeft;
	public static Image guiBufferRight;
	public static Image guiBufferTop;
	public static Image guiBufferBottom;

	/**
	 * Last row handed out by getARGBDataPos; it starts at -1.
	 */
	public static int gFoodCurePos;
	/**
	 * Play area rectangle. mapDelta is the offset positing adds to level coordinates so the
	 * objects sit centred in this area.
	 */
	public static Point mapStart;
	public static Point mapEnd;
	public static Point mapDelta;
	public static Point mapLength;
	/**
	 * Task progress bar. tmProgress holds the part below one pixel in 1/1024 units and
	 * tmProgressAdd holds the whole pixels shown.
	 */
	public static int tmProgress;
	public static int tmProgressAdd;
	/**
	 * Progress bar pixels per task food, with 10 fraction bits.
	 */
	public static int tmEatedCoeff;
	/**
	 * Per continent, the water animation and the lmTime at which it next starts; -1 while it is
	 * playing.
	 */
	public static Animation[] lmWaterAnim;
	public static int[] lmWaterAnimTime;
	/**
	 * Water tile frames of the world map, rows by columns, read from the map file.
	 */
	public static byte[][] lmTileWater;
	/**
	 * Per continent, level icon positions as x, y pairs. They are relative to the continent on the
	 * world map and absolute while zoomed; see lmSetState.
	 */
	public static int[][] lmPath;

	/**
	 * Graphics that bbDrawObjects paints into. After bbInit it belongs to gameBuffer when a back
	 * buffer is in use.
	 */
	public static Graphics gBuffer;
	public static Graphics gGuiBuffer;
	/**
	 * First Profile level index of the selected continent: 0 for continent 0, otherwise continent
	 * * 9 + 1.
	 */
	public static int lmStartScan;

	/**
	 * Number of food pieces of each task type currently on the board.
	 */
	public static int[] fmFoodOnMap;

	/**
	 * Yumster whose icon and food count are shown.
	 */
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
	/**
	 * Frame count and frame delay of the belt coin animation.
	 */
	public static int tmCoinAnimLen;
	public static int tmCoinDelay;

	/**
	 * Width in pixels the progress bar can grow to. lmEnd sets the bar to this width.
	 */
	public static int tmProgressWidth;

	/**
	 * Height of the top panel; the belt gate is drawn just below it.
	 */
	public static int tmTopHeight;

	/**
	 * Per-achievement flag. A value of 1 marks an achievement that the achievement room still has
	 * to show as new.
	 */
	public static byte amNewAch[] = {
		(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
		(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
		(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF,
		(byte) 0xFF, (byte) 0xFF, (byte) 0xFF, (byte) 0xFF};

	/**
	 * Where level-wide messages such as EAT_ALL and ALL_CLEAR appear.
	 */
	public static Point gvEatAllPos;

	/**
	 * Top-left of the filled part of the progress bar.
	 */
	public static int tmProgressCureX;
	public static int tmProgressCureY;
	/**
	 * When the belt holds this many elements or fewer, it moves at the full tmTaskSpeed.
	 */
	public static int tmMaxSpeedCount;
	public static int tmProgressBarWidth;
	public static int tmProgressBarLeftWidth;
	public static int tmProgressBarHeight;
	/**
	 * Number of food places, and how many of them hold food or a bonus. Equal counts mean the
	 * board is full.
	 */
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
	/**
	 * Packs and palettes read from the level for pmHighPerformance.
	 */
	private static byte[] pmNeedPacks;
	private static byte[] pmAbilityPalette;
	private static byte[] pmColorPalette;

	/**
	 * Task food per type already placed on the belt. tmTaskSize minus this value is what is still
	 * to be added.
	 */
	public static byte[] tmCureTaskSize;

	/**
	 * Number of elements put on the belt when the level starts.
	 */
	public static int tmStartCount;

	/**
	 * Count of fixed opening tasks still left, taken from the end of tmPreTask and tmPreCount.
	 */
	public static int tmPreTaskSize;
	private static byte pm_cure_time_of_day;

	/**
	 * True once every task has been placed on the belt. Kicked elements are then put back on the
	 * belt instead of returning to the pool.
	 */
	public static boolean tmAllAdd;
	public static Effect tmAllAddEffect;
	/**
	 * Per task type chance of big food, compared against a random non-negative int.
	 */
	public static int[] tmBigChance;
	public static int tmLastOffset;
	/**
	 * Animation id of each task type. The index into this array is what the rest of the code calls
	 * the task type.
	 */
	public static int[] tmLevelTask;
	/**
	 * Belt speeds in task widths per minute. The belt uses tmTaskSpeed when no yumster eats and
	 * moves toward tmMinTaskSpeed as more of them eat.
	 */
	public static int tmMinTaskSpeed;
	public static boolean tmNeedPreTask;
	/**
	 * Width in pixels of one belt element.
	 */
	public static int tmOneTaskSize;
	public static int[] tmPreCount;
	public static int[] tmPreTask;
	public static byte[] tmTaskColor;
	/**
	 * Pool of 20 belt elements; gState 0 marks a free one.
	 */
	public static GObject[] tmTaskConv;
	/**
	 * Vertical centre line of the belt. A touch within one element size of it counts as a belt
	 * touch.
	 */
	public static int tmTaskDrawY;
	/**
	 * Belt elements. After endSearch, getNextElement yields the element nearest the start, since
	 * tmSetNextTaskFood places a new element one width before it.
	 */
	public static GObjectList tmTaskList;
	public static int[] tmTaskPriority;
	public static byte[] tmTaskSize;
	public static int tmTaskSpeed;
	/**
	 * Scale from task widths to pixels on this screen, where 1024 means 1.0.
	 */
	public static int tmTaskSpeedCoeff;
	/**
	 * Belt start and end x. Elements enter near the start and are kicked once they pass the wall.
	 */
	public static int tmTaskStartX;
	/**
	 * Queue of upcoming task types, with -1 for used entries. tmTaskTurnSize counts the entries
	 * still in it.
	 */
	public static byte[] tmTaskTurn;
	public static int tmTaskTurnSize;
	public static int tmTaskWallX;

	/**
	 * Hint state. hmComplite is set once the current hint's effect has stopped, hmCureHint is the
	 * hint on screen or -1, and hmTimer counts ms since the last hint event.
	 */
	public static boolean hmComplite;
	public static int hmCureHint;
	public static int hmTimer;

	/**
	 * Target value per achievement type, taken from ACH_COUNT_DATA.
	 */
	public static int[] amAchCountData;

	/**
	 * Largest number of bonuses on the board at once; 0 turns bonuses off for the level.
	 */
	public static int bmMaxBonusCount;
	public static int bmCureBonusCount;
	/**
	 * Bonus type id per slot 0 to 6; -1 for slots the level does not use.
	 */
	public static int[] bmBonusType;

	/**
	 * Colour chosen by the flush bonus. Slot 4 ends when no food of this colour is left.
	 */
	public static int bmFlushColor;

	/**
	 * Per slot: placed on the board, taken and running, delay before first appearance, running
	 * timer, next deadline, random range, and whether the score pulls the next appearance forward.
	 */
	public static boolean[] bmBonusAdd;
	public static boolean[] bmBonusActivate;
	public static int[] bmBonusStartTime;
	public static int[] bmBonusNextTime;
	public static int[] bmBonusCureTime;
	public static int[] bmBonusMinTime;
	public static int[] bmBonusMaxTime;
	public static boolean[] bmHighBonus;

	public static int[] gvEatedFood;

	/**
	 * Set when a yumster of kind 36864 is on the level. Type 2 objects are then drawn on each
	 * frame instead of being baked into the static background.
	 */
	public static boolean bbMiner;

	/**
	 * When true, gameLayerDrawWithBuffer draws the GUI frame and belt over the objects instead of
	 * under them.
	 */
	public static boolean bbRainEffect;

	/**
	 * Set when the level has type 6 objects. It turns on the check for such an object moving under
	 * the GUI frame.
	 */
	public static boolean bbBug;
	/**
	 * Inner play box, the area not covered by the GUI frame, computed by bbInit.
	 */
	public static int bbBugBoxH;
	public static int bbBugBoxW;
	public static int bbBugBoxX;
	public static int bbBugBoxY;
	/**
	 * Which GUI part is drawn over a type 6 object that has left the play box: 0 for the top
	 * panel, 1 for the sides and bottom.
	 */
	public static int bbBugSide;
	/**
	 * True while such an object is outside the play box.
	 */
	public static boolean bbBugUnderGui;
	/**
	 * Requests a repaint of the background and the back-marked objects on the next frame.
	 */
	public static boolean bbNeedRedraw;
	public static int[] bbViewBox;

	/**
	 * Set by a touch on the menu area. gameProcess opens the game menu on the same tick.
	 */
	public static boolean gvCallGameMenu;

	/**
	 * Countdown value that gameProcess reads, lowers and stores back for each key.
	 */
	private static int defenceParam;
	/**
	 * Property keys and the property table that gameProcess counts down through, both set in init.
	 */
	private static String[] strDEFENCE_KEYS_REF = null;
	private static Hashtable htDEFENCE_HT_REF = null;
	/**
	 * Built by initDefPlus on the first tick: index 0 holds the start time in ms and the last
	 * index holds the allowed span.
	 */
	public static long[] iiDEFENCE_PLUS = null;
	/**
	 * Random delay, refreshed on each gameProcess tick. Its absolute value is a lower bound for
	 * the default countdown.
	 */
	private static int lDefenceDly = PopupText.getRandomDelay();

	/**
	 * Must run before loadInterface and lmLoad. It creates minObjPos and maxObjPos, which minMax
	 * and lmRestart write into, and rand, which the random draws here use. It also keeps the
	 * defence key list and StringManager.items for gameProcess.
	 */
	public static final void init() {
		// Loads the bbox tables that getBBox and bbInit search.
		GObject.readBBox("/objectBBox");

		strDEFENCE_KEYS_REF = Point.strDefenceParamID;
		minObjPos = new Point(9999, 9999);
		maxObjPos = new Point(0, 0);

		// Level-wide messages are centred horizontally, a quarter of the way down the screen.
		gvEatAllPos = new Point(ScreenCanvas.width >> 1, ScreenCanvas.height >> 2);

		htDEFENCE_HT_REF = StringManager.items;

		rand = new Random();
	}

	public static final void deinit() {
	}

	/**
	 * Drops the object arrays and zeroes the map rectangle. mapStart, mapEnd and mapLength must
	 * already exist, so this works only after loadInterface has run once. mapDelta is left as it
	 * is.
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

		// The map starts below the top panel and ends above the bottom strip. For example, with
		// piece heights 40 and 20 on top and 50 at the bottom of a 640-pixel screen, the map spans
		// y 60 to 590.
		int mapSY = Animation.getHeight(gmGroundPackId + 2, 0) + Animation.getHeight(gmGroundPackId + 5, 0);
		int mapEY = ScreenCanvas.height - Animation.getHeight(gmGroundPackId + 22, 0);
		mapStart = new Point(0, mapSY);
		mapEnd = new Point(ScreenCanvas.width, mapEY);
		mapDelta = new Point();
		mapLength = new Point(mapEnd.minus(mapStart));

		// Cursor object at the screen centre. positing later moves it by mapDelta plus half a
		// cell.
		cursor = new GObject(1034, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 0, 0, 0, -1);
		cursor.init();

		// The bonus GUI object spans the bottom strip between the two +25 pieces. For example, a
		// 480-wide screen with a 60-wide piece gives x 60 and width 360.
		if (bmMaxBonusCount > 0) {
			gmGUI = new GObject[1];
			gmGUI[0] = new GObject(-1, Animation.getWidth(gmGroundPackId + 25, 0), mapEY, ScreenCanvas.width - (Animation.getWidth(gmGroundPackId + 25, 0) << 1), ScreenCanvas.height - mapEY, 0, 11);
		}

	}

	public static Effect emEffect[];

	/**
	 * Creates MAX_EFFECT Effect slots. lmLoad calls this before emSetEffect reserves the wave
	 * effect.
	 */
	public static final void emInit() {
		emEffect = new Effect[MAX_EFFECT];
		for (int i = 0; i < MAX_EFFECT; ++i) {
			emEffect[i] = new Effect();
		}
	}

	/**
	 * Updates slots 4 down to 0, the same range emGetFreeEffect hands out.
	 */
	public static final void emProcess() {
		for (int i = 4; i >= 0; --i) {
			emEffect[i].updateEffect();
		}
	}

	/**
	 * Returns the reserved slot, or -1 when none is free. emStartEffect and emStopEffect both
	 * ignore -1, so the result can be passed to them directly.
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
	 * A slot is free when it is neither started nor initialised. For example, with slots 4 and 3
	 * busy the loop stops at 2. When it runs past 0, i becomes -1.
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

	/**
	 * Configures an effect for a type and marks it initialised so emGetFreeEffect treats it as
	 * taken. Types 0, 1 and 2 shift the colour by 6, except type 0 with colour -1. Types not
	 * listed, such as 13, only get the initialised flag.
	 */
	public static final void emSetEffect(Effect effect, int type, int x, int y, int color) {
		switch (type) {
			case 0:
				effect.eVelocity = 25;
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
				effect.setEffect(x, y, color, 0, Animation.getImage(10240, 0, color + 6));
				effect.setLifeTime(-1);
				break;
			}
			case 3:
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
				// Rain particles spread over half the map's width and height around the given
				// point.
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
				// Time-stop particles spread over half the width between the two +4 side pieces
				// and half the height between the top panel and the progress bar.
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
		effect.eInitEffect = true;
	}

	/**
	 * Reserves a slot, sets its size, configures it as type 14 and starts it at once. Type 14
	 * passes kind 11 to setEffect, and hmStopEffect stops effects whose eType is 11. If no slot is
	 * free, nothing is shown.
	 */
	public static final void emSetHintEffect(int x, int y, int sizex, int sizey) {
		int pos = emGetFreeEffect();
		if (pos != -1) {
			emEffect[pos].eSizeX = sizex;
			emEffect[pos].eSizeY = sizey;
			emSetEffect(emEffect[pos], 14, x, y, -1);
			emStartEffect(pos);
		}
	}

	/**
	 * Schedules the first appearance of each slot as rnd(min, max) plus its start delay. For
	 * example, min 10000, max 20000 and start 5000 give 15 to 25 seconds. Unused slots get values
	 * too, but bmProcess skips them.
	 */
	public static final void bmInit() {
		bmCureBonusCount = 0;
		if (bmMaxBonusCount > 0) {
			for (int i = 0; i < bmBonusType.length; ++i) {
				bmBonusNextTime[i] = rnd(bmBonusMinTime[i], bmBonusMaxTime[i]) + bmBonusStartTime[i];
			}
		}
	}

	/**
	 * Called each tick with 40. A slot's timer runs while the bonus waits to appear or while it is
	 * active, and pauses while it sits on the board untaken.
	 */
	public static final void bmProcess(int dTime) {
		if (bmMaxBonusCount > 0) {
			int i;
			for (i = bmBonusType.length - 1; i >= 0; --i) {
				if (bmBonusType[i] != -1) {
					if (!bmBonusAdd[i] || bmBonusActivate[i]) {
						bmBonusCureTime[i] += dTime;
						if (bmBonusCureTime[i] > bmBonusNextTime[i]) {
							// After a successful placement the timer restarts and NextTime becomes
							// the active duration: 30 s for slot 0, 6 s for slot 3, and so on.
							// Slot 1 keeps its previous value. If placement fails because of the
							// count limit or a full board, the timer keeps running and placement
							// is retried on the next tick.
							if (!bmBonusAdd[i] && bmCureBonusCount < bmMaxBonusCount && bmAddBonus(i)) {
								bmBonusCureTime[i] = 0;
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

			// Slot 4 also ends early once no food of bmFlushColor that still counts is left. The
			// break leaves only the inner loop, but allEated is already false by then.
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

	/**
	 * Clears the slot and sets the wait until its next appearance. For slots other than 1, the
	 * wait is a fresh rnd(min, max) minus the duration that was just used. For example, 30000
	 * minus 10000 gives 20000 ms.
	 */
	public static final void bmBonusEnd(int type) {
		bmBonusAdd[type] = false;
		bmBonusActivate[type] = false;
		bmBonusCureTime[type] = 0;
		if (type != 1) {
			bmBonusNextTime[type] = rnd(bmBonusMinTime[type], bmBonusMaxTime[type]) - bmBonusNextTime[type];
		} else {
			bmBonusNextTime[type] = rnd(bmBonusMinTime[type], bmBonusMaxTime[type]);
		}
		// For high bonuses the wait shrinks further by gvBonusTimeCoeff * score / 1024. For
		// example, coefficient 10 and score 5000 give 48 ms less.
		if (bmHighBonus[type]) {
			bmBonusNextTime[type] -= gvBonusTimeCoeff * smLevelScore.get() >> 10;
		}
		// gmGUI exists here because loadInterface creates it whenever bmMaxBonusCount is above 0.
		gmGUI[0].g_bb_remove_bonus(bmBonusType[type]);
	}

	/**
	 * Puts a bonus on a random empty place. The draw picks the chance-th empty cell in scan order,
	 * which starts from the last row and last column. For example, with 5 free cells and chance 2,
	 * the third empty cell found is used. Returns false only on a full board.
	 */
	public static final boolean bmAddBonus(int type) {
		boolean found = false;
		int i = 0, j = 0;
		int freeCount = fmGetFreeCount(false);
		if (freeCount != 0) {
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
			fmFoodMap[i][j].g_food_place_set_bonus(type);
			bmBonusAdd[type] = true;
			bmCureBonusCount++;
			gvBusyFoodPlace++;
			return true;
		}
		return false;
	}


    /**
     * type is a bonus type id as read by lmReadInfo, not a slot. The loop finds the slot holding
     * that id and uses slot 0 when none matches. The bonus leaves its place, so gvBusyFoodPlace
     * drops by one.
     */
    public static final void bmBonusActivate(int type) {
        int i;

        for (i = bmBonusType.length - 1;
                i >= 0 && type != bmBonusType[i];
                i--);
        if (i < 0) {
            i = 0;
        }

        bmBonusActivate[i] = true;
        bmCureBonusCount--;
        if (bmCureBonusCount < 0) {
            bmCureBonusCount = 0;
        }
        switch (i) {
            case 1:
                // Slot 1 activates the ability of every yumster.
                for (i = gmYumsterData.length - 1; i >= 0; i--) {
                    gmYumsterData[i].g_yum_activate_ability();
                }
                break;

            case 6:
                emStartEffect(emSetEffect(8, 0, mapStart.y, 0));
                break;

            case 5:
                // Slot 5 starts the rain effect and a spray on every type 6 and type 7 object,
                // then requests a background repaint. i is reused here to hold the effect slot.
                i = emSetEffect(9, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 0);
                for (int j = gmMapObjectData.length - 1; j >= 0; j--) {
                    if (gmMapObjectData[j].gType == 6 ||
                            gmMapObjectData[j].gType == 7) {
                        gmMapObjectData[j].g_start_spray();
                    }
                }

                emStartEffect(i);
                bbNeedRedraw = true;
                break;
        }
        gvBusyFoodPlace--;
    }

    /**
     * Recolours every other yumster and all countable food to the colour of the given worm. Food a
     * yumster was eating is released or its list emptied first. num counts the recoloured food,
     * and the task index with the matching colour (0 if none matches) goes to tmFlushBonusActivate
     * so the belt matches the board.
     */
    public static final void bmFlushActivate(GObject worm) {
        int wormColor = worm.gData[1];
        bmFlushColor = wormColor;
        int color = 0;
        int num = 0;

        for (int i = gmYumsterData.length - 1; i >= 0; i--) {
            if (worm.gUniqId != gmYumsterData[i].gUniqId) {

                if (gmYumsterData[i].gState == 3) {
                    gYumFoodList[gmYumsterData[i].gData[7]].endSearch();
                    gYumFoodList[gmYumsterData[i].gData[7]].getNextElement().g_food_place_set_food(-1);

                } else {
                    gYumFoodList[gmYumsterData[i].gData[7]].removeAll();
                }
                gmYumsterData[i].g_yum_change_color(worm);
            }
        }

        for (int i = tmTaskColor.length - 1; i >= 0; i--) {
            if (tmTaskColor[i] == wormColor) {
                color = i;
                break;
            }
        }

        for (int i = fmFoodMap.length - 1; i >= 0; i--) {
            for (int j = fmFoodMap[i].length - 1; j >= 0; j--) {
                if (null == fmFoodMap[i][j])
                {
                    continue;
                }
                if (!fmFoodMap[i][j].g_food_place_empty() &&
                        fmFoodMap[i][j].gState != 7 &&
                        fmFoodMap[i][j].gData[48] != 0 &&
                        fmFoodMap[i][j].gData[0] != wormColor &&
                        fmFoodMap[i][j].gData[2] != 1) {
                    fmFoodMap[i][j].g_food_place_change_color(color);
                    num++;
                }
            }
        }

        tmFlushBonusActivate(color, num);
    }

    /*** FOOD MAPPING ***/
    public static final void fmInit(GObject mapObject[]) {
        // Resets the spawner and registers every type 3 object into fmFoodMap by its raw level
        // coordinates. This must run after lmReadInfo, which allocates the grid, and before
        // positing, because fmChangePos later subtracts mapDelta to recover these same cells.
        fmTime = 0;
        fmState = FM_STATE_WAIT_TO_BORN;
        fmCureBornTime = gvNewBornTime;
        fmFoodOnMap = new int[tmLevelTask.length];
        fmEatedFood = new int[tmLevelTask.length];
        
        for (int i = 0; i < mapObject.length; i++) {
            if (mapObject[i].gType == 3) {
                if (MAP_6X9) {
                    // Example: with 40-pixel cells, a place at (80, 120) goes to row 3, column 2.
                    fmFoodMap[mapObject[i].gPosY / gmCellSize][mapObject[i].gPosX / gmCellSize] = mapObject[i];
                } else {
                    fmFoodMap[mapObject[i].gPosX / gmCellSize][mapObject[i].gPosY / gmCellSize] = mapObject[i];
                }
            }
        }

        // Only adventure mode uses a planned spawn order; survival picks types at random in
        // fmSetFood.
        if (!gmSurvivalMode) {
            fmFood = new byte[100];
            fmFillFood();
        }
    }

    public static final void fmProcess(int dTime) {
        // The wait state ends by setting fmTime to gvNewBornTime. That equals fmCureBornTime as
        // set in fmInit, so the first food appears on the next tick. After each spawn the delay is
        // recomputed first, and fmTryPlace may then replace it with 100 ms or a fresh value.
        fmTime += dTime;

        if (fmState == FM_STATE_RUN) { // еда рождается каждые fmCureBornTime мсек
            if (fmTime >= fmCureBornTime) {
                fmCureBornTime = fmGetNextBornTime();

                if (!fmSetFood()) {
                    // A failed spawn on a full board ends the level as lost.
                    if (gvBusyFoodPlace == gvFoodPlaceCount) {
                        lmEnd(1, false);
                    }

                }
                fmTime = 0;
            }
        } else {
            if (fmTime >= gvStartTime) {
                fmState = FM_STATE_RUN;
                fmTime = gvNewBornTime;
            }
        }
    }

    /**
     * Fills the 100-entry plan from the task priorities. Each type claims spc * 100 / 1024 slots
     * spread at an even stride, with random jitter. For example, priority 256 gives 25 slots at
     * stride 4, so priorities summing to 1024 fill about 100 entries. A slot already taken sends
     * the entry to the nearest free slot, left before right.
     */
    public static final void fmFillFood() {
        if (fmFood == null) {
            return;
        }
        int i,  k,  j,  spc;

        for (i = 99; i >= 0; i--) {
            fmFood[i] = -1;
        }

        for (i = tmLevelTask.length - 1; i >= 0; i--) {
            spc = tmTaskPriority[i] * 100;
            if (spc == 0) {
                continue;
            }
            int val = i;
            int j1 = 0;
            k = spc >> 10;
            spc = 102400 / spc;
            for (; j1 < k; j1++) {
                // rand.nextInt() % spc can be negative, so j can land up to one stride below its
                // base; the clamps keep it within 0..99.
                j = j1 * spc + (rand.nextInt() % spc);

                if (j >= 100) {
                    j = 99;
                }
                if (j < 0) {
                    j = 0;
                }
                if (fmFood[j] != -1) {
                    for (int k1 = 1; k1 <= 100; k1++) {
                        if (j - k1 >= 0 && fmFood[j - k1] == -1) {
                            j -= k1;
                            fmFood[j] = (byte) val;
                            break;
                        }
                        if (j + k1 < 100 && fmFood[j + k1] == -1) {
                            j += k1;
                            fmFood[j] = (byte) val;
                            break;
                        }
                    }
                } else {
                    fmFood[j] = (byte) val;
                }
            }               // for j
        }                   // for i
    }

    /*** SEARCH FUNCTIONS ***/
    public static final boolean fmSetFood() {
        // Chooses the type to spawn. Survival draws at random. Adventure reads the next plan
        // entry, wrapping and refilling after 100. A -1 plan entry leaves fmFoodPos where it is
        // and draws at random instead.
        int v;
        boolean big = false;

        if (gmSurvivalMode) { // рост рандомной еды
            v = Math.abs(rand.nextInt() % tmLevelTask.length);
            if (v >= tmLevelTask.length) {
                v = 0;
            }
        } else { // рост еды из фиксированого массива
            if (fmFoodPos >= 100) {
                fmFoodPos -= 100;
                fmFillFood();
            }

            // если значение в массиве >=0, то вернем это значение
            // иначе выберем случайную еду
            if (fmFood[fmFoodPos] >= 0) {
                v = fmFood[fmFoodPos++];
            } else {
                v = Math.abs(rand.nextInt() % tmLevelTask.length);
                if (v >= tmLevelTask.length) {
                    v = 0;
                }
            }
        }

        // When the chance for big food hits, the combo path is skipped. Both paths are still
        // called with big false.
        if (Math.abs(rand.nextInt()) < tmBigChance[v]) {
            big = true;
        }

        // Combo placement puts the food next to food of the same type when fmCheckCombo finds a
        // free neighbour; otherwise it falls back to a random free place.
        return (!big && gvComboPossibility != 0 && rand.nextInt(Point.ONE) < gvComboPossibility) ?
                fmSetComboFood(v, false, false) : fmSetFood(v, false, false);
    }

    /**
     * Picks the val-th empty place in scan order and fills it with type v. Returns false when the
     * board is full or a moving or eating yumster blocks the place. With big true, the 2x2 block
     * to the right and below must exist. The callers shown here pass false.
     */
    public static final boolean fmSetFood(int v, boolean big, boolean check) {
        int i = 0,
 k = 0;
        int val = fmGetFreeCount(big);
        boolean res = false;

        if (val == 0) { // нет места
            return false;
        } else {
            val = rand.nextInt(val); // случайный выбор одного свободного места
            for (i = fmFoodMap.length - 1; i >= 0; i--) {
                for (k = fmFoodMap[i].length - 1; k >= 0; k--) {
                    if (fmFoodMap[i][k] == null) {
                        continue;
                    }
                    if (!big && fmFoodMap[i][k].g_food_place_empty()) {
                        if (val == 0) {
                            res = true;
                            break;
                        }
                        val--;
                    }
                }
                if (res == true) {
                    break;
                }
            }
        }

        if (i < 0) {
            i = 0;
        }
        if (k < 0) {
            k = 0;
        }
        // fmTryPlace also sets the next spawn delay, so it must run before the food is set.
        if (!fmTryPlace(fmFoodMap[i][k], v)) {
            return false;
        }

        if (!big) {
            fmFoodMap[i][k].setFood(v, big, false);
            // check is true for food dropped by a belt element, which falls out of the last
            // element in tmTaskList.
            if (check) {
                fmFoodMap[i][k].g_food_place_set_fall_out(tmTaskList.getLastElement(true));
            }
        } else {
            fmFoodMap[i][k].setFood(v, big, false);
            fmFoodMap[i][k + 1].setFood(v, big, true);
            fmFoodMap[i + 1][k + 1].setFood(v, big, true);
            fmFoodMap[i + 1][k].setFood(v, big, true);
        }
        // A big food occupies four places, so the busy count grows by 4.
        gvBusyFoodPlace += (big ? 4 : 1);

        fmFoodOnMap[v]++;
        return true;
    }

    /**
     * Tries to put type v next to a random existing food of the same type. k chooses which one,
     * counted in scan order among fmFoodOnMap[v] matches. Falls back to fmSetFood when no
     * neighbour is free or the neighbour is blocked.
     */
    public static final boolean fmSetComboFood(int v, boolean big, boolean check) {
        if (big || fmFoodOnMap[v] == 0) {
            return fmSetFood(v, big, check);
        }

        int k = Math.abs(rand.nextInt() % fmFoodOnMap[v]);
        int i,  j,
                l = -1;
        GObject cureFood = null;
        boolean ok = false;

        for (j = 1;
                j >= 0;
                j--) {
            for (i = fmFoodMap.length - 1;
                    i >= 0;
                    i--) {
                for (l = fmFoodMap[i].length - 1;
                        l >= 0;
                        l--) {
                    if (fmFoodMap[i][l] == null) {
                        continue;
                    }
                    if (!fmFoodMap[i][l].g_food_place_empty() &&
                            fmFoodMap[i][l].gData[42] == v) {
                        if (k == 0) {
                            cureFood = fmCheckCombo(v, i, l);
                            if (cureFood != null) {
                                ok = true;
                                break;
                            }
                        }
                        k--;
                    }
                }
                if (ok) {
                    break;
                }
            }
            if (ok) {
                break;
            }
        }

        if (ok && cureFood != null) {
            if (!fmTryPlace(cureFood, v)) {
                return fmSetFood(v, big, check);
            }

            cureFood.setFood(v, big, false);
            if (check) {
                cureFood.g_food_place_set_fall_out(tmTaskList.getLastElement(true));
            }

            gvBusyFoodPlace++;
            fmFoodOnMap[v]++;
            return true;
        } else {
            return fmSetFood(v, big, check);
        }
    }

    /**
     * Returns an empty place adjacent to (x, y) along one axis, or null. With MAP_6X9 and priority
     * 0 the row index changes, giving the cell above or below; otherwise the column changes. The
     * side tried first is random, and the opposite side is tried second.
     */
    public static final GObject fmCheckCombo(int val, int x, int y) {
        int i = 0, j = 0,
                k = 1,
                p = 0,
                q = 0;

        if (MAP_6X9) {
            if (gvComboPriority == 0) {
                i = 1;
            } else {
                j = 1;
            }
        } else {
            if (gvComboPriority == 0) {
                j = 1;
            } else {
                i = 1;
            }
        }
        // An even draw (including 0) tries the -1 side first. For example, x 4, y 2 with i = 1
        // checks row 3, then row 5.
        if (rand.nextInt() % 2 == 0) {
            k = -1;
        }

        p = x + k * i;
        q = y + k * j;
        if (p >= 0 && q >= 0 && p < fmFoodMap.length && q < fmFoodMap[0].length) {
            if ((fmFoodMap[p][q] != null) && (fmFoodMap[p][q].g_food_place_empty())) {
                return fmFoodMap[p][q];
            }
        }

        p = x - k * i;
        q = y - k * j;
        if (p >= 0 && q >= 0 && p < fmFoodMap.length && q < fmFoodMap[0].length) {
            if ((fmFoodMap[p][q] != null) && (fmFoodMap[p][q].g_food_place_empty())) {
                return fmFoodMap[p][q];
            }
        }
        return null;
    }

    /**
     * Rejects the place when a yumster in state 2 or 3 collides with food of that type there, and
     * sets a 100 ms retry. On success it resets the spawn delay from the board fill level.
     */
    public static final boolean fmTryPlace(GObject food, int val) {
        for (int i = gmYumsterData.length - 1; i >= 0; i--) {

            if ((gmYumsterData[i].gState == 2 || gmYumsterData[i].gState == 3) &&
                    gmYumsterData[i].g_yum_collide_with_food(food, val))
            {
                fmCureBornTime = 100;
                return false;
            }

        }
        fmCureBornTime = fmGetNextBornTime();
        return true;
    }

    /**
     * Counts empty places, or with big true counts cells whose 2x2 block is free according to
     * fmBigFoodPlace.
     */
    public static final int fmGetFreeCount(boolean big) {
        int count = 0;

        if (!big) { // по всему массиву полей для еды ищем свободное - ставим счетчик
            for (int i = fmFoodMap.length - 1; i >= 0; i--) {
                for (int k = fmFoodMap[i].length - 1; k >= 0; k--) {
                    if (fmFoodMap[i][k] != null) {
                        if (fmFoodMap[i][k].g_food_place_empty()) {
                            count++;
                        }

                    }
                }
            }
        } else { // по всему массиву полей для еды ищем свободные 4 места для большой еды - ставим счетчик
            for (int i = fmFoodMap.length - 1; i >= 0; i--) {
                for (int k = fmFoodMap[i].length - 1; k >= 0; k--) {
                    if (fmBigFoodPlace(k, i)) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    /**
     * x is the column and y the row, the reverse of the grid's index order. On a 9 by 6 board, a
     * cell in row 8 or column 5 has no room for a 2x2 block and returns false.
     */
    public static final boolean fmBigFoodPlace(int x, int y) {
        if ((y == fmFoodMap.length - 1) || (x == fmFoodMap[y].length - 1)) // на краю поля большая еда не помещается
        {
            return false;
        } else { // проверяем свободные 4 места - есть все четыре - возвращаем true
            return (fmFoodMap[y][x] != null && fmFoodMap[y][x].g_food_place_empty() && fmFoodMap[y][x] != null &&
                    fmFoodMap[y][x + 1].g_food_place_empty() && fmFoodMap[y][x] != null &&
                    fmFoodMap[y + 1][x + 1].g_food_place_empty() && fmFoodMap[y][x] != null &&
                    fmFoodMap[y + 1][x].g_food_place_empty());
        }
    }

    /*** FOOD SEARCHES ***/
    public static final int fmSearchFood(int id) {
        // Returns the task type index of an animation id, or -1 when the level has no such task.
        int i;
        for (i = tmLevelTask.length - 1; i >= 0; i--) {

            if (tmLevelTask[i] == id) {
                return i;
            }
        }
        return -1;
    }

    public static final int fmGetNextBornTime() {
        // Spawns speed up on an empty board and slow down on a full one. With 54 places and 3000
        // ms: under 13 busy gives 1000, under 18 gives 1500, over 40 gives 6000, otherwise 3000.
        int rTime = gvNewBornTime;
        if (gvBusyFoodPlace < (gvFoodPlaceCount >> 2)) {
            rTime = rTime / 3;
        } else if (gvBusyFoodPlace < (gvFoodPlaceCount / 3)) {
            rTime = rTime >> 1;
        } else if (gvBusyFoodPlace > ((gvFoodPlaceCount * 3) >> 2)) {
            rTime = rTime << 1;
        }
        return rTime;
    }

    /*** score routine ***/
    public static final void fmDecFoodOnMap(GObject food)
    {
        // Called when food leaves the board. Both counts are clamped at 0.
        if (--fmFoodOnMap[food.gData[42]] < 0) {
            fmFoodOnMap[food.gData[42]] = 0;
        }
        gvBusyFoodPlace--;
        if (gvBusyFoodPlace < 0) {
            gvBusyFoodPlace = 0;
        }

        // Clearing the board pays 100 points per place, so 54 places give 5400 and show ALL_CLEAR.
        if (gvBusyFoodPlace == 0) {
            smLevelScore.add(gvFoodPlaceCount * 100);
            setText(2, Game.stringManager.getProperty("ALL_CLEAR"), gvEatAllPos.x, gvEatAllPos.y, true, 17);
        }

        int incr = 1;
        // The double bonus counts eaten food twice in the level stats.
        if (null != bmBonusActivate && bmBonusActivate[0]) // DOUBLE BONUS
        {
            incr = incr << 1;
        }

        fmEatedFood[food.gData[42]] += incr;
    }

    public static final int fmGetEatedFood()
    {
        // Total food eaten this level, summed over the task types.
        int sum = 0;
        for (int i = fmEatedFood.length - 1; i >= 0; i--) {
            sum += fmEatedFood[i];
        }
        return sum;
    }

    /**
     * Moves a food place's grid cell to follow a new pixel position. Subtracting mapDelta converts
     * screen coordinates back to the raw level cells fmInit used. The call does nothing if the old
     * cell holds a different object.
     */
    public static final void fmChangePos(GObject food, int x, int y) {
        int i,
                j;
        if (MAP_6X9) {
            i = (food.gPosY - mapDelta.y) / gmCellSize;
            j = (food.gPosX - mapDelta.x) / gmCellSize;
        } else {
            j = (food.gPosY - mapDelta.y) / gmCellSize;
            i = (food.gPosX - mapDelta.x) / gmCellSize;
        }

        if (fmFoodMap[i][j] == null || fmFoodMap[i][j].gUniqId != food.gUniqId) {
            return;
        }

        fmFoodMap[i][j] = null;

        if (MAP_6X9) {
            // Example: 40-pixel cells, delta (30, 115) and new point (150, 315) give row 5, column
            // 3. Indexes past the far edge are clamped to the last row or column.
            i = (y - mapDelta.y) / gmCellSize;
            j = (x - mapDelta.x) / gmCellSize;
        } else {
            j = (y - mapDelta.y) / gmCellSize;
            i = (x - mapDelta.x) / gmCellSize;
        }
        if (i >= fmFoodMap.length) {
            i = fmFoodMap.length - 1;
        }
        if (j >= fmFoodMap[i].length) {
            j = fmFoodMap[i].length - 1;
        }

        fmFoodMap[i][j] = food;
    }

    /**
     * Picks the j-th qualifying food in scan order, with j drawn below gvBusyFoodPlace. Returns
     * null on an empty board. If fewer foods qualify than j, the loop ends and the last cell
     * visited is returned.
     */
    public static final GObject fmGetRandomFood() {
        if (gvBusyFoodPlace == 0) {
            return null;
        }

        GObject fpl = null;
        int j = Math.abs(rand.nextInt() % gvBusyFoodPlace);
        int i,  k;

        for (i = fmFoodMap.length - 1; i >= 0; i--) {
            for (k = fmFoodMap[i].length - 1; k >= 0; k--) {
                fpl = fmFoodMap[i][k];

                if (fpl == null) {
                    continue;
                }

                if (fpl.gData[55] != 1 &&
                        !fpl.g_food_place_empty() &&
                        fpl.gData[2] == 0 &&
                        fpl.gState != 7 &&
                        fpl.gData[48] != 0 &&
                        fpl.gState != 2) {
                    if (j == 0) {
                        return fpl;
                    }
                    j--;
                }
            }           // for k
        }               // for i

        return fpl;
    }

	/**
	 * Grows the level's bounding box. For example, an object at (20, 10) sized 40 by 40 makes the
	 * box reach at least x 60 and y 50.
	 */
	public static final void minMax(int x, int y, int xs, int ys)
	{
		maxObjPos.x = Math.max(x + xs, maxObjPos.x);
		minObjPos.x = Math.min(x, minObjPos.x);

		minObjPos.y = Math.min(y, minObjPos.y);
		maxObjPos.y = Math.max(y + ys, maxObjPos.y);
	}

	/**
	 * Centres the level's bounding box in the play area and shifts the cursor, yumsters and map
	 * objects by the result. Example: objects spanning (20,10)-(260,370) in the area
	 * (0,60)-(360,600) give a delta of (40,140), so the box centre lands on (180,330). Calling it
	 * again would shift everything a second time.
	 */
	public static final void positing()
	{
		Point center = maxObjPos.minus(minObjPos);
		center.x >>= 1;
		center.y >>= 1;

		Point currentCenter = mapEnd.minus(mapStart);
		currentCenter.x >>= 1;
		currentCenter.y >>= 1;
		
		mapDelta = currentCenter.minus(center);
		mapDelta.summThis(mapStart);
		mapDelta.x -= minObjPos.x;
		mapDelta.y -= minObjPos.y;
		
		cursor.gPosX += mapDelta.x + (gmCellSize>>1);
		cursor.gPosY += mapDelta.y + (gmCellSize>>1);
		
		for (int i = gmYumsterData.length-1; i >= 0; i--) {
			gmYumsterData[i].gPosX += mapDelta.x;
			gmYumsterData[i].gPosY += mapDelta.y;
		}

		for (int i = gmMapObjectData.length-1; i >= 0; i--) {
			gmMapObjectData[i].gPosX += mapDelta.x;
			gmMapObjectData[i].gPosY += mapDelta.y;
		}

	}

	/**
	 * Called on each tick with 40. It counts eating yumsters (state 3), handles the all-eating
	 * state and turns simultaneous eating into score.
	 */
	public static final void smUpdateScore(int dTime) {
		
		smTime.add(dTime);
		smEatYumCount.set(0);

		// The wave effect stops as soon as any yumster with gData[0] 33792 is not eating.
		if (gmWaveEffect != -1 && emEffect[gmWaveEffect].eStartEffect) {

			for (int i = gmYumsterData.length-1; i >= 0; i--) {
	
				if ( gmYumsterData[i].gData[0] == 33792
				  && gmYumsterData[i].gState != 3) {
					
					emStopEffect(gmWaveEffect);
					break;
				}
			}

		}

		for (int i = gmYumsterData.length-1; i >= 0; i--) {
			
			if (gmYumsterData[i].gState == 3) {

				smEatYumCount.add(1);

			}
		}

		// When everyone eats, flowers, text, sound and achievement type 7 fire once; they reset
		// when the count drops.
		if (smEatYumCount.get() == gmYumsterData.length) {
			
			if (!smEatAll) {
				smEatAll = true;
				for (int i = gmYumsterData.length-1; i >= 0; i--) {
					gmYumsterData[i].g_yum_flower_effect(true);
				}
				
				setText(2, Game.stringManager.getProperty("EAT_ALL"), 
						gvEatAllPos.x, gvEatAllPos.y, 
						true, 17);
				playSound(SOUND_BONUS_EAT_ALL, 0);
				amCheck(1, 7);
			}
		} else {

			if (smEatAll) {
				for (int i = gmYumsterData.length-1; i >= 0; i--) {
					gmYumsterData[i].g_yum_flower_effect(false);
				}
			}

			smEatAll = false;
		}

		// Points per eater rise steeply with the number of simultaneous eaters. Counts above 10
		// leave the previous value in place. Example with 3 eaters: 30 per yumster gives ((90 <<
		// 10) / 1000) * 40 = 3680 per tick.
		if (smEatYumCount.get() > 1) {
			
			switch(smEatYumCount.get())
			{
		
				case 2 	: smScorePerYum.set(10);
					break;
					
				case 3 	: smScorePerYum.set(30);
					break;
					
				case 4 	: smScorePerYum.set(50);
					break;
					
				case 5 	: smScorePerYum.set(100);
					break;
					
				case 6 	: smScorePerYum.set(200);
					break;
					
				case 7 	: smScorePerYum.set(700);
					break;
					
				case 8 	: smScorePerYum.set(1250);
					break;
					
				case 9 	: smScorePerYum.set(2000);
					break;
					
				case 10 : smScorePerYum.set(3000);
					break;
					
				default:
					break;
			}
			
			// per-tick score in 22.10 fixed point
			smScorePerTick.set(( ( smScorePerYum.get() * smEatYumCount.get() ) << 10) / 1000 * dTime );					
			
			// Once a second, a "+points" text rises over each eating yumster.
			if (smTime.get() > 1000) {
				for ( int i = gmYumsterData.length-1; i >= 0; i-- ) {
					if ( gmYumsterData[i].gState == 3 ) {
						setText( 2, "+" + smScorePerYum,
							gmYumsterData[i].gData[57],
							gmYumsterData[i].gData[58] 
								- (gmCellSize>>1),
							true, 20 );
						
					}
				}
				smTime.set(0);
			}
		} else {
			smScorePerTick.set(0);
			smTime.set(0);
		}

		if (smScorePerTick.get() > 0)
			smPreScore.add(smScorePerTick.get());
		else
			smPreScore.set(0);


		// Whole points move to the level score and the remainder is kept. From 3680, 3 points are
		// added and 608 stays; in the all-eating state the extra half adds 3680 >> 11 = 1 more.
		if (smPreScore.get() >= 1024) {
			if (!smEatAll)
				smLevelScore.add(smPreScore.get() >> 10);
			else
				smLevelScore.add((smPreScore.get() >> 10) +
						   (smPreScore.get() >> (10 + 1)));

			smPreScore.set(smPreScore.get()%1024);
		}
	}
	
	/**
	 * Computes the level coin result without changing smCoinCount: collected coins, plus free
	 * places, plus one per 1000 points, plus one per second under the best time. Example: 12
	 * coins, 44 free places, 23500 points and 25 s under best give 104.
	 */
	public static final Profile.XoredInt smCalcCoinCount() {
		
		Profile.XoredInt coin = new Profile.XoredInt(smCoinCount.get());

		coin.add(gvFoodPlaceCount - gvBusyFoodPlace);
		coin.add(smLevelScore.get()/1000);
		if (gvLevelTime < gvLevelBestTime) {
			int t = (int)(gvLevelBestTime-gvLevelTime);
			coin.add(t/1000);
		}

		return coin;		
	}

	/**
	 * Builds the static background once per level: ground tiles, then fixed objects, then the GUI
	 * frame pieces drawn into separate images. Those are made transparent with the mask colour the
	 * device reports. It also computes the score and coin text positions, the inner play box and
	 * the menu touch area.
	 */
	public static final void bbInit()
	{
		buffer = Image.createImage
			(ScreenCanvas.width, ScreenCanvas.height);

		if (Game.BACK_BUFFER)
			gameBuffer = Image.createImage
				(ScreenCanvas.width, ScreenCanvas.height);

		gBuffer = buffer.getGraphics();

		bbDrawGround(gBuffer);

		// Type 4 objects are baked with mode 1. Type 2 objects are baked too, unless the level has
		// the miner yumster; in that case bbDrawObjects draws them on each frame.
		for (int i = 0; i < gmMapObjectData.length; i++)
		{
			if (gmMapObjectData[i].gType == 4)
				gmMapObjectData[i].draw(gBuffer, 1);
			else if (!bbMiner
				&& gmMapObjectData[i].gType == 2)
				gmMapObjectData[i].draw(gBuffer, 0);
		}

			// read back how the device stores the mask colour
			Image img = Image.createImage(1, 1);

			gGuiBuffer = img.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0, 1, 1);
			int pixel[] = new int[1];
			img.getRGB(pixel, 0, 1, 0, 0, 1, 1);
			int maskColor = pixel[0];

			// Each GUI image starts filled with the mask colour so untouched areas become
			// transparent in prepareBack.
			guiBufferTop = Image.createImage
				(ScreenCanvas.width, 
				 Animation.getHeight(gmGroundPackId+2, 0)
				+Animation.getHeight(gmGroundPackId+5, 0));
			gGuiBuffer = guiBufferTop.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0,
					guiBufferTop.getWidth(), guiBufferTop.getHeight());

			int drawX = 0;
			int drawY = 0;
			int len   = 0;


			//Path drawing

			drawY += Animation.getHeight(gmGroundPackId+2, 0);
			// The path strip (+4 to +6) spans the full width just below the top piece.
			drawX =  0;
			drawTailedElement(gGuiBuffer, gmGroundPackId + 4, 
						gmGroundPackId + 5, gmGroundPackId + 6,
						drawX, drawY, ScreenCanvas.width);

			//Top drawing
			drawY = 0;
			// The left half of the top panel. drawTailedElement returns the end x, half the width,
			// which is where the right half starts.
			drawX+= drawTailedElement(gGuiBuffer, gmGroundPackId + 1, 
						gmGroundPackId + 2, gmGroundPackId + 3,
						drawX, drawY, ScreenCanvas.width>>1);

			// Icons are centred vertically on the top piece and raised by a further 1/16 of the
			// icon height. For example, a 40-pixel piece and a 24-pixel icon give y 20 - 12 - 1 =
			// 7.
			int pic = drawY;
			pic += (Animation.getHeight(gmGroundPackId+2, 0) >> 1);
			pic -= (Animation.getHeight(gmGroundPackId+9, 0)>>1);
			pic -= (Animation.getHeight(gmGroundPackId+9, 0)>>4);
			int iconX = Animation.getWidth(gmGroundPackId + 1, 0);
			Animation.drawFrame(gGuiBuffer, iconX, pic,
						gmGroundPackId + 11, 0, 0,
						4, 16);
			// A gap of one eighth of the icon width follows the icon; the score panel fills the
			// rest of the half up to the right cap.
			iconX += Animation.getWidth(gmGroundPackId + 11, 0) +
					(Animation.getWidth(gmGroundPackId + 11, 0) >> 3);
			len = (ScreenCanvas.width >> 1)
					- iconX - Animation.getWidth(gmGroundPackId + 3, 0);
			smScoreDrawX = iconX + (len>>1);
			smScoreDrawY = pic   + (Animation.getHeight(gmGroundPackId+9, 0)>>1);


			drawTailedElement(gGuiBuffer, gmGroundPackId + 8, 
						gmGroundPackId + 9, gmGroundPackId + 10,
						iconX, pic, len);


			drawTailedElement(gGuiBuffer, gmGroundPackId + 1, 
						gmGroundPackId + 2, gmGroundPackId + 3,
						drawX, drawY, ScreenCanvas.width>>1);

			iconX = drawX + Animation.getWidth(gmGroundPackId + 1, 0);
			// The second panel's icon differs between adventure (+13) and survival (+12) mode.
			if (!gmSurvivalMode) {
				Animation.drawFrame(gGuiBuffer, 
					   iconX, pic, 
						gmGroundPackId + 13, 0, 0, 4, 16);

			} else {
				Animation.drawFrame(gGuiBuffer, 
					   iconX, pic, 
					   gmGroundPackId + 12, 0, 0, 4, 16);
			}
			iconX += Animation.getWidth(gmGroundPackId + 11, 0) +
					(Animation.getWidth(gmGroundPackId + 11, 0) >> 3);
			len = ScreenCanvas.width - iconX - 
					Animation.getWidth(gmGroundPackId + 3, 0);

			smCoinDrawX = iconX + (len>>1);
			smCoinDrawY = pic   + (Animation.getHeight(gmGroundPackId+9, 0)>>1);

			drawTailedElement(gGuiBuffer, gmGroundPackId + 8, 
						gmGroundPackId + 9, gmGroundPackId + 10,
						iconX, pic, len);
		
			// Menu
			drawX = ScreenCanvas.width - 
					Animation.getWidth(gmGroundPackId + 28, 0);
			drawX = drawX >> 1;
			drawY = Animation.getHeight(gmGroundPackId+2, 0) >> 1;
			// The top menu button is drawn only for touch control.
			if (!Game.KEY_CONTROLL)
			Animation.drawFrame(gGuiBuffer, drawX, drawY,
						gmGroundPackId + 28, 0, 0,
						16, 4);

			guiBufferTop = GameDialog.prepareBack(guiBufferTop, maskColor);


		//Left side drawing
			drawX = 0;
			drawY = 0;

			// The left strip covers the screen height minus the bottom piece height; sx becomes
			// the widest of the four left pieces.
			len = (ScreenCanvas.height - drawY -
				Animation.getHeight(gmGroundPackId + 24, 0));

			pic = 0;
			int sx = 0;

			for (int li = 0; li < 4; li++) {
				if (Animation.getWidth(gmGroundPackId + 14 + li, 0) > sx)
					sx = Animation.getWidth(gmGroundPackId + 14 + li, 0);
			}
				
			guiBufferLeft = Image.createImage
				(sx, ScreenCanvas.height);
			gGuiBuffer	  = guiBufferLeft.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0,
					guiBufferLeft.getWidth(), guiBufferLeft.getHeight());

			// Left pieces +14 to +17 are stacked in turn until the height is covered. bbBugBoxX
			// ends up as the widest piece, the left edge of the play box.
			while (len > 0) {
				Animation.drawFrame(gGuiBuffer, drawX, drawY,
										gmGroundPackId+14+pic, 0, 0, 
										16, 4);

				len  -= Animation.getHeight(gmGroundPackId+14+pic, 0);
				drawY+= Animation.getHeight(gmGroundPackId+14+pic, 0);

				if (Animation.getWidth(gmGroundPackId+14+pic, 0) > bbBugBoxX)
					bbBugBoxX = Animation.getWidth(gmGroundPackId+14+pic, 0);
				
				pic++;
				if (pic == 4)
					pic = 0;
			}

			// The play box starts below the top panel.
			drawY = Animation.getHeight(gmGroundPackId+2, 0) +
					Animation.getHeight(gmGroundPackId+5, 0);
			bbBugBoxY = drawY;

			guiBufferLeft = GameDialog.prepareBack(guiBufferLeft, maskColor);

		//Right side drawing
			len = (ScreenCanvas.height - drawY -
				Animation.getHeight(gmGroundPackId + 25, 0));

			pic = 3;
			drawY = 0;

			// sx still holds the left maximum, so the right image is at least that wide.
			for (int li = pic; li >= 0; li--) {
				if (Animation.getWidth(gmGroundPackId + 18 + li, 0) > sx)
					sx = Animation.getWidth(gmGroundPackId + 18 + li, 0);
			}

			guiBufferRight = Image.createImage
				(sx, ScreenCanvas.height);
			gGuiBuffer	   = guiBufferRight.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0,
					guiBufferRight.getWidth(), guiBufferRight.getHeight());

			// Right pieces are cycled from +21 down to +18, right-aligned inside the image.
			while (len > 0) {
				Animation.drawFrame(gGuiBuffer,
					sx - Animation.getWidth(gmGroundPackId + 18 + pic, 0),
					drawY, gmGroundPackId + 18 + pic, 0, 0, 
					16, 4);
				
				len  -= Animation.getHeight(gmGroundPackId + 18 + pic, 0);
				drawY+= Animation.getHeight(gmGroundPackId + 18 + pic, 0);

				// bbBugBoxW tracks the largest screen width minus a piece width, then loses
				// bbBugBoxX to become the play box width.
				if (ScreenCanvas.width - 
					Animation.getWidth(gmGroundPackId + 14 + pic, 0)
					> bbBugBoxW)
					bbBugBoxW = ScreenCanvas.width -
								Animation.getWidth(gmGroundPackId + 14 + pic, 0); 

				pic--;
				if (pic < 0)
					pic = 3;
			}

			bbBugBoxW -= bbBugBoxX;
			
			guiBufferRight = GameDialog.prepareBack(guiBufferRight, maskColor);

		//Bottom drawing
			drawX = 0;
			len   = ScreenCanvas.width;

			guiBufferBottom = Image.createImage
				(len,
				Animation.getHeight(gmGroundPackId + 24, 0));
			gGuiBuffer = guiBufferBottom.getGraphics();
			gGuiBuffer.setColor(0xFF00FC);
			gGuiBuffer.fillRect(0, 0,
					guiBufferBottom.getWidth(), guiBufferBottom.getHeight());


			drawY = guiBufferBottom.getHeight() -
							 Animation.getHeight(gmGroundPackId + 22, 0);
			pic  = 0;

		 	// The bottom strip alternates pieces +22 and +23 across the width.
		 	while (len > 0) {
		 		Animation.drawFrame(gGuiBuffer, drawX, drawY,
		 					gmGroundPackId + 22 + pic, 0, 0, 16, 4);

		 		drawX += Animation.getWidth(gmGroundPackId + 22 + pic,  0);
		 		len   -= Animation.getWidth(gmGroundPackId + 22 + pic , 0);

		 		pic++;
		 		if (pic == 2)
		 			pic = 0;
			}

			drawY = ScreenCanvas.height - 
						Animation.getHeight(gmGroundPackId + 24, 0);
			// The play box ends above the bottom piece, so its height is that line minus
			// bbBugBoxY.
			bbBugBoxH = drawY; 

			bbBugBoxH -= bbBugBoxY;

			Animation.drawFrame(gGuiBuffer, 0, 0,
						gmGroundPackId + 24, 0, 0, 16, 4);

			guiMenuDrawY = drawY;
			guiMenuDrawX = ScreenCanvas.width - 
				Animation.getWidth(gmGroundPackId + 25, 0);

			if (lmGlobalSelected != 2)
				Animation.drawFrame(gGuiBuffer, guiMenuDrawX, 0, 
									gmGroundPackId + 25, 0, 0, 
									16, 4);
			
			guiBufferBottom = GameDialog.prepareBack(guiBufferBottom, maskColor);

			int bid = -1;
			// The menu touch area comes from the first bbox in group 2: width [2]-[0] and height
			// [5]-[1], measured from the bottom-right corner. Group 2 must exist, or bid stays -1.
			for (int i = 0; i < GObject.gBBoxName.length; i++)
				if (GObject.gBBoxName[i] == 2) {
					bid = i;
					break;
				}
			
			guiMenuBoxX = 
				ScreenCanvas.width - (GObject.gBBox[bid][0][2] -
									GObject.gBBox[bid][0][0]);
			guiMenuBoxY =
				ScreenCanvas.height - (GObject.gBBox[bid][0][5] -
									GObject.gBBox[bid][0][1]);
		// The GUI is baked into the static buffer, so a frame normally only needs to copy it.
		bbDrawGUI(gBuffer);


		// From here on, bbDrawObjects draws into gameBuffer and copies the static buffer into it
		// first.
		if (Game.BACK_BUFFER)
			gBuffer = gameBuffer.getGraphics();

		bbNeedRedraw = true;

		gc();
	}

	private static final void bbDrawGUI(Graphics g)
	{
		// With no type 6 object under the frame, all four pieces are drawn. Otherwise bbBugSide
		// picks the top panel (0) or the other three pieces (1), so the part over the object is
		// redrawn on top of it.
		if (!bbBugUnderGui) {
			g.drawImage(guiBufferTop, 0, 0, Graphics.TOP | Graphics.LEFT);
			g.drawImage(guiBufferLeft, 0, guiBufferTop.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(guiBufferRight, ScreenCanvas.width - guiBufferRight.getWidth(), 
					guiBufferTop.getHeight(), Graphics.TOP | Graphics.LEFT);
			g.drawImage(guiBufferBottom, 0, ScreenCanvas.height - guiBufferBottom.getHeight(),
					Graphics.TOP | Graphics.LEFT);

		} else {

			switch (bbBugSide) {

				case 0:
					g.drawImage(guiBufferTop, 0, 0, Graphics.TOP | Graphics.LEFT);
					break;

				case 1:
					g.drawImage(guiBufferLeft, 0, guiBufferTop.getHeight(), Graphics.TOP | Graphics.LEFT);
					g.drawImage(guiBufferRight, ScreenCanvas.width - guiBufferRight.getWidth(), 
							guiBufferTop.getHeight(), Graphics.TOP | Graphics.LEFT);
					g.drawImage(guiBufferBottom, 0, ScreenCanvas.height - guiBufferBottom.getHeight(), 
							Graphics.TOP | Graphics.LEFT);
					break;

				default:
					break;
			}

		}		
	}

	private static final void bbDrawGround(Graphics g)
	{
		// size is the side of the square frame grid of the ground pack; for example, 16 frames
		// give 4. Rows and columns are tiled from the bottom-right so they cover the whole screen.
		int size = Point.sqrt(Animation.getFrameCount(gmGroundPackId) << 10) >> 10;
		int gsize = Animation.getHeight(gmGroundPackId, 0);
		for (int i = ScreenCanvas.height / gsize; i >= 0; i--) {
			for (int j = ScreenCanvas.width / gsize; j >= 0; j--) {
				Animation.drawFrame(g, j*gsize, i*gsize, gmGroundPackId, 
								getNextGroundId(j, i, size), 0, 
								16, 4);
			}
		}
	}

	private static final void bbDrawObjects(Graphics g)
	{

		// Repaints the static buffer and back-marked objects only when asked, or on each frame
		// without a back buffer. With one, gameBuffer keeps the result between frames.
		if (bbNeedRedraw || !Game.BACK_BUFFER) {

			g.drawImage(buffer, 0, 0, Graphics.TOP | Graphics.LEFT);

			if (bbMiner) {
				for (int i = gmMapObjectData.length-1; i >= 0; i--) {
				
					GObject obj = gmMapObjectData[i];
					if (obj.gDrawToBack)
						switch (obj.gType) {
							case 2:
								obj.draw(g, 0);
								break;
	
							default:
								break;
						}
				}
			}

			for (int i = gmMapObjectData.length-1; i >= 0; i--) {
				GObject obj = gmMapObjectData[i];
				if (obj.gDrawToBack 
				&& obj.gType == 3) {
					

					if (obj.g_food_place_empty())
						obj.draw(g, 0);
					else
						obj.draw(g, 1);
				}
			}

			for (int i = gmYumsterData.length-1; i >= 0; i--) {
				GObject obj = gmYumsterData[i];
				if (obj.gDrawToBack)
					obj.draw(g, -1);
			}

			bbNeedRedraw = false;
		}
	}

	public static final void bbAddToBack(GObject obj)
	{
		// Without a back buffer, type 1 objects are never marked, because they must be drawn on
		// each frame. A mark that changes requests a repaint.
		if (!Game.BACK_BUFFER && obj.gType == 1)
			obj.gDrawToBack = false;
		else {
			if (obj.gDrawToBack) return;
			obj.gDrawToBack = true;
			bbNeedRedraw    = true;
		}
	}

	public static final void bbDelFromBack(GObject obj)
	{
		// Unmarking an object that is not marked does not request a repaint.
		if (!obj.gDrawToBack) return;
	
		obj.gDrawToBack = false;
		bbNeedRedraw = true;
	}

	private static final int getNextGroundId(int x, int y, int size)
	{
		int tileWCount;
		int tileHCount;
		tileWCount = tileHCount = size;

		// Frame id for the ground tile at grid (x, y): (y mod size) * size + (x mod size). For
		// example, size 4 gives tile (5, 6) frame 9. Both branches compute the same id for y below
		// size.
		int id = 0;

		if (y < tileHCount)
			id = y * tileWCount + x % tileWCount;
		else
			id = y % tileHCount * tileWCount + x % tileWCount;

		return id;

	}

	private static final int drawTailedElement(Graphics g, int idl, int idc, int idr, 
								int sx, int sy, int w)
	{
		// Draws a left cap, a right cap and middle tiles laid from both ends toward the centre so
		// they overlap there. For example, w 180, caps 10 and middle 16 give 10 middle tiles and 6
		// from each end. Returns the original sx plus w.
		int wl = Animation.getWidth(idl, 0);
		int wc = Animation.getWidth(idc, 0);
		int countC = (w - (wl << 1)) / wc;
		
		int r = sx + w - wl;

		Animation.drawFrame(g, sx, sy, idl, 0, 0, 
					4, 16);
		sx+=wl;

		// The right cap and the right-side middle tiles pass 8 (Graphics.RIGHT) instead of 4
		// (Graphics.LEFT), so their x is the right edge.
		Animation.drawFrame(g, r, sy, idr, 0, 0, 
					4, 16);

		// middle tiles are laid from both ends towards the centre
		int tilesCount = countC + 1;
		if (tilesCount % 2 == 0)
			tilesCount = tilesCount>>1;
		else 
			tilesCount = ++tilesCount >> 1;
		
		for (int j = 0; j < tilesCount; j++) {
			Animation.drawFrame(g, sx + j*wc, sy, idc, 0, 0, 
								4, 16);
			Animation.drawFrame(g, r - j*wc, sy, idc, 0, 0, 
							8, 16);
		}

		return (sx + w - wl);
	}

    public static final void yumEndEat(GObject lYum)
    {
        int i = 0;
        // Score for a finished meal is gData[74] * n * n * 50 for n collected food. Example: 2, 3
        // food gives 900. The double bonus multiplies it by four (3600), and the all-eating state
        // adds half (5400).
        int foodCount = gYumFoodList[lYum.gData[7]].size;
        int lScore = lYum.gData[74] * foodCount * 50 * foodCount;
		if (bmBonusActivate != null && bmBonusActivate[0])
		{
			lScore = lScore << 2;
		}

        if (smEatAll)
        {
            lScore += lScore >> 1;
            smLevelScore.add(lScore);
        }
        else
        {
            smLevelScore.add(lScore);
        }
        // Yumsters with gData[74] above 5 also give one coin per food.
        if (lYum.gData[74] > 5)
        {
            i = 1;
            smCoinCount.add(foodCount);
        }

        if (i == 0)
        {
            setText(2, "+" + lScore, lYum.gData[57] + (gmCellSize >> 1), lYum.gData[58] - (gmCellSize >> 1), true, 20);
        }
        else
        {
            setText(2, "+" + lScore + " +" + foodCount, lYum.gData[57] + (gmCellSize >> 1), lYum.gData[58] - (gmCellSize >> 1), true, 20);
        }

        Point p = lYum.g_yum_get_center();
        if (p != null)
        {
            // Combo texts: 4 to 5 food is nice, 6 to 8 is super, 9 or more is mega.
            if (foodCount >= 4 && foodCount <= 5)
            {
                setText(2, Game.stringManager.getProperty("NICE_COMBO"), p.x, p.y, true, 17);
                playSound(17, 0);
            }
            else if (foodCount >= 6 && foodCount <= 8)
            {
                setText(2, Game.stringManager.getProperty("SUPER_COMBO"), p.x, p.y, true, 17);
                playSound(17, 0);
            }
            else if (foodCount >= 9)
            {
                setText(2, Game.stringManager.getProperty("MEGA_COMBO"), p.x, p.y, true, 17);
                playSound(17, 0);
            }
        }
        // When the kind that set gvCommanderEat finishes, the delays of the eating yumsters go
        // back to 1.
        if (Core.gvCommanderEat && lYum.gData[0] == 0x8400)
        {
            Core.gvCommanderEat = false;
            for (i = gmYumsterData.length - 1; i >= 0; --i)
            {
                if (gmYumsterData[i].gState == 3)
                {
                    gmYumsterData[i].gAddAnim.customDelay = 1;
                    gmYumsterData[i].gAnim.customDelay = 1;
                }
            }
        }
        if (lYum.gData[0] == 0x7c00 && lYum.gData[84] == 1)
        {
            amCheck(foodCount, 12);
        }
        if (lYum.gData[84] == 1 && (lYum.gData[0] == 0x9c00 || lYum.gData[0] == 0x8800))
        {
            switch (lYum.gData[0])
            {
                default:
                {
                    break;
                }
                // Kind 0x8800 removes every countable food of the colour in its gData[1]. Each one
                // is worth 50, 100 with the double bonus, plus half while everyone eats. The total
                // is doubled again below when the double bonus is on. For example, 4 foods with
                // the bonus give 400, then 800.
                case 0x8800:
                {
                    lScore = 0;
                    for (i = fmFoodMap.length - 1; i >= 0; --i)
                    {
                        for (int m = fmFoodMap[i].length - 1; m >= 0; --m)
                        {
                            GObject food = fmFoodMap[i][m];
                            if (food != null && !food.g_food_place_empty() && food.gData[2] == 0
                                    && food.gData[0] == lYum.gData[1]
                                    && food.gData[54] != 1
                                    && food.gState != 7
                                    && food.gData[48] != 0
                                    && food.gData[55] != 1)
                            {
                                food.g_food_place_flush_remove(lYum.gData[57], lYum.gData[58]);
                                int lmpoints = 50;
								if (bmBonusActivate != null && bmBonusActivate[0])
								{
									lmpoints = 100;
								}
                                if (smEatAll)
                                {
                                    lmpoints += lmpoints >> 1;
                                }
                                lScore += lmpoints;
                                foodCount++;
                            }
                        }
                    }
                    if (lScore > 0)
                    {
                        playSound(SOUND_YUM_FLUSH_BANG, 0);
                    }
                    break;
                }
                case 0x9c00:
                {
                    // Kind 0x9c00 finds the cell of the first collected food, then blows away
                    // countable food in the 3x3 block around it, scoring it like the case above.
                    int flyFarmCount = 0;

                    gYumFoodList[lYum.gData[7]].endSearch();
                    GObject centerFood = gYumFoodList[lYum.gData[7]].getNextElement();
                    if (centerFood != null)
                    {
                        int m = 0;
                        boolean set = false;
                        for (i = fmFoodMap.length - 1; i >= 0; --i)
                        {
                            for (m = fmFoodMap[i].length - 1; m >= 0; --m)
                            {
                                if (fmFoodMap[i][m] != null
                                        && fmFoodMap[i][m].gUniqId == centerFood.gUniqId)
                                {
                                    set = true;
                                    break;
                                }
                            }
                            if (set == true)
                            {
                                break;
                            }
                        }

                        // 3x3 block of cells around the found food, wrapped at the map edges
                        int ifstart = i - 1;
                        int mfstart = m - 1;
                        int ifend = ifstart + 3;
                        int mfend = mfstart + 3;
                        lScore = 0;

                        for (int iv = ifstart; iv < ifend; iv++)
                        {
                            // bound clamps rows and columns to the board, so at an edge the same
                            // row or column is scanned twice. Cells already set to state 8 fail
                            // the check on the second pass.
                            int bi = bound(iv, fmFoodMap.length);
                            for (int mv = mfstart; mv < mfend; mv++)
                            {
                                int mf = bound(mv, fmFoodMap[bi].length);
                                if (fmFoodMap[bi][mf] != null
                                        && fmFoodMap[bi][mf].gUniqId != centerFood.gUniqId
                                        && !fmFoodMap[bi][mf].g_food_place_empty()
                                        && fmFoodMap[bi][mf].gState != 7
                                        && fmFoodMap[bi][mf].gState != 8
                                        && fmFoodMap[bi][mf].gData[31] != 1)
                                {
                                    flyFarmCount++;
                                    fmFoodMap[bi][mf].g_food_place_set_anim(2);
                                    fmFoodMap[bi][mf].g_food_place_set_state(8);
                                    emSetEffect(fmFoodMap[bi][mf].gEffect, 7, fmFoodMap[bi][mf].gData[16],
                                            fmFoodMap[bi][mf].gData[17], 0);
                                    fmFoodMap[bi][mf].gEffect.startEffect();
                                    int lmpoints = 50;
									if (bmBonusActivate != null && bmBonusActivate[0])
									{
										lmpoints = 100;
									}
                                    if (smEatAll)
                                    {
                                        lmpoints += lmpoints >> 1;
                                    }
                                    lScore += lmpoints;
                                }
                            }
                        }
                    }
                    if (lScore > 0)
                    {
                        playSound(SOUND_YUM_SAPPER_BANG, 0);
                    }
                    amCheck(flyFarmCount, 8);
                    amCheck(flyFarmCount, 11);
                    break;
                }
            }
            if (lScore != 0)
            {
				if (bmBonusActivate != null && bmBonusActivate[0])
				{
					lScore <<= 1;
				}
                smLevelScore.add(lScore);
                setText(2, "+" + lScore, lYum.gData[57], lYum.gData[58] - gmCellSize, true, 20);
            }
        }
        playSound(SOUND_YUM_FINISH_EAT, 0);
    }
    
    public static final void yumStartEat(GObject lYum)
    {
        // This kind makes the eating yumsters run with delay 0 and starts the wave effect over its
        // first food for 3500 ms. 0x8400 is 33792, the kind for which lmLoad reserves
        // gmWaveEffect.
        if (lYum.gData[0] == 0x8400 && lYum.gData[84] == 1)
        {
            Core.gvCommanderEat = true;
            for (int i = gmYumsterData.length - 1; i >= 0; --i)
            {
                if (gmYumsterData[i].gState == 3)
                {
                    gmYumsterData[i].gAddAnim.customDelay = 0;
                    gmYumsterData[i].gAnim.customDelay = 0;
                }
            }
            GObject firstFood = gYumFoodList[lYum.gData[7]].getElementAt(0, true);

            emEffect[gmWaveEffect].setEffect(firstFood.gPosX + (firstFood.gSizeX >> 1),
                                            firstFood.gPosY + (firstFood.gSizeY >> 1), 0, 3, null);
            emEffect[gmWaveEffect].setLifeTime(3500);
            emStartEffect(gmWaveEffect);
        }
        playSound(SOUND_YUM_START_EAT, 0);
    }

    public static final int setText(int f, String s, int x, int y, boolean b, int a)
    {
        int p;
        PopupText pText = null;
        // Takes the highest-indexed popup that is neither shown nor reserved and returns its
        // index, or -1 if none is free. With b set, the text floats away and fades over 1500 ms.
        for (p = gmPopupText.length - 1; p >= 0; --p)
        {
            if (!gmPopupText[p].ptShow && !gmPopupText[p].ptReserv)
            {
                pText = gmPopupText[p];
                break;
            }
        }
        if (pText != null)
        {
            pText.preparePopupText(s, f, x, y);
            if (b)
            {
                pText.prepareParticle(25, 1500);
                pText.ptAlpha = true;
                pText.ptAlphaData = FONT_ALPHA.length;
                pText.ptLifeTime = 1500;
            }
            pText.ptShow = true;
            pText.ptAnchor = a;
        }
        return p;
    }

    public static final void gameDraw(Graphics g)
    {
    }

    public static final void gameProcess()
    {
        // One 40 ms tick. While playing, it runs spawning, bonuses, cursor, objects, effects,
        // score, hints and belt, in that order. After a win it sweeps the board, then reports the
        // score and leaves. The key countdown, popups and the menu check run in both cases.
        lDefenceDly = PopupText.getRandomDelay();
        if (!lmEndLevel)
        {

            gvLevelTime += 40;
            fmProcess(40);
            bmProcess(40);

            cursor.process();
            // A touch in the bottom-right menu area opens the game menu later in this tick.
            if (Kbd.stilPressed && Kbd.stilPos.x >= guiMenuBoxX && Kbd.stilPos.y >= guiMenuBoxY)
            {
                gvCallGameMenu = true;
            }
            if (iiDEFENCE_PLUS == null)
            {
                initDefPlus();
            }
            for (int i = gmYumsterData.length - 1; i >= 0; --i)
            {
                gmYumsterData[i].process();
            }

            for (int i = gmMapObjectData.length - 1; i >= 0; --i)
            {
                gmMapObjectData[i].process();
            }
			if (bbBug)
			{
				for (int i = gmMapObjectData.length - 1; i >= 0; --i)
				{
					// A type 6 object with gData[24] 1 that reaches outside the play box makes
					// bbDrawGUI cover it: the top panel if it is above the box, the other pieces
					// otherwise. The flag is cleared, with a repaint, by a type 6 object found
					// inside the box.
					if (gmMapObjectData[i].gType == 6)
					{
						if (gmMapObjectData[i].gData[24] == 1
							&& (gmMapObjectData[i].gPosX < bbBugBoxX
							|| (gmMapObjectData[i].gPosX + gmMapObjectData[i].gData[21]) > (bbBugBoxX + bbBugBoxW)
							|| gmMapObjectData[i].gPosY < bbBugBoxY
							|| (gmMapObjectData[i].gPosY + gmMapObjectData[i].gData[22]) > (bbBugBoxY + bbBugBoxH)))
						{
							bbBugSide = gmMapObjectData[i].gPosY < bbBugBoxY ? 0 : 1;
							bbBugUnderGui = true;
							break;
						}
						if (bbBugUnderGui)
						{
							bbNeedRedraw = true;
						}
						bbBugUnderGui = false;
					}
				}
			}
            emProcess();

            smUpdateScore(40);
            if (!gmSurvivalMode)
            {
                hmProcess();
                tmProcess(40);
            }

            // The held yumster is dropped once it leaves state 2 while the cursor is in state 0.
            if (gCureYum != null && gCureYum.gState != 2 && cursor.gState == 0)
            {
                gCureYum = null;
                cursor.gState = 1;
            }
            if (gmSurvivalMode)
            {
                // The survival clocks advance 20 per 40 ms tick. Example: a 2000 ms spawn time
                // with Inc 102 loses 199 at each break, giving 1801.
                gvSurvivalBornTime += 20;
                gvSurvivalFreezeTime += 20;
                if (gvSurvivalBornTime > gvSurvivalBornBreak)
                {
                    gvSurvivalBornTime -= gvSurvivalBornBreak;
                    gvNewBornTime -= ((gvNewBornTime * gvSurvivalBornInc) >> 10);
                    if (gvNewBornTime < gvSurvivalBornMin)
                    {
                        gvNewBornTime = gvSurvivalBornMin;
                    }
                }
                if (gvSurvivalFreezeTime > gvSurvivalFreezeBreak)
                {
                    gvSurvivalFreezeTime -= gvSurvivalFreezeBreak;
                    gvFreezeTime -= ((gvFreezeTime * gvSurvivalFreezeInc) >> 10);
                    if (gvFreezeTime < gvSurvivalFreezeMin)
                    {
                        gvFreezeTime = gvSurvivalFreezeMin;
                    }
                }
                // The record text is set once, when the score first passes the continent's stored
                // survival score.
                if (!smNewSurvivalRecord && smLevelScore.get() > Profile.current.survivalLevelStat[Core.lmCureContinent][2].get())
                {
                    smNewSurvivalRecord = true;
                    smNewRecord = Game.stringManager.getProperty("NEW_RECORD");
                }
            }
            // Sorting each tick keeps map objects in painting order as they move.
            insertSort(gmMapObjectData);
            if (gmShowYum != null && cursor.gState != 2 && gmShowYum.gData[45] == 0 && gCureYum == null)
            {
                gmShowYum = null;
            }
        }
        else
        {
            lmTime += 40;
            if (iiDEFENCE_PLUS == null)
            {
                initDefPlus();
            }
            if (!gmSurvivalMode)
            {
                // Every 80 ms the sweep marks the next cell that is empty or has gData[31] 1 with
                // state 6, one cell per step, row by row.
                if (lmTime >= 80)
                {
                    lmTime = 0;
                    boolean set = false;
                    while (lmI < fmFoodMap.length)
                    {
                        while (lmJ < fmFoodMap[lmI].length)
                        {
                            if (fmFoodMap[lmI][lmJ] != null && (fmFoodMap[lmI][lmJ].g_food_place_empty()
                                    || fmFoodMap[lmI][lmJ].gData[31] == 1))
                            {
                                fmFoodMap[lmI][lmJ].g_food_place_set_state(6);
                                lmJ++;
                                set = true;
                                break;
                            }
                            lmJ++;
                        }
                        if (set)
                            break;
                        lmJ = 0;
                        lmI++;
                    }
                }
                // After the last row the adventure record is reported and dialog 4 opens; survival
                // waits SURVIVAL_WAIT_TIME and opens dialog 5.
                if (lmI == fmFoodMap.length)
                {
                    Profile.XoredInt record = Profile.current.gameRecords[0];
                    DGC.reportScore(record.get(), "com.dorredex.game.highscores.adventure");
                    GameDialog.initDialog(4);
                    Game.state = 7;
                }
            }
            else
            {
                if (lmTime > SURVIVAL_WAIT_TIME)
                {
                    Profile.XoredInt record = Profile.current.survivalRecords[1];
                    DGC.reportScore(record.get(), "com.dorredex.game.highscores.survival");
                    GameDialog.initDialog(5);
                    Game.state = 7;
                }
            }
            for (int i = gmYumsterData.length - 1; i >= 0; --i)
            {
                gmYumsterData[i].process();
            }

            for (int i = gmMapObjectData.length - 1; i >= 0; --i)
            {
                if (gmMapObjectData[i].gType == 3)
                {
                    gmMapObjectData[i].process();
                }
            }
            emProcess();
            textUpdate(160);
        }
        // For each key whose stored value is positive, the value drops by 50 and is written back
        // to StringManager.items. When it reaches 0 or less, the game goes to state 1 with dialog
        // 35 and the tick ends early.
        for (int i = 0; i < strDEFENCE_KEYS_REF.length; i++)
        {
            defenceParam = Game.stringManager.getProperty(strDEFENCE_KEYS_REF[i], Math.max(Math.abs(lDefenceDly), Main.currentGame.DEFENCE_PLUS_TIME >> 2));
            if (defenceParam > 0)
            {
                defenceParam -= 50;
                Main.strExitURL = Main.currentGame.strDefenceWapUrl;
                if (Game.DEBUG_DEFENCE && defenceParam < Game.l_DEBUG_DEFENCE_TimeToDefence)
                {
                    Game.l_DEBUG_DEFENCE_TimeToDefence = defenceParam > 0 ? defenceParam : 0;
                }
                if (defenceParam <= 0)
                {
                    Main.currentGame.bDEFENCE111 = true;
                    defenceParam = PopupText.getRandomDelay() >> 2;
                    Game.setState(1);
                    GameDialog.initDialog(35);
                    Kbd.releaseKeys();
                    return;
                }
                htDEFENCE_HT_REF.put(strDEFENCE_KEYS_REF[i], "" + defenceParam);
            }
        }
        for (int i = gmPopupText.length - 1; i >= 0; --i)
        {
            gmPopupText[i].updatePopupText(40);
        }
        if (Kbd.menu || gvCallGameMenu)
        {
            gvCallGameMenu = false;
            Game.state = 10;
            GameDialog.initDialog(1);
        }
        if (tmAllAddEffect != null)
        {
            tmAllAddEffect.updateEffect();
        }
        // When more time than the last entry of iiDEFENCE_PLUS has passed since the start time at
        // index 0, Main.currentGame is set to null.
        if (Math.abs(System.currentTimeMillis() - iiDEFENCE_PLUS[0]) > iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1])
        {
            Main.currentGame = null;
        }
    }

    private static void initDefPlus()
    {
        // The last entry starts at 104400000 and becomes DEFENCE_PLUS_TIME as soon as any key has
        // a positive value. The other entries are raised to at least DEFENCE_PLUS_TIME, then index
        // 0 is replaced by the current time in ms.
        iiDEFENCE_PLUS = new long[strDEFENCE_KEYS_REF.length];
        iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] = 104400000L;
        for (int i = 0; i < strDEFENCE_KEYS_REF.length - 1; i++)
        {
            iiDEFENCE_PLUS[i] = Game.stringManager.getProperty(strDEFENCE_KEYS_REF[i], Main.currentGame.DEFENCE_PLUS_TIME);
            if (iiDEFENCE_PLUS[i] > 0)
            {
                iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] = Main.currentGame.DEFENCE_PLUS_TIME;
            }
            iiDEFENCE_PLUS[i] = Math.max(iiDEFENCE_PLUS[i], Main.currentGame.DEFENCE_PLUS_TIME);
        }
        iiDEFENCE_PLUS[0] = System.currentTimeMillis();
        // Main.self.i1MoDefence is cleared when no key gave a positive value.
        if (iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] != Main.currentGame.DEFENCE_PLUS_TIME)
        {
            Main.self.i1MoDefence = 0;
        }
    }

    public static final void gameLayerDraw(Graphics g)
    {
		// Draws without the static-buffer logic. The layers are background, belt, object modes 0
		// to 2, GUI, effects except kinds 6 and 7, yumsters with the held one last, object mode 3,
		// then kinds 6 and 7, then popups.
		g.drawImage(buffer, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, Graphics.HCENTER | Graphics.VCENTER);
        if (!gmSurvivalMode)
        {
            tmDraw(g);
        }
        for (int i = gmMapObjectData.length - 1; i >= 0; --i)
        {
            gmMapObjectData[i].draw(g, 0);
        }

        for (int i = gmMapObjectData.length - 1; i >= 0; --i)
        {
            gmMapObjectData[i].draw(g, 1);
        }

        for (int i = gmMapObjectData.length - 1; i >= 0; --i)
        {
            if (gmMapObjectData[i].gType == 2)
            {
                gmMapObjectData[i].draw(g, 2);
            }
        }

        if (gmGUI != null)
        {
			for (int i = gmGUI.length - 1; i >= 0; --i)
			{
				gmGUI[i].draw(g, -1);
			}
        }

        for (int i = emEffect.length - 1; i >= 0; --i)
        {
            if ((emEffect[i].eType == 7 || emEffect[i].eType == 6))
            {
                continue;
            }
            emEffect[i].drawEffect(g);
        }

        for (int i = gmYumsterData.length - 1; i >= 0; --i)
        {
            if (gCureYum != null && gCureYum.gUniqId == gmYumsterData[i].gUniqId)
                continue;
            gmYumsterData[i].draw(g, -1);
        }
        if (gCureYum != null)
        {
            gCureYum.draw(g, -1);
        }
        for (int i = gmMapObjectData.length - 1; i >= 0; --i)
        {
            gmMapObjectData[i].draw(g, 3);
        }

        for (int i = 0; i < gmYumsterData.length; i++)
        {
            gmYumsterData[i].gEffect.drawEffect(g);
        }

        for (int i = gmMapObjectData.length -1; i >= 0; --i)
        {
            gmMapObjectData[i].drawCollide(g);
        }

        for (int i = gmYumsterData.length - 1; i >= 0; --i)
        {
            gmYumsterData[i].drawCollide(g);
        }


        for (int i = emEffect.length - 1; i >= 0; --i)
        {
            if (!(emEffect[i].eType == 7 || emEffect[i].eType == 6))
            {
                continue;
            }
            emEffect[i].drawEffect(g);
        }


        for (int i = gmPopupText.length - 1; i >= 0; --i)
        {
            gmPopupText[i].drawPopupText(g);
        }
    }
    
    /**
     * Returns the index of the object with the given id in the yumster (0), map object (1) or GUI
     * (2) array, or -1 if not found. takeFrom must be one of these three, since any other value
     * leaves data null.
     */
    public static int takeObjectById(int id, int takeFrom)
    {
        GObject[] data = null;
        switch (takeFrom)
        {
            case 0:
                data = gmYumsterData;
                break;
            case 1:
                data = gmMapObjectData;
                break;
            case 2:
                data = gmGUI;
                break;
        }

        for (int i = data.length - 1; i >= 0; i--)
        {
            if (id == data[i].gUniqId)
            {
                return i;
            }
        }
        return -1;
    }
    //Buffer stuff
    public static final void gameLayerDrawWithBuffer(Graphics g)
    {
        // Main draw path. It refreshes the background and back-marked objects, then draws moving
        // objects, effects, GUI, yumsters with the held one last, indicators, score texts and
        // popups on top.
        if (Game.BACK_BUFFER)
        {
            bbDrawObjects(gBuffer);
            g.drawImage(gameBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            bbDrawObjects(g);
        }

        // Normally the belt is drawn under the objects. When the GUI has to cover something, the
        // belt is drawn after the GUI further down instead; the slot 5 bonus keeps the normal
        // order.
        if (bbRainEffect == false && (bbBugUnderGui == false || bmBonusActivate != null && bmBonusActivate[5] == true))
        {
            if (gmSurvivalMode == false)
            {
                tmDraw(g);
            }
            else
            {
                if (smNewSurvivalRecord == true)
                {
                    PackFont.drawString(g, 2, smNewRecord, ScreenCanvas.width >> 1, tmTaskDrawY, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        for (int mapIt = gmMapObjectData.length - 1; mapIt >= 0; mapIt--)
        {
            if (gmMapObjectData[mapIt].gDrawToBack == false)
            {
                gmMapObjectData[mapIt].draw(g, 0);
            }
        }
        for (int mapIt = gmMapObjectData.length - 1; mapIt >= 0; mapIt--)
        {
            if (gmMapObjectData[mapIt].gType == 2)
            {
                gmMapObjectData[mapIt].draw(g, 2);
            }
        }
        for (int mapIt = gmMapObjectData.length - 1; mapIt >= 0; mapIt--)
        {
            if (gmMapObjectData[mapIt].gDrawToBack == false)
            {
                gmMapObjectData[mapIt].draw(g, 1);
            }
            else
            {
                // Back-marked food places still get their live effect and extra animation drawn
                // each frame; the static part comes from the buffer.
                if (gmMapObjectData[mapIt].gType == 3 && gmMapObjectData[mapIt].gState != 7)
                {
                    if (gmMapObjectData[mapIt].gEffect.eType == 5 || gmMapObjectData[mapIt].gEffect.eType == 6)
                    {
                        gmMapObjectData[mapIt].gEffect.drawEffect(g);
                    }
                    if (gmMapObjectData[mapIt].gData[5] == 1)
                    {
                        gmMapObjectData[mapIt].gAddAnim.draw(g, gmMapObjectData[mapIt].gData[6], gmMapObjectData[mapIt].gData[7]);
                    }
                }
                else if (gmMapObjectData[mapIt].gType == 4 && gmMapObjectData[mapIt].anim == true)
                {
                    gmMapObjectData[mapIt].draw(g, 1);
                }
            }
        }
        for (int effIt = emEffect.length - 1; effIt >= 0; effIt--)
        {
            if (emEffect[effIt].eType != 6)
            {
                emEffect[effIt].drawEffect(g);
            }
        }

        if (bbRainEffect == true || (bbBugUnderGui == true && (bmBonusActivate == null || bmBonusActivate[5] == false)))
        {
            bbDrawGUI(g);

            if (gmSurvivalMode == false)
            {
                tmDraw(g);
            }
            else
            {
                if (smNewSurvivalRecord == true)
                {
                    PackFont.drawString(g, 2, smNewRecord, ScreenCanvas.width >> 1, tmTaskDrawY, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        if (gmShowYum != null)
        {
            // The icon frame is the shown yumster's gData[1] minus 1. The food count beside it
            // appears only under key control while the yumster is held.
            Animation.drawFrame(g, gmSYHX, gmSYHY, 1125, gmShowYum.gData[1] - 1, 0, Graphics.TOP, 4);
            if (gmShowYum.gState == 2 && gYumFoodList[gmShowYum.gData[7]].size != 0 && Game.KEY_CONTROLL)
            {
                PackFont.drawString(g, 1, "" + gYumFoodList[gmShowYum.gData[7]].size, gmSYTX, gmSYTY, Graphics.LEFT | Graphics.BASELINE);
            }
        }
        if (gmGUI != null)
        {
            for (int guiIt = gmGUI.length - 1; guiIt >= 0; guiIt--)
            {
                gmGUI[guiIt].draw(g, -1);
            }
        }
        for (int yumIt = gmYumsterData.length - 1; yumIt >= 0; yumIt--)
        {
            if ((gCureYum == null || gCureYum.gUniqId != gmYumsterData[yumIt].gUniqId) && gmYumsterData[yumIt].gState == 3)
            {
                gmYumsterData[yumIt].draw(g, -1);
            }
        }
        for (int yumIt = gmYumsterData.length - 1; yumIt >= 0; yumIt--)
        {
            if ((gCureYum == null || gCureYum.gUniqId != gmYumsterData[yumIt].gUniqId) && gmYumsterData[yumIt].gState != 3)
            {
                gmYumsterData[yumIt].draw(g, -1);
            }
        }
        if (gCureYum != null)
        {
            gCureYum.draw(g, -1);
        }
        // In touch mode a number above the held yumster shows how much food it has collected. "!"
        // appears when it collides with something other than a type 2 object, or, for kind 31744
        // with gData[84] 1, with anything.
        if (gmShowYum != null && Game.KEY_CONTROLL == false && gmShowYum.gState == 2)
        {
            Point p = gYumNSpline[gmShowYum.gData[7]].dpv.array[0];
            if (gmShowYum.gData[0] == 31744 && gmShowYum.gData[84] == 1 && gYumCollideList[gmShowYum.gData[7]].size != 0)
            {
                PackFont.drawString(g, 5, "!", p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
            }
            else
            {
                if (gYumFoodList[gmShowYum.gData[7]].size != 0)
                {
                    PackFont.drawString(g, 5, "" + gYumFoodList[gmShowYum.gData[7]].size, p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
                }
                else
                {
                    if (gYumCollideList[gmShowYum.gData[7]].size != 0 && gYumCollideList[gmShowYum.gData[7]].getElementAt(0, true).gType != 2)
                    {
                        PackFont.drawString(g, 5, "!", p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
                    }
                }
            }
        }
        for (int mapIt = gmMapObjectData.length - 1; mapIt >= 0; mapIt--)
        {
            if (gmMapObjectData[mapIt].gDrawToBack == false)
            {
                gmMapObjectData[mapIt].draw(g, 3);
            }
        }
        for (int yumIt = 0; yumIt < gmYumsterData.length; yumIt++)
        {
            gmYumsterData[yumIt].gEffect.drawEffect(g);
        }


        for (int colIt = gmMapObjectData.length - 1; colIt >= 0; colIt--)
        {
            gmMapObjectData[colIt].drawCollide(g);
        }
        for (int colIt = gmYumsterData.length - 1; colIt >= 0; colIt--)
        {
            gmYumsterData[colIt].drawCollide(g);
        }
        for (int effIt = emEffect.length - 1; effIt >= 0; effIt--)
        {
            if (emEffect[effIt].eType == 6)
            {
                emEffect[effIt].drawEffect(g);
            }
        }


        PackFont.drawString(g, 2, smOut + smLevelScore, smScoreDrawX, smScoreDrawY, Graphics.BASELINE | Graphics.HCENTER);
        if (gmSurvivalMode == false)
        {
            PackFont.drawString(g, 2, smOut + smCoinCount, smCoinDrawX, smCoinDrawY, Graphics.BASELINE | Graphics.HCENTER);
        }
        else
        {
            // Survival shows the elapsed time in place of the coin count.
            smOut = getTime(gvLevelTime, smOut);
            PackFont.drawString(g, 2, smOut, smCoinDrawX, smCoinDrawY, Graphics.BASELINE | Graphics.HCENTER);
            smOut = "";
        }
        for (int poptIt = gmPopupText.length - 1; poptIt >= 0; poptIt--)
        {
            gmPopupText[poptIt].drawPopupText(g);
        }
        if (lmEndLevel == true && lmJumpText != null && lmJumpText[0] != null)
        {
            for (int lmIt = 0; lmIt < lmJumpText.length; lmIt++)
            {
                PackFont.drawString(g, 3, "" + lmEndLevelStr.charAt(lmIt), lmJumpText[lmIt].x, lmJumpText[lmIt].y, Graphics.BASELINE | Graphics.LEFT);
            }
        }
        if (Game.KEY_CONTROLL)
        {
            cursor.draw(g, -1);
        }
    }

    public static final void runPackManager(int programm, int performance)
    {
        // Stops sounds, then runs pack program 0 (level), 2 (world map) or 3 (achievement room).
        // Performance values other than 0 do nothing.
        stopSound(true);
        switch (performance)
        {
            case 0:
                pmHighPerformance(programm);
                break;
        }
    }
    /// Pack Manager core
    private static void pmHighPerformance(int programm)
    {
        // Program 0 loads the level's packs and builds the level screen; 2 and 3 swap to the map
        // and achievement packs. Game.loadPercent gives each load its share of the progress bar.
        byte[] colorPal = null;
        boolean load;
        switch (programm)
        {
            case 0:
                int procs, cure;
                Animation.freeData(14);
                lmInit = load = false;
                Animation.freeData(3);
                procs = 30;
                // The 30 percent share is split evenly over the needed packs, so pmNeedPacks must
                // not be empty.
                cure = procs / pmNeedPacks.length;
                if (gmNeedPacks != null)
                {
                    byte[] tPacks = new byte[pmNeedPacks.length];
                    System.arraycopy(pmNeedPacks, 0, tPacks, 0, tPacks.length);
                    // Each pack still loaded from the previous level is freed unless the new level
                    // lists it. A listed pack is marked -1 in the copy so it is not loaded again.
                    for (int i = gmNeedPacks.length - 1; i >= 0; i--)
                    {
                        if (Animation.animationData[gmNeedPacks[i]] != null)
                        {
                            int j = tPacks.length - 1;
                            for (; j >= 0; j--)
                            {
                                if (gmNeedPacks[i] == tPacks[j])
                                {
                                    load = true;
                                    break;
                                }
                            }
                            if (load == false)
                            {
                                Animation.freeData(gmNeedPacks[i]);
                            }
                            else
                            {
                                tPacks[j] = -1;
                            }
                            load = false;
                        }
                    }
                    for (int i = tPacks.length - 1; i >= 0; i--)
                    {
                        if (tPacks[i] != -1)
                        {
                            Game.loadPercent = cure;
                            Animation.init("/anims", tPacks[i], null);
                            gc();
                        }
                    }
                    tPacks = null;
                }
                else
                {
                    for (int i = pmNeedPacks.length - 1; i >= 0; i--)
                    {
                        Game.loadPercent = cure;
                        Animation.init("/anims", pmNeedPacks[i], null);
                        gc();
                    }
                }

                gmNeedPacks = pmNeedPacks;
                // Order matters: fmInit indexes raw coordinates, loadInterface creates the cursor
                // and map rectangle, positing needs both, and bbInit draws the positioned objects.
                // A replay does these steps in lmLoad instead.
                if (lmRestartLevel == false)
                {
                    PhysicalEngine.startPEngine(0, 0, ScreenCanvas.width, ScreenCanvas.height, Animation.getHeight(gmGroundPackId, 0));
                    fmInit(gmMapObjectData);
                    loadInterface();

                    positing();

                    bbInit();
                }

                // pack 38 is reloaded only when its loaded palette differs from the wanted one
                int pm_interator = 0;
                // Counts how many wanted colours the loaded palette holds. Pack 38 is kept only
                // when it holds every wanted colour and at most one extra. For example, wanted
                // {3,5} with loaded {3,5,7} is kept, while {3,5,7,9} is reloaded.
                boolean load_flag = true;

                int t_length;
                if (Animation.animationData[38] != null)
                {
                    if (Animation.colorPalette[38] != null)
                    {
                        t_length = Animation.colorPalette[38].length;
                        if (t_length >= pmColorPalette.length)
                        {
                            for (int i = pmColorPalette.length - 1; i >= 0; i--)
                            {
                                for (int j = t_length - 1; j >= 0; j--)
                                {
                                    if (pmColorPalette[i] == Animation.colorPalette[38][j])
                                    {
                                        pm_interator++;
                                        break;
                                    }
                                }
                            }
                            if (t_length - pm_interator > 1 || pm_interator != pmColorPalette.length)
                            {
                                load_flag = true;
                            }
                            else
                            {
                                load_flag = false;
                            }
                        }
                        else
                        {
                            load_flag = true;
                        }
                    }
                }

                Animation.freeData(2);
                colorPal = new byte[2];
                colorPal[1] = (byte) C_ALPHA;
                colorPal[0] = (byte) 0;

                // Packs 29 and 24 are reloaded with pack 38, using the task colours and the
                // two-entry alpha palette.
                if (load_flag == true)
                {
                    Animation.freeData(29);
                    Animation.freeData(38);
                    Animation.freeData(24);
                    gc();
                    Game.loadPercent = 40;
                    Animation.init("/anims", 38, pmColorPalette);
                    gc();
                    Game.loadPercent = 10;
                    Animation.init("/anims", 29, tmTaskColor);
                    gc();
                    Game.loadPercent = 10;
                    Animation.init("/anims", 24, colorPal);
                }

                if (pmAbilityPalette != null)
                {
                    // The ability pack gets the ability palette with 6 subtracted from each entry.
                    byte[] abilityEffectArr = new byte[pmAbilityPalette.length];
                    for (int iach = 0; iach < pmAbilityPalette.length; iach++)
                    {
                        abilityEffectArr[iach] = (byte) (pmAbilityPalette[iach] - 6);
                    }
                    Animation.init("/anims", 2, abilityEffectArr);
                }

                load = false;

                // pack 32 gets the alpha palette when a ghost yumster is on the level
                for (int i = gmYumsterData.length - 1; i >= 0; i--)
                {
                    // A yumster with gData[0] 35840 makes pack 32 load with the alpha palette;
                    // otherwise pack 32 loads plain, and only when it is absent.
                    if (gmYumsterData[i].gData[0] == 35840)
                    {
                        load = true;
                        break;
                    }
                }

                if (load == true)
                {
                    Animation.freeData(32);
                    Game.loadPercent = 10;
                    Animation.init("/anims", 32, colorPal);
                }
                else
                {
                    if (Animation.animationData[32] == null)
                    {
                        Game.loadPercent = 10;
                        Animation.init("/anims", 32, null);
                    }
                }
                Game.loadPercent = -1;
                Game.curePercent = 0;
                break;
            case 2:
                // World map screen: its pack 14 loads only when not already present.
                Game.loadPercent = 0;
                Game.redrawScreen();
                Animation.freeData(3);
                Animation.freeExtData();
                if (Animation.animationData[14] == null)
                {
                    Game.loadPercent = 100;
                    Animation.init("/anims", 14, null);
                }
                Game.loadPercent = -1;
                Game.curePercent = 0;
                break;
            case 3:
                // Achievement room: map pack 14 is freed and pack 3 loads when absent.
                Animation.freeData(14);
                lmInit = false;
                Animation.freeExtData();
                if (Animation.animationData[3] == null)
                {
                    Game.loadPercent = 100;
                    Animation.init("/anims", 3, null);
                }
                Game.loadPercent = -1;
                Game.curePercent = 0;
                break;
        }
    }
    public static void tmInit()
    {
        // Sets up the belt for adventure mode. It measures the element size, belt ends and
        // progress bar, fills the 20-element pool, builds the first task queue and places the
        // starting elements. It needs tmLevelTask and tmTaskSize from lmReadInfo.
        tmLastOffset = 0;
        tmAllAdd = false;
        tmCureCoinFrame = 0;
        tmCoinDelay = Animation.delays[1][9][0];
        tmCureCoinDelay = 0;
        tmOneTaskSize = 40;
        short[] box = getBBox(25, -1);
        tmOneTaskSize = box[2] - box[0];

        box = getBBox(1, gmGroundPackId + 4);
        tmTaskDrawY = Animation.getHeight(gmGroundPackId + 2, 0) + box[1];

        tmTaskStartX = Animation.getWidth(gmGroundPackId + 7, 0);
        tmTaskWallX = ScreenCanvas.width - tmTaskStartX;
        // Speed scale is the belt length over 434 with 10 fraction bits. For example, a 480 screen
        // with a 20-pixel gate gives (440 << 10) / 434 = 1038. Screens narrower than 360 use 1024.
        tmTaskSpeedCoeff = ((tmTaskWallX - tmTaskStartX) << 10) / 434;
        if (ScreenCanvas.width < 360)
        {
            tmTaskSpeedCoeff = 1024;
        }
        tmCoinAnimLen = Animation.getFrameCount(1033);
        tmTaskConv = new GObject[20];
        for (int tcIt = 19; tcIt >= 0; tcIt--)
        {
            tmTaskConv[tcIt] = new GObject(-1, 0, 0, tmOneTaskSize, 0, 0, 5);
            tmTaskConv[tcIt].init();
        }
        // The level must have at least one task, because the total divides the progress width
        // below.
        int allTaskSize = tmCalcTaskLength();

        tmProgressCureX = box[2] + Animation.getWidth(1102, 0);
        tmProgressCureY = box[3] + Animation.getHeight(gmGroundPackId + 2, 0);
        int w = ScreenCanvas.width - (box[2] << 1);
        tmProgressWidth = w - (Animation.getWidth(1102, 0) << 1);
        tmProgressBarHeight = Animation.getHeight(1103, 0);
        tmProgressBarWidth = Animation.getWidth(1103, 0);
        tmProgressBarLeftWidth = Animation.getWidth(1102, 0);
        // Example: bar width 400, cap 10 and 30 task food give (390 << 10) / 30 = 13312, about 13
        // pixels per food.
        tmEatedCoeff = ((w - tmProgressBarLeftWidth) << 10) / allTaskSize;
        tmProgress = 0;
        tmProgressAdd = 0;
        tmTopHeight = Animation.getHeight(gmGroundPackId + 2, 0);
        tmFillTaskTurn();
        tmFillStartTask();
        tmAllAddEffect = new Effect();
        emSetEffect(tmAllAddEffect, 16, ScreenCanvas.width >> 1, tmTaskDrawY, 0);
    }

    public static void tmDraw(Graphics g)
    {
        // Draws the belt elements, then the gate over the belt start when the first element has
        // not passed the progress bar or while slot 3 runs. Last comes the progress bar.
        tmTaskList.endSearch();
        tmAllAddEffect.drawEffect(g);
        GObject food;
        for (int tmIt = tmTaskList.size - 1; tmIt >= 0; tmIt--)
        {
            food = tmTaskList.getElementAt(tmIt, true);
            food.draw(g, -1);
        }
        if (bmBonusActivate == null || bmBonusActivate[3] == false)
        {
            food = tmTaskList.getNextElement();
            if (food != null)
            {
                if ((food.gPosX >> 10) < tmProgressCureX)
                {
                    Animation.drawFrame(g, 0, tmTopHeight, gmGroundPackId + 7, 0, 0, Graphics.TOP, 4);
                }
            }
        }
        else
        {
            Animation.drawFrame(g, 0, tmTopHeight, gmGroundPackId + 7, 0, 0, Graphics.TOP, 4);
        }
        int progressCount;
        // The bar is tiled from frame 1103 and the last tile is clipped. For example, 50 pixels
        // with 12-pixel tiles give 4 full tiles and 2 pixels of a fifth. The end cap appears after
        // a win.
        if (tmProgressAdd != 0)
        {
            Animation.drawFrame(g, tmProgressCureX - tmProgressBarLeftWidth, tmProgressCureY, 1102, 0, 0, Graphics.TOP, 4);
            int w = Animation.getWidth(1103, 0);
            progressCount = tmProgressAdd / w;
            int offset = progressCount * w;
            if (progressCount != 0)
            {
                for (int i = 0; i < progressCount; i++)
                {
                    Animation.drawFrame(g, tmProgressCureX + i * w, tmProgressCureY, 1103, 0, 0, Graphics.TOP, 4);
                }
            }
            g.setClip(tmProgressCureX + offset, tmProgressCureY, tmProgressAdd - offset, tmProgressBarHeight);
            Animation.drawFrame(g, tmProgressCureX + offset, tmProgressCureY, 1103, 0, 0, Graphics.TOP, 4);
            g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);

            if (lmEndLevel == true)
            {
                Animation.drawFrame(g, tmProgressCureX + tmProgressAdd, tmProgressCureY, 1104, 0, 0, Graphics.TOP, 4);
            }
        }
    }

    public static void tmProcess(int dTime) {
        // Moves the belt for one tick. Speed goes from tmTaskSpeed toward tmMinTaskSpeed as the
        // share of eating yumsters goes from 0 to 1024. A short belt runs at full speed, slot 3
        // reverses it and slot 2 stops it.
        int coeff = (smEatYumCount.get() << 10) / gmYumsterData.length;
        int speed = getIntervalValue(coeff, 0, 1024, tmTaskSpeed, tmMinTaskSpeed);
        int size = 0;
        GObject cureFood;
        tmTaskList.endSearch();

        while ((cureFood = tmTaskList.getNextElement()) != null) {
            if (cureFood.gState == 1) {
                ++size;
            }
        }

        if (tmTaskList.size <= tmMaxSpeedCount) {
            speed = tmTaskSpeed << 10;
        }

        tmTaskClick();
        tmMovableTask();
        if (++tmCureCoinDelay >= tmCoinDelay) {
            tmCureCoinDelay = 0;
            if (++tmCureCoinFrame >= tmCoinAnimLen) {
                tmCureCoinFrame = 0;
            }
        }

        if (bmBonusActivate != null && bmBonusActivate[3]) {
            speed = -tmTaskSpeed << 10;
        }

        speed = Point.mulFP(speed, tmTaskSpeedCoeff);
        // offset is pixels per tick with 10 fraction bits. For example, speed 6 per minute at
        // scale 1024 and size 40 gives 40 * 6144 / 60000 = 4 per ms, or 160 per tick, about 0.16
        // pixels.
        int offset = tmOneTaskSize * speed / 60000;
        offset *= dTime;
        if (bmBonusActivate != null && bmBonusActivate[2]) {
            offset = 0;
        }

        // step used to close gaps left by removed tasks
        int moveOffset = 3036;
        tmTaskList.endSearch();
        cureFood = tmTaskList.getNextElement();
        if (cureFood != null) {
            tmTaskList.endSearch();
            tmLastOffset = cureFood.gPosX;
            // A new element enters once the first element is more than two gate widths from the
            // left edge and is not closing a gap.
            if ((cureFood.gPosX >> 10) - tmTaskStartX > tmTaskStartX && cureFood.gData[7] == 0) {
                tmSetNextTaskFood();
            }

            GObject prevFood = null;

            while ((cureFood = tmTaskList.getNextElement()) != null) {
                // Elements touching their left neighbour move together. An element with a gap
                // (gData[7] above 0) steps left by moveOffset until it sits one width after its
                // neighbour, and its gap is then cleared.
                if (cureFood.gData[7] == 0 && (prevFood == null || cureFood.gPosX == prevFood.gPosX + (tmOneTaskSize << 10))) {
                    cureFood.gPosX += offset;
                } else if (prevFood != null) {
                    if ((cureFood.gPosX -= moveOffset) < prevFood.gPosX + (tmOneTaskSize << 10)) {
                        cureFood.gPosX = prevFood.gPosX + (tmOneTaskSize << 10);
                        cureFood.gData[7] = 0;
                    } else {
                        cureFood.gData[7] = cureFood.gPosX + moveOffset - (prevFood.gPosX + (tmOneTaskSize << 10));
                        if (cureFood.gData[7] < 0) {
                            cureFood.gData[7] = 0;
                        }
                    }
                } else {
                    cureFood.gData[7] -= moveOffset;
                    if (cureFood.gData[7] < 0) {
                        cureFood.gData[7] = 0;
                    }

                    cureFood.gPosX -= moveOffset;
                }

                prevFood = cureFood;
                cureFood.gEffect.updateEffect();
            }

            // The element at the wall end is kicked once its end passes the wall. An empty belt
            // gets a new element while tasks remain; when none remain, the all-added effect
            // starts.
            if ((cureFood = tmTaskList.getLastElement(false)) != null && cureFood.g_ce_get_end_pos() > tmTaskWallX) {
                tmKickFood();
            }
        } else if (tmCalcTaskLength() > 0) {
            tmSetNextTaskFood();
        } else if (!tmAllAddEffect.eStartEffect) {
            tmAllAdd = true;
            tmAllAddEffect.startEffect();
        }

        tmLastOffset += offset;
        // The level is won when every task is on the belt and the belt is empty or has no elements
        // in state 1. Coins still on the belt are collected first.
        if (tmAllAdd && (tmTaskList.size == 0 || size == 0)) {
            tmTaskList.endSearch();

            while ((cureFood = tmTaskList.getNextElement()) != null) {
                if (cureFood.gState == 2) {
                    smCoinCount.add(cureFood.gData[0]);
                }
            }

            tmTaskList.removeAll();
            lmEnd(0, false);
        }
    }

    public static void tmMovableTask() {
        GObject cureFood;
        tmTaskList.endSearch();
        // Elements in state 3 are told to disappear. Free elements (state 0) are then removed, and
        // each later element gets the total width removed before it as its gap in gData[7].
        if (tmTaskList.size != 0) {
            while ((cureFood = tmTaskList.getNextElement()) != null) {
                if (cureFood.gState == 3) {
                    cureFood.g_ce_state_disapear();
                }
            }

            tmTaskList.endSearch();
            int offset = 0;

            while ((cureFood = tmTaskList.getNextElement()) != null) {
                if (cureFood.gState == 0) {
                    offset += tmOneTaskSize << 10;
                    tmTaskList.removeAccessElement();
                } else if (offset != 0) {
                    cureFood.gData[7] = offset;
                }
            }

        }
    }

    public static void tmTaskClick() {
        // Reacts to a touch on the belt band, or the soft key under key control, by collecting the
        // touched coin and every coin next to it.
        if ((Kbd.stilPressed || Kbd.softLeft) &&
                (Game.KEY_CONTROLL ||
                        Kbd.stilPos.y <= tmTaskDrawY + tmOneTaskSize &&
                                Kbd.stilPos.y >= tmTaskDrawY - tmOneTaskSize &&
                                Kbd.stilPos.x >= tmTaskStartX &&
                                Kbd.stilPos.x <= tmTaskWallX) &&
                tmTaskList.size != 0) {
            GObject cureFood;
            int pos = 0;
            tmTaskList.endSearch();
            if (!Game.KEY_CONTROLL) {
                // coins have a wider touch area than food tasks
                while ((cureFood = tmTaskList.getNextElement()) != null &&
                        (cureFood.gState != 2 ?
                                (Kbd.stilPos.x <= cureFood.gPosX >> 10 ||
                                        Kbd.stilPos.x >= (cureFood.gPosX >> 10) + tmOneTaskSize) :
                                (Kbd.stilPos.x <= (cureFood.gPosX >> 10) - (tmOneTaskSize >> 1) ||
                                        Kbd.stilPos.x >= (cureFood.gPosX >> 10) + tmOneTaskSize + (tmOneTaskSize >> 1)))) {
                    ++pos;
                }
            } else {
                while ((cureFood = tmTaskList.getNextElement()) != null &&
                        cureFood.gState != 2) {
                    ++pos;
                }

            }

            if (cureFood != null && cureFood.gState == 2) {
                playSound(SOUND_COLLECT_COIN, 0);
                cureFood.g_ce_set_state(3);
                smCoinCount.add(cureFood.gData[0]);

                // Adjacent coins after the hit are collected, and then the do-while walks back
                // from pos to collect those before it.
                while ((cureFood = tmTaskList.getNextElement()) != null &&
                        cureFood.gState == 2) {
                    smCoinCount.add(cureFood.gData[0]);
                    cureFood.g_ce_set_state(3);
                }

                do {
                    cureFood = tmTaskList.getElementAt(--pos, true);
                    if (cureFood == null || cureFood.gState != 2) {
                        break;
                    }

                    smCoinCount.add(cureFood.gData[0]);
                    cureFood.g_ce_set_state(3);
                } while (true);
            }
        }
    }

    public static void tmFillStartTask() {
        // Lays out the starting elements from right to left. For example, 3 elements of width 40
        // after a 20-pixel gate sit at x 100, 60 and 20.
        int posX = (tmStartCount - 1) * tmOneTaskSize + tmTaskStartX;

        for (int i = 0; i < tmStartCount; ++i) {
            if (tmSetNextTaskFood(tmTaskConv[i])) {
                tmCureTaskSize[tmTaskConv[i].gData[2]] = (byte) (tmCureTaskSize[tmTaskConv[i].gData[2]] + tmTaskConv[i].gData[1]);
                tmTaskConv[i].g_ce_set_xy(posX << 10, tmTaskDrawY << 10);
                tmTaskList.add(tmTaskConv[i]);
                posX -= tmOneTaskSize;
            }
        }

        if (tmCalcTaskLength() <= 0) {
            tmAllAdd = true;
        }

    }

    public static boolean tmSetNextTaskFood() {
        // Takes a free pool element and fills it with the next task. It is placed one width before
        // the current first element, or at the belt start on an empty belt. When nothing is left
        // to add, it marks all added and starts the effect.
        boolean result = false;
        boolean found = false;
        int i;

        for (i = tmTaskConv.length - 1; i >= 0; --i) {
            if (tmTaskConv[i].gState == 0) {
                found = true;
                break;
            }
        }

        if (found && tmSetNextTaskFood(tmTaskConv[i])) {
            tmCureTaskSize[tmTaskConv[i].gData[2]] = (byte) (tmCureTaskSize[tmTaskConv[i].gData[2]] + tmTaskConv[i].gData[1]);
            if (tmTaskList.size > 0) {
                tmTaskConv[i].g_ce_set_xy(tmTaskList.getNextElement().gPosX - (tmOneTaskSize << 10), tmTaskDrawY << 10);
            } else {
                tmTaskConv[i].g_ce_set_xy(tmTaskStartX << 10, tmTaskDrawY << 10);
            }

            tmTaskList.endSearch();
            tmTaskList.add(tmTaskConv[i]);
            if (tmCalcTaskLength() <= 0) {
                tmAllAdd = true;
                tmAllAddEffect.startEffect();
            }

            result = true;
        }

        return result;
    }

    public static boolean tmSetNextTaskFood(GObject obj) {
        // Fills obj with the next task, either the fixed opening tasks (taken from the end) or the
        // first live entry of tmTaskTurn. Returns false when obj is not free, nothing remains, or
        // the queue has no usable entry after one refill.
        if (tmTaskTurnSize <= 0) {
            tmFillTaskTurn();
        }

        if (obj != null && obj.gState == 0 && tmCalcTaskLength() > 0) {
            if (tmNeedPreTask) {
                int i;
                for (i = tmLevelTask.length - 1; i >= 0 && tmLevelTask[i] != tmPreTask[tmPreTaskSize - 1]; --i) {
                }

                obj.g_ce_set_element(i, tmPreCount[tmPreTaskSize - 1]);
                --tmPreTaskSize;
                if (tmPreTaskSize == 0) {
                    tmNeedPreTask = false;
                }
                return true;
            }

            int pos = 0;
            int inter = 0;

            while (true) {
                int nextPos = pos + 1;
                int type = tmTaskTurn[pos];
                if (type != -1) {
                    if (nextPos != 0) {
                        tmTaskTurn[nextPos - 1] = -1;
                    }

                    if (type == -1) {
                        type = rand.nextInt(tmLevelTask.length);
                    }

                    int taskCount = tmTaskSize[type] - tmCureTaskSize[type];
                    if (taskCount > 0) {
                        // count is drawn in [min, max), so tmTaskMax must exceed tmTaskMin for the
                        // type, and the draw is capped at what remains. Example: queue {2,2,0,2},
                        // 5 remaining and a draw of 3 give an element of 3 and clear the next two
                        // 2s from the queue.
                        int count = tmTaskMin[type] + rand.nextInt(tmTaskMax[type] - tmTaskMin[type]);
                        if (count > taskCount) {
                            count = taskCount;
                        }

                        if (count <= 0) {
                            return false;
                        }

                        obj.g_ce_set_element(type, count);
                        --count;

                        // drop the same food type from the turn as many times as it was used
                        for (; count > 0 && nextPos < tmTaskTurn.length; ++nextPos) {
                            if (tmTaskTurn[nextPos] == type) {
                                tmTaskTurn[nextPos] = -1;
                                --tmTaskTurnSize;
                                --count;
                            }
                        }

                        return true;
                    }

                    // A type with nothing left is purged from the queue.
                    for (int i = tmTaskTurn.length - 1; i >= 0; --i) {
                        if (tmTaskTurn[i] == type) {
                            tmTaskTurn[i] = -1;
                            --tmTaskTurnSize;
                        }
                    }

                    return false;
                }

                // Reaching the end of the queue refills it and starts over; a second exhaustion
                // returns false.
                if (nextPos + 1 == tmTaskTurn.length) {
                    pos = 0;
                    if (++inter >= 2) {
                        return false;
                    }

                    tmFillTaskTurn();
                } else {
                    pos = nextPos;
                }
            }
        }

        return false;
    }

    public static void tmFillTaskTurn() {
        // Rebuilds the queue of remaining task types. It first takes random draws from the food
        // now on the board (up to the 54 cells of a 9 by 6 board), then follows the fmFood plan
        // from fmFoodPos, refilling the plan at most once. Types are added only while they still
        // have tasks to place.
        if (tmTaskTurn != null && tmCalcTaskLength() != 0) {
            int count = tmCalcTaskLength();
            tmTaskTurnSize = count;
            int fieldFoodCount = 0;
            int fill = 0;
            int start = fmFoodPos;
            if (count != 0) {
                int[] cureTaskSize = new int[tmCureTaskSize.length];
                int[] fieldFood = new int[54];
                int i;

                for (i = tmCureTaskSize.length - 1; i >= 0; --i) {
                    cureTaskSize[i] = tmCureTaskSize[i];
                }

                // collect the food types that currently lie on the field
                for (i = fmFoodMap.length - 1; i >= 0; --i) {
                    for (int j = fmFoodMap[i].length - 1; j >= 0; --j) {
                        if (fmFoodMap[i][j] != null && !fmFoodMap[i][j].g_food_place_empty()) {
                            fieldFood[fieldFoodCount++] = fmFoodMap[i][j].gData[42];
                        }
                    }
                }

                int foodCount = 0;

                while (foodCount < count) {
                    if (fieldFoodCount > 0) {
                        int pos = Math.abs(rand.nextInt() % fieldFoodCount);
                        int type = fieldFood[pos];
                        --fieldFoodCount;
                        if (tmTaskSize[type] - cureTaskSize[type] > 0) {
                            tmTaskTurn[foodCount] = (byte) type;
                            ++cureTaskSize[type];
                            ++foodCount;
                        }
                        continue;
                    }

                    if (start >= 100) {
                        if (fill == 1) {
                            return;
                        }

                        start -= 100;
                        fmFillFood();
                        ++fill;
                    }

                    if (fmFood[start] != -1 && tmTaskSize[fmFood[start]] - cureTaskSize[fmFood[start]] > 0) {
                        tmTaskTurn[foodCount] = fmFood[start];
                        ++cureTaskSize[fmFood[start]];
                        ++foodCount;
                    }

                    ++start;
                }
            }
        }
    }

    public static int tmCalcTaskLength() {
        // Total task food not yet placed on the belt.
        int size = 0;

        for (int i = tmCureTaskSize.length - 1; i >= 0; --i) {
            size += tmTaskSize[i] - tmCureTaskSize[i];
        }

        return size;
    }

    public static void tmDecTask(GObject food) {
        // Called when food is eaten. A food of a task type takes 1 (2 with the double bonus) from
        // matching belt elements, carrying any excess to the next match. The amount taken advances
        // the progress bar.
        int type = food.gAnimId;
        boolean noTaskFood = true;

        int i;
        for (i = tmLevelTask.length - 1; i >= 0; --i) {
            if (tmLevelTask[i] == type) {
                noTaskFood = false;
                break;
            }
        }

        if (!noTaskFood) {
            int comboCount = 1;
            if (bmBonusActivate != null && bmBonusActivate[0]) {
                comboCount <<= 1;
            }

            int preCombo = comboCount;
            type = food.gData[42];

            // Example with the double bonus: a match holding 1 absorbs 1 and the carry of 1 goes
            // to the next match; preCombo ends as 2 consumed.
            for (i = tmTaskList.size - 1; i >= 0; --i) {
                GObject cureFood = tmTaskList.getElementAt(i, true);
                if (cureFood.gState != 2 && cureFood.gState != 3 && cureFood.gData[2] == type) {
                    int preCount = cureFood.gData[1];
                    cureFood.g_ce_dec_count(comboCount);
                    comboCount -= preCount;
                    if (comboCount <= 0) {
                        comboCount = 0;
                        break;
                    }
                }
            }

            preCombo -= comboCount;
            // For example, coefficient 13312 times 2 gives 26624, so 26 pixels are added and 0 is
            // kept.
            tmProgress += tmEatedCoeff * preCombo;
            if (tmProgress > 1024) {
                tmProgressAdd += tmProgress / 1024;
                tmProgress %= 1024;
            }

        }
    }

    public static void tmKickFood() {
        // Handles the element that reached the wall. A task drops its food onto the board (marked
        // as falling out of the last element), stopping when the board fills, and a full board
        // loses the level. A coin is collected.
        GObject last = tmTaskList.getLastElement(false);
        if (last != null) {
            if (last.gState != 2) {
                int count = last.gData[1];
                if (gvBusyFoodPlace == gvFoodPlaceCount) {
                    lmEnd(1, false);
                }

                for (int i = last.gData[1] - 1; i >= 0; --i) {
                    if (gvComboPossibility > 0 && rand.nextInt(Point.ONE) < gvComboPossibility) {
                        if (fmSetComboFood(last.gData[2], false, true)) {
                            --count;
                        }
                    } else if (fmSetFood(last.gData[2], false, true)) {
                        --count;
                    }

                    if (gvFoodPlaceCount == gvBusyFoodPlace) {
                        break;
                    }
                }

                if (!tmAllAdd) {
                    // Progress grows by the food actually dropped. For example, count 3 with one
                    // free place drops 1 and adds one coefficient.
                    tmProgress += (last.gData[1] - count) * tmEatedCoeff;
                    if (tmProgress > 1024) {
                        tmProgressAdd += tmProgress / 1024;
                        tmProgress %= 1024;
                    }
                }

                tmTaskList.getLastElement(false);
                tmTaskList.removeAccessElement();
                tmTaskList.endSearch();
                // After all tasks are added, a kicked element goes back to the front of the belt
                // instead of the pool.
                if (tmAllAdd) {
                    if (tmTaskList.size == 0) {
                        last.gPosX = tmTaskWallX - tmOneTaskSize * 2 << 10;
                    } else {
                        last.gPosX = tmTaskList.getNextElement().gPosX - (tmOneTaskSize << 10);
                    }

                    tmTaskList.endSearch();
                    tmTaskList.add(last);
                } else {
                    last.gState = 0;
                }
            } else {
                smCoinCount.add(last.gData[0]);
                last.gState = 0;
                tmTaskList.removeAccessElement();
                playSound(SOUND_COLLECT_COIN, 0);
            }

            tmTaskList.endSearch();
        }
    }

    public static void tmFlushBonusActivate(int type, int count) {
        // Converts belt elements of other types into the flush type until their counts cover
        // count. tmCureTaskSize stays consistent because each element's count moves from its old
        // type to the new one.
        GObject food;
        tmTaskList.endSearch();

        while ((food = tmTaskList.getNextElement()) != null && count > 0) {
            if (food.gData[2] != type) {
                tmCureTaskSize[food.gData[2]] = (byte) (tmCureTaskSize[food.gData[2]] - food.gData[1]);
                food.gData[2] = type;
                food.gAnimId = tmLevelTask[type];
                count -= food.gData[1];
                tmCureTaskSize[food.gData[2]] = (byte) (tmCureTaskSize[food.gData[2]] + food.gData[1]);
                food.g_ce_flush_activate();
            }
        }

    }
	
	/** Load Globalmap */
	public static final void lmInitGlobalMap() {
		// Loads the world map: map pack, continent rectangles, polygons, level paths, sizes and
		// water tiles from /globalMap.dat. It then scrolls to the selected continent and opens the
		// story, message or map dialog.
		runPackManager(2, 0);

		buffer = null;
		lmInit = true;

		lmSelect = new Animation(14336);
		if (Game.state != 9) {
			lmGlobalSelected = Profile.current.lastContinent;
		} else {
			lmGlobalSelected = 0;
		}

			{
				lmY = 0;
				lmX = 0;
			}

		lmGlobalDraw = new int[7][];
		lmGlobalBound = new Point[7][];
		lmPath = new int[7][];

		DataInputStream dis = new DataInputStream(Main.getResourceAsStream("/globalMap.dat"));
		try {
			/* Read data */
			for (int i = 0; i < 7; i++) {
				lmGlobalDraw[i] = new int[4];
				lmGlobalDraw[i][0] = dis.readShort();
				lmGlobalDraw[i][1] = dis.readShort();

				int[] tBox = new int[dis.readByte()];
				for (int j = 0; j < tBox.length; j++) {
					tBox[j] = dis.readShort();
				}
				lmGlobalBound[i] = Point.convert(tBox);

				lmPath[i] = new int[dis.readByte()];
				for (int j = 0; j < lmPath[i].length; j++) {
					lmPath[i][j] = dis.readShort();
				}

				lmGlobalDraw[i][2] = dis.readShort();
				lmGlobalDraw[i][3] = dis.readShort();
			}

			lmStartX = dis.readShort();
			lmStartY = dis.readShort();
			lmGlobalW = dis.readShort();
			lmGlobalH = dis.readShort();

			lmPathW = dis.readByte();
			lmPathH = dis.readByte();
			short[] box = getBBox(4, 14367);
			lmPathBoxW = box[2] - box[0];
			lmPathBoxH = box[5] - box[3];

			// Water grid: a byte for rows, a byte for columns, then one frame byte per tile.
			lmTileWater = new byte[dis.readByte()][dis.readByte()];
			for (int i = 0; i < lmTileWater.length; i++) {
				dis.read(lmTileWater[i]);
			}
		} catch (IOException e) {
		} finally {
			try {
				dis.close();
			} catch (IOException e) {
			}
		}

		lmState = 0;
		// The scroll places the selected continent on screen, leaving room for the 1091 panel.
		lmSetGlobalXY(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1] - Animation.getHeight(1091, 0), true);

		/* Show message */
		if ((Game.state == 6) && Profile.current.continentStat[0] == 3) {
			GameDialog.initStoryLineDialog(LM_CONTINENT_STORY[0]);

		} else if ((Game.state == 9) && Profile.current.survivalLevelStat[0][0].get() == 1){
			GameDialog.initMessageDialog();

		} else {
			GameDialog.initDialog(6);
		}

		lmWaterHighlight = new Effect();
		Core.emSetEffect(lmWaterHighlight, 15, 0, 0, 0);
		lmWaterHighlight.startEffect();

		lmAnimFrame = 0;
		lmAnimCureDelay = 0;
		lmAnimDelay = Animation.delays[14][2][0];

		lmWaterAnimTime = new int[7];
		lmWaterAnim = new Animation[7];
		for (int i = 0; i < lmWaterAnimTime.length; i++) {
			// Each continent's water animation starts after a random 500 to 1500 ms.
			lmWaterAnimTime[i] = Core.rnd(500, 1500);
			lmWaterAnim[i] = new Animation(LM_CONTINENT_GLOBAL_WATER[i]);
			lmWaterAnim[i].playOnce = true;
			lmWaterAnim[i].play = false;
		}

		lmTime = 0;

		lmRInc = 0x00005800 / ScreenCanvas.height;
		lmGInc = 0x00015c00 / ScreenCanvas.height;
		lmBInc = 0x00010800 / ScreenCanvas.height;
		
		playSound(SOUND_MAP, -1);
	}

	/** Draw Global display */
	public static final void lmDrawGlobalMap(Graphics g) {
		// Draws one frame and advances its timers by 40 ms. View 0 shows the whole map with
		// continent state icons; view 1 shows the zoomed continent with its level path and
		// selection.
		switch (lmState) {
		case 0:
			lmTime += 40;
			/* Rebase the water timers before lmTime grows too large */
			if (lmTime > 99999999) {
				for (int i = lmWaterAnimTime.length - 1; i >= 0; i--) {
					if (lmWaterAnimTime[i] != -1) {
						lmWaterAnimTime[i] -= lmTime;
					}
				}
				lmTime = 0;
			}

			lmDrawWater(g);
			lmWaterHighlight.drawEffect(g);

			{
				// A water animation starts when its time comes and is marked -1 while it plays.
				// After it stops, a new start 500 to 1500 ms later is scheduled.
				for (int i = lmWaterAnimTime.length - 1; i >= 0; i--) {
					if (lmWaterAnimTime[i] != -1) {
						if (lmTime > lmWaterAnimTime[i]) {
							lmWaterAnimTime[i] = -1;
							lmWaterAnim[i].play = true;
						}
					} else if (!lmWaterAnim[i].play) {
						lmWaterAnimTime[i] = Core.rnd(500, 1500) + lmTime;
						lmWaterAnim[i].currentFrame = 0;
					}
				}

				for (int i = 0; i < lmGlobalDraw.length; i++) {
					// Only continents overlapping the screen are drawn.
					if ((lmGlobalDraw[i][0] + Animation.getWidth(LM_CONTINENT_GLOBAL[i], 0) >= 0) && (lmGlobalDraw[i][0] <= ScreenCanvas.width) && (lmGlobalDraw[i][1] + Animation.getHeight(LM_CONTINENT_GLOBAL[i], 0) >= 0)
							&& (lmGlobalDraw[i][1] <= ScreenCanvas.height)) {
						Animation.drawFrame(g, lmGlobalDraw[i][0], lmGlobalDraw[i][1], LM_CONTINENT_GLOBAL[i], 0, 0, 16, 4);
						lmWaterAnim[i].draw(g, lmGlobalDraw[i][0], lmGlobalDraw[i][1]);
					}
				}

				{
					// Unselected continents get an icon for state 0 or 1 from the adventure or
					// survival stats.
					if (Game.state == 6) {
						for (int i = Profile.current.continentStat.length - 1; i >= 0; i--) {
							if (i != lmGlobalSelected) {
								switch (Profile.current.continentStat[i]) {
								case 0:
									Animation.drawFrame(g, lmGlobalDraw[i][2], lmGlobalDraw[i][3], 14374, 0, 0, 16, 4);
									break;
								case 1:
									Animation.drawFrame(g, lmGlobalDraw[i][2], lmGlobalDraw[i][3], 14375, 0, 0, 16, 4);
									break;

								}
							}
						}
					} else {
						for (int i = Profile.current.survivalLevelStat.length - 1; i >= 0; i--) {
							if (i != lmGlobalSelected) {
								switch (Profile.current.survivalLevelStat[i][0].get()) {
								case 0:
									Animation.drawFrame(g, lmGlobalDraw[i][2], lmGlobalDraw[i][3], 14374, 0, 0, 16, 4);
									break;
								case 1:
									Animation.drawFrame(g, lmGlobalDraw[i][2], lmGlobalDraw[i][3], 14375, 0, 0, 16, 4);
									break;

								}
							}
						}
					}
				}

				if (lmGlobalSelected != -1) {
					Core.lmSelect.draw(g, lmGlobalDraw[lmGlobalSelected][2], lmGlobalDraw[lmGlobalSelected][3]);
				}
			}
			break;
		case 1:

			lmDrawWater(g);

			lmWaterHighlight.drawEffect(g);

			Animation.drawFrame(g, lmZX, lmZY, LM_CONTINENT[lmGlobalSelected], 0, 0, 4, 16);
			Animation.drawFrame(g, lmZX, lmZY, LM_CONTINENT_WATER[lmGlobalSelected], lmAnimFrame, 0, 16, 4);

			// The zoomed water frame advances every lmAnimDelay calls and wraps at the frame count
			// of 14338.
			lmAnimCureDelay++;
			if (lmAnimCureDelay >= lmAnimDelay) {
				lmAnimFrame++;
				lmAnimCureDelay = 0;

				if (lmAnimFrame >= Animation.getFrameCount(14338)) {
					lmAnimFrame = 0;
				}
			}

			if (lmZoomedSelected != -1) {
				int animId = lmGetId(lmZoomedSelected);
				lmSelect.draw(g, lmPath[lmGlobalSelected][(lmZoomedSelected << 1)] - (Animation.getWidth(lmSelect.id, 0) >> 1) + (Animation.getWidth(animId, 0) >> 1), lmPath[lmGlobalSelected][(lmZoomedSelected << 1) + 1] - (Animation.getHeight(lmSelect.id, 0) >> 1)
						+ (Animation.getHeight(animId, 0) >> 1));
			}

			{
				for (int i = (lmPath[lmGlobalSelected].length - 1) >> 1; i >= 0; i--) {
					lmDrawPath(g, i);
				}
			}
			break;
		}
	}

	public static final void lmDrawWater(Graphics g) {
		// Tiles the water over the visible screen. Rows above the map top and below its bottom use
		// plain frames, and the map rows use the stored frames. In zoom view x and y start at 0.
		// Tiles are stepped by their width in both directions.
		int tileW = Animation.getWidth(14379, 0);
		int x = lmX;
		int y = lmY;

		if (lmState == 1) {
			x = 0;
			y = 0;
		}

		if (lmY > 0) {
			/* above top */
			for (y = lmY; y > 0; y -= Animation.getHeight(14379, 0)) {
			}
			while (y < lmY) {
				for (int j = 0; j < lmTileWater[0].length; j++) {
					if (((x + tileW) > 0) && (x < ScreenCanvas.width) && ((y + tileW) > 0) && (y < ScreenCanvas.height)) {
						Animation.drawFrame(g, x, y, 14379, 0, 0, 4, 16);
					}

					x += tileW;
				}

				x = lmX;
				if (lmState == 1) {
					x = 0;
				}

				y += tileW;
			}
			y = lmY;
		}

		for (int i = 0; i < lmTileWater.length; i++) {
			for (int j = 0; j < lmTileWater[i].length; j++) {

				if (((x + tileW) > 0) && (x < ScreenCanvas.width) && ((y + tileW) > 0) && (y < ScreenCanvas.height)) {
					Animation.drawFrame(g, x, y, 14379, lmTileWater[i][j], 0, 4, 16);
				}

				x += tileW;
			}

			x = lmX;
			if (lmState == 1) {
				x = 0;
			}

			y += tileW;
		}

		if ((lmY + lmGlobalH) < ScreenCanvas.height) {
			/* Below bottom */
			while (y < ScreenCanvas.height) {
				for (int j = 0; j < lmTileWater[0].length; j++) {

					if (((x + tileW) > 0) && (x < ScreenCanvas.width) && ((y + tileW) > 0) && (y < ScreenCanvas.height)) {
						Animation.drawFrame(g, x, y, 14379, 1, 0, 4, 16);
					}

					x += tileW;
				}

				x = lmX;
				if (lmState == 1) {
					x = 0;
				}

				y += tileW;
			}
		}
	}

	/** Icon of a path point; the last point of a continent uses its own set. */
	public static final int lmGetId(int id) {
		// levelStat[...][0] is 0 for completed (medal from [5]: 2 gives the gold icon and other
		// values the silver), 2 for open, 1 for locked. The last level of a continent uses its own
		// icon set.
		int animId = 14367;

		if (id == ((lmPath[lmGlobalSelected].length - 1) >> 1)) {
			if (Profile.current.levelStat[lmStartScan + id][0].get() == 0) {
				switch (Profile.current.levelStat[lmStartScan + id][5].get()) {
				case 1:
					animId = 14377;
					break;
				case 2:
					animId = 14376;
					break;
				default:
					animId = 14377;
					break;
				}
			} else if (Profile.current.levelStat[lmStartScan + id][0].get() == 2) {
				animId = 14373;
			} else {
				animId = 14372;
			}
		} else {
			if (Profile.current.levelStat[lmStartScan + id][0].get() == 0) {
				switch (Profile.current.levelStat[lmStartScan + id][5].get()) {
				case 1:
					animId = 14370;
					break;
				case 2:
					animId = 14371;
					break;
				default:
					animId = 14370;
					break;
				}
			} else if (Profile.current.levelStat[lmStartScan + id][0].get() == 2) {
				animId = 14368;
			} else {
				animId = 14367;
			}
		}
		return animId;
	}

	public static final void lmDrawPath(Graphics g, int id) {
		// Path entries are x, y pairs, so level id starts at index id * 2.
		int animId = lmGetId(id);
		Animation.drawFrame(g, lmPath[lmGlobalSelected][(id << 1)], lmPath[lmGlobalSelected][(id << 1) + 1], animId, 0, 0, 16, 4);
	}

	/** Set States for localmap */
	public static final void lmSetState(int state) {
		// Switches the map view. Going to 0 makes path points continent-relative again and may
		// play the unlock marker and story. Going to 1 centres the continent, makes path points
		// absolute and preselects a level.
		lmState = state;

		switch (lmState) {
		case 0:
			if ((Game.state == 6) && Profile.current.continentStat[lmGlobalSelected] == 3) {
				if (Game.state == 6) {
					lmSelect = new Animation(14337);
					lmSelect.playOnce = true;
					lmSelect.play = false;

					if (GameDialog.dType != 30) {
						GameDialog.initStoryLineDialog(LM_CONTINENT_STORY[lmGlobalSelected]);
					}
				}

			} else {
				lmSelect = new Animation(14336);
			}

			// Subtracting lmZX and lmZY undoes the absolute offset added when zooming in; the two
			// cases must stay paired.
			for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
				lmPath[lmGlobalSelected][i] -= lmZX;
				lmPath[lmGlobalSelected][i + 1] -= lmZY;
			}
			break;
		case 1:
			lmSelect = new Animation(14352);

			if (lmGlobalSelected != -1) {
				lmZX = lmStartZX = (ScreenCanvas.width >> 1) - (Animation.getWidth(LM_CONTINENT[lmGlobalSelected], 0) >> 1);
				lmZY = lmStartZY = (ScreenCanvas.height >> 1) - (Animation.getHeight(LM_CONTINENT[lmGlobalSelected], 0) >> 1);

				lmContW = Animation.getWidth(LM_CONTINENT[lmGlobalSelected], 0);
				lmContH = Animation.getHeight(LM_CONTINENT[lmGlobalSelected], 0);

				for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
					lmPath[lmGlobalSelected][i] += lmZX;
					lmPath[lmGlobalSelected][i + 1] += lmZY;
				}

				// Preselection takes the first open level (state 2) on a finished continent, or
				// otherwise the level being played, capped at the last path point. Continent 0
				// covers levels 0 to 9 and the others cover 9 levels from continent * 9 + 1; for
				// example, continent 2 covers 19 to 27.
				if (lmGlobalSelected == 0) {
					lmStartScan = 0;
					lmZoomedSelected = 0;

					if (Profile.current.continentStat[lmGlobalSelected] != 0) {
						for (int i = lmStartScan; i < 10; i++) {
							if (Profile.current.levelStat[i][0].get() == 2) {
								lmZoomedSelected = i;
								break;
							}
						}
					} else {
						if (lmGlobalSelected == lmCureContinent) {
							lmZoomedSelected = lmCureLevel;

							if (lmCureLevel >= (lmPath[lmGlobalSelected].length / 2)) {
								lmZoomedSelected = (lmPath[lmGlobalSelected].length >> 1) - 1;
							}
						}
					}
				} else {
					lmStartScan = (lmGlobalSelected * 9) + 1;
					lmZoomedSelected = 0;

					if (Profile.current.continentStat[lmGlobalSelected] != 0) {
						for (int i = lmStartScan; i < lmStartScan + 9; i++) {
							if (Profile.current.levelStat[i][0].get() == 2) {
								lmZoomedSelected = i - lmStartScan;
								break;
							}
						}
					} else {
						if (lmGlobalSelected == lmCureContinent) {
							lmZoomedSelected = lmCureLevel;
							if (lmCureLevel >= (lmPath[lmGlobalSelected].length / 2)) {
								lmZoomedSelected = (lmPath[lmGlobalSelected].length >> 1) - 1;
							}
						}
					}
				}

			} else {
				lmState = 0;
			}
			break;
		}
		if ((GameDialog.dType != 26) && (GameDialog.dType != 30)) {
			GameDialog.initDialog(6);
		}
	}

	public static final void lmProcessGlobalMap() {
		// Handles input for both map views. A touch selects a continent or level only when it is
		// pressed and released on the same one, arrow keys move to the nearest one, and selecting
		// the current one again confirms through the dialog. Drags scroll.
		if (!lmInit) {
			return;
		}
		switch (lmState) {
			case 0 : {
				if (GameDialog.dType == 6) {
					int tblh1 = 0;
					int tblh2 = 0;
					if (GameDialog.dInit && GameDialog.dType == 6) {
						tblh1 = GameDialog.dTblData[0][3];
						tblh2 = GameDialog.dTblData[1][3];
					}
					// Input is ignored while the unlock marker plays, while the dialog is in state
					// 2, or while another dialog is open.
					boolean selected = (lmSelect.id == 14337 || GameDialog.dState == 2 || GameDialog.dType != 6) ? false
							: (Kbd.stilPressed && GameDialog.dTargetElement == -1) || Kbd.left || Kbd.right
									|| (Kbd.stilReleased && GameDialog.dTargetElement == -1) || Kbd.fire || Kbd.up || Kbd.down;
					if (selected) {
						int selectedTmp = -1;
						// a continent is chosen by touch only when released on the one that was pressed
						if (Kbd.stilPressed || Kbd.stilReleased) {
							for (int i = lmGlobalBound.length - 1; i >= 0; --i) {
								if (Game.state == 6) {
									if (Profile.current.continentStat[i] != 1 && Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i])) {
										if (Kbd.stilReleased && lmCurePressed == i) {
											vibrate(100);
											selectedTmp = i;
										} else if (Kbd.stilPressed) {
											lmCurePressed = i;
										}
										break;
									}
								} else if (Profile.current.survivalLevelStat[i][0].get() != 1 && Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i])) {
									if (!Kbd.stilReleased || lmCurePressed != i) {
										if (Kbd.stilPressed) {
											lmCurePressed = i;
										}
									} else {
										selectedTmp = i;
									}
									vibrate(100);
									break;
								}
							}
						}
						// Arrow navigation works once continent 1 is not locked.
						if (Game.KEY_CONTROLL && Profile.current.continentStat[1] != 1 && (Kbd.left || Kbd.right || Kbd.up || Kbd.down)) {
							selectedTmp = getNear(lmGlobalDraw[lmGlobalSelected][0] + (Animation.getWidth(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1),
									lmGlobalDraw[lmGlobalSelected][1] + (Animation.getHeight(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0) >> 1), lmGlobalDraw);
						}
						if (Kbd.fire) {
							selectedTmp = lmGlobalSelected;
						}
						if (selectedTmp != -1) {
							if (lmGlobalSelected != -1 && selectedTmp == lmGlobalSelected) {
								if (Game.state != 9) {
									GameDialog.dActivateElement = 13;
									GameDialog.dTargetElement = 13;
								} else {
									GameDialog.dActivateElement = 12;
									GameDialog.dTargetElement = 12;
								}
								GameDialog.prepareMove(GameDialog.dMoveType, false);
							} else {
								lmGlobalSelected = selectedTmp;
								if (Game.state == 6) {
									Profile.current.lastContinent = (byte) selectedTmp;
								}
								if (Game.state == 9) {
									GameDialog.dElementsStr[GameDialog.dData[3]] = "" + Profile.current.survivalLevelStat[lmGlobalSelected][2];
									GameDialog.dElementsStr[GameDialog.dData[0]] = "" + Profile.current.survivalRecords[1];
									GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[selectedTmp]);
								} else {
									GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[selectedTmp]);
									GameDialog.dElementsStr[GameDialog.dData[3]] = "" + lmGetContCoin();
									GameDialog.dElementsStr[GameDialog.dData[1]] = "" + Profile.current.gameRecords[0];
								}
								lmPrepareMove(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1],
										Animation.getWidth(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), Animation.getHeight(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0),
										0, tblh1, tblh2);
							}
						}
						lmPreX = Kbd.stilPos.x;
						lmPreY = Kbd.stilPos.y;
					} else if (Kbd.stilDrag) {
						if (lmPreX != 0 && lmPreY != 0) {
							lmSetGlobalXY(lmPreX - Kbd.stilPos.x, lmPreY - Kbd.stilPos.y, true);
							lmMove = false;
						}
						lmPreX = Kbd.stilPos.x;
						lmPreY = Kbd.stilPos.y;
					} else if (Kbd.stilReleased) {
					}
					if (lmMove) {
						lmMoveUpdate(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], Animation.getWidth(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0),
								Animation.getHeight(Const.LM_CONTINENT_GLOBAL[lmGlobalSelected], 0), tblh1, tblh2, true);
					}
					// A newly unlocked continent (3) becomes plain unlocked (2) once its story
					// dialog is closed.
					if (Game.state == 6 && lmGlobalSelected != -1 && Profile.current.continentStat[lmGlobalSelected] == 3 && GameDialog.dType != 30) {
						Profile.current.continentStat[lmGlobalSelected] = 2;
					}
					if (lmSelect.id == 14337 && lmSelect.currentFrame == 18 && lmSelect.count == 0) {
						playSound(SOUND_UNLOCK_CONT, 0);
					}
					// When the unlock marker finishes, the marker switches back to the looping
					// normal one.
					if (!lmSelect.play && GameDialog.dType != 26) {
						lmSelect.id = 14336;
						lmSelect.play = true;
						lmSelect.playOnce = false;
						lmSelect.currentFrame = 0;
					}
				}
			}
				break;
			case 1 : {
				if (GameDialog.dType == 6 && (Kbd.stilPressed || Kbd.right || Kbd.left || Kbd.fire)) {
					int selected = -1;
					if (Kbd.stilPressed) {
						for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
							// A level is hit by a touch inside its icon box, centred in the icon,
							// unless it is locked.
							if (Profile.current.levelStat[lmStartScan + (i >> 1)][0].get() != 1 && Kbd.stilPos.x > lmPath[lmGlobalSelected][i] + (lmPathW - lmPathBoxW >> 1)
									&& Kbd.stilPos.x < lmPath[lmGlobalSelected][i] + (lmPathW - lmPathBoxW >> 1) + lmPathBoxW
									&& Kbd.stilPos.y > lmPath[lmGlobalSelected][i + 1] + (lmPathH - lmPathBoxH >> 1)
									&& Kbd.stilPos.y < lmPath[lmGlobalSelected][i + 1] + (lmPathH - lmPathBoxH >> 1) + lmPathBoxH) {
								selected = i >> 1;
								vibrate(100);
								break;
							}
						}
					}
					// Right wraps to 0 and jumps to 0 past a locked level. Left wraps to the last
					// level and steps back over locked ones.
					if (Game.KEY_CONTROLL && Profile.current.levelStat[lmStartScan + 1][0].get() != 1) {
						if (Kbd.right) {
							selected = lmZoomedSelected + 1;
							if (selected >= lmPath[lmGlobalSelected].length >> 1) {
								selected = 0;
							}
							if (Profile.current.levelStat[lmStartScan + selected][0].get() == 1) {
								selected = 0;
							}
						} else if (Kbd.left) {
							selected = lmZoomedSelected - 1;
							if (selected < 0) {
								selected = lmPath[lmGlobalSelected].length - 1 >> 1;
							}
							while (Profile.current.levelStat[lmStartScan + selected][0].get() == 1) {
								--selected;
							}
						}
					}
					if (Kbd.fire) {
						selected = lmZoomedSelected;
					}
					if (selected != -1) {
						if (lmZoomedSelected != -1 && selected == lmZoomedSelected) {
							selected = 12;
							GameDialog.dActivateElement = selected;
							GameDialog.dTargetElement = selected;
							GameDialog.prepareMove(GameDialog.dMoveType, false);
						} else {
							lmZoomedSelected = selected;
							// A completed level shows its score, coins, food and time. Others show
							// the continent name and level number.
							if (Profile.current.levelStat[lmStartScan + lmZoomedSelected][0].get() == 0) {
								GameDialog.dElementsStr[GameDialog.dData[3]] = "" + Profile.current.levelStat[lmStartScan + lmZoomedSelected][4];
								GameDialog.dElementsStr[GameDialog.dData[1]] = "" + Profile.current.levelStat[lmStartScan + lmZoomedSelected][2];
								GameDialog.dElementsStr[GameDialog.dData[0]] = "" + Profile.current.levelStat[lmStartScan + lmZoomedSelected][3];
								GameDialog.dElementsStr[GameDialog.dData[2]] = getTime(Profile.current.levelStat[lmStartScan + lmZoomedSelected][1].get());
								GameDialog.dTblHide[0] = false;
								GameDialog.dTblHide[2] = true;
							} else {
								GameDialog.dElementsStr[GameDialog.dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[lmGlobalSelected]) + ", "
										+ Game.stringManager.getProperty("LEVEL_INFO") + " " + (lmZoomedSelected + 1);
								GameDialog.dTblHide[0] = true;
								GameDialog.dTblHide[2] = false;
							}
						}
					}
				} else if (Kbd.stilDrag) {
					if (lmPreX != 0 && lmPreY != 0) {
						int shiftX = lmPreX - Kbd.stilPos.x;
						int shiftY = lmPreY - Kbd.stilPos.y;
						// Drag scrolling in zoom view runs only on an axis where the continent is
						// bigger than the screen; lmZX and lmZY stay clamped so the picture covers
						// it. The path points are rebased before and after each change.
						if (lmStartZX + lmContW > ScreenCanvas.width) {
							for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
								lmPath[lmGlobalSelected][i] += -lmZX;
							}
							lmZX -= shiftX;
							if (lmContW + lmZX <= ScreenCanvas.width) {
								lmZX = ScreenCanvas.width - lmContW;
							} else if (lmZX > 0) {
								lmZX = 0;
							}
							for (int i = lmPath[lmGlobalSelected].length - 2; i >= 0; i -= 2) {
								lmPath[lmGlobalSelected][i] += lmZX;
							}
						}
						if (lmStartZY + lmContH > ScreenCanvas.height) {
							for (int i = lmPath[lmGlobalSelected].length - 1; i >= 0; i -= 2) {
								lmPath[lmGlobalSelected][i] += -lmZY;
							}
							lmZY -= shiftY;
							if (lmContH + lmZY <= ScreenCanvas.height) {
								lmZY = ScreenCanvas.height - lmContH;
							} else if (lmZY > lmStartZY) {
								lmZY = lmStartZY;
							}
							for (int i = lmPath[lmGlobalSelected].length - 1; i >= 0; i -= 2) {
								lmPath[lmGlobalSelected][i] += lmZY;
							}
						}
					}
					lmPreX = Kbd.stilPos.x;
					lmPreY = Kbd.stilPos.y;
				} else if (Kbd.stilReleased) {
					lmPreX = 0;
					lmPreY = 0;
				} else {
					// The dialog's OK starts the level: the map is cleared, state 5 loads
					// /maps/maps and the pre-game hint is shown.
					if (GameDialog.dOk) {
						GameDialog.dOk = false;
						lmClearGlobalMap();
						Game.loadPath = "/maps/maps";
						Game.setState(5);
						hmCallPreGameHint();
						return;
					}
					GameDialog.dOk = false;
				}
			}
				break;
		}
		lmWaterHighlight.updateEffect();
	}

	public static final void lmSetGlobalXY(int preX, int preY, boolean scroll) {
		// Scrolls by (preX, preY). It removes the old offset from every stored coordinate, clamps
		// the new offset and adds it back. A map smaller than the screen is centred. Otherwise lmX
		// stays in [width - W, 0] and lmY between the panels. For example, W 800 on a 480 screen
		// clamps lmX -370 to -320.
		int tblh1 = 0;
		int tblh2 = 0;
		// With scroll true, the markers move too and the panel heights bound y; false (the
		// achievement room) ignores the panels and puts a small map at y 0.
		if (scroll) {
			if (GameDialog.dInit && GameDialog.dType == 6) {
				tblh1 = GameDialog.dTblData[0][3];
				tblh2 = GameDialog.dTblData[1][3];
			} else {
				tblh1 = Animation.getHeight(1091, 0);
				tblh2 = Animation.getHeight(1057, 0);
			}
		}
		for (int i = lmGlobalBound.length - 1; i >= 0; --i) {
			Point.movePoly(lmGlobalBound[i], -lmX, -lmY, 1);
			lmGlobalDraw[i][0] += -lmX;
			lmGlobalDraw[i][1] += -lmY;
			if (scroll) {
				lmGlobalDraw[i][2] += -lmX;
				lmGlobalDraw[i][3] += -lmY;
			}
		}
		lmX -= preX;
		lmY -= preY;
		if (lmGlobalW <= ScreenCanvas.width) {
			lmX = ScreenCanvas.width - lmGlobalW >> 1;
			preX = 0;
		} else if (lmX > 0) {
			lmX = 0;
			preX = 0;
		} else if (lmGlobalW + lmX <= ScreenCanvas.width) {
			lmX = ScreenCanvas.width - lmGlobalW;
			preX = 0;
		}
		if (lmGlobalH <= ScreenCanvas.height - tblh1 - tblh2) {
			lmY = scroll ? ScreenCanvas.height - lmGlobalH >> 1 : 0;
			preY = 0;
		} else if (lmY > tblh1) {
			lmY = tblh1;
			preY = 0;
		} else if (lmGlobalH + lmY <= ScreenCanvas.height - tblh2) {
			lmY = ScreenCanvas.height - tblh2 - lmGlobalH;
			preY = 0;
		}
		// The water highlight moves by the part of the shift that was applied, since a clamp sets
		// preX or preY to 0.
		if (scroll && lmWaterHighlight != null) {
			lmWaterHighlight.deltaXY(-preX, -preY);
		}
		for (int i = lmGlobalBound.length - 1; i >= 0; --i) {
			Point.movePoly(lmGlobalBound[i], lmX, lmY, 1);
			lmGlobalDraw[i][0] += lmX;
			lmGlobalDraw[i][1] += lmY;
			if (scroll) {
				lmGlobalDraw[i][2] += lmX;
				lmGlobalDraw[i][3] += lmY;
			}
		}
	}

	public static final void lmClearGlobalMap() {
		lmGlobalDraw = null;
		lmGlobalBound = null;
		lmPath = null;
		lmSelect = null;
		lmBigPathH = 0;
		lmBigPathW = 0;
		lmPathH = 0;
		lmPathW = 0;
		lmContH = 0;
		lmContW = 0;
		lmStartZY = 0;
		lmStartZX = 0;
		lmZY = 0;
		lmZX = 0;
		lmGlobalH = 0;
		lmGlobalW = 0;
		lmPreY = 0;
		lmPreX = 0;
		lmY = 0;
		lmX = 0;
		lmStartY = 0;
		lmStartX = 0;
		gc();
	}

	public static final void lmRestart() {
		// Resets per-level counters and the bounding box before a load. minObjPos must exist, so
		// init must have run.
		gvBusyFoodPlace = 0;
		gvFoodPlaceCount = 0;
		gvLevelTime = 0;
		smTime.set(0);
		smCoinCount.set(0);
		smLevelScore.set(0);
		lmEndLevel = false;
		lmTime = 0;
		lmJ = 0;
		lmI = 0;
		minObjPos.mem(9999, 9999);
		maxObjPos.mem(0, 0);
	}

    public static final void lmLoad(String path, int LOCATION, int level) {
    	// Loads a level of a location file and builds its objects. The file starts with a level
    	// count byte and then one short per level giving the data size. The level's data is
    	// reached by skipping the sizes of the levels before it.
    	lmWaterHighlight = null;
    	if (!lmRestartLevel)
    		buffer = null;
    	gc();
		GObject.uniqIdInter = 0;
    	emInit();
    	lmRestart();
       	int animId, color, type, count, i, x, y, xs, ys;
    	pm_location = LOCATION;
    	pmGrPack = gmGroundPackId;
    	DataInputStream dis = new DataInputStream(Main.getResourceAsStream(path+LOCATION+".dat"));
    	int bugCount = 0;
    	int butterfly = 0;
        if (dis!=null)
    	{
    		int goTo = 0;
    		try {
    			// skip the data of the preceding levels
    			count = dis.readByte();
    			// Example: level 3 of a file with 4 levels adds the first two sizes and skips
    			// them; level 1 skips nothing.
    			for (i = 2; i <= count; i++) {
    				if (i <= level)
    					goTo += dis.readShort();
    				else
    					dis.readShort();
    			}
    			dis.skip(goTo);
    			lmReadInfo(dis);
    			gmMainPack = dis.readByte();
    			pmNeedPacks = new byte [dis.readByte()];
    			dis.read(pmNeedPacks);

    			// Per-yumster lists are allocated here and filled in the loop below.
    			gmYumsterData = new GObject[dis.readByte()];
    			gYumBodyColor = new int [gmYumsterData.length];
    			gYumNSpline = new NSpline[gmYumsterData.length];
    			gYumCollideList = new GObjectList[gmYumsterData.length];
    			gYumTail = new PointVector[gmYumsterData.length];
    			gYumStart = new int[gmYumsterData.length];
    			gYumFoodList = new GObjectList[gmYumsterData.length];
    			gYumLength = new int[gmYumsterData.length];
    			gYumGlupTime = new int[gmYumsterData.length][10];
    			gYumGlupPos = new int[gmYumsterData.length][10];
    			gYumGlupDraw = new boolean[gmYumsterData.length][10];
    			gmPopupText = new PopupText[gmYumsterData.length*4+1];
    			for (i=0;i<gmPopupText.length;i++)
    				gmPopupText[i] = new PopupText();
    			gmMapObjectData = new GObject[dis.readByte()];

    			pmColorPalette = new byte[dis.readByte()];
    			dis.read(pmColorPalette);

    			count = dis.readByte();
    			if (count!=0)
    			{
    				pmAbilityPalette = new byte[count];
    				dis.read(pmAbilityPalette);
    			}

    			for (i = 0; i < gmYumsterData.length; i++) {
    				animId = dis.readInt();
    				color = dis.readByte();
    				gYumBodyColor[i] = dis.readInt();
    				x = dis.readShort();
    				y = dis.readShort();
    				type = dis.readByte();
    				gYumStart[i] = dis.readShort();
    				gmYumsterData[i] = new GObject (animId, x, y, 0, 0, color, type);
    				gmYumsterData[i].g_yum_set_ability(animId, dis.readByte(), dis.readShort(), dis.readShort());
    				// A yumster with animId 33792 reserves the wave effect slot.
    				if (animId == 33792) {
    					gmWaveEffect = emSetEffect(4, 0, 0, 0);
    				}
    				if (bbMiner == false)
    					if (animId == 36864)
    						bbMiner = true;
    				gYumNSpline[i] = new NSpline();
    				gYumCollideList[i] = new GObjectList();
    				gYumFoodList[i] = new GObjectList();
    				gYumTail[i] = new PointVector();
    			}
    			int foodPlaceCount = 0;
    			// Map objects are stored from the last index down. Each type 6 object adds one to
    			// gvBusyFoodPlace, and type 3 objects are counted as food places.
    			for (i = gmMapObjectData.length - 1; i >= 0; i--) {
    				animId = dis.readInt();
    				x = dis.readShort();
    				y = dis.readShort();
    				xs = dis.readShort();
    				ys = dis.readShort();
    				type = dis.readByte();
    				if (type == 6)
    					gvBusyFoodPlace++;
    				gmMapObjectData[i] = new GObject(animId, x, y, xs, ys, 0, type);
    				if (gmMapObjectData[i].gType == 3)
    					foodPlaceCount++;
    				else if (gmMapObjectData[i].gType == 6) {
    					bbBug = true;
    					bugCount++;
    				} else if (gmMapObjectData[i].gType == 7)
    					butterfly++;
    				// Every map object widens the bounding box that positing later centres.
    				minMax(x, y, xs, ys);
    			}
    			gvFoodPlaceCount = foodPlaceCount;
    			gFoodBoxData = new int [tmLevelTask.length*2];
    			for (i=0;i<tmLevelTask.length;i++)
    			{
    				gFoodBoxData[i*2] = tmLevelTask[i];
    				gFoodBoxData[i*2+1] = tmLevelTask[i]+1;
    			}

    			gFoodBBoxMove = new byte [foodPlaceCount][tmLevelTask.length];
    			gFoodCurePos = -1;
    			gFoodWormList = new GObjectList[foodPlaceCount];
    			for (i=0;i<foodPlaceCount;i++)
    				gFoodWormList[i] = new GObjectList();
    			gFoodWormCheckList = new boolean [foodPlaceCount][gmYumsterData.length];
    			gFoodWormCheckedList = new boolean [foodPlaceCount][gmYumsterData.length];
    			if (tmBigChance[0]==0)
    				gFoodEatingPointT = new int [foodPlaceCount][7];
    			else
    				gFoodEatingPointT = new int [foodPlaceCount][25];
    			if (bugCount>0)
    			{
    				gBugCollideList = new GObjectList[bugCount];
    				for (i=0;i<bugCount;i++)
    					gBugCollideList[i] = new GObjectList();
    			}
    			gmGroundPackId = dis.readInt();
    			gmCellSize = dis.readByte();
    			gmFoodPlaceId = dis.readInt();
    			gc();

    		} catch (IOException e) {
    		} finally {
    			try {
    				dis.close();
    			} catch (IOException e) {
    			}
    		}
    	}

        // A replay keeps the loaded packs. Otherwise pack program 0 also runs fmInit,
        // loadInterface, positing and bbInit.
        if (!lmRestartLevel)
			runPackManager(0, 0);

		// widths of the consecutive body frames starting at 0x8000
    	int id = 0x8000;
    	// Records frame widths from id 0x8000 upward and stops at the first frame wider than the
    	// frame two ids before it. The number recorded must fit BODY_SIZE.length.
    	int width = Animation.getWidth(id,0);
		int preSize = width;
   		int inter = 0;
		gYumBodySize = new int [AnimationConst.BODY_SIZE.length];
   		while (Animation.getWidth(id,0)<=preSize)
   		{
   			int size = Animation.getWidth(id,0);
   			id++;
   			gYumBodySize[inter++]=size;
   			preSize = width;
   			width = size;
   		}

		// A replay rebuilds the board and layout but reuses the background buffer, so it only asks
		// for a repaint.
		if (lmRestartLevel)
		{
			PhysicalEngine.startPEngine(0,0,ScreenCanvas.width, ScreenCanvas.height, Animation.getHeight(gmGroundPackId,0));
			fmInit(gmMapObjectData);
			loadInterface();
			positing();
			bbNeedRedraw = true;
		}

    	lmCureContinent = LOCATION;
    	lmCureLevel = level;
    	int bugPos = 0;
    	int curI = 0;
		if (Game.KEY_CONTROLL && (butterfly!=0 || bugCount!=0))
		{
			gmCursosPack = new GObject[bugCount+butterfly+gmYumsterData.length];
			curI = gmCursosPack.length-1;
		}
   		// init may fill food places, so fmFoodOnMap is counted afterwards. Type 6 objects get
   		// their index in gData[23], and the cursor list is filled from its end.
   		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
   			gmMapObjectData[i].init();
   			if (gmMapObjectData[i].gType == 3) {
   				if (!gmMapObjectData[i].g_food_place_empty())
   					fmFoodOnMap[gmMapObjectData[i].gData[42]]++;
   			}
   			else if (gmMapObjectData[i].gType == 6) {
				gmMapObjectData[i].gData[23] = bugPos;
   				bugPos++;
				if (gmCursosPack!=null)
					gmCursosPack[curI--] = gmMapObjectData[i];
   			}
			if (Game.KEY_CONTROLL && gmMapObjectData[i].gType == 7)
			{
				if (gmCursosPack!=null)
					gmCursosPack[curI--] = gmMapObjectData[i];
			}
   		}
        for (i = gmYumsterData.length - 1; i >= 0; i--) {
   			gmYumsterData[i].init();
			if (gmCursosPack!=null)
				gmCursosPack[curI--] = gmYumsterData[i];
       	}
		if (gmGUI!=null)
        	for (i = gmGUI.length - 1; i >= 0; i--) {
   				gmGUI[i].init();
       		}
      	// Adventure sets up the belt. Survival has no belt but still needs tmTaskDrawY for the
      	// record text.
      	if (!gmSurvivalMode)
      		tmInit();
      	else
		{
			smNewSurvivalRecord = false;
			int boxTop = getBBox(1,-1)[1];
			tmTaskDrawY = boxTop+Animation.getHeight(gmGroundPackId+2,0);
		}
		bmInit();
		// The shown-yumster icon is centred on the top panel and offset by bbox group 26; the text
		// goes at the box's far corner.
		short[] box = getBBox(26,gmGroundPackId+28);
    	gmSYHX = (ScreenCanvas.width - Animation.getWidth(gmGroundPackId+28,0));
		gmSYHX = gmSYHX>>1;
		gmSYHY = Animation.getHeight(gmGroundPackId+2,0)>>1;
		gmSYTX = gmSYHX+box[2];
		gmSYTY = gmSYHY+box[3];
		gmSYHX += box[0];
		gmSYHY += box[1];
      	gmLevelLoadComplite = true;

      	if (!gmSurvivalMode)
		{
			amCheck(-1,11);
			amCheck(-1,9);
		}
		gc();
	}

    public static final void lmReadInfo(DataInputStream dis) {
        // Reads a level's settings in a fixed order: timers and scoring, belt speeds and counts,
        // task types, optional opening tasks, bonuses and survival ramp. It then allocates the
        // task queue and the board. A read error leaves the remaining values as they were.
        int size, i, pos, type;

		try {

			gvNewBornTime = dis.readShort();
			gvFreezeTime = dis.readInt();
			if (gvFreezeTime > 0)
	    		gvFreeze = true;
	    	else
				gvFreeze = false;
			gvStartTime = dis.readInt();
			gvComboPriority = dis.readByte();
			gvComboPossibility = dis.readShort();
			gvBonusTimeCoeff = dis.readShort();
			gvBonusGameScore = dis.readInt();
			gvGoldCoinsCount = dis.readShort();
			gvSilverCoinsCount = dis.readShort();
			gvBronzeCoinsCount = dis.readShort();
			gvLevelBestTime = dis.readInt();
			gvBangPenalty = dis.readShort();
			gvEatingTime = dis.readShort();

			tmTaskSpeed = dis.readByte();
			tmMinTaskSpeed = dis.readByte();
			tmStartCount = dis.readByte();
			tmMaxSpeedCount = dis.readByte();

			size = dis.readByte();
			tmLevelTask = new int [size];
			tmTaskPriority = new int [size];
			tmBigChance = new int [size];
			tmTaskColor = new byte [size];
			tmTaskMin = new byte [size];
			tmTaskMax = new byte [size];
			tmTaskSize = new byte [size];
			tmCureTaskSize = new byte [size];

			// Per task type: animation id (int), priority (short), big chance (short), then size,
			// min, max and colour (bytes).
			for (i = 0; i < size; i++) {
				tmLevelTask[i] = dis.readInt();
				tmTaskPriority[i] = dis.readShort();
				tmBigChance[i] = dis.readShort();
        		tmTaskSize[i] = dis.readByte();
        		tmTaskMin[i] = dis.readByte();
        		tmTaskMax[i] = dis.readByte();
				tmTaskColor[i] = dis.readByte();
        	}
        	tmNeedPreTask = dis.readBoolean();
        	if (tmNeedPreTask) {
				size = dis.readByte();
				tmPreTask = new int[size];
				tmPreCount = new int[size];
				tmPreTaskSize = size;
				for (i = 0; i < size; i++) {
					tmPreTask[i] = dis.readInt();
					tmPreCount[i] = dis.readByte();
				}
        	}

			bmMaxBonusCount = dis.readByte();
			if (bmMaxBonusCount > 0) {
				size = dis.readByte();
				bmBonusType = new int[7];
				for (i = 6; i >= 0; i--)
					bmBonusType[i] = -1;
				bmBonusMinTime = new int[7];
				bmBonusMaxTime = new int[7];
				bmBonusStartTime = new int[7];
				bmBonusCureTime = new int[7];
				bmBonusNextTime = new int[7];
				bmHighBonus = new boolean[7];
				bmBonusAdd = new boolean[7];
				bmBonusActivate = new boolean[7];

				// slot of each bonus type; an unknown type reuses the previous slot
				pos = 0;
				for (i = 0; i < size; i++) {
					type = dis.readShort();
					switch (type) {
						case 1026:
							pos = 0;
							break;
						case 1027:
							pos = 1;
							break;
						case 1028:
							pos = 4;
							break;
						case 1029:
							pos = 6;
							break;
						case 1030:
							pos = 3;
							break;
						case 1031:
							pos = 5;
							break;
						case 1032:
							pos = 2;
							break;
						default:
							break;
					}
					bmBonusType[pos] = type;
					bmBonusMinTime[pos] = dis.readInt();
					bmBonusMaxTime[pos] = dis.readInt();
					bmBonusStartTime[pos] = dis.readInt();
					bmHighBonus[pos] = dis.readBoolean();
				}
			}

			gmSurvivalMode = dis.readBoolean();
			if (gmSurvivalMode) {
				gvSurvivalBornBreak = dis.readInt();
				gvSurvivalBornInc = dis.readInt();
				gvSurvivalBornMin = dis.readInt();
				gvSurvivalFreezeBreak = dis.readInt();
				gvSurvivalFreezeInc = dis.readInt();
				gvSurvivalFreezeMin = dis.readInt();
			}

		} catch (IOException e) {
		}

		// The queue holds one entry per remaining task food, so its size is fixed when the level
		// starts.
		tmTaskTurn = new byte [tmCalcTaskLength()];
		if (MAP_6X9)
			fmFoodMap = new GObject[9][6];
		else
			fmFoodMap = new GObject[6][9];
    	tmTaskList = new GObjectList();
    }

	public static final void lmEnd(int typeEnd, boolean isFirstClear)
	{
		
		// Ends the level: 0 for a win (survival always counts as one), 1 for a loss dialog.
		if(gmSurvivalMode) typeEnd = 0;
		
		// On a win, held yumsters are released, food in progress is released, time bonus and stats
		// are stored, medals and achievements are checked, the next level or continent is
		// unlocked, and the hopping title is built.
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
				if(gvLevelTime<gvLevelBestTime)
				{
					setText(2,"+"+gvBonusGameScore,(ScreenCanvas.width>>1),
							ScreenCanvas.height>>1,true,Graphics.HCENTER|Graphics.VCENTER);
					smLevelScore.add(gvBonusGameScore);
					
				}
			}
			
				if (!gmSurvivalMode ) {
					// Stats are written when the level was not completed before, or when the new
					// coin result beats the stored one. lmCureLevel is 1-based, hence the minus 1.
					if (Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][0].get() != 0 || 
						smCalcCoinCount().get() > Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][2].get()) { 
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][0].set(0); 
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][1].set((isFirstClear ? 0 : (int)gvLevelTime)); 
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][2].set((isFirstClear ? 0 : smCalcCoinCount().get()));
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][3].set((isFirstClear ? 0 : fmGetEatedFood()));
						amCheck(Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][3].get(), 6);
						Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][4].set((isFirstClear ? 0 : smLevelScore.get() ));
						
						int coinInt = Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][2].get();
						int coinLenghtMax;
						// Medal grade: for example, with bronze 10, silver 20 and gold 30, 25
						// coins give 5 * 206 / 10 + 614 = 717, which is gold. 20 coins give
						// exactly 614, and fewer coins clamp to 614; both are silver.
						if (coinInt < gvBronzeCoinsCount) {
							gvSilverCoinsCount -= gvBronzeCoinsCount;
							coinInt -= gvBronzeCoinsCount;
							if (gvSilverCoinsCount == 0) { gvSilverCoinsCount = 1; }
							coinLenghtMax = coinInt * 410 / gvSilverCoinsCount + 204;
						} else {
							gvGoldCoinsCount -= gvSilverCoinsCount;
							coinInt -= gvSilverCoinsCount;
							if (gvGoldCoinsCount == 0) { gvGoldCoinsCount = 1; }
							coinLenghtMax = coinInt * 206 / gvGoldCoinsCount + 614;
						}
				
						if (coinLenghtMax < 614) { coinLenghtMax = 614; }
						
						if (coinLenghtMax <= 614) {
							Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][5].set(0x01); //Silver
							amCheck(-1, 4);
						} else {
							Profile.current.levelStat[lmStartScan+(lmCureLevel - 1)][5].set(isFirstClear ? 0x01 : 0x02); //Gold
							if (!isFirstClear) { amCheck(0x01, 4); }
						}
	
						Profile.current.gameRecords[0].set(0);
						Profile.current.gameRecords[1].set(0);
						Profile.current.gameRecords[2].set(0);
						
						// Totals are rebuilt from the levels before the first locked one.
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
	
						// The next level moves from locked (1) to open (2).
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
					int continentFirstOffs = (lmCureContinent == 0 ? 1 : 0);
					
					// Finishing level 9 (10 on continent 0) completes the continent and unlocks
					// the next one as newly unlocked (3). After the last continent, the end game
					// is flagged.
					if (lmCureLevel >= (9 + continentFirstOffs) && Profile.current.continentStat[lmCureContinent] != 0) { 
						Profile.current.continentStat[lmCureContinent] = 0;
						amCheck(1, 5);
						Profile.current.survivalLevelStat[lmCureContinent][0].set(0);
						
						lmCureContinent++;
						if (lmCureContinent < Profile.current.continentStat.length) {
							Profile.current.lastContinent = (byte)lmCureContinent;
							Profile.current.continentStat[lmCureContinent] = 3; 
						} else {
							lmCureContinent--;
							lmEndGame = true;
						}
					}
				} else {
					// Survival stats change only when the score beats the continent record.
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
				Profile.save();
				
				lmEndLevelStr = Game.stringManager.getProperty("LEVEL_COMPLITE");
				int tWide = PackFont.stringWidth(3,lmEndLevelStr);
				int startX = (ScreenCanvas.width-tWide)>>1;
				int startY = ScreenCanvas.height>>1;
				
				// a title wider than the screen is split into two lines at the last space
				int breakSpace = -1, sStartX = -1, sStartY = -1;
				// A title wider than the screen is split at its last space. The second part is
				// drawn on a lower line, and the space is dropped from the stored string.
				if(tWide > ScreenCanvas.width) {
					breakSpace = lmEndLevelStr.lastIndexOf(' ');
					String sstr = lmEndLevelStr.substring(breakSpace + 1);
					String fstr = lmEndLevelStr.substring(0, breakSpace);
					
					tWide = PackFont.stringWidth(3,fstr);
					startX = (ScreenCanvas.width-tWide)>>1;
					startY = ((ScreenCanvas.height-(PackFont.getHeight(3)<<1))>>1);
					
					sStartX = (ScreenCanvas.width - PackFont.stringWidth(3, sstr))>>1;
					sStartY = ((ScreenCanvas.height+(PackFont.getHeight(3)<<1))>>1);
					
					lmEndLevelStr = fstr + sstr;
				}
				
				// Each letter starts at its own x with a random 100 to 500 ms delay before its
				// first hop.
				lmJumpText = new Particle[lmEndLevelStr.length()];
				for(int i=0;i<lmJumpText.length; i++)
				{
					lmJumpText[i] = new Particle();
					lmJumpText[i].time = 0;
					lmJumpText[i].lifeTime = rnd(100,500);
					lmJumpText[i].used = false;
					if(breakSpace != -1 && breakSpace <= i) {
						lmJumpText[i].x = sStartX;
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
                    playSound(SOUND_LEVEL_COMPLITE, 0);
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
		// A pending achievement (-1) first gets its congratulation dialog. Otherwise the balloon
		// is set to fall from above the screen to bbox 3 and the end text phase begins.
		for (int i = 0; i < Profile.current.achievements.length; i++) {
			if (Profile.current.achievements[i] == -1) {
		       GameDialog.initAchCongDialog(i);
		       return;
			}
		}
		
		short box[] = getBBox(3, -1);
		lmBallonCureX = box[0] << 10;
		lmBallonCureY = -Animation.getHeight(22528, 0) << 10;
		lmBallonEndX = lmBallonCureX;
		lmBallonEndY = box[1];
		lmBallonVY = 50*Point.sin(90);
		lmTime = 0;
		lmState = 0;
		lmTextStartY = (ScreenCanvas.height - PackFont.getTextHeight(0,Game.stringManager.getProperty("END_GAME"),0,0,0,ScreenCanvas.width,ScreenCanvas.height,1)) >> 1;
		lmTextOffsetY = 0;
		playSound(SOUND_MAP,-1);
	}
	
	public static final void lmEndGameProcess(){
		if(!GameDialog.dInit)
		{
			// Each 40 ms step moves the balloon down by lmBallonVY * 40 / 1024 in 10-bit units,
			// stopping at its end line. After 1.5 s, phase 1 scrolls the about text up at the same
			// speed, and the menu opens once the text has fully passed.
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
						lmTextOffsetY = (ScreenCanvas.height / 3) << 10;
					}
				} else {
					lmTextOffsetY -= (int)((lmBallonVY * 40L) >> 10);
					if (-lmTextOffsetY >> 10 > lmTextH) {
						Game.setState(1);
						GameDialog.initDialog(0);
					}
				}
			}
		}
	}

	
	public static final void lmEndGameDraw(Graphics g){
		// Draws the splash, then the balloon and the text of the current phase, unless a dialog is
		// open.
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
	
	
	
	public static final void lmClean(boolean inAll)
	{
		amNewAchCounter        = 0; 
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
		fmState                = FM_STATE_WAIT_TO_BORN;
		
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
		
		PhysicalEngine.deinit();
		gc();
	}
	
	public static final int lmGetContCoin()
	{
		// Sums the coins of the completed levels on the selected continent. Continent 0 covers
		// levels 0 to 9 and the others 9 levels from continent * 9 + 1. Returns 0 with nothing
		// selected.
		if(Core.lmGlobalSelected==-1)
			return 0;
		
		int ret      = 0;
		int levelPos = 0;
		int maxCount = 0;
		
		if(Core.lmGlobalSelected==0)
		{
			levelPos = 0;
			maxCount = 10;
		}
		else
		{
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
		// Starts a scroll only when the target rectangle is not fully visible between startY and
		// the bottom line. V is the unit vector from start to end, stored rotated as (dy, -dx) and
		// undone in lmMoveUpdate.
		if(toX<0 || toY<startY ||
			toX+w>ScreenCanvas.width || toY+h>ScreenCanvas.height-bottomLine)
		{
			lmMoveXS   = showW;
			lmMoveXC   = showW;
			lmMoveYS   = startY;
			lmMoveYC   = startY;
			lmMoveXE   = toX;
			lmMoveYE   = toY;
			lmMoveVX   = lmMoveYE - lmMoveYS;
			lmMoveVY   = lmMoveXS - lmMoveXE;
			int d      = Point.sqrt((lmMoveVX*lmMoveVX + lmMoveVY*lmMoveVY)<<10);
			lmMoveVX   = Point.divFP(lmMoveVX<<10, d);
			lmMoveVY   = Point.divFP(lmMoveVY<<10, d);
			lmMoveTime = 0;
			lmMove   = true;
		}
	}
	
	public static final void lmMoveUpdate(int toX, int toY, int w, int h, int startY, int bottomLine, boolean inGame)
	{
		if(lmMove)
		{
			// Each call scrolls the map by a 10-pixel step toward the target. For example, start
			// (0,60) and end (300,460) give steps of 6 and 8. Movement stops once the target is
			// visible; if a step would overshoot, the map snaps to the end point.
			lmMoveTime += 10;
			
			//	обновление текущей позиции
			lmMoveXC = lmMoveXS + (lmMoveVY * -10 >>10);
			lmMoveYC = lmMoveYS + (lmMoveVX * 10 >>10);
			
			//	условие окончания анимации
			if((lmMoveXE - lmMoveXS)*(lmMoveXE - lmMoveXC)>=0 && (lmMoveYE - lmMoveYS)*(lmMoveYE - lmMoveYC)>=0 )
			{
				if(toX>=0 && toY>=startY &&
					toX+w<=ScreenCanvas.width && toY+h<=ScreenCanvas.height-bottomLine)
				{
					lmMove = false;
				}
			}
			else
			{
				lmMoveXC = lmMoveXE;
				lmMoveYC = lmMoveYE;
				lmMove  = false;
			}
			lmSetGlobalXY(lmMoveXC - lmMoveXS, lmMoveYC - lmMoveYS, inGame);
		}
	}
	
	//=========================================================
	//		Hint system
	//=========================================================
	public static final void hmProcess()
	{
		// Shows the tutorial hints in order on levels 1, 4 and 5 of continent 0 while the level
		// has not been completed. After 4000 ms, or once the player does what the hint asked, the
		// hint effect is stopped so the next one can follow.
		if(!Profile.current.hintsIsOn)
			return;
		
		if(Profile.current.levelStat[lmStartScan+(lmCureLevel-1)][0].get()==0 || lmCureContinent!=0)
			return;
		
		
		switch (lmCureLevel-1)
		{
			// Level 1 first shows hint 0 when a yumster with colour 6 exists. Hints 1 and 2 follow
			// once the previous one is complete, and after all three the belt hints 3, 5, 4 and 6
			// follow in that order.
			case 0:
				if(!Profile.current.usedHint[0] || hmCureHint==0)
				{
					//	начало уровня
					hmTimer += 40;
					
					if(!Profile.current.usedHint[0])
					{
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
					if(!Profile.current.usedHint[3]&& hmComplite || hmCureHint==3)
					{
						hmTimer += 40;
						if(!Profile.current.usedHint[3])
						{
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
							// Hint 4 highlights the first coin on the belt.
							tmTaskList.endSearch();
							GObject o;
							while((o = tmTaskList.getNextElement())!=null)
							{
								if(o.gState==2)
								{
									emSetHintEffect((o.gPosX>>10) + o.gData[3], (o.gPosY>>10) + o.gData[4], tmOneTaskSize, tmOneTaskSize);
									hmCallHint(4);
									break;
								}
							}
						}
						else 
						{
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
				// Level 5 shows hint 25 once a bonus is on the board and stops it when the slot 0
				// bonus becomes active.
				if(!Profile.current.usedHint[25] || hmCureHint==25)
				{
					if(!Profile.current.usedHint[25])
					{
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

	public static final boolean hmCallHint(int hintType){
		// Shows a hint once per profile; it returns false when the hint is already used or
		// unknown. In-game hints pause play in state 10 and highlight their targets. A held
		// yumster is let go first.
		if(Profile.current.usedHint[hintType])return false;
		Profile.current.usedHint[hintType] = true;
		hmComplite = false;
		hmCureHint = hintType;
		if(gCureYum != null  && gCureYum.gState ==2)gCureYum.g_yum_set_state(8);
		
		
		switch (hintType) {
		case 0:
			GameDialog.initGameHintDialog("HINT_DRAG");
			Game.state = 10;
			
			for (int i = gmYumsterData.length-1; i >=0 ; i--) {
				if(gmYumsterData[i].gColor == 6){
					emSetHintEffect( gmYumsterData[i].gPosX - (gmCellSize>>1),gmYumsterData[i].gPosY - (gmCellSize>>1), gmCellSize,gmCellSize);
					break;
				}
			}

			for (int i = gmMapObjectData.length-1; i >= 0 ; i--) {
				if(gmMapObjectData[i].gType == 3 && gmMapObjectData[i].gData[0]==6){
					emSetHintEffect(gmMapObjectData[i].gPosX,gmMapObjectData[i].gPosY, gmCellSize,gmCellSize);
					break;
				}
			}
			return true;
		case 1:
			GameDialog.initGameHintDialog("HINT_COMBO");
			Game.state = 10;
			for (int i = gmYumsterData.length-1; i >=0 ; i--) {
				if(gmYumsterData[i].gColor == 2){
					emSetHintEffect( gmYumsterData[i].gPosX - (gmCellSize>>1),gmYumsterData[i].gPosY - (gmCellSize>>1), gmCellSize,gmCellSize);
					break;
				}
			}
			int counter = 0;
			if(MAP_6X9){
				for (int i = 0; i < fmFoodMap.length; i++) {
					for (int j = 0; j < fmFoodMap[i].length; j++) {
						
						// Highlights up to three cells starting at the first food of colour 2,
						// stepping along the grid's first index (MAP_6X9) or second index.
						if(	fmFoodMap[i][j]!=null &&
								fmFoodMap[i][j].gType == 3 &&
								fmFoodMap[i][j].gData[0] ==2){
							while (counter < 3) {
								emSetHintEffect(fmFoodMap[i][j].gPosX,fmFoodMap[i][j].gPosY, gmCellSize,gmCellSize);
								i++;
								counter++;
							}
						}
						if(counter > 2) break;
					}
					if(counter > 2) break;
				}
			}else{
				for (int i = 0; i < fmFoodMap.length; i++) {
					for (int j = 0; j < fmFoodMap[i].length; j++) {
						
						if(	fmFoodMap[i][j]!=null &&
								fmFoodMap[i][j].gType == 3 &&
								fmFoodMap[i][j].gData[0] ==2){
							while (counter < 3) {
								emSetHintEffect(fmFoodMap[i][j].gPosX,fmFoodMap[i][j].gPosY, gmCellSize,gmCellSize);
								j++;
								counter++;
							}
						}
						if(counter > 2) break;
					}
					if(counter > 2) break;
				}
			}
			return true;
		case 2:
			GameDialog.initGameHintDialog("HINT_REPLACE");
			Game.state = 10;
			int dx = 0;
			for (int i = gmYumsterData.length-1; i >=0 ; i--) {
				if(gmYumsterData[i].gColor == 6){
					final int x = gmYumsterData[i].gPosX - (gmCellSize>>1);
					final int y = gmYumsterData[i].gPosY - (gmCellSize>>1);
					emSetHintEffect(x,y, gmCellSize,gmCellSize);
					dx = x;
					break;
				}
			}
			
			for (int i = gmMapObjectData.length-1; i >=0 ; i--) {
				// Highlights the free type 2 object in the same column as the yumster with colour
				// 6.
				if(gmMapObjectData[i].gType  == 2 &&
						gmMapObjectData[i].gPosX ==dx &&
						gmMapObjectData[i].gLinkObj == null){
					
					emSetHintEffect(gmMapObjectData[i].gPosX,gmMapObjectData[i].gPosY, gmCellSize,gmCellSize);
					break;
				}
			}
			return true;
		case 3:
			GameDialog.initGameHintDialog("HINT_TASK1");
			Game.state = 10;
			emSetHintEffect(tmProgressCureX, tmTopHeight, ScreenCanvas.width - tmProgressCureX, tmProgressCureY-tmTopHeight);
			return true;
		case 4:
			GameDialog.initGameHintDialog("HINT_TASK2");
			Game.state = 10;
			return true;
		case 5:
			GameDialog.initGameHintDialog("HINT_TASK3");
			Game.state = 10;
			emSetHintEffect(tmProgressCureX, tmProgressCureY, ScreenCanvas.width - tmProgressCureX,mapStart.y- tmProgressCureY);
			return true;
		case 6:
			GameDialog.initGameHintDialog("HINT_GAME_OVER");
			Game.state = 10;
			for (int i = gmMapObjectData.length-1; i >=0 ; i--) {
				if(gmMapObjectData[i].gType  == 3 && gmMapObjectData[i].g_food_place_empty()){
					emSetHintEffect(gmMapObjectData[i].gPosX,gmMapObjectData[i].gPosY, gmCellSize,gmCellSize);
					break;
				}
			}
			return true;
		case 7:
			GameDialog.initPreGameHintDialog("HINT","HINT_MISSED_TASK");
			return true;
		case 8:
			GameDialog.initPreGameHintDialog("HINT","HINT_SWAP");
			return true;
		case 9:
			GameDialog.initPreGameHintDialog("HINT","HINT_BLOCKERS");
			return true;
		case 10:
			GameDialog.initPreGameHintDialog("HINT","HINT_ALL_EATING");
			return true;
		case 11:
			GameDialog.initPreGameHintDialog("HINT_BONUS","HINT_FREEZY");
			return true;
		case 13:
			GameDialog.initPreGameHintDialog("HINT","HINT_BUG");
			return true;
		case 14:
			GameDialog.initPreGameHintDialog("HINT","HINT_FREEZY_BUG");
			return true;
		case 15:
			GameDialog.initPreGameHintDialog("HINT","HINT_BUTTERFLY");
			return true;
		case 16:
			GameDialog.initGameHintDialog("HINT_FEED_INDICATOR");
			Game.state = 10;
			for (int i = gmYumsterData.length-1; i >=0 ; i--) {
				if(gmYumsterData[i].gColor == 5){
					emSetHintEffect( gmYumsterData[i].gPosX - (gmCellSize>>1),gmYumsterData[i].gPosY - (gmCellSize>>1), gmCellSize,gmCellSize);
					break;
				}
			}
			
			return true;
		case 17:
			GameDialog.initGameHintDialog("HINT_FEED_INDICATOR2");
			Game.state = 10;
			for (int i = gmYumsterData.length-1; i >=0 ; i--) {
				if(gmYumsterData[i].gColor == 5){
					emSetHintEffect( gmYumsterData[i].gPosX - (gmCellSize>>1),gmYumsterData[i].gPosY - (gmCellSize>>1), gmCellSize,gmCellSize);
					break;
				}
			}
			
			return true;
		case 18:
			GameDialog.initPreGameHintDialog("HINT_YUM","HINT_COMMANDER");
			return true;
		case 19:
			GameDialog.initPreGameHintDialog("HINT_YUM","HINT_SAPPER");
			return true;
		case 20:
			GameDialog.initPreGameHintDialog("HINT_YUM","HINT_BENDY");
			return true;
		case 21:
			GameDialog.initPreGameHintDialog("HINT_YUM","HINT_SUPER");
			return true;
		case 22:
			GameDialog.initPreGameHintDialog("HINT_YUM","HINT_GHOST");
			return true;
		case 23:
			GameDialog.initPreGameHintDialog("HINT_YUM","HINT_MINER");
			return true;
		case 24:
			GameDialog.initPreGameHintDialog("HINT_YUM","HINT_FLASH");
			return true;
	
		case 25:
			GameDialog.initGameHintDialog("HINT_FIRST_BONUS");
			Game.state = 10;
			for (int i = gmMapObjectData.length-1; i >= 0 ; i--) {
				if(gmMapObjectData[i].gType == 3 && !gmMapObjectData[i].g_food_place_empty() &&  gmMapObjectData[i].gState == 7){
					emSetHintEffect(gmMapObjectData[i].gPosX,gmMapObjectData[i].gPosY, gmCellSize,gmCellSize);
					break;
				}
			}
			
			return true;
		case 26:
			GameDialog.initPreGameHintDialog("HINT_BONUS","HINT_DOUBLE_BONUS");
			return true;
		case 28:
			GameDialog.initPreGameHintDialog("HINT_BONUS","HINT_STOP_BONUS");
			return true;
		case 29:
			GameDialog.initPreGameHintDialog("HINT_BONUS","HINT_FEED_BONUS");
			return true;
		case 31:
			GameDialog.initPreGameHintDialog("HINT_BONUS","HINT_REVERS_BONUS");
			return true;
		case 32:
			GameDialog.initPreGameHintDialog("HINT_BONUS","HINT_FLUSH_BONUS");
			return true;
		case 33:
			GameDialog.initPreGameHintDialog("HINT","HINT_LONG_BONUS");
			return true;
		case 34:
			GameDialog.initPreGameHintDialog("HINT","HINT_FAST_BONUS");
			return true;
		case 35:
			GameDialog.initPreGameHintDialog("HINT","HINT_REPLAY");
			return true;
		case 36:
			GameDialog.initPreGameHintDialog("HINT","HINT_GET_COIN");
			return true;
		 default:
			 return false;
		}
	}

	public static final boolean hmCallPreGameHint(){
		// Picks the pre-game hint for the chosen level, if any. The number is the 1-based level on
		// continent 0; for example, zoomed level 2 gives 3, which gives hint 8. When no hint
		// applies or it was already used, an empty pre-game dialog opens instead.
		if(!(gmSurvivalMode ||  !Profile.current.hintsIsOn) ){
			// номер уровня, для которого показывается подсказка перед игрой
			switch ((lmGlobalSelected == 0?lmZoomedSelected:lmZoomedSelected -1 )+ lmStartScan + 1) {
			case 2:
				if(hmCallHint(9))return true;
				break;
			case 3:
				if(hmCallHint(8))return true;
				break;
			case 4:
				if(hmCallHint(18))return true;
				break;
			case 5:
				if(hmCallHint(26))return true;
				break;
			case 6:
				if(hmCallHint(11))return true;
				break;
			case 7:
				if(hmCallHint(19))return true;
				break;
			case 8:
				if(hmCallHint(10))return true;
				break;
			case 9:
				if(hmCallHint(28))return true;
				break;
			case 10:
				if(hmCallHint(7))return true;
				break;
			case 11:
				if(hmCallHint(21))return true;
				break;
			case 12:
				if(hmCallHint(29))return true;
				break;
			case 13:
				if(hmCallHint(34))return true;
				break;
			case 15:
				if(hmCallHint(20))return true;
				break;
			case 17:
				if(hmCallHint(33))return true;
				break;
			case 18:
				if(hmCallHint(13))return true;
				break;
			case 19:
				if(hmCallHint(36))return true;
				break;
			case 22:
				if(hmCallHint(22))return true;
				break;
			case 24:
				if(hmCallHint(35))return true;
				break;
			case 25:
				if(hmCallHint(31))return true;
				break;
			case 27:
				if(hmCallHint(23))return true;
				break;
			case 31:
				if(hmCallHint(24))return true;
				break;
			case 35:
				if(hmCallHint(15))return true;
				break;
			case 37:
				if(hmCallHint(32))return true;
				break;
			case 44:
				if(hmCallHint(14))return true;
				break;
			default:
				break;
			}
			
			GameDialog.initPreGameHintDialog(null,null);
		}else 
			GameDialog.initPreGameHintDialog(null,null);
		return true;
	}
	
		
	public static final void hmStopEffect(){
		// Stops the hint highlights, which have eType 11, and lets hmProcess move on.
		if(emEffect!= null){
			for (int i = emEffect.length-1; i >=0 ; i--) {
				if(emEffect[i].eType == 11){
					emEffect[i].stopEffect();
				}
			}
		}
		hmComplite = true;
		hmCureHint = -1;
	}
	
		
		
		public static final void amInit( byte[]newAch){
			// Opens the achievement room: loads pack 3, builds each item's rectangle and touch
			// polygon from its frame and bbox, and scrolls to the first new achievement if there
			// is one.
			lmX = lmY = 0;
			
			amAchCountData = ACH_COUNT_DATA;
			runPackManager( 3,0);
			lmGlobalW = lmGlobalH = 0;
			
			lmGlobalBound = new Point[17][];
			
			lmGlobalDraw = new int[lmGlobalBound.length][4];
			
			lmGlobalSelected = amGetNewAch(); 
			
			// Item i uses animation amGetAch(i) and bbox 3075 + i. The last polygon holds the
			// selection points.
			for (int i = 0; i <16; i++) {
				int[] rect = Animation.getRect(amGetAch(i),0,0);
				System.arraycopy(rect, 0, lmGlobalDraw[i],0,lmGlobalDraw[i].length);
				short[] bbox = getBBox(28, i+3075);
				lmGlobalBound[i] = new Point[bbox.length>>1];
				Point.convert(lmGlobalBound[i],bbox,rect[0],rect[1]);
			}
			
			
			short[] bbox = getBBox(29, 3092);
			lmGlobalBound[lmGlobalBound.length-1] = new Point[bbox.length>>1];
			Point.convert(lmGlobalBound[lmGlobalBound.length-1],bbox);
			lmSelect = new Animation(3073);
			int[] rect = Animation.getRect(3092, 0, 0);
			lmGlobalW = rect[2];
			lmGlobalH = rect[3];
			 
			if(lmGlobalSelected != -1)
				lmSetGlobalXY(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1]-Animation.getHeight(1091, 0),false);
			lmWaterAnim = new Animation[2];
			lmWaterAnim[0] = new Animation(1059);
			lmWaterAnim[1] = new Animation(1060);
			lmBigPathW = Animation.getWidth(1059, 0);
			
			lmInit = true;
			if(newAch!=null)GameDialog.bVar = true;
			else GameDialog.bVar = false;
			GameDialog.initDialog(32);
			playSound(SOUND_MENU,-1);
		}
		public static final void amCheck(int value,int type) {
			// Updates achievement progress. Types 13 to 15 count only in survival and the others
			// only in adventure. Each type is checked only while it is not yet earned, and
			// reaching the target marks it -1.
			if(Profile.current.achievements[type] == 0 && ((gmSurvivalMode?(type == 13 || type == 14 || type == 15):!(type == 13 || type == 14 || type == 15)))){
				switch (type) {
					/** получаем все сразу*/
					case 3:
					case 1:
					case 6 :
					case 8 :
					case 12:
					case 2 :
					case 13 :
					case 14 :
					case 15 :
						// These types store the value as reached and compare it with the target.
						Profile.current.achCount[type] = value;
						if(value >= amAchCountData[type])
						{
							Profile.current.achievements[type] = -1;
							 if(type ==1)  DGC.updateAchievement( 1.0f, "com.dorredex.game.achievement.capitalist1" );
							 
							 else if(type ==6)  DGC.updateAchievement( 1.0f, "com.dorredex.game.achievement.insatiable1" );
							
							
						}
					break;
					case 0:
						// Type 0 is earned when every completed level has gold and at least all
						// but one level are completed.
						if(Profile.current.levelStat[0][0].get() != 2){
							boolean ach = true;
							int globCount = 0;
							for (int i = 0; i < Profile.current.levelStat.length;i++ ) {
								if(Profile.current.levelStat[i][0].get() == 0){
									if(Profile.current.levelStat[i][5].get() != 2){// все золотые
										ach = false;
										break;
									}
									globCount++;
								}
							}
							if(ach && globCount >= (Profile.current.levelStat.length-1))
								Profile.current.achievements[type] = -1;
						}
						break;
					case 9:
					case 11:
					case 4://gold maner
						// Value -1 resets the count, and for type 4 also the list of levels
						// already counted.
						if(value == -1){
							Profile.current.achCount[type] = 0;
							if(type == 4)
							for (int i = 0; i < Profile.current.achLevel.length; i++) {
								Profile.current.achLevel[i] = 0;
							}
							break;
						}
						Profile.current.achCount[type] += value;
						if(type == 4){
						boolean exit = false;
						// Type 4 counts a level once: a level already listed takes back the count
						// just added. Otherwise the level is stored at the new count minus one.
						for (int i = 0; i < Profile.current.achLevel.length; i++) {
							if(Profile.current.achLevel[i] == (lmStartScan + lmCureLevel) ){
								Profile.current.achCount[type]--;
								exit = true;
								break;
							}
						}
						if(!exit)
							Profile.current.achLevel[Profile.current.achCount[type]-1] = (byte)(lmStartScan + lmCureLevel);
						}
						if(Profile.current.achCount[type] >= amAchCountData[type]){
							Profile.current.achievements[type] = -1;
							DGC.updateAchievement( 1.0f, "com.dorredex.game.achievement.goldminer1" );
						}
						break;
					case 5:
						// Type 5 is earned when every level of the selected continent is completed
						// with gold.
						if(Profile.current.continentStat[lmGlobalSelected] == 0){
							boolean ach = true;
							final int j = lmGlobalSelected == 0 ? 1:0;
							for (int i = lmStartScan; i < lmStartScan + 9 + j; i++) {
								if(Profile.current.levelStat[i][0].get() != 0 || Profile.current.levelStat[i][5].get() != 2){// все золотые
									ach = false;
									break;
								}
							}
							if(ach)
								Profile.current.achievements[type] = -1;
						}
						break;
					case 10:
					case 7 :
						// Types 7 and 10 count occurrences.
						Profile.current.achCount[type]++;
						if(Profile.current.achCount[type] >= amAchCountData[type])
							Profile.current.achievements[type] = -1;
	
						break;
					default:
						break;
				}
			}
		}

	public static final void amRoomDraw(Graphics g){
		// Draws the room: the floor strip, walls, items (earned, not earned or blinking) and the
		// selection, plus arrows at the sides when there is more to scroll.
		lmTime += 40;
		int w = Animation.getWidth(3091, 0);
		int count = ScreenCanvas.width / w + 1;
		int x = 0;
		for (int i = 0; i < count; i++){
			Animation.drawFrame(g, x, lmY, 3091, 0, 0, 16, 4);
			x += w;
		}
		Animation.drawFrame(g, lmX, lmY, 3092, 0, 0, 16, 4);
		Animation.drawFrame(g, lmX, lmY, 3072, 0, 0, 16, 4);
		if (Animation.animationData[3].length > 54){
			Animation.drawFrame(g, lmX, lmY + lmGlobalH, 3126, 0, 0, 16, 4);
		}
		int startAch = 3093;
		// Item ids start at 3093 and step by 2. After 3105 there is an extra step because 3107 is
		// an overlay drawn over that item when achievement 6 or 7 is earned.
		for (int i = 0; i < 16; i++){
			int cureAch = amGetAch(startAch);
			if (amNewAch[cureAch] == 1 && lmGlobalSelected == cureAch && GameDialog.dType == 32){
				//blink the new achievement, then count the blink
				if (lmTime / 40 <= 3){
					Animation.drawFrame(g, lmX, lmY, startAch, 0, 0, 16, 4);
				}else if (lmTime / 40 <= 6){
					Animation.drawFrame(g, lmX, lmY, startAch + 1, 0, 0, 16, 4);
				}else{
					lmTime = 0;
					amNewAchCounter++;
				}
			}else if (Profile.current.achievements[cureAch] == 1 && amNewAch[cureAch] != 1){
				Animation.drawFrame(g, lmX, lmY, startAch, 0, 0, 16, 4);
			}else{
				Animation.drawFrame(g, lmX, lmY, startAch + 1, 0, 0, 16, 4);
			}
			if (startAch == 3105){
				if (Profile.current.achievements[7] == 1 || Profile.current.achievements[6] == 1){
					Animation.drawFrame(g, lmX, lmY, 3107, 0, 0, 16, 4);
				}
				startAch++;
			}
			startAch += 2;
		}
		if (lmGlobalSelected != -1 && amNewAch[lmGlobalSelected] != 1){
			lmSelect.draw(g, lmGlobalBound[lmGlobalBound.length - 1][lmGlobalSelected].x, 
					lmGlobalBound[lmGlobalBound.length - 1][lmGlobalSelected].y);
		}
		if (lmX != 0){
			lmWaterAnim[0].draw(g, 0, ScreenCanvas.height >> 1);
		}
		if (lmX + lmGlobalW != ScreenCanvas.width){
			lmWaterAnim[1].draw(g, ScreenCanvas.width - lmBigPathW, ScreenCanvas.height >> 1);
		}
	}

	public static final void amRoomProcess(){
		// Handles room input: pressing a key during the new-achievement display ends it, touch or
		// arrows select an item, and drags scroll. After 5 blinks the display moves to the next
		// new item.
		int w, h;
		w = h = 0;
		if (GameDialog.dInit && GameDialog.dType == 32){
			w = GameDialog.dTblData[0][3];
			h = GameDialog.dTblData[1][3];
		}

		if (amNewAchExist() && Kbd.anyKey){
			amResetNewAch();
			amSetAch(lmGlobalSelected, w, h);
		}

		int nextSelect = -1;
		if (Kbd.stilReleased || Kbd.stilPressed ||
			Kbd.left || Kbd.right || Kbd.up || Kbd.down){
			if (Kbd.stilReleased || Kbd.stilPressed){
				// Touch selection needs press and release on the same item. Releasing on empty
				// space clears the selection and shows the choose prompt.
				for (int i = (lmGlobalBound.length - 1); i >= 0; i--){
					if (Point.pointInPoly(Kbd.stilPos, lmGlobalBound[i])){
						if (Kbd.stilReleased && lmCurePressed == i){
							nextSelect = i;
							vibrate(100);
							lmCurePressed = -1;
							break;
						}else{
							if (Kbd.stilPressed){
								lmCurePressed = i;
							}
						}
						break;
					}
				}
			}else{
				if (Game.KEY_CONTROLL && (Kbd.left || Kbd.right || Kbd.up || Kbd.down)){
					if (lmGlobalSelected != -1){
						nextSelect = getNear(lmGlobalDraw[lmGlobalSelected][0] + (lmGlobalDraw[lmGlobalSelected][2] >> 1), 
								lmGlobalDraw[lmGlobalSelected][1] + (lmGlobalDraw[lmGlobalSelected][3] >> 1), lmGlobalDraw);
					}else{
						nextSelect = getNear(-lmX, -lmY, lmGlobalDraw);
					}
				}
			}
			if (nextSelect == -1 && lmCurePressed == -1){
				lmGlobalSelected = -1;
				GameDialog.textCenter(GameDialog.dData[0], 
						Game.stringManager.getProperty("ACH_CHOOSE"));
			}else{
				if (nextSelect != -1 && lmGlobalSelected != nextSelect){
					lmTime = 0;
					lmGlobalSelected = nextSelect;
					amSetAch(lmGlobalSelected, 0, 0);
				}
			}
			lmPreX = Kbd.stilPos.x;
			lmPreY = Kbd.stilPos.y;
		}else{
			if (Kbd.stilDrag){
				if (lmPreX != 0 && lmPreY != 0){
					lmSetGlobalXY(lmPreX - Kbd.stilPos.x, lmPreY - Kbd.stilPos.y, false);
					lmMove = false;
				}
				lmCurePressed = -1;
				lmPreX = Kbd.stilPos.x;
				lmPreY = Kbd.stilPos.y;
			}
		}
		if (amNewAchCounter >= 5 && lmGlobalSelected != -1){
			amNewAch[lmGlobalSelected] = -1;
			amNewAchCounter = 0;
			lmTime = 0;
			lmGlobalSelected = amGetNewAch();
			amSetAch(lmGlobalSelected, 0, 0);
		}
		if (amNewAchExist() && lmGlobalSelected != -1){
			GameDialog.textCenter(GameDialog.dData[0], 
					Game.stringManager.getProperty("ACH_CHOOSE"));
		}
		if (lmGlobalSelected != -1){
			lmMoveUpdate(lmGlobalDraw[lmGlobalSelected][0], lmGlobalDraw[lmGlobalSelected][1], 
					lmGlobalDraw[lmGlobalSelected][2], lmGlobalDraw[lmGlobalSelected][3], w, h, false);
		}
	}

	//maps achievement index to its animation id and back
	public static int amGetAch(int cureAch){
		// Two-way table between achievement index and animation id: 0 to 15 map to ids and the ids
		// map back. Anything else gives -1.
		switch (cureAch){
			case 0: return 3099;
			case 1: return 3095;
			case 2: return 3093;
			case 3: return 3097;
			case 4: return 3101;
			case 5: return 3103;
			case 6: return 3105;
			case 7: return 3108;
			case 8: return 3110;
			case 9: return 3112;
			case 10: return 3114;
			case 11: return 3116;
			case 12: return 3118;
			case 13: return 3120;
			case 14: return 3122;
			case 15: return 3124;
			case 3099: return 0;
			case 3095: return 1;
			case 3093: return 2;
			case 3097: return 3;
			case 3101: return 4;
			case 3103: return 5;
			case 3105: return 6;
			case 3108: return 7;
			case 3110: return 8;
			case 3112: return 9;
			case 3114: return 10;
			case 3116: return 11;
			case 3118: return 12;
			case 3120: return 13;
			case 3122: return 14;
			case 3124: return 15;
		}
		return -1;
	}

	public static int amGetNewAch(){
		// Returns the first new achievement and restarts its blink, or returns -1.
		for (int i = 0; i < amNewAch.length; i++){
			if (amNewAch[i] == 1){
				amNewAchCounter = 0;
				lmTime = 0;
				return i;
			}
		}
		return -1;
	}

	public static boolean amNewAchExist(){
		for (int i = 0; i < amNewAch.length; i++){
			if (amNewAch[i] == 1){
				return true;
			}
		}
		return false;
	}

	public static void amSetAch(int selected, int w, int h){
		// Selects an item: items 8 and 12 get the 3074 marker and the others 3073. The text shows
		// the target count, and the room scrolls to the item. -1 shows the choose prompt.
		if (selected != -1){
			switch (selected){
				case 8:
				case 12:
					lmSelect.id = 3074;
					break;
				default:
					lmSelect.id = 3073;
					break;
			}
			final Integer[] formatArgs = {new Integer(amAchCountData[selected])};
			GameDialog.textCenter(GameDialog.dData[0], 
					PackFont.format(Game.stringManager.getProperty(STR_ACH_TXT_DATA[selected]), formatArgs));
			lmPrepareMove(lmGlobalDraw[selected][0], lmGlobalDraw[selected][1], 
					lmGlobalDraw[selected][2], lmGlobalDraw[selected][3], 0, w, h);
		}else{
			GameDialog.textCenter(GameDialog.dData[0], 
					Game.stringManager.getProperty("ACH_CHOOSE"));
		}
	}

	public static void amResetNewAch(){
		// Clears every new mark and the selection.
		for (int i = 0; i < amNewAch.length; i++){
			amNewAch[i] = 0;
		}
		amNewAchCounter = 0;
		lmTime = 0;
		lmGlobalSelected = -1;
	}

	public static void amReadAchCount(){
		amAchCountData = ACH_COUNT_DATA;
	}

	public static void amSetAchBalans(){
	}

	public static void textUpdate(int dTime){
		// Animates the title letters. When its delay ends, a letter hops along weight * sin(vx)
		// with vx starting at Point.PI. Its y rises above the baseline until the arc returns, then
		// it waits 500 to 2000 ms before the next hop.
		if (lmJumpText != null && lmJumpText[0] != null){
			for (int i = (lmJumpText.length - 1); i >= 0; i--){
				Particle particle = lmJumpText[i];
				particle.time += dTime;
				if (!particle.used && particle.time > particle.lifeTime){
					particle.used = true;
					particle.weight = rnd(PackFont.getHeight(3), 
							PackFont.getHeight(3) << 1);
					particle.vx = Point.PI;
					particle.y = particle.startType;
					particle.time = 0;
				}else{
					if (particle.used){
						particle.vx += dTime;
						particle.vy = particle.weight * Point.sinradFP(particle.vx);
						//fixed x, y
						particle.y = ((particle.startType << 10) + particle.vy) >> 10;
						if (particle.y >= particle.startType){
							particle.used = false;
							particle.y = particle.startType;
							particle.vx = Point.PI;
							particle.lifeTime = rnd(500, 2000);
							particle.time = 0;
						}
					}
				}
			}
		}
	} //activate bonus flags

	public static void setCureYum(GObject yum){
		// Only yumsters (type 1) are shown, and only in touch mode.
		if (!Game.KEY_CONTROLL){
			if (yum.gType == 1){
				gmShowYum = yum;
			}
		}
	}

	public static void delCureYum(GObject yum){
		if (!Game.KEY_CONTROLL){
			if (yum.gType == 1){
				gmShowYum = null;
			}
		}
	}

	public static void insertSort(GObject[] sortData){
		// Arrays starting with a yumster move yumsters in states 1, 5 and 6 ahead of state 3
		// entries before them. Other arrays are sorted by centre y, largest first, so draw loops
		// running from the end paint higher objects first. The insertion keeps equal entries in
		// order.
		int len = sortData.length;
		GObject place;
		int newPlace;

		if (sortData[0].gType == 1){
			for (int i = 0; i < len; i++){
				place = sortData[i];
				if (place.gState == 1 || place.gState == 5 || place.gState == 6){
					newPlace = i - 1;
					while (newPlace >= 0 && sortData[newPlace].gState == 3){
						sortData[newPlace + 1] = sortData[newPlace];
						newPlace--;
					}
					sortData[newPlace + 1] = place;
				}
			}
		}else{
			for (int i = 0; i < len; i++){
				place = sortData[i];
				newPlace = i - 1;
				while (newPlace >= 0 && 
						(sortData[newPlace].gPosY + (sortData[newPlace].gSizeY >> 1)) < 
						(place.gPosY + (place.gSizeY >> 1))){
					sortData[newPlace + 1] = sortData[newPlace];
					newPlace--;
				}
				sortData[newPlace + 1] = place;
			}
		}
	}

	public static final int getARGBDataPos(){
		// Hands out the next row of gFoodBBoxMove. For example, with 3 rows the calls return 0, 1,
		// 2, then -1.
		return (gFoodCurePos++ < (gFoodBBoxMove.length - 1)) ? gFoodCurePos : -1;
	}

	public static final GObject getNearGObject(int x, int y, GObject[] data){
		// Finds the object in the arrow key's direction for the key cursor. The first pass
		// requires the same row, or the same column for up and down except for type 2; the second
		// pass takes the nearest along the axis and breaks ties by offset.
		GObject near = null;
		int ox, oy, coord, mlen;
		ox = oy = 0;
		//priority x, than y
		for (int d = 0; d < 2; d++){
			coord = mlen = 9999;
			for (int i = (data.length - 1); i >= 0; i--){
				// Yumsters in state 0 with gData[6] 0 are skipped. Eating yumsters are located by
				// their first food and skipped when that is the cursor's own cell.
				if (data[i].gType == 1){
					if (data[i].gState == 0 && data[i].gData[6] == 0){
						continue;
					}
					if (data[i].gState == 3){
						GObject food = gYumFoodList[i].getElementAt(0, true);
						if (food != null){
							ox = food.gData[3];
							oy = food.gData[4];
						}
						if (ox == x && y == oy){
							continue;
						}
					}else{
						ox = data[i].gData[2];
						oy = data[i].gData[3];
					}
				}else{
					if (data[i].gType == 2){
						ox = data[i].gData[1];
						oy = data[i].gData[2];
					}else if (data[i].gType == 6){
						// Type 6 and type 7 objects qualify only when slot 5 is not active, and
						// are skipped when searching the map object array itself.
						if (data[i].gData[24] == 1 && (bmBonusActivate == null || !bmBonusActivate[5])){
							if (data == gmMapObjectData){
								continue;
							}
							ox = data[i].gPosX;
							oy = data[i].gPosY;
						}else{
							continue;
						}
					}else if (data[i].gType == 7 && data[i].gState == 2 && (bmBonusActivate == null || !bmBonusActivate[5])){
						if (data == gmMapObjectData){
							continue;
						}
						ox = data[i].gPosX;
						oy = data[i].gPosY;
					}else{
						continue;
					}
				}

				if (Kbd.left && ox < x){
					if (d == 0 && oy != y){
						continue;
					}
					if ((x - ox) <= mlen){
						mlen = x - ox;
						if (d == 0){
							near = data[i];
						}else{
							int yPlace = Math.abs(oy - y);
							if (yPlace < coord){
								near = data[i];
								coord = yPlace;
							}
						}
					}
				}else{
					if (Kbd.right && ox > x){
						if (d == 0 && oy != y){
							continue;
						}
						if ((ox - x) <= mlen){
							mlen = ox - x;
							if (d == 0){
								near = data[i];
							}else{
								int yPlace = Math.abs(y - oy);
								if (yPlace < coord){
									near = data[i];
									coord = yPlace;
								}
							}
						}
					}else{
						if (Kbd.up && oy < y){
							if (data[i].gType != 2 && d == 0 && ox != x){
								continue;
							}
							if ((y - oy) <= coord){
								coord = y - oy;
								if (d == 0){
									near = data[i];
								}else{
									int xPlace = Math.abs(x - ox);
									if (xPlace < mlen){
										near = data[i];
										mlen = xPlace;
									}
								}
							}
						}else{
							if (Kbd.down && oy > y){
								if (data[i].gType != 2 && d == 0 && ox != x){
									continue;
								}
								if ((oy - y) <= coord){
									coord = oy - y;
									if (d == 0){
										near = data[i];
									}else{
										int xPlace = Math.abs(ox - x);
										if (xPlace < mlen){
											near = data[i];
											mlen = xPlace;
										}
									}
								}
							}
						}
					}
				}
			}
			if (near != null){
				return near;
			}
		}
		return near;
	} 

	public static final int getNear(int x, int y, int[][] data){
		// Returns the index of the nearest entry in the arrow key's direction, measured from entry
		// centres. Locked continents and the current point are skipped. State 17 (the room) leaves
		// out the last entry. Returns 0 when nothing qualifies.
		int near = 0;
		int ox, oy, mlen;
		ox = oy = 0;
		mlen = 9999;
		int max = data.length;
		if (Game.state == 17){
			max--;
		}
		for (int i = 0; i < max; i++){
			switch (Game.state){
				case 6:
				case 9:
					{
						final int[] v = data[i];
						ox = v[0] + (Animation.getWidth(LM_CONTINENT_GLOBAL[i], 0) >> 1);
						oy = v[1] + (Animation.getHeight(LM_CONTINENT_GLOBAL[i], 0) >> 1);
					}
					if (Profile.current.continentStat[i] == 1 || 
							(x == ox && y == oy)){
						continue;
					}
					break;
				case 17:
					{
						final int[] v = data[i];
						ox = v[0] + (v[2] >> 1);
						oy = v[1] + (v[3] >> 1);
					}
					if (x == ox && y == oy){
						continue;
					}
					break;
				default:
					break;
			}

			if ((Kbd.left && ox > x) || 
					(Kbd.right && ox < x) ||
					(Kbd.down && oy < y) ||
					(Kbd.up && oy > y)){
				continue;
			}
			int len = Point.lengthInt(x, y, ox, oy);
			if (len < mlen){
				mlen = len;
				near = i;
			}
		}
		return near;
	}

	public static int getIntervalValue(int curTime, int timeStart, int timeEnd, int start, int end){
		// Interpolates from start << 10 toward end << 10 as curTime goes from timeStart to
		// timeEnd, using calcInterval for the fraction.
		return (start << 10) + (end - start) * calcInterval(curTime, timeStart, timeEnd);
	}

	//фиксед поинт вернет
	public static int calcInterval(int curTime, int timeStart, int timeEnd){
		// Returns 0 for an empty range instead of dividing by zero.
		if (timeStart == timeEnd){
			return 0;
		}
		return Point.divFP(curTime - timeStart, timeEnd - timeStart);
	}

	public static int rnd(int s, int e){
		// Returns a value in s..e inclusive; for example, rnd(500, 1500) spans 1001 values.
		return Math.abs(rand.nextInt()) % (e - s + 1) + s;
	}

	public static int bound(int x, int max){
		// Clamps x into 0..max-1; for example, bound(-1, 9) is 0 and bound(9, 9) is 8.
		return x < 0 ? 0 : (x >= max ? max - 1 : x);
	}

	public static boolean deleteObject(GObjectList list, GObject itemToDel){
		// Removes the first element with the same id and resets the list's iteration either way,
		// so callers can start a new endSearch loop.
		if (list.size > 0){
			list.endSearch();
			while (true){
				GObject item = list.getNextElement();
				if (item != null){
					if (item.gUniqId == itemToDel.gUniqId){
						list.removeAccessElement();
						list.endSearch();
						return true;
					}
				}else{
					break;
				}
			}
		}
		list.endSearch();
		return false;
	}

	public static final int binarySearch(int k, int size, int[] data){
		// Searches data sorted in descending order. For example, {9,7,4,1} with k 4 finds index 2.
		// Returns -1 when k is absent.
		int min = 0, max = size - 1, i;
		while (min <= max){
			i = (min + max) / 2;
			if (data[i] > k){
				min = i + 1;
			}else{
				if (data[i] >= k){
					return i;
				}else{
					max = i - 1;
				}
			}
		}
		return -1;
	}

	public static short[] getBBox(int bType, int animId){
		// Finds the bbox group for bType, then the entry for animId; -1 or an unknown id gives
		// entry 0. The group must exist, because cureBBox stays -1 otherwise.
		int cureBBox = -1;
		for (int i = 0; i < GObject.gBBoxName.length; i++){
			if (GObject.gBBoxName[i] == bType){
				cureBBox = i;
				break;
			}
		}
		int cureBBoxId = 0;
		if (animId != -1){
			for (int i = 0; i < GObject.gBBoxId[cureBBox].length; i++){
				if (animId == GObject.gBBoxId[cureBBox][i]){
					cureBBoxId = i;
					break;
				}
			}
		}
		return GObject.gBBox[cureBBox][cureBBoxId];
	}

	//formats milliseconds as m:ss
	public static String getTime(long time){
		// Formats ms as minutes and zero-padded seconds; for example, 65000 gives "1:05".
		int min = (int)(time / 1000L / 60L);
		int sec = (int)(time / 1000L % 60L);
		if (sec >= 10){
			return min + ":" + sec;
		}
		return min + ":" + "0" + sec;
	}

	public static String getTime(long time, String str){
		// Gives the same result as getTime(long).
		int min = (int)(time / 1000L / 60L);
		int sec = (int)(time / 1000L % 60L);
		if (sec >= 10){
			return min + ":" + sec;
		}
		return min + ":" + "0" + sec;
	}

	public static final void sleep(long time){
		// Sleeps and ignores interruption.
		try{
			Thread.sleep(time);
		}catch (Exception e){
		}
	}

	public static final void gc(){
		// Requests a collection, then pauses 20 ms.
		System.gc();
		sleep(20);
	}

	public static final void playSound(int sound, int repeat){
		// Remembers sounds 0 to 8 as the current theme so it can be resumed.
		Game.soundManager.play(sound, repeat);

		if (music(sound)){
			Game.lastMainThem = sound;
			Game.lastMainThemPlay = true;
		}
	}

	public static final void stopSound(boolean pause){
		// Clears the theme flag before stopping, so nothing resumes it afterwards.
		Game.lastMainThemPlay = false;
		Game.soundManager.stopAll(pause);
	}

	public static final boolean music(int sound){
		// Sounds 0 to 8 count as music.
		return (sound == 0 || 
				sound == 1 || 
				sound == 2 || 
				sound == 3 || 
				sound == 4 ||
				sound == 5 ||
				sound == 6 ||
				sound == 7 ||
				sound == 8);
	}

	public static final void vibrate(int time){
		Game.soundManager.vibrate(time);
	}

	public static final void drawPoly(Graphics g, Point[] p){
		// Draws a closed outline, joining the last point back to the first. It needs at least one
		// point.
		g.drawLine(p[p.length - 1].x, p[p.length - 1].y, p[0].x, p[0].y);
		for (int i = p.length - 2; i >= 0; i--){
			g.drawLine(p[i].x, p[i].y, p[i + 1].x, p[i + 1].y);
		}
	}
}
