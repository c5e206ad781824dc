package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.ScreenCanvas;

/**
 * Game object base class
 */

public class GObject implements Const {
    
    public static int uniqIdInter;
    /**
     * Static, so shared by all game objects rather than held per instance.
     */
    public static int[][] gBBoxId = null;
    public static int[] gBBoxName = null;
    public static short[][][] gBBox = null;
    
    //Bounding box types
    public final static int G_BBOX_POINT = 0;
    public final static int G_BBOX_POLY = 1;
    public final static int G_BBOX_ROUND = 2;
    
    public byte[] gBBoxTypeData;
    public Point[][] gBBoxData;
    /**
     * Every object starts with point-type collision until code sets another G_BBOX_* value.
     */
    public int gBBoxType = G_BBOX_POINT; //Point,Poly,Round
    public int gUniqId;
    
    /**
     * Per-object slot array. Each object type reads it through its own index constants below. The
     * matching *_DATA_SIZE is one past the highest slot of that layout, so a new slot past the end
     * must also raise that size.
     */
    public int gData[];
    
    
    //for collide  optimization 
    public boolean collide;
    
    
    //Global type
    public int gType;
    
    public int gState;
    
    public int gCollideMarker;
    
    //state machine
        //changed animation    
        public boolean anim;
        public boolean gShowCAnim;    
    //animation state   
        public Animation gAnim;
        public int gAnimId;
    //link object for the linked object,
        public GObject gLinkObj;
    //sub type    
        public int gBType;

    //position in the word
        public int gPosX;
        public int gPosY;
    //size to sort in z-index
        public int gSizeX;
        public int gSizeY;
        
    //some info for the target option
        public Animation gTargetAnim;
    //some info for the abiliti option
        public Animation gAbilityAnimation;
        public Animation gAddAnim;
        
        public int gColor;
        
        
        public Animation gCollideAnim;
        public Point gCollidePos;
        public int gCureBBox;

        public Effect gEffect;
        public boolean gDrawToBack;
 
    
    
    public static final boolean playAnim=true;
    public static final boolean playOnce=true;
    public static final boolean showAnim=true;


    //Effect constants
    public final static int CE_STATE_EMPTY = 0;
    public final static int CE_STATE_FOOD = 1;
    public final static int CE_STATE_COIN = 2;
    public final static int CE_STATE_DISAPEAR = 3;
    public final static int CE_STATE_MOVE = 4;

    //GObject data
    public final static int CE_START_COUNT = 0;
    public final static int CE_CURE_COUNT = 1;
    public final static int CE_CURE_FOOD = 2;

    public final static int CE_DRAW_X = CE_CURE_FOOD + 1;
    public final static int CE_DRAW_Y = CE_DRAW_X + 1;
    //Text offset
    public final static int CE_DELTA_TEXT_X = CE_DRAW_Y + 1;
    public final static int CE_DELTA_TEXT_Y = CE_DELTA_TEXT_X + 1;
    public final static int CE_OFFSET = CE_DELTA_TEXT_Y + 1;

    /**
     * Resolves to 8: draw position at 3 and 4, text offset at 5 and 6, CE_OFFSET at 7.
     */
    public final static int CE_DATA_SIZE = CE_OFFSET + 1;
    
    //FoodPlace constants
    public final static int FOOD_PLACE_BREATH = 0;
    public final static int FOOD_PLACE_JUMP = 1;
    public final static int FOOD_PLACE_RESERVE = 2;
    public final static int FOOD_PLACE_FLY = 3;

    public final static int FOOD_PLACE_EMPTY = 1;
    public final static int FOOD_PLACE_SLEEP = 2;

    public final static int FOOD_PLACE_STATE_BORN = 0;
    public final static int FOOD_PLACE_STATE_IDLE = 1;
    public final static int FOOD_PLACE_STATE_EATING = 2;
    public final static int FOOD_PLACE_STATE_EMPTY = 3;
    public final static int FOOD_PLACE_STATE_END_EAT = 4;
    public final static int FOOD_PLACE_STATE_FALL_OUT = 5;
    public final static int FOOD_PLACE_STATE_END = 6;
    public final static int FOOD_PLACE_STATE_BONUS = 7;
    public final static int FOOD_PLACE_STATE_REMOVE = 8;

