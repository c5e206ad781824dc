/*
 * Runs every menu and message box of the game as one static dialog. An init method first empties
 * the shared state with clean(), then adds elements through addButton, addText, addImage and
 * addInputBox, and may group them into tables with initTbl, createTbl and addToTbl. It lays them
 * out with calcDialog, or with calcTbl plus moveTbl, and starts a slide with prepareMove. Each
 * frame process() reads the Kbd flags, tracks the pressed and highlighted elements, scrolls text
 * or menus and advances the slide, while draw() paints the frame, the elements and the press
 * effect. A click goes to processClick, which handles text entry, option toggles and help paging
 * in place and otherwise slides the dialog out; when that slide ends, process() hands the pressed
 * key to processId, which does the action and usually opens the next dialog through initDialog.
 */
package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;
import com.talvetro.gamecenter.DGC;
import java.lang.reflect.Array;

/**
 * Every field and method is static, so only one dialog exists at a time and each init call
 * replaces the last one. Element geometry lives in int arrays indexed by the numbers named below;
 * the methods compare dialog, state and key codes as literals.
 */
public class GameDialog
{
    ////////////////////////////////////////////
    //

    //element data indexes
    public static final int DX = 0;
    /**
     * Slots of each element's int array: 0 x and 1 y relative to dPosX/dPosY, 2 width, 3 height, 4
     * key handed to processId (the frame number for images), 5 animation id, 6 element type, 7
     * tile count (the visibility flag for images), 8 pairing flag, 9 anchor, 10 sized flag, 12 the
     * element's own index in dElements.
     */
    public static final int DY = 1;
    public static final int W = 2;
    public static final int H = 3;
    public static final int KEY_ID = 4;
    public static final int ANIM_ID = 5;
    public static final int TYPE = 6;
    public static final int PIECES_COUNT = 7;
    public static final int NEXT_POS = 8;
    public static final int ANCHOR = 9;
    public static final int SIZED = 10;
    public static final int ELEMENT_POS = 12;
    /**
     * Buttons, images and input boxes use 13 slots. Slot 11, which has no name in this group,
     * holds the id of the table the element belongs to, or -1 when the element is laid out on its
     * own.
     */
    public static final int DATA_SIZE = 13;

    //anchor
    public static final int ANCHOR_LEFT = 0;
    public static final int ANCHOR_CENTER = 1;
    public static final int ANCHOR_RIGHT = 2;
    public static final int ANCHOR_TOP = 3;
    public static final int ANCHOR_BOTTOM = 4;

    //type ==>>> text
    public static final int TEXT_POS = 13;
    /**
     * Text elements carry five more slots. The vertical offset at TEXT_POS is kept between height
     * minus text height and 0. TEXT_SCROLLED set to 1 lets getId start drag scrolling.
     * TEXT_INT_VAR either equals NO_INT_VAR or holds a number that drawText prints instead of the
     * string.
     */
    public static final int TEXT_H = 14;
    public static final int TEXT_SCROLLED = 15;
    public static final int TEXT_INT_VAR = 16;
    public static final int TEXT_FONT = 17;
    /**
     * Length of a text element's array, matching the new int[18] in addText.
     */
    public static final int TEXT_DATA_SIZE = 18;

    //tab
    public static final int TAB = 0;

    //new line
    public static final int NEW_LINE = 1;

    //element types
    public static final int MAX_ELEMENTS_COUNT = 50;
    /**
     * Values of slot 6, which draw, getId and calcDialog switch on. Outside the input dialog only
     * buttons can be clicked, text reacts only when it can scroll, and images and input boxes are
     * passed over.
     */
    public static final int E_BUTTON = 0;
    public static final int E_TEXT = 1;
    public static final int E_INPUT_BOX = 2;
    public static final int E_IMAGE = 3;

    //button pieces
    public static final int BUTTON_PIECES_COUNT = 3;
    public static final int LEFT_PIECES = 0;
    public static final int CENTER_PIECES = 1;
    public static final int RIGHT_PIECES = 2;

    //moving elements
    public static final int MOVE_TYPE_FROM_TOP = 0;
    /**
     * Values of dMoveType set by prepareMove: 0 slides the whole dialog vertically, 1 slides the
     * elements in from both sides horizontally.
     */
    public static final int MOVE_TYPE_FROM_LEFT = 1;

    /**
     * Sentinel for slot 16 of a text element. Several callers pass the literal -99999, which is
     * the same value.
     */
    public static final int NO_INT_VAR = -99999;

    //table
    public static final int TBL_DX = 0;
    /**
     * Slots of each dTblData row: origin x and y, total width and height, fixed cell width and
     * height (0 means the size follows the content), the border gap used between and around cells,
     * and the back animation id (-1 for none).
     */
    public static final int TBL_DY = 1;
    public static final int TBL_W = 2;
    public static final int TBL_H = 3;
    public static final int TBL_CELL_W = 4;
    public static final int TBL_CELL_H = 5;
    public static final int TBL_BORDER = 6;
    public static final int TBL_ANIM = 7;
    /**
     * Length of a dTblData row, matching the new int[8] in createTbl.
     */
    public static final int TBL_DATA_SIZE = 8;
    /**
     * Index in an element's array that addToTbl sets to the table id.
     */
    public static final int TBL_ELEMENT = 11;

    //level info
    public static final int LI_FOOD_LINK = 0;
    /**
     * dData slots of the level info dialog. initLevelInfoDialog stores there the dElements indexes
     * of text fields whose strings it sets after layout.
     */
    public static final int LI_COIN_LINK = 1;
    public static final int LI_TIME_LINK = 2;
    public static final int LI_SCORE_LINK = 3;
    public static final int LI_CONT_LINK = 4;
    public static final int LI_DATA_SIZE = 5;

    //achievement info
    public static final int AI_ACH_INFO = 0;
    public static final int AI_DATA_SIZE = 1;

    //statistic
    public static final int ST_CALC_COIN = 0;
    public static final int ST_CALC_SCORE = 1;
    public static final int ST_CALC_TIME = 2;

    /**
     * ST_TICK_TIME is the dData slot of the delay counter that process() raises by 40 per frame;
     * the animation starts after the counter passes 250.
     */
    public static final int ST_TICK_TIME = 0;
    /**
     * Same value as the divisor initStatisticDialog passes to Point.divFP when it works out the
     * per-frame steps.
     */
    public static final int ST_CALCULATE_TIME = 1536000;

    /**
     * ST_SCORE_TO_COIN equals the 1000 by which initStatisticDialog divides the score before
     * turning it into a per-frame step of the total.
     */
    public static final int ST_COIN_TO_COIN = 1;
    public static final int ST_SCORE_TO_COIN = 1000;
    public static final int ST_TIME_TO_COIN = 1000;

    /**
     * dData layout of the result dialog. 1 animation index; 2, 3 and 4 the indexes of the coin,
     * score and total texts; 6 and 7 the per-frame raises of the total from score and time; 8, 9
     * and 11 the amounts still to move; 10 the final total; 12 and 13 the per-frame coin and score
     * steps; 14 the stage; 15 the index of the prize image.
     */
    public static final int ST_ANIM_LINK = 1;
    public static final int ST_COIN_LINK = 2;
    public static final int ST_SCORE_LINK = 3;
    public static final int ST_ALL_LINK = 4;
    public static final int ST_DCOIN = 5;
    public static final int ST_DSCORE = 6;
    public static final int ST_DTIME = 7;
    public static final int ST_COIN = 8;
    public static final int ST_SCORE = 9;
    public static final int ST_ALL = 10;
    public static final int ST_TIME = 11;
    public static final int ST_COIN_INC = 12;
    public static final int ST_SCORE_INC = 13;
    public static final int ST_CURE_STATE = 14;
    public static final int ST_STAR_LINK = 15;
    /**
     * Matches the new int[16] allocated by initStatisticDialog.
     */
    public static final int ST_DATA_SIZE = 16;

    //help
    public static final int HELP_TYPE = 0;
    /**
     * dData layout of a help screen: the topic, the current page, the y of the page arrows and
     * their width. initHelp fills all four and processClick and draw read them.
     */
    public static final int HELP_CURE_TEXT = 1;
    public static final int HELP_SCROLL_DY = 2;
    public static final int HELP_SCROLL_WIDTH = 3;
    public static final int HELP_DATA_SIZE = 4;

    /**
     * Help topics. initHelp maps each one to its string table, and only the bonus topic (1) adds a
     * picture.
     */
    public static final int HELP_TYPE_RULES = 0;
    public static final int HELP_TYPE_BONUS = 1;
    public static final int HELP_TYPE_BUG = 2;
    public static final int HELP_TYPE_YUM = 3;
///////////////////////////////////////////////////////////////////////////////////

    //dialog types
    public static final int MAIN_MENU = 0;
    public static final int GAME_MENU = 1;
    public static final int QUESTION = 2;
    public static final int INPUT = 3;
    public static final int GAME_STATISTIC = 4;
    public static final int SURVIVAL_STATISTIC = 5;
    public static final int LEVEL_INFO = 6;
    public static final int LOSE_Q = 7;
    public static final int GAME_HINT = 8;
    public static final int PROFILE = 9;
    public static final int OPTION = 10;
    public static final int PROFILE_MANAGER = 11;
    public static final int PROFILE_DELETE = 12;
    public static final int RECORDS_GAME = 13;
    public static final int RECORDS_SURVIVAL = 14;
    public static final int RECORDS_MENU = 15;
    public static final int UCRAFT_RECORD = 16;
    public static final int UCRAFT_ABOUT = 17;
    public static final int ONLINE_RECORDS_TBL = 18;
    public static final int ONLINE_CODE = 19;
    public static final int CHOOSE_GAME_MODE = 20;
    public static final int RECORDS_CHOOSE = 21;
    public static final int UCRAFT_SHADOW_RECORDS_TBL = 22;
    public static final int ABOUT = 23;
    public static final int DEMO_1 = 24;
    public static final int NAME_EXIST = 25;
    public static final int STORY_LINE = 26;
    public static final int HELP_CHOOSE = 27;
    public static final int HELP = 28;
    public static final int SMS_ERR = 29;
    public static final int ACH_CONG = 30;
    public static final int PRIZE_CHOOSE = 31;
    public static final int ACH_ROOM = 32;
    public static final int CHOOSE_LANGUAGE = 33;
    public static final int ACTIVATION = 34;
    public static final int DEAD_END_aka_DEFENCE = 35;
    public static final int ABOUT_DEFENCE = 36;
    public static final int UCRAFT_PROCESSING = 37;
    public static final int ACH_ROOM_SYNCH_Q = 38;
    public static final int MESSAGE_DIALOG = 39;

    //dialog state
    public static final int D_STATE_NONE = 0;
    /**
     * dState values that pick the branch of process(): idle input, drag or key scrolling of one
     * text element, sliding in or out, and scrolling of an overlong menu.
     */
    public static final int D_STATE_SCROLL_TEXT = 1;
    public static final int D_STATE_MOVE = 2;
    public static final int D_STATE_SCROLL_MENU = 3;

    //////////////////////////////////////////////////////////////////////////////

    //Control keys
     public static final int ID_NEW_GAME = 0;
     /**
      * Keys stored in slot 4 of buttons and handed to processId. All stay below 48, the code of
      * '0', so the input dialog can use character codes as keys. Profile buttons use -index-2,
      * which keeps them apart from -1, the value meaning no element.
      */
     public static final int ID_SURVIVAL = 1;
     public static final int ID_OPTION = 2;
     public static final int ID_HELP = 3;
     public static final int ID_EXIT = 4;

     public static final int ID_OK = 5;
     public static final int ID_CANCEL = 6;
     public static final int ID_MENU_FROM_GAME = 7;
     public static final int ID_RESTART = 8;
     public static final int ID_CONTINUE = 9;

     public static final int ID_BACKSPACE = 10;
     public static final int ID_BACK = 11;

     public static final int ID_PLAY = 12;
     public static final int ID_CHOOSE_CONT = 13;
     public static final int ID_CREATE = 14;
     public static final int ID_PROFILE_M = 15;
     public static final int ID_DELETE_PROFILE = 16;

     public static final int ID_CHANGE_NAME = 17;

     public static final int ID_MENU_BACK = 18;
     public static final int ID_CHANGE_PROFILE = 19;

     public static final int ID_SOUND = 20;

     public static final int ID_HINT = 21;

     public static final int ID_RECORDS = 22;
     public static final int ID_RECORDS_GAME = 23;
     public static final int ID_RECORDS_SURVIVAL = 24;
     public static final int ID_SEND_RECORD = 25;
     public static final int ID_REGISTRATION = 26;
     public static final int ID_LOGIN = 27;
     public static final int ID_JUST_SEND = 28;
     public static final int ID_UCRAFT_WAP = 29;
     public static final int ID_REPEAT = 30;
     public static final int ID_UCRAFT_SHADOW_RECORD = 31;

     public static final int ID_ABOUT = 32;

     public static final int ID_HELP_RULES = 33;
     public static final int ID_HELP_BONUS = 34;
     public static final int ID_HELP_BUG = 35;
     public static final int ID_HELP_YUM = 36;

     public static final int ID_VIBR = 37;
     public static final int ID_MUSIC = 38;
     public static final int ID_SMS = 39;
     public static final int ID_PRIZES = 40;
     public static final int ID_ACH = 41;
     public static final int ID_REG_SEND = 42;
     public static final int ID_LANGUAGE = 43;
     public static final int ID_UCRAFT = 44;
     public static final int ID_MORE_GAMES = 45;
     public static final int ID_SYCH_ACH = 46;
     public static final int ID_DISCUSSION = 47;

    //////////////////////////////////////////////////////////////////////////////

    public static int dState;
    /**
     * Screen position of the dialog's top-left corner. Every element stores x and y relative to
     * it, so moving the dialog only changes these two values.
     */
    public static int dPosX;
    public static int dPosY;
    /**
     * Next free slot in dAnimation. addImage with frame -1 stores a new Animation there, so the
     * init method must allocate dAnimation large enough beforehand.
     */
    public static int dAnimCount;
    /**
     * Number of used slots in dElements and dElementsStr. Each add method writes at this index and
     * then raises it; the arrays hold 50 slots.
     */
    public static int dElementsCount;
    /**
     * Counts the buttons, images and input boxes added; addText does not raise it.
     */
    public static int dActiveElemensCount;
    /**
     * Key of the element pressed by pointer or fire key, -1 when none. It survives the outgoing
     * slide, so process() can pass it to processId when the move finishes.
     */
    public static int dTargetElement;
    /**
     * Pointer position of the previous frame. process() saves it after handling input, so the
     * scroll state can turn the vertical drag distance into a text offset.
     */
    public static int dStilPosX;
    public static int dStilPosY;
    /**
     * Per-frame step of a move. A negative value means the dialog is leaving, and only then does
     * the end of the move call processId.
     */
    public static int dVelocity;
    /**
     * Y positions of the arrows of a scrolling menu, computed by calcDialog.
     */
    public static int dScUpDrawY;
    public static int dScDownDrawY;
    /**
     * Kind of dialog now shown, -1 after clean(). Many branches of process, processClick and
     * processId depend on it.
     */
    public static int dType;
    /**
     * When true, createBackBuffer pre-renders the frame middle, the table backs and the element
     * backgrounds into dBuffImage, and the draw methods use coordinates relative to the dialog.
     * clean() and the init methods set it to false.
     */
    public static boolean dNeedBack;
    /**
     * Remembers whether the records choice was for survival, so returning to it rebuilds the same
     * variant.
     */
    public static boolean dSurvivalChoose;
    /**
     * Set by calcDialog when the dialog is taller than dMaxHeight. Only a band of rows is then
     * visible, and presses outside the buttons scroll it.
     */
    public static boolean dScrollMenu;
    /**
     * Set by processId after a yes answer has been handled; clean() clears it.
     */
    public static boolean dOk;
    /**
     * Top of the area the dialog may use. Init methods lower it below a top strip, and a scrolling
     * menu moves it to the top of its visible band.
     */
    public static int dStartY;
    /**
     * End value of a move. It is a y position for vertical moves and menu scrolling, but the
     * screen's center x when dMoveType is 1.
     */
    public static int dMoveEndY;
    /**
     * dType before the last initDialog. The achievement room reads it so it does not ask the sync
     * question again right after that question or after an online result.
     */
    public static int dTypePrevious;
    /**
     * Direction of a menu scroll. True moves the content down, so state 3 stops once dPosY rises
     * past dMoveEndY.
     */
    public static boolean dScrollTop;
    /**
     * Set when a dialog has been built; cleared by clean().
     */
    public static boolean dInit;
    //menu element table
    public static int[] dElements[] = new int[50][];

    /**
     * Label or text of the element at the same index; null for images without a caption.
     */
    public static String dElementsStr[] = new String[50];
    //animation elements
    public static Effect dEffect = new Effect();
    /**
     * Up and down arrows for overflowing text and scrolling menus. calcDialog gives them other ids
     * for scroll menus, and clean() restores the ids set here.
     */
    public static Animation dTextUp = new Animation(1065);
    public static Animation dTextDown = new Animation(1064);
    //Table
    public static int [] dData;
    /**
     * Number of tables created so far; createTbl always fills the table at this index.
     */
    public static int dTblCount;
    /**
     * Number of elements placed into tables. calcDialog subtracts it when it spaces the free rows.
     */
    public static int dTblElementsCount;
    /**
     * Per table, a grid indexed [column][row] of dElements indexes, with -1 for an empty cell.
     */
    public static int [][] dElementsTbl[];
    /**
     * One row per table, with the TBL_ slots.
     */
    public static int [][] dTblData;
    /**
     * Tables whose members draw() skips; the tables are still laid out.
     */
    public static boolean [] dTblHide;
    //animations
    public static Animation dAnimation[];

    /**
     * Base animation id of the dialog frame; -1 means no frame. The tile offsets 0 to 8 are added
     * to it when drawing.
     */
    public static int dAnimId;
    /**
     * Key of the element highlighted for keyboard use, -1 for none. drawButton shows it with frame
     * offset 6.
     */
    public static int dActivateElement;
    /**
     * Index in dElements of the highlighted element. The key navigation keeps it in step with
     * dActivateElement.
     */
    public static int dActivateElementPos;

    /**
     * Key of the text element drawText chose for keyboard scrolling, -1 until one overflows.
     */
    public static int dKeyScroll;
    /**
     * Height available to the dialog below dStartY. A scrolling menu shrinks it to the rows that
     * fit.
     */
    public static int dMaxHeight;

    //////////////////////////////////////////////////////////////////////
    //
    //Moving elements
    public static int dMoveType;
    public static int dStartX;
    /**
     * Width available to the dialog. clean() sets it to the screen width, and calcDialog limits
     * the dialog to it.
     */
    public static int dMaxWidth;

    /**
     * Dialog size. calcDialog only sets it while both values are 0, so dialogs that preset a
     * full-screen size keep theirs.
     */
    public static int dWidth;
    public static int dHeight;
    /**
     * Edge length of one frame tile; the dialog's width and height are rounded to multiples of it.
     */
    public static int dTileSize;

    /**
     * Index of the input box in the input dialog. The achievement note reuses it for the
     * achievement number, and the achievement room compares it with 0 for the right soft key.
     */
    public static int dInputPos;

    /**
     * Dialog to return to, and the dialog or action that follows a yes answer. processId reads
     * both when yes or no is handled.
     */
    public static int dPreType;
    public static int dNextType;

    ////////////////////////////////////////////////////////////////////////////////////////
    ///

    public static String RECORDS_TBL = "yumsters1";
    public static String RECORDS_TBL_SURVIVAL = "yumsters2";

    ///////////////////////////////////////////////////////////////////////////
    ///
    private static Image dBuffImage;
    private static Graphics dBuffer;

    /**
     * Height of the text arrow frame, computed by drawText on first use.
     */
    private static int iArrowH = -1;

    ///
    public static String strInputStartName = null;

    /**
     * When true, the achievement info dialog offers a BACK button keyed 9 instead of a MENU button
     * keyed 18.
     */
    public static boolean bVar = false;

    /////////////////////////////////////////////////////////////////////////
    //// YC error keys

    private static final String  [] YC_ERRORS  = new String [15];

    /**
     * Maps error codes of the online service to property keys. Codes without an entry keep null,
     * so initOnlineCheckDialog shows the number itself; codes below 0 use entry 0.
     */
    static
    {
      YC_ERRORS [0] = "U_CODE_NO_CONNECT";
      YC_ERRORS [1] = "U_CODE_ERROR";
      YC_ERRORS[2] = "U_CODE_LOGIN";
      YC_ERRORS[3] = "U_CODE_PASSWORD";

      YC_ERRORS[9] = "U_CODE_ERRORE_SERVER";
      YC_ERRORS[10] = "U_CODE_USER_EXIST";
      YC_ERRORS[11] = "U_CODE_ERRORE_CLIENT";
      YC_ERRORS[12] = "U_CODE_ONLY_AUTH";

      YC_ERRORS[14] = "U_CODE_ERROR";
    }


