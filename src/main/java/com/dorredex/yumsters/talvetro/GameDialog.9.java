package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.ScreenCanvas;

public class GameDialog {
	/** Dialog elements **/
	public static int dPosX;
	public static int dPosY;
	public static int dWidth;
	public static int dHeight;
	public static int dMaxWidth;
	public static int dMaxHeight;
	public static int dStartY;

	public static boolean dInit;

	public static int dAnimId;
	public static int dInputPos;
	public static int dPreType;

	public static boolean bVar = false;

	private static final String[] YC_ERRORS;

	/**
	 * Initializes the dialog for registering, logging in and sending the record to the ranking server.
	 */
	public static final void initSendRecordDialog() {
		addText(-1, -1, 2, Game.stringManager.getProperty("UCRAFT"), -99999, 1, 1);

		addButton(26, 1057, Game.stringManager.getProperty("REGISTRATION"), 1, true, 1);
		addButton(27, 1057, Game.stringManager.getProperty("LOGIN"), 1, true, 1);
		// State 17 uses other button ids for Send and its second button, and sets dPreType 32.
		if (Game.state != 17) {
			addButton(28, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
			addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
		} else {
			dPreType = 32;
			addButton(42, 1057, Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
			addButton(6, 1057, Game.stringManager.getProperty("CANCEL"), 1, true, 1);
		}

		dNeedBack = false;
		calcDialog(1075);
		prepareMove(0, true);
	}


	public static final void initOnlineRecordTable(int[] positions) {
		clean();

		dType = 18;
		// Anything but exactly four positions acts like Continue (id 9) and builds no dialog.
		if (positions == null || positions.length != 4) {
			processId(9);
			return;
		}

		addText(-1, -1, 2, Game.stringManager.getProperty("RECORDS"), -99999, 1, 1);
		// A first position of -1 or 1000 replaces the score and rank lines with a single message.
		switch (positions[0]) {
		case -1:
			addText(-1, -1, 0, Game.stringManager.getProperty("U_CODE_ERROR"), -99999, 1, 1);
			break;
		case 1000:
			addText(-1, -1, 0, Game.stringManager.getProperty("U_NOT_THOUSAND"), -99999, 1, 1);
			break;
		default:
			if (Core.gmSurvivalMode) {
				addText(-1, -1, 0, Game.stringManager.getProperty("SCORE") + ": " //$NON-NLS-1$ //$NON-NLS-2$
						+ Profile.current.survivalRecords[1], -99999, 1, 1);
			} else {
				addText(-1, -1, 0, Game.stringManager.getProperty("COIN") + ": " //$NON-NLS-1$ //$NON-NLS-2$
						+ Profile.current.gameRecords[0], -99999, 1, 1);
			}
			addText(-1, -1, 0, Game.stringManager.getProperty("U_GLOBAL_RECORD") + ": " + positions[1] //$NON-NLS-1$ //$NON-NLS-2$
					+ " " + Game.stringManager.getProperty("U_POS"), -99999, 1, 1); //$NON-NLS-1$ //$NON-NLS-2$
			if (!uCraft.bYourCraftHiddenMode) {
				addText(-1, -1, 0, Game.stringManager.getProperty("U_MONTH_RECORD") + ": " + //$NON-NLS-1$ //$NON-NLS-2$
						positions[2] + " " + Game.stringManager.getProperty("U_POS"), -99999, 1, 1); //$NON-NLS-1$ //$NON-NLS-2$
				addText(-1, -1, 0, Game.stringManager.getProperty("U_WEEK_RECORD") + ": " + //$NON-NLS-1$ //$NON-NLS-2$
						positions[3] + " " + Game.stringManager.getProperty("U_POS"), -99999, 1, 1); //$NON-NLS-1$ //$NON-NLS-2$
			}
		}

		if (!uCraft.bYourCraftHiddenMode) {
			addButton(29, 1057, Game.stringManager.getProperty("UCRAFT_WAP"), 1, true, 1);
		}
		addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
		dNeedBack = false;
		calcDialog(1075);
		prepareMove(0, true);
	}


	/**
	 * Shows the result of the communication with the ranking server.
	 */
	public static final void initOnlineCheckDialog(int errorCode, int gmId) {
		clean();
		dInit = true;
		dType = 19;

		String str = null;
		if (errorCode == 0) {
			str = Game.stringManager.getProperty("OPROK");
		} else {
			// Code 14 sets i1MoDefence and stores lOnlineDefenceTime in StringManager.items under
			// a key built from PopupText.activateURLRes.
			if (errorCode == 14) {
				Main.self.i1MoDefence = 1;
				StringManager.items.put(new String(PopupText.activateURLRes), Main.currentGame.lOnlineDefenceTime);
			}
			try {
				// Negative codes use the first message. Codes past the table end are caught below,
				// leaving str null.
				str = Game.stringManager.getProperty(YC_ERRORS[errorCode < 0 ? 0 : errorCode]);
			} catch (Exception e) {
				// Unknown code: the code itself is shown below
			}
			// With no message text, the numeric code itself is shown.
			if (str == null || str.length() == 0) {
				str = "" + errorCode;
			}
		}
		addText(-1, -1, 0, str, -99999, 1, 1);

		dNeedBack = false;
		if (errorCode == 0) {
			addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
		} else {
			// Code 12 offers no Repeat, only a single OK button with id 6.
			if (errorCode != 12) {
				addButton(30, 1057, Game.stringManager.getProperty("REPEAT"), 1, true, 1);
			}
			addButton(6, 1057, Game.stringManager.getProperty(errorCode == 12 ? "OK" : "CANCEL"), 1, errorCode != 12,
					1);
		}
		calcDialog(1075);
		prepareMove(0, true);
	}

	/**
	 * Initializes about dialog screen.
	 */
	public static final void initAboutDialog() {
		dPreType = 0;

		addText(-1, -1, 0,
				PackFont.format(Game.stringManager.getProperty("ABOUT"), new String[] { Game.strVersionPROVID }), -99999, //$NON-NLS-1$
				1, 1);
		// Dialog type 23 gets a Back button with id 18; all others get OK with id 5.
		addButton(dType == 23 ? 18 : 5, 1057, Game.stringManager.getProperty(dType == 23 ? "BACK" : "OK"), 1, false, 1);

		if (Game.state == 1) {
			// Menu state 1 starts the dialog below animation 22529 and limits it to the remaining
			// height; this must be set before calcDialog.
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}

		dNeedBack = false;
		calcDialog(-1);
		prepareMove(0, true);
	}

	/**
	 * Initializes brief information dialog for display text message.
	 * 
	 */
	public static final void initMessageDialog() {
		clean();
		dInit = true;
		dType = 39;
		dPreType = 39;
		addText(-1, -1, 4, Game.stringManager.getProperty("SURVIVAL_MESSAGE"), -99999, 1, 1);
		addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);

		dNeedBack = false;
		calcDialog(1084);
		prepareMove(0, true);
	}

	/**
	 * Initializes brief information dialog to show that nick exists on server.
	 */
	public static final void initNameExistDialog() {
		dPreType = 25;

		addText(-1, -1, 0, Game.stringManager.getProperty("NAME_EXIST"), -99999, 1, 1);
		addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}

		dNeedBack = false;
		calcDialog(-1);
		prepareMove(0, true);
	}