    public final static int FOOD_PLACE_EATING_TIME = 8;
    /**
     * Resolves to 9, one step beyond FOOD_PLACE_EATING_TIME at 8.
     */
    public final static int FOOD_PLACE_FULL_EATING_TIME =
            FOOD_PLACE_EATING_TIME + 1;
    public final static int FOOD_PLACE_DRAW_X = 3;
    public final static int FOOD_PLACE_DRAW_Y = FOOD_PLACE_DRAW_X + 1;
    public final static int FOOD_PLACE_BREATH_HEIGHT = 2;
    public final static int FOOD_PLACE_FCOLOR = 0;
    public final static int FOOD_PLACE_HIGHLIGHT = 5;
    public final static int FOOD_PLACE_HIGHLIGHT_DX = FOOD_PLACE_HIGHLIGHT + 1;
    public final static int FOOD_PLACE_HIGHLIGHT_DY = FOOD_PLACE_HIGHLIGHT_DX + 1;
    public final static int FOOD_PLACE_TIME = 39;
    public final static int FOOD_PLACE_POLY_DX = 36;
    public final static int FOOD_PLACE_POLY_DY = FOOD_PLACE_POLY_DX + 1;
    /**
     * Resolves to 38. Slots 39 to 41 hold FOOD_PLACE_TIME, FOOD_PLACE_EFF and FOOD_PLACE_DRAW_IN.
     */
    public final static int FOOD_PLACE_DISTANCE = FOOD_PLACE_POLY_DY + 1;
    public final static int FOOD_PLACE_EFF = 40;
    public final static int FOOD_PLACE_DRAW_IN = FOOD_PLACE_EFF + 1;
    public final static int FOOD_PLACE_BREATH_ANIM = 10;
    public final static int FOOD_PLACE_BREATH_ANIM_END = FOOD_PLACE_BREATH_ANIM + 1;
    public final static int FOOD_PLACE_JUMP_ANIM_END = 11;
    public final static int FOOD_PLACE_JUMP_ANIM = FOOD_PLACE_JUMP_ANIM_END + 1;
    public final static int FOOD_PLACE_ANIM_DX = FOOD_PLACE_JUMP_ANIM + 1;
    public final static int FOOD_PLACE_ANIM_DY = FOOD_PLACE_ANIM_DX + 1;

    public final static int FOOD_PLACE_JUMP_HEIGHT = FOOD_PLACE_ANIM_DY + 1;
    /**
     * Slot 18. The jump-height bounds follow at 19 and 20, then position and draw offsets at 21 to
     * 23.
     */
    public final static int FOOD_PLACE_NEXT_ANIM = 18; //Frame
    //max and min jump height
    public final static int FOOD_PLACE_MAX_JUMP_HEIGHT = FOOD_PLACE_NEXT_ANIM + 1;
    public final static int FOOD_PLACE_MIN_JUMP_HEIGHT =
            FOOD_PLACE_MAX_JUMP_HEIGHT + 1;
    //Some int position
    public final static int FOOD_PLACE_POS = FOOD_PLACE_MIN_JUMP_HEIGHT + 1;
    public final static int FOOD_PLACE_DRAW_DX = FOOD_PLACE_POS + 1;
    public final static int FOOD_PLACE_DRAW_DY = FOOD_PLACE_DRAW_DX + 1;
    
    // Shadow of cure
    public final static int FOOD_PLACE_CURE_X = 16;
    public final static int FOOD_PLACE_CURE_Y = FOOD_PLACE_CURE_X + 1;

    // Next jump time for cure
    public final static int FOOD_PLACE_NEXT_JUMP_TIME = FOOD_PLACE_DRAW_DY + 1;
    public final static int FOOD_PLACE_SHADOW_COEFF =
            FOOD_PLACE_NEXT_JUMP_TIME + 1;
    public final static int FOOD_PLACE_CURE_SHADOW_IMG =
            FOOD_PLACE_SHADOW_COEFF + 1;
    public final static int FOOD_PLACE_CURE_SHADOW_ID =
            FOOD_PLACE_CURE_SHADOW_IMG + 1;
    public final static int FOOD_PLACE_SLEEP_ANIM =
            FOOD_PLACE_CURE_SHADOW_ID + 1;
    public final static int FOOD_PLACE_BIG_FOOD = FOOD_PLACE_SLEEP_ANIM + 1;

