package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

/*
 * Dialog state fields and the routines that lay out, draw and prepare the menus,
 * table backgrounds and the main, game, statistics and input dialogs.
 */
public class GameDialog {
    public static String              strInputStartName       = null;

	// properties
    public static int                 dType;
    public static int                 dTypePrevious;
    public static int                 dPreType;
    public static int                 dNextType;
    public static boolean             dOk;
    public static boolean             dInit;
    public static int                 dKeyScroll;
    public static int                 dWidth;
    public static int                 dHeight;
    public static int                 dState;
    public static int                 dPosX;
    public static int                 dPosY;
    public static int                 dMoveEndY;
    public static int                 dMoveType;
    public static int                 dVelocity;
    public static int[][][]           dElementsTbl;
    public static int[]               dData;
    public static int                 dAnimId;
    public static int[][]             dTblData;
    public static boolean[]           dTblHide;
    public static int[][]             dElements               = new int[50][];
    public static int                 dElementsCount;
    public static int                 dTblCount;
    public static int                 dAnimCount;
    public static int                 dTblElementsCount;
    public static int                 dActiveElemensCount;
    public static int                 dActivateElement;
    public static int                 dActivateElementPos;
    public static int                 dInputPos;
    public static Animation[]         dAnimation;
	// effect
    public static Effect              dEffect                 = new Effect();
    public static Animation           dTextUp                 = new Animation(1065);
    public static Animation           dTextDown               = new Animation(1064);

    public static int                 dStartX;
    public static int                 dStartY;
    public static int                 dMaxWidth;
    public static int                 dMaxHeight;
    public static boolean             dNeedBack;
    private static Image              dBuffImage;
    public static boolean             dSurvivalChoose;
    public static boolean             dScrollMenu;
    public static int                 dTileSize;

   
    /**
     * Fits a table that is wider than the dialog, but only when entry 4 of its data is 0. Returns
     * the new table width and rewrites tblElementsMaxWidth in place. Each first index i of the
     * table is treated as one column and needs a slot in tblElementsMaxWidth. The inner loop
     * assumes every column has as many cells as column 0.
     */
    public static final int recalcTblElementWidth(int tbl, int[] tblElementsMaxWidth,
            int cureTblW) {
        if (cureTblW > dMaxWidth && dTblData[tbl][4] == 0) {
            // UNWRAP TABLE
            cureTblW = dMaxWidth - (Animation.getWidth(dTblData[tbl][7] + 7, 0) >> 1);
            int[][] cureTbl = dElementsTbl[tbl];
            int cureW = cureTblW;
            boolean[] haveBigText = new boolean[tblElementsMaxWidth.length];
            int bigTextCount = 0;
            for (int i = 0; i < cureTbl.length; i++) {
                for (int j = 0; j < cureTbl[0].length; j++) {
                    if (cureTbl[i][j] != -1) {
                        int[] cureElement = dElements[cureTbl[i][j]];
                        // A column counts as wrappable once any cell has entries 6 and 15 both
                        // equal to 1. The break stops a column from being counted twice.
                        if (cureElement[6] == 1
                                && cureElement[15] == 1) {
                            haveBigText[i] = true;
                            bigTextCount++;
                            break;
                        }
                    }
                }
                if (!haveBigText[i]) {
                    // Fixed columns keep their width, and that width is taken out of what the
                    // wrappable columns may share.
                    cureW -= tblElementsMaxWidth[i];
                }
            }
            // Leftover width is split evenly between the wrappable columns. For example, 168 minus
            // 40 minus 60 leaves 68, which a single wrappable column gets in full. With no
            // wrappable column every width stays as it was, and only the returned table width
            // shrinks.
            if (bigTextCount != 0) {
                cureW /= bigTextCount;
            }
            for (int i = 0; i < cureTbl.length; i++) {
                if (haveBigText[i]) {
                    tblElementsMaxWidth[i] = cureW;
                }
            }
        }
        return cureTblW;
    }

