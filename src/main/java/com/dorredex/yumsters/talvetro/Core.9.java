package com.dorredex.yumsters.talvetro;

import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

public class Core implements Const{

    /**
     * Loads level `level` from the location file path+LOCATION+".dat". It reads the level data,
     * loads packs on a fresh load, measures body frames, then initialises the objects, GUI, tasks
     * and bonuses. On a restart it also re-runs the engine, map and interface setup.
     */
    public static final void lmLoad(String path, int LOCATION, int level) {
    	lmWaterHighlight = null;
    	// On a restart the existing buffer image is kept.
    	if (!lmRestartLevel)
    		buffer = null;
    	gc();
		// Reset before any GObject of this level is built.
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
    			// The header holds count-1 level sizes as shorts, and level numbering starts at 1.
    			// All sizes are read so the stream passes the table, but only those of levels
    			// 1..level-1 are summed. Example: count=5 and level=3 gives four shorts, and the
    			// first two are added to goTo.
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

    			// Counts are signed bytes, so values above 127 come out negative and the array
    			// allocation throws.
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
    			// Four popup slots per yumster plus one spare.
    			gmPopupText = new PopupText[gmYumsterData.length*4+1];
    			for (i=0;i<gmPopupText.length;i++)
    				gmPopupText[i] = new PopupText();
    			gmMapObjectData = new GObject[dis.readByte()];

    			pmColorPalette = new byte[dis.readByte()];
    			dis.read(pmColorPalette);

    			count = dis.readByte();
    			// With a zero count the ability palette is not replaced.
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
    				// Java evaluates arguments left to right, so the byte and the two shorts are
    				// consumed in file order.
    				gmYumsterData[i].g_yum_set_ability(animId, dis.readByte(), dis.readShort(), dis.readShort());
    				if (animId == 33792) {
    					gmWaveEffect = emSetEffect(4, 0, 0, 0);
    				}
    				// Once set, the flag stays true here for the rest of the load.
    				if (bbMiner == false)
    					if (animId == 36864)
    						bbMiner = true;
    				gYumNSpline[i] = new NSpline();
    				gYumCollideList[i] = new GObjectList();
    				gYumFoodList[i] = new GObjectList();
    				gYumTail[i] = new PointVector();
    			}
    			int foodPlaceCount = 0;
    			// Map objects fill the array from the last index down. The second pass at the same
    			// descending order therefore numbers bugs in file order.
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
    				minMax(x, y, xs, ys);
    			}
    			gvFoodPlaceCount = foodPlaceCount;
    			// Each task takes two entries: its id and the id plus one. Example: task 1000
    			// gives 1000, 1001.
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
    			// Only the first task decides between 7 and 25 eating points per food place. A
    			// level with no tasks throws here, and the handler below only catches IOException.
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
    			dis.close();
    			gc();

    		} catch (IOException e) {
    		}
    	}
        System.currentTimeMillis();

        // Packs are loaded only on a fresh load; a restart keeps what the earlier load set up.
        if (!lmRestartLevel)
			runPackManager(0, 0);

		// widths of the consecutive body frames starting at 0x8000
    	int id = 0x8000;
    	int width = Animation.getWidth(id,0);
		int preSize = width;
   		int inter = 0;
		gYumBodySize = new int [AnimationConst.BODY_SIZE.length];
   		// Each frame's width is compared with the frame two steps back, not the one just before.
   		// Example: widths 20,18,16,14,22 store the first four and stop at 22, because 22 > 16. The
   		// run must end within BODY_SIZE.length frames.
   		while (Animation.getWidth(id,0)<=preSize)
   		{
   			int size = Animation.getWidth(id,0);
   			id++;
   			gYumBodySize[inter++]=size;
   			preSize = width;
   			width = size;
   		}

		// These run here only on a restart.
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
		// Slots are filled from the end. Bugs and butterflies come first, then yumsters, so the
		// yumsters end in the lowest slots and index 0 is the last one written.
		if (Game.KEY_CONTROLL && (butterfly!=0 || bugCount!=0))
		{
			gmCursosPack = new GObject[bugCount+butterfly+gmYumsterData.length];
			curI = gmCursosPack.length-1;
		}
   		for (i = gmMapObjectData.length - 1; i >= 0; i--) {
   			gmMapObjectData[i].init();
   			if (gmMapObjectData[i].gType == 3) {
   				if (!gmMapObjectData[i].g_food_place_empty())
   					fmFoodOnMap[gmMapObjectData[i].gData[42]]++;
   			}
   			else if (gmMapObjectData[i].gType == 6) {
				// Bug numbers run 0..bugCount-1, matching the length of gBugCollideList.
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
      	if (!gmSurvivalMode)
      		tmInit();
      	else
		{
			smNewSurvivalRecord = false;
			int boxTop = getBBox(1,-1)[1];
			tmTaskDrawY = boxTop+Animation.getHeight(gmGroundPackId+2,0);
		}
		bmInit();
		short[] box = getBBox(26,gmGroundPackId+28);
    	gmSYHX = (ScreenCanvas.width - Animation.getWidth(gmGroundPackId+28,0));
		gmSYHX = gmSYHX>>1;
		gmSYHY = Animation.getHeight(gmGroundPackId+2,0)>>1;
		// The tail offsets use the centred origin before box[0] and box[1] are added, so these
		// lines must stay above the two additions. Example: screen 240 and width 200 give 20; box
		// {5,3,60,10} gives HX 25 and TX 80.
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

    /**
     * Reads the level header in file order: timing values, task table, optional pre-tasks, bonus
     * slots, then survival settings. The field order must match the file layout exactly.
     */
    public static final void lmReadInfo(DataInputStream dis) {
        int size, i, pos, type;

		try {

			gvNewBornTime = dis.readShort();
			gvFreezeTime = dis.readInt();
			// Freeze is on only for a positive freeze time.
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
			gvLevelBestTime = gvLevelBestTime + (gvLevelBestTime/40)*0;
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
				// Seven fixed bonus slots; -1 marks a slot no record filled.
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
					// Every record's fields are read whatever its type, which keeps the stream
					// aligned. A repeated type overwrites the earlier values in its slot.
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

		// These allocations happen even after a read error.
		tmTaskTurn = new byte [tmCalcTaskLength()];
		// The choice only swaps the first and second dimension: 9 by 6, or 6 by 9.
		if (MAP_6X9)
			fmFoodMap = new GObject[9][6];
		else
			fmFoodMap = new GObject[6][9];
    	tmTaskList = new GObjectList();
    }

    public static int[] bmBonusType;
    public static int[] bmBonusMinTime;
    public static int[] bmBonusMaxTime;
    public static int[] bmBonusStartTime;
    public static int[] bmBonusCureTime;
    public static int[] bmBonusNextTime;
    public static boolean[] bmHighBonus;
    public static boolean[] bmBonusAdd;
    public static boolean[] bmBonusActivate;
    public static int bmMaxBonusCount;
    public static boolean bbNeedRedraw;
    public static boolean gmLevelLoadComplite;
    public static boolean bbBug;
    public static boolean bbMiner;

    public static int gFoodCurePos;

    public static boolean gmSurvivalMode;
    public static int[] tmTaskPriority;
    public static int[] tmBigChance;
    public static byte tmTaskSize[];
    public static byte tmCureTaskSize[];
    public static byte tmTaskMin[];
    public static byte tmTaskMax[];
    public static byte tmTaskTurn[];
    public static byte[] tmTaskColor;
    public static int[] tmPreCount, tmPreTask;
    public static int tmPreTaskSize;
    public static int gvNewBornTime;
    public static int gvStartTime;
    public static int gvFreezeTime;
    public static boolean gvFreeze;
    public static int gvComboPriority;
    public static int gvComboPossibility;
    public static int gvBonusGameScore;
    public static int gvBonusTimeCoeff;
    public static int gvBusyFoodPlace;
    public static int gvBangPenalty;
    public static int gvEatingTime;
    public static int gvLevelBestTime;

    public static int gvFoodPlaceCount;
    public static int gvGoldCoinsCount;
    public static int gvSilverCoinsCount;
    public static int gvBronzeCoinsCount;

	public static Effect lmWaterHighlight;

	public static PopupText gmPopupText[];
    public static GObject gmGUI[];
    public static GObject gmCursosPack[];

    public static GObject gmMapObjectData[];
	public static GObject gmYumsterData[];
	public static int gYumBodyColor[];
	public static int gYumBodySize[];
	public static NSpline gYumNSpline[];

	public static int gvSurvivalBornBreak;
	public static int gvSurvivalBornInc;
	public static int gvSurvivalBornMin;
	public static int gvSurvivalFreezeBreak;
	public static int gvSurvivalFreezeInc;
	public static int gvSurvivalFreezeMin;
	public static boolean smNewSurvivalRecord;

	public static GObjectList gYumCollideList[];
	public static PointVector gYumTail[];
	public static int gYumStart[];
	public static GObjectList gYumFoodList[];
	public static int gYumLength[];
	public static int gYumGlupTime[][];

	public static int gYumGlupPos[][];
	public static boolean gYumGlupDraw[][];
	public static GObjectList tmTaskList;

	public static GObjectList gFoodWormList[];
	public static GObjectList gBugCollideList[];
	public static int gFoodEatingPointT[][];
	public static int gFoodBoxData[];
	public static byte gFoodBBoxMove[][];
	public static boolean gFoodWormCheckList[][];
	public static boolean gFoodWormCheckedList[][];
	public static GObject fmFoodMap[][];
	public static int fmFoodOnMap[];
	public static int gmMainPack = -1;
	public static int gmCellSize;
	public static int tmStartCount;
	public static int tmMaxSpeedCount;
	public static int tmTaskSpeed;
	public static int tmMinTaskSpeed;
	public static int tmTaskDrawY;
 	public static int[] tmLevelTask;
	public static boolean tmNeedPreTask;
	public static int lmCureContinent;
	public static int lmCureLevel;
	public static int gmGroundPackId;
	public static int gmFoodPlaceId;
	public static int gmWaveEffect;
	public static Image buffer;

	public static int gmSYHX;
	public static int gmSYHY;
	public static int gmSYTX;
	public static int gmSYTY;

	private static byte pmNeedPacks[];
	private static int pm_location;
    private static int pmGrPack;

 	public static boolean lmRestartLevel;

	private static byte[] pmColorPalette, pmAbilityPalette;
	public static boolean MAP_6X9 = true;

}