    public final static int FOOD_PLACE_FLY_ANIM = 31;
    /**
     * Resolves to 30, between FOOD_PLACE_BIG_FOOD (29) and the fixed FOOD_PLACE_FLY_ANIM (31).
     */
    public final static int FOOD_PLACE_EATING_POINT_COUNT =
            FOOD_PLACE_BIG_FOOD + 1;
    public final static int FOOD_PLACE_FLY_AIM_X =
            FOOD_PLACE_FLY_ANIM + 1;
    public final static int FOOD_PLACE_FLY_AIM_Y = FOOD_PLACE_FLY_AIM_X + 1;
    public final static int FOOD_PLACE_FLY_DX = FOOD_PLACE_FLY_AIM_Y + 1;
    public final static int FOOD_PLACE_FLY_DY = FOOD_PLACE_FLY_DX + 1;
    public final static int FOOD_PLACE_DISAPEAR = 53;
    public final static int FOOD_PLACE_W8_FLUSH = FOOD_PLACE_DISAPEAR + 1;
    public final static int FOOD_PLACE_WITH_BUTTERFLY = FOOD_PLACE_W8_FLUSH + 1;
    public final static int FOOD_PLACE_SHOOT_COUNT = 52;
    public final static int FOOD_PLACE_FREEZE_ANIM_LEN = 51;
    public final static int FOOD_PLACE_FREEZE_DX = 49;
    public final static int FOOD_PLACE_FREEZE_DY = FOOD_PLACE_FREEZE_DX + 1;
    public final static int FOOD_PLACE_FREEZE_PROGRESS = 48;
    public final static int FOOD_PLACE_FREEZE_TIME_COEFF = 47;
    public final static int FOOD_PLACE_FREEZE_TIME = 46;
    public final static int FOOD_PLACE_START_ANGLE = 43;
    public final static int FOOD_PLACE_TYPE = 42;
    public final static int FOOD_PLACE_CURE_ANGLE = 44;
    public final static int FOOD_PLACE_FREEZE_COEFF = 56;
    /**
     * Continues from fixed slot 56, giving 57 here and 58 for FOOD_PLACE_SHADOW_DY.
     */
    public final static int FOOD_PLACE_SHADOW_ANIM_LENGTH =
            FOOD_PLACE_FREEZE_COEFF +
                    1;
    public final static int FOOD_PLACE_SHADOW_DY =
            FOOD_PLACE_SHADOW_ANIM_LENGTH + 1;
    /**
     * Resolves to 59, one past FOOD_PLACE_SHADOW_DY at 58. Food-place slots mix fixed numbers and
     * chains, so check a new index against the fixed ones between 3 and 58 before adding it.
     */
    public final static int FOOD_PLACE_DATA_SIZE = FOOD_PLACE_SHADOW_DY + 1;

    public final static int FOOD_PLACE_ANGLE_VAL = 45; //45 degree
    public final static int FOOD_PLACE_VELOCITY = 250;

    public final static int FOOD_PLACE_START_TIME = 100;
    public final static int FOOD_PLACE_END_TIME = 300;

    // Default bbox ids
    public final static int BUG_ANIM_UP =  4;
    public final static int BUG_ANIM_LEFT = 1;
    public final static int BUG_ANIM_RIGHT = 2;
    public final static int BUG_ANIM_TURN = 3;
    public final static int BUG_ANIM_DOWN = 0;


    /**
     * Directions run clockwise from up, 0 to 3. The BUG_ANIM_* ids above run down, left, right,
     * turn, up, so a direction value cannot be used directly as an animation id.
     */
    public final static int BUG_DIR_UP = 0;
    public final static int BUG_DIR_RIGHT = 1;
    public final static int BUG_DIR_DOWN = 2;
    public final static int BUG_DIR_LEFT = 3;

    public final static int BUG_POS_X = 8;
    public final static int BUG_POS_Y = 9;
    public final static int BUG_BBOX_DU_DX = BUG_POS_Y + 1;
    public final static int BUG_BBOX_DU_DY = BUG_BBOX_DU_DX + 1;
    public final static int BUG_BBOX_LR_DX = BUG_BBOX_DU_DY + 1;
    public final static int BUG_BBOX_LR_DY = BUG_BBOX_LR_DX + 1;
    public final static int BUG_PATH_XS = 0;
    public final static int BUG_PATH_YS = BUG_PATH_XS + 1;
    public final static int BUG_PATH_XE = BUG_PATH_YS + 1;
    public final static int BUG_PATH_YE = BUG_PATH_XE + 1;

