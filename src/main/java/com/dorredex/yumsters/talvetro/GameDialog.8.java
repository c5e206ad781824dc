package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.ScreenCanvas;

public class GameDialog {
	public static int dAnimId, dMaxHeight, dType, dPreType, dStartY, dElementsCount, dPosX, dPosY, dWidth, dHeight;

	public static String[] dElementsStr = new String[50];// parameters for replace
															// strings in dialog body

	public static String strInputStartName = null;
	public static int[] dData;
	public static int[][] dTblData;
	public static boolean[] dTblHide;
	public static boolean dInit, dNeedBack, dSurvivalChoose;
	public static Animation[] dAnimation;

	/**
	 * A pending achievement, marked -1, takes priority. The achievement dialog is shown instead
	 * and nothing here is built.
	 */
	public static final void initLevelInfoDialog() {
		for (int i = 0; i < Profile.current.achievements.length; i++) {
			if (Profile.current.achievements[i] == -1) {
				initAchCongDialog(i);
				return;
			}
		}

		dData = new int[5];
		dAnimation = new Animation[4];

		if (Core.lmState == 1) {
			initTbl(3);
			createTbl(0, 4, 2, ScreenCanvas.width >> 2, Animation.getHeight(1099, 0), 0, 1084);

			addToTbl(0, 0, 0, addImage(1095, -1, null, 1, 1, true));
			// Each text index is captured from dElementsCount just before the text is added, after
			// its row image. The later dElementsStr[dData[k]] writes then replace that text. The
			// slots follow a fixed mapping rather than row order: [0] is row 0 (levelStat[3]), [2]
			// is time (levelStat[1]), [3] is levelStat[4], and [1] is row 3 (levelStat[2]).
			dData[0] = dElementsCount;
			addToTbl(0, 0, 1, addText(-1, -1, 4, "900", -99999, 1, 1));

			addToTbl(0, 1, 0, addImage(1097, -1, null, 1, 1, true));
			dData[2] = dElementsCount;
			addToTbl(0, 1, 1, addText(-1, -1, 4, "9:00", -99999, 1, 1));

			addToTbl(0, 2, 0, addImage(1096, -1, null, 1, 1, true));
			dData[3] = dElementsCount;
			addToTbl(0, 2, 1, addText(-1, -1, 4, "999999", -99999, 1, 1));

			addToTbl(0, 3, 0, addImage(1099, -1, null, 1, 1, true));
			dData[1] = dElementsCount;
			addToTbl(0, 3, 1, addText(-1, -1, 4, "1569", -99999, 1, 1));
		} else {
			initTbl(4);
			if (Game.state == 6) {

				createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
				createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
				createTbl(2, 1, 2, 0, 0, 0, -1);
				createTbl(3, 1, 2, 0, 0, 0, -1);

				dData[4] = dElementsCount;
				String str = getMaxStr(Const.CONTINENT, 4);
				addToTbl(2, 0, 0, addText(-1, -1, 4, str, -99999, 1, 1));
				dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);

				dData[3] = dElementsCount;
				addToTbl(2, 0, 1, addText(-1, -1, 4, "99999", -99999, 1, 1));

				addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), -99999, 1, 1));
				dData[1] = dElementsCount;
				addToTbl(3, 0, 1, addText(-1, -1, 4, "99999", -99999, 1, 1));
			} else {
				createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
				createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
				createTbl(2, 1, 2, 0, 0, 0, -1);
				createTbl(3, 1, 2, 0, 0, 0, -1);

				dData[4] = dElementsCount;
				String str = getMaxStr(Const.CONTINENT, 4);
				addToTbl(2, 0, 0, addText(-1, -1, 4, str, -99999, 1, 1));

				// A selection of -1 cannot index CONTINENT, so the text added above stays as it
				// is.
				if (Core.lmGlobalSelected != -1) {
					dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
				}
				dData[3] = dElementsCount;
				addToTbl(2, 0, 1, addText(-1, -1, 4, "9999999", -99999, 1, 1));

				addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), -99999, 1, 1));
				dData[0] = dElementsCount;
				addToTbl(3, 0, 1, addText(-1, -1, 4, "9999999", -99999, 1, 1));
			}
		}

		// Table 1 holds the two bottom buttons. In level-map state 1 it was not created above.
		if (Core.lmState != 0) {
			createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
		}

		if (Core.lmState == 0) {
			if (Game.state == 6) {
				addToTbl(1, 0, 0, addButton(13, 1057, Game.stringManager.getProperty("OK"), 1, true, 1));
				addToTbl(1, 1, 0, addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
			} else {
				// When survival stat [0][0] is 1, no NEW_GAME button is added and cell (0,0) of
				// table 1 stays empty.
				if (Profile.current.survivalLevelStat[0][0].get() != 1) {
					addToTbl(1, 0, 0, addButton(12, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1));
				}
				addToTbl(1, 1, 0, addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
			}
		} else {
			addToTbl(1, 0, 0, addButton(12, 1057, Game.stringManager.getProperty("NEW_GAME"), 1, true, 1));
			addToTbl(1, 1, 0, addButton(11, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1));
		}

		if (Core.lmState == 1) {
			createTbl(1, 2, 0, -1);
			dData[4] = dElementsCount;
			addToTbl(2, 0, 0, addText(-1, -1, 4, (Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]) + ", " + Game.stringManager.getProperty("LEVEL_INFO") + " " + (Core.lmZoomedSelected + 1)), -99999, 1, 1));
			addToTbl(2, 0, 1, addText(-1, -1, 4, Game.stringManager.getProperty("PRESS_GAME"), -99999, 1, 1));
			calcTbl(2);
		}

		calcTbl(0);
		calcTbl(1);
		if (Core.lmState == 0) {
			calcTbl(2);
			calcTbl(3);
			// Spread the width left over by tables 2 and 3 into three equal gaps. For example, a
			// width of 240 with tables 80 and 70 wide gives a space of 30, so table 3 starts at
			// 240 - 70 - 30 = 140. Both tables are then centred vertically within table 0's
			// height.
			int space = (ScreenCanvas.width - dTblData[2][2] - dTblData[3][2]) / 3;
			moveTbl(3, ScreenCanvas.width - dTblData[3][2] - space, (dTblData[0][3] - dTblData[3][3]) >> 1);
			moveTbl(2, dTblData[2][0] + space, (dTblData[0][3] - dTblData[2][3]) >> 1);
		}

		if (Core.lmState == 1) {
			// This centres table 2 horizontally and places it 3 pixels above the vertical centre
			// of table 0.
			moveTbl(2, (ScreenCanvas.width - dTblData[2][2]) >> 1, ((dTblData[0][3] - dTblData[2][3]) >> 1) - 3);
		}

		moveTbl(1, (ScreenCanvas.width - dTblData[1][2]) >> 1, 0);
		// This second move keeps the x set by the centring call above it and pins the button table
		// to the bottom edge, so the two calls must stay in this order.
		moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);

		dPosX = 0;
		dPosY = 0;
		dWidth = ScreenCanvas.width;
		dHeight = ScreenCanvas.height;
		dAnimId = -1;

		// Level stats are filled only while a level is zoomed. Status 0 shows the stats and hides
		// the info text in table 2. Any other status hides the stats table instead.
		if (Core.lmState == 1 && Core.lmZoomedSelected != -1) {
			if (Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][0].get() == 0) {
				dElementsStr[dData[1]] = "" + Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][2];
				dElementsStr[dData[0]] = "" + Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][3];
				dElementsStr[dData[3]] = "" + Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][4];
				dElementsStr[dData[2]] = Core.getTime(Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][1].get());
				dTblHide[2] = true;
			} else {
				dTblHide[0] = true;
			}
		} else {
			if (Game.state == 9) {
				// Survival figures are shown only for status 0 or 2. Otherwise the first continent
				// is shown with zero values.
				if (Core.lmGlobalSelected != -1 && (Profile.current.survivalLevelStat[Core.lmGlobalSelected][0].get() == 2 || Profile.current.survivalLevelStat[Core.lmGlobalSelected][0].get() == 0)) {
					dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
					dElementsStr[dData[0]] = "" + Profile.current.survivalRecords[1];
					dElementsStr[dData[3]] = "" + Profile.current.survivalLevelStat[Core.lmGlobalSelected][2];
				} else {
					dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[0]);
					dElementsStr[dData[0]] = "0";
					dElementsStr[dData[3]] = "0";
				}
			} else {
				dElementsStr[dData[3]] = Core.lmGetContCoin() + "";
				dElementsStr[dData[1]] = "" + Profile.current.gameRecords[0];
			}
		}

		dNeedBack = false;

		prepareMove(0, true);
	}

	public static final void initLoseQDialog() {
		addText(0, -1, 0, Game.stringManager.getProperty("LOSE_Q"), -99999, 1, 1);

		addButton(8, 1057, Game.stringManager.getProperty("RESTART"), 1, true, 1);
		// The SMS button appears only when SMS life parameters are set.
		if (Game.strSMSLifeParams != null) {
			addButton(39, 1057, Game.stringManager.getProperty("SMS_WIN"), 1, true, 1);
		}
		addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, false, 1);

		dNeedBack = false;

		calcDialog(1075);
		prepareMove(0, true);
	}

	public static final void initGameHintDialog(String strHint) {
		clean();
		dInit = true;
		dType = 8;
		dPreType = 8;

		addText(-1, -1, 0, Game.stringManager.getProperty(strHint), -99999, 1, 1);

		addButton(5, 1057, "OK", 1, false, 1);

		dNeedBack = false;
		calcDialog(1075);
		prepareMove(0, true);
	}

	public static final void initPreGameHintDialog(String strHint, String strTip) {
		clean();
		dInit = true;
		dType = 8;
		dPreType = 8;

		if (strHint != null) {
			addText(-1, 1063, 0, Game.stringManager.getProperty(strHint), -99999, 1, 1);
		}

		if (strTip != null) {
			addText(-1, -1, 0, Game.stringManager.getProperty(strTip), -99999, 1, 1);
		}

		addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, false, 1);

		// With both hint and tip in states 1 or 5, the dialog starts below header animation 22529.
		// Otherwise it takes the bottom three button heights: a screen height of 320 with 40-pixel
		// buttons gives dStartY 200 and dMaxHeight 120.
		if (strHint != null && strTip != null && (Game.state == 1 || Game.state == 5)) {					
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		} else {
			dStartY = ScreenCanvas.height - Animation.getHeight(1057, 0) * 3;
			dMaxHeight = ScreenCanvas.height - dStartY;
		}

		dNeedBack = false;
		calcDialog(-1);
		prepareMove(0, true);
	}

	public static final void initProfileDialog(boolean bResume) {
		clean();

		String[] sProfiles = Profile.getNames();
		// With no saved profiles, the name input dialog opens instead, prefilled with the default
		// name.
		if (sProfiles != null) {
			dType = 9;

			for (int i = 0; i < sProfiles.length; i++) {
				if (!sProfiles[i].equals(Profile.current.name)) {
					// The profile's position in getNames() is encoded as a negative button id, so
					// i = 0 gives -2 and i = 3 gives -5. The index is recovered as -id - 2. The
					// current profile is skipped, but the ids still follow the full list order.
					addButton(-i - 2, 1057, sProfiles[i], 1, true, 1);
				}
			}

			if (bResume) {
				// New profiles are limited to four in total.
				if (sProfiles.length < 4) {
					addButton(14, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1);
				}
			} else {
				dPreType = 11;

				addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1);
			}

			if (Game.state == 1) {
				dStartY = Animation.getHeight(22529, 0);
				dMaxHeight = ScreenCanvas.height - dStartY;	
			}
			
			dNeedBack = false;

			calcDialog(-1);
			prepareMove(1, true);
		} else {
			strInputStartName = Game.stringManager.getProperty("DEFNAME");
			initDialog(3);
		}
	}

	public static final void initDeleteProfileDialog() {
		dPreType = 11;
		dType = 12;

		// This expects Profile.getNames() to be non-null. The current profile is left out, so only
		// other profiles can be picked for deletion.
		String[] sProfiles = Profile.getNames();
		for (int i = 0; i < sProfiles.length; i++) {
			if (!sProfiles[i].equals(Profile.current.name)) {
				addButton(-i - 2, 1057, sProfiles[i], 1, true, 1);
			}
		}

		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1);
		
		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;	
		}
		
		dNeedBack = false;

		calcDialog(-1);
		prepareMove(1, true);
	}

	public static final void initOptionDialog() {
		if (Game.state == 10) {
			dPreType = 1;
		} else {
			dPreType = 0;
		}

		dData = new int[4];

		if (Game.state == 1) {
			addButton(15, 1057, Game.stringManager.getProperty("PROFILE_M"), 1, true, 1);
		}

		if (Game.state == 1 && uCraft.bYourCraftEnabled) {
			addButton(44, 1057, Game.stringManager.getProperty("UCRAFT"), 1, true, 1);
		}

		// Each dData slot records the index of the next toggle button: [0] sound, [3] music, [1]
		// hints, [2] vibration. The buttons start with OFF labels.
		dData[0] = dElementsCount;
		addButton(20, 1057, Game.stringManager.getProperty("SOUND_OFF"), 1, true, 1);
		dData[3] = dElementsCount;
		addButton(38, 1057, Game.stringManager.getProperty("MUSIC_OFF"), 1, true, 1);

		dData[1] = dElementsCount;
		addButton(21, 1057, Game.stringManager.getProperty("HINT_OPTION_OFF"), 1, true, 1);
		dData[2] = dElementsCount;
		addButton(37, 1057, Game.stringManager.getProperty("VIBR_OFF"), 1, true, 1);

		if (Game.gameLanguages != null)
			addButton(43, 1057, Game.stringManager.getProperty("LANGUAGE_CHOOSE"), 1, true, 1);

		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;	
			dNeedBack = false;
			calcDialog(-1);
			prepareMove(1, true);
		} else {
			dNeedBack = false;
			calcDialog(-1);	
			prepareMove(0, true);
		}


		// Each setting that is on swaps its button label to the ON text through dElementsStr.
		if (Profile.current.vibraIsOn) {
			dElementsStr[dData[2]] = Game.stringManager.getProperty("VIBR_ON");
		}

		if (Profile.current.musicIsOn) {
			dElementsStr[dData[3]] = Game.stringManager.getProperty("MUSIC_ON");
		}

		if (Profile.current.soundIsOn) {
			dElementsStr[dData[0]] = Game.stringManager.getProperty("SOUND_ON");
		}

		if (Profile.current.hintsIsOn) {
			dElementsStr[dData[1]] = Game.stringManager.getProperty("HINT_OPTION_ON");
		}
	}

	public static final void initProfileManagerDialog() {
		dPreType = 10;

		// Create is offered only below four profiles. Delete and change are offered only when
		// another profile exists to pick from.
		if (Profile.profiles.size() < 4) {
			addButton(14, 1057, Game.stringManager.getProperty("CREATE"), 1, true, 1);
		}
		if (Profile.profiles.size() > 1) {
			addButton(16, 1057, Game.stringManager.getProperty("DELETE_PROFILE"), 1, true, 1);
		}
		addButton(17, 1057, Game.stringManager.getProperty("CHANGE_NAME"), 1, true, 1);
		if (Profile.profiles.size() > 1) {
			addButton(19, 1057, Game.stringManager.getProperty("CHANGE_PROFILE"), 1, true, 1);
		}
		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;	
		}

		dNeedBack = false;
		calcDialog(-1);
		prepareMove(1, true);
	}

	public static final void initRecordsMenu() {
		dPreType = 31;
		addButton(23, 1057, Game.stringManager.getProperty("RECORDS_GAME"), 1, true, 1);
		addButton(24, 1057, Game.stringManager.getProperty("RECORDS_SURVIVAL"), 1, true, 1);
		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;	
		}
		
		dNeedBack = false;
		calcDialog(-1);
		prepareMove(1, true);
	}

	public static final void initRecordsChooseDialog(boolean survivalRecords) {
		clean();

		dType = 21;
		dPreType = 15;

		if (!survivalRecords) {
			addButton(23, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1);
		} else {
			addButton(24, 1057, Game.stringManager.getProperty("LOCAL_RECORD"), 1, true, 1);
		}

		if (!uCraft.bYourCraftHiddenMode) {
			addButton(29, 1057, Game.stringManager.getProperty("ONLINE_RECORD"), 1, true, 1);
		} else {
			addButton(31, 1057, Game.stringManager.getProperty("ONLINE_RECORD"), 1, true, 1);
		}
		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;	
		}

		dSurvivalChoose = survivalRecords;

		dNeedBack = false;
		calcDialog(-1);
		prepareMove(1, true);
	}

	public static final void initGameRecordsMenuDialog(boolean bNormal) {
		String[] sNames = Profile.getNames();
		// Normal records keep three values per profile and survival records keep two.
		int[][] iRecords = new int[sNames.length][bNormal ? 3 : 2];

		for (int i = 0; i < sNames.length; i++) {
			Profile prof = Profile.getProfile(i);
			if (bNormal) {
				iRecords[i][0] = prof.gameRecords[0].get();
				iRecords[i][1] = prof.gameRecords[1].get();
				iRecords[i][2] = prof.gameRecords[2].get();
			} else {
				iRecords[i][0] = prof.survivalRecords[0].get();
				iRecords[i][1] = prof.survivalRecords[1].get();
			}
		}

		// Bubble sort, descending, names kept in step with their records
		boolean bDone = true;
		// The pass repeats while the last pass made a swap. The comparison is strict, so equal
		// scores keep their order. Normal records sort on column 0 and survival records on column
		// 1.
		while (bDone) {
			bDone = false;
			for (int i = 0; i < iRecords.length - 1; i++) {
				if (iRecords[i][bNormal ? 0 : 1] < iRecords[i + 1][bNormal ? 0 : 1]) {
					int[] iSave = iRecords[i];
					iRecords[i] = iRecords[i + 1];
					iRecords[i + 1] = iSave;

					String sSaveName = sNames[i];
					sNames[i] = sNames[i + 1];
					sNames[i + 1] = sSaveName;

					bDone = true;
				}
			}
		}

		// dPreType is 21 when global scores are on and 15 otherwise.
		dPreType = 21;
		if (!Game.bGlobalScores) {
			dPreType = 15;
		}
		if (bNormal) {
			dAnimation = new Animation[1];
		}

		initTbl(1);
		createTbl(3, 5, 3, -1);

		if (bNormal) {
			addToTbl(0, 2, 0, addImage(1033, -1, null, 1, 1, true));
		}

		for (int i = 0; i < 4; i++) {
			// Four rows are always drawn. Rows past the number of profiles show "---", and the
			// current profile's row uses font 1.
			int iTextFont = (i < iRecords.length && sNames[i].equals(Profile.current.name)) ? 1 : 0;
			String sName = (i < iRecords.length) ? sNames[i] : "---";
			String sScore = (i < iRecords.length) ? ("" + iRecords[i][bNormal ? 0 : 1]) : "---";

			addToTbl(0, 0, i + 1, addText(-1, -1, iTextFont, (i + 1) + ". ", -99999, 1, 1));
			addToTbl(0, 1, i + 1, addText(-1, -1, iTextFont, sName, -99999, 1, 1));
			addToTbl(0, 2, i + 1, addText(-1, -1, iTextFont, sScore, -99999, 1, 1));
		}

		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;	
		}

		dNeedBack = false;
		calcDialog(-1);
		prepareMove(0, true);
	}

	public static final void initShadowOnlineRecords(int[] iRank, String[] sName, int[] iScores, int pos, int count) {
		clean();
		dAnimation = new Animation[1];
		dPreType = 21;

		initTbl(1);

		for (int i = 0; i < sName.length; i++) {
			// The first "empty" name cuts the list short and overrides the count argument. Rows
			// start at 1 because row 0 is the header.
			if (sName[i].equals("empty")) {
				count = i;
				break;
			}
		}
		createTbl(3, count + 1, 3, -1);

		if (!dSurvivalChoose) {
			addToTbl(0, 2, 0, addImage(1033, -1, null, 1, 1, true));
		}

		for (int i = 0; i < count; i++) {
			// Only the row at pos uses font 1. A pos outside 0..count-1 highlights no row.
			if (i != pos) {
				addToTbl(0, 0, i + 1, addText(-1, -1, 0, iRank[i] + ". ", -99999, 1, 1));
				addToTbl(0, 1, i + 1, addText(-1, -1, 0, sName[i], -99999, 1, 1));
				addToTbl(0, 2, i + 1, addText(-1, -1, 0, "" + iScores[i], -99999, 1, 1));
			} else {
				addToTbl(0, 0, i + 1, addText(-1, -1, 1, iRank[i] + ". ", -99999, 1, 1));
				addToTbl(0, 1, i + 1, addText(-1, -1, 1, sName[i], -99999, 1, 1));
				addToTbl(0, 2, i + 1, addText(-1, -1, 1, "" + iScores[i], -99999, 1, 1));
			}
		}

		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		dNeedBack = false;
		calcDialog(-1);
		prepareMove(0, true);
	}

	public static final void inituCraftDialog() {
		dPreType = 17;

		addText(-1, 1063, 2, Game.stringManager.getProperty("UCRAFT"), -99999, 1, 1);
		addText(-1, -1, 0, Game.stringManager.getProperty("UCRAFT_ABOUT") + " " + Game.stringManager.getProperty("UCRAFT_REG_AUTH"), -99999, 1, 1);
		addButton(5, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
		addButton(6, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);

		dNeedBack = false;
		calcDialog(1075);
		prepareMove(0, true);
	}
}
