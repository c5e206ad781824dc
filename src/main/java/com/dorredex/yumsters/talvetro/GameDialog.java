package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * All dialog state lives in static fields, so only one dialog exists at a time. Setting up another
 * one overwrites the element table, counters and flags of the current one.
 */
public class GameDialog
{
    ////////////////////////////////////////////
    //

    //element data indexes
    public static final int DX = 0;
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
    /**
     * Index 11 is skipped, so ELEMENT_POS is 12 and a plain element record holds DATA_SIZE (13)
     * ints, indexes 0 to 12.
     */
    public static final int ELEMENT_POS = 12;
    public static final int DATA_SIZE = 13;

    //anchor
    public static final int ANCHOR_LEFT = 0;
    /**
     * Values 0 to 2 are horizontal placements and 3 to 4 are vertical, all in one numbering, so no
     * value means both.
     */
    public static final int ANCHOR_CENTER = 1;
    public static final int ANCHOR_RIGHT = 2;
    public static final int ANCHOR_TOP = 3;
    public static final int ANCHOR_BOTTOM = 4;

    //type ==>>> text
    public static final int TEXT_POS = 13;
    /**
     * TEXT_POS above equals DATA_SIZE (13), so the text fields follow straight after the common
     * block. A text element record therefore holds TEXT_DATA_SIZE (18) ints: the common 13 plus
     * five text fields.
     */
    public static final int TEXT_H = 14;
    public static final int TEXT_SCROLLED = 15;
    public static final int TEXT_INT_VAR = 16;
    public static final int TEXT_FONT = 17;
    public static final int TEXT_DATA_SIZE = 18;

    //tab
    public static final int TAB = 0;

    //new line
    public static final int NEW_LINE = 1;

    //element types
    public static final int MAX_ELEMENTS_COUNT = 50;
    /**
     * Values for the TYPE field of an element record.
     */
    public static final int E_BUTTON = 0;
    public static final int E_TEXT = 1;
    public static final int E_INPUT_BOX = 2;
    public static final int E_IMAGE = 3;

    //button pieces
    public static final int BUTTON_PIECES_COUNT = 3;
    /**
     * LEFT_PIECES to RIGHT_PIECES (0 to 2) cover exactly BUTTON_PIECES_COUNT (3) pieces. A new
     * piece needs the next index and a larger count.
     */
    public static final int LEFT_PIECES = 0;
    public static final int CENTER_PIECES = 1;
    public static final int RIGHT_PIECES = 2;

    //moving elements
    public static final int MOVE_TYPE_FROM_TOP = 0;
    public static final int MOVE_TYPE_FROM_LEFT = 1;

    /**
     * Marks that no int value is attached. A genuine value of -99999 cannot be told apart from
     * this marker.
     */
    public static final int NO_INT_VAR = -99999;

    //table
    public static final int TBL_DX = 0;
    /**
     * Table record indexes, separate from the element indexes above even where the numbers match.
     */
    public static final int TBL_DY = 1;
    public static final int TBL_W = 2;
    public static final int TBL_H = 3;
    public static final int TBL_CELL_W = 4;
    public static final int TBL_CELL_H = 5;
    public static final int TBL_BORDER = 6;
    public static final int TBL_ANIM = 7;
    public static final int TBL_DATA_SIZE = 8;
    public static final int TBL_ELEMENT = 11;

    //level info
    public static final int LI_FOOD_LINK = 0;
    /**
     * Level info fields 0 to 4; LI_DATA_SIZE (5) is one past the last.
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

    public static final int ST_TICK_TIME = 0;
    public static final int ST_CALCULATE_TIME = 1536000;

    public static final int ST_COIN_TO_COIN = 1;
    public static final int ST_SCORE_TO_COIN = 1000;
    public static final int ST_TIME_TO_COIN = 1000;

    /**
     * Statistic record indexes run from 1 to 15, and ST_DATA_SIZE (16) is one past the last.
     * Nothing here names index 1 to 15 twice, so a new field takes 16 and raises the size.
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
    public static final int ST_DATA_SIZE = 16;

    //help
    public static final int HELP_TYPE = 0;
    /**
     * HELP_DATA_SIZE (4) is one past HELP_SCROLL_WIDTH (3).
     */
    public static final int HELP_CURE_TEXT = 1;
    public static final int HELP_SCROLL_DY = 2;
    public static final int HELP_SCROLL_WIDTH = 3;
    public static final int HELP_DATA_SIZE = 4;