    public final static int BUG_STATE_THINKING = 0;
    public final static int BUG_STATE_MOVE = 1;
    public final static int BUG_STATE_DISABLE = 2;
    public final static int BUG_STATE_ROTATE_TO_FOOD = 3;
    public final static int BUG_STATE_FREEZING = 4;
    public final static int BUG_STATE_CANCEL_FREEZING = 5;
    public final static int BUG_STATE_W8_BONUS_END = 6;


    /**
     * Chain continues after BUG_BBOX_LR_DY (13): hit flag at 14 and moving time at 15, then the
     * fixed 16 for BUG_OLD_FREEZENG_COEFF.
     */
    public final static int BUG_HITED = BUG_BBOX_LR_DY + 1;
    public final static int BUG_MOVING_TIME = BUG_HITED + 1;
    public final static int BUG_TIME = 5;

    public final static int BUG_VY = 7;
    public final static int BUG_VX = 6;
    public final static int BUG_DIRECTION = 4;

    public final static int BUG_CENTER_POS_X = 17;
    public final static int BUG_CENTER_POS_Y = BUG_CENTER_POS_X + 1;

    /**
     * Freeze point, box size, position and draw slots run 19 to 24, with press offsets at 25 and
     * 26.
     */
    public final static int BUG_FREEZE_X = BUG_CENTER_POS_Y + 1;
    public final static int BUG_FREEZE_Y = BUG_FREEZE_X + 1;
    public final static int BUG_BOX_W = BUG_FREEZE_Y + 1;
    public final static int BUG_BOX_H = BUG_BOX_W + 1;
    public final static int BUG_POS = BUG_BOX_H + 1;

    public final static int BUG_DRAW = BUG_POS + 1;
    public final static int BUG_BBOX_PRESS_DX = BUG_DRAW + 1;
    public final static int BUG_BBOX_PRESS_DY = BUG_BBOX_PRESS_DX + 1;
    public final static int BUG_OLD_FREEZENG_COEFF = 16;

    /**
     * Resolves to 27. Slots 0 to 26 are all used, from the path at 0 to 3 through
     * BUG_BBOX_PRESS_DY at 26.
     */
    public final static int BUG_DATA_SIZE = BUG_BBOX_PRESS_DY + 1;

    public final static int BUG_THINKING_TIME = 1200;
    
    
    // Time whill be appear on disable bug
    public final static int BUG_DISABLE_TIME = 2500;
    
    
    /**
     * Values 8 and 9 are unassigned; G_CURSOR and G_BONUS_BOX start at 10.
     */
    public final static int G_YUMSTER = 1;
    public final static int G_HOLE = 2;
    public final static int G_FOOD_PLACE = 3;
    public final static int G_MAP_OBJECT = 4;
    public final static int G_CONV_ELEMENT = 5;
    public final static int G_BUG_COLORADO = 6;
    public final static int G_BUTTERFLY = 7;
    public final static int G_CURSOR = 10;
    public final static int G_BONUS_BOX = 11;

    //Yumster equals defines
    //Global Yumster type defines
    public final static int YUM_CLEAN_COLLIDE = 0;
    public final static int YUM_CLEAN_HOLE = 1;
    public final static int YUM_CLEAN_FOOD = 2;

    //Cursor defines
    public final static int CURSOR_YUM_LINK = 1;
    public final static int CURSOR_TAB_COUNT = 0;
    /**
     * Slots are TAB_COUNT 0, YUM_LINK 1 and TIME 2, so size 3 covers them.
     */
    public final static int CURSOR_DATA_SIZE = 3;
    public final static int CURSOR_TIME = 2;
    public final static int CURSOR_VELOCITY = 30;

    //Bonus Box defines
    public final static int BB_STATE_EMPTY = 0;
    public final static int BB_STATE_BONUS = 1;

    public final static int BB_BONUS_COUNT = 0;
    public final static int BB_CENTER_BOX = 1;