	/**
	 * Called once per frame. The switch handles input or animation for the current dState; then
	 * the pointer position is saved, a press effect starts, the count-up of dialog 4 advances and
	 * the effect updates. Clicks reach processClick either at once or on release, and a finished
	 * outgoing move reaches processId.
	 */
	public static final void process() {

		switch (dState) {
		// Idle state. A pointer press records the element under the pointer; a drag cancels the
		// press when the pointer leaves that element; a release on the same element clicks.
		// Without a pointer, the fire, arrow and soft keys drive the highlight.
		case 0:
			if (Kbd.stilPressed) {
				dActivateElement = -1;
				dTargetElement = getId();
				if (dTargetElement != -1) {
					Core.playSound(21, 0);
					SoundManager.vibrate(100);
				}
				// The help screen and scrolling menus act on the press itself. Their page arrows
				// and scroll areas are not elements, and processClick handles them while
				// dTargetElement is -1.
				if (dType == 28
					|| dScrollMenu) {
					processClick();
				}
			} else {
				if (Kbd.stilDrag) { 
					dActivateElement = getId();
					// Leaving the pressed element during a drag drops the press, so releasing
					// elsewhere does nothing.
					if (dTargetElement!=dActivateElement) {
						dTargetElement=-1;
					}
				} else {
					if (Kbd.stilReleased) {	
						if (dTargetElement != -1) {
							// A click needs press and release on the same element. getId is asked
							// again because the pointer may have moved.
							if (dTargetElement == getId()) {
								dActivateElement = -1;
								processClick();
							} else {
								dActivateElement = -1;
								dTargetElement = -1;
							}
						} else {
							dActivateElement = -1;
							dTargetElement = -1;
						}
					} else {
						// Fire while something is highlighted marks that element as pressed. The
						// click happens on the first frame fire is no longer held, in the next
						// branch.
						if (Kbd.fire && dActivateElement != -1) {
							dTargetElement = dActivateElement;
							if (dTargetElement != -1) {
								Core.playSound(21, 0);
								SoundManager.vibrate(100);						
							}
						} else {
							if (!Kbd.fire
									&& ((dActivateElement == dTargetElement && dActivateElement != -1))) {
								// Without key control, the highlight is dropped before the click.
								if (!Game.KEY_CONTROLL) {
									dActivateElement = -1;
								}
								processClick();
							} else if (Kbd.down) {
								// The input dialog moves through its letter grid in processClick
								// instead. The map-based level info dialog and Game.state 17
								// ignore up and down.
								if (dType != 3) {
									if ((Game.state == 6
										|| Game.state == 9)
										&& dType == 6) {
										
									} else {
										if (Game.state == 17) {
											
										} else {
											boolean trans = false;
											// At the last index the search restarts from -1 and
											// trans is set, so processKeyScroll jumps the menu
											// back to the top instead of scrolling one row.
											if (dActivateElementPos >= dElementsCount - 1) {
												dActivateElementPos = -1;
												trans = true;
											}
											// The pre-increment passes over every element that is
											// not a button, wrapping to -1 again at the end. With
											// five elements and position 4, the next index checked
											// is 0.
											while (dElements[++dActivateElementPos][6] != 0) {
												if (dActivateElementPos >= dElementsCount - 1) {
													dActivateElementPos = -1;
												}
											}
											dActivateElement = dElements[dActivateElementPos][4];
											processKeyScroll(trans);
										}
									}
								} else {
									processClick();
								}
							} else if (Kbd.up) {
								if (dType != 3) {
									if ((Game.state == 6
										|| Game.state == 9)
										&& dType == 6) {
									} else {
										if (Game.state == 17) {
											
										} else {
											boolean trans = false;
											// Mirror of the down key. From index 0 the search
											// restarts past the end, so the pre-decrement first
											// checks the last element.
											if (dActivateElementPos <= 0) {
												dActivateElementPos = dElementsCount;
												trans = true;
											}
											while (dElements[--dActivateElementPos][6] != 0) {
												if (dActivateElementPos <= 0) {
													dActivateElementPos = dElementsCount;
												}
											}
											dActivateElement = dElements[dActivateElementPos][4];
											processKeyScroll(trans);
										}
									}
								} else {
									processClick();
								}
							} else if (Kbd.softLeft) {
								// Soft keys stand in for buttons. In question dialogs left means
								// yes/OK (key 5) and right means no (6); the level info dialog
								// maps them to its play, zoom, back or menu keys. The slide starts
								// at once, so processId runs once the dialog has left.
								switch (dType) {
								case 2:
								case 17:
									dTargetElement = 5;
									dActivateElement = 5;
									prepareMove(0, false);
									break;
								case 3:
									dTargetElement = 5;
									dActivateElement = 5;
									prepareMove(0, false);
									break;
								case 6:
									if (Core.lmState == 1 || Game.state == 9) {									
										dTargetElement = 12;
										dActivateElement = 12;
									} else {
										dTargetElement = 13;
										dActivateElement = 13;
									}
									// The level info soft key only leaves when a continent is
									// selected on the global map or a level on the zoomed map;
									// otherwise the press is cancelled.
									if (Core.lmGlobalSelected != -1
											&& (Game.state == 9
											|| Game.state == 6)
											|| Core.lmZoomedSelected != -1
											&& Core.lmState == 1) {
										prepareMove(0, false);
									} else {
										dTargetElement = -1;
										dActivateElement = -1;
									}
									break;
								// In the achievement room only the keys are set. The click follows
								// on a later frame through the fire-release branch, because active
								// and target are then equal.
								case 32:
									if (uCraft.bYourCraftEnabled) {
										dTargetElement = 25;
										dActivateElement = 25;
									}
									break;
								default:
									break;
								}
							} else if (Kbd.softRight) {
								switch (dType) {
								case 2:
								case 17:
									dTargetElement = 6;
									dActivateElement = 6;
									prepareMove(0, false);
									break;
								// In the input dialog the right soft key is backspace, applied at
								// once.
								case 3:
									dTargetElement = 10;
									dActivateElement = 10;
									processClick();
									break;
								case 6:
									if (Core.lmState == 1) {
										dTargetElement = 11;
										dActivateElement = 11;
									} else {
										dTargetElement = 7;
										dActivateElement = 7;
									}
									prepareMove(0, false);
									break;
								case 32:
									if (dInputPos == 0) {
										dTargetElement = 18;
										dActivateElement = 18;
									} else {
										dTargetElement = 9;
										dActivateElement = 9;
									}
									break;
								default:
									break;
								}
							} else if (Kbd.left) {
								if (dType == 28
									|| dType == 3) {
									processClick();
								}
							} else if (Kbd.right) {
								if (dType == 28 || dType == 3) {
									processClick();
								}
							}
						}
					}
				}
			}
			break;
		// Scrolling one text element. The drag distance since the last frame, or 10 pixels per key
		// press, is added to the element's offset, which is then clamped.
		case 1: // Slide scroll
			if (Kbd.stilDrag || Kbd.down || Kbd.up) {
				int factor;
				// Finds the pressed text element or, under key control, the one drawText
				// registered in dKeyScroll.
				for (int i = dElementsCount - 1; i >= 0; i--) {
					if (dElements[i][4] == dTargetElement
							|| (Game.KEY_CONTROLL && dKeyScroll == dElements[i][4])) {
						if (Kbd.stilDrag) {
							factor = Kbd.stilPos.y - dStilPosY;
						} else {
							// Down subtracts 10, which moves the text up so later lines appear.
							if (Kbd.down) {
								factor = -10;
							} else {
								factor = 10;
							}
						}
						dElements[i][13] += factor;
						// The offset stays in [height - textHeight, 0], and 3 pixels of slack snap
						// to either end. With height 100 and text 250 the range is -150 to 0: -2
						// becomes 0 and -148 becomes -150.
						if (dElements[i][13] + 3 > 0) {
							dElements[i][13] = 0;
						} else {
							if (dElements[i][13] - 3 < dElements[i][3]
									- dElements[i][14]) {
								dElements[i][13] = dElements[i][3]
										- dElements[i][14];
							}
						}
						break;
					}
				}
			} else {
				// Releasing the pointer ends scrolling. Key scrolling stays in this state, and the
				// fire and soft keys below act as in the idle state.
				if (Kbd.stilReleased) {
					dState = 0;
				} else {
					if (Kbd.fire && Game.KEY_CONTROLL) {
						dTargetElement = dActivateElement;
						dActivateElement = -1;
						processClick();
					} else if (Kbd.left) {
						if (dType == 28) {
							processClick();
						}
					} else if (Kbd.right) {
						if (dType == 28) {
							processClick();
						}
					} else if (Kbd.softLeft) {
						switch (dType) {
						case 2:
						case 17:
							dTargetElement = 5;
							dActivateElement = 5;
							prepareMove(0, false);
							break;
						case 6:
							if (Core.lmState == 1 || Game.state == 9) {
								dTargetElement = 12;
								dActivateElement = 12;
							} else {
								dTargetElement = 13;
								dActivateElement = 13;
							}
							if (Core.lmGlobalSelected != -1
									&& (Game.state == 9
											|| Game.state == 6)
									|| Core.lmZoomedSelected != -1
									&& Core.lmState == 1) {
								prepareMove(0, false);
							} else {
								dTargetElement = -1;
								dActivateElement = -1;
							}
							break;
						case 32:
							if (uCraft.bYourCraftEnabled) {
								dTargetElement = 25;
								dActivateElement = 25;
							}
							break;
						default:
							break;
						}
					} else if (Kbd.softRight) {
						switch (dType) {
						case 2:
						case 17:
							dTargetElement = 6;
							dActivateElement = 6;
							prepareMove(0, false);
							break;
						case 6:
							if (Core.lmState == 1) {
								dTargetElement = 11;
								dActivateElement = 11;
							} else {
								dTargetElement = 7;
								dActivateElement = 7;
							}
							prepareMove(0, false);
							break;
						case 32:
							dTargetElement = 18;
							dActivateElement = 18;
							break;
						default:
							break;
						}
					}
				}
			}
			break;
		// Sliding in or out. For level info and the achievement room (6, 32), dPosY carries the
		// top table between minus its height and 0, while table 1 moves from the screen bottom.
		// Other dialogs follow dMoveType.
		case 2: // move
			switch (dType) {
			case 6:
			case 32:
				{
					boolean bottom = false;
					boolean top = false;
					// The top table keeps moving until dPosY reaches 0 when entering, or drops
					// below minus the table height when leaving.
					if ((dPosY < 0 && dVelocity > 0)
							|| (dPosY >= -dTblData[0][3] && dVelocity < 0)) {
						dPosY += dVelocity;
						if (dPosY > 0 && dVelocity > 0) {
							dPosY = 0;
							top = true;
						}
					} else {
						top = true;
						if (dVelocity > 0 && dPosY != 0) {
							dPosY = 0;
						}
					}
					if (!top) {
						// While the top table still moves, the bottom table moves at twice the
						// speed. It stops at the screen height minus its own height when entering,
						// and once it is past the bottom edge when leaving.
						if ((dTblData[1][1] > ScreenCanvas.height - dTblData[1][3] && dVelocity > 0)
								|| (dTblData[1][1] < (ScreenCanvas.height - dPosY + dTblData[1][3]) && dVelocity < 0)) {
							moveTbl(1, dTblData[1][0], dTblData[1][1]
									- (dVelocity << 1));
						} else {
							bottom = true;
							if (dVelocity > 0) {
								moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
							}
						}
					} else {
						if ((dTblData[1][1] > ScreenCanvas.height - dTblData[1][3] && dVelocity > 0)
								|| (dTblData[1][1] < (ScreenCanvas.height - dPosY + dTblData[1][3]) && dVelocity < 0)) {
							moveTbl(1, dTblData[1][0], dTblData[1][1]
									- dVelocity);
						} else {
							bottom = true;
							if (dVelocity > 0) {
								moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);
							}
						}
					}
					// The move ends only when both tables are done. An outgoing move with a
					// pressed key then runs processId.
					if (bottom && top) {
						dState = 0;
						if (dVelocity < 0 && dTargetElement != -1) {
							dEffect.stopEffect();
							dEffect.stopEffect();
							Game.redrawScreen();
							processId(dTargetElement);
							dTargetElement = -1;
						}
					}
					break;
				}
			default:
				switch (dMoveType) {
				// Vertical slide: dPosY steps by dVelocity and snaps to dMoveEndY once it passes
				// it.
				case 0:
					dPosY += dVelocity;
					if (dVelocity > 0 && dPosY > dMoveEndY || dVelocity < 0 && dPosY < dMoveEndY) {
						dPosY = dMoveEndY;
						dState = 0;
						if (dVelocity < 0 && dTargetElement != -1) {
							dEffect.stopEffect();
							dEffect.stopEffect();
							Game.redrawScreen();
							// Two dialogs need extra steps. A profile button (key below -1) goes
							// to the main menu when a current profile exists, because processClick
							// already switched profiles. Any delete-profile key except back (18)
							// asks to confirm deleting the profile saved in Game.deleteProfile.
							switch (dType) {
								case 9:
									if (dTargetElement < -1
											&& Profile.current != null) {
										initDialog(0);
									} else {
										processId(dTargetElement);
									}
								break;
								case 12:
									if (dTargetElement != 18) {
										initQuestionDialog(Game.stringManager.getProperty("DELETE_PROFILE_Q")
												+ " " + Profile.getProfile(Game.deleteProfile).name + "?", 12);
									} else {
										processId(dTargetElement);
									}
								break;
								default:
									processId(dTargetElement);
								break;
							}
							dTargetElement = -1;
							Main.libCanvas.redraw();
						} else if (dVelocity < 0) {
							// The processing dialog (37) starts the online action once it has slid
							// in, and reports the result after sliding out without a pressed key.
							if (dType == 37) {
								Game.ycResult();
							}
						} else if (dVelocity > 0) {
							if (dType == 37) {
								Game.redrawScreen();
								Game.ycAction();
							}
						}
					}
					break;
				case 1: // elements slide horizontally, even ones and odd ones in opposite directions
					{
						// count holds the number of elements still on their way; the move ends on
						// a frame that moves none.
						int count = 0;
						if (dVelocity > 0) {
							for (int i = 0; i < dElementsCount; i++) {
								if (i % 2 == 0) {
									dElements[i][0] += dVelocity;
									// Entering: even elements move right and odd ones left until
									// their center reaches dMoveEndY, the screen's center x; each
									// is then set to the centered x, (dWidth - width) / 2.
									if (dElements[i][0] + (dElements[i][2] >> 1) + dPosX >= dMoveEndY) {
										dElements[i][0] = (dWidth - dElements[i][2]) >> 1;
									} else {
										count++;
									}
								} else {
									dElements[i][0] -= dVelocity;
									if (dElements[i][0] + (dElements[i][2] >> 1) + dPosX <= dMoveEndY) {
										dElements[i][0] = (dWidth - dElements[i][2]) >> 1;
									} else {
										count++;
									}
								}
							}
						} else {
							// Leaving, dVelocity is negative: even elements move left until their
							// right edge passes the screen's left edge, and odd ones move right
							// until their left edge passes the right edge.
							for (int i = 0; i < dElementsCount; i++) {
								if (i % 2 == 0) {
									dElements[i][0] += dVelocity;
									if (dElements[i][0] + dElements[i][2] + dPosX <= 0) {
										dElements[i][0] = -(dElements[i][2] + dPosX);
									} else {
										count++;
									}
								} else {
									dElements[i][0] -= dVelocity;
									if (dElements[i][0] + dPosX >= ScreenCanvas.width) {
										dElements[i][0] = ScreenCanvas.width;
									} else {
										count++;
									}
								}
							}
						}
						if (count == 0) {
							dState = 0;
							if (dVelocity < 0 && dTargetElement != -1) {
								dEffect.stopEffect();
								dEffect.stopEffect();
								Game.redrawScreen();
								switch (dType) {
									case 9:
										if (dTargetElement < -1
												&& Profile.current != null) {
											initDialog(0);
										} else {
											processId(dTargetElement);
										}
									break;
									case 12:
										if (dTargetElement != 18) {
											initQuestionDialog(Game.stringManager.getProperty("DELETE_PROFILE_Q")
													+ " " + Profile.getProfile(Game.deleteProfile).name + "?", 12);
										} else {
											processId(dTargetElement);
										}
									break;
									// Language buttons are keyed by language index, so the key
									// selects the string table to load. If a language was set
									// before, the dialog returns to dPreType; on the first run the
									// game goes on to the activation dialog or the sound question.
									// Both branches return, so nothing falls into the default
									// case.
									case 33:
										boolean toMenu = Profile.curLanguage != -1;
										if (dTargetElement != 18) {
											Profile.curLanguage = dTargetElement;
											Game.stringManager = new StringManager("/translate", true, Game.gameLanguages[0][Profile.curLanguage]);
											Game.bLangInited = true;
											uCraft.initLoaclization();
											Core.gc();
										}
										if (Game.Chinese) {
											PackFont.setDefFont(Game.bLangInited && Game.bLangCurChinese, 5);
										}
										if (toMenu) {
											Profile.save();
											initDialog(dPreType);
											return;
										} else {
											// dType is set to 9 after clean(), so the sound
											// question created next records 9 as its dPreType and
											// its answer opens the profile dialog.
											clean();
											dType = 9;
											
											if (Animation.jNeedActivation(StringManager.items,
													new String(
															CRC32.DEFENCE_SERVER[0]),
															CRC32.DEFENCE_SMS_XOR_PARAM)) {
												initDialog(34);
											} else {
												StringManager.iDefenceParam[4] = Animation
														.lActivateURL(
																StringManager.items,
																new String(
																		CRC32.DEFENCE_SERVER[0]),
																		CRC32.DEFENCE_SMS_XOR_PARAM);
												initQuestionDialog(
														Game.stringManager
																.getProperty("SOUND_Q"),
																9);
											}
											
											Profile.save();
											return;
										}
									default:
										processId(dTargetElement);
									break;
								}
								dTargetElement = -1;
								Game.redrawScreen();
							}
						}
						break;
					}
				default:
					break;
				}
				break;
			}
			break;
		// Menu scroll: dPosY moves toward dMoveEndY, and the direction flag decides which side
		// counts as passed.
		case 3:
			dPosY += dVelocity;
			if (dScrollTop && dPosY > dMoveEndY || !dScrollTop && dPosY < dMoveEndY) {
				dPosY = dMoveEndY;
				dState = 0;
			}
			break;
		default:
			break;
		}

		// Saved after the switch, so the scroll branch on the next frame sees this frame's
		// position as the previous one.
		dStilPosX = Kbd.stilPos.x;
		dStilPosY = Kbd.stilPos.y;
		
