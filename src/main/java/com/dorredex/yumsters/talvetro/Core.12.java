package com.dorredex.yumsters.talvetro;

import com.talvetro.gamecenter.DGC;
import javax.microedition.lcdui.ScreenCanvas;

public class Core   implements Const {
	public static boolean MAP_6X9 = true;
	
	/** Флаг режима бесконечной игры */
	public static boolean gmSurvivalMode;
	/** Описатель игрового поля */
	public static GObject fmFoodMap[][] ;
	/** Размер клетки игрового поля */
	public static int gmCellSize;
	public static int lmX; 
	public static int lmY;
	/** Данные объектов игрового уровня - все яммы */
	public static GObject[] gmYumsterData;
	/** Данные объектов игрового уровня */
	public static GObject[] gmMapObjectData;
	/** Данные об эффектах */
	public static Effect[] emEffect;
	public static int tmTopHeight;
	public static int tmProgressCureX;
	public static int tmProgressCureY;
	
	public static GObject gCureYum;
	/** Флаг завершения показа подсказки */
	public static boolean hmComplite;
	/** Текущая подсказка или -1 */
	public static int hmCureHint;

	/**
	 * Shows hint hintType at most once per profile. Returns true when a dialog was opened and
	 * false when the hint was already used or the type has no case. The used flag is set before
	 * the switch, so a repeated call with the same type always returns false.
	 */
	public static final boolean hmCallHint(int hintType){
		if(Profile.current.usedHint[hintType])return false;
		Profile.current.usedHint[hintType] = true;
		hmComplite = false;
		hmCureHint = hintType;
		// A current yum in state 2 is moved to state 8 before the hint dialog opens.
		if(gCureYum != null  && gCureYum.gState ==2)gCureYum.g_yum_set_state(8);
		
		
		switch (hintType) {
		case 0:
			GameDialog.initGameHintDialog("HINT_DRAG");
			// In-game hints switch the game to state 10. Pre-game hints (cases 7 to 15 and 18 to
			// 36 without a highlight) leave Game.state unchanged.
			Game.state = 10;
			
			for (int i = gmYumsterData.length-1; i >=0 ; i--) {
				if(gmYumsterData[i].gColor == 6){
					// Yumster positions are cell centres, so half a cell is subtracted to get the
					// top-left corner. With gmCellSize 40, a yum at (100, 220) is highlighted from
					// (80, 200).
					emSetHintEffect( gmYumsterData[i].gPosX - (gmCellSize>>1),gmYumsterData[i].gPosY - (gmCellSize>>1), gmCellSize,gmCellSize);
					break;
				}
			}

			// Map objects are highlighted from gPosX/gPosY as they are, with no half-cell shift.
			// Only the last match in the array is marked.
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
			// If no colour-6 yumster exists, dx stays 0 and the search below matches only objects
			// at x == 0.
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
			
			// Marks a type-2 object in the same column as the highlighted yum and with no linked
			// object.
			for (int i = gmMapObjectData.length-1; i >=0 ; i--) {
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
			// Highlights the area from tmProgressCureX to the right screen edge, between
			// tmTopHeight and tmProgressCureY.
			emSetHintEffect(tmProgressCureX, tmTopHeight, ScreenCanvas.width - tmProgressCureX, tmProgressCureY-tmTopHeight);
			return true;
		case 4:
			GameDialog.initGameHintDialog("HINT_TASK2");
			Game.state = 10;
			return true;
		case 5:
			GameDialog.initGameHintDialog("HINT_TASK3");
			Game.state = 10;
			// Highlights the area below it, from tmProgressCureY down to mapStart.y.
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

	/**
	 * Always returns true. It shows the hint for the chosen level if one exists and has not been
	 * used. Otherwise it opens an empty pre-game dialog.
	 */
	public static final boolean hmCallPreGameHint(){
		// The level number is lmZoomedSelected (one less when lmGlobalSelected is not 0) +
		// lmStartScan + 1. With lmGlobalSelected 1, lmZoomedSelected 3 and lmStartScan 10, this
		// gives level 13.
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
			
			// Reached when the level has no hint or its hint was already shown.
			GameDialog.initPreGameHintDialog(null,null);
		}else 
			GameDialog.initPreGameHintDialog(null,null);
		return true;
	}
	
		
	/**
	 * Stops every effect of type 11 and marks the hint finished. hmCureHint -1 means no current
	 * hint.
	 */
	public static final void hmStopEffect(){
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
	
	
		public static int lmGlobalW;
		public static int lmGlobalH;
		/** Видимые координаты изображения */
		public static int[][] lmGlobalDraw;
		/**Координаты обрабатываемых областей*/
		public static Point[][] lmGlobalBound;
		public static int lmGlobalSelected;
		public static int lmZoomedSelected;
		public static int lmStartScan;
		public static int lmCureLevel;
		public static int lmBigPathW;
		public static Animation lmSelect;
		public static Animation lmWaterAnim[];
		public static boolean lmInit;
		public static Point mapStart;
	
		
		
		/**
		 * Builds the global map. A non-null newAch sets GameDialog.bVar before dialog 32 opens.
		 */
		public static final void amInit( byte[]newAch){
			lmX = lmY = 0;
			
			amAchCountData = ACH_COUNT_DATA;
			runPackManager( 3,0);
			lmGlobalW = lmGlobalH = 0;
			
			// Entries 0 to 15 hold the areas. The last entry (16) holds the outline from bbox
			// 3092.
			lmGlobalBound = new Point[17][];
			
			lmGlobalDraw = new int[lmGlobalBound.length][4];
			
			// May be -1. In that case the map is not scrolled to a selection.
			lmGlobalSelected = amGetNewAch(); 
			
			for (int i = 0; i <16; i++) {
				int[] rect = Animation.getRect(amGetAch(i),0,0);
				System.arraycopy(rect, 0, lmGlobalDraw[i],0,lmGlobalDraw[i].length);
				short[] bbox = getBBox(28, i+3075);
				// The bbox stores x,y pairs as shorts, so 8 shorts give 4 points.
				lmGlobalBound[i] = new Point[bbox.length>>1];
				// Area outlines are shifted by the area's draw position. The outline in the last
				// entry is not shifted.
				Point.convert(lmGlobalBound[i],bbox,rect[0],rect[1]);
			}
			
			
			short[] bbox = getBBox(29, 3092);
			lmGlobalBound[lmGlobalBound.length-1] = new Point[bbox.length>>1];
			Point.convert(lmGlobalBound[lmGlobalBound.length-1],bbox);
			lmSelect = new Animation(3073);
			int[] rect = Animation.getRect(3092, 0, 0);
			lmGlobalW = rect[2];
			lmGlobalH = rect[3];
			 
			// Scrolls so the selected area sits one image height (1091) below the top.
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
			playSound(0,-1);
		}
		
		
		
	
		public static int amAchCountData[];
		/**
		 * Updates achievement progress. It acts only while the achievement is unearned (0). Types
		 * 13 to 15 count only in survival mode, and all other types only outside it. Earned is
		 * stored as -1.
		 */
		public static final void amCheck(int value,int type) {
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
						// For these types, value replaces the stored count instead of being added
						// to it.
						Profile.current.achCount[type] = value;
						if(value >= amAchCountData[type])
						{
							Profile.current.achievements[type] = -1;
							 if(type ==1)  DGC.updateAchievement( 1.0f, "com.dorredex.game.achievement.capitalist1" );
							 
							 else if(type ==6)  DGC.updateAchievement( 1.0f, "com.dorredex.game.achievement.insatiable1" );
							
							
						}
					break;
					case 0:
						// Every level with stat[0] == 0 must have stat[5] == 2. At least
						// levelStat.length - 1 such levels are needed.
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
						// A value of -1 resets the counter. For type 4 it also clears the list of
						// counted levels.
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
						// For type 4, a level already in achLevel is not counted twice: the
						// increment above is undone.
						for (int i = 0; i < Profile.current.achLevel.length; i++) {
							if(Profile.current.achLevel[i] == (lmStartScan + lmCureLevel) ){
								Profile.current.achCount[type]--;
								exit = true;
								break;
							}
						}
						// Records the level at index count - 1, so achLevel must be at least as
						// long as the highest count reached.
						if(!exit)
							Profile.current.achLevel[Profile.current.achCount[type]-1] = (byte)(lmStartScan + lmCureLevel);
						}
						if(Profile.current.achCount[type] >= amAchCountData[type]){
							Profile.current.achievements[type] = -1;
							DGC.updateAchievement( 1.0f, "com.dorredex.game.achievement.goldminer1" );
						}
						break;
					case 5:
						if(Profile.current.continentStat[lmGlobalSelected] == 0){
							boolean ach = true;
							// The first continent checks 10 levels, the others 9. With lmStartScan
							// 0 on continent 0, levels 0 to 9 are checked.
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
						// Each call adds exactly one, whatever value is passed.
						Profile.current.achCount[type]++;
						if(Profile.current.achCount[type] >= amAchCountData[type])
							Profile.current.achievements[type] = -1;
	
						break;
					default:
						break;
				}
			}
		}

}