    public final static int BB_DOUBLE_BONUS = BB_CENTER_BOX + 1;
    public final static int BB_STOP_BONUS = BB_DOUBLE_BONUS + 1;
    public final static int BB_REVERSE_BONUS = BB_STOP_BONUS + 1;
    public final static int BB_FLUSH_BONUS = BB_REVERSE_BONUS + 1;
    public final static int BB_SPRAY_BONUS = BB_FLUSH_BONUS + 1;
    public final static int BB_ANIM_LENGTH = BB_SPRAY_BONUS + 1;
    public final static int BB_CURE_FRAME = BB_ANIM_LENGTH + 1;
    public final static int BB_DRAW_X = BB_CURE_FRAME + 1;
    public final static int BB_DRAW_Y = BB_DRAW_X + 1;
    public final static int BB_FRAME_WIDTH = BB_DRAW_Y + 1;
    public final static int BB_ANIM_DELAY = BB_FRAME_WIDTH + 1;
    public final static int BB_CURE_DELAY = BB_ANIM_DELAY + 1;

    /**
     * Resolves to 14. Slots 2 to 6 hold one entry per bonus kind, from BB_DOUBLE_BONUS to
     * BB_SPRAY_BONUS.
     */
    public final static int BB_DATA_SIZE = BB_CURE_DELAY + 1;

    //Hole defines
    public final static int HOLE_STATE_WITH_YUM = 0;
    public final static int HOLE_STATE_WITHOUT_YUM = 1;

    public final static int HOLE_BBOX_SIZE = 2;

    //Draw state of the hole depend on cursor state
    public final static int HOLE_DRAW_STATE_UNTARGET = 0; // without animation
    public final static int HOLE_DRAW_STATE_TARGET = 1; // looped animation
    //Hole locla data
    //Draw target state
    public final static int HOLE_DRAW_STATE = 0;

    public final static int HOLE_TARGET_DRAW_X = 1;
    public final static int HOLE_TARGET_DRAW_Y = HOLE_TARGET_DRAW_X + 1;

    /**
     * Resolves to 3: draw state at 0, target draw position at 1 and 2.
     */
    public final static int HOLE_DATA_SIZE = HOLE_TARGET_DRAW_Y + 1;

    //Cursor types
    public final static int CURSOR_STATE_WITH_YUMSTER = 0;
    public final static int CURSOR_STATE_WITHOUT_YUMSTER = 1;
    public final static int CURSOR_STATE_TARGET_YUMSTER = 2;

    public final static int MAP_OBJECT_BBOX_SIZE = 1;

    //Yumster defines
    public final static int YUM_BASE_COLOR_LINK = 18;
    /**
     * Resolves to 19, right after the base colour link at 18.
     */
    public final static int YUM_CURE_COLOR_LINK = YUM_BASE_COLOR_LINK + 1;
    public final static int YUM_TYPE = 0;
    public final static int YUM_TIRED = 2;
    public final static int YUM_FUN = 3;
    public final static int YUM_S_IN_HOLE_TIMER = 4;
    public final static int YUM_S_IN_HOLE_MAX = YUM_S_IN_HOLE_TIMER + 1;
    public final static int YUM_S_IN_HOLE_NEXT = YUM_S_IN_HOLE_MAX + 1;
    public final static int YUM_CURE_COLOR = 1;
    public final static int YUM_LOOK1 = 0;
    public final static int YUM_LOOK2 = YUM_LOOK1 + 1;

    public final static int YUM_IDLE_COUNT = 4;
    
    public final static int YUM_BBOX_SIZE = 1;
    
    /**
     * A sixth of the screen width, converted by Point.intToFP; a 240-pixel width gives 40 before
     * conversion. As a static final built from ScreenCanvas.width, it is computed when this class
     * initializes (unless width is a compile-time constant), so width must be set by then.
     */
    public final static int YUM_LOOK_DISTANCE = Point.intToFP((ScreenCanvas.width/6));
    
    public final static int YUM_STATE_OUTHOLE = 0;
    public final static int YUM_STATE_LOOK = YUM_STATE_OUTHOLE + 1;
    public final static int YUM_STATE_STRETCH = YUM_STATE_LOOK + 1;
    public final static int YUM_STATE_EAT = YUM_STATE_STRETCH + 1;
    public final static int YUM_STATE_GO_TO_HOLE = YUM_STATE_EAT + 1;
    public final static int YUM_STATE_GO_TO_IDLE = YUM_STATE_GO_TO_HOLE + 1;
    public final static int YUM_STATE_GO_TO_LOOK =
            YUM_STATE_GO_TO_IDLE + 1;
    public final static int YUM_STATE_GO_TO_FOOD =
            YUM_STATE_GO_TO_LOOK + 1;
    public final static int YUM_STATE_HIDING = YUM_STATE_GO_TO_FOOD + 1;
    /**
     * States run 0 to 9 in declaration order; YUM_STATE_PUNISH is 9.
     */
    public final static int YUM_STATE_PUNISH = YUM_STATE_HIDING + 1;