		// A press starts the effect at the pointer; fire starts it at the center of the
		// highlighted element.
		if (Kbd.stilPressed || Kbd.fire) {
			if (Kbd.stilPressed) {
				Core.emSetEffect(dEffect, 0, dStilPosX,
						dStilPosY, Core.rand.nextInt(6));
			} else {
				Core.emSetEffect(
						dEffect,
						0,
						dElements[dActivateElementPos][0]
								+ dPosX
								+ (dElements[dActivateElementPos][2] >> 1),
						dElements[dActivateElementPos][1]
								+ dPosY
								+ (dElements[dActivateElementPos][3] >> 1),
						Core.rand.nextInt(6));
			}
			dEffect.startEffect();
		}
		// Result count-up, paused while the dialog slides. After a short delay the animation
		// plays, and while it plays each frame moves one step of coins, then score, then time into
		// their texts and into the total.
		if (dType == 4 && dState!=2) {
			// Raised by 40 per frame, so 250 is passed on the seventh frame (280).
			dData[0] += 40;
			if (dData[0] > 250) {
				if (!dAnimation[dData[1]].play) {
					dAnimation[dData[1]].play = true;
				}
			}
			// Stages advance inside calcStatistic when an amount runs out. Text values in slot 16
			// are scaled the same way as the amounts, since drawText shows them shifted right by
			// 10.
			if (dAnimation[dData[1]].play && dData[14] <= 2) {
				switch (dData[14]) {
				case 0:
					// Coins go into both the coin text and the total.
					if (GameDialog.calcStatistic(12, 8)) {
						dElements[dData[2]][16] += dData[12];
						dElements[dData[4]][16] += dData[12];
					}
					break;
				// The score counts up in its own text with its own step, while the total grows by
				// dData[6], which is worked out from the score divided by 1000.
				case 1:
					if (GameDialog.calcStatistic(13, 9)) {
						dElements[dData[3]][16] += dData[13];
						dElements[dData[4]][16] += dData[6];
					}
					break;
				// Remaining time only adds to the total.
				case 2:
					if (GameDialog.calcStatistic(7, 11)) {
						dElements[dData[4]][16] += dData[7];
					}
					break;
				}
				// Once the total passes its final value, or all stages are done, the total is
				// clamped and the prize image is shown by setting its slot 7. addImage left that
				// slot 0, which drawImage skips. An effect bursts at the image's center unless one
				// is already running.
				if (dElements[dData[4]][16] > dData[10] || dData[14] > 2) {
					dElements[dData[4]][16] = dData[10];
					dElements[dData[15]][7] = 1;
					if (!dEffect.eStartEffect) {
						Core.emSetEffect(
								dEffect,
								0,
								dElements[dData[15]][0]
										+ dPosX
										+ (dElements[dData[15]][2] >> 1),
								dElements[dData[15]][1]
										+ dPosY
										+ (dElements[dData[15]][3] >> 1), -1);
						dEffect.startEffect();
					}
					dElements[dData[15]][7] = 1;
				}
			}
		}
		dEffect.updateEffect();
	}
  
  /**
   * Acts on a click of dTargetElement or the highlighted element. Most dialogs just start the
   * outgoing move, after which process() calls processId; the input, result, option, help and
   * activation dialogs handle some keys here without leaving.
   */
  public static final void processClick()
  {    
    // A press on a scrolling menu that hit no button scrolls it. The upper half shows earlier rows
    // if the first row is hidden above; the lower half shows later rows if the last row is hidden
    // below.
    if(dScrollMenu && Kbd.stilPressed && dTargetElement == -1)
    {            
    	if(Kbd.stilPos.y > 0 && Kbd.stilPos.y < ScreenCanvas.height >> 1 && (dElements[0][1] + dPosY) < dStartY)
      {
        dScrollTop = true;
        // One step is the first row's y plus its height, covered at a fifth per frame. With y 10
        // and height 30 the menu moves 40 pixels at 8 per frame.
        dMoveEndY = dPosY + (dElements[0][3] + dElements[0][1]);
        dVelocity = (dElements[0][3] + dElements[0][1]) / 5;
        dState = 3;
      }
      else
        if(Kbd.stilPos.y > ScreenCanvas.height >> 1 && Kbd.stilPos.y < ScreenCanvas.height &&
           dElements[dElementsCount - 1][1] + dPosY + dElements[dElementsCount - 1][3] > dStartY + dMaxHeight)
        {
          dScrollTop = false;
          dMoveEndY = dPosY - (dElements[0][3] + dElements[0][1]);
          dVelocity = -(dElements[0][3] + dElements[0][1]) / 5;
          dState = 3;
        }
    }
    else
    switch(dType)
    {
    // Input dialog. A click on OK with a non-empty name, or on either back key, slides out; other
    // keys edit the name. Without a click, the arrow keys move the highlight over the letter grid
    // and the three buttons after it.
    case 3:
      if(!Kbd.fire && dActivateElement != -1 && dTargetElement == dActivateElement ||
         Kbd.stilPressed || Kbd.stilReleased || Kbd.softRight)
      {
        if(dTargetElement == 5 && dElementsStr[dInputPos].length() > 0 || dTargetElement == 18 || dTargetElement == 19)
        {
          prepareMove(0, false);
        }
        else
        {	
          // Under key control the highlight follows the clicked element.
          if(Game.KEY_CONTROLL)
        	dActivateElement = dTargetElement;
        		
          // Clicking the input box itself does nothing.
          if(dTargetElement != dElements[dInputPos][4])
          {
            switch(dTargetElement)
            {
              case 5: //Ok
              break;
              // Backspace removes the last character and keeps the highlight on the current grid
              // position.
              case 10: //Del
                if(dElementsStr[dInputPos].length() != 0)
                  dElementsStr[dInputPos] = dElementsStr[dInputPos].substring(0, dElementsStr[dInputPos].length() - 1);
                dActivateElement = dElements[dActivateElementPos][4];                
                dTargetElement = -1;
              break;
              default: //Чего нибудь очередное
                  // Any other key is the character code of a grid letter. Names are capped at 10
                  // characters, and further letters are dropped.
                  if(dElementsStr[dInputPos].length() < 10)
                    dElementsStr[dInputPos] += (char)dTargetElement;                    
                  dTargetElement = -1;
                  Core.vibrate(100);
              break;
            }
          }
        }
      }
      else
      {
        // Left and right step through the elements after the input box, which sits at index 0,
        // wrapping between the first grid letter and the last button.
        if(Kbd.left)
        {
          dActivateElementPos--;
            if(dActivateElementPos < 1)
              dActivateElementPos = dElementsCount - 1;
          dActivateElement = dElements[dActivateElementPos][4];          
          break;
        }
        if(Kbd.right)
        {
          dActivateElementPos++;
            if(dActivateElementPos >= dElementsCount)
              dActivateElementPos = dInputPos + 1;
          dActivateElement = dElements[dActivateElementPos][4];          
          break;
        }
        // dElementsTbl[0].length is the number of grid columns, so down moves one row. From the
        // last row it jumps to the first trailing button and then steps forward with wrap. With 5
        // columns, position 3 goes to 8.
        if(Kbd.down)
        {
          //Кнопки
          if(dActivateElementPos < dElementsCount-3-dElementsTbl[0].length)
            dActivateElementPos+=dElementsTbl[0].length;
          else
          //Кнопки и кнопка удаления
          if(dActivateElementPos < dElementsCount-3)
            dActivateElementPos = dElementsCount - 3;
          else
          //Ок
          if(dActivateElement < dElementsCount)
          {
            dActivateElementPos++;
            if(dActivateElementPos >= dElementsCount)
              dActivateElementPos = dInputPos + 1;
          }
          dActivateElement = dElements[dActivateElementPos][4];          
          break;
        }
        // Up from the first row wraps to the last button; within the grid it moves one row up, and
        // among the buttons it steps back one.
        if(Kbd.up)
        {
          if(dActivateElementPos < dElementsTbl[0].length + 1)
            dActivateElementPos = dElementsCount - 1;
          else
          if(dActivateElementPos < dElementsCount - 3)
            dActivateElementPos-=dElementsTbl[0].length;
          else
            dActivateElementPos--;
          dActivateElement = dElements[dActivateElementPos][4];          
        }
      }
    break;
    // Result dialog, continue (9) or send record (25). The first click skips the count-up: it
    // fills in the final values, shows the prize image and stops the animation on its last frame.
    // A click after the prize image is shown slides the dialog out.
    case 4:
      if((dTargetElement == 9 || dTargetElement == 25))
      {
        if(dElements[dData[15]][7] == 1) //Эффект уже запущен
        {
          prepareMove(0, false);
          return;
        }
        
        // Stage 3 stops the count-up block in process().
        dData[14] = 3;
        
        // Stored shifted left by 10, because drawText shows slot 16 shifted right by 10.
        dElements[dData[2]][16] = Core.smCoinCount.get() << 10;
        dElements[dData[3]][16] = Core.smLevelScore.get() << 10;
        dElements[dData[4]][16] = Core.smCalcCoinCount().get() << 10;

        dElements[dData[15]][7] = 1;
        
        Core.emSetEffect(dEffect, 0, dPosX + dElements[dData[15]][0] + (dElements[dData[15]][2] >> 1),
                                     dPosY + dElements[dData[15]][1] + (dElements[dData[15]][3] >> 1), -1);

        dAnimation[dData[1]].currentFrame = Animation.getFrameCount(dAnimation[dData[1]].id) - 1;
        dAnimation[dData[1]].play = false;
        dEffect.startEffect();
        
        dActivateElement = dTargetElement;          
        dTargetElement = -1;
      }
      else
        prepareMove(0, false);
    break;
    // Hint dialog. While Game.state is 5 and the dialog holds only the continue button, the click
    // closes it at once, resumes play and starts the continent sound; otherwise the dialog slides
    // out.
    case 8:
      if(Game.state == 5 && (Kbd.stilReleased ||
         !Kbd.fire && dTargetElement == dActivateElement) && dTargetElement == 9 && dElementsCount == 1)
      {
        clean();
        Game.setState(2);
        Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
        return;
      }
      prepareMove(dMoveType, false);
    break;
    case 9:
      // Profile buttons carry -index-2, so key -3 selects profile 1. Music starts only when the
      // new profile wants it and the previous one did not, and stops when the new profile has it
      // off.
      if(dTargetElement < -1)
      {
        boolean prevMusic = (Profile.current != null && Profile.current.musicIsOn) ? true : false;        
        Profile.setCurrent(-dTargetElement - 2);
        
        Core.amResetNewAch();
        
        if(Profile.current.musicIsOn && !prevMusic)
          Core.playSound(Game.lastMainThem, -1);
        else
        if(!Profile.current.musicIsOn)
          Core.stopSound(true);
        
      }
      prepareMove(dMoveType, false);
    break;
    // Option toggles stay in the dialog. Each one flips a profile flag and swaps the label of its
    // button, whose index initOptionDialog stored in dData (0 sound, 1 hints, 2 vibration, 3
    // music). Other keys slide out.
    case 10:
      if(Game.KEY_CONTROLL)
    	dActivateElement = dTargetElement;
      
      if(dTargetElement == 21)
      {
        Profile.current.hintsIsOn = !Profile.current.hintsIsOn;
        dElementsStr[dData[1]] = Game.stringManager.getProperty(Profile.current.hintsIsOn ? "HINT_OPTION_ON" : "HINT_OPTION_OFF");

        // Turning hints off outside Game.state 1 also stops a running hint effect.
        if(Profile.current.hintsIsOn == false && Game.state != 1)
          Core.hmStopEffect();

        dTargetElement = -1;
      }
      else
      if(dTargetElement == 20) //Sound
      {
        Profile.current.soundIsOn = !Profile.current.soundIsOn;
        if(Profile.current.soundIsOn)
        {
          dElementsStr[dData[0]] = Game.stringManager.getProperty("SOUND_ON");
          Core.playSound(Game.lastMainThem, -1);
        }
        else
        {
          dElementsStr[dData[0]] = Game.stringManager.getProperty("SOUND_OFF");
          Core.stopSound(false);
        }
        dTargetElement = -1;
      }
      else
      if(dTargetElement == 37) //Vibra
      {
        Profile.current.vibraIsOn = !Profile.current.vibraIsOn;
        dElementsStr[dData[2]] = Game.stringManager.getProperty(Profile.current.vibraIsOn ? "VIBR_ON" : "VIBR_OFF");
        dTargetElement = -1;
      }
      else
      if(dTargetElement == 38) //Music
      {
        Profile.current.musicIsOn = !Profile.current.musicIsOn;
        if(Profile.current.musicIsOn)
        {
          dElementsStr[dData[3]] = Game.stringManager.getProperty("MUSIC_ON");
          Core.playSound(Game.lastMainThem, -1);
        }
        else
        {
          dElementsStr[dData[3]] = Game.stringManager.getProperty("MUSIC_OFF");
          Core.stopSound(false);
        }
        dTargetElement = -1;
      }
      else
        prepareMove(dMoveType, false);
    break;
    case 12:
      // Delete-profile buttons also use -index-2. The index is stored now, and process() raises
      // the confirmation after the slide.
      Game.deleteProfile = -dTargetElement - 2;
      prepareMove(dMoveType, false);
    break;
    // Help paging. A press within two arrow widths above or below the arrow center line, and
    // within two arrow widths of a screen edge, turns the page, and so does the left or right key.
    case 28:
      //Листание страниц помощи
      if((Kbd.stilPos.y > dData[2] - (dData[3] << 1) && Kbd.stilPos.y < dData[2] + (dData[3] << 1) || Kbd.left || Kbd.right) &&
         (Kbd.stilPos.x < dData[3] << 1 || Kbd.stilPos.x > ScreenCanvas.width - (dData[3] << 1) || Kbd.left || Kbd.right))
      {
        Core.vibrate(100);
        // The page text is element 1, or element 2 for the bonus topic, whose picture was added
        // first.
        int elementPos = 1;
        if(dData[0] == 1)
          elementPos = 2;
        // A press away from the left edge means forward. The bonus picture's animation id follows
        // the page, kept within 1026 to 1032.
        if(Kbd.stilPos.x >= dData[3] << 1 && !Kbd.left)
        {
          dData[1]++;
          if(elementPos == 2)
          {
            dAnimation[0].id++;
            if(dAnimation[0].id > 1032)
              dAnimation[0].id = 1032;
          }
          // Past the last or first page the index is clamped and the text is not reset.
          if(dData[1] >= Const.STR_HELP_DATA[dData[0]].length)
          {
            dData[1] = Const.STR_HELP_DATA[dData[0]].length - 1;
            break;
          }
        }
        else
        {
          dData[1]--;
          if(elementPos == 2)
          {
            dAnimation[0].id--;
            if(dAnimation[0].id < 1026)
              dAnimation[0].id = 1026;
          }
          if(dData[1] < 0)
          {
            dData[1] = 0;
            break;
          }
        }
        textCenter(elementPos, Game.stringManager.getProperty(Const.STR_HELP_DATA[dData[0]][dData[1]]));
      }
      // Only a real element, the back button, leaves the help.
      if(dTargetElement != -1)
        prepareMove(dMoveType, false);
    break;
    case 33:
      if(dTargetElement != -1)
          prepareMove(dMoveType, false);
    break;
    // Activation dialog: the result of the activation call is stored before sliding out.
    case 34:
      if(dTargetElement != -1)
      {
        StringManager.iDefenceParam[4] = Animation.lActivateURL(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM);
        prepareMove(dMoveType, false);
      }
    break;
    // Keys 22 and 41 open the DGC leaderboard and achievement screens and keep this dialog open;
    // any other key slides it out.
    default:
      switch(dTargetElement)
      {
        case 22: 
          DGC.showLeaderboards();
          dTargetElement = -1;
        break;
        case 41:
          DGC.showAchievements();
          dTargetElement = -1;
        break;          
        default:
          prepareMove(dMoveType, false);
        break;
      }
    break;
    }
  }
  
  /**
   * Scrolls a scrolling menu after the key highlight moved to a row outside the visible band
   * dStartY to dStartY + dMaxHeight. trans marks a wrap-around; the menu then jumps to its top or
   * bottom end instead of moving one row.
   */
  public static final void processKeyScroll(boolean trans)
  {
	if(dScrollMenu)
    {
	  int y = dElements[dActivateElementPos][1] + dPosY;
	  
	  if(y < dStartY || dElements[dActivateElementPos][3] + y > dStartY + dMaxHeight)
	  {
		if(y < dStartY) //Перемещаемся вверх
        {
          dScrollTop = true;
          // After a wrap to the first row, the target reduces to dStartY plus the first row's y,
          // which puts that row at the band top.
          if(trans == false)
          dMoveEndY = dPosY + (dElements[0][3] + dElements[0][1]);
          else
          dMoveEndY = dPosY + (dStartY - dPosY + dElements[0][1]);            
          dVelocity = (dElements[0][3] + dElements[0][1]) / 5;
          dState = 3;
        }
        else
        if(dElements[dActivateElementPos][3] + y > dStartY + dMaxHeight)//Если нижн граница эл-та за пределами экрана (высота диалога < высота прокручиваемой области (низ диалога по y + его высота))
        {
          dScrollTop = false;
          // After a wrap to the last row, the menu shifts by the hidden height, dHeight -
          // dMaxHeight.
          if(trans == false)
          dMoveEndY = dPosY - (dElements[0][3] + dElements[0][1]);
          else
          dMoveEndY = dPosY - (dHeight - dMaxHeight);
          dVelocity = -(dElements[0][3] + dElements[0][1]) / 5;
          dState = 3;
        }
	  }
    }
  }
  
  //id нажатого элемента
  public static final int getId()
  {
	// Returns the key of the topmost element under the pointer, scanning from the last one added.
	// In the input dialog any element counts. Elsewhere a button counts, in a scrolling menu only
	// when it lies fully inside the band, and an overflowing multi-line text switches process() to
	// the scroll state and returns its key. Images and texts that fit are passed over, so elements
	// beneath them can still be hit.
	for(int i = dElementsCount - 1; i >= 0; i--)
	if(Point.pointInRect(Kbd.stilPos.x, Kbd.stilPos.y,
		dPosX + dElements[i][0], dPosY + dElements[i][1], dPosX + dElements[i][0] + dElements[i][2], dPosY + dElements[i][1] + dElements[i][3]))
    {
	  if(dType == 3)
		return dElements[i][4];    
      else
      switch(dElements[i][6])
      {
        case 0:
          return dScrollMenu ? ((dPosY + dElements[i][1] > dStartY) && (dPosY + dElements[i][1] + dElements[i][3] < dStartY + dMaxHeight) ? dElements[i][4] : -1) : dElements[i][4];
        case 1:
          if(dElements[i][15] == 1 && dElements[i][14] > dElements[i][3])//Нужно скролить
          {
            dState = 1;
            return dElements[i][4];
          }          
        break;
        default:
        break;
      }
    }
	return -1;
  }
	
	/**
	 * Does the action of a key after the dialog has left, or directly when called from other code.
	 * Keys 5 and 6 are yes and no: special dialogs handle them by dType, and otherwise they are
	 * handled by dPreType (the dialog that asked) and dNextType. The other keys mostly open the
	 * next dialog or change Game.state.
	 */
	public static final void processId(int id)
	{
		System.out.println("GD processId(" + id + ")");
		switch(id)
		{
			case 0:
				// From the mode choice (20) the adventure starts, with the story first while the
				// first level's status is 2; from anywhere else the mode choice opens.
				if (dType == 20)
				{
					if (Profile.current.levelStat[0][0].get() == 2)
						initStoryLineDialog("START_STORY");
					else
					{
						Game.setState(6);
						clean();
						Core.lmInitGlobalMap();
					}
				}
				else
					initDialog(20);
			break;
			// Survival opens the map; when the first continent's status is 1, nothing is
			// preselected.
			case 1:
				Game.setState(9);
				clean();
				Core.lmInitGlobalMap();
				if (Profile.current.survivalLevelStat[0][0].get() == 1)
					Core.lmGlobalSelected = -1;
			break;
			case 2:
				initDialog(10);
			break;
			case 3:
				initDialog(27);
			break;
			case 4:
				initQuestionDialog(Game.stringManager.getProperty("EXIT_Q"), 0);
			break;
			// yes
			case 5:
				// Special dialogs answer yes themselves and skip the dPreType handling below: the
				// online result, the uCraft intro, dialog 35, the input dialog, and the activation
				// and sync dialogs.
				if(dType == 19) {
					clean();
					dOk = true;
					Game.ycPostProcess();
					break;
				}
				
				if(dType == 17) {
					Game.ycAction();
					break;
				}
				if (dType == 35){
					SMSHandler.sendMessage(Main.currentGame.defenceSMSParams[2], Main.currentGame.defenceSMSParams[3]);
					Core.sleep(100L);
					Game.close(null);
				}
				else
				{
					if (dType == 3)
					{
						// In the input dialog, dNextType says what OK does: 0 creates a profile
						// with the entered name and shows the name-exists dialog if that fails, 11
						// selects a profile, and 17 renames the current profile.
						switch (dNextType)
						{
						case 0:
							{
								final boolean musicOn = 
									Profile.current != null && Profile.current.musicIsOn;

								if (Profile.newProfile(dElementsStr[dInputPos])) {
									Core.amResetNewAch();
									if (Profile.current.musicIsOn && !musicOn)
										Core.playSound(Game.lastMainThem, -1);
									else if(!Profile.current.musicIsOn)
										Core.stopSound(true);
									initDialog(0);
								}
								else
								{
									strInputStartName = dElementsStr[dInputPos];
									initDialog(25);
								}
								break;
							}
						case 11:
						{
							//	выбор профиля
							final boolean musicOn = 
								Profile.current != null && Profile.current.musicIsOn;
								
							Profile.setCurrent(dInputPos);
							Core.amResetNewAch();
							if (Profile.current.musicIsOn && !musicOn)
								Core.playSound(Game.lastMainThem, -1);
							else if(!Profile.current.musicIsOn)
								Core.stopSound(true);
							initDialog(dNextType);
							
							break;
						}
						case 17:
							// A taken name is only logged; the profiles are saved and the manager
							// opens either way.
							if (!Profile.current.setName(dElementsStr[dInputPos]))
								System.out.println("name exists!");
							Profile.save();
							initDialog(11);
							break;
						default:
							break;
						}
						break;
					}
					// Activation yes goes on to the sound question, as on first start.
					if (dType == 34)
					{
						clean();
						dType = 9;
						initQuestionDialog(Game.stringManager.getProperty("SOUND_Q"), 9);
						break;
					}
					if (dType == 38)
					{
						Game.initYouCraftAction(1, true);
						break;
					}
				}
				// For a question, dPreType is the dialog that asked and dNextType the value given
				// to initQuestionDialog. The pause menu (1) asks to leave with nextType 0, so yes
				// frees the level and opens the main menu; the restart question uses nextType -1,
				// so yes restarts the level.
				clean();
				switch (dPreType)
				{
				// Yes to the exit question from the main menu closes the game.
				case 0:
					Game.close(null);
					break;
				case 1:
					if (dNextType != -1)
					{
						Animation.freeExtData();
						Game.setState(1);
						Core.lmClean(true); // чтоб быстрей убралось
						initDialog(dNextType);
					}
					else
					{
						Core.amSetAchBalans();
						Core.lmRestartLevel = true;
						Game.setState(5); 
					}
					break;
				case 3:
					initDialog(dNextType);
					break;
				// Lose dialog with the SMS option. A sent message ends the level and returns to
				// the map, as continue does; a failed send shows the error dialog.
				case 7:
					if(Game.strSMSLifeParams != null)
					{
						if(SMSHandler.sendMessage(Game.strSMSLifeParams[1], Game.strSMSLifeParams[2])){
							if(!Core.gmSurvivalMode)
							{
								Core.lmEnd(0, true);
								
								// Unless the game is over, the map of the current continent is
								// rebuilt, zoomed in on the current level when the continent's
								// status is not 3.
								if(!Core.lmEndGame)
								{
									Game.setState(6);
									Core.lmClean(false);
									Core.lmInitGlobalMap();
									Core.lmGlobalSelected = Core.lmCureContinent;
									if(Game.state == 6 && Profile.current.continentStat[Core.lmGlobalSelected] != 3)
									{
										Core.lmZoomedSelected = Core.lmCureLevel;
										Core.lmSetState(1);
									}
									else
									{
										Core.lmZoomedSelected = 0;
										Core.lmSetState(0);
									}
								}
								else
								{
									Core.lmClean(false);
									Animation.freeExtData();
									Core.lmEndGame();
								}
							}
							// dOk здесь не выставляется
							return;
						}
						else initSmsErrDialog();
					}
					break;
				// Hint dialogs resume play.
				case 8:
					Game.setState(2);
					clean();
					break;
				// Yes to the sound question calls Profile.enableSilentMode; either answer then
				// shows the profile dialog.
				case 9:
					Profile.enableSilentMode();
					Game.setState(1);
					initProfileDialog(true);
					break;
				case 10:
					initDialog(10);
					break;
				// With fewer than two profiles left there is nothing more to delete or switch, so
				// the profile manager opens instead of the delete dialog given as dNextType.
				case 12:
					Profile.deleteProfile(Game.deleteProfile);
					if(Profile.profiles.size() < 2)
						initProfileManagerDialog();
					else
						initDialog(dNextType);
					break;
				case 21:
					initRecordsChooseDialog(dSurvivalChoose);
					break;
				case 25:
					initDialog(3);
					break;
				// From the map (Game.state 6) the story returns to the level info dialog and plays
				// the selection animation; otherwise the adventure map opens.
				case 26:
					if (Game.state == 6)
					{
						initDialog(6);
						Core.lmSelect.play = true;
					}
					else
					{
						Game.setState(6);
						clean();
						Core.lmInitGlobalMap();
					}
					break;
				case 29:
					initDialog(7);
					break;
				// After an achievement note: Game.state 14 ends the game; with no other
				// achievement pending the map returns; otherwise the level info dialog opens, and
				// it shows the next pending achievement first.
				case 30:
				{
					boolean ach = false;
					for (int j = 0; j < Profile.current.achievements.length; j++)
					{
						if (Profile.current.achievements[j] == -1)
						{
							ach = true;
							break;
						}
					}
					// во всех ветках dOk не выставляется
					if (Game.state == 14)
					{
						Core.lmEndGame();
						return;
					}
					if (Game.state == 6 && Core.lmState == 0 && !ach)
					{
						dType = -1;
						Core.lmSetState(0);
						return;
					}
					initDialog(6);
					return;
				}
				case 32:
					initDialog(32);
					break;
				case 39:
					initDialog(6);
					break;
				default:
					break;
				}
				// dOk marks a handled yes; the SMS and achievement branches above return before
				// reaching it.
				dOk = true;
				break;
			// нет
			case 6:
				// No: special dialogs first, then back to the dialog that asked. The sound
				// question goes on to the profile dialog here too.
				if(dType == 19)
				{
					Game.ycPostProcess();
					break;
				}
				if(dType == 17) {
					Game.yca_about_cancel = true;
					Game.ycAction();
					break;
				}
				if (dType == 35){
					Core.sleep(10L);
					Game.close(null);
				}else if(dType == 38)
				{
					initDialog(32);
					break;
				}
				
				switch (dPreType)
				{
					case 9:
						Game.setState(1);
						initProfileDialog(true);
					break;
				default:
					initDialog(dPreType);
					break;
				}
			break;
			case 7:
				// From level info or the lose dialog, the menu key leaves the level at once;
				// elsewhere it asks first.
				switch(dType)
				{
					case 6: 
					case 7: 
						Animation.freeExtData();
						Game.setState(1);
						Core.lmClean(true); // чтоб быстрей убралось
						initDialog(0);
						break;
					default:
						initQuestionDialog(Game.stringManager.getProperty("EXIT_TO_MAIN_MENU_Q"), 0);
						break;
				}
				
			break;
			case 8:
				// Restart asks first, except from the lose dialog.
				if (dType != 7)
				 initQuestionDialog(Game.stringManager.getProperty("RESTART_Q"), -1);
				else
				{	
					Core.amSetAchBalans();
					Core.lmRestartLevel = true;
					Game.setState(5);
				}
			break;
			case 9:
				// Continue after the level result dialogs, or from Game.state 17, returns to the
				// map of the mode played or ends the game; otherwise it resumes play.
				if (Game.state == 7 && (dType == 4 || dType == 5
						 || dType == 16 || dType == 18 || dType == 19) || Game.state == 17)
				{
					clean();
					if (!Core.lmEndGame)
					{
						if(Core.gmSurvivalMode)
							Game.setState(9);
						else
							Game.setState(6);
						Core.lmClean(false);
						
						Core.lmInitGlobalMap();
						Core.lmGlobalSelected = Core.lmCureContinent;
						// In survival the map view is moved to the selected continent, raised by
						// the height of frame 0 of animation 1091.
						if(Game.state == 9)
							Core.lmSetGlobalXY(Core.lmGlobalDraw[Core.lmGlobalSelected][0], Core.lmGlobalDraw[Core.lmGlobalSelected][1] - Animation.getHeight(1091, 0), true);
						if(Game.state == 6 && Profile.current.continentStat[Core.lmGlobalSelected] != 3)
						{
							Core.lmZoomedSelected = Core.lmCureLevel;
							Core.lmSetState(1);
						}
						else
						{
							Core.lmZoomedSelected = 0;
							Core.lmSetState(0);
						}
					}
					else
					{
						Core.lmClean(false);
						Animation.freeExtData();
						Core.lmEndGame();
					}
				}
				else
				{
					clean();
					Game.setState(2);
					Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
				}
			break;
			case 11:
				Core.lmSetState(0);
			break;
			case 12:
				// Play: in adventure mode a level whose status is 0 asks before replaying;
				// otherwise the normal or survival map set is loaded and the pre-game hint is
				// shown.
				if (Game.state == 6)
				{
					if(Profile.current.levelStat[Core.lmStartScan + Core.lmZoomedSelected][0].get() == 0)
						initQuestionDialog(Game.stringManager.getProperty("GAMEAGAIN_Q"), -1);
					else
					{
						Core.lmClearGlobalMap();
						Game.loadPath = "/maps/maps";
						Game.setState(5);
						clean();
						Core.hmCallPreGameHint();
					}
				}
				else if(Core.lmGlobalSelected != -1)
				{
					Core.lmClearGlobalMap();
					Core.lmZoomedSelected = 0;
					Game.loadPath = "/survival/maps";
					Game.setState(5);
					clean();
					Core.hmCallPreGameHint();
				}
			break;
			case 13:
				Core.lmSetState(1);
			break;
			case 14:
				strInputStartName = Game.stringManager.getProperty("DEFNAME");
				initDialog(3);
				dNextType = 0;
			break;
			case 15:
				initDialog(11);
			break;
			case 16:
				initDialog(12);
			break;
			case 17:
				strInputStartName = Profile.current.name;
				initDialog(3);
				// initInputDialog sets dPreType and dNextType itself, so the rename values must be
				// assigned after it returns.
				dPreType = 11;
				dNextType = 17;
			break;
			// Back: a dialog reached from Game.state 17 first sets the state back to 1, then
			// dPreType is rebuilt.
			case 18:
				if (Game.state == 17)
					Game.setState(1);
				initDialog(dPreType);
			break;
			// Change profile: the list offers create when no profile is selected and back
			// otherwise.
			case 19:
				initProfileDialog(!Profile.isProfileSelected());
			break;
			case 22:
				initDialog(15);
			break;
			case 23:
				// With online scores the records choice is shown first, unless it is the current
				// dialog.
				if(dType != 21 && Game.bGlobalScores)
					initRecordsChooseDialog(false);
				else
					initDialog(13);
			break;
			case 24:
				if(dType != 21 && Game.bGlobalScores)
					initRecordsChooseDialog(true);
				else
					initDialog(14);
			break;
			// send record in top
			case 25:
				System.out.println("ID_SEND_RECORD");
				Game.initYouCraftAction(2, false);
			break;
			// Registration, login and the uCraft option all start online action 0.
			case 26:
			case 27:
			case 44:
				Game.initYouCraftAction(0, true);
			break;
			case 28:
				Game.initYouCraftAction(2, true);
			break;
			case 29:
				// Opens the online score page for the mode played. When platformRequest returns
				// true the game closes; otherwise the result flow continues (Game.state 7) or the
				// records choice is shown.
				String URL = HighScores.getScoreURL(Core.gmSurvivalMode ? RECORDS_TBL_SURVIVAL : RECORDS_TBL, (Core.gmSurvivalMode ? Profile.current.ycRegIdSurvival : Profile.current.ycRegIdGame));
				
				if(URL != null)
				{
					if(Game.platformRequest(URL)) {
						Game.close(null);
					} else
					{
						if(Game.state == 7)
							processId(9);
						else
						{
							Game.setState(1); 
							initDialog(21);
						}
					}
				}
			break;	
			case 30:
				if (dType == 19) {
					Game.yca_repeat = true;
					Game.ycAction();
				}
			break;
			case 31:
				initDialog(22);
			break;
			case 32:
				initDialog(23);
			break;
			//	help
			case 33:
				initHelp(0);
			break;
			case 34:
				initHelp(1);
			break;
			case 35:
				initHelp(2);
			break;
			case 36:
				initHelp(3);
			break;
			// The SMS offer is a question with nextType -1 and the price string formatted in.
			case 39:
				if(Game.strSMSLifeParams != null)
					initQuestionDialog(PackFont.format(Game.stringManager.getProperty("SMS_ABOUT"), new String[]{Game.strSMSLifeParams[3]}), -1);
			break;
			case 40:
				initDialog(31);
			break;
			case 41:
				// dType is read before clean() resets it to -1. A click from the achievement note
				// passes the new achievements to the achievement room.
				int t = dType;
				clean();
				Game.setState(17);
				if (t == 30)
					Core.amInit(Core.amNewAch);
				else
					Core.amInit(null);
			break;
			case 42:
				Game.initYouCraftAction(1, true);
			break;
			case 43:
				initDialog(33);
			break;
			// Opens the link; when platformRequest returns true the game closes, otherwise the
			// main menu returns.
			case 45:
				if(Game.strWapUrl != null)
				{
					if(Game.platformRequest(Game.strWapUrl))
						Game.close(null);
					else
						initDialog(0);
				}
			break;
			case 46:
				Game.initYouCraftAction(1, true);
			break;
			case 47:
				if(Game.strDiscussionUrl != null)
				{
					if(Game.platformRequest(HighScores.processDiscussionURL(Game.strDiscussionUrl)))
						Game.close(null);
					else
						initDialog(0);
				}
			break;
			default:
			break;
		}
	}
	
	/**
	 * Paints the dialog. Scroll arrows go outside the clip; inside the visible band come the frame
	 * (drawn live or from the back buffer), the help arrows and the elements; the effect is drawn
	 * over the whole screen.
	 */
	public static final void draw(Graphics g)
	{
		int i;
		if(dScrollMenu)
		{
			//	стрелки прокрутки
			if(dElements[dElementsCount - 1][1] + dPosY + dElements[dElementsCount - 1][3] > dStartY + dMaxHeight)
				dTextDown.draw(g, ScreenCanvas.width >> 1, dScDownDrawY);
			if(dElements[0][1] + dPosY < dStartY)
				dTextUp.draw(g, ScreenCanvas.width >> 1, dScUpDrawY);
		}
		if(dScrollMenu)
			g.setClip(0, dStartY, dMaxWidth, dMaxHeight);
		// With a back buffer only the top and bottom frame rows are drawn live, since the buffer
		// holds the rest.
		if (dAnimId != -1 && dNeedBack)
			drawBack(g, false);
		if(dBuffImage != null && dNeedBack)
			g.drawImage(dBuffImage, dPosX, dPosY, Graphics.TOP | Graphics.LEFT);
		else
		{
			// Without a buffer, the middle rows, the edge rows and every table back are drawn each
			// frame.
			drawBack(g, true);
			drawBack(g, false);
			//дополнительный фон
			if(dElementsTbl != null)
				for(i = 0; i < dElementsTbl.length; i++)
				{
					if(dElementsTbl[i] != null)
						drawTblBack(g, i);
				}
			
		}
		// нарисовка плашки Л/П для хелпа
		if (dType == 28)
		{
			// Help page arrows animate only when a page exists in that direction; otherwise a
			// still frame is drawn.
			if (dData[1] > 0)
				dAnimation[1].draw(g, 0, dData[2]);
			else
				Animation.drawFrame(g, 0, dData[2], 1059, 0, 0, Graphics.TOP, Graphics.LEFT);
			if (dData[1] < Const.STR_HELP_DATA[dData[0]].length - 1)
				dAnimation[2].draw(g, ScreenCanvas.width - dData[3], dData[2]);
			else
				Animation.drawFrame(g, ScreenCanvas.width - dData[3], dData[2], 1060, 0, 0, Graphics.TOP, Graphics.LEFT);
		}
			
		//элементы
		for(i = 0; i < dElementsCount; i++)
		{
			// Slot 11 is -1 for free elements; table members are skipped while their table is
			// hidden.
			if(dElements[i][11] == -1 || !dTblHide[dElements[i][11]])
				switch(dElements[i][6])
				{
                    case 0:
                        drawButton(g, dElements[i], dElementsStr[i]);
                        break;
                    case 1:
						// The background pass of text, input and image elements runs here only
						// when no back buffer already holds it.
						if(!dNeedBack)
							drawText(g, dElements[i], dElementsStr[i], true);
						drawText(g, dElements[i], dElementsStr[i], false);
					break;
                    case 2:
						if(!dNeedBack)
							drawInputBox(g, dElements[i], dElementsStr[i], true);
						drawInputBox(g, dElements[i], dElementsStr[i], false);
					break;
                    case 3:
						if(!dNeedBack)
							drawImage(g, dElements[i], dElementsStr[i], true);
						drawImage(g, dElements[i], dElementsStr[i], false);
					break;
                    default:
					break;
				}
		}
		if(dScrollMenu)
			g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
		dEffect.drawEffect(g);
	}
	/**
	 * Draws an image element in two passes. toBackBuffer paints the static frame, into the buffer
	 * when dNeedBack is set; the other pass paints the frame or its animation plus an optional
	 * caption. A static frame is used when slot 4 holds a frame number; otherwise slot 5 indexes
	 * dAnimation.
	 */
	public static final void drawImage(Graphics g, int[] data, String name, boolean toBackBuffer)
	{
		int textX = 0, textY = 0;

		// Slot 7 of 0 hides the image. Slot 10 becomes 1 once the image has been baked into the
		// back buffer, so it is not drawn again.
		if(data[7] == 0 || data[10] == 1)
			return;
		if(name != null)
		{
			// The caption position uses the Graphics anchor bits in slot 9: 0x10 top, 0x20 bottom,
			// 4 left, 8 right. Anchor 36 (bottom and left) puts the baseline half a font height
			// above the bottom and the center half the string width right of the left edge, so the
			// centered caption starts at the left edge.
			if((data[9] & 0x10) == 0x10)
				textY = data[1] + (PackFont.getHeight(2) >> 1);
			else if((data[9] & 0x20) == 0x20)
				textY = data[1] + data[3] - (PackFont.getHeight(2) >> 1);
			if((data[9] & 4) == 4)
				textX = data[0] + (PackFont.stringWidth(2, name) >> 1);
			else if((data[9] & 8) == 8)
				textX = data[0] + data[2] - (PackFont.stringWidth(2, name) >> 1);
			// Buffer drawing uses dialog-relative coordinates; on screen, dPosX and dPosY are
			// added.
			if(!toBackBuffer || !dNeedBack)
			{
				textX += dPosX;
				textY += dPosY;
			}
		}
		if(toBackBuffer)
		{
			if(data[4] != -1)
			{
				if(dNeedBack)
				{
					data[10] = 1;
					Animation.drawFrame(g, data[0] + (data[2] >> 1), data[1] + (data[3] >> 1), data[5], data[4], 0x0, Graphics.HCENTER, Graphics.VCENTER);
				}else
					Animation.drawFrame(g, dPosX + data[0] + (data[2] >> 1), dPosY + data[1] + (data[3] >> 1), data[5], data[4], 0x0, Graphics.HCENTER, Graphics.VCENTER);
				if(name != null)
					PackFont.drawString(g, 1, name, textX, textY, Graphics.HCENTER | Graphics.BASELINE);
			}
		}
		else
		{
			//draw image
			if(data[4] != -1)
				Animation.drawFrame(g, dPosX + data[0] + (data[2] >> 1), dPosY + data[1] + (data[3] >> 1), data[5], data[4], 0x0, Graphics.HCENTER, Graphics.VCENTER);
			else if(dState != 2)
				if(data[11] != -1)
				{
					// Table members are centered in their cell using frame 0's size; free images
					// are drawn at their corner.
					Animation animation = dAnimation[data[5]];
					animation.draw(g, dPosX + data[0] + ((data[2] - Animation.getWidth(dAnimation[data[5]].id, 0)) >> 1), dPosY + data[1] + ((data[3] - Animation.getHeight(dAnimation[data[5]].id, 0)) >> 1));
				}
				else
				{
					Animation animation = dAnimation[data[5]];
					animation.draw(g, dPosX + data[0], dPosY + data[1]);
				}
			else
				if(data[11] != -1)
				{	
					// While sliding, the animation is frozen: the first frame when entering, the
					// last when leaving.
					if(dVelocity > 0)
						Animation.drawFrame(g, dPosX + data[0] + (data[2] >> 1), dPosY + data[1] + (data[3] >> 1), dAnimation[data[5]].id, 0, 0x0, Graphics.HCENTER, Graphics.VCENTER);
					else
						Animation.drawFrame(g, dPosX + data[0] + (data[2] >> 1), dPosY + data[1] + (data[3] >> 1), dAnimation[data[5]].id, Animation.getFrameCount(dAnimation[data[5]].id) - 1, 0x0, Graphics.HCENTER, Graphics.VCENTER);
				}
				else
					if(dVelocity > 0)
						Animation.drawFrame(g, dPosX + data[0], dPosY + data[1], dAnimation[data[5]].id, 0, 0x0, Graphics.LEFT, Graphics.TOP);
					else
						Animation.drawFrame(g, dPosX + data[0], dPosY + data[1], dAnimation[data[5]].id, Animation.getFrameCount(dAnimation[data[5]].id) - 1, 0x0, Graphics.LEFT, Graphics.TOP);
			if(name != null)
				PackFont.drawString(g, 1, name, textX, textY, Graphics.HCENTER | Graphics.BASELINE);
		}
	}

	 /**
	  * Nothing is drawn while a level is still loading, nor in a scrolling menu when any part lies
	  * outside the band. Frame offset 0 is normal, 6 highlighted and 3 pressed, with pressed
	  * taking priority; a normal label uses font 2, the others font 1.
	  */
	 public static final void drawButton(Graphics g, int[] data, String name)
	 {
		 final int x, y;
		 int frame;

		if(Game.state == 5 && !Core.gmLevelLoadComplite)
			return;
		x = data[0] + dPosX;
		y = data[1] + dPosY;
		//draw scroll mode
		if(dScrollMenu && (y < dStartY || y + data[3] > dStartY + dMaxHeight))
            return;
		frame = 0x0;
		if(dActivateElement == data[4])
			frame = 0x6;
		if(dTargetElement == data[4])
			frame = 0x3;
		drawTiledElement(g, data[5], data[7], x, y, frame);
		
        if(name != null)
		{
			if(frame == 0x0)//font
				PackFont.drawString(g, 2, name, data[0] + dPosX + (data[2] >> 1), data[1] + dPosY + (data[3] >> 1), Graphics.HCENTER | Graphics.BASELINE);
			else
				PackFont.drawString(g, 1, name, data[0] + dPosX + (data[2] >> 1), data[1] + dPosY + (data[3] >> 1), Graphics.HCENTER | Graphics.BASELINE);
		}
	 }

	/**
	 * The background pass draws the tiled box; the text pass draws the name centered, with its
	 * baseline at mid-height.
	 */
	public static final void drawInputBox(Graphics g, int[] data, String name,
			boolean toBackBuffer) {
		int x, y;
		x = data[0] + dPosX;
		y = data[1] + dPosY;
		if (toBackBuffer) {
			if (dNeedBack) {
				drawTiledElement(g, data[5], data[7], data[0], data[1], 0);
			} else {
				drawTiledElement(g, data[5], data[7], x, y, 0);
			}
		} else if (name != null) {
			PackFont.drawString(g, 2, name, x + (data[2] >> 1), y
					+ (data[3] >> 1), Graphics.HCENTER | Graphics.BASELINE);
		}
	}

	/**
	 * Draws a text element in a background pass and a text pass. Multi-line text goes through
	 * PackFont.drawTextInRect with the offset in slot 13, and the returned text height is stored
	 * in slot 14, which the scroll clamp in process() and getId rely on. Single-line text is drawn
	 * at mid-height, as a number when slot 16 holds one.
	 */
	public static final void drawText(Graphics g, int[] data, String txt,
			boolean toBackBuffer) {
		int x, y, anchor, lineH;
		x = dPosX + data[0];
		y = dPosY + data[1];
		lineH = PackFont.getHeight(data[17]);
		if (data[5] != -1) {
			// A multi-frame decoration is tiled like a button. A single-frame one is a nine-part
			// frame built from part+0 to part+8, drawn as middle rows one tile down and then as
			// edge rows.
			if (Animation.getFrameCount(data[5]) != 1) {
				lineH = Animation.getHeight(data[5], 1);
				if (toBackBuffer) {
					if (dNeedBack) {
						drawTiledElement(g, data[5], data[7], data[0],
								data[1], 0);
					} else {
						drawTiledElement(g, data[5], data[7], x, y, 0);
					}
				}
			} else {

				lineH = Animation.getHeight(data[5] + 7, 0);

				if (toBackBuffer) {
					if (dNeedBack) {
						drawBack(g, data[0], data[1]
								+ Animation.getHeight(data[5] + 7, 0),
								data[2], data[3], data[5], true);
						drawBack(g, data[0], data[1], data[2], data[3],
								data[5], false);
					} else {
						drawBack(g, x, y
								+ Animation.getHeight(data[5] + 7, 0),
								data[2], data[3], data[5], true);

						drawBack(g, x, y, data[2], data[3], data[5], false);
					}
				}
			}

		}

		// Anchor slot 9: 1 centers at half the width unless the text is multi-line, 0 aligns left,
		// and any other value aligns right, indented by the decoration cap. The values 1, 4 and 8
		// are those of Graphics.HCENTER, LEFT and RIGHT.
		if (data[9] == 1) {
			if (data[15] != 1) {
				x += data[2] >> 1;
			}
			anchor = 1;
		} else {
			if (data[9] == 0) {
				anchor = 4;
				if (data[5] != -1) {
					x += Animation.getWidth(data[5] + 3, 0);
				}
			} else {
				anchor = 8;
				x += data[2];
				if (data[5] != -1) {
					x -= Animation.getWidth(data[5] + 3, 0);
				}
			}
		}
		if (!toBackBuffer) {
			if (data[15] == 1) {

				// Outside the achievement room the text starts half a line down; the line height
				// is the decoration's tile height when there is one.
				if (dType != 32) {
					y += lineH >> 1;
				}

				if (data[5] != -1) {
					if (data[9] == 0) {
						data[14] = PackFont.drawTextInRect(g, data[17], txt,
								data[13], x, y, data[2]
										- (Animation.getWidth(data[5] + 3, 0) << 1),
								data[3] - lineH, anchor);

					} else {
						data[14] = PackFont
								.drawTextInRect(
										g,
										data[17],
										txt,
										data[13],
										x
												+ Animation
														.getWidth(data[5] + 3,
																0),
										y,
										data[2]
												- (Animation.getWidth(
														data[5] + 3, 0) << 1),
										data[3] - lineH, anchor);
					}
				} else {
					if (dType != 32) {
						data[14] = PackFont.drawTextInRect(g, data[17], txt,
								data[13], x, y, data[2], data[3] - lineH, anchor);
					} else
						data[14] = PackFont.drawTextInRect(g, data[17], txt,
								data[13], x, y, data[2], data[3], anchor);
				}
				if (iArrowH == -1) {
					iArrowH = Animation.getHeight(1065, 0);
				}
				// When the text reaches past the bottom, a down arrow is drawn, as a still frame
				// during level loading. Under key control the first such text becomes dKeyScroll
				// and switches process() to scrolling.
				if (((data[14] + data[13]) > data[3]) && (dType != 32)) {
					if ((Game.state == 5) && (!Core.gmLevelLoadComplite)) {
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY
								+ data[1] + data[3] - (iArrowH >> 1),
								dTextDown.id, 0, 0, Graphics.TOP, Graphics.LEFT);
					} else
						dTextDown.draw(g, ScreenCanvas.width >> 1, dPosY
								+ data[1] + data[3] - (iArrowH >> 1));

					if (Game.KEY_CONTROLL && (dState != 2) && (dKeyScroll == -1)) {
						dState = 1;
						dKeyScroll = data[4];
					}
				}
				// A negative offset means lines are hidden above, so the up arrow is drawn.
				if ((data[13] < 0) && (dType != 32)) {
					if ((Game.state == 5) && (!Core.gmLevelLoadComplite)) {
						Animation.drawFrame(g, ScreenCanvas.width >> 1, dPosY
								+ data[1] + (iArrowH >> 1), dTextUp.id, 0, 0,
								Graphics.TOP, Graphics.LEFT);
					} else
						dTextUp.draw(g, ScreenCanvas.width >> 1, dPosY
								+ data[1] + (iArrowH >> 1));
				}

			} else {
				int font = data[17];
				// The highlighted letter in the input dialog switches to font 0.
				if ((dType == 3) && (dActivateElement == data[4])) {
					font = 0;
				}

				// 0x40 is the value of Graphics.BASELINE, so the string sits on its baseline at
				// the element's vertical center.
				anchor |= 0x40;
				// NO_INT_VAR means "show the string". Otherwise data[16] is shown with 10 fractional
				// bits dropped: 5120 shows "5".
				if (data[16] == NO_INT_VAR) {
					PackFont.drawString(g, font, txt, x, y + (data[3] >> 1),
							anchor);
				} else {
					PackFont.drawString(g, font, "" + (data[16] >> 10), x, y
							+ (data[3] >> 1), anchor);
				}

			}

		}

	}

	/**
	 * Draws the left cap, pieceCount middle tiles and the right cap of animation animId, starting
	 * at frame pressed. Caps advance by the width of frame 0 and middles by the width of frame
	 * pressed+1; with cap 10, middle 12 and 3 pieces, the right cap starts 46 pixels right of x.
	 */
	public static final void drawTiledElement(Graphics g, int animId, int pieceCount,
			int x, int y, int pressed) {
		if (animId != -1) {
			int w;
			int drawX = x;

			w = Animation.getWidth(animId, pressed + 1);
			Animation.drawFrame(g, drawX, y, animId, pressed + 0, 0, Graphics.LEFT, Graphics.TOP);

			drawX += Animation.getWidth(animId, 0);

			for (int k = 0; k < pieceCount; k++) {
				Animation.drawFrame(g, drawX, y, animId, pressed + 1, 0, Graphics.LEFT, Graphics.TOP);
				drawX += w;
			}

			Animation.drawFrame(g, drawX, y, animId, pressed + 2, 0, Graphics.LEFT, Graphics.TOP);
		}

	}

	/**
	 * Lays out the free elements and tables. It measures the widest row and the total height,
	 * shrinks long texts when the dialog would be taller than dMaxHeight, spaces rows evenly,
	 * rounds the size to frame tiles, centers the content and places elements horizontally.
	 * Finally it sets dPosX and dPosY, the scroll menu data, the back buffer and the first key
	 * highlight. All elements must already be added.
	 */
	public static final void calcDialog(int animId) {

		dAnimId = animId;

		if (dAnimId != -1) {
			dTileSize = Animation.getWidth(dAnimId + 7, 0);
		} else {
			// Without a frame (animId -1), a tile is four fifths of the width of frame 0 of
			// animation 1082.
			dTileSize = Animation.getWidth(1082, 0)
					- (Animation.getWidth(1082, 0) / 5);
		}

		dTargetElement = -1;

		int i, x, y, k, w;
		int curWidth;
		x = 0;// max width
		y = 0;
		int elementsH = 0;
		int dh, dw;
		// Gap added per row while measuring.
		dh = Animation.getHeight(1082, 0) >> 5;

		// Tables are laid out first, so their sizes are known below.
		if (dElementsTbl != null) {
			for (i = dElementsTbl.length - 1; i >= 0; i--) {
				if (dElementsTbl[i] != null) {

					calcTbl(i);
				}

			}
		}
		for (i = dElementsCount - 1; i >= 0; i--) {
			if (dElements[i][11] == -1) {
				switch (dElements[i][6]) {
				case 0:
					// Slot 8 of 0 pairs a button with the next element on one row, as with YES and
					// NO in the question dialog.
					if (dElements[i][8] == 0) {
						// 2 button on one str
						if (dElements[i][10] == 1) {
							curWidth = PackFont.stringWidth(2,
									dElementsStr[i]) + dElements[i][2]
									+ PackFont.stringWidth(2,
											dElementsStr[i + 1]);
							if (curWidth > x)
								x = curWidth;
						}
						i--;

					} else {
						if (dElements[i][10] == 1) {
							// if one button and string in button, find
							// string width
							curWidth = PackFont.stringWidth(2,
									dElementsStr[i]) + dElements[i][2];
							if (curWidth > x)
								x = curWidth;
						}

					}

					break;

				case 1:
					// Single-line texts widen the dialog, except in the achievement note (30).
					if (dType != 30) {
						if ((dElements[i][2] > x) && (dElements[i][15] == 0))
							x = dElements[i][2];
					}
					break;

				case 2:
				case 3:
					curWidth = dElements[i][2];
					if (curWidth > x) {
						x = curWidth;
					}
					break;
				}

				elementsH += dElements[i][3];

				y += dh;

				y += dElements[i][3];
			}
		}

		if (dElementsTbl != null) {
			for (i = dElementsTbl.length - 1; i >= 0; i--) {
				elementsH += dTblData[i][3];

				y += dh;

				y += dTblData[i][3];

				// Table widths count, except in the result dialogs, which later take the screen
				// width.
				if (dTblData[i][2] > x && (dType != 4 && dType != 5)) {
					x = dTblData[i][2];
				}
			}
		}
		dh = y + dh;

		// The total height is rounded up to the next whole tile, and it grows even when it is
		// exact: with tile 24, both 130 and 120 give 144.
		y = ((dh / dTileSize) + 1) * dTileSize;

		// Too tall: the height becomes the largest tile multiple that fits, fixed elements keep
		// their height, and multi-line texts share what is left.
		if (y > dMaxHeight - dTileSize) {
			int sTCount = 0;// stretchable elements count
			int dElemHeight = 0;

			y = dMaxHeight - dTileSize;
			y = (y / dTileSize) * dTileSize;

			for (i = dElementsCount - 1; i >= 0; i--) {
				if (dElements[i][11] == -1) {

					if ((dElements[i][6] == 1) && (dElements[i][15] != 0)) {
						sTCount++;

					} else {
						dElemHeight += dElements[i][3];
					}

				}
			}

			if (sTCount == 0) {
				sTCount = 1;
			}

			if (dElementsTbl != null) {
				for (i = dElementsTbl.length - 1; i >= 0; i--) {
					dElemHeight += dTblData[i][3];
				}
			}

			int sTH;// stretchable element height
			if (dElementsTbl == null) {

				// Each multi-line text's share is the height left after the fixed elements and
				// half a tile per row, divided by the number of such texts.
				sTH = (y - dElemHeight - (dElementsCount * (dTileSize >> 1)))
						/ sTCount;
			} else
				sTH = (y
						- dElemHeight - ((dElementsCount - dTblElementsCount + 1) * (dTileSize >> 1)))
						/ sTCount;

			elementsH = 0;

			for (k = dElementsCount - 1; k >= 0; k--) {
				if (dElements[k][11] == -1) {

					if (dElements[k][6] == 1) {
						// Only texts wider than their box and taller than the share shrink. The
						// new height is rounded up past the decoration's tile height, so 100 with
						// tile 24 becomes 120, and the text is marked as scrollable.
						if ((PackFont.stringWidth(dElements[k][17],
								dElementsStr[k]) > dElements[k][2])
								&& (dElements[k][3] > sTH)) {
							dElements[k][3] = sTH;
							if (dElements[k][5] != -1) {
								w = Animation
										.getHeight(dElements[k][5] + 7, 0);
							} else {
								w = Animation.getHeight(1082, 0);

							}
							dElements[k][3] = (dElements[k][3] / w + 1) * w;

							dElements[k][15] = 1;

						}

					}

					elementsH += dElements[k][3];
				}
			}
			if (dElementsTbl != null) {
				for (k = dElementsTbl.length - 1; k >= 0; k--) {
					elementsH += dTblData[k][3];
				}
			}

		}

		// At least two tiles high.
		if (y < dTileSize << 1) {

			y = dTileSize << 1;

		}

		if (dElementsTbl == null) {
			// k is the gap between rows: the leftover height divided by the number of rows plus
			// one. With tables, each table counts as one row and its members are not counted.
			k = (y - elementsH) / (dElementsCount + 1);// interval
														// between
		} else {
			k = (y - elementsH)
					/ ((dElementsCount - dTblElementsCount + 1) + dElementsTbl.length);// interval
																						// between
																						// element

		}

		// A gap below 1 becomes 3.
		if (k < 1)
			k = 3;

		y = 0;

		y += k;// first element indent
		int preTbl = -1;
		int halfW;

		// Places rows from the top, each k below the previous one; a table is placed once, at its
		// first member.
		for (i = 0; i < dElementsCount; i++) {

			if (dElements[i][11] == -1) {
				dElements[i][1] = y;

				if (dElements[i][8] == 1) {
					switch (dElements[i][6]) {
					case 0:
					case 2:
						calcButtonBack(dElements[i], x);
						break;

					}
				} else {
					if (dElements[i][6] == 0) {
						Animation.getWidth(dElements[i][5], 1);
						halfW = (PackFont.stringWidth(2, dElementsStr[i]) + PackFont
								.stringWidth(2, dElementsStr[i + 1])) / 2;
						// Paired sized buttons: the second one starts half the width x to the
						// right.
						if ((dElements[i][10] == 1)
								&& (dElements[i + 1][10] == 1)) {
							dElements[i + 1][0] = dElements[i][0]
									+ (x >> 1);
							dElements[i + 1][1] = y;
							calcButtonBack(dElements[i], x);
							calcButtonBack(dElements[i + 1], x);
							i++;
						} else {
							// An unsized pair stands side by side when it fits in dMaxWidth, and
							// both buttons are sized to halfW with slot 10 set only for the
							// calcButtonBack calls. Otherwise the pair is broken and the first
							// button gets its own row.
							if ((((dTileSize >> 1) + halfW + dElements[i][2] + dElements[i + 1][2]) < dMaxWidth)) {

								dElements[i + 1][0] = dElements[i][0] + halfW
										+ ((dElements[i][2] >> 1) * 3);
								dElements[i + 1][1] = y;
								dElements[i + 1][10] = 1;
								dElements[i][10] = 1;
								calcButtonBack(dElements[i], halfW);
								calcButtonBack(dElements[i + 1], halfW);
								dElements[i + 1][10] = 0;
								dElements[i][10] = 0;
								i++;

							} else {
								dElements[i][8] = 1;
								calcButtonBack(dElements[i], x);
							}
						}
					}
				}

				y += dElements[i][3] + k;// interval between element

			} else {
				if (dElements[i][11] != preTbl) {
					moveTbl(dElements[i][11], dTblData[dElements[i][11]][0],
							y);

					y += dTblData[dElements[i][11]][3] + k;
					preTbl = dElements[i][11];
				}
			}
		}

		int maxBoard = 0;

		for (i = dElementsCount - 1; i >= 0; i--)
			if (dElements[i][6] == 3 && dElements[i][4] == -1) {
				w = Animation.getWidth(dAnimation[dElements[i][5]].id, 0);
				if (w > maxBoard) {
					maxBoard = w;
				}
			} else if ((dElements[i][11] != 1) && (dElements[i][5] != -1)) {
				w = Animation.getWidth(dElements[i][5], 0);
				if (w > maxBoard) {
					maxBoard = w;
				}
			}

		// Widest row again, now with the final button widths.
		for (i = 0; i < dElementsCount; i++)
			if (dElements[i][11] == -1) {
				if (dElements[i][8] == 0) {// 2 button on one str
					dw = dElements[i][2] + dElements[i + 1][2];
				} else {
					dw = dElements[i][2];
				}

				if (dw > x) {
					x = dw;
				}
			}

		if (dElementsTbl != null) {
			for (i = dElementsTbl.length - 1; i >= 0; i--) {
				if (dTblData[i][2] > x) {
					x = dTblData[i][2];

				}
			}

		}

		dw = x;

		// With a frame, the width is rounded down to tiles plus one tile, and one more when that
		// is less than the content plus half a tile. The height is rounded the same way after
		// adding the bottom gap. Result dialogs take the screen width, and dialog 4 also the
		// screen height.
		if (dAnimId != -1) {
			x = (x / dTileSize) * dTileSize;

			x += Animation.getWidth(dAnimId + 7, 0);
			dw += dTileSize >> 1;
			if (x < dw) {
				x += Animation.getWidth(dAnimId + 7, 0);
			}

			dw = (y + k);
			y += k;
			y = (y / dTileSize) * dTileSize;
			y += Animation.getHeight(dAnimId + 7, 0);
			if (y < ((dTileSize >> 1)) + dw) {
				y += Animation.getHeight(dAnimId + 7, 0);
			}
			if ((dType == 4) || (dType == 5)) {
				x = (ScreenCanvas.width / dTileSize) * dTileSize;

				if (dType == 4) {
					y = (ScreenCanvas.height / dTileSize) * dTileSize;
				}
			}

			// Shifts the free rows so the gap above the first row equals the gap below the last.
			// Example: first row at 10, last ending at 150, height 200: shift ((10 + 50) >> 1) -
			// 10 = 20, leaving 30 on both sides.
			dh = (((dElements[0][1] + (y - dElements[(dElementsCount - 1)][1] - dElements[(dElementsCount - 1)][3])) >> 1) - dElements[0][1]);
			for (i = 0; i < dElementsCount; i++) {
				if (dElements[i][11] == -1) {
					dElements[i][1] += dh;
				}
			}
			if (dElementsTbl != null) {
				for (i = dElementsTbl.length - 1; i >= 0; i--) {
					moveTbl(i, dTblData[i][0], dTblData[i][1] + dh);
				}
			}

			if (y < dTileSize << 1) {

				y = dTileSize << 1;

			}
		}

		// x = maxWidth in dialog
		if (x > dMaxWidth) {
			x = dMaxWidth;

		}
		// w is half the dialog width. A button with anchor 0 is centered in the left half, and one
		// with anchor 2 in the right half. Since '-' binds tighter than '>>', w - width >> 1 is (w
		// - width) / 2: with w 100 and width 60 the left button starts at 20.
		w = x >> 1;// half width
		for (i = 0; i < dElementsCount; i++) {
			if (dElements[i][11] == -1) {
				if ((dElements[i][6] == 0) && (dElements[i][9] != 1)) {
					if (dElements[i][9] == 0) {
						// start x
						dElements[i][0] = w - dElements[i][2] >> 1;
						if (dElements[i][0] <= 0) {
							dElements[i][0] = dTileSize >> 1;
						}
					} else {
						// start x
						dElements[i][0] = (w - dElements[i][2] >> 1) + w;
						// A right-half button that would reach the edge is pulled back so it ends
						// half a tile inside.
						if ((dElements[i][0] + dElements[i][2]) >= x) {
							dElements[i][0] += x
									- (dElements[i][0] + dElements[i][2])
									- (dTileSize >> 1);
						}
					}
				} else {
					if (dElements[i][8] == 0) {
						dElements[i][0] = w - dElements[i][2] >> 1;
						dElements[(i + 1)][0] = (w - dElements[(i + 1)][2] >> 1)
								+ w;

						i++;
					} else {
						dElements[i][0] = w - (dElements[i][2] >> 1);
					}
				}
			}

		}
		if (dElementsTbl != null) {
			for (i = dElementsTbl.length - 1; i >= 0; i--) {
				moveTbl(i, w - (dTblData[i][2] >> 1), dTblData[i][1]);
			}

		}
		// Preset sizes, as in the full-screen dialogs, are kept.
		if ((dWidth == 0) && (dHeight == 0)) {
			dWidth = x;
			dHeight = y;
		}

		// Too tall for the space, so the dialog becomes a scrolling menu. Room is reserved for the
		// arrows, the band is cut to the whole rows that fit, and the band is centered in what is
		// left.
		if (dHeight > dMaxHeight) {
			dScrollMenu = true;

			dTextDown.id = 1061;
			dTextUp.id = 1062;
			int hdraw = Animation.getHeight(dTextDown.id, 0) << 1;
			dScDownDrawY = ScreenCanvas.height - (hdraw >> 1);
			dScUpDrawY = dStartY + (hdraw >> 1);
			dTextDown.play = dTextUp.play = true;
			dTextDown.show = dTextUp.show = true;
			dTextDown.playOnce = dTextUp.playOnce = false;
			dMaxHeight -= hdraw << 1;
			dStartY += hdraw;
			int dgh = k;
			i = 0;
			// Counts rows from the top until the next one would not fit; dgh ends as their height
			// including gaps.
			while (dgh + dElements[i][3] < dMaxHeight) {
				dgh += dElements[i][3] + k;
				i++;
			}

			dPosY = (dStartY + ((dMaxHeight - dgh) >> 1));
			// dStartY now marks the band top, which draw and getId compare element positions with.
			dStartY = dPosY;
			dMaxHeight = dgh;

		} else {
			// Otherwise the dialog is centered in dMaxHeight; prepareMove adds dStartY when it
			// sets the final position.
			dPosY = (dMaxHeight - dHeight) >> 1;
		}
		dPosX = dMaxWidth - dWidth >> 1;
		if (dNeedBack) {
			createBackBuffer();
		}

		// Under key control the first button is highlighted, except in question dialogs, where the
		// soft keys answer.
		if (Game.KEY_CONTROLL && (dType != 2) && (dType != 17)) {
			for (x = 0; x < dElementsCount; x++) {
				if (dElements[x][6] == 0) {
					dActivateElement = dElements[x][4];
					dActivateElementPos = x;
					break;
				}

			}

		}

	}

	/**
	 * Renders the static parts into an image the size of the dialog. It fills the image with a key
	 * color, draws the frame middle, table backs and element backgrounds in dialog-relative
	 * coordinates, and finally makes key-colored pixels transparent.
	 */
	public static final void createBackBuffer() {
		dBuffImage = Image.createImage(dWidth, dHeight);

		dBuffer = dBuffImage.getGraphics();
		dBuffer.setColor(0xFF00FC);

		dBuffer.fillRect(0, 0, dWidth, dHeight);

		// The key color is read back from a 1×1 image, so the comparison uses the value the device
		// actually stores, which can differ from the requested one on screens with fewer colors.
		Image im = Image.createImage(1, 1);
		dBuffer = im.getGraphics();
		dBuffer.setColor(0xFF00FC);
		dBuffer.fillRect(0, 0, 1, 1);
		int[] colorBuffer = new int[1];
		im.getRGB(colorBuffer, 0, 1, 0, 0, 1, 1);
		int lastColor = colorBuffer[0];

		dBuffer = dBuffImage.getGraphics();

		if (dAnimId != -1) {
			drawBack(dBuffer, true);

		}

		if (dElementsTbl != null) {
			for (int i = 0; i < dElementsTbl.length; i++) {
				if (dElementsTbl[i] != null) {
					drawTblBack(dBuffer, i);
				}
			}
		}

		for (int i = 0; i < dElementsCount; i++) {
			switch (dElements[i][6]) {
			case 1:
				drawText(dBuffer, dElements[i], dElementsStr[i], true);
				break;
			case 2:
				drawInputBox(dBuffer, dElements[i], dElementsStr[i], true);
				break;
			case 3:
				drawImage(dBuffer, dElements[i], dElementsStr[i], true);
				break;

			default:
				break;
			}
		}
		// The buffer is replaced by a copy with transparency.
		dBuffImage = prepareBack(dBuffImage, lastColor);
		Core.gc();

	}

  /**
   * Returns a copy of the image in which pixels equal to backgroundColor get alpha 0, with the
   * blue byte copied into all three channels. createRGBImage with processAlpha true keeps that
   * alpha, so those pixels do not show.
   */
  public static final Image prepareBack(Image background, int backgroundColor) {
    int backWidth = background.getWidth();
    int backHeight = background.getHeight();
    int[] dBackRgbData = new int[backWidth * backHeight];
    background.getRGB(dBackRgbData, 0, backWidth, 0, 0, backWidth, backHeight);

    for (int i = dBackRgbData.length - 1; i >= 0; i--) {
      if (dBackRgbData[i] == backgroundColor) {
        dBackRgbData[i] = 0
            + ((dBackRgbData[i] & 0xff) << 16)
            + ((dBackRgbData[i] & 0xff) << 8)
            + (dBackRgbData[i] & 0xff);
      }
    }

    background = Image.createRGBImage(dBackRgbData, backWidth, backHeight, true);
    return background;
  }

  // Element data: 0 x, 1 y, 2 width, 3 height, 4 key, 5 animation, 6 type,
  // 7 tile count, 8 next, 9 anchor, 10 sized flag, 11 table, 12 id.
  public static final int calcButtonBack(int[] element, int newWidth) {

    // Resizes a sized, animated button to newWidth: two caps plus as many whole middle tiles as
    // fit, stored in slots 7 and 2. With newWidth 100, cap 10 and tile 12: (100 - 20) / 12 = 6
    // tiles, width 92. Returns the new width, or slot 2 unchanged for other buttons.
    int tmpW;
    int butt_img_width;
    int tmpX;

    // only sized buttons with an animated back are recalculated
    if (element[10] == 0 || element[5] == -1) {
      return element[2];
    }

    if (element[5] == -1) { // string, not picture
      element[2] = newWidth;
    } else { // animation button
      // Single-frame parts take the cap width from part+3 and the tile from part+7; multi-frame
      // parts use frames 0 and 1.
      if (Animation.getFrameCount(element[5]) == 1) {
        tmpW = Animation.getWidth(element[5] + 7, 0);
        butt_img_width = Animation.getWidth(element[5] + 3, 0);

        newWidth = (newWidth - (butt_img_width << 1));
      } else {
        tmpW = Animation.getWidth(element[5], 1);
        butt_img_width = Animation.getWidth(element[5], 0);
        newWidth = (newWidth - (butt_img_width << 1));
      }
      element[7] = newWidth / tmpW;
      element[2] = (butt_img_width << 1) + element[7] * tmpW;
      // Input dialog buttons get two extra tiles. Achievement room buttons try two extra, then
      // one, then none, while twice the width exceeds the screen width by more than 5 pixels.
      // uCraft (17) buttons get one extra tile when the button stays under half the screen minus a
      // cap.
      if ((dType == 3) && (element[6] == 0)) {
        element[7] = (newWidth / tmpW) + 2;
        element[2] = (butt_img_width << 1) + element[7] * tmpW;
      } else if ((dType == 32) && (element[6] == 0)) {
        tmpX = 2;
        do {
          element[7] = (newWidth / tmpW) + tmpX;
          element[2] = (butt_img_width << 1) + element[7] * tmpW;
          tmpX--;
        } while (((element[2] << 1) > ScreenCanvas.width)
            && (((element[2] << 1) - ScreenCanvas.width) > 5) && tmpX >= 0);
      } else if ((dType == 17) && (element[6] == 0)
          && (((butt_img_width << 1) + newWidth) < ((ScreenCanvas.width >> 1) - (butt_img_width)))) {
        element[7] = (newWidth / tmpW) + 1;
        element[2] = (butt_img_width << 1) + element[7] * tmpW;
      }

      newWidth = element[2];
    }
    return newWidth;
  }

  /**
   * Same width rule as calcButtonBack for a decorated text, without extra tiles; an undecorated
   * text simply takes newWidth.
   */
  public static final int calcTextBack(int[] element, int newWidth) {
    int tmpW;
    int butt_img_width;

    if (element[5] == -1) { // string, no images
      element[2] = newWidth;
    } else { // image
      if (Animation.getFrameCount(element[5]) == 1) {
        tmpW = Animation.getWidth(element[5] + 7, 0);
        butt_img_width = Animation.getWidth(element[5] + 3, 0);

        newWidth = (newWidth - (butt_img_width << 1));
      } else {
        tmpW = Animation.getWidth(element[5], 1);
        butt_img_width = Animation.getWidth(element[5], 0);
        newWidth = (newWidth - (butt_img_width << 1));
      }
      element[7] = newWidth / tmpW;
      element[2] = (butt_img_width << 1) + element[7] * tmpW;
      newWidth = element[2];
    }
    return newWidth;
  }

  /**
   * Draws the dialog frame from tiles dAnimId+0 to +8. inImg true paints the middle rows (parts 3,
   * 7 and 4) starting one tile down; false paints only the top row (0, 5, 1) and the bottom row
   * (8, 6, 2). Each row is tW middle tiles between two caps.
   */
  public static final void drawBack(Graphics g, boolean inImg) {
    if (dAnimId == -1) {
      return;
    }
    int backTileSize = dTileSize;
    if (backTileSize == 0) {
      return;
    }
    int i;
    int j;
    int dAnimationId;
    int temp_width = (dWidth - (backTileSize << 1));
    int temp_height = (dHeight - (backTileSize << 1));
    // Width 100 with tile 24 gives tW = (100 - 48) / 24 = 2, so each row holds four tiles.
    int tW = temp_width / backTileSize;
    int tH = temp_height / backTileSize;
    boolean forcedSizeAnimation = false;

    // A full-width dialog whose tiles do not fill it exactly gets one more column, and the last
    // two columns are pinned to the right edge so the frame ends at the screen edge.
    if (dWidth == dMaxWidth) {
      if ((dTileSize * tW) != dMaxWidth) {
        tW++;
        forcedSizeAnimation = true;
      }
    }

    int startX = 0;
    int startY = 0 + dTileSize;

    int startPart = 0;
    int endPart = 0;
    int centerPart = 0;

    if (!inImg) {
      startX = dPosX;
      startY = dPosY;
      tH = 2;
    }
    // Drawn to the screen directly, the middle rows start at the dialog position; into the buffer
    // they start at 0.
    if (!dNeedBack && inImg) {
      startX = dPosX;
      startY = dPosY + dTileSize;
    }

    for (i = 0; i < tH; i++) {
      for (j = 0; j < tW + 2; j++) {
        if (!inImg) {
          if (i == 0) {
            startPart = 0; // START
            endPart = 1; // END
            centerPart = 5; // CENTER
          } else if (i == tH - 1) {
            startPart = 8; // START
            endPart = 2; // END
            centerPart = 6; // CENTER
          }
        } else {
          startPart = 3; // START
          endPart = 4; // END
          centerPart = 7; // CENTER
        }

        if (j == 0) {
          dAnimationId = startPart;
        } else if (j == tW + 1) {
          dAnimationId = endPart;
        } else {
          dAnimationId = centerPart;
        }

        Animation.drawFrame(
            g,
            startX,
            startY,
            dAnimId + dAnimationId,
            0,
            0,
            Graphics.TOP,
            Graphics.LEFT);

        if (forcedSizeAnimation) { // x position + forced animation size correction
          if (j == (tW)) {
            startX = dMaxWidth - dTileSize;
          } else if (j == (tW - 1)) {
            startX = dMaxWidth - (dTileSize << 1);
          } else {
            startX += backTileSize;
          }
        } else { // standart increase
          startX += backTileSize;
        }

      }
      // After the top row, the next pass jumps to the bottom row.
      if (inImg) {
        if (dNeedBack) {
          startX = 0;
        } else {
          startX = dPosX;
        }
        startY += backTileSize;
      } else {
        startX = dPosX;
        startY = dPosY + (dHeight - dTileSize);
      }
    }
  }

  /**
   * Same nine-part frame for any rectangle, using tiles part+0 to +8 and the tile size of part+7.
   * useForMessageBox true draws the middle rows, false the top and bottom rows; a box less than
   * two tiles high drops the top row.
   */
  public static final void drawBack(Graphics g, int x, int y, int dialog_width, int dialog_height,
      int part, boolean useForMessageBox) {
    int temp_height;
    int temp_width;
    int startY;
    int i;
    int j;
    int dAnimationId;
    int backTileSize = Animation.getWidth(part + 7, 0);
    startY = y;

    temp_width = (dialog_width - (backTileSize << 1));
    temp_height = (dialog_height - (backTileSize << 1));
    int tW = temp_width / backTileSize;
    int tH = temp_height / backTileSize;

    int temp_x = x;

    int startPart = 0;
    int endPart = 0;
    int centerPart = 0;

    i = 0;

    if (!useForMessageBox) {
      if ((dialog_height / backTileSize) < 2) {
        i = 1;
      }
      tH = 2;
    }

    for (; i < tH; i++) {
      for (j = 0; j < (tW + 2); j++) {
        if (!useForMessageBox) {
          if (i == 0) {
            startPart = part + 0;
            endPart = part + 1;
            centerPart = part + 5;
          } else if (i == tH - 1) {
            startPart = part + 8;
            endPart = part + 2;
            centerPart = part + 6;
          }
        } else {
          startPart = part + 3;
          endPart = part + 4;
          centerPart = part + 7;
        }

        if (j == 0) {
          dAnimationId = startPart;
        } else if (j == tW + 1) {
          // In the achievement room dialogs the right cap is pinned to the screen's right edge.
          if ((dType == 32) || (dType == 38)) {
            x = ScreenCanvas.width - backTileSize;
            dAnimationId = endPart;
          } else {
            dAnimationId = endPart;
          }

        } else {
          dAnimationId = centerPart;
        }

        Animation.drawFrame(
            g,
            x,
            y,
            dAnimationId,
            0,
            0,
            Graphics.TOP,
            Graphics.LEFT);
        x += backTileSize;
      }
      if (useForMessageBox) {
        x = temp_x;
        y += backTileSize;
      } else {
        x = temp_x;
        y = startY + (dialog_height - backTileSize);
      }
    }
  }

  /**
   * Appends a button and returns its array for addToTbl. Text shorter than 3 characters is padded
   * with a space on each side, so "OK" becomes " OK ". An animated unsized button gets enough
   * middle tiles for its text plus one; a sized button keeps only the cap width until calcDialog
   * or calcTbl sizes it.
   */
  public static final int[] addButton(int key, int animationId, String text, int nextDialogId,
      boolean sizedButton, int anchor) {

    int[] tempElement;
    if (text.length() < 3) {
      text = " " + text + " ";
    }
    tempElement = new int[13];
    if (animationId != -1) { // picture text
      tempElement[2] = Animation.getWidth(animationId, 0) << 1;
      tempElement[3] = Animation.getHeight(animationId, 1);
      // Placeholder x; calcDialog or calcTbl sets the real one.
      tempElement[0] = tempElement[2];

      if (!sizedButton) {
        int temp_count = Animation.getWidth(animationId, 1);
        tempElement[10] = 0;
        tempElement[7] = PackFont.stringWidth(2, text) / temp_count + 1;
        tempElement[2] += tempElement[7] * temp_count;

      } else {
        tempElement[10] = 1;
      }
    } else { // simple text button
      tempElement[2] = PackFont.stringWidth(2, text);
      tempElement[3] = PackFont.getHeight(2);
      tempElement[10] = 0;
    }
    tempElement[5] = animationId;
    tempElement[4] = key;
    tempElement[6] = 0;
    // nextDialogId lands in slot 8, where 0 pairs the button with the next element on one row.
    tempElement[8] = nextDialogId;
    tempElement[9] = anchor;
    // Slot 12 is the element's own index, which tables store.
    tempElement[12] = dElementsCount;
    tempElement[11] = -1;

    dElements[dElementsCount] = tempElement;
    dElementsStr[dElementsCount++] = text;
    dActiveElemensCount++;
    return tempElement;
  }

  /**
   * Appends an image: a fixed frame of animation part or, with frame -1, a new Animation kept in
   * dAnimation[dAnimCount] and sized from its first frame. isRandom becomes slot 7, which
   * drawImage treats as the visibility flag.
   */
  public static final int[] addImage(int part, int frame, String helpString, int nextDialogId,
      int anchor, boolean isRandom) {
    int[] tempElement;

    tempElement = new int[13];
    if (frame != -1) {
      tempElement[2] = Animation.getWidth(part, frame);
      tempElement[3] = Animation.getHeight(part, frame);
      tempElement[5] = part;
    } else {
      int[] tmpRect = Animation.getRect(part, 0);
      tempElement[2] = tmpRect[2];
      tempElement[3] = tmpRect[3];
      tempElement[5] = dAnimCount;
      dAnimation[dAnimCount++] = new Animation(part);
    }
    tempElement[4] = frame;
    tempElement[6] = 3;
    tempElement[8] = nextDialogId;
    tempElement[12] = dElementsCount;
    tempElement[11] = -1;
    tempElement[9] = anchor;
    tempElement[10] = 0;
    tempElement[7] = isRandom ? 1 : 0;

    dElements[dElementsCount] = tempElement;
    dElementsStr[dElementsCount++] = helpString;
    dActiveElemensCount++;
    return tempElement;
  }

  // Text elements also use: 13 reset to 0, 14 text height, 15 multi-line flag,
  // 16 extra value, 17 font.
  public static final int[] addText(int key, int part, int fontType, String str, int textColor,
      int nextDialogId, int anchor) {
    // Appends a text element. Text wider than the dialog allows gets a capped width, a wrapped
    // height and the multi-line flag; otherwise it is one font line high. A decoration part then
    // rounds the size to its tiles. textColor is stored in slot 16, which drawText shows as a
    // number unless it equals NO_INT_VAR.
    int[] tempElement;
    int tmpW;

    tempElement = new int[18];
    tmpW = part == -1 ? 0 : Animation.getWidth(part, 0);
    tempElement[17] = fontType;
    tempElement[15] = 1;
    tempElement[9] = anchor;
    tempElement[2] = PackFont.stringWidth(tempElement[17], str);
    // The limit leaves room for the frame (the width of 1082) and two decoration caps.
    if (tempElement[2] >= dMaxWidth
        - (Animation.getWidth(1082, 0) + (tmpW * 2))) {
      // Dialogs 32 and 23 leave only a quarter of that frame width as margin; the others leave
      // twice the width.
      if ((dType == 32) || (dType == 23)) {
        tempElement[2] = dMaxWidth - (Animation.getWidth(1082, 0) >> 2);
      } else {
        tempElement[2] = dMaxWidth - (Animation.getWidth(1082, 0) << 1);
      }

      // Height when wrapped inside the width minus the caps; anchor 1 is measured centered, others
      // left-aligned.
      tempElement[14] =
          PackFont.getTextHeight(
              tempElement[17],
              str,
              0,
              0,
              0,
              tempElement[2] - (tmpW << 1),
              100,
              (anchor == 1) ? 1 : 4);
      if (dType == 32) {
        tempElement[14] -= PackFont.getHeight(tempElement[17]);
      }
      tempElement[3] = tempElement[14] + (tmpW << 1);
    } else {
      tempElement[3] = PackFont.getHeight(tempElement[17]);
      tempElement[14] = tempElement[3];
      tempElement[15] = 0;
    }

    dElementsStr[dElementsCount] = str;

    if (part != -1) {
      // A multi-frame decoration tiles the width, takes the height of frame 1 and forces a
      // centered anchor.
      if (Animation.getFrameCount(part) != 1) {
        int cellW = Animation.getWidth(part, 1);
        tempElement[7] = tempElement[2] / cellW;
        tempElement[2] = cellW * tempElement[7] + (tmpW << 1);

        tempElement[3] = Animation.getHeight(part, 1);
        tempElement[9] = 1;
      } else {

        tmpW = Animation.getWidth(part + 7, 0);
        int tmpH = Animation.getHeight(part + 7, 0);
        tempElement[7] = tempElement[2] / tmpW;
        tempElement[2] =
            tmpW
                * tempElement[7]
                + (Animation.getWidth(part + 3, 0) << 1);
        // A single-frame decoration rounds the height down to whole tiles: 100 with tile 24
        // becomes 96.
        tmpH = tmpH * (tempElement[3] / tmpH);
        tempElement[3] = tmpH;
      }
    }
    tempElement[4] = key;
    tempElement[5] = part;

    tempElement[6] = 1;
    tempElement[8] = nextDialogId;
    tempElement[13] = 0;
    tempElement[12] = dElementsCount;
    tempElement[11] = -1;

    tempElement[16] = textColor;
    dElements[dElementsCount++] = tempElement;

    return tempElement;
  }

  /**
   * Appends the name box. Slots 8 and 10 set to 1 let calcDialog stretch it to the dialog width
   * through calcButtonBack; its width starts at 0.
   */
  public static final int[] addInputBox(int part, String defName) {
    int[] elementTmp;
    elementTmp = new int[13];

    elementTmp[3] = Animation.getHeight(part, 1);
    elementTmp[5] = part;
    elementTmp[6] = 2;

    elementTmp[12] = dElementsCount;
    elementTmp[10] = 1;
    elementTmp[8] = 1;
    elementTmp[11] = -1;
    dElements[dElementsCount] = elementTmp;
    dElementsStr[dElementsCount++] = defName;
    dActiveElemensCount++;

    return elementTmp;
  }

  /**
   * Allocates storage for tblsCount tables; createTbl then fills them in order, starting at
   * dTblCount, which clean() resets.
   */
  public static final void initTbl(int tblsCount) {
    dElementsTbl = new int[tblsCount][][];
    dTblData = new int[tblsCount][];
    dTblHide = new boolean[tblsCount];
  }

  /**
   * Creates the next table as an MXN-column by MXM-row grid of empty cells, with border gap
   * interval and back animation PART. Width, height and cell sizes start at 0, so they follow the
   * content.
   */
  public static final void createTbl(int MXN, int MXM, int interval, int PART) {
    dElementsTbl[dTblCount] = (int[][]) Array.newInstance(int.class, new int[] {MXN, MXM});
    for (int i = dElementsTbl[dTblCount].length - 1; i >= 0; i--) {
      for (int j = dElementsTbl[dTblCount][i].length - 1; j >= 0; j--) {
        dElementsTbl[dTblCount][i][j] = -1;
      }
    }
    dTblData[dTblCount] = new int[8];
    dTblData[dTblCount][7] = PART;
    dTblData[dTblCount++][6] = interval;
  }

  /**
   * Variant with a fixed cell size. tblID must equal dTblCount before the call, because the grid
   * is created at dTblCount but the sizes are written to tblID.
   */
  public static final void createTbl(
      int tblID, int MXN, int MXM, int cellW, int cellH, int interval, int PART) {
    createTbl(MXN, MXM, interval, PART);
    dTblData[tblID][4] = cellW;
    dTblData[tblID][5] = cellH;
  }

  /**
   * Puts an element into column w, row h of table tblID and marks its slot 11, so calcDialog, draw
   * and moveTbl treat it as a table member.
   */
  public static final void addToTbl(int tblID, int w, int h, int[] elem) {
    dElementsTbl[tblID][w][h] = elem[12];
    elem[11] = tblID;
    dTblElementsCount++;
  }

  /**
   * Sizes table tblID and positions its members relative to the table origin. Column widths and
   * row heights come from the content or the fixed cell size, members are centered in their cells,
   * and spare height is spread evenly between rows.
   */
  public static final void calcTbl(int tblID) {
    int i;
    int j;

    int[][] dial = dElementsTbl[tblID];
    int[][] elWidths = (int[][]) Array.newInstance(int.class, new int[] {dial.length, dial[0].length});
    int[][] elHeights =
        (int[][]) Array.newInstance(int.class, new int[] {dial.length, dial[0].length});
    int[] questCellsWidth = new int[dial.length];
    int[] questCellsHeight = new int[dial[0].length];

    int cellSquareWidth;
    int cellSquareHeight;

    int xpos = 0;
    int ypos = 0;

    // Without a back animation tileW stays 1, so rounding to tiles changes nothing.
    int tileW = 1;
    if (dTblData[tblID][7] != -1) {
      tileW = Animation.getWidth(dTblData[tblID][7] + 7, 0);
    }

    int[] curElement;

    int tmpHeight;
    int tmpWidth;

    int addedW;

    int tL = 0 + dTblData[tblID][6];

    // a zero cell width means the column widths follow the widths of the elements in them,
    // otherwise every column gets that fixed width
    if (dTblData[tblID][4] == 0) { // variable cells sizes
      // A column is as wide as its widest member, with buttons measured by their label width;
      // tables with a back and a border round it up to whole tiles. tL adds border plus column
      // width for each column.
      for (i = 0; i < dial.length; i++) {
        tmpWidth = 0;
        cellSquareWidth = 0;
        for (j = 0; j < dial[0].length; j++) {
          if (dial[i][j] == -1) {
            continue;
          }
          curElement = dElements[dial[i][j]]; // get cur table-element
          elWidths[i][j] = tmpWidth;
          switch (curElement[6]) {
            case 0:
              addedW =
                  calcButtonBack(
                      curElement,
                      PackFont.stringWidth(2, dElementsStr[curElement[12]]));
              tmpWidth += addedW;
              break;
            case 3:
            case 1:
              addedW = curElement[2];
              tmpWidth += addedW;
              break;
            default:
              break;
          }
          elWidths[i][j] = tmpWidth - elWidths[i][j];
          if (cellSquareWidth <= elWidths[i][j]) {
            cellSquareWidth = elWidths[i][j];
          }
        }

        if ((dTblData[tblID][7] != -1) && (dTblData[tblID][6] != 0)) {
          if (((cellSquareWidth / tileW) * tileW) < cellSquareWidth) {
            cellSquareWidth = (cellSquareWidth / tileW + 1) * tileW;
          } else {
            int cellCount = cellSquareWidth / tileW;
            cellSquareWidth = cellCount * tileW;
          }
        }
        addedW = dTblData[tblID][6] + cellSquareWidth;
        tL += addedW;
        questCellsWidth[i] = cellSquareWidth;
      }
    } else {
      // Fixed cells: 3 columns of 40 with border 5 give 5 × 4 + 3 × 40 = 140.
      tL = (dTblData[tblID][6] * (dial.length + 1)) + dial.length * dTblData[tblID][4];
      for (i = questCellsWidth.length - 1; i >= 0; i--) {
        questCellsWidth[i] = dTblData[tblID][4];
      }
    }
    if (tL > dTblData[tblID][2]) {
      dTblData[tblID][2] = tL;
    }

    // Tables wider than dMaxWidth give their text columns less room; recalcTblElementWidth
    // rewrites questCellsWidth in place.
    int recalcWidth = recalcTblElementWidth(tblID, questCellsWidth, tL);
    dTblData[tblID][2] = recalcWidth;
    // Tables without a border snap their width to tiles, adding one tile when rounding lost width,
    // unless the snapped width is already over dMaxWidth.
    if (dTblData[tblID][6] == 0) {
      dTblData[tblID][2] = (dTblData[tblID][2] / tileW) * tileW;
      if (dTblData[tblID][2] < recalcWidth && dTblData[tblID][2] <= dMaxWidth) {
        dTblData[tblID][2] = tileW * (1 + dTblData[tblID][2] / tileW);
      }
    }

    xpos = 0 + dTblData[tblID][6];

    for (i = 0; i < dial.length; i++) {
      cellSquareWidth = questCellsWidth[i];
      for (j = 0; j < dial[0].length; j++) {
        if (dial[i][j] == -1) {
          continue;
        }
        curElement = dElements[dial[i][j]]; // get cur table-element
        switch (curElement[6]) {
          case 0:
            calcButtonBack(curElement, cellSquareWidth);
            break;
          case 3:
            curElement[2] = cellSquareWidth;
            break;
          case 1:
            if (curElement[2] != cellSquareWidth) {
              if (calcTextBack(curElement, cellSquareWidth) > cellSquareWidth) {
              }
            }
            break;
          default:
            break;
        }
        // Each member is centered in its column.
        curElement[0] = xpos + ((cellSquareWidth - curElement[2]) >> 1);
      }
      xpos += (dTblData[tblID][6] + cellSquareWidth);
    }
    int ml = dial.length;
    // from here on cellSquareWidth holds the height of one back tile
    cellSquareWidth = 1;
    if (dTblData[tblID][7] != -1) {
      cellSquareWidth = Animation.getHeight(dTblData[tblID][7] + 7, 0);
    }

    tL = 0 + dTblData[tblID][6];
    if (dTblData[tblID][5] == 0) {
      for (i = 0; i < dial[0].length; i++) {
        tmpHeight = 0;
        tmpWidth = 0;
        for (j = 0; j < ml; j++) {
          if (dial[j][i] != -1) {
            curElement = dElements[dial[j][i]];
            elHeights[j][i] = tmpHeight;
            switch (curElement[6]) {
              case 0:
              case 3:
                tmpHeight += curElement[3];
                break;
              case 1: // sizing text to view
                // A multi-line text counts only one font line, so a long text does not stretch its
                // row.
                if (curElement[15] == 0) {
                  tmpHeight += curElement[3];
                } else {
                  tmpHeight += PackFont.getHeight(2);
                }
                break;
              default:
                break;
            }
            elHeights[j][i] = tmpHeight - elHeights[j][i];
            if (elHeights[j][i] > tmpWidth) {
              tmpWidth = elHeights[j][i];
            }
          }
        }
        if ((dTblData[tblID][7] != -1) && (dTblData[tblID][6] != 0)) {
          if (((tmpWidth / cellSquareWidth) * cellSquareWidth) < tmpWidth) {
            tmpWidth = (tmpWidth / cellSquareWidth + 1) * cellSquareWidth;
          } else {
            tmpWidth = (tmpWidth / cellSquareWidth) * cellSquareWidth;
          }
        }
        tmpHeight = dTblData[tblID][6] + tmpWidth;
        tL += tmpHeight;
        questCellsHeight[i] = tmpWidth;
      }
    } else {
      tL = (dTblData[tblID][6] * (dial[0].length + 1)) + dial[0].length * dTblData[tblID][5];
      for (i = questCellsHeight.length - 1; i >= 0; i--) {
        questCellsHeight[i] = dTblData[tblID][5];
      }
    }

    if (tL > dTblData[tblID][3]) {
      dTblData[tblID][3] = tL;
    }
    // The table height is limited to dMaxHeight minus one tile.
    if ((dTblData[tblID][3] + cellSquareWidth) > dMaxHeight) {
      dTblData[tblID][3] = dMaxHeight - cellSquareWidth;
    }

    // without a border the table height is snapped to whole back tiles
    if (dTblData[tblID][6] == 0) {
      if (((dTblData[tblID][3] / cellSquareWidth) * cellSquareWidth) < dTblData[tblID][3]) {
        dTblData[tblID][3] = cellSquareWidth * (1 + dTblData[tblID][3] / cellSquareWidth);
      } else {
        dTblData[tblID][3] = cellSquareWidth * (dTblData[tblID][3] / cellSquareWidth);
      }
    }

    // Spare height goes evenly above, between and below the rows: 200 high with 140 used and 2
    // rows gives 20 each.
    int relocateH = (dTblData[tblID][3] - tL) / (dial[0].length + 1);
    ypos += (dTblData[tblID][6] + relocateH);

    for (i = 0; i < dial[0].length; i++) {
      cellSquareHeight = questCellsHeight[i];
      for (j = 0; j < ml; j++) {
        if (dial[j][i] != -1) {
          curElement = dElements[dial[j][i]];
          switch (curElement[6]) {
            case 0:
              curElement[3] = cellSquareHeight;
              break;
            case 3:
              curElement[3] = cellSquareHeight;
              break;
            case 1:
              // A text with a single-frame decoration takes the row height rounded down to whole
              // tiles.
              if (curElement[5] != -1
                  && Animation.getFrameCount(curElement[5]) == 1) {
                int borderOffset = Animation.getHeight(curElement[5] + 7, 0);
                borderOffset =
                    (cellSquareHeight / borderOffset) * borderOffset;
                curElement[3] = borderOffset;
              } else {
                curElement[3] = cellSquareHeight;
              }
              // Level info and the achievement room keep each text's measured height; elsewhere a
              // text taller than its cell becomes scrollable.
              if (dType == 6 || dType == 32) {
                curElement[3] = curElement[14];
                break;
              }
              if (curElement[14] > curElement[3]) {
                curElement[15] = 1;
              }
              break;
            default:
              break;
          }
          curElement[1] = ypos + ((cellSquareHeight - curElement[3]) >> 1);
        }
      }
      ypos += (dTblData[tblID][6] + cellSquareHeight + relocateH);
    }
  }

  /**
   * Moves table tblID to a new origin by shifting every member by the same delta. Members keep
   * dialog coordinates, so moving to the current origin changes nothing and moves can be chained.
   */
  public static final void moveTbl(int tblID, int newXpos, int newYpos) {
    int dx = newXpos - dTblData[tblID][0];
    int dy = newYpos - dTblData[tblID][1];
    int j;
    for (int i = dElementsTbl[tblID].length - 1; i >= 0; i--) {
      for (j = dElementsTbl[tblID][0].length - 1; j >= 0; j--) {
        if (dElementsTbl[tblID][i][j] == -1) {
          continue;
        }
        dElements[dElementsTbl[tblID][i][j]][0] += dx;
        dElements[dElementsTbl[tblID][i][j]][1] += dy;
      }
    }
    dTblData[tblID][0] = newXpos;
    dTblData[tblID][1] = newYpos;
  }

   
    public static final int recalcTblElementWidth(int tbl, int[] tblElementsMaxWidth,
            int cureTblW) {
        // When an auto-width table is wider than dMaxWidth, it is cut to dMaxWidth minus half a
        // tile, and the columns holding a multi-line text share what the other columns leave.
        // Example: limit 240 and tile 16 give 232; with fixed columns of 60 and 40 and two text
        // columns, each text column gets 66.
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
                        if (cureElement[6] == 1
                                && cureElement[15] == 1) {
                            haveBigText[i] = true;
                            bigTextCount++;
                            break;
                        }
                    }
                }
                if (!haveBigText[i]) {
                    cureW -= tblElementsMaxWidth[i];
                }
            }
            if (bigTextCount != 0) {
                cureW /= bigTextCount;
            }
            for (int i = 0; i < cureTbl.length; i++) {
                if (haveBigText[i]) {
                    tblElementsMaxWidth[i] = cureW;
                }
            }
        }
        // Returns the table width, which calcTbl stores.
        return cureTblW;
    }

    /**
     * Draws the back of table tbl. Without a border gap it is one frame around the whole table,
     * sized down to whole tiles; with a gap there is one frame behind every member. Each frame is
     * drawn as middle rows shifted one tile down, then as edge rows.
     */
    public static final void drawTblBack(Graphics g, int tbl) {
        if (dTblData[tbl][7] != -1) {
            if (dTblData[tbl][6] == 0) {
                int animW = Animation.getWidth(dTblData[tbl][7] + 7, 0);
                int animH = Animation.getHeight(dTblData[tbl][7] + 7, 0);
                int w = (dTblData[tbl][2] / animW) * animW;
                int h = (dTblData[tbl][3] / animH) * animH;
                if (dNeedBack) {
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
     * Resets the shared dialog state before a new dialog is built: counts, sizes and tables are
     * cleared, the frame returns to the default animation id, and the available area to the whole
     * screen. dPreType, dNextType, dState and dTargetElement are kept, so initQuestionDialog reads
     * dType before calling this.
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

        dTextDown.id = 1064;
        dTextUp.id = 1065;
        Core.gc();
    }

    /**
     * Builds dialog type after saving the current type and cleaning. Type -1 only cleans. Some
     * types, such as the question dialog, are built only by their own init methods.
     */
    public static final void initDialog(int type) {
        dTypePrevious = dType;
        Core.gc();
        clean();
        if (type != -1) {
            dInit = true;
            dType = type;
        }
        // while the defence check is active only its own dialog and the info dialog are shown
        if(Main.currentGame.bDEFENCE111 && type != 35 && type != 36){
            // dType was set just before, so it keeps the requested value while the content built
            // is that of dialog 35.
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
            // Processing dialog: a single text sliding in vertically; process() starts the online
            // action when it arrives.
            case 37:
            {
                String lang = Game.stringManager.getProperty("TRNSFR");
                addText(-1, -1, 2, lang, NO_INT_VAR, 1,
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
                dStartY = Animation.getHeight(22529, 0);
                dMaxHeight = ScreenCanvas.height - dStartY;
                calcDialog(-1);
                prepareMove(0, true);
                break;
            }
            // If building this dialog throws, dialog 36 is shown instead.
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
            // Achievement room: pending achievements (-1) become earned and new, and the profile
            // is saved once. The sync question comes first when uCraft is enabled and new
            // achievements exist, unless the player just came from that question or from an online
            // result.
            case 32:
                boolean achBuffer = false;
                boolean bSet = false;
                for (int i = 0; i < Profile.current.achievements.length; i++) {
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
     * Starts a slide and sets dState to 2; down true brings the dialog in, false takes it out.
     */
    public static final void prepareMove(int moveType, boolean down) {
        dMoveType = moveType;
        switch (moveType) {
            case 0:
                if (down) {
                    // The full-screen table dialogs start with the top table one table height
                    // above the screen and the bottom table pushed two of its heights down, moving
                    // 10 pixels per frame.
                    if (dType == 6 || dType == 32) {
                        dMoveEndY = 0;
                        dPosY = 0 - dTblData[0][3];
                        moveTbl(1, dTblData[1][0], dTblData[1][1]
                                + (dTblData[1][3] << 1));
                        dVelocity = 10;
                    } else {
                        // Other dialogs start just above the screen and stop centered in the area
                        // below dStartY.
                        dMoveEndY = dStartY + ((dMaxHeight - dHeight) >> 1);
                        dPosY = -dHeight;
                        dVelocity = 40;
                    }
                } else {
                    if (dType == 6 || dType == 32) {
                        dMoveEndY = dPosY - dTblData[0][3];
                        dVelocity = -10;
                    } else {
                        // Leaving, the dialog rises past a quarter of its height above the top
                        // edge; with height 160 the end is -200.
                        dMoveEndY = -dHeight - (dHeight >> 2);
                        dVelocity = -40;
                    }
                }
                break;
            case 1:
                if (down) {
                    // Horizontal entry: each even element is pushed left by its screen x plus its
                    // width, and each odd one right, so all start off-screen. Example: dPosX 20, x
                    // 30, width 100: the even element moves to x -120, screen x -100, right edge
                    // at 0.
                    if (!dScrollMenu) {
                        dPosY = dStartY + ((dMaxHeight - dHeight) >> 1);
                    }
                    for (int i = 0; i < dElementsCount; i++) {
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
                // Here dMoveEndY holds the target x.
                dMoveEndY = ScreenCanvas.width >> 1;
                break;
        }
        dState = 2;
    }

    /**
     * Main menu: resets the current continent and level, adds its buttons (discussion only when a
     * URL exists) and slides them in from both sides. Exit is unsized, so its width follows its
     * label.
     */
    public static final void initMainMenu() {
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

        if (Game.strDiscussionUrl != null) {
            addButton(47, 1057, Game.stringManager
                    .getProperty("DISCUSS"), 1, true,
                    1);
        }
        addButton(32, 1057, Game.stringManager
                .getProperty("ABOUT_BUTTON"), 1, true, 1);
        addButton(4, 1057, Game.stringManager
                .getProperty("EXIT"), 1, false, 1);
        // In Game.state 1 the menu uses only the area below the top strip, whose height is frame 0
        // of animation 22529.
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

    /**
     * Mode choice: adventure, survival and back; dPreType 0 makes back return to the main menu.
     */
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

    /**
     * Pause menu sliding in vertically; dPreType is not set here.
     */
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

    /**
     * Yes/no question. The asking dialog becomes dPreType and nextType becomes dNextType, which
     * processId reads when yes (5) or no (6) is handled. YES is added with slot 8 set to 0, so it
     * shares a row with NO.
     */
    public static final void initQuestionDialog(String question, int nextType) {
        dPreType = dType;
        dNextType = nextType;
        clean();
        addText(0, -1, 0, question, NO_INT_VAR, 1, 1);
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
        // The frame (1075) is used only in Game.state 8.
        if(Game.state != 8)
        calcDialog(-1);
        else
        calcDialog(1075);
        prepareMove(0, true);
        dInit = true;
    }
    
    /**
     * Shows a message with an optional button without prepareMove, so it appears at once and
     * dState stays as it is; dType stays -1 from clean().
     */
    public static final void showInfoDialog(String info, String button) {
        clean();
        addText(0, -1, 0, info, NO_INT_VAR, 1, 1);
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

    /**
     * Name entry: an input box, a grid of A to Z and 0 to 9 keyed by character code, then OK,
     * backspace and, when profiles exist, a back button. processClick edits the name and moves the
     * key highlight through this layout.
     */
    public static final void initInputDialog(String defName) {
        clean();
        if (Game.state == 1) {
            dStartY = Animation.getHeight(22529, 0);
            dMaxHeight = ScreenCanvas.height - dStartY;
        }
        // add characters
        int charCount = 36;// ("9" - "0" + 1) + ("Z" - "A" + 1)
        int letterCount;
        int w = PackFont.stringWidth(2, "O") * 2;
        // Columns fit twice the width of "O" into half the dialog width, and rows are 36 / columns
        // + 1, so 5 columns give 8 rows.
        letterCount = (dMaxWidth >> 1) / w;
        int h = charCount / letterCount + 1;
        // The cells are twice as wide again and used as fixed cell width and height.
        w += w;
        // create table
        initTbl(1);
        createTbl(0, letterCount, h, w, w, 0, -1);
        char alp = 'A';
        // After clean() this is 0, the first element.
        dInputPos = dElementsCount;
        addInputBox(1063, defName);
        boolean end = false;
        for (int i = 0; i < h; i++) {
            for (int j = 0; j < letterCount; j++) {
                int[] character = addText(alp, -1, 2, "" + alp, NO_INT_VAR, 1, 1);
                addToTbl(0, j, i, character);
                alp++;
                // After 'Z' the grid continues with '0'; the loop ends after '9' once it is
                // reached past the first row.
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
        dNextType = 0;
        dType = 3;
        addButton(5, 1057, Game.stringManager
                .getProperty("OK"), 0, false, 1);
        addButton(10, 1057, "<", 1, false, 1);
        // Without profiles there is no back button. With profiles, the back key (19 or 18) and
        // dPreType depend on whether a profile is selected.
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
        // Under key control the first grid letter is highlighted.
        if (Game.KEY_CONTROLL) {
            dActivateElementPos = dInputPos + 1;
            dActivateElement = dElements[dActivateElementPos][4];
        }
        // prepare dialog to move
        prepareMove(0, true);
    }

    /**
     * Level result. Table 0 shows one picture per level task with its eaten count; table 1 shows
     * icons with time, coins, score and total. The coin, score and total texts start at 0 in slot
     * 16, and process() counts them up from the amounts stored in dData, shifted left by 10.
     */
    public static final void initStatisticDialog() {
        dAnimation = new Animation[1];
        dData = new int[16];
        // add table
        initTbl(2);
        createTbl(Core.tmLevelTask.length, 1, 5, -1);
        createTbl(2, 4, ScreenCanvas.width <= 176 ? 2 : 5, 1105);
        // The level's prize value picks the prize image; anything other than 2 uses 1093.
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
        dData[15] = dElementsCount;
        // Added with slot 7 at 0, so drawImage hides it until the count-up shows it.
        addImage(curePrize, 0, null, 1, 36, false);
        for (int i = 0; i < Core.tmLevelTask.length; i++) {
            addToTbl(0, i, 0, addImage(Core.tmLevelTask[i], 0, "" + Core.fmEatedFood[i], 1,
                    36, true));
        }
        addToTbl(1, 0, 0, addImage(1097, 0, null, 1, 1, true));
        // Difference between level time and best time, divided by 1000 and shifted left by 10.
        dData[11] = ((int) ((Core.gvLevelTime - Core.gvLevelBestTime) / 1000L)) << 10;
        addToTbl(1, 1, 0,
                addText(-1, -1, 1, Core.getTime(Core.gvLevelTime), NO_INT_VAR, 1, 2));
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
        // Index of the animation that addImage is about to create; it waits, stopped, until
        // process() starts it.
        dData[1] = dAnimCount;
        addImage(1058, -1, null, 1, 36, true);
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
        // Per-frame steps: each amount is divided by the same constant with Point.divFP and
        // multiplied by 40. The score's share of the total first divides the score by 1000.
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
            dActivateElement = 9;
        }
    }

    /**
     * Survival result: a header when a new record was set, then a table with icons in column 0 and
     * this run's food, time and score in column 1. Without a new record, a third column shows the
     * stored best values.
     */
    public static final void initSurvivalStatisticDialog() {
        if (Core.gvSurvivalNewRecord) {
            String txtUser = Game.stringManager.getProperty("NEW_RECORD");
            addText(-1, -1, 1, txtUser, NO_INT_VAR, 1, 1);
        }
        // add table
        initTbl(1);
        if (Core.gvSurvivalNewRecord) {
            createTbl(2, 4, 10, -1);
        } else {
            createTbl(3, 4, 10, -1);
            addToTbl(0, 2, 0, addText(-1, -1, 1,
                    Game.stringManager.getProperty("BEST_SCORE"), NO_INT_VAR, 1, 1));
            addToTbl(0, 2, 1, addText(-1, -1, 1,
                    "" + Profile.current.survivalLevelStat[Core.lmCureContinent][3], NO_INT_VAR, 1, 1));
            addToTbl(0, 2, 2, addText(-1, -1, 1,
                    Core.getTime(Profile.current.survivalLevelStat[Core.lmCureContinent][1].get()),
                    NO_INT_VAR, 1, 1));
            addToTbl(0, 2, 3, addText(-1, -1, 1,
                    "" + Profile.current.survivalLevelStat[Core.lmCureContinent][2], NO_INT_VAR, 1, 1));
        }
        addToTbl(0, 1, 0, addText(-1, -1, 1, Game.stringManager
                .getProperty("U_SCORE"), NO_INT_VAR, 1, 1));
        addToTbl(0, 0, 1, addImage(1095, 0, null, 1, 1, true));
        addToTbl(0, 1, 1, addText(-1, -1, 1, "" + Core.fmGetEatedFood(),
                NO_INT_VAR, 1, 1));
        addToTbl(0, 0, 2, addImage(1097, 0, null, 1, 1, true));
        addToTbl(0, 1, 2, addText(-1, -1, 1, Core.getTime(Core.gvLevelTime),
                NO_INT_VAR, 1, 1));
        addToTbl(0, 0, 3, addImage(1096, 0, null, 1, 1, true));
        addToTbl(0, 1, 3, addText(-1, -1, 1, "" + Core.smLevelScore, NO_INT_VAR,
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

	/**
	 * Map overlay built without calcDialog. A pending achievement is shown first; otherwise tables
	 * for a top bar, a bottom button row and info texts fill the whole screen. Texts are created
	 * with wide placeholder strings, so calcTbl sizes the cells for them, and the real values
	 * replace the strings after layout.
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

		// Zoomed level view: four icon and value columns in a top bar with a fixed cell size.
		if (Core.lmState == 1) {
			initTbl(3);
			createTbl(0, 4, 2, ScreenCanvas.width >> 2, Animation.getHeight(1099, 0), 0, 1084);

			addToTbl(0, 0, 0, addImage(1095, -1, null, 1, 1, true));
			dData[0] = dElementsCount;
			addToTbl(0, 0, 1, addText(-1, -1, 4, "900", NO_INT_VAR, 1, 1));

			addToTbl(0, 1, 0, addImage(1097, -1, null, 1, 1, true));
			dData[2] = dElementsCount;
			addToTbl(0, 1, 1, addText(-1, -1, 4, "9:00", NO_INT_VAR, 1, 1));

			addToTbl(0, 2, 0, addImage(1096, -1, null, 1, 1, true));
			dData[3] = dElementsCount;
			addToTbl(0, 2, 1, addText(-1, -1, 4, "999999", NO_INT_VAR, 1, 1));

			addToTbl(0, 3, 0, addImage(1099, -1, null, 1, 1, true));
			dData[1] = dElementsCount;
			addToTbl(0, 3, 1, addText(-1, -1, 4, "1569", NO_INT_VAR, 1, 1));
		} else {
			initTbl(4);
			if (Game.state == 6) {

				createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
				createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
				createTbl(2, 1, 2, 0, 0, 0, -1);
				createTbl(3, 1, 2, 0, 0, 0, -1);

				dData[4] = dElementsCount;
				// Sized with the widest continent name, then set to the selected continent.
				String str = getMaxStr(Const.CONTINENT, 4);
				addToTbl(2, 0, 0, addText(-1, -1, 4, str, NO_INT_VAR, 1, 1));
				dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);

				dData[3] = dElementsCount;
				addToTbl(2, 0, 1, addText(-1, -1, 4, "99999", NO_INT_VAR, 1, 1));

				addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), NO_INT_VAR, 1, 1));
				dData[1] = dElementsCount;
				addToTbl(3, 0, 1, addText(-1, -1, 4, "99999", NO_INT_VAR, 1, 1));
			} else {
				createTbl(0, 1, 1, ScreenCanvas.width, Animation.getHeight(1091, 0), 0, 1084);
				createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
				createTbl(2, 1, 2, 0, 0, 0, -1);
				createTbl(3, 1, 2, 0, 0, 0, -1);

				dData[4] = dElementsCount;
				String str = getMaxStr(Const.CONTINENT, 4);
				addToTbl(2, 0, 0, addText(-1, -1, 4, str, NO_INT_VAR, 1, 1));

				if (Core.lmGlobalSelected != -1) {
					dElementsStr[dData[4]] = Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]);
				}
				dData[3] = dElementsCount;
				addToTbl(2, 0, 1, addText(-1, -1, 4, "9999999", NO_INT_VAR, 1, 1));

				addToTbl(3, 0, 0, addText(-1, -1, 4, Game.stringManager.getProperty("ALL"), NO_INT_VAR, 1, 1));
				dData[0] = dElementsCount;
				addToTbl(3, 0, 1, addText(-1, -1, 4, "9999999", NO_INT_VAR, 1, 1));
			}
		}

		// When lmState is not 0, the button table is created here.
		if (Core.lmState != 0) {
			createTbl(1, 2, 1, ScreenCanvas.width >> 1, 0, 0, -1);
		}

		if (Core.lmState == 0) {
			if (Game.state == 6) {
				addToTbl(1, 0, 0, addButton(13, 1057, Game.stringManager.getProperty("OK"), 1, true, 1));
				addToTbl(1, 1, 0, addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, true, 1));
			} else {
				// Survival hides NEW_GAME while the first continent's status is 1.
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
			// Zoomed view: table 2 holds the continent and level caption and a prompt.
			createTbl(1, 2, 0, -1);
			dData[4] = dElementsCount;
			addToTbl(2, 0, 0, addText(-1, -1, 4, (Game.stringManager.getProperty(Const.CONTINENT[Core.lmGlobalSelected]) + ", " + Game.stringManager.getProperty("LEVEL_INFO") + " " + (Core.lmZoomedSelected + 1)), NO_INT_VAR, 1, 1));
			addToTbl(2, 0, 1, addText(-1, -1, 4, Game.stringManager.getProperty("PRESS_GAME"), NO_INT_VAR, 1, 1));
			calcTbl(2);
		}

		calcTbl(0);
		calcTbl(1);
		if (Core.lmState == 0) {
			calcTbl(2);
			calcTbl(3);
			// Global view: the two info tables split the spare width into three equal gaps and are
			// centered vertically in the top bar.
			int space = (ScreenCanvas.width - dTblData[2][2] - dTblData[3][2]) / 3;
			moveTbl(3, ScreenCanvas.width - dTblData[3][2] - space, (dTblData[0][3] - dTblData[3][3]) >> 1);
			moveTbl(2, dTblData[2][0] + space, (dTblData[0][3] - dTblData[2][3]) >> 1);
		}

		if (Core.lmState == 1) {
			moveTbl(2, (ScreenCanvas.width - dTblData[2][2]) >> 1, ((dTblData[0][3] - dTblData[2][3]) >> 1) - 3);
		}

		// The button table is centered horizontally and then set at the screen bottom; moveTbl
		// works with deltas, so two calls are fine.
		moveTbl(1, (ScreenCanvas.width - dTblData[1][2]) >> 1, 0);
		moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);

		dPosX = 0;
		dPosY = 0;
		dWidth = ScreenCanvas.width;
		dHeight = ScreenCanvas.height;
		dAnimId = -1;

		// A level with status 0 shows its stored results and hides the prompt table; other levels
		// hide the result bar.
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
				// Survival continents with status 2 or 0 show their records; otherwise the first
				// continent is named with zeros.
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

	/**
	 * Lose question: restart, an SMS option when its parameters exist, and menu.
	 */
	public static final void initLoseQDialog() {
		addText(0, -1, 0, Game.stringManager.getProperty("LOSE_Q"), NO_INT_VAR, 1, 1);

		addButton(8, 1057, Game.stringManager.getProperty("RESTART"), 1, true, 1);
		if (Game.strSMSLifeParams != null) {
			addButton(39, 1057, Game.stringManager.getProperty("SMS_WIN"), 1, true, 1);
		}
		addButton(7, 1057, Game.stringManager.getProperty("MENU"), 1, false, 1);

		dNeedBack = false;

		calcDialog(1075);
		prepareMove(0, true);
	}

	/**
	 * In-game hint with a fixed "OK" label; dPreType 8 makes yes resume play through processId.
	 */
	public static final void initGameHintDialog(String strHint) {
		clean();
		dInit = true;
		dType = 8;
		dPreType = 8;

		addText(-1, -1, 0, Game.stringManager.getProperty(strHint), NO_INT_VAR, 1, 1);

		addButton(5, 1057, "OK", 1, false, 1);

		dNeedBack = false;
		calcDialog(1075);
		prepareMove(0, true);
	}

	/**
	 * Hint shown before a level, with an optional decorated hint, an optional tip and a continue
	 * button (key 9).
	 */
	public static final void initPreGameHintDialog(String strHint, String strTip) {
		clean();
		dInit = true;
		dType = 8;
		dPreType = 8;

		if (strHint != null) {
			addText(-1, 1063, 0, Game.stringManager.getProperty(strHint), NO_INT_VAR, 1, 1);
		}

		if (strTip != null) {
			addText(-1, -1, 0, Game.stringManager.getProperty(strTip), NO_INT_VAR, 1, 1);
		}

		addButton(9, 1057, Game.stringManager.getProperty("CONTINUE"), 1, false, 1);

		// With both texts in Game.state 1 or 5, the area below the top strip is used; otherwise
		// the dialog sits in a band three button heights tall at the bottom.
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

	/**
	 * Profile choice listing every profile except the current one, keyed -index-2. With bResume,
	 * create is added while fewer than 4 profiles exist; otherwise a back button returns to the
	 * profile manager. Without profiles, name entry opens instead.
	 */
	public static final void initProfileDialog(boolean bResume) {
		clean();

		String[] sProfiles = Profile.getNames();
		if (sProfiles != null) {
			dType = 9;

			for (int i = 0; i < sProfiles.length; i++) {
				// Profile.current must be set whenever names exist, because its name is compared
				// here.
				if (!sProfiles[i].equals(Profile.current.name)) {
					addButton(-i - 2, 1057, sProfiles[i], 1, true, 1);
				}
			}

			if (bResume) {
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

	/**
	 * Lists the other profiles keyed -index-2; processClick stores the choice, and the
	 * confirmation follows the slide.
	 */
	public static final void initDeleteProfileDialog() {
		dPreType = 11;
		dType = 12;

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

	/**
	 * Options. The indexes of the four toggles go into dData for processClick. Labels are created
	 * with the OFF texts, so widths come from those, and after calcDialog each label whose flag is
	 * set switches to its ON text.
	 */
	public static final void initOptionDialog() {
		// Opened from Game.state 10, back goes to the pause menu (1); otherwise it goes to the
		// main menu.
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

	/**
	 * Profile manager: create while fewer than 4 profiles exist, delete and change only with more
	 * than one; back returns to the options (dPreType 10).
	 */
	public static final void initProfileManagerDialog() {
		dPreType = 10;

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

	/**
	 * Records menu for normal and survival; back leads to dPreType 31, the prize dialog.
	 */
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

	/**
	 * Choice between local and online records for one mode. The online key depends on uCraft's
	 * hidden mode, and the choice is kept in dSurvivalChoose for returning.
	 */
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

	/**
	 * Local records of all profiles, sorted descending by coins (normal) or by survival score.
	 * Four rows are always shown, with "---" for missing ones and the current profile in font 1.
	 */
	public static final void initGameRecordsMenuDialog(boolean bNormal) {
		String[] sNames = Profile.getNames();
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
		boolean bSwapped = true;
		while (bSwapped) {
			bSwapped = false;
			for (int i = 0; i < iRecords.length - 1; i++) {
				// Records 5, 9, 7 become 9, 7, 5 in one pass, confirmed by a second pass without
				// swaps; the names move with their records.
				if (iRecords[i][bNormal ? 0 : 1] < iRecords[i + 1][bNormal ? 0 : 1]) {
					int[] iSave = iRecords[i];
					iRecords[i] = iRecords[i + 1];
					iRecords[i + 1] = iSave;

					String sSaveName = sNames[i];
					sNames[i] = sNames[i + 1];
					sNames[i + 1] = sSaveName;

					bSwapped = true;
				}
			}
		}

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
			// The i < iRecords.length check guards the name lookup when there are fewer than four
			// profiles.
			int iTextFont = (i < iRecords.length && sNames[i].equals(Profile.current.name)) ? 1 : 0;
			String sName = (i < iRecords.length) ? sNames[i] : "---";
			String sScore = (i < iRecords.length) ? ("" + iRecords[i][bNormal ? 0 : 1]) : "---";

			addToTbl(0, 0, i + 1, addText(-1, -1, iTextFont, (i + 1) + ". ", NO_INT_VAR, 1, 1));
			addToTbl(0, 1, i + 1, addText(-1, -1, iTextFont, sName, NO_INT_VAR, 1, 1));
			addToTbl(0, 2, i + 1, addText(-1, -1, iTextFont, sScore, NO_INT_VAR, 1, 1));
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

	/**
	 * Online table built from server arrays: rows end at the first name "empty", and row pos is
	 * drawn in font 1.
	 */
	public static final void initShadowOnlineRecords(int[] iRank, String[] sName, int[] iScores, int pos, int count) {
		clean();
		dAnimation = new Animation[1];
		dPreType = 21;

		initTbl(1);

		for (int i = 0; i < sName.length; i++) {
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
			if (i != pos) {
				addToTbl(0, 0, i + 1, addText(-1, -1, 0, iRank[i] + ". ", NO_INT_VAR, 1, 1));
				addToTbl(0, 1, i + 1, addText(-1, -1, 0, sName[i], NO_INT_VAR, 1, 1));
				addToTbl(0, 2, i + 1, addText(-1, -1, 0, "" + iScores[i], NO_INT_VAR, 1, 1));
			} else {
				addToTbl(0, 0, i + 1, addText(-1, -1, 1, iRank[i] + ". ", NO_INT_VAR, 1, 1));
				addToTbl(0, 1, i + 1, addText(-1, -1, 1, sName[i], NO_INT_VAR, 1, 1));
				addToTbl(0, 2, i + 1, addText(-1, -1, 1, "" + iScores[i], NO_INT_VAR, 1, 1));
			}
		}

		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		dNeedBack = false;
		calcDialog(-1);
		prepareMove(0, true);
	}

	/**
	 * uCraft intro question; processId handles its yes and no through dType 17.
	 */
	public static final void inituCraftDialog() {
		dPreType = 17;

		addText(-1, 1063, 2, Game.stringManager.getProperty("UCRAFT"), NO_INT_VAR, 1, 1);
		addText(-1, -1, 0, Game.stringManager.getProperty("UCRAFT_ABOUT") + " " + Game.stringManager.getProperty("UCRAFT_REG_AUTH"), NO_INT_VAR, 1, 1);
		addButton(5, 1057, Game.stringManager.getProperty("YES"), 0, true, 1);
		addButton(6, 1057, Game.stringManager.getProperty("NO"), 1, true, 1);

		dNeedBack = false;
		calcDialog(1075);
		prepareMove(0, true);
	}

	/**
	 * Initializes the dialog for registering, logging in and sending the record to the ranking server.
	 */
	public static final void initSendRecordDialog() {
		addText(-1, -1, 2, Game.stringManager.getProperty("UCRAFT"), NO_INT_VAR, 1, 1);

		addButton(26, 1057, Game.stringManager.getProperty("REGISTRATION"), 1, true, 1);
		addButton(27, 1057, Game.stringManager.getProperty("LOGIN"), 1, true, 1);
		// From the achievement room (Game.state 17) the send and cancel keys differ, and cancel
		// returns to the room through dPreType 32.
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


	/**
	 * Shows the ranks returned by the server. Without exactly four positions the flow continues at
	 * once, as if continue were pressed.
	 */
	public static final void initOnlineRecordTable(int[] positions) {
		clean();

		dType = 18;
		if (positions == null || positions.length != 4) {
			processId(9);
			return;
		}

		addText(-1, -1, 2, Game.stringManager.getProperty("RECORDS"), NO_INT_VAR, 1, 1);
		// positions[0] of -1 or 1000 gives a message; any other value shows the score and global
		// rank, plus month and week ranks outside hidden mode.
		switch (positions[0]) {
		case -1:
			addText(-1, -1, 0, Game.stringManager.getProperty("U_CODE_ERROR"), NO_INT_VAR, 1, 1);
			break;
		case 1000:
			addText(-1, -1, 0, Game.stringManager.getProperty("U_NOT_THOUSAND"), NO_INT_VAR, 1, 1);
			break;
		default:
			if (Core.gmSurvivalMode) {
				addText(-1, -1, 0, Game.stringManager.getProperty("SCORE") + ": " //$NON-NLS-1$ //$NON-NLS-2$
						+ Profile.current.survivalRecords[1], NO_INT_VAR, 1, 1);
			} else {
				addText(-1, -1, 0, Game.stringManager.getProperty("COIN") + ": " //$NON-NLS-1$ //$NON-NLS-2$
						+ Profile.current.gameRecords[0], NO_INT_VAR, 1, 1);
			}
			addText(-1, -1, 0, Game.stringManager.getProperty("U_GLOBAL_RECORD") + ": " + positions[1] //$NON-NLS-1$ //$NON-NLS-2$
					+ " " + Game.stringManager.getProperty("U_POS"), NO_INT_VAR, 1, 1); //$NON-NLS-1$ //$NON-NLS-2$
			if (!uCraft.bYourCraftHiddenMode) {
				addText(-1, -1, 0, Game.stringManager.getProperty("U_MONTH_RECORD") + ": " + //$NON-NLS-1$ //$NON-NLS-2$
						positions[2] + " " + Game.stringManager.getProperty("U_POS"), NO_INT_VAR, 1, 1); //$NON-NLS-1$ //$NON-NLS-2$
				addText(-1, -1, 0, Game.stringManager.getProperty("U_WEEK_RECORD") + ": " + //$NON-NLS-1$ //$NON-NLS-2$
						positions[3] + " " + Game.stringManager.getProperty("U_POS"), NO_INT_VAR, 1, 1); //$NON-NLS-1$ //$NON-NLS-2$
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
		// Result of an online action. A known code shows its text and an unknown one its number;
		// codes beyond the table throw, which is caught.
		clean();
		dInit = true;
		dType = 19;

		String str = null;
		if (errorCode == 0) {
			str = Game.stringManager.getProperty("OPROK");
		} else {
			if (errorCode == 14) {
				Main.self.i1MoDefence = 1;
				StringManager.items.put(new String(PopupText.activateURLRes), Main.currentGame.lOnlineDefenceTime);
			}
			try {
				str = Game.stringManager.getProperty(YC_ERRORS[errorCode < 0 ? 0 : errorCode]);
			} catch (Exception e) {
				// Unknown code: the code itself is shown below
			}
			if (str == null || str.length() == 0) {
				str = "" + errorCode;
			}
		}
		addText(-1, -1, 0, str, NO_INT_VAR, 1, 1);

		dNeedBack = false;
		if (errorCode == 0) {
			addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);
		} else {
			// Error 12 offers a single button, labelled OK but keyed as no (6); other errors offer
			// repeat and cancel.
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
		// About text with the version inserted. From dialog 23 the button is back (18), which
		// returns to dPreType 0. Otherwise it is OK (5), which goes through the yes handling with
		// dPreType 0, and that closes the game.
		dPreType = 0;

		addText(-1, -1, 0,
				PackFont.format(Game.stringManager.getProperty("ABOUT"), new String[] { Game.strVersionPROVID }), NO_INT_VAR, //$NON-NLS-1$
				1, 1);
		addButton(dType == 23 ? 18 : 5, 1057, Game.stringManager.getProperty(dType == 23 ? "BACK" : "OK"), 1, false, 1);

		if (Game.state == 1) {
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
		// One text with OK; yes with dPreType 39 opens the level info dialog.
		clean();
		dInit = true;
		dType = 39;
		dPreType = 39;
		addText(-1, -1, 4, Game.stringManager.getProperty("SURVIVAL_MESSAGE"), NO_INT_VAR, 1, 1);
		addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, false, 1);

		dNeedBack = false;
		calcDialog(1084);
		prepareMove(0, true);
	}

	/**
	 * Initializes brief information dialog to show that nick exists on server.
	 */
	public static final void initNameExistDialog() {
		// Shown when a new profile name is taken; OK with dPreType 25 reopens name entry, whose
		// start text strInputStartName still holds the entered name.
		dPreType = 25;

		addText(-1, -1, 0, Game.stringManager.getProperty("NAME_EXIST"), NO_INT_VAR, 1, 1);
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
		// Story text; OK with dPreType 26 goes to the map or back to the level info dialog.
		clean();
		dInit = true;
		dType = 26;
		dPreType = 26;

		addText(-1, -1, 4, Game.stringManager.getProperty(str), NO_INT_VAR, 1, 1);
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
		// Help topics; back returns to the main menu in Game.state 1 and to the pause menu
		// otherwise.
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

		dData = new int[4];
		dData[0] = id;
		dData[1] = 0;

		addText(-1, 1063, 0, strHead, NO_INT_VAR, 1, 1);

		if (id == 1) {
			addImage(1026, -1, null, 1, 1, true);
		}

		// Find the tallest help page so the text field fits every page
		int max = 0;
		int w = dMaxWidth - (Animation.getWidth(1082, 0) << 1);
		int textH;
		for (int i = 0; i < data.length; i++) {
			textH = PackFont.getTextHeight(0, Game.stringManager.getProperty(data[i]), 0, 0, 0, w,
					ScreenCanvas.height, 1);
			if (textH > max) {
				max = textH;
				text = Game.stringManager.getProperty(data[i]);
			}
		}

		addText(-1, -1, 0, text, NO_INT_VAR, 1, 1);
		addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);

		dNeedBack = false;

		if (Game.state == 1) {
			dStartY = Animation.getHeight(22529, 0);
			dMaxHeight = ScreenCanvas.height - dStartY;
		}

		calcDialog(-1);
		dData[2] = dStartY + (ScreenCanvas.height - dStartY >> 1);
		dData[3] = Animation.getWidth(1059, 0);
		prepareMove(0, true);
		textCenter(dElementsCount - 2, Game.stringManager.getProperty(data[0]));
	}

	/**
	 * Sms error data
	 */
	public static final void initSmsErrDialog() {
		clean();
		dType = 29;
		dPreType = 29;
		addText(-1, -1, 0, Game.stringManager.getProperty("SMS_ERR"), NO_INT_VAR, 1, 1);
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

		addText(-1, -1, 1, Game.stringManager.getProperty(Const.STR_ACH_DATA[aci]), NO_INT_VAR, 1, 1);
		addImage(1024, aci, null, 1, 1, true);
		Integer[] formatData = new Integer[1];
		formatData[0] = new Integer(Const.ACH_COUNT_DATA[aci]);
		addText(-1, -1, 0, PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[aci]),
				formatData), NO_INT_VAR, 1, 1);
		Core.amNewAch[aci] = 1;

		addButton(5, 1057, Game.stringManager.getProperty("OK"), 1, true, 1);
		dNeedBack = false;
		calcDialog(1084);
		prepareMove(0, true);
		dInputPos = aci;
	}

	private static final void initAchInfoDialogNewAchQ() {
		dType = 38;
		addText(-1, -1, 0, Game.stringManager.getProperty("SYAQ"), NO_INT_VAR, 1, 1);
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

		dData[0] = dElementsCount;

		// Find the tallest achievement text so the text field fits every one
		int max = 0;
		Integer[] formatUSR_DATA = { new Integer(Const.ACH_COUNT_DATA[0]) };
		String str = null;
		int textH;
		int w = dMaxWidth - (Animation.getWidth(1082, 0) >> 2);
		for (int i = 0; i < Const.STR_ACH_TXT_DATA.length; i++) {
			formatUSR_DATA[0] = new Integer(Const.ACH_COUNT_DATA[i]);
			String tmp = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[i]), formatUSR_DATA);
			textH = PackFont.getTextHeight(0, tmp, 0, 0, 0, w, ScreenCanvas.height, 1);
			if (textH > max) {
				max = textH;
				str = tmp;
			}
		}

		addToTbl(2, 0, 0, addText(-1, -1, 0, str, NO_INT_VAR, 1, 1));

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

		moveTbl(1, ScreenCanvas.width - dTblData[1][2] >> 1, 0);
		moveTbl(1, dTblData[1][0], ScreenCanvas.height - dTblData[1][3]);

		moveTbl(2, ScreenCanvas.width - dTblData[2][2] >> 1, 0);

		if (Core.lmGlobalSelected != -1) {
			formatData[0] = new Integer(Const.ACH_COUNT_DATA[Core.lmGlobalSelected]);
			String strAch = PackFont.format(Game.stringManager.getProperty(Const.STR_ACH_TXT_DATA[Core.lmGlobalSelected]),
					formatData);
			textCenter(dData[0], strAch);
		}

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
		if (Game.gameLanguages != null) {
			if (Game.Chinese) {
				PackFont.setDefFont(true, 5);
			}
			// Init language menu data
			for (int i = 0; i < Game.gameLanguages[1].length; i++) {
				addButton(i, 1057, Game.gameLanguages[1][i], 1, true, 1);
			}
			if (Profile.curLanguage != -1) {
				addButton(18, 1057, Game.stringManager.getProperty("BACK"), 1, false, 1);
			}
			dNeedBack = false;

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
		if (dType == 32) {
			dElements[elementPos][14] -= PackFont.getHeight(dElements[elementPos][17]);
		}
		if (dElements[elementPos][14] < dElements[elementPos][3]) {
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
}