	/**
	 * Initializes brief information dialog for display text story line.
	 * 
	 * @param str
	 *            Property string id
	 */
	public static final void initStoryLineDialog(String str) {
		clean();
		dInit = true;
		dType = 26;
		dPreType = 26;

		addText(-1, -1, 4, Game.stringManager.getProperty(str), -99999, 1, 1);
		addButton(5, 1057, "OK", 1, false, 1); //$NON-NLS-1$

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}

		dNeedBack = false;
		calcDialog(1084);
		prepareMove(0, true);
	}

	/**
	 * Initializes the help topic menu.
	 */
	public static final void initHelpChooseDialog() {
		if (Game.state == 1) {
			dPreType = 0;
		} else {
			dPreType = 1;
		}

		addButton(33, 1057, Game.stringManager.getProperty("HELP_RULES"), 1, true, 1);
		addButton(34, 1057, Game.stringManager.getProperty("HELP_BONUS"), 1, true, 1);
		addButton(35, 1057, Game.stringManager.getProperty("HELP_BUG"), 1, true, 1);
		addButton(36, 1057, Game.stringManager.getProperty("HELP_YUM"), 1, true, 1);
		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}

		dNeedBack = false;
		calcDialog(-1);
		// Menu state 1 starts the move with mode 1; other states use 0.
		if (Game.state == 1) {
			prepareMove(1, true);
		} else {
			prepareMove(0, true);
		}
	}

	/**
	 * Initializes animated help screens.
	 * 
	 * @param id
	 *            0 - Help Rules, 1 - Help Bonus, 2 - Help Bug, 3 - Help YUM
	 */
	public static final void initHelp(int id) {
		clean();

		dPreType = 27;
		dType = 28;

		dAnimation = new Animation[3];
		dAnimation[1] = new Animation(1059);
		dAnimation[2] = new Animation(1060);

		String strHead = null;
		String text = null;
		String[] data = null;

		// id must be 0 to 3; any other value leaves data null and the loop below fails.
		switch (id) {
		case 0:
			strHead = Game.stringManager.getProperty("HELP_RULES"); //$NON-NLS-1$
			text = Game.stringManager.getProperty(Const.STR_HELP_RULES_DATA[0]);
			data = Const.STR_HELP_RULES_DATA;
			break;
		case 1:
			strHead = Game.stringManager.getProperty("HELP_BONUS"); //$NON-NLS-1$
			text = Game.stringManager.getProperty(Const.STR_HELP_BONUS_DATA[0]);
			data = Const.STR_HELP_BONUS_DATA;
			break;
		case 2:
			strHead = Game.stringManager.getProperty("HELP_BUG"); //$NON-NLS-1$
			text = Game.stringManager.getProperty(Const.STR_HELP_BUG_DATA[0]);
			data = Const.STR_HELP_BUG_DATA;
			break;
		case 3:
			strHead = Game.stringManager.getProperty("HELP_YUM"); //$NON-NLS-1$
			text = Game.stringManager.getProperty(Const.STR_HELP_YUM_DATA[0]);
			data = Const.STR_HELP_YUM_DATA;
			break;
		default:
			break;
		}

		// dData slots: 0 topic id, 1 page starting at 0, 2 vertical center, 3 width of animation
		// 1059.
		dData = new int[4];
		dData[0] = id;
		dData[1] = 0;

		addText(-1, 1063, 0, strHead, -99999, 1, 1);

		if (id == 1) {
			addImage(1026, -1, null, 1, 1, true);
		}

		// Find the tallest help page so the text field fits every page
		int max = 0;
		// The text width is the dialog width less two frames of animation 1082, the same width
		// used for the pages.
		int w = dMaxWidth - (Animation.getWidth(1082, 0) << 1);
		int cure;
		for (int i = 0; i < data.length; i++) {
			cure = PackFont.getTextHeight(0, Game.stringManager.getProperty(data[i]), 0, 0, 0, w,
					ScreenCanvas.height, 1);
			if (cure > max) {
				max = cure;
				text = Game.stringManager.getProperty(data[i]);
			}
		}

		// The field is built with the tallest page so its height fits every page; it is then set
		// to the first page below.
		addText(-1, -1, 0, text, -99999, 1, 1);
		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		dNeedBack = false;

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}

		calcDialog(-1);
		// Vertical center of the area below dStartY. Example: height 320, dStartY 40 gives 40 +
		// 140 = 180.
		dData[2] = dStartY + (ScreenCanvas.height - dStartY >> 1);
		dData[3] = Animation.getWidth(1059, 0);
		prepareMove(0, true);
		// The Back button is the last element, so dElementsCount - 2 is the help text field.
		textCenter(dElementsCount - 2, Game.stringManager.getProperty(data[0]));
	}

	/**
	 * Sms error data
	 */
	public static final void initSmsErrDialog() {
		clean();
		dType = 29;
		dPreType = 29;
		addText(-1, -1, 0, Game.stringManager.getProperty("SMS_ERR"), -99999, 1, 1);
		addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(1075);
		prepareMove(0, true);
	}

	public static final void initAchCongDialog(int aci) {
		Profile.current.achievements[aci] = 1;
		Profile.current.newAchievements[aci] = 1;
		Profile.save();
		clean();
		dInit = true;
		dType = 30;
		dPreType = 30;

		addText(-1, -1, 1, Game.stringManager.getProperty(Const.STR_ACH_DATA[aci]), -99999, 1, 1);
		addImage(1024, aci, null, 1, 1, true);
		Integer[] formatData = new Integer[1];
		formatData[0] = new Integer(Const.ACH_COUNT_DATA[aci]);
		addText(-1, -1, 0, PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[aci]),
				formatData), -99999, 1, 1);
		boolean isAll = true;
		// Counts all 16 achievements, so each achievements array needs at least 16 entries; -1
		// means not yet earned.
		for (int i = 0; i < 16; i++) {
			if (i != aci && Profile.current.achievements[i] == -1) {
				isAll = false;
			}
		}
		Core.amNewAch[aci] = 1;

		if (isAll) {
			int state = Game.state;
		}
		addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, true, 1);
		dNeedBack = false;
		calcDialog(1084);
		prepareMove(0, true);
		// dInputPos is set after prepareMove, keeping the shown achievement index.
		dInputPos = aci;
	}

	private static final void initAchInfoDialogNewAchQ() {
		dType = 38;
		addText(-1, -1, 0, Game.stringManager.getProperty("SYAQ"), -99999, 1, 1);
		addButton(5, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
		addButton(6, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);
		calcDialog(1084);
		prepareMove(0, true);
	}

	/**
	 * Initializes brief information dialog for achivements
	 */
	public static final void initAchInfoDialog() {
		dPreType = 31;

		dData = new int[1]; // 0-> idx

		initTbl(3); // 0 -> background, 1 -> buttons, 2 -> text
		createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1066, 0), 0, 1066);

		Integer[] formatData = new Integer[1];
		formatData[0] = new Integer(Const.ACH_COUNT_DATA[0]);
		createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
		createTbl(2, 1, 1, ScreenCanvas.width - (Animation.getWidth(1082, 0) >> 2), Animation.getHeight(1066, 0), 0, -1);

		// dData[0] is the index the achievement text element gets below; textCenter uses it later.
		dData[0] = dElementsCount;

		// Find the tallest achievement text so the text field fits every one
		int max = 0;
		Integer[] formatUSR_DATA = { new Integer(Const.ACH_COUNT_DATA[0]) };
		String str = null;
		int cure;
		// Same width as text table 2: screen width less a quarter of frame 1082.
		int w = dMaxWidth - (Animation.getWidth(1082, 0) >> 2);
		for (int i = 0; i < Const.STR_ACH_TXT_DATA.length; i++) {
			formatUSR_DATA[0] = new Integer(Const.ACH_COUNT_DATA[i]);
			String tmp = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]), formatUSR_DATA);
			cure = PackFont.getTextHeight(0, tmp, 0, 0, 0, w, ScreenCanvas.height, 1);
			if (cure > max) {
				max = cure;
				str = tmp;
			}
		}

		addToTbl(2, 0, 0, addText(-1, -1, 0, str, -99999, 1, 1));

		if (uCraft.bYourCraftEnabled) {
			addToTbl(1, 0, 0, addButton(46, 1057, Game.stringManager.getProperty("SYNCH"), 1, true, 1));
		}

		if (!bVar) {
			addToTbl(1, 1, 0, addButton(18, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
		} else {
			addToTbl(1, 1, 0, addButton(9, 1057, Game.stringManager.getProperty("BACK"), 1, true, 1));
		}

		calcTbl(0);
		calcTbl(1);
		calcTbl(2);

		textCenter(dData[0], Game.stringManager.getProperty("ACH_CHOOSE"));

		// First centers the button table horizontally, then keeps that x and moves it to the
		// bottom edge.
		moveTbl(1, ScreenCanvas.width - dTblData[1][2] >> 1, 0);
		moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);

		moveTbl(2, ScreenCanvas.width - dTblData[2][2] >> 1, 0);

		// -1 means nothing selected, so the choose prompt stays; otherwise the prompt is replaced
		// by the selected achievement's text.
		if (Core.lmGlobalSelected != -1) {
			formatData[0] = new Integer(Const.ACH_COUNT_DATA[Core.lmGlobalSelected]);
			String strAch = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[Core.lmGlobalSelected]),
					formatData);
			textCenter(dData[0], strAch);
		}

		// This dialog covers the whole screen with no frame animation.
		dPosX = 0;
		dPosY = 0;
		dWidth = ScreenCanvas.width;
		dHeight = ScreenCanvas.height;
		dAnimId = -1;
		dNeedBack = false;
		prepareMove(0, true);
	}

	public static final void initPrizeDialog() {
		dPreType = 0;
		addButton(22, 1057, "排行榜", 1, true, 1);
		addButton(41, 1057, "成就榜", 1, true, 1);
		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}
		dNeedBack = false;
		calcDialog(-1);
		prepareMove(1, true);
	}

	public static final void initChooseLanguage() {
		dPreType = 10;
		// Without a language list the sound question is asked instead.
		if (Game.gameLanguages != null) {
			if (Game.Chinese) {
				// The Chinese font is set before the buttons are added so their labels use it.
				PackFont.setDefFont(true, 5);
			}
			// Init language menu data
			for (int i = 0; i < Game.gameLanguages[1].length; i++) {
				// Each button id is the language index in gameLanguages[1].
				addButton(i, 1057, Game.gameLanguages[1][i], 1, true, 1);
			}
			// Back is only offered once a language has been chosen.
			if (Profile.curLanguage != -1) {
				addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
			}
			dNeedBack = false;

			// Unlike the other dialogs, this one starts below animation 22529 in every state
			// except 2.
			if (Game.state != 2) {
				dStartY = Animation.getHeight(22529, 0);
				dMaxHeight = ScreenCanvas.height - dStartY;
			}
			calcDialog(-1);
			prepareMove(1, true);
		} else {
			clean();
			dType = 9;
			initQuestionDialog(Game.stringManager.getProperty("SOUND_Q"), 9);
		}
	}

	/**
	 * Subtracts dData[d] from dData[var], counting in dData[14] each value that reaches zero.
	 * 
	 * @return false if dData[var] was already used up
	 */
	public static final boolean calcStatistic(int d, int var) {
		// Subtracts dData[d] from dData[var] and clamps at zero, shrinking dData[d] to the amount
		// actually taken. Example: var 5, d 8 gives var 0, d 5, dData[14] plus one, true.
		// dData[14] is also incremented on every call that finds var already at zero.
		boolean result;
		if (dData[var] <= 0) {
			dData[14]++;
			dData[var] = 0;
			result = false;
		} else {
			dData[var] -= dData[d];
			if (dData[var] <= 0) {
				dData[d] += dData[var];
				dData[14]++;
				dData[var] = 0;
				result = true;
			} else {
				result = true;
			}
		}
		return result;
	}

	/**
	 * Sets the element text and centers it vertically in the element field.
	 */
	public static final void textCenter(int elementPos, String str) {
		dElementsStr[elementPos] = str;
		dElements[elementPos][13] = 0;
		dElements[elementPos][14] = PackFont.getTextHeight(dElements[elementPos][17], dElementsStr[elementPos], 0, 0, 0,
				dElements[elementPos][2], dElements[elementPos][3], 1);
		// For dialog type 32, one line height of the element's font is dropped from the text
		// height before centering.
		if (dType == 32) {
			dElements[elementPos][14] -= PackFont.getHeight(dElements[elementPos][17]);
		}
		// Text as tall as the field or taller keeps offset 0 and starts at the top.
		if (dElements[elementPos][14] < dElements[elementPos][3]) {
			// Shift binds looser than minus, so this is (field height - text height) / 2. Example:
			// field 100, text 40 gives a top offset of 30.
			dElements[elementPos][13] = dElements[elementPos][3] - dElements[elementPos][14] >> 1;
			if (dElements[elementPos][13] < 0) {
				dElements[elementPos][13] = 0;
			}
		}
	}

	/**
	 * Returns the widest of the given property strings in the given font.
	 */
	public static final String getMaxStr(String[] str, int font) {
		// Returns null for an empty array. Ties keep the first string, since only a strictly wider
		// one replaces it.
		String s = null;
		int maxw = 0;
		for (int i = 0; i < str.length; i++) {
			if (PackFont.stringWidth(font, Game.stringManager.getProperty(str[i])) > maxw) {
				s = Game.stringManager.getProperty(str[i]);
				maxw = PackFont.stringWidth(font, s);
			}
		}
		return s;
	}

	public static int dType;
	public static boolean dNeedBack;

	public static int dElementsCount;
	public static int[][] dElements = new int[50][];
	public static String[] dElementsStr = new String[50];

	public static int[][] dTblData;
	public static int[] dData;

	public static Animation[] dAnimation;

}