    public final static int YUM_HOME_POS_X = 2;
    public final static int YUM_HOME_POS_Y = YUM_HOME_POS_X + 1;
    public final static int YUM_TAIL_DELTA = 2;
    public final static int YUM_ATTENUAT_DELTA = 2;
    public final static int YUM_IDLE_ANIM = 24;
    public final static int YUM_IDLE_ANIM_FLAG = 23;
    public final static int YUM_IDLE_CHANGE_TIME = 4000;
    public final static int YUM_DRAW_IN_HOLE_X = 8;
    public final static int YUM_DRAW_IN_HOLE_Y = YUM_DRAW_IN_HOLE_X + 1;
    public final static int YUM_CURSOR_CURE_POS_X = 10;
    public final static int YUM_CURSOR_CURE_POS_Y = YUM_CURSOR_CURE_POS_X + 1;
    public final static int YUM_CURSOR_LOOK_FLAG = YUM_CURSOR_CURE_POS_Y + 1;

    //Eyes position and offset
    public final static int YUM_EYES_POS_X = YUM_CURSOR_LOOK_FLAG + 1;
    public final static int YUM_EYES_POS_Y = YUM_EYES_POS_X + 1;
    public final static int YUM_EYES_DELTA_X = 16;
    public final static int YUM_EYES_DELTA_Y = YUM_EYES_DELTA_X + 1;
    public final static int YUM_GLUP_V = 20;
    public final static int YUM_DRAW_DELTA_X = YUM_GLUP_V + 1;
    public final static int YUM_DRAW_DELTA_Y = YUM_DRAW_DELTA_X + 1;
    public final static int YUM_CURSOR_PRE_POS_X = 28;
    public final static int YUM_CURSOR_PRE_POS_Y = YUM_CURSOR_PRE_POS_X + 1;
    public final static int YUM_BODY_IMG = 43;
    public final static int YUM_CURSOR_STATE = 47;

    public final static int YUM_HEAD_FRAME = 48;

    public final static int YUM_LOOK_ANIM_LENGTH = 20;
    /**
     * Resolves to 49, after YUM_HEAD_FRAME at 48; YUM_HEAD_ANIM_LENGTH is fixed at 51.
     */
    public final static int YUM_HEAD_EAT_ANIM = YUM_HEAD_FRAME + 1;
    public final static int YUM_HEAD_ANIM_LENGTH = 51;

    /**
     * Resolves to 52, then 53 for YUM_HIDING_DT and 54 for YUM_DRAW_TAIL; the fixed
     * YUM_BOTTOM_WALL_X follows at 55.
     */
    public final static int YUM_PRE_ROT_ANGLE = YUM_HEAD_ANIM_LENGTH + 1;
    public final static int YUM_HIDING_DT = YUM_PRE_ROT_ANGLE + 1;

    public final static int YUM_DRAW_TAIL = YUM_HIDING_DT + 1;
    public final static int YUM_EAT_HEAD_POS_X = 57;
    public final static int YUM_EAT_HEAD_POS_Y = YUM_EAT_HEAD_POS_X + 1;
    public final static int YUM_EAT_HEAD_PRE_POS_X = 63;

    public final static int YUM_EAT_HEAD_PRE_POS_Y =
            YUM_EAT_HEAD_PRE_POS_X + 1;
    public final static int YUM_END_EAT = 62;
    public final static int YUM_GO_TO_FOOD_DX = 60;
    public final static int YUM_GO_TO_FOOD_DY = YUM_GO_TO_FOOD_DX + 1;
    public final static int YUM_FOOD_POINT = 59;
    public final static int YUM_BOTTOM_WALL_X = 55;
    public final static int YUM_BOTTOM_WALL_Y = YUM_BOTTOM_WALL_X + 1;
    public final static int YUM_DANCE_ANIM_TIME = 65;
    public final static int YUM_TAIL_WIDTH = 66;
    public final static int YUM_TEXT_DATA = 76;
    public final static int YUM_POLY_WORM = 30;
    public final static int YUM_POS_IN_CORE_DATA = 7;