    /**
     * Values for the HELP_TYPE field, kept in the same order as ID_HELP_RULES to ID_HELP_YUM.
     */
    public static final int HELP_TYPE_RULES = 0;
    public static final int HELP_TYPE_BONUS = 1;
    public static final int HELP_TYPE_BUG = 2;
    public static final int HELP_TYPE_YUM = 3;
///////////////////////////////////////////////////////////////////////////////////

    //dialog types
    public static final int MAIN_MENU = 0;
    /**
     * Dialog type codes run from 0 to 39 without gaps. Each must stay distinct, because dType and
     * dTypePrevious hold one of them.
     */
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
     * Values held in dState.
     */
    public static final int D_STATE_SCROLL_TEXT = 1;
    public static final int D_STATE_MOVE = 2;
    public static final int D_STATE_SCROLL_MENU = 3;

    //////////////////////////////////////////////////////////////////////////////

    //Control keys
     public static final int ID_NEW_GAME = 0;
     /**
      * Control key IDs run from 0 to 47 without gaps. They reuse the same numbers as the dialog
      * types, so a bare int does not show which set it comes from.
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
    public static int dPosX;
    public static int dPosY;
    public static int dAnimCount;
    public static int dElementsCount;
    public static int dActiveElemensCount;
    public static int dTargetElement;
    public static int dStilPosX;
    public static int dStilPosY;
    public static int dVelocity;
    public static int dScUpDrawY;
    public static int dScDownDrawY;
    public static int dType;
    public static boolean dNeedBack;
    public static boolean dSurvivalChoose;
    public static boolean dScrollMenu;
    public static boolean dOk;
    public static int dStartY;
    public static int dMoveEndY;
    public static int dTypePrevious;
    public static boolean dScrollTop;
    public static boolean dInit;
    //menu element table
    public static int[] dElements[] = new int[50][];

    /**
     * The size 50 is MAX_ELEMENTS_COUNT written out, as in dElements above. Both arrays must
     * change with that constant, and a dialog can hold at most 50 elements.
     */
    public static String dElementsStr[] = new String[50];
    //animation elements
    public static Effect dEffect = new Effect();
    /**
     * Both animations are created once at class load and shared by every dialog.
     */
    public static Animation dTextUp = new Animation(1065);
    public static Animation dTextDown = new Animation(1064);
    //Table
    public static int [] dData;
    public static int dTblCount;
    public static int dTblElementsCount;
    public static int [][] dElementsTbl[];
    public static int [][] dTblData;
    public static boolean [] dTblHide;
    //animations
    public static Animation dAnimation[];

    public static int dAnimId;
    public static int dActivateElement;
    public static int dActivateElementPos;

    public static int dKeyScroll;
    public static int dMaxHeight;

    //////////////////////////////////////////////////////////////////////
    //
    //Moving elements
    public static int dMoveType;
    public static int dStartX;
    public static int dMaxWidth;

    public static int dWidth;
    public static int dHeight;
    public static int dTileSize;

    public static int dInputPos;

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
     * Holds -1 until it is first assigned.
     */
    private static int iArrowH = -1;

    ///
    public static String strInputStartName = null;

    public static boolean bVar = false;

    /////////////////////////////////////////////////////////////////////////
    //// YC error keys

    private static final String  [] YC_ERRORS  = new String [15];

    /**
     * The error code is the array index. Slots 4 to 8 and 13 stay null, so those codes look up
     * null. Any code outside 0 to 14 throws ArrayIndexOutOfBoundsException on lookup.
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

      // Code 14 maps to the same key as code 1.
      YC_ERRORS[14] = "U_CODE_ERROR";
    }

}