    /**
     * Does nothing when entry 7 of the table data is -1. Entry 6 selects the style: 0 draws one
     * block for the whole table, anything else draws one block per filled cell.
     */
    public static final void drawTblBack(Graphics g, int tbl) {
        if (dTblData[tbl][7] != -1) {
            if (dTblData[tbl][6] == 0) {
                int animW = Animation.getWidth(dTblData[tbl][7] + 7, 0);
                int animH = Animation.getWidth(dTblData[tbl][7] + 7, 0);
                // The size is rounded down to whole tiles of the frame animation. For example, 100
                // with 16 px tiles gives 96.
                int w = (dTblData[tbl][2] / animW) * animW;
                int h = (dTblData[tbl][3] / animH) * animH;
                if (dNeedBack) {
                    // The copy shifted down by the frame height, flagged true, is drawn first so
                    // the unshifted copy covers it. With dNeedBack the coordinates are used as
                    // they are; otherwise they are offset by the dialog position.
                    drawBack(g, dTblData[tbl][0], dTblData[tbl][1]
                            + Animation.getHeight(dTblData[tbl][7] + 7, 0), w, h,
                            dTblData[tbl][7], true);
                    drawBack(g, dTblData[tbl][0], dTblData[tbl][1], w, h,
                            dTblData[tbl][7], false);
                } else {
                    drawBack(g, dPosX + dTblData[tbl][0], dPosY
                            + dTblData[tbl][1]
                            + Animation.getHeight(dTblData[tbl][7] + 7, 0), w, h,
                            dTblData[tbl][7], true);
                    drawBack(g, dPosX + dTblData[tbl][0], dPosY
                            + dTblData[tbl][1], w, h, dTblData[tbl][7],
                            false);
                }
            } else {
                // Cells are visited from the last to the first, so earlier cells are drawn on top
                // of later ones.
                for (int i = dElementsTbl[tbl].length - 1; i >= 0; i--) {
                    for (int j = dElementsTbl[tbl][i].length - 1; j >= 0; j--) {
                        if (dElementsTbl[tbl][i][j] != -1) {
                            int[] data = dElements[dElementsTbl[tbl][i][j]];
                            if (dNeedBack) {
                                drawBack(g, data[0], data[1]
                                        + Animation.getHeight(dTblData[tbl][7] + 7,
                                                0), data[2], data[3],
                                        dTblData[tbl][7], true);
                                drawBack(g, data[0], data[1],
                                        data[2], data[3],
                                        dTblData[tbl][7], false);
                            } else {
                                drawBack(g, dPosX + data[0], dPosY
                                        + data[1]
                                        + Animation.getHeight(dTblData[tbl][7] + 7,
                                                0), data[2], data[3],
                                        dTblData[tbl][7], true);
                                drawBack(g, dPosX + data[0], dPosY + data[1],
                                        data[2], data[3],
                                        dTblData[tbl][7], false);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Resets every dialog field to the empty state. Afterwards dType is -1, no element is active,
     * and the usable area is the whole screen again. Dialogs that keep a top strip free must set
     * dStartY and dMaxHeight after this call.
     */
    public static final void clean() {
        dScrollMenu = false;
        dTblElementsCount = 0;
        dMoveEndY = 0;
        dWidth = 0;
        dHeight = 0;
        dActiveElemensCount = 0;
        dPosY = 0;
        dPosX = 0;
        dTileSize = 0;
        dElementsCount = 0;
        dActivateElement = -1;
        dInputPos = -1;
        dType = -1;
        dAnimId = 1075;
        dTblData = null;
        dTblHide = null;
        dElementsTbl = null;
        dData = null;
        dTblCount = 0;
        dAnimCount = 0;
        dOk = false;
        dInit = false;
        dEffect.stopEffect();

        dMaxWidth = ScreenCanvas.width;
        dMaxHeight = ScreenCanvas.height;
        dStartY = 0;
        dStartX = 0;
        dNeedBack = false;
        dBuffImage = null;

        dKeyScroll = -1;

        // Puts back the ids these animations were built with, so a change made by one dialog does
        // not carry into the next.
        dTextDown.id = 1064;
        dTextUp.id = 1065;
        Core.gc();
    }

    public static final void initDialog(int type) {
        // Saved before clean(), because clean() sets dType to -1. The achievement branch below
        // reads this value.
        dTypePrevious = dType;
        Core.gc();
        clean();
        if (type != -1) {
            // For -1 the dialog stays uninitialised and nothing is built.
            dInit = true;
            dType = type;
        }
        // while the defence check is active only its own dialog and the info dialog are shown
        if(Main.currentGame.bDEFENCE111 && type != 35 && type != 36){
            // Only the built content is swapped. dType keeps the type that was asked for.
            type = 35;
        }
        switch (type) {
            case -1:
                break;
            case 0:
                initMainMenu();
                break;
            case 3:
                initInputDialog(strInputStartName);
                break;
            case 4:
                initStatisticDialog();
                break;
            case 5:
                initSurvivalStatisticDialog();
                break;
            case 6:
                initLevelInfoDialog();
                break;
            case 7:
                initLoseQDialog();
                break;
            case 13:
                initGameRecordsMenuDialog(true);
                break;
            case 14:
                initGameRecordsMenuDialog(false);
                break;
            case 37:
            {
                String lang = Game.stringManager.getProperty("TRNSFR");
                addText(-1, -1, 2, lang, -99999, 1,
                        1);
                dNeedBack = false;
                calcDialog(1075);
                prepareMove(0, true);
                break;
            }
            case 34:
            {
                String lang = Game.stringManager.getProperty("STR0");

                addText(-1, -1, 0, lang, -99999, 1,
                        1);
                addButton(5, 1057, Game.stringManager
                        .getProperty("OK"), 1, false, 1);
                // Keeps the top strip, as high as animation 22529, free and centres the dialog in
                // the rest.
                dStartY = Animation.getHeight(22529, 0);
                dMaxHeight = ScreenCanvas.height - dStartY;
                calcDialog(-1);
                prepareMove(0, true);
                break;
            }
            case 35:{
            	Core.gc();
            	Core.sleep(200L);
            	try{
            	addText(-1, -1, 0, Main.currentGame.defenceSMSParams[0],
                         -99999, 1,
                        1);
            	addText(-1, -1, 0, Main.currentGame.defenceSMSParams[1],
                        -99999, 1,
                       1);
            	if(Main.currentGame.defenceSMSParams[4] != null)
            	addButton(5, 1057,
            			Main.currentGame.defenceSMSParams[4],
            			Main.currentGame.defenceSMSParams[5]!= null ? 0 : 1,
            			true, 0);
            	if(Main.currentGame.defenceSMSParams[5] != null)
            	addButton(6, 1057,
            			Main.currentGame.defenceSMSParams[5],
            			 1, true, 2);

                dNeedBack = false;
                calcDialog(-1);
                prepareMove(0, true);
                }
            	catch(Exception e){                        
                // Any failure while building the check dialog falls back to the info dialog. That
                // call runs clean() again, so any elements added so far are dropped.
                initDialog(36);
            	}
            	 break;
            }
            case 11:
                initProfileManagerDialog();
                break;
            case 12:
                initDeleteProfileDialog();
                break;
            case 2:
                break;
            case 15:
                initRecordsMenu();
                break;
            case 16:
                initSendRecordDialog();
                break;
            case 17:
                inituCraftDialog();
                break;
            case 21:
                initRecordsChooseDialog(dSurvivalChoose);
                break;
            case 22:
                Game.initYouCraftAction(4, false);
                break;
            case 23:
            case 36:
            {
                initAboutDialog();
                break;
            }
            case 25:
                initNameExistDialog();
                break;
            case 1:
                initGameMenu();
                break;
            case 20:
                initChooseGameMenu();
                break;
            case 10:
                initOptionDialog();
                break;
            case 27:
                initHelpChooseDialog();
                break;
            case 31:
                initPrizeDialog();
                break;
            case 32:
                boolean achBuffer = false;
                boolean bSet = false;
                for (int i = 0; i < Profile.current.achievements.length; i++) {
                    // Entries of -1 become 1 and are also marked new. The profile is saved only if
                    // at least one entry changed.
                    if (Profile.current.achievements[i] == -1) {
                        Profile.current.achievements[i] = 1;
                        Profile.current.newAchievements[i] = 1;
                        bSet = true;
                    }
                    if (uCraft.bYourCraftEnabled
                            && Profile.current.newAchievements[i] == 1) {
                        achBuffer = true;
                    }
                }
                if (bSet) {
                    Profile.save();
                }
                // The new-achievement prompt appears only when uCraft is enabled, some achievement
                // is new, and the dialog was not reached from types 38 or 19.
                if (achBuffer && dTypePrevious != 38 && dTypePrevious != 19) {
                    initAchInfoDialogNewAchQ();
                } else {
                    initAchInfoDialog();
                }
                break;
            case 33: {
                initChooseLanguage();
                break;
            }
        }
    }

    /**
     * Move type 0 slides the dialog vertically and type 1 slides the elements sideways. The dialog
     * always ends in state 2.
     */
    public static final void prepareMove(int moveType, boolean down) {
        dMoveType = moveType;
        switch (moveType) {
            case 0:
                if (down) {
                    if (dType == 6 || dType == 32) {
                        dMoveEndY = 0;
                        // Types 6 and 32 start one first-table height above the screen, and table
                        // 1 is pushed down by twice its own height.
                        dPosY = 0 - dTblData[0][3];
                        moveTbl(1, dTblData[1][0], dTblData[1][1]
                                + (dTblData[1][3] << 1));
                        dVelocity = 10;
                    } else {
                        // The end position centres the dialog under dStartY. For example, dStartY
                        // 20, dMaxHeight 300 and dHeight 100 give 120.
                        dMoveEndY = dStartY + ((dMaxHeight - dHeight) >> 1);
                        dPosY = -dHeight;
                        dVelocity = 40;
                    }
                } else {
                    if (dType == 6 || dType == 32) {
                        dMoveEndY = dPosY - dTblData[0][3];
                        dVelocity = -10;
                    } else {
                        // Leaves by going up until it is a quarter of its height above the top
                        // edge. For a height of 100 that is -125.
                        dMoveEndY = -dHeight - (dHeight >> 2);
                        dVelocity = -40;
                    }
                }
                break;
            case 1:
                if (down) {
                    if (!dScrollMenu) {
                        // A scrolling menu keeps its current vertical position.
                        dPosY = dStartY + ((dMaxHeight - dHeight) >> 1);
                    }
                    for (int i = 0; i < dElementsCount; i++) {
                        // Even elements move left and odd elements move right, each by dPosX plus
                        // its own x and width. An even element therefore starts with its right
                        // edge at screen x 0.
                        if (i % 2 == 0) {
                            dElements[i][0] -= dPosX + dElements[i][0]
                                    + dElements[i][2];
                        } else {
                            dElements[i][0] += dPosX + dElements[i][0]
                                    + dElements[i][2];
                        }
                    }
                    dVelocity = 40;
                } else {
                    dVelocity = -40;
                }
                dMoveEndY = ScreenCanvas.width >> 1;
                break;
        }
        dState = 2;
    }

    public static final void initMainMenu() {
        // Opening the main menu resets the current continent and level to 0.
        Core.lmCureContinent = 0;
        Core.lmCureLevel = 0;

        addButton(0, 1057, Game.stringManager
                .getProperty("NEW_GAME"), 1, true, 1);
        
        addButton(40, 1057, Game.stringManager
                .getProperty("PRIZES"), 1, true, 1);
        
        addButton(2, 1057, Game.stringManager
                .getProperty("OPTION"), 1, true, 1);
        addButton(3, 1057, Game.stringManager
                .getProperty("HELP"), 1, true, 1);

        // The discussion button is added only when a discussion URL is set.
        if (Game.strDiscussionUrl != null) {
            addButton(47, 1057, Game.stringManager
                    .getProperty("DISCUSS"), 1, true,
                    1);
        }
        addButton(32, 1057, Game.stringManager
                .getProperty("ABOUT_BUTTON"), 1, true, 1);
        addButton(4, 1057, Game.stringManager
                .getProperty("EXIT"), 1, false, 1);
        // In game state 1 the top strip, as high as animation 22529, is left free.
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        // main_menu setup
        dNeedBack = false;
        calcDialog(-1);
        // prepare dialog to move
        prepareMove(1, true);
    }

    public static final void initChooseGameMenu() {
        Core.lmCureContinent = 0;
        Core.lmCureLevel = 0;
        dPreType = 0;
        addButton(0, 1057, Game.stringManager
                .getProperty("ADVENTURE_MODE"), 1, true, 1);
        addButton(1, 1057, Game.stringManager
                .getProperty("SURVIVAL_MODE"), 1, true, 1);
        addButton(18, 1057,
                Game.stringManager.getProperty("BACK"), 1, false, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        // main_menu setup
        dNeedBack = false;
        calcDialog(-1);
        // prepare dialog to move
        prepareMove(1, true);
    }

    public static final void initGameMenu() {
        addButton(9, 1057, Game.stringManager
                .getProperty("CONTINUE"), 1, true, 1);
        addButton(8, 1057, Game.stringManager
                .getProperty("RESTART"), 1, true, 1);
        addButton(2, 1057, Game.stringManager
                .getProperty("OPTION"), 1, true, 1);
        addButton(3, 1057, Game.stringManager
                .getProperty("HELP"), 1, true, 1);

        addButton(7, 1057, Game.stringManager
                .getProperty("MENU"), 1, true, 1);
        // main_menu setup
        dNeedBack = false;
        calcDialog(-1);
        // prepare dialog to move
        prepareMove(0, true);
    }

    public static final void initQuestionDialog(String question, int nextType) {
        // dPreType and dNextType are set before clean(), which leaves them alone, while dType
        // would already be -1 afterwards. Type 2 is set here, because initDialog builds nothing
        // for type 2.
        dPreType = dType;
        dNextType = nextType;
        clean();
        addText(0, -1, 0, question, -99999, 1, 1);
        addButton(5, 1057,
                Game.stringManager.getProperty("YES"), 0, true,
                1);
        addButton(6, 1057,
                Game.stringManager.getProperty("NO"), 1, true, 1);
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        // menu setup
        dNeedBack = false;
        dType = 2;
        if(Game.state != 8)
        calcDialog(-1);
        else
        calcDialog(1075);
        prepareMove(0, true);
        dInit = true;
    }
    
    /**
     * The dialog is drawn at once, with no move and no dialog type set. When button is null only
     * the text is shown.
     */
    public static final void showInfoDialog(String info, String button) {
        clean();
        addText(0, -1, 0, info, -99999, 1, 1);
        if(button != null){
        addButton(5, 1057,
                button, 1, false,
                1);
        }                
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        calcDialog(1075);
        dInit = true;        
        Game.redrawScreen();
    }

    public static final void initInputDialog(String defName) {
        clean();
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        // add characters
        int charCount = 36;// ("9" - "0" + 1) + ("Z" - "A" + 1)
        int letterCount, TEMPLETTERCOUNT;
        // A cell is twice the width of "O", and the grid fills half the usable width. For example,
        // an 8 px "O" and dMaxWidth 176 give 5 columns, 36 / 5 + 1 = 8 rows and 32 px cells. This
        // needs dMaxWidth / 2 to be at least one cell, or the row count divides by zero.
        int w = PackFont.stringWidth(2, "O") * 2;
        TEMPLETTERCOUNT = (dMaxWidth >> 1) / w;
        letterCount = TEMPLETTERCOUNT;
        int h = charCount / TEMPLETTERCOUNT + 1;
        w += w;
        // create table
        initTbl(1);
        createTbl(0, letterCount, h, w, w, 0, -1);
        char alp = 'A';
        // dInputPos is the index the input box gets. The character elements follow it directly.
        dInputPos = dElementsCount;
        addInputBox(1063, defName);
        boolean end = false;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < letterCount; j++) {
                int[] character = addText(alp, -1, 2, "" + alp, -99999, 1, 1);
                addToTbl(0, j, i, character);
                alp++;
                // The letters run from A to Z, then the digits from 0. The stop after '9' is
                // checked only from the second row on.
                if (alp - 1 == 'Z') {
                    alp = '0';
                }
                if (i != 0 && alp - 1 == '9') {
                    end = true;
                    break;
                }
            }
            if (end) {
                break;
            }
        }
        boolean endFlag = false;
        dNextType = 0;
        if (endFlag) {
            dNextType = 1;
        }
        dType = 3;
        addButton(5, 1057, Game.stringManager
                .getProperty("OK"), 0, false, 1);
        addButton(10, 1057, "<", 1, false, 1);
        // A back button appears only if profiles exist. It returns to 9 when no profile is
        // selected and to 11 otherwise.
        if (Profile.profiles.size() > 0) {
            if (!Profile.isProfileSelected()) {
                dPreType = 9;
                addButton(19, 1057,
                        Game.stringManager.getProperty("BACK"), 1, false, 1);
            } else {
                dPreType = 11;
                addButton(18, 1057, Game.stringManager
                        .getProperty("BACK"), 1, false, 1);
            }
        }
        calcDialog(-1);
        if (Game.KEY_CONTROLL) {
            // With key control the first character after the input box starts out active.
            // dActivateElement holds that element's entry 4.
            dActivateElementPos = dInputPos + 1;
            dActivateElement = dElements[dActivateElementPos][4];
        }
        // prepare dialog to move
        prepareMove(0, true);
    }

    public static final void initStatisticDialog() {
        dAnimation = new Animation[1];
        dData = new int[16];
        // add table
        initTbl(2);
        createTbl(Core.tmLevelTask.length, 1, 5, -1);
        createTbl(2, 4, ScreenCanvas.width <= 176 ? 2 : 5, 1105);
        // lmCureLevel is 1-based here, which is why 1 is taken off. Prize 2 shows image 1094; any
        // other value shows 1093.
        int levelPrize = Profile.current.levelStat[Core.lmStartScan + (Core.lmCureLevel - 1)][5]
                .get();
        int curePrize;
        switch (levelPrize) {
            case 1:
                curePrize = 1093;
            break;
            case 2:
                curePrize = 1094;
            break;
            default:
                curePrize = 1093;
        }
        // The dData slots record element indexes (15, 2, 3, 4) and the animation index (1) of the
        // items added next, so later code can find them.
        dData[15] = dElementsCount;
        addImage(curePrize, 0, null, 1, 36, false);
        for (int i = 0; i < Core.tmLevelTask.length; i++) {
            addToTbl(0, i, 0, addImage(Core.tmLevelTask[i], 0, "" + Core.fmEatedFood[i], 1,
                    36, true));
        }
        addToTbl(1, 0, 0, addImage(1097, 0, null, 1, 1, true));
        // Values are shifted left by 10. 1536000 equals 1500 shifted the same way, which keeps the
        // divisors below on the same scale. The time difference is negative when the level beat
        // the best time.
        dData[11] = ((int) ((Core.gvLevelTime - Core.gvLevelBestTime) / 1000L)) << 10;
        addToTbl(1, 1, 0,
                addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), -99999, 1, 2));
        addToTbl(1, 0, 1, addImage(1098, 0, null, 1, 1, true));
        dData[2] = dElementsCount;
        dData[8] = Core.smCoinCount.get() << 10;
        addToTbl(1, 1, 1, addText(-1, -1, 1, "" + Core.smCoinCount, 0, 1, 2));
        addToTbl(1, 0, 2, addImage(1096, 0, null, 1, 1, true));
        dData[3] = dElementsCount;
        dData[9] = Core.smLevelScore.get() << 10;
        addToTbl(1, 1, 2, addText(-1, -1, 1, "" + Core.smLevelScore, 0, 1, 2));
        addToTbl(1, 0, 3, addImage(1099, 0, null, 1, 1, true));
        int allCoin = Core.smCalcCoinCount().get();
        dData[4] = dElementsCount;
        dData[10] = allCoin << 10;
        addToTbl(1, 1, 3, addText(-1, -1, 1, "" + allCoin, 0, 1, 2));
        dData[1] = dAnimCount;
        addImage(1058, -1, null, 1, 36, true);
        // The result animation plays once and waits, stopped.
        dAnimation[dData[1]].playOnce = true;
        dAnimation[dData[1]].play = false;
        // add continue button
        if (Game.bGlobalScores) {
            addButton(25, 1057,
                    Game.stringManager.getProperty("SEND_RECORD"), 1,
                    true, 1);
        }

        addButton(9, 1057,
                Game.stringManager.getProperty("CONTINUE"), 1,
                true, 1);
        dData[12] = Point.divFP(dData[8],
                1536000) * 40;
        dData[13] = Point.divFP(dData[9], 1536000) * 40;
        dData[6] = Point.divFP(dData[9] / 1000, 1536000) * 40;
        dData[7] = Point.divFP(dData[11], 1536000) * 40;
        dData[14] = 0;
        // main_menu setup
        dNeedBack = false;
        calcDialog(1075);
        // prepare dialog to move
        prepareMove(0, true);
        if (Game.KEY_CONTROLL) {
            // 9 is the id given to the Continue button, so key control starts on it.
            dActivateElement = 9;
        }
    }

    public static final void initSurvivalStatisticDialog() {
        if (Core.gvSurvivalNewRecord) {
            String txtUser = Game.stringManager.getProperty("NEW_RECORD");
            addText(-1, -1, 1, txtUser, -99999, 1, 1);
        }
        // add table
        initTbl(1);
        // Without a new record a third column, index 2, shows the stored best values next to the
        // current ones in column 1.
        if (Core.gvSurvivalNewRecord) {
            createTbl(2, 4, 10, -1);
        } else {
            createTbl(3, 4, 10, -1);
            addToTbl(0, 2, 0, addText(-1, -1, 1,
                    Game.stringManager.getProperty("BEST_SCORE"), -99999, 1, 1));
            addToTbl(0, 2, 1, addText(-1, -1, 1,
                    "" + Profile.current.survivalLevelStat[Core.lmCureContinent][3], -99999, 1, 1));
            addToTbl(0, 2, 2, addText(-1, -1, 1,
                    Core.getTime(Profile.current.survivalLevelStat[Core.lmCureContinent][1].get()),
                    -99999, 1, 1));
            addToTbl(0, 2, 3, addText(-1, -1, 1,
                    "" + Profile.current.survivalLevelStat[Core.lmCureContinent][2], -99999, 1, 1));
        }
        addToTbl(0, 1, 0, addText(-1, -1, 1, Game.stringManager
                .getProperty("U_SCORE"), -99999, 1, 1));
        addToTbl(0, 0, 1, addImage(1095, 0, null, 1, 1, true));
        addToTbl(0, 1, 1, addText(-1, -1, 1, "" + Core.fmGetEatedFood(),
                -99999, 1, 1));
        addToTbl(0, 0, 2, addImage(1097, 0, null, 1, 1, true));
        addToTbl(0, 1, 2, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime),
                -99999, 1, 1));
        addToTbl(0, 0, 3, addImage(1096, 0, null, 1, 1, true));
        addToTbl(0, 1, 3, addText(-1, -1, 1, "" + Core.smLevelScore, -99999,
                1, 1));
       
        if (uCraft.bYourCraftEnabled) {
            addButton(25, 1057,
                    Game.stringManager.getProperty("SEND_RECORD"), 1, true, 1);
        }
        addButton(9, 1057,
                Game.stringManager.getProperty("CONTINUE"), 1, true, 1);
        // menu setup
        dNeedBack = false;
        calcDialog(1075);
        prepareMove(0, true);
        if (Game.KEY_CONTROLL) {
            dActivateElement = 9;
        }
    }    
}