    public final static int YUM_SPLINE_TAIL_ANGLE = 31;
    public final static int YUM_SPLINE_HEAD_ANGLE = YUM_SPLINE_TAIL_ANGLE + 1;
    public final static int YUM_SPLINE_HOME_DELTA_X = YUM_SPLINE_HEAD_ANGLE +
            1;
    public final static int YUM_SPLINE_HOME_DELTA_Y = YUM_SPLINE_HOME_DELTA_X +
            1;
    /**
     * Spline chain from 31 puts length at 35, attenuation at 36 and wall angle at 37. The head and
     * tail coefficients continue it at 38 and 39.
     */
    public final static int YUM_SPLINE_LENGTH = YUM_SPLINE_HOME_DELTA_Y + 1;
    public final static int YUM_SPLINE_ATTENUAT = YUM_SPLINE_LENGTH + 1;
    public final static int YUM_SPLINE_ANGLE_WALL = YUM_SPLINE_ATTENUAT + 1;

    public final static int YUM_LOOK_CURSOR_FRAME_COEFF = 50;
    public final static int YUM_LOOK_CURSOR_TIME = 6000;
    public final static int YUM_LOOK_CURSOR_FRAME = 15;
    public final static int YUM_SPLINE_HEAD_COEFF = YUM_SPLINE_ANGLE_WALL +
            1;
    public final static int YUM_SPLINE_TAIL_COEFF =
            YUM_SPLINE_HEAD_COEFF + 1;

    // Moving box part splines
    // For top and bottom part of moving box angle to wall
    public final static int YUM_MIN_DELTA_WIDTH = 41;
    public final static int YUM_MAX_DELTA_WIDTH = YUM_MIN_DELTA_WIDTH +
            1;
    public final static int YUM_SPLINE_MIN_LENGTH = 40;

    public final static int YUM_WAIT_FLAG = 45;
    public final static int YUM_TARGET_FLAG = YUM_WAIT_FLAG + 1;
    public final static int YUM_CURSOR_WALL = 44;
    // Same as upper, byt only max. Max and min needed for make magnet effect
    public final static int YUM_MAX_WIDTH = 26;    
    public final static int YUM_MIN_WIDTH = YUM_MAX_WIDTH +1;    
    public final static int YUM_CURE_WIDTH = 25;    
    public final static int YUM_MAX_TAIL_LENGTH = 3;    
    public final static int YUM_CHECK_COMBO_POINT = 67;    
    public final static int YUM_COMBO_WIDTH = YUM_CHECK_COMBO_POINT + 1;    
    public final static int YUM_DANCE_TIME = 16000;
    /**
     * YUM_MOVE resolves to 69, followed by time 70, wait time 71, punished 72, press check 73 and
     * stretch coefficient 74.
     */
    public final static int YUM_MOVE = YUM_COMBO_WIDTH +  1;   
    public final static int YUM_TIME = YUM_MOVE + 1;
    public final static int YUM_WAIT_TIME = YUM_TIME + 1;
    public final static int YUM_PUNISHED = YUM_WAIT_TIME + 1;
    public final static int YUM_PRESS_CHECK_POS_Y = YUM_PUNISHED + 1;
    public final static int YUM_STRETCH_COEFF = YUM_PRESS_CHECK_POS_Y + 1;
    public final static int YUM_SPLINE_PRE_TAIL_ANGLE = YUM_STRETCH_COEFF + 1;
    /**
     * YUM_TEXT_DATA is fixed at 76, and the chain from YUM_CHECK_COMBO_POINT (67) ends at 75 with
     * YUM_SPLINE_PRE_TAIL_ANGLE. A slot inserted into that chain would land on 76.
     */
    public final static int YUM_LAST_STRETCH_X = YUM_TEXT_DATA + 1;
    public final static int YUM_LAST_STRETCH_Y = YUM_LAST_STRETCH_X + 1;
    public final static int YUM_SEX = YUM_LAST_STRETCH_Y + 1;

    //Ability data
    public final static int YUM_ABILITY_TIME = YUM_SEX + 1;
    public final static int YUM_ABILITY_BYTE = YUM_ABILITY_TIME + 1;
    public final static int YUM_ABILITY_PENALTY = YUM_ABILITY_BYTE + 1;
    public final static int YUM_ABILITY_START = YUM_ABILITY_PENALTY + 1;
    public final static int YUM_ABILITY_ACTIVE = YUM_ABILITY_START + 1;
    public final static int YUM_ABILITY_PROGRESS = YUM_ABILITY_ACTIVE + 1;
    public final static int YUM_ABILITY_FULL_TIME = YUM_ABILITY_PROGRESS + 1;
    public final static int YUM_ABILITY_COLOR = YUM_ABILITY_FULL_TIME + 1;

    /**
     * Slots 88 to 97, ending at YUM_BENDY_ADD_FOOD.
     */
    public final static int YUM_BENDY_LAST_FOOD = YUM_ABILITY_COLOR + 1;
    public final static int YUM_BENDY_NEED_REMOVE = YUM_BENDY_LAST_FOOD + 1;
    public final static int YUM_BENDY_DELETED = YUM_BENDY_NEED_REMOVE + 1;
    public final static int YUM_HAS_HOLE_COLLIDE = YUM_BENDY_DELETED + 1;
    public final static int YUM_GLUP_COUNT = YUM_HAS_HOLE_COLLIDE + 1;
    public final static int YUM_BODY_POS = YUM_GLUP_COUNT + 1;
    public final static int YUM_HEAD_DX = YUM_BODY_POS + 1;
    public final static int YUM_HEAD_DY = YUM_HEAD_DX + 1;
    public final static int YUM_CURSOR_PROCESS_FLAG = YUM_HEAD_DY + 1;
    public final static int YUM_BENDY_ADD_FOOD = YUM_CURSOR_PROCESS_FLAG + 1;

    /**
     * Resolves to 98, one past YUM_BENDY_ADD_FOOD at 97.
     */
    public final static int YUM_DATA_SIZE = YUM_BENDY_ADD_FOOD + 1;

    //Animation time after on this time will be sitting animation
    public final static int BF_FREE_FLYING_TIME = 3000;
    public final static int BF_SITTING_TIME = 8000;
    //Butterfly States
    //Flying animation. 
    public final static int BF_STATE_FREE_FLYING = 0;
    //Go to the food
    public final static int BF_STATE_FLY_TO_FOOD = BF_STATE_FREE_FLYING + 1;
    //Sitting on the food
    public final static int BF_STATE_SITTING = BF_STATE_FLY_TO_FOOD + 1;
    //disable
    public final static int BF_STATE_DISABLE = BF_STATE_SITTING + 1;

    //Butterfly data    
    public final static int BF_PATH_XS = 0;
    public final static int BF_PATH_YS = BF_PATH_XS + 1;
    public final static int BF_PATH_XE = BF_PATH_YS + 1;
    public final static int BF_PATH_YE = BF_PATH_XE + 1;
    //Velocity per gs, no need much presition so I 
    //shall give integer presition
    public final static int BF_VELOCITY = BF_PATH_YE + 1;
    public final static int BF_ROTATE_COEFF = 11;
    public final static int BF_TIME = 7;
    /**
     * Same slot 4 as BF_VELOCITY, so a write through either name changes the value read through
     * the other.
     */
    public final static int BF_VX = BF_VELOCITY;
    public final static int BF_VY = BF_VX + 1;
    public final static int BF_ANGLE = BF_VY + 1;

    public final static int BF_X = 8;
    public final static int BF_Y = BF_X + 1;
    public final static int BF_DY = BF_Y + 3;

    public final static int BF_ROTATE_INC = BF_Y + 4;
    /**
     * BF_Y + 1 resolves to 10, next to the fixed BF_ROTATE_COEFF at 11. BF_DY at 12 and
     * BF_ROTATE_INC at 13 skip past it.
     */
    public final static int BF_ANIM_LENGTH = BF_Y + 1;

    /**
     * Resolves to 14. Slots run 0 to 13, with BF_ROTATE_INC at 13 the highest.
     */
    public final static int BF_DATA_SIZE = BF_ROTATE_INC + 1;
    /**
     * Int forms of true and false, so flags fit in the int slots of gData.
     */
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    
    
    public static final int FREEZE_FULL_MOVING_TIME = 5000;
    
    public static final int YUM_UNI_COLOR = -1;
    
    /**
     * A quarter of the screen width minus 20: 240 gives 40 and 176 gives 24. Widths under 80 make
     * it negative. It has the same initialization timing as YUM_LOOK_DISTANCE.
     */
    public final static int YUM_DIV_CONST = (ScreenCanvas.width >> 2) - 20;
    /**
     * An eighth of Point.PI, truncated by integer division.
     */
    public final static int YUM_BOTTOM_AMPLITUDE = Point.PI / 8;

    private static boolean miner_just_activated = false;
    
}
