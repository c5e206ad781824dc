/*
 * Game object whose behaviour is chosen by the integer gType, fixed in the constructor from the
 * animation id and sub type. init, draw and process dispatch on gType to families of methods:
 * yumsters (type 1), holes (2), food places (3), map objects (4), task elements (5), bugs (6),
 * butterflies (7), the cursor (10) and the bonus table (11). Each object keeps its per-type state
 * in the int array gData at fixed indices, and its collision shapes in gBBoxData, copied from the
 * static tables that readBBox must load before any init. Objects reach each other through gLinkObj
 * and through Core's shared arrays and lists, indexed by a yumster's gData[7] or a food place's
 * gData[21], and they register with PhysicalEngine's hash for collision queries. The order is
 * constructor, init, then process and per-layer draw each frame; state changes go through the
 * *_set_state methods.
 */
package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.ScreenCanvas;
import java.io.DataInputStream;
import java.io.IOException;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Font;

/**
 * Game object base class
 */

public class GObject implements Const {
    
    /**
     * Running id source. The constructor copies it into gUniqId and then adds 10, so the first
     * three objects built get 0, 10 and 20. Lists and links compare objects by these ids, so the
     * ids stay distinct only while the counter keeps growing.
     */
    public static int uniqIdInter;
    /**
     * Per bounding-box frame, the int id of each shape in that frame. copyBBox searches this row
     * when a caller asks for shapes by id, and readBBox sizes each row to the frame's shape count.
     */
    public static int[][] gBBoxId = null;
    /**
     * Per frame, the byte name read first for that frame in the .dat resource. copyBBox picks the
     * frame whose name equals the id given to setBBox and falls back to frame 0 when none matches.
     */
    public static int[] gBBoxName = null;
    /**
     * Raw shape values indexed [frame][shape][value], read as shorts in x,y pairs, so a shape of n
     * values holds n/2 points. copyBBox treats a four-value shape (two points) as a round and any
     * longer one as a polygon.
     */
    public static short[][][] gBBox = null;
    
    //Bounding box types
    public final static int G_BBOX_POINT = 0;
    /**
     * copyBBox writes these codes into gBBoxTypeData: 1 for polygon shapes and 2 for two-point
     * round shapes.
     */
    public final static int G_BBOX_POLY = 1;
    public final static int G_BBOX_ROUND = 2;
    
    /**
     * One type code per entry of gBBoxData, filled by copyBBox alongside the points. setBBox
     * allocates both arrays together, so their lengths always match.
     */
    public byte[] gBBoxTypeData;
    /**
     * This object's own copy of its shapes, one Point array per shape. Most types translate them
     * to world coordinates when copied and later shift them with Point.movePoly by position
     * deltas. Because those shifts are relative, one extra or missing move leaves the shapes
     * offset from the sprite.
     */
    public Point[][] gBBoxData;
    public int gBBoxType = G_BBOX_POINT; //Point,Poly,Round
    /**
     * Identity used whenever lists, links and collision code compare two objects; taken from
     * uniqIdInter at construction.
     */
    public int gUniqId;
    
    /**
     * Per-type state addressed by fixed indices. init allocates 3 ints for holes and the cursor, 1
     * for map objects, 59 for food places, 8 for task elements, 14 for the bonus table and
     * butterflies, and 27 for bugs. Yumsters get 98 from g_yum_set_ability, which therefore must
     * run before their init.
     */
    public int gData[];
    
    
    //for collide  optimization 
    public boolean collide;
    
    
    //Global type
    public int gType;
    
    /**
     * Current state of the type's state machine; its meaning depends on gType. It is changed
     * through the matching *_set_state method, which also sets up animations and list membership
     * for the new state.
     */
    public int gState;
    
    /**
     * Stamp for collision passes. A pass raises the owner's marker and copies it onto each object
     * it touches. Afterwards any listed object whose marker differs was not touched in this pass
     * and is dropped, as g_yum_clean_collide and g_bug_collide do.
     */
    public int gCollideMarker;
    
    //state machine
        //changed animation    
        public boolean anim;
        /**
         * When true, drawCollide draws gCollideAnim at gCollidePos; setBoomAnim is the only method
         * here that changes it.
         */
        public boolean gShowCAnim;    
    //animation state   
        public Animation gAnim;
        /**
         * Animation id passed to the constructor, which also uses it to pick gType. Food places
         * later replace it with the food's or the bonus's animation id; the cursor, holes and map
         * objects draw frame 0 of it.
         */
        public int gAnimId;
    //link object for the linked object,
        public GObject gLinkObj;
    //sub type    
        public int gBType;

    //position in the word
        public int gPosX;
        /**
         * Position in pixels for most types. Task elements keep theirs in 10-bit fixed point, and
         * their draw code shifts by 10. Bugs, and butterflies while wandering, derive these values
         * from fixed-point copies in gData[8] and gData[9].
         */
        public int gPosY;
    //size to sort in z-index
        public int gSizeX;
        /**
         * Size in pixels; centres are computed as position plus half size, so a 40x40 hole at
         * (100,200) has its centre at (120,220). Butterflies overwrite these with half their frame
         * size and use them as a touch box.
         */
        public int gSizeY;
        
    //some info for the target option
        public Animation gTargetAnim;
    //some info for the abiliti option
        public Animation gAbilityAnimation;
        /**
         * Second animation drawn with gAnim or over it: the colour layer for yumsters, the
         * highlight for food places and the side animation for bugs of sub type 2.
         */
        public Animation gAddAnim;
        
        /**
         * Colour index from the constructor. Yumsters compare it with their gData[1] to detect a
         * pending colour change.
         */
        public int gColor;
        
        
        /**
         * Collision animation drawn by drawCollide; the constructor builds it with id 1025 and
         * setBoomAnim restarts it.
         */
        public Animation gCollideAnim;
        /**
         * Last collision point written by the Point collision helpers; it is also passed as the
         * scratch output point for later tests.
         */
        public Point gCollidePos;
        /**
         * Index into gBBoxData of the shape used for drawing and collision. Food places set it to
         * twice the food kind, bugs switch between 0 and 1 with their direction, and the other
         * types keep 0.
         */
        public int gCureBBox;

        /**
         * Per-object effect, configured through Core.emSetEffect and run with startEffect,
         * updateEffect and drawEffect.
         */
        public Effect gEffect;
        /**
         * True while the object is painted into the shared back buffer instead of on every frame.
         * Holes and map objects set it directly. The other types call Core.bbAddToBack or
         * Core.bbDelFromBack as they stop or start changing, and check this flag first to avoid
         * repeated calls.
         */
        public boolean gDrawToBack;
 
    
    
    public static final boolean playAnim=true;
    public static final boolean playOnce=true;
    public static final boolean showAnim=true;


    //Effect constants
    public final static int CE_STATE_EMPTY = 0;
    /**
     * State values for task elements, as read by g_ce_draw: 1 shows the food icon, 2 the coin and
     * 3 the vanishing animation, while 0 draws nothing.
     */
    public final static int CE_STATE_FOOD = 1;
    public final static int CE_STATE_COIN = 2;
    public final static int CE_STATE_DISAPEAR = 3;
    public final static int CE_STATE_MOVE = 4;

    //GObject data
    public final static int CE_START_COUNT = 0;
    public final static int CE_CURE_COUNT = 1;
    public final static int CE_CURE_FOOD = 2;

    /**
     * The CE_ indices chain by one: CE_DRAW_X is 3, CE_DRAW_Y 4, CE_DELTA_TEXT_X 5,
     * CE_DELTA_TEXT_Y 6 and CE_OFFSET 7, so CE_DATA_SIZE is 8, the length g_ce_init allocates.
     * g_ce_set_xy fills indices 3 to 6 with the icon and text offsets.
     */
    public final static int CE_DRAW_X = CE_CURE_FOOD + 1;
    public final static int CE_DRAW_Y = CE_DRAW_X + 1;
    //Text offset
    public final static int CE_DELTA_TEXT_X = CE_DRAW_Y + 1;
    public final static int CE_DELTA_TEXT_Y = CE_DELTA_TEXT_X + 1;
    public final static int CE_OFFSET = CE_DELTA_TEXT_Y + 1;

    public final static int CE_DATA_SIZE = CE_OFFSET + 1;
    
    //FoodPlace constants
    public final static int FOOD_PLACE_BREATH = 0;
    public final static int FOOD_PLACE_JUMP = 1;
    public final static int FOOD_PLACE_RESERVE = 2;
    public final static int FOOD_PLACE_FLY = 3;

    /**
     * gData index 1 of a food place is its empty flag. g_food_place_empty returns true when it
     * holds 1, and g_food_place_set_food stores 0 there when a food is placed.
     */
    public final static int FOOD_PLACE_EMPTY = 1;
    public final static int FOOD_PLACE_SLEEP = 2;

    /**
     * Food place states 0 to 8, as switched on in g_food_place_set_state; 3 is the starting state
     * set by g_food_place_init.
     */
    public final static int FOOD_PLACE_STATE_BORN = 0;
    public final static int FOOD_PLACE_STATE_IDLE = 1;
    public final static int FOOD_PLACE_STATE_EATING = 2;
    public final static int FOOD_PLACE_STATE_EMPTY = 3;
    public final static int FOOD_PLACE_STATE_END_EAT = 4;
    public final static int FOOD_PLACE_STATE_FALL_OUT = 5;
    public final static int FOOD_PLACE_STATE_END = 6;
    public final static int FOOD_PLACE_STATE_BONUS = 7;
    public final static int FOOD_PLACE_STATE_REMOVE = 8;

    /**
     * Index 9 holds the remaining eating amount. g_food_place_set_food sets it to 3100 per eating
     * point: 21700 for the 7 points of a small food and 77500 for the 25 points of a big one.
     */
    public final static int FOOD_PLACE_EATING_TIME = 8;
    public final static int FOOD_PLACE_FULL_EATING_TIME =
            FOOD_PLACE_EATING_TIME + 1;
    public final static int FOOD_PLACE_DRAW_X = 3;
    public final static int FOOD_PLACE_DRAW_Y = FOOD_PLACE_DRAW_X + 1;
    public final static int FOOD_PLACE_BREATH_HEIGHT = 2;
    public final static int FOOD_PLACE_FCOLOR = 0;
    public final static int FOOD_PLACE_HIGHLIGHT = 5;
    public final static int FOOD_PLACE_HIGHLIGHT_DX = FOOD_PLACE_HIGHLIGHT + 1;
    public final static int FOOD_PLACE_HIGHLIGHT_DY = FOOD_PLACE_HIGHLIGHT_DX + 1;
    /**
     * Index 39 is the food place's general timer, used by the idle, fall-out and fly code and
     * reset when each of those phases starts.
     */
    public final static int FOOD_PLACE_TIME = 39;
    public final static int FOOD_PLACE_POLY_DX = 36;
    public final static int FOOD_PLACE_POLY_DY = FOOD_PLACE_POLY_DX + 1;
    public final static int FOOD_PLACE_DISTANCE = FOOD_PLACE_POLY_DY + 1;
    public final static int FOOD_PLACE_EFF = 40;
    public final static int FOOD_PLACE_DRAW_IN = FOOD_PLACE_EFF + 1;
    public final static int FOOD_PLACE_BREATH_ANIM = 10;
    public final static int FOOD_PLACE_BREATH_ANIM_END = FOOD_PLACE_BREATH_ANIM + 1;
    public final static int FOOD_PLACE_JUMP_ANIM_END = 11;
    public final static int FOOD_PLACE_JUMP_ANIM = FOOD_PLACE_JUMP_ANIM_END + 1;
    public final static int FOOD_PLACE_ANIM_DX = FOOD_PLACE_JUMP_ANIM + 1;
    public final static int FOOD_PLACE_ANIM_DY = FOOD_PLACE_ANIM_DX + 1;

    /**
     * The chain gives JUMP_ANIM_END 11, JUMP_ANIM 12, ANIM_DX 13, ANIM_DY 14 and JUMP_HEIGHT 15.
     * Index 15 is where g_food_place_set_anim stores a random jump height between the values at
     * indices 20 and 19.
     */
    public final static int FOOD_PLACE_JUMP_HEIGHT = FOOD_PLACE_ANIM_DY + 1;
    public final static int FOOD_PLACE_NEXT_ANIM = 18; //Frame
    //max and min jump height
    public final static int FOOD_PLACE_MAX_JUMP_HEIGHT = FOOD_PLACE_NEXT_ANIM + 1;
    public final static int FOOD_PLACE_MIN_JUMP_HEIGHT =
            FOOD_PLACE_MAX_JUMP_HEIGHT + 1;
    //Some int position
    public final static int FOOD_PLACE_POS = FOOD_PLACE_MIN_JUMP_HEIGHT + 1;
    /**
     * With MAX at 19 and MIN at 20, POS is 21: the slot returned by Core.getARGBDataPos that
     * indexes Core's shared per-food tables. DRAW_DX and DRAW_DY are 22 and 23, the half width and
     * half height subtracted from the draw point.
     */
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

    /**
     * Index 31 is the flying flag. 32 and 33 hold the fly or fall target, and 34 and 35 the
     * direction that updateMove reads.
     */
    public final static int FOOD_PLACE_FLY_ANIM = 31;
    public final static int FOOD_PLACE_EATING_POINT_COUNT =
            FOOD_PLACE_BIG_FOOD + 1;
    public final static int FOOD_PLACE_FLY_AIM_X =
            FOOD_PLACE_FLY_ANIM + 1;
    public final static int FOOD_PLACE_FLY_AIM_Y = FOOD_PLACE_FLY_AIM_X + 1;
    public final static int FOOD_PLACE_FLY_DX = FOOD_PLACE_FLY_AIM_Y + 1;
    public final static int FOOD_PLACE_FLY_DY = FOOD_PLACE_FLY_DX + 1;
    /**
     * Index 53 flags a one-shot move animation drawn on layer 0, and 54 a pending flush removal.
     * 55 marks a butterfly sitting on the food, which makes yumster collision ignore the place
     * unless the yumster's ability is active.
     */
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
    /**
     * Index 56 scales how fast freeze time accumulates; it starts at 1, and a bug linked to the
     * food sets it to Core.gvFreezeTime / 5000 for a while. The chain ends with 57 and 58, so
     * FOOD_PLACE_DATA_SIZE is 59, the length allocated in g_food_place_init.
     */
    public final static int FOOD_PLACE_FREEZE_COEFF = 56;
    public final static int FOOD_PLACE_SHADOW_ANIM_LENGTH =
            FOOD_PLACE_FREEZE_COEFF +
                    1;
    public final static int FOOD_PLACE_SHADOW_DY =
            FOOD_PLACE_SHADOW_ANIM_LENGTH + 1;
    public final static int FOOD_PLACE_DATA_SIZE = FOOD_PLACE_SHADOW_DY + 1;

    /**
     * Index 45 holds 0 or 360, added to the target angle when the fall-out turn is interpolated.
     * g_food_place_set_fall_out picks 0 when the start lies right of the target and 360 otherwise.
     */
    public final static int FOOD_PLACE_ANGLE_VAL = 45; //45 degree
    /**
     * This 250, and the 100 and 300 below, match the literals used by g_food_place_state_fall_out:
     * the speed factor and the bounds, in milliseconds, of its turning phase.
     */
    public final static int FOOD_PLACE_VELOCITY = 250;

    public final static int FOOD_PLACE_START_TIME = 100;
    public final static int FOOD_PLACE_END_TIME = 300;

    // Default bbox ids
    public final static int BUG_ANIM_UP =  4;
    /**
     * Animation id offsets per direction, matching g_bug_set_direction: direction 0 uses
     * gAnimId+4, 1 uses +2, 2 uses +0 and 3 uses +1, and g_bug_set_rotate plays the turn animation
     * at +3.
     */
    public final static int BUG_ANIM_LEFT = 1;
    public final static int BUG_ANIM_RIGHT = 2;
    public final static int BUG_ANIM_TURN = 3;
    public final static int BUG_ANIM_DOWN = 0;


    /**
     * Direction codes stored in bug gData[4]. Adding 2 modulo 4 gives the opposite direction, as
     * the step-back path in g_bug_set_state does.
     */
    public final static int BUG_DIR_UP = 0;
    public final static int BUG_DIR_RIGHT = 1;
    public final static int BUG_DIR_DOWN = 2;
    public final static int BUG_DIR_LEFT = 3;

    /**
     * Bug index chain: 8 and 9 hold the fixed-point position, 10 to 13 the offsets of shapes 0 and
     * 1, 14 the hit flag and 15 the food search timer. It then runs from 17 to 26, so
     * BUG_DATA_SIZE is 27, the length g_bug_init allocates.
     */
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


    public final static int BUG_HITED = BUG_BBOX_LR_DY + 1;
    public final static int BUG_MOVING_TIME = BUG_HITED + 1;
    /**
     * Index 5 is the bug's state timer. It rises by 40 on each process call and most state changes
     * reset it. The 1200 and 2500 below match the thinking and disabled waits in g_bug_process.
     */
    public final static int BUG_TIME = 5;

    public final static int BUG_VY = 7;
    public final static int BUG_VX = 6;
    public final static int BUG_DIRECTION = 4;

    public final static int BUG_CENTER_POS_X = 17;
    public final static int BUG_CENTER_POS_Y = BUG_CENTER_POS_X + 1;

    public final static int BUG_FREEZE_X = BUG_CENTER_POS_Y + 1;
    public final static int BUG_FREEZE_Y = BUG_FREEZE_X + 1;
    public final static int BUG_BOX_W = BUG_FREEZE_Y + 1;
    public final static int BUG_BOX_H = BUG_BOX_W + 1;
    public final static int BUG_POS = BUG_BOX_H + 1;

    public final static int BUG_DRAW = BUG_POS + 1;
    public final static int BUG_BBOX_PRESS_DX = BUG_DRAW + 1;
    public final static int BUG_BBOX_PRESS_DY = BUG_BBOX_PRESS_DX + 1;
    /**
     * Index 16 saves the food's freeze rate (its gData[56]) while a bug is linked to it, and bug
     * state 5 puts it back.
     */
    public final static int BUG_OLD_FREEZENG_COEFF = 16;

    public final static int BUG_DATA_SIZE = BUG_BBOX_PRESS_DY + 1;

    public final static int BUG_THINKING_TIME = 1200;
    
    
    // Time whill be appear on disable bug
    public final static int BUG_DISABLE_TIME = 2500;
    
    
    /**
     * gType values. The constructor assigns them as literals, and init, draw and process switch on
     * them.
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
    /**
     * Cursor gData: index 2 grows by 40 per process call while a direction key is held with a
     * yumster selected, and it sets the step size. CURSOR_DATA_SIZE 3 matches g_cursor_init.
     */
    public final static int CURSOR_TAB_COUNT = 0;
    public final static int CURSOR_DATA_SIZE = 3;
    public final static int CURSOR_TIME = 2;
    public final static int CURSOR_VELOCITY = 30;

    //Bonus Box defines
    public final static int BB_STATE_EMPTY = 0;
    public final static int BB_STATE_BONUS = 1;

    /**
     * Bonus table gData: 0 is the number of bonuses shown, and 2 to 6 are one slot per bonus kind
     * holding its animation id or -1. Then 7 is the frame count, 8 the current frame, 9 and 10 the
     * draw position, 11 the frame width, 12 the frame delay and 13 the delay counter, 14 ints in
     * all.
     */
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

    public final static int BB_DATA_SIZE = BB_CURE_DELAY + 1;

    //Hole defines
    public final static int HOLE_STATE_WITH_YUM = 0;
    public final static int HOLE_STATE_WITHOUT_YUM = 1;

    /**
     * Holes are built from bounding-box frame 8, for which setBBox allocates two shapes;
     * g_hole_recalc_pos moves both.
     */
    public final static int HOLE_BBOX_SIZE = 2;

    //Draw state of the hole depend on cursor state
    public final static int HOLE_DRAW_STATE_UNTARGET = 0; // without animation
    public final static int HOLE_DRAW_STATE_TARGET = 1; // looped animation
    //Hole locla data
    //Draw target state
    public final static int HOLE_DRAW_STATE = 0;

    public final static int HOLE_TARGET_DRAW_X = 1;
    public final static int HOLE_TARGET_DRAW_Y = HOLE_TARGET_DRAW_X + 1;

    public final static int HOLE_DATA_SIZE = HOLE_TARGET_DRAW_Y + 1;

    //Cursor types
    public final static int CURSOR_STATE_WITH_YUMSTER = 0;
    public final static int CURSOR_STATE_WITHOUT_YUMSTER = 1;
    public final static int CURSOR_STATE_TARGET_YUMSTER = 2;

    public final static int MAP_OBJECT_BBOX_SIZE = 1;

    //Yumster defines
    public final static int YUM_BASE_COLOR_LINK = 18;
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
     * A sixth of the screen width passed through Point.intToFP. g_yum_state_idle compares the
     * cursor's offsets from the head against it before starting the look animation.
     */
    public final static int YUM_LOOK_DISTANCE = Point.intToFP((ScreenCanvas.width/6));
    
    /**
     * Yumster states 0 to 9, in the order g_yum_set_state and g_yum_process switch on. State 6
     * never persists, because its setup sets gState back to 1.
     */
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
    public final static int YUM_HEAD_EAT_ANIM = YUM_HEAD_FRAME + 1;
    public final static int YUM_HEAD_ANIM_LENGTH = 51;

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
    public final static int YUM_MOVE = YUM_COMBO_WIDTH +  1;   
    public final static int YUM_TIME = YUM_MOVE + 1;
    public final static int YUM_WAIT_TIME = YUM_TIME + 1;
    public final static int YUM_PUNISHED = YUM_WAIT_TIME + 1;
    public final static int YUM_PRESS_CHECK_POS_Y = YUM_PUNISHED + 1;
    public final static int YUM_STRETCH_COEFF = YUM_PRESS_CHECK_POS_Y + 1;
    public final static int YUM_SPLINE_PRE_TAIL_ANGLE = YUM_STRETCH_COEFF + 1;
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
     * The yumster chain runs from 67 through 97, so YUM_DATA_SIZE is 98, the length
     * g_yum_set_ability allocates. For example, 84 is the ability-active flag, 85 its progress out
     * of 1024 and 92 the count of glups in flight.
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
    /**
     * Butterfly gData: 0 to 3 hold the path start and end, 4 and 5 the direction, 6 the heading
     * angle, 7 the timer and 8 and 9 the position. Then 10 is the rotation frame count, 11 the
     * degrees per frame, 12 the sitting height above the food and 13 the remaining turn steps, 14
     * ints in all.
     */
    public final static int BF_ROTATE_COEFF = 11;
    public final static int BF_TIME = 7;
    public final static int BF_VX = BF_VELOCITY;
    public final static int BF_VY = BF_VX + 1;
    public final static int BF_ANGLE = BF_VY + 1;

    public final static int BF_X = 8;
    public final static int BF_Y = BF_X + 1;
    public final static int BF_DY = BF_Y + 3;

    public final static int BF_ROTATE_INC = BF_Y + 4;
    public final static int BF_ANIM_LENGTH = BF_Y + 1;

    public final static int BF_DATA_SIZE = BF_ROTATE_INC + 1;
    public static final int TRUE = 1;
    public static final int FALSE = 0;
    
    
    public static final int FREEZE_FULL_MOVING_TIME = 5000;
    
    public static final int YUM_UNI_COLOR = -1;
    
    /**
     * Divisor for body thinning in g_yum_split_size: a quarter of the screen width minus 20, so 40
     * on a 240-pixel-wide screen.
     */
    public final static int YUM_DIV_CONST = (ScreenCanvas.width >> 2) - 20;
    /**
     * Eighth of Point.PI, kept with the other yumster wave constants.
     */
    public final static int YUM_BOTTOM_AMPLITUDE = Point.PI / 8;

    /**
     * Shared by every object. g_yum_set_state case 4 sets it when ability type 36864 has just been
     * activated, and case 8 reads it to skip sound 28 on that return.
     */
    private static boolean miner_just_activated = false;

	
	public GObject(int id, int x, int y, int w, int h, int color, int subType) {
		// With id -1 only subType 5 or 11 gives a type; any other value leaves gType at 0, which
		// init, draw and process ignore.
		if (id == -1) {
            switch (subType) {
            case 5:
            	gType = 5;
            	break;
            case 11:
            	gType = 11;
            	break;
            }
        }
        else {
            // With a real id and sub type -1, the id alone decides: 37888 gives type 1, 1034 gives
            // type 10, and any other id gives a food place (type 3).
            if (subType == -1) {
                if (id == 37888) {
                	gType = 1;
                }
                else {
                	if (id == 1034) {
                    	gType = 10;
                    }
                    else {
                    	gType = 3;
                    }
                }
            }
            else {
                // Otherwise the sub type decides: 2 and 4 give type 6, 3 gives 7, 6 and 9 give 3,
                // 7 gives 1, 8 gives 2, and every other value gives 4. gBType keeps the raw sub
                // type, which later selects the bounding-box frame and the bug variant.
                switch (subType) {
                case 2: gType = 6; break;
                case 3: gType = 7; break;
                case 4: gType = 6; break;
                case 6: gType = 3; break;
                case 7: gType = 1; break;
                case 8: gType = 2; break;
                case 9: gType = 3; break;
                default: gType = 4; break;
                }
            }
        }
		gAnimId = id;
		gPosX = x;
		gPosY = y;
		gSizeX = w;
		gSizeY = h;
		gBType = subType;
		gColor = color;
		// Ids step by 10 from the shared counter, so an object built after ids 0 and 10 gets 20.
		gUniqId = uniqIdInter;
		uniqIdInter += 10;		
		
        // Every object gets a collision point and a collision animation here, so drawCollide and
        // setBoomAnim can be used on any type.
        gCollidePos = new Point();
        gCollideAnim = new Animation(1025);
        
		if (gType == 6) {
			anim = true;
		}
	}
	
	/**
	 * Runs the type's setup once after construction; gType values with no case do nothing. Yumster
	 * setup reads gLinkObj, which hole setup sets through g_hole_search_yum, so holes must be
	 * initialised before their yumsters. Yumster setup also writes gData without allocating it.
	 */
	public final void init() {
		switch(gType) {
        case 1: 
        	g_yum_init();
        	break;
        case 2: 
        	g_hole_init();
        	break;
        case 3: 
        	g_food_place_init();
        	break;
        case 4: 
        	g_map_object_init();
        	break;
        case 5: 
        	g_ce_init();
        	break;
        case 6: 
        	g_bug_init();
        	break;
        case 7: 
        	g_bf_init();
        	break;
        case 10: 
        	g_cursor_init();
        	break;
        case 11: 
        	g_bb_init();
        	break;
		}
	}
	
	/**
	 * Called once per layer each frame. Holes draw on layers 0 and 2, food places on 0, 1 and 3,
	 * map objects and bugs on 1, and butterflies on 3. Yumsters, task elements, the cursor and the
	 * bonus table ignore the layer and draw on every call.
	 */
	public final void draw(Graphics g, int layer) {
		switch(gType) {
        case 1: 
        	g_yum_draw(g);
        	break;
        case 2: 
        	g_hole_draw(g, layer);
        	break;
        case 3: 
        	g_food_place_draw(g, layer);
        	break;
        case 4:
        	// Map objects animate only while a bug touches them, since g_map_object_process and
        	// g_bug_collide set anim; otherwise frame 0 of their id is drawn.
        	if(layer == 1) {
	        	if(anim && gAnim != null) {
	        		gAnim.draw(g, gPosX , gPosY);	
	        	}
	        	else {
		        	Animation.drawFrame(g, gPosX, gPosY, gAnimId, 0, gColor, Graphics.TOP, Graphics.LEFT);
	        	}
        	}
        	break;
        case 5: 
        	g_ce_draw(g);
        	break;
        case 6: 
        	g_bug_draw(g, layer);
        	break;
        case 7: 
        	g_bf_draw(g, layer);
        	break;
        case 10: 
        	g_cursor_draw(g);
        	break;
        case 11: 
        	g_bb_draw(g);
        	break;
		}
	}
	
	/**
	 * Draws the collision animation only while setBoomAnim has left it showing.
	 */
	public final void drawCollide(Graphics g) {
        if (gShowCAnim) {
            gCollideAnim.draw(g, gCollidePos.x, gCollidePos.y);
        }

	}
	
	/**
	 * Per-frame step. Holes, map objects, task elements and the bonus table have no case here;
	 * other objects drive them by calling their public methods.
	 */
	public final void process() {
		switch(gType) {
        case 1: 
        	g_yum_process();
        	break;
        case 3: 
        	g_food_place_process();
        	break;
        case 6: 
        	g_bug_process();
        	break;
        case 7: 
        	g_bf_process();
        	break;
        case 10: 
        	g_cursor_process();
        	break;
		}
	}
	
	/**
	 * Debug outline of the current shape. The first edge runs from the last point back to the
	 * first and closes the polygon, and the loop draws the rest from the end toward the start. A
	 * white dot then marks the position.
	 */
	public final void drawBBox(Graphics g) {
        // Only the first point of shape 0 is checked, so the current shape must also be filled
        // before this runs.
        if (gBBoxData != null && gBBoxData[0][0] != null) {        	
            g.setColor(0, 0, 0);
            int len = gBBoxData[gCureBBox].length;
            g.drawLine(gBBoxData[gCureBBox][len - 1].x, gBBoxData[gCureBBox][len - 1].y, gBBoxData[gCureBBox][0].x, gBBoxData[gCureBBox][0].y);
            for (int i = len - 2; i >= 0; i--) {
                g.drawLine(gBBoxData[gCureBBox][i].x, gBBoxData[gCureBBox][i].y, gBBoxData[gCureBBox][i + 1].x, gBBoxData[gCureBBox][i + 1].y);
            }
        }
        g.setColor(255, 255, 255);
        g.drawLine(gPosX, gPosY, gPosX, gPosY);
	}
	
	/**
	 * Loads the shared shape tables from resName + ".dat": a short frame count, then per frame a
	 * byte name and a byte shape count, and per shape an int id, a byte value count and that many
	 * shorts. Records fill the arrays from the last index down, so the first record in the file
	 * lands in frame framesCount-1. A read error is caught and ignored, so frames not reached stay
	 * null.
	 */
	public static final void readBBox(String resName) {
		
        DataInputStream dis = new DataInputStream(Main.getResourceAsStream(resName + ".dat"));
        try {
            if (dis != null) {
                int framesCount = dis.readShort();
                gBBox = new short[framesCount][][];
                gBBoxName = new int[framesCount];
                gBBoxId = new int[framesCount][];
                for (int i = framesCount - 1; i >= 0; i--) {
                    gBBoxName[i] = dis.readByte();
                    gBBox[i] = new short[dis.readByte()][]; // number of shapes
                    gBBoxId[i] = new int[gBBox[i].length];
                    for (int icure = 0; icure < gBBox[i].length; icure++) {
                    	gBBoxId[i][icure] = dis.readInt();
                        gBBox[i][icure] = new short[dis.readByte()];
                        for (int icord = 0; icord < gBBox[i][icure].length; icord++) {
                        	gBBox[i][icure][icord] = dis.readShort();
                        }
                    }
                }
                dis.close();
            }
        }
        catch (IOException e) { 
        	
        }
	}

	/**
	 * Allocates gBBoxData and gBBoxTypeData and fills them through copyBBox from the frame named
	 * id. Without a shape list the count depends on id: 7 copies one shape and also fills the
	 * shared Core.gYumBBox with an untranslated copy, 8 copies two, and any other id copies one.
	 */
	private void setBBox(int id,
            boolean yum,
            int[] shapes) {
		
		if(shapes == null) {
			switch(id) {
			case 7:
				gBBoxData = new Point[1][];
				gBBoxTypeData = new byte[1];
				Core.gYumBBox = new Point[1][];
				copyBBox(gBBoxData, id, yum, null);
				copyBBox(Core.gYumBBox, id, yum, null);
				break;
			case 8:
				gBBoxData = new Point[2][];
				gBBoxTypeData = new byte[2];
				copyBBox(gBBoxData, id, yum, null);
				break;
			default:
				gBBoxData = new Point[1][];
				gBBoxTypeData = new byte[1];
				copyBBox(gBBoxData, id, yum, null);
				break;
			}
		}
		else {
			// With a shape list there is one slot per requested id, in the same order; copyBBox
			// leaves a slot null when its id is not in the frame.
			gBBoxData = new Point[shapes.length][];
			gBBoxTypeData = new byte[shapes.length];
			copyBBox(gBBoxData, id, yum, shapes);
		}        
	}
	
    /**
     * Copies shapes of the frame named id into p. The yum flag asks for translation by (gPosX,
     * gPosY): holes, map objects, food places and bugs pass true, and the yumster passes false.
     */
    private void copyBBox(Point[][] p, int id, boolean yum, int[] shapes) {
        int cureBox = 0;
        // Scans from the last frame and keeps the first match, so among duplicate names the
        // highest index wins; with no match frame 0 is used.
        for (int i = gBBoxName.length - 1; i >= 0; i--) {
            if (gBBoxName[i] == id) {
                cureBox = i;
                break;
            }
        }
        if (shapes == null) {
            for (int i = p.length - 1; i >= 0; i--) {
                // Point count is half the value count: 8 shorts give a 4-point polygon and 4
                // shorts a 2-point round.
                p[i] = new Point[gBBox[cureBox][i].length >> 1];
                // For a two-point round only the first point is offset by the position; the second
                // is left as converted, and the shape is typed 2.
                if (p[i].length == 2) {
                    Point.convert(p[i], gBBox[cureBox][i]);
                    if (yum) {
                    	p[i][0].x += gPosX;
                    	p[i][0].y += gPosY;
                    }
                    gBBoxTypeData[i] = 2;
                }
                else {
                    if (yum) {
                        Point.convert(p[i], gBBox[cureBox][i], gPosX, gPosY);
                        gBBoxTypeData[i] = 1;
                    }
                    else {
                    	Point.convert(p[i], gBBox[cureBox][i]);
                        gBBoxTypeData[i] = 1;
                    }
                }
            }
        }
        else {
        	int i;
            // The outer loop walks the requested ids from last to first, and the inner loop finds
            // each one in gBBoxId; the break stops at the first matching shape.
            for (int j = shapes.length - 1; j >= 0; j--) {
                for (i = gBBoxId[cureBox].length - 1; i >= 0; i--) {
                    if (shapes[j] == gBBoxId[cureBox][i]) {
                        p[j] = new Point[gBBox[cureBox][i].length >> 1];
                        if (p[j].length == 2) {
                            Point.convert(p[j], gBBox[cureBox][i]);
                            if (yum) {
                            	p[j][0].x += gPosX;
                            	p[j][0].y += gPosY;
                            }
                            gBBoxTypeData[j] = 2;
                        }
                        else {
                            if (yum) {
                            	Point.convert(p[j], gBBox[cureBox][i], gPosX, gPosY);
                                gBBoxTypeData[j] = 1;
                            }
                            else {
                            	Point.convert(p[j], gBBox[cureBox][i]);
                                gBBoxTypeData[j] = 1;
                            }
                        }
                        break;
                    }
                }
            }
        }
    }
	
	/**
	 * Reconfigures an animation: it is reset and given the new id and colour, stopped goes to
	 * playOnce, and show and play set visibility and playback.
	 */
	public final void setAnim(Animation anim, int id, int color, boolean stopped, boolean show, boolean play) {
        if (anim == null) {
            anim = new Animation(id);
        }
        else {
            anim.reset();
            anim.id = id;
        }
        anim.setColor(color);
        anim.playOnce = stopped;
        anim.show = show;
        anim.play = play;
    }

	/**
	 * Moves the collision animation to pos. It is restarted only when it was not showing, so
	 * repeated calls during one collision keep it running without a restart; a call with show
	 * false hides it on the next draw.
	 */
	public final void setBoomAnim(Point pos, boolean show) {
        gCollidePos.mem(pos);
        if (!gShowCAnim) {
            if (gCollideAnim == null) {
                gCollideAnim = new Animation(1025);
            }
            else {
            	setAnim(gCollideAnim, gCollideAnim.id, 0, false, show, show);
            }
            gCollideAnim.setAlign(Graphics.HCENTER, Graphics.VCENTER);
        }
        gShowCAnim = show;
    }
	
	/**
	 * Places a food on this place and starts its appear state. Big-food cells set index 29 so
	 * eating uses 25 points. A child cell of a big food skips choosing a food and only clears the
	 * empty flag at index 1.
	 */
	public final void setFood(int id, boolean bigFood, boolean child) {
        if (!bigFood) {            	
            gData[29] = 0;
            g_food_place_set_food(id);
            g_food_place_set_state(0);
        }
        else {
            gData[29] = 1;    	
	        if (!child) {
	            g_food_place_set_food(id);
	        }
	        else {
	            gData[1] = 0; // нет еды
	        }
	        g_food_place_set_state(0);
        }
    }
	
	/**
	 * Wraps after 999999, so a marker of 999999 becomes 0 on the next call and markers stay within
	 * six digits.
	 */
	private void incremCollideMarker() {
		gCollideMarker++;
		if(gCollideMarker > 999999) { // 6 цифр максимум
			gCollideMarker = 0;
		}
	}
	
	// вспомогательные функции
	
    public final int setEffect(int id, int x, int y, int dir) {
        // Passes straight through to Core's effect manager and returns its handle.
        return Core.emSetEffect(id, x, y, dir);
    }
    
    public final void startEffect(int id) {
    	Core.emStartEffect(id);
    }
	

    /**
     * Moves a point stored in gData along a straight line. The start is (gData[x1], gData[y1]) and
     * the end (gData[x2], gData[y2]); speedY and speedX hold 1024-scaled direction components in
     * (dy, -dx) form, and the sign flip on x undoes the minus. When count is not -1 the step is
     * added to gData[count] and the total elapsed time is used. Once the point passes the end on
     * either axis, it snaps to the end and the method returns false.
     */
    public final boolean updateMove(int time, 
    		int x1, int y1, int x2, int y2, int xdata,
    		int ydata, int speedY, int speedX, int count) {

        boolean retval = true;    
        if (count != -1) {
            time = (gData[count] += time);
        }     
        // Example: start (0,0), speedX -614, speedY 819 and time 10 give x = 6140 >> 10 = 5 and y
        // = 8190 >> 10 = 7.
        gData[xdata] = gData[x1] + (-time * gData[speedX] >> 10);
        gData[ydata] = gData[y1] + (gData[speedY] * time >> 10);
        
        // The product of (end - start) and (end - current) turns negative only after the end is
        // passed on that axis. An axis with no travel gives 0 and never triggers.
        if ((gData[x2] - gData[x1]) * (gData[x2] - gData[xdata]) < 0 || (gData[y2] - gData[y1]) * (gData[y2] - gData[ydata]) < 0) {
            gData[xdata] = gData[x2];
            gData[ydata] = gData[y2];
            retval = false;
        }
    
        return retval;
    }

	
    /**
     * Hole setup: centre in indices 1 and 2, shapes from the sub type's frame translated to the
     * position, registration in the physics hash, and a two-way link to the yumster standing at
     * exactly this position.
     */
    private void g_hole_init() {
        gData = new int[3];
        gState = 1;
        gTargetAnim = new Animation(29698);
        gTargetAnim.setAlign(Graphics.TOP, Graphics.LEFT);

        gData[1] = gPosX + (gSizeX >> 1); // xc центр дыры
        gData[2] = gPosY + (gSizeY >> 1); // yc
        
        gCureBBox = 0;
        setBBox(gBType, true, null);
        PhysicalEngine.addToHash(this);
        g_hole_search_yum();
        // With Core.bbMiner set, the hole is handed to the back buffer now; otherwise only the
        // flag is set.
        if(Core.bbMiner) {
        	Core.bbAddToBack(this);
        }
        else {
        	gDrawToBack = true;
        }
        collide = true;
    }
    
    /**
     * Layer 0 paints the hole sprite; layer 2 paints the target animation at the centre while
     * g_hole_set_target has anim set.
     */
    private void g_hole_draw(Graphics g, int layer) {
        switch (layer) {
        case 0:
        	Animation.drawFrame(g, gPosX , gPosY , gAnimId, 0, gColor, Graphics.TOP, Graphics.LEFT);
        	break;
        case 2:
            if (anim) {
            	gTargetAnim.draw(g, gData[1], gData[2]);
            }
            break;
        }
    }
    
    /**
     * Targets or untargets this hole in the given colour. From the untargeted state the animation
     * restarts even when target is false, but anim stays false, so nothing draws. From the
     * targeted state a repeated true leaves the animation running, and false stops and hides it.
     */
    private void g_hole_set_target(boolean target, int color) {
        if (gType == 2) {
            if (!anim) {
            	setAnim(gTargetAnim, 29698, color, false, true, true);
            	gTargetAnim.customDelay = 1;
                anim = target;
            }
            else {
                if (!target) {
                	setAnim(gTargetAnim, 29698, color, false, false, false);
                }
                anim = target;
            }
        }
    }
    
    /**
     * Links this hole with the first yumster, scanning from the end, whose position equals the
     * hole's exactly, so yumsters must already exist with matching coordinates.
     */
    private void g_hole_search_yum() {
        for (int i = Core.gmYumsterData.length - 1; i >= 0; i--) {
            if (gPosX == Core.gmYumsterData[i].gPosX &&
                gPosY == Core.gmYumsterData[i].gPosY) {
            	Core.gmYumsterData[i].gLinkObj = this;
                gLinkObj = Core.gmYumsterData[i];
                break;
            }
        }
    }
    
    /**
     * Moves the hole to (x,y). It leaves the back buffer and the hash first, so both are updated
     * for the new place. It then shifts shapes 0 and 1 by the delta and recomputes the centre.
     */
    private void g_hole_recalc_pos(int x, int y) {
    	Core.bbDelFromBack(this);
        PhysicalEngine.deleteFromHash(this);
        Point.movePoly(gBBoxData[gCureBBox], x - gPosX, y - gPosY, 1);
        Point.movePoly(gBBoxData[1], x - gPosX, y - gPosY, 1);
        gPosX = x;
        gPosY = y;
        PhysicalEngine.addToHash(this);

        gData[1] = gPosX + (gSizeX >> 1);
        gData[2] = gPosY + (gSizeY >> 1);
        
        Core.bbAddToBack(this);
    }

    // map object	map_object
    
    private void g_map_object_init() {
        anim = false;
        gData = new int[1];
        gCureBBox = 0;
        setBBox(gBType, true, null);
        PhysicalEngine.addToHash(this);    
        gDrawToBack = true;
        collide = true;
    }
    
    /**
     * Animates the map object while any type-6 entry of Core.gmMapObjectData overlaps its
     * rectangle. It returns early, leaving anim unchanged, when Core.bbBug is off or entry 5 of
     * Core.bmBonusActivate is set.
     */
    public void g_map_object_process() {
        boolean check;
        GObject obj;
        if (!Core.bbBug || (Core.bmBonusActivate != null && Core.bmBonusActivate[5])) {
            return;
        }
        check = false;
        for (int i = Core.gmMapObjectData.length - 1; i >= 0; i--) {
            if (Core.gmMapObjectData[i].gType == 6) {
            	obj = Core.gmMapObjectData[i];
                if (Point.rectWithRect(gPosX, gPosY, gSizeX, gSizeY, obj.gBBoxData[obj.gCureBBox], gCollidePos)) {
                    check = true;
                    anim = true;
                }
            }
        }
        if (!check) {
            anim = false;
        }
    }

    
    // food place food_place
    
    private void g_food_place_init() {
    	// Food place setup. The place starts empty in state 3 with index 1 set, its centre and
    	// draw point at the cell centre, freeze overlay sizes from animation 1040, and shapes from
    	// frame 6 chosen by the ids in Core.gFoodBoxData.
    	gAnim = new Animation(0);
    	gAddAnim = new Animation(29697);
        gData = new int[59];
        gState = 3;
        gData[1] = 1;            	
        gData[3] = gPosX + (gSizeX >> 1);
        gData[4] = gPosY + (gSizeY >> 1);
        gData[16] = gData[3];
        gData[17] = gData[4];
        // Shadow y is the cell bottom minus half the shadow frame height.
        gData[58] = gPosY + gSizeY - (Animation.getHeight(1124, 0) >> 1);
        gData[49] = Animation.getWidth(1040, 0) >>  1;
        gData[50] = Animation.getHeight(1040, 0) >>  1;
        // Index 51 is the frost frame count, and index 48 equal to it means no frost;
        // g_food_place_update_freeze lowers 48 toward 0 as freezing grows.
        gData[51] = Animation.getFrameCount(1040);
        gData[6] = gData[3];
        gData[7] = gData[4];
        // Slot into Core's per-food tables: worm lists, check lists, eating-point timers and the
        // shape-moved flags. Every shared table lookup for this place uses this index.
        gData[21] = Core.getARGBDataPos();
        gData[27] = 1124;
        setBBox(6, true, Core.gFoodBoxData);
        gEffect = new Effect();
        gData[56] = 1;
        
    	gData[57] =  Animation.getFrameCount(gData[27]);
        collide = false;       
        // Sub type 6 starts with a food found by Core.fmSearchFood and goes idle; other places
        // stay empty and are painted into the back buffer.
        if(gBType == 6) {
            g_food_place_set_food(Core.fmSearchFood(gAnimId));
        	g_food_place_set_state(1);
        }
        else {
    		Core.bbAddToBack(this);
        }
        PhysicalEngine.addToHash(this);
    	anim = true;
    }
    
    /**
     * When the place holds food, is not flying and is not in state 5 or 7, or the level ended in
     * state 6, only the shadow draws, on layer 1. Otherwise layer 0 paints the cell base and any
     * move animation. Layer 1 then draws the food and its effects, and layer 3 the flying, falling
     * and bonus sprites.
     */
    private void g_food_place_draw(Graphics g, int layer) {
        if ((gData[1] == 0 && gData[31] == 0 && gState != 5 && gState != 7) || 
            (Core.lmEndLevel && gState == 6)) {
            if (layer == 1) {
                g_food_place_draw_shadow(g);
            }
        }
        else {
            if (layer == 0) {
                // Clearing collide here makes the place non-collidable once its base is drawn,
                // except in bonus state 7.
                if (collide && gState != 7) {
                    collide = false;
                }
            	Animation.drawFrame(g, gPosX, gPosY, Core.gmFoodPlaceId, 0, 0, Graphics.LEFT, Graphics.TOP);
                // Index 53 is set by g_food_place_recalc_pos. The move animation plays here until
                // it stops, and then the place rejoins the back buffer.
                if (gData[53] == 1) {
                    gAnim.draw(g, gPosX, gPosY);
                    if (!gAnim.play) {
                        gData[53] = 0;
                        Core.bbAddToBack(this);
                    }
                }
            }
        }
        switch (layer) {
        case 1:
            // Effects other than types 5 and 6 go under the food and those two go over it; neither
            // is drawn while painting into Core.gBuffer itself.
            if (gEffect.eType != 5 && gEffect.eType != 6 &&
                g != Core.gBuffer) {
                gEffect.drawEffect(g);
            }
            // тут рисуется сама еда
            switch (gState) {
            case 0:
                gAnim.draw(g, gData[16] - gData[22], gData[17] - gData[23]);
                break;
            case 1:
            case 2:
            case 4:
                // States 1, 2 and 4 draw the food from static frames. Frame 1 goes under it once a
                // bite was taken, then frame index 52 of gAnimId+2 shows the eaten stage, or frame
                // 0 when index 41 marks it as a secondary food. The frost overlay follows while
                // the food is partly frozen.
                if (gData[31] != 1) {
                    if (gData[52] > 0) {
                    	Animation.drawFrame(g, gData[16] - gData[22], gData[17] - gData[23], gAnimId,  1, 0, Graphics.TOP,
                                    Graphics.LEFT);
                    }
                    if (gData[41] == 0) {
                    	Animation.drawFrame(g, gData[16] - gData[22], gData[17] - gData[23], gAnimId + 2,  gData[52],
                                    0, Graphics.TOP,
                                    Graphics.LEFT);
                    }
                    else {
                    	Animation.drawFrame(g, gData[16] - gData[22], gData[17] - gData[23], gAnimId + 2,  0,
                                    0, Graphics.TOP,
                                    Graphics.LEFT);
                    }
                    if (Core.gvFreeze && gData[48] < gData[51]) {
                    	Animation.drawFrame(g, gData[16] - gData[49], gData[17] - gData[50], 1040, gData[48], 0,
                                    Graphics.TOP,
                                    Graphics.LEFT);
                    }
                }
                break;
            case 6:
                gAnim.draw(g, gData[16] - gData[22], gData[17] - gData[23]);
                break;
            }
            if ((gEffect.eType == 5 || gEffect.eType == 6) &&
                g != Core.gBuffer) {
                gEffect.drawEffect(g);
            }
            // The highlight draws only outside the back buffer, so a place must leave the buffer
            // for its highlight to show.
            if (!gDrawToBack && gData[5] == 1 && gState != 7) {
            	gAddAnim.draw(g, gData[6], gData[7]);
            }
            break;
        case 3:
            switch (gState) {
            case 4:
                if (gData[31] == 1) {
                	Animation.drawFrame(g, gData[16] - gData[22], gData[17] - gData[23], gAnimId + 1,  1, 0,
                                    Graphics.TOP,
                                    Graphics.LEFT);
                }
                break;
            case 5:
                {
                    // In state 5, indices 16 and 17 are fixed point, and 22 and 23 hold offsets
                    // copied from the source object, so they are added after the shift.
                    int shiftX = gData[16] >> 10;
                    int shiftY = gData[17] >> 10;
                    Animation.drawFrame(g, shiftX + gData[22], shiftY + gData[23],
                                    gAnimId,  3, 0, Graphics.HCENTER,
                                    Graphics.VCENTER);
                }
                break;
            case 7:
            	gAnim.draw(g, gData[16] - gData[22], gData[17] - gData[23]);
                break;
            }
            break;
        }
    }
    
    /**
     * Empty places (index 1 equal to 1) only try to rejoin the back buffer. Places with food run
     * their state step and then the freeze and motion updates.
     */
    private void g_food_place_process() {
    	gEffect.updateEffect();
        switch (gData[1]) {
        case 1:
            if (!Core.lmEndLevel && !gDrawToBack &&
                gState != 7 && !gEffect.eStartEffect) {

                Core.bbAddToBack(this);
            }
            break;
        default:
            switch (gState) {
            case 1:
                // Index 39 grows by 40 per idle call, and this check runs before the increment.
                // The collision check therefore runs when it reads 0, 120 or 240, that is, on
                // every third idle call.
                if (Game.BACK_BUFFER && gData[39] % 120 == 0) {
                    g_food_place_check_collision();
                }
                g_food_place_state_idle(40);
                break;
            case 2:
                g_food_place_state_eating(40);
                break;
            case 5:
                g_food_place_state_fall_out(80);
            	break;
            case 0:
            	if(!gAnim.play) {
        			g_food_place_set_state(1);
            	}
            	break;
            }
            g_food_place_update_freeze(40);
            g_food_place_anim_update();
            break;
        }
    }
    
    /**
     * Turning on restarts the highlight only when it was off, in the given colour, or in the
     * food's own colour for -1. Turning off clears index 5, which the draw code checks.
     */
    private void g_food_place_highlight(boolean highlight, int color) {
        if (highlight) {
            if (gData[5] == 0) {
            	if (color != -1) {
                	setAnim(gAddAnim, 29697, color, false, true, true);
                }
                else {
                	setAnim(gAddAnim, 29697, gData[0], false, true, true);
                }
                gData[5] = 1;
                gAddAnim.customDelay = 1;
            }
        }
        else {
            if (color != -1) {
            	setAnim(gAddAnim, 29697, color, false, true, true);
            }
            else {
            	setAnim(gAddAnim, 29697, gData[0], false, true, true);
            }
            gData[5] = 0;
        }
    }

    /**
     * Sets up food kind cellPos; with -1 it instead sends an occupied place into state 4. Kind
     * data comes from Core.tmLevelTask and Core.tmTaskColor, and the kind's shape pair starts at 2
     * * cellPos.
     */
    public final void g_food_place_set_food(int cellPos) {
        if (cellPos == -1) {
            if (gData[1] == 0) {
                g_food_place_set_state(4);
            }
            return;
        }

        gLinkObj = null;

        Core.bbDelFromBack(this);

        gData[1] = 0;
        gData[2] = 0;
        gData[42] = cellPos;
        gAnimId = Core.tmLevelTask[cellPos];
        gData[0] = Core.tmTaskColor[cellPos];
        gCureBBox = cellPos << 1;

        // Jump heights range from a quarter to half the food height, and index 25 maps height to
        // shadow frames. A 40-pixel food with 5 shadow frames gets 20, 10 and 4.
        gData[19] = Animation.getHeight(gAnimId, 0) >> 1;
        gData[20] = Animation.getHeight(gAnimId, 0) >> 2;
        gData[25] = gData[19]
                / Animation.getFrameCount(1124);
        gData[22] = Animation.getWidth(gAnimId, 0) >> 1;
        gData[23] = Animation.getHeight(gAnimId, 0) >> 1;
        gData[16] = gData[3];
        gData[17] = gData[4];
        gData[36] = gData[3] - (Animation.getWidth(gAnimId, 0) >> 1);
        gData[37] = gData[4] - (Animation.getHeight(gAnimId, 0) >> 1);

        // Shapes are shifted from the cell to the food position only once per slot and kind,
        // because movePoly is relative and a second shift would double the offset.
        if (Core.gFoodBBoxMove[gData[21]][cellPos] == 0) {
            Point.movePoly(gBBoxData[gCureBBox], gData[36] - gPosX,
                    gData[37] - gPosY, 1);
            Point.movePoly(gBBoxData[gCureBBox + 1], gData[36] - gPosX,
                    gData[37] - gPosY, 1);
            Core.gFoodBBoxMove[gData[21]][cellPos] = 1;
        }

        // Small foods have 7 eating points and big ones 25, each worth 3100 units of eating time.
        if (gData[29] == 0) {
            gData[30] = 7;
            gData[9] = 7 * 3100;
        } else {
            gData[30] = 25;
            gData[9] = 25 * 3100;
        }

        gData[54] = 0;

        // Clears this slot's per-point eating timers for all points in use.
        for (int i = gData[30] - 1; i >= 0; --i)
            Core.gFoodEatingPointT[gData[21]][i] = 0;

        gData[52] = 0;

        collide = true;

        for (int i = Core.gmYumsterData.length - 1; i >= 0; --i) {
            Core.gFoodWormCheckList[gData[21]][i] = false;
            Core.gFoodWormCheckedList[gData[21]][i] = false;
        }

        gEffect.stopEffect();

        gEffect.stopEffect();

        Core.emSetEffect(gEffect, 0, gData[3],
                gData[4], gData[0]);

        // In freeze mode a new food starts unfrozen: its timers are cleared and index 48 is set to
        // the no-frost value.
        if (Core.gvFreeze) {
            gData[46] = 0;
            gData[47] = 0;
        }
        gData[48] = gData[51];
    }

    /**
     * Enters a food place state and performs its setup. Callers rely on these side effects; for
     * example, state 4 empties the worm list and decrements the map and task counts.
     */
    public final void g_food_place_set_state(int newState) {
        gState = newState;

        switch (gState) {
            case 0:
                // State 0 plays gAnimId+1 once and picks breathing or jumping at random;
                // g_food_place_process moves to state 1 when the animation finishes.
                setAnim(gAnim, gAnimId + 1, 0, true, true, true);

                g_food_place_set_anim(Core.rand.nextInt(2));

                break;

            // State 1 is idle: the place is unlinked, its worms are cleared, the next jump is set
            // after a random wait below 5000 ms, and it becomes collidable again.
            case 1:
                gLinkObj = null;

                if (gEffect.eType == 8 && gEffect.eStartEffect)
                    gEffect.stopEffect();

                gData[2] = 0;

                Core.gFoodWormList[gData[21]].removeAll();

                g_food_place_set_anim(0);

                gData[39] = 0;

                gData[24] = Core.rand.nextInt(5000);

                gData[41] = 0;
                collide = true;

                break;

            // State 2 turns the highlight off and stops motion. A small food whose first worm has
            // ability type 0x9000 active gets effect 10 over the cell.
            case 2:
                g_food_place_highlight(false, 0);

                g_food_place_set_anim(2);

                if (gData[29] == 0) {
                    GObject yum = Core.gFoodWormList[gData[21]]
                            .getNextElement();

                    if (yum != null && yum.gData[0] == 0x9000
                            && yum.gData[84] == 1) {
                        gEffect.stopEffect();

                        Core.emSetEffect(gEffect,
                                10, gPosX
                                + (gSizeX >> 1), gPosY + (gSizeY >> 2),
                                gData[0]);
                        gEffect.startEffect();
                    }
                }

                Core.bbDelFromBack(this);

                break;

            // State 4: every yumster eating this food moves to its own state 4 and is removed from
            // the list. The food flies toward (-30,-30), and the counts on the map and in the task
            // drop.
            case 4:
                gData[41] = 0;

                GObjectList wl = Core.gFoodWormList[gData[21]];
                wl.endSearch();

                if (wl.size != 0) {
                    GObject yum = null;

                    while ((yum = wl.getNextElement()) != null) {
                        yum.g_yum_set_state(4);

                        wl.removeAccessElement();
                    }
                }

                g_food_place_set_anim(3);
                g_food_place_set_fly_param(gData[16], gData[17],
                        -30, -30);
                collide = false;

                if (gEffect.eType != 1) {
                    gEffect.stopEffect();
                    Core.emSetEffect(gEffect, 0, gData[3],
                            gData[4], gData[0]);
                }
                gEffect.startEffect();

                Core.fmDecFoodOnMap(this);

                Core.tmDecTask(this);

                break;

            // State 5 prepares the fall-out flight; g_food_place_set_fall_out sets the positions
            // before calling here.
            case 5:
                if (gDrawToBack)
                    Core.bbDelFromBack(this);

                gData[10] = 0;
                gData[11] = 0;
                gData[12] = 0;
                gData[11] = 0;

                gData[31] = 0;
                gData[39] = 0;
                collide = false;

                break;

            // State 6 is the end-of-level display: animation 1033 with effect 5, re-centred on the
            // cell, with the shadow scale recomputed for its height.
            case 6:
                if (gDrawToBack)
                    Core.bbDelFromBack(this);

                gData[10] = 0;
                gData[11] = 0;
                gData[12] = 0;
                gData[11] = 0;

                gData[31] = 0;

                Core.emSetEffect(gEffect, 5, gData[3],
                        gData[4], 0);

                setAnim(gAnim, 1033, 0, false, true, true);

                gData[19] = Animation.getHeight(gAnim.id, 0) >> 1;

                gData[20] = Animation.getHeight(gAnim.id, 0) >> 2;

                gData[22] = Animation.getWidth(1033, 0) >> 1;
                gData[23] = Animation.getHeight(1033, 0) >> 1;
                gData[16] = gData[3];
                gData[17] = gData[4];
                gData[18] = 2;

                g_food_place_calc_shadow();  // for calculate shadow scale parameters

                gEffect.startEffect();

                break;

            // State 7 shows a bonus; g_food_place_set_bonus has already chosen gAnimId.
            case 7:
                setAnim(gAnim, gAnimId, 0, false, true, true);

                gData[22] = Animation.getWidth(gAnimId, 0) >> 1;

                gData[23] = Animation.getHeight(gAnimId, 0) >> 1;

                collide = true;

                break;

            // State 8 removes the food as state 4 does, but each worm on it first returns all its
            // other foods to idle, clears its list and enters its own state 8. A linked yumster
            // that is still eating gets its spline rebuilt and a wobble.
            case 8:
                g_food_place_highlight(false, gColor);

                gData[41] = 0;

                wl = Core.gFoodWormList[gData[21]];
                wl.endSearch();

                if (wl.size != 0) {
                    GObject yum = null;

                    while ((yum = wl.getNextElement()) != null) {
                        // The first getNextElement call skips the worm's first food, which is this
                        // place.
                        Core.gYumFoodList[yum.gData[7]]
                                .endSearch();
                        Core.gYumFoodList[yum.gData[7]]
                                .getNextElement();

                        GObject food;
                        while ((food = Core.gYumFoodList[yum.gData[7]]
                                .getNextElement()) != null)
                            food.g_food_place_set_state(1);

                        Core.gYumFoodList[yum.gData[7]]
                                .removeAll();

                        yum.g_yum_set_state(8);

                        wl.removeAccessElement();
                    }
                }

                g_food_place_set_anim(3);
                g_food_place_set_fly_param(gData[16], gData[17],
                        -30, -30);

                if (gLinkObj != null && gLinkObj.gType == 1
                        && gLinkObj.gState == 3) {
                    gLinkObj.g_yum_spline_prepare();
                    gLinkObj.g_yum_animate_worm(20,
                            20);
                    gLinkObj = null;

                    Core.bbNeedRedraw = true;
                }

                gData[2] = 0;

                collide = false;

                gEffect.startEffect();

                Core.fmDecFoodOnMap(this);

                Core.tmDecTask(this);

                break;
        }
    }

    /**
     * Switches the place's motion: 0 is breathing, 1 jumping, 2 still and 3 flying. While
     * breathing or jumping runs, a request for 0 or 1 is queued in index 18 with the stop flag at
     * 11, and the running motion calls back here when it comes to rest.
     */
    public final void g_food_place_set_anim(int newAnim) {
        gData[28] = 0;

        switch (newAnim) {
            case 0:
                if (gData[12] == 1) {
                    gData[11] = 1;

                    gData[18] = newAnim;
                } else {
                    gData[13] = Core.rand.nextInt(4000);

                    gData[17] = gData[4];

                    gData[10] = 1;

                    gData[11] = 0;
                    gData[27] = 1124;
                }

                break;

            case 1:
                // Jump height is random between the minimum at index 20 and the maximum at 19. The
                // phase starts at PI, so the sine runs negative and the food rises before it
                // lands.
                if (gData[10] == 1) {
                    gData[11] = 1;

                    gData[18] = newAnim;
                } else {
                    gData[15] = Core.rand.nextInt(gData[19]);

                    if (gData[15] < gData[20])
                        gData[15] = gData[20];

                    gData[17] = gData[4];
                    gData[13] = Point.PI;

                    gData[12] = 1;

                    gData[11] = 0;
                }

                break;

            // Still: all motion flags are cleared, the food is at rest, and index 28 is set so
            // idle does not start new motion. A linked or fully frozen place outside states 0 and
            // 2 joins the back buffer.
            case 2:
                if (gState == 0)
                    gState = 1;

                gData[10] = 0;
                gData[11] = 0;
                gData[12] = 0;
                gData[11] = 0;

                gData[17] = gData[4];

                gData[28] = 1;

                if (gState != 2
                        && gState != 0
                        && (gData[2] == 1 || Core.gvFreeze
                        && gData[48] == 0))
                    Core.bbAddToBack(this);

                break;

            case 3:
                gData[17] = gData[4];

                gData[31] = 1;
                gData[2] = 0;

                break;
        }

        // Any motion other than still changes the place every frame, so it leaves the back buffer.
        if (newAnim != 2 && gDrawToBack)
            Core.bbDelFromBack(this);
    }

    /**
     * Only small foods are marked linked (index 2) when a worm joins.
     */
    private void g_food_place_add_worm(GObject yum) {
        if (gData[29] == 0)
            gData[2] = 1;

        Core.gFoodWormList[gData[21]].add(yum);
    }

    /**
     * Handles only a one-worm list. When that worm is the one leaving, the list empties and the
     * place goes idle; with more worms nothing changes.
     */
    private void g_food_place_remove_worm(GObject yum) {
        GObjectList wl = Core.gFoodWormList[gData[21]];

        wl.endSearch();

        if (wl.size == 1) {
            if (yum.gUniqId == wl.getNextElement().gUniqId) {
                wl.removeAccessElement();

                gData[2] = 0;

                g_food_place_set_state(1);
            }
        }

    }

    /**
     * Stores in index 38 the distance from (fx,fy) to the centre, the key g_yum_sort_food_list
     * orders by.
     */
    private void g_food_place_calc_distance(int fx, int fy) {
        gData[38] = Point.length(fx, fy, gData[3],
                gData[4]);
    }

    public final boolean g_food_place_empty() {
        return gData[1] == 1;
    }

    /**
     * Places food kind 0 first so shapes, counts and timers are set, then swaps in the bonus
     * animation for types 0 to 6 and enters state 7.
     */
    public final void g_food_place_set_bonus(int type) {
        g_food_place_set_food(0);

        switch (type) {
            case 0:
                gAnimId = 1026;
                break;

            case 1:
                gAnimId = 1027;
                break;

            case 2:
                gAnimId = 1032;
                break;

            case 3:
                gAnimId = 1030;
                break;

            case 4:
                gAnimId = 1028;
                break;

            case 5:
                gAnimId = 1031;
                break;

            case 6:
                gAnimId = 1029;
                break;
        }

        g_food_place_set_state(7);

    }

    /**
     * Bonuses 1026, 1032, 1031 and 1028 fly to the centre of GUI element 0. The others are marked
     * empty at once in state 3. A bonus already taken (collide off) stays in state 7 while it
     * flies, and is not taken again.
     */
    private void g_food_place_remove_bonus(GObject worm) {
        if (!collide)
            return;
        collide = false;

        if (gAnimId == 1026 || gAnimId == 1032 || gAnimId == 1031
                || gAnimId == 1028)
            g_food_place_set_fly_param(gData[16], gData[4],
                    Core.gmGUI[0].gPosX + (Core.gmGUI[0].gSizeX >> 1),
                    Core.gmGUI[0].gPosY + (Core.gmGUI[0].gSizeY >> 1));
        else {
            gState = 3;

            gData[1] = 1;
        }

        Core.emSetEffect(gEffect, 5, gData[3],
                gData[4], 0);
        gEffect.startEffect();

        String s = "";

        switch (gAnimId) {
            case 1026:
                s = Game.stringManager.getProperty("DOUBLE_BONUS");
                Core.playSound(10, 0);
                break;
            case 1027:
                s = Game.stringManager.getProperty("FEED_BONUS");

                Core.playSound(12, 0);
                break;
            case 1028:
                s = Game.stringManager.getProperty("FLUSH_BONUS");

                Core.playSound(15, 0);
                break;
            case 1029:
                s = Game.stringManager.getProperty("FRESH_BONUS");

                Core.playSound(11, 0);
                break;
            case 1030:
                s = Game.stringManager.getProperty("REVERSE_BONUS");

                Core.playSound(14, 0);
                break;
            case 1031:
                s = Game.stringManager.getProperty("SPRAY_BONUS");

                Core.playSound(13, 0);
                break;
            case 1032:
                s = Game.stringManager.getProperty("STOP_BONUS");

                Core.playSound(9, 0);
                break;
        }

        // The bonus name appears one cell above the food's draw point.
        Core.setText(2, s, gData[16], gData[17]
                - Core.gmCellSize, true, Graphics.HCENTER | Graphics.VCENTER);

        // Flush needs the yumster that took it; every bonus is then reported to Core by its
        // animation id.
        if (gAnimId == 1028){
                Core.bmFlushActivate(worm);
        }

        Core.bmBonusActivate(gAnimId);
    }

    /**
     * Clears frost. A player tap (by_bonus false) shows effect 6 only when there was frost. A
     * bonus also resets the freeze coefficient and shows effect 7, and fully frozen places leave
     * the back buffer and breathe again. In both cases the timer resets and index 48 returns to no
     * frost.
     */
    public final void g_food_place_reset_freeze(boolean by_bonus) {
        if (Core.gvFreeze) {
            if (!by_bonus) {
                if (gData[48] < gData[51]) {
                    Core.emSetEffect(gEffect, 6,
                            gData[16], gData[17], 0);
                    gEffect.startEffect();

                    if (gDrawToBack)
                        Core.bbNeedRedraw = true;
                }
            } else {
                gData[47] = 0;

                if (gData[48] < gData[51])
                {
                    Core.emSetEffect(gEffect,
                            7, gData[16],
                            gData[17], 0);
                    gEffect.startEffect();
                }

                if (gData[48] == 0) {
                    Core.bbDelFromBack(this);
                    g_food_place_set_anim(0);
                }
            }

            gData[46] = 0;
            gData[48] = gData[51];
        }
    }

    /**
     * Moves the place to (nx,ny). All shapes shift by the delta while the place is out of the
     * hash, the centres and shadow follow, and animation 1123 plays once through index 53.
     */
    private void g_food_place_recalc_pos(int nx, int ny)
    {
        gEffect.stopEffect();

        Core.emSetEffect(gEffect, 0, gData[3],
                gData[4], gData[0]);

        PhysicalEngine.deleteFromHash(this);

        int dx = nx - gPosX;
        int dy = ny - gPosY;

        for (int i = gBBoxData.length - 1; i >= 0; --i)
            Point.movePoly(gBBoxData[i], dx, dy, 1);

        gPosX = nx;
        gPosY = ny;

        PhysicalEngine.addToHash(this);

        gData[3] = gPosX + (gSizeX >> 1);
        gData[4] = gPosY + (gSizeY >> 1);

        gData[6] = gData[3];
        gData[7] = gData[4];

        gData[58] = gPosY + gSizeY - (Animation.getHeight(1124, 0) >> 1);

        setAnim(gAnim, 1123, 0, true, true, true);

        gData[53] = 1;

        Core.bbDelFromBack(this);
    }

    /**
     * Starts a flush flying from (fx,fy) to this cell's centre. Index 54 stays set until
     * g_food_place_state_idle sees the effect end and destroys the food.
     */
    public final void g_food_place_flush_remove(int fx, int fy) {
        gData[54] = 1;

        gEffect.eEndX = gPosX + (gSizeX >> 1);
        gEffect.eEndY = gPosY + (gSizeY >> 1);

        Core.emSetEffect(gEffect, 12, fx, fy, gData[0]);
        gEffect.startEffect();
    }

    /**
     * Changes the food kind in place: one unit of Core.fmFoodOnMap moves from the old kind (never
     * below 0) to the new one, and the sprite, colour and draw offsets are refreshed.
     */
    public final void g_food_place_change_color(int cellPos) {
        --Core.fmFoodOnMap[gData[42]];

        if (Core.fmFoodOnMap[gData[42]] < 0)
            Core.fmFoodOnMap[gData[42]] = 0;

        ++Core.fmFoodOnMap[cellPos];

        gData[42] = cellPos;
        gAnimId = Core.tmLevelTask[cellPos];
        gData[0] = Core.tmTaskColor[cellPos];
        gData[22] = Animation.getWidth(gAnimId, 0) >> 1;
        gData[23] = Animation.getHeight(gAnimId, 0) >> 1;
        gData[16] = gData[3];
        gData[17] = gData[4];

        Core.emSetEffect(gEffect, 7, gData[3],
                gData[4], gData[0]);
        gEffect.startEffect();
    }

    /**
     * Decides whether an eating yumster lies over this idle food, in which case the food must stop
     * moving and join the back buffer. It returns false without work when the place is not idle or
     * is linked, empty, fully frozen, flying or not collidable.
     */
    private boolean g_food_place_check_collision() {
        if (gState != 1 || gData[2] == 1
                || g_food_place_empty() || gData[48] == 0
                || gData[31] == 1 || !collide)
            return false;

        boolean ncheck = true;
        boolean[] wlc = Core.gFoodWormCheckList[gData[21]];

        for (int i = wlc.length - 1; i >= 0; --i)
            if (wlc[i]) {
                ncheck = false;
                break;
            }

        // In the back buffer with no yumster flagged, motion restarts; set_anim(0) also takes the
        // place out of the buffer.
        if (gDrawToBack && ncheck) {
            g_food_place_set_anim(0);

            return true;
        }

        // Unflags yumsters that stopped eating, and when the last flagged one goes, motion
        // restarts.
        if (gDrawToBack) {
            int ccount = 0;

            for (int i = wlc.length - 1; i >= 0; --i)
                if (wlc[i])
                    ++ccount;

            for (int i = Core.gmYumsterData.length - 1; i >= 0; --i)
                if (Core.gmYumsterData[i].gState != 3 && wlc[i]) {
                    wlc[i] = false;

                    if (--ccount == 0) {
                        g_food_place_set_anim(0);

                        return true;
                    }
                }

            return true;
        }

        boolean[] wlcd = Core.gFoodWormCheckedList[gData[21]];
        NSpline spl = null;

        Point check = gCollidePos;
        Point[] pbb;

        for (int i = Core.gmYumsterData.length - 1; i >= 0; --i) {
            GObject yum = Core.gmYumsterData[i];

            // Only eating yumsters not yet ruled out are tested. The spline box is checked against
            // the cell first, then each spline point inside the cell is tested as a round against
            // the polygon, with half the body size as radius.
            if (yum.gState == 3 && !wlcd[i]) {
                spl = Core.gYumNSpline[yum.gData[7]];

                pbb = spl.getBox();

                if (Point.rectInRect(gPosX, gPosY, gPosX
                        + Core.gmCellSize, gPosY + Core.gmCellSize, pbb)
                        || Point.rectWithRect(gPosX,
                        gPosY, Core.gmCellSize, Core.gmCellSize, pbb, check)) {

                    for (int z = spl.dpv.size() - 1; z >= 0; --z) {
                        Point p = spl.dpv.elementAt(z);

                        if (p.x >= gPosX
                                && p.x <= gPosX + Core.gmCellSize
                                && p.y >= gPosY
                                && p.y <= gPosY + Core.gmCellSize
                                && Point.polyWithRound(gBBoxData[gCureBBox],
                                spl.dpv.elementAt(z),
                                yum.gData[25] >> 1, check)) {
                            wlc[i] = true;

                            g_food_place_set_anim(2);

                            Core.bbAddToBack(this);

                            break;
                        }
                    }

                } else
                    wlcd[i] = true;

            }
        }

        // Yumsters that stopped eating leave the ruled-out list, so they are tested again next
        // time.
        for (int i = Core.gmYumsterData.length - 1; i >= 0; --i)
            if (Core.gmYumsterData[i].gState != 3 && wlcd[i])
                wlcd[i] = false;

        return true;
    }

    /**
     * Moves the yumster to the next unfinished eating point, wrapping from the last index to 0.
     * State_eating adds to a point exactly what it removes from the total, so while the total is
     * above 0 some point is below 3100 and the loop ends.
     */
    private void g_food_place_next_eat_point(int[] fpt, GObject yum) {
        int cur_point = yum.gData[59];

        // skip points that are already eaten up
        while (fpt[cur_point] >= 3100) {
            cur_point++;

            if (cur_point >= gData[30])
                cur_point = 0;

        }

        // Eating points come from the shape after the food's collision shape, one shape further
        // for big food.
        yum.g_yum_set_eating_point(gBBoxData[gCureBBox + 1 + gData[29]][cur_point].x, gBBoxData[gCureBBox + 1 + gData[29]][cur_point].y, cur_point);

// add ones slurp
        yum.g_yum_add_glup();
    }

    /**
     * Advances the bite frame, capped at the last frame of gAnimId+2.
     */
    private void g_food_place_shoot(int count) {
        ++gData[52];

        if (gData[52] >= Animation.getFrameCount(gAnimId + 2))
            gData[52] = Animation.getFrameCount(gAnimId + 2) - 1;

    }

    /**
     * A small food starts its first yumster at the point numbered by the bites so far; a big food
     * leaves the yumster's point unchanged.
     */
    private void g_food_place_get_first_eat_point(GObject yum) {
        if (gData[29] == 0) {
            int fp = gData[52];

            yum.g_yum_set_eating_point(
                    gBBoxData[gCureBBox + 1 + gData[29]][fp].x,
                    gBBoxData[gCureBBox + 1 + gData[29]][fp].y, fp);
        }
    }

    private void g_food_place_draw_shadow(Graphics g) {
        Animation.drawFrame(g, gData[3], gData[58],
                gData[27], gData[26], 0, Graphics.HCENTER, Graphics.VCENTER);
    }

    /**
     * Idle step. It queues a jump after the random wait at index 24, lets a tap within one cell of
     * the centre clear frost, and finishes a pending flush.
     */
    private void g_food_place_state_idle(int delta_time) {
        gData[39] += delta_time;

        if (gData[28] == 0) {
            if (gData[12] == 0) {
                if (gData[39] > gData[24]) {
                    g_food_place_set_anim(1);

                    // nextInt(8000) results below 4000 are raised to 4000, so the next wait is
                    // 4000 to 7999 ms, with half the draws landing on exactly 4000.
                    gData[24] = Core.rand.nextInt(8000);

                    if (gData[24] < 4000)
                        gData[24] = 4000;

                    gData[39] = 0;
                }
            } else if (gData[18] != 0)
                g_food_place_set_anim(0);
        }

        // freeze
        if ((Kbd.stilPressed || Kbd.fire) && Core.gvFreeze
                && gData[48] > 0) {
            if (Core.cursor.gPosX > gData[3] - Core.gmCellSize
                    && Core.cursor.gPosX < gData[3] + Core.gmCellSize
                    && Core.cursor.gPosY > gData[4] - Core.gmCellSize
                    && Core.cursor.gPosY < gData[4] + Core.gmCellSize) {
                if (gData[48] < gData[51]) {

                    Core.playSound(41, 0);
                }
                g_food_place_reset_freeze(false);

            }

        }

        // flush remove
        if (gData[54] == 1
                && gEffect.eEndEffect && gEffect.eType == 10) {
            gData[54] = 0;

            g_food_place_set_anim(2);

            g_food_place_set_food(-1); // destroy food
        }

    }

    /**
     * Each worm on the food adds its eating time to its current point and removes the same amount
     * from the total. For example, Core.gvEatingTime 1024 gives 40 units per 40 ms call, or 60
     * with Core.gvCommanderEat.
     */
    private void g_food_place_state_eating(int delta_time) {
        GObjectList wl = Core.gFoodWormList[gData[21]];
        int[] fpt = Core.gFoodEatingPointT[gData[21]];

        wl.endSearch();

        if (wl.size != 0) {
            GObject yum = null;

            while ((yum = wl.getNextElement()) != null) {
                // check time
                int cur_point = yum.gData[59];
                int time = delta_time * yum.g_yum_get_eating_time();

                time >>= 10;

                fpt[cur_point] += time;

                gData[9] -= time;

                // When the total runs out the food is finished. The loop stops there because state
                // 4 empties this worm list.
                if (gData[9] <= 0) {
                    // slurp - eat
                    yum.g_yum_inc_progress(1);
                    g_food_place_set_food(-1); // destroy food

                    break;
                } else if (fpt[cur_point] >= 3100) {
                    // slurp - eat
                    yum.g_yum_inc_progress(1);
                    // A finished point adds one progress step, advances the bite frame and sends
                    // the worm to the next point.
                    g_food_place_shoot(yum.gData[59]);

                    g_food_place_next_eat_point(fpt, yum);
                }

            }

        }
    }

//--------------------------------------------------------------------------------------------------
    private void g_food_place_state_fall_out(int dTime) {
        gData[39] += dTime;
        if (gData[39] > 100) {
            gData[44] = Point.getAngle(gData[16] >> 10, gData[17] >> 10, gData[32], gData[33]);
        }
        int tAngle;
        if (gData[39] <= 100) {
            tAngle = gData[43];
        } else if (gData[39] > 100 && gData[39] <= 300) {
            tAngle = Core.getIntervalValue(gData[39] << 10, 102400, 307200, gData[43], gData[44] + gData[45]) >> 10;
        } else {
            tAngle = gData[44];
        }
        // The position is fixed point: each 80 ms call moves dTime*250 = 20000, scaled by the
        // cosine and sine of the angle.
        gData[16] = gData[16] + Point.mulFP(dTime * 250, Point.cos(tAngle));
        gData[17] = gData[17] + Point.mulFP(dTime * 250, Point.sin(tAngle));
        // Остановка, когда целевая точка пройдена по одной из осей
        if ((gData[32] - gData[34]) * (gData[32] - (gData[16] >> 10)) < 0
                || (gData[33] - gData[35]) * (gData[33] - (gData[17] >> 10)) < 0) {
            // Passing the target on either axis ends the flight. The normal draw offsets return, x
            // resets to the centre, and set_state(1) resets y through set_anim(0).
            gData[22] = Animation.getWidth(gAnimId, 0) >> 1;
            gData[23] = Animation.getHeight(gAnimId, 0) >> 1;
            gData[16] = gData[3];
            g_food_place_set_state(1);
        }
    }

    /**
     * Runs whichever motion is on, breathing first, then jumping, then flight, and refreshes the
     * shadow frame.
     */
    private void g_food_place_anim_update() {
        if (gData[10] == 1) {
            g_food_place_breath(120);
        } else if (gData[12] == 1) {
            g_food_place_jump(160);
        } else if (gData[31] == 1) {
            g_food_place_fly(20);
        }
        g_food_place_calc_shadow();
        // Set effect
        if (gData[1] == 0 && gData[40] == -1) {
            gData[40] = setEffect(0, gData[3], gData[4], gData[0]);
        }
    }

//------------------------------------------------------------------------------------------------------------
    private void g_food_place_breath(int dTime) {
        // Breathing advances the phase by 120 per call. The sine times 2 gives a fixed-point
        // offset of up to 2048, about 2 pixels, added to the rest y. A queued stop takes effect
        // only once y is back at rest.
        gData[13] += dTime;
        gData[14] = Point.sinradFP(gData[13]) * 2;
        gData[17] = (gData[4] << 10) + gData[14];
        gData[17] = gData[17] >> 10;
        if (gData[11] == 1 && gData[17] < gData[4] + 1 && gData[17] > gData[4] - 1) {
            gData[10] = 0;
            g_food_place_set_anim(gData[18]);
        }
    }

//----------
    private void g_food_place_jump(int dTime) {
        // Jump offset is the height times the sine. Once y drops below rest the jump has landed: y
        // snaps to rest and the phase restarts at PI, so without a queued stop the food jumps
        // again.
        gData[13] += dTime;
        gData[14] = gData[15] * Point.sinradFP(gData[13]);
        gData[17] = (gData[4] << 10) + gData[14];
        gData[17] = gData[17] >> 10;
        if (gData[17] > gData[4]) {
            if (gData[11] == 1) {
                gData[12] = 0;
                g_food_place_set_anim(gData[18]);
            }
            gData[17] = gData[4];
            gData[13] = Point.PI;
        }
    }

//-----------
    private void g_food_place_fly(int dTime) {
        // Flight advances 20 ms per call along the path set by g_food_place_set_fly_param. On
        // arrival the place is empty. A bonus in state 7 goes to state 3 and its id is added to
        // the bonus table in Core.gmGUI[0]; otherwise the empty cell joins the back buffer.
        if (!updateMove(dTime, 13, 14, 32, 33, 16, 17, 34, 35, 39)) {
            gData[31] = 0;
            gData[1] = 1;
            collide = false;
            if (gState == 7) {
                gState = 3;
                Core.gmGUI[0].g_bb_add_bonus(gAnimId);
            } else {
                Core.bbAddToBack(this);
            }
        }
    }

//--------------------------------------------------------------------------------------------------
    private void g_food_place_set_fly_param(int sx, int sy, int ex, int ey) {
        // Sets a straight flight from (sx,sy) to (ex,ey). Indices 13 and 14 are the start that
        // updateMove uses, and 34 and 35 the direction in (dy, -dx) form, divided by the length,
        // with a zero length replaced by 1. A zero direction leaves the flying flag off.
        gData[16] = sx;
        gData[17] = sy;
        gData[32] = ex;
        gData[33] = ey;
        gData[13] = sx;
        gData[14] = sy;
        gData[34] = ey - sy;
        gData[35] = sx - ex;
        int d;
        d = Point.sqrt((gData[34] * gData[34] + gData[35] * gData[35]) << 10);
        if (d == 0) {
            d = 1;
        }
        gData[34] = Point.divFP(gData[34] << 10, d);
        gData[35] = Point.divFP(gData[35] << 10, d);
        gData[39] = 0;
        gData[31] = 1;
        if (gData[34] == 0 && gData[35] == 0) {
            gData[31] = 0;
        }
    }

    /**
     * Starts a flight from task element obj, whose position is fixed point, to this cell's centre.
     * Index 43 is the angle to the target mirrored vertically about the start, and 44 the direct
     * angle. A start less than one cell away horizontally skips the curved phase by setting the
     * timer to 301.
     */
    public final void g_food_place_set_fall_out(GObject obj) {
        gData[16] = obj.gPosX;
        gData[17] = obj.gPosY;
        gData[32] = gData[3];
        gData[33] = gData[4];
        gData[34] = (obj.gPosX >> 10) + obj.gData[3];
        gData[35] = obj.gPosY >> 10;
        gData[22] = obj.gData[3];
        gData[23] = obj.gData[4];
        gData[45] = gData[16] > gData[32] ? 0 : 360;
        gData[43] = Point.getAngle(gData[16] >> 10, gData[17] >> 10, gData[32], (gData[17] >> 10) * 2 - gData[33]);
        gData[44] = Point.getAngle(gData[16] >> 10, gData[17] >> 10, gData[32], gData[33]);
        if (Math.abs(gData[32] - obj.gPosX) < Core.gmCellSize) {
            gData[39] = 301;
        }
        g_food_place_set_state(5);
    }

    /**
     * While jumping, the shadow frame is the height above rest divided by index 25: 12 pixels over
     * 4 gives frame 3. It is capped at the last frame and is 0 otherwise.
     */
    private void g_food_place_calc_shadow() {
        if (gData[12] == 1) {
            gData[26] = Math.abs(gData[4] - gData[17]) / gData[25];
        } else if (gData[10] == 1) {
            gData[26] = 0;
        } else {
            gData[26] = 0;
        }
        if (gData[26] >= gData[57]) {
            gData[26] = gData[57] - 1;
        }
    }

    /**
     * Freezing runs only in freeze mode, for places that are not bonuses, not linked and not being
     * eaten, before level end. The timer at 46 grows by dTime times the rate at 56, plus extra
     * once the coefficient at 47 passes 1024, up to Core.gvFreezeTime. Its ratio to that time
     * picks the frost stage.
     */
    private void g_food_place_update_freeze(int dTime) {
        if (Core.gvFreeze && gState != 7 && gData[2] != 1) {
            if (gState != 2 && !Core.lmEndLevel) {
                if (gData[46] < Core.gvFreezeTime) {
                    // The coefficient step is at least 1; with gvFreezeTime 10000, a 40 ms call
                    // adds 40960 / 10000 = 4.
                    int freezeCoeff = ((dTime << 10) / Core.gvFreezeTime);
                    if (freezeCoeff <= 0) {
                        freezeCoeff = 1;
                    }
                    gData[47] += freezeCoeff;
                    gData[46] += gData[56] * dTime;
                    if (gData[47] > 1024) {
                        gData[46] += (gData[47] - 1024) * dTime >> 10;
                    }
                } else {
                    gData[46] = Core.gvFreezeTime;
                }
                // Stages by ratio out of 1024: below 256 there is no frost, then one, two and
                // three frames less, and at 1024 the place is fully frozen (0), which stops its
                // motion. For example, 3000 of 10000 ms gives 307, one frame less.
                gData[48] = (gData[46] << 10) / Core.gvFreezeTime;
                if (gData[48] < 256) {
                    gData[48] = gData[51];
                } else if (gData[48] < 512) {
                    gData[48] = gData[51] - 1;
                } else if (gData[48] < 768) {
                    gData[48] = gData[51] - 2;
                } else if (gData[48] < 1024) {
                    gData[48] = gData[51] - 3;
                } else {
                    gData[48] = 0;
                    g_food_place_set_anim(2);
                }
            }
        }
    }

//----------------------------------------------------- Cursor -----------------------------------------------------------------
    private void g_cursor_init() {
        // The cursor starts at (0,0) in state 1 with no acceleration.
        gData = new int[3];
        anim = true;
        gPosX = 0;
        gPosY = 0;
        gData[2] = 0;
        gState = 1;
    }

//--------------------------------------------------------------------------
    private void g_cursor_process() {
        // Ускорение курсора, пока выбран Yum и нажата клавиша направления
        if (Game.KEY_CONTROLL) {
            // With key control, index 2 counts held time in steps of 40 while a yumster is
            // selected and a direction key is held, and it resets otherwise.
            if (Core.gCureYum != null && (Kbd.right || Kbd.left || Kbd.up || Kbd.down)) {
                gData[2] += 40;
            } else {
                gData[2] = 0;
            }
        }
        // Передвигаем JOY по безYUMному полю
        g_cursor_without_yum();
    }

//--------------------------------------------------------------------------------------------------
    private void g_cursor_draw(Graphics g) {
        Animation.drawFrame(g, gPosX, gPosY, gAnimId, 0, gColor, Graphics.TOP, Graphics.LEFT);
    }

//---------------------------------
    private void g_cursor_without_yum() {
        // Step size per key press: a quarter cell plus held-time acceleration while a yumster is
        // selected (the quarter halved for active type 31744), and a whole cell otherwise. With a
        // 40-pixel cell and index 2 at 1000, the step is 29 + 10 = 39.
        int cellYumSize = Core.gmCellSize / 4, coeff;
        if (Core.gCureYum != null && Core.gCureYum.gData[0] == 31744 && Core.gCureYum.gData[84] == 1) {
            cellYumSize = cellYumSize >> 1;
        }
        if (Core.gCureYum != null) {
            coeff = ((((gData[2] * 30) >> 10) + cellYumSize));
        } else {
            coeff = Core.gmCellSize;
        }
        boolean yumw = false;
        int i;

        // Every yumster receives the cursor position each frame. If any yumster has index 45 set,
        // key presses step freely instead of snapping to objects.
        for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
            Core.gmYumsterData[i].g_yum_set_cursor_pos(gPosX, gPosY);
            if (Core.gmYumsterData[i].gData[45] == 1) {
                yumw = true;
            }
        }
        //-------------------------
        if (Core.gBugCurLink != null) {
            // A linked bug or butterfly drags the cursor and the pointer position along with it.
            gPosX = Core.gBugCurLink.gPosX;
            gPosY = Core.gBugCurLink.gPosY;
            Kbd.stilPos.x = gPosX;
            Kbd.stilPos.y = gPosY;
        }
        // Нажатие на определенный объект
        if (Kbd.stilPressed) {
            // On a press, the nearest yumster within its reach (index 44) gets flag 96. Distance
            // is measured from the head while eating and from the home anchor otherwise, and
            // yumsters in states 7, 8 and 9 are skipped.
            gPosX = Kbd.stilPos.x;
            gPosY = Kbd.stilPos.y;
            int target = -1, max = 999999;
            GObject obj;
            for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
                obj = Core.gmYumsterData[i];
                if (obj.gState != 7 && obj.gState != 9 && obj.gState != 8) {
                    if (obj.gState == 3) {
                        Core.gYumLength[i] = Point.lengthInt(gPosX, gPosY, Core.gYumNSpline[i].dpv.array[0].x, Core.gYumNSpline[i].dpv.array[0].y);
                    } else {
                        Core.gYumLength[i] = Point.lengthInt(gPosX, gPosY, obj.gData[13], obj.gData[73]);
                    }
                    if (Core.gYumLength[i] > obj.gData[44]) {
                        Core.gYumLength[i] = -1;
                    }
                } else {
                    Core.gYumLength[i] = -1;
                }
                if (Core.gYumLength[i] != -1 && Core.gYumLength[i] < max) {
                    target = i;
                    max = Core.gYumLength[i];
                }
            }
            if (target != -1) {
                Core.gmYumsterData[target].gData[96] = 1;
            }
        } else if (Kbd.stilDrag) {
            gPosX = Kbd.stilPos.x;
            gPosY = Kbd.stilPos.y;
        } else if (Kbd.stilReleased) {
            gPosX = Kbd.stilPos.x;
            gPosY = Kbd.stilPos.y;
        } // Перемещение курсора 
        else if (Kbd.left) {
            // Each direction key first tries to jump to the nearest object; the cursor steps only
            // when that jump is not handled.
            if (g_cursor_calc_pos(yumw) == false) {
                gPosX -= coeff;
                Kbd.stilPos.x -= coeff;
            }
        } else if (Kbd.right) {
            if (g_cursor_calc_pos(yumw) == false) {
                gPosX += coeff;
                Kbd.stilPos.x += coeff;
            }
        } else if (Kbd.up) {
            if (g_cursor_calc_pos(yumw) == false) {
                gPosY -= coeff;
                Kbd.stilPos.y -= coeff;
            }
        } else if (Kbd.down) {
            if (g_cursor_calc_pos(yumw) == false) {
                gPosY += coeff;
                Kbd.stilPos.y += coeff;
            }
        } else if (Kbd.fire) {
            Kbd.stilPos.x = gPosX;
            Kbd.stilPos.y = gPosY;
        }
        // Выход за пределы экрана
        if (gPosX > ScreenCanvas.width) {
            // Keeps the cursor on screen.
            gPosX = ScreenCanvas.width;
        } else if (gPosX < 0) {
            gPosX = 0;
        }
        if (gPosY > ScreenCanvas.height) {
            gPosY = ScreenCanvas.height;
        } else if (gPosY < 0) {
            gPosY = 0;
        }
        if (Game.KEY_CONTROLL) {
            // Если Yum не выбран (ни один)
            if (Core.gCureYum == null) {
                // Если нет объекта карты под курсором
                if (Core.gBugCurLink == null) {
                    // With keys and nothing selected, the cursor stays inside the bug box and
                    // above the map end, then snaps to a cell centre. With mapDelta.x 8, 40-pixel
                    // cells and x 95, x becomes 8 + 20 + 80 = 108.
                    int cellSize = Core.gmCellSize >> 1;
                    //  Выход за пределы BugBox    
                    if (gPosX > Core.bbBugBoxX + Core.bbBugBoxW) {
                        gPosX = Core.bbBugBoxX + Core.bbBugBoxW;
                    }
                    // Выход за нижнюю границу карты
                    if (gPosY > Core.mapEnd.y) {
                        gPosY = Core.mapEnd.y - cellSize;
                    }
                    // Привязка к центру клетки карты
                    gPosX = Core.mapDelta.x + cellSize + (gPosX - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize;
                    gPosY = Core.mapDelta.y + cellSize + (gPosY - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize;
                    Kbd.stilPos.x = gPosX;
                    Kbd.stilPos.y = gPosY;
                }
            } // Если Yum выбран
            else {
                if (Kbd.left || Kbd.right || Kbd.up || Kbd.down) {
                    ScreenCanvas.keyCode = Kbd.keyCode;
                }
            }
        }
    }

//------------------------------------
    private boolean g_cursor_calc_pos(boolean wait) {
        // Returns false, letting the caller step, when a selected yumster is not eating or any
        // yumster has index 45 set. Otherwise the cursor moves to the nearest object: yumsters or
        // the placement pack normally, map objects in cursor state 2. Yumster heads, hole centres
        // and bug or butterfly positions are used, and the last two are also linked. It returns
        // true even when nothing is found, so the cursor then stays still.
        boolean handled;
        if ((Core.gCureYum != null && Core.gCureYum.gState != 3) || wait == true) {
            handled = false;
        } else {
            GObject obj;
            if (gState != 2) {
                // Если включена установка объектов на поле, то мы можем перемещатся к установочному набору
                if (Core.gmCursosPack == null) {
                    obj = Core.getNearGObject(gPosX, gPosY, Core.gmYumsterData);
                } else {
                    obj = Core.getNearGObject(gPosX, gPosY, Core.gmCursosPack);
                }
            } // Иначе курсор перемещается только по объектам карты
            else {
                obj = Core.getNearGObject(gPosX, gPosY, Core.gmMapObjectData);
            }
            Core.gBugCurLink = null;
            if (obj != null) {
                Point p;
                switch (obj.gType) {
                    case 1:
                        if (obj.gState != 3) {
                            gPosX = obj.gData[2];
                            gPosY = obj.gData[3];
                        } else {
                            p = Core.gYumNSpline[obj.gData[7]].dpv.elementAt(0);
                            gPosX = p.x;
                            gPosY = p.y;
                        }
                        break;
                    case 2:
                        gPosX = obj.gData[1];
                        gPosY = obj.gData[2];
                        break;
                    case 6:
                    case 7:
                        gPosX = obj.gPosX;
                        gPosY = obj.gPosY;
                        Core.gBugCurLink = obj;
                        break;
                }
                Kbd.stilPos.x = gPosX;
                Kbd.stilPos.y = gPosY;
                handled = true;
            } else {
                handled = true;
            }
        }
        return handled;
    }

//---------------------------------- Yumster(ы) ------------------------------------------------------------------------------------
    private void g_yum_init() {
        // Yumster setup. gData must already exist from g_yum_set_ability, and gLinkObj must point
        // to the home hole.
        gEffect = new Effect();
        gEffect.eLink = this;
        gEffect.setLifeTime(-1);
        gEffect.flower_effect_prepare_img();
        // Настраиваем анимацию самого yumster'a
        gAnim = new Animation(0);
        // Дополнительная анимация
        gAddAnim = new Animation(0);
        // Анимация указатель на поле (Yum'сter)
        gTargetAnim = new Animation(29699);
        setAnim(gTargetAnim, 29699, gColor, false, true, true);
        gTargetAnim.setAlign(Graphics.TOP, Graphics.LEFT);
        gData[92] = 0;
        // Index 79 is 5 for ability types 31744 and 34816 and 7 otherwise.
        if (gData[0] == 31744 || gData[0] == 34816) {
            gData[79] = 5;
        } else {
            gData[79] = 7;
        }
        // Index 7 is the slot into Core's per-yumster arrays (spline, lists, glups and tail), and
        // 93 is the slot whose body colour is drawn.
        gData[7] = gData[93] = Core.takeObjectById(gUniqId, 0);
        gData[18] = Animation.getColorId(38, gColor);
        gData[16] = (Animation.getWidth(38949, 0) >> 1) - 1;
        gData[17] = (Animation.getHeight(38949, 0) / 3);
        // Reach for pointer selection is the full body frame width; with key control it is half
        // that.
        if (!Game.KEY_CONTROLL) {
            gData[44] = Animation.getWidth(38949, 0);
        } else {
            gData[44] = Animation.getWidth(38949, 0) >> 1;
        }
        gData[20] = Animation.getFrameCount(38952);
        gData[51] = Animation.getFrameCount(38948);
        // Позиция тени yum'сter (а)
        gData[26] = Core.gYumBodySize[1];
        gData[25] = gData[26];
        gData[26] = gData[26] - gData[26] / 3;
        // Проекционные свойства тени yumster  
        gData[27] = Core.gYumBodySize[4];
        gData[42] = gData[26] + (gData[27] >> 1);
        gData[41] = gData[27] >> 1;
        gData[30] = 0;
        // Проекция
        gData[40] = gLinkObj.gSizeX >> 1;
        // Угол на один кадр
        gData[50] = 360 / gData[20];
        // Узнаем точку кинетики для yumster'а
        gData[5] = Core.gYumStart[gData[7]];
        gData[65] = -1;
        gData[76] = -1;
        gData[96] = 0;
        // Устанавливаем цвет для yum'сtersов
        g_yum_set_color(gColor);
        // Устанавливаем позицию домой (по согласно массиву kinetica) (start)
        g_yum_set_home_pos();
        // Устанавливаем состояние для Yum
        g_yum_set_state(0);
        // Коллизия
        setBBox(gBType, false, null);
        // Передвиг центр коллизии (Изначально он находится по центру)
        Point center = new Point();
        // The shared yumster box is recentred on the crossing of its diagonals, points 0 to 2 and
        // 1 to 3, so g_yum_calc_head_img can rotate it about the head; the offset is kept in 94
        // and 95.
        Point.crossingLine(Core.gYumBBox[0][0], Core.gYumBBox[0][2], Core.gYumBBox[0][1], Core.gYumBBox[0][3], center);
        for (int i = Core.gYumBBox[0].length - 1; i >= 0; i--) {
            Core.gYumBBox[0][i].x -= center.x;
            Core.gYumBBox[0][i].y -= center.y;
        }
        gData[94] = center.x;
        gData[95] = center.y;
        // Если у yumster есть способность, то установить
        if (g_yum_has_ability()) {
            setAnim(gAbilityAnimation, 2048, gData[1], false, true, true);
        }
    }

//----------------------------------------
    private void g_yum_draw(Graphics g) {
        // The marker draws at home while the yumster is chosen for a home move (46), or, with
        // keys, above the body while index 45 is set.
        if (gData[46] == 1) {
            gTargetAnim.draw(g, gData[2], gData[3]);
        } // Target (Yum указатель)
        else if (Game.KEY_CONTROLL && gData[45] == 1) {
            gTargetAnim.draw(g, gData[2], gData[3] - Animation.getHeight(38949, 0));
        }

        switch (gState) {
            case 1:
                g_yum_draw_idle(g);
                break;
            case 2:
            case 3:
            case 4:
            case 8:
                // Body states paint directly unless in the back buffer. Then the buffer pass
                // paints the body points and the live pass only the parts that change.
                if (gDrawToBack == false) {
                    g_yum_draw_body(g);
                } else {
                    if (g == Core.gBuffer) {
                        g_yum_draw_body_to_buffer(g);
                    } else {
                        g_yum_draw_body_with_buffer(g);
                    }
                }
                break;
            case 5:
                if (gData[84] == 1 && gAbilityAnimation != null) {
                    gAbilityAnimation.draw(g, gData[13], gData[14]);
                }
                gAddAnim.draw(g, gData[8], gData[9]);
                gAnim.draw(g, gData[8], gData[9]);
                break;
            case 0:
                if (gData[84] == 1 && gAbilityAnimation != null) {
                    gAbilityAnimation.draw(g, gData[13], gData[14]);
                }
                gAddAnim.draw(g, gData[8] + gData[21], gData[9]);
                gAnim.draw(g, gData[8] + gData[21], gData[9]);
                break;
            case 7:
                g_yum_draw_body(g);
                break;
            case 9:
                gAnim.draw(g, gData[2] - (Animation.getWidth(gAnim.id, 0) >> 1), gData[3] - (Animation.getHeight(gAnim.id, 0) >> 2) - 1);
                break;

        }
    }

//-----------------------------------
    private void g_yum_process() {
        // Each call uses a fixed 40 ms step for state logic and 20 ms for wobble and ability
        // timing.
        switch (gState) {
            case 1:
                g_yum_state_idle(40);
                break;
            case 2:
                g_yum_state_stretch();
                break;
            case 3:
                g_yum_state_eat();
                break;
            case 0:
                g_yum_state_outhole(40);
                break;
            case 5:
                if (!gAnim.play) {
                    g_yum_set_state(1);
                }
                break;
            case 7:
                g_yum_state_go_to_food(40);
                break;
            case 8:
                g_yum_state_hiding();
                break;
            case 9:
                g_yum_state_punish(40);
                break;
        }
        g_yum_update_ampltude(20);
        g_yum_update_ability(20);
        g_yum_update_glup(40);
        gEffect.updateEffect();
    }

//-------------------------------------------------------------------------------------------
    public final void g_yum_flower_effect(boolean state) {
        if (state) {
            gEffect.setEffect(0, 0, 0, 2, null);
            gEffect.eInitEffect = true;
            gEffect.startEffect();
        } else {
            gEffect.stopEffect();
        }
    }    //flag, that this object drawing to back buffer

    /**
     * Sets game object state.
     */
    public final void g_yum_set_state(int state) {
        // Enters a yumster state. Any popup text is released first. A pending colour change
        // applies when Core.bmBonusActivate exists with entry 4 off, unless the yumster is moving
        // to food or eating. The yumster leaves the back buffer before the state setup.
        gState = state;

        if (gData[76] != -1) {
            Core.gmPopupText[gData[76]].resetPopuptText();
            gData[76] = -1;
        }

        if ((gColor != gData[1])
                && (Core.bmBonusActivate != null)
                && (!Core.bmBonusActivate[4])
                && (gState != 7)
                && (gState != 3)) {
            g_yum_change_color(this);
        }

        if (gDrawToBack) {
            Core.bbDelFromBack(this);
        }

        switch (gState) {
            case 0:
                gData[53] = 0;
                gData[54] = 0;
                g_yum_del_link();

                // With a start delay at index 5, the out-of-hole animation is loaded hidden, and
                // g_yum_state_outhole shows it when the delay runs out.
                if (gData[5] != 0) {
                    setAnim(gAnim, gData[0] + 42, 0, true, false, false);
                    setAnim(gAddAnim, 38954, gData[1], true, false, false);
                } else {
                    setAnim(gAnim, gData[0] + 42, 0, true, true, true);
                    setAnim(gAddAnim, 38954, gData[1], true, true, true);
                }

                gData[6] = 0;
                gData[70] = 0;
                break;
            case 1:
                Core.gYumCollideList[gData[7]].removeAll();
                gData[23] = 0;
                gData[70] = 0;

                // The idle animation restarts only while index 65 is not -1; after the 16-second
                // cycle it is -1 and the last animation stays.
                if (gData[65] >= 0) {
                    setAnim(gAnim, gData[0] + 41, 0, false, true, true);
                    setAnim(gAddAnim, 38953, gData[1], false, true, true);
                }

                break;

            // Stretch start: glups, spline, collisions and popup text reset, this yumster becomes
            // the current one, and the cursor enters state 0.
            case 2:
                GObject obj;
                gData[92] = 0; //сброс глупов
                gData[62] = 0;
                gData[12] = 0;
                Core.gYumNSpline[gData[7]].reset();
                Core.cursor.gLinkObj = null;
                Core.gYumCollideList[gData[7]].removeAll();
                Core.gCureYum = this;
                Core.cursor.gState = 0;
                gData[67] = 0;
                gData[76] = Core.setText(2, "", 0, 0, false, Graphics.TOP | Graphics.LEFT);
                Core.gmPopupText[gData[76]].ptShow = false;
                gData[28] = gData[29] = 0;

                if ((gData[0] == 31744) && (gData[84] == 1)) {
                    gData[90] = -1;
                    gData[89] = 0;
                    gData[88] = -1;
                }

                if (Game.KEY_CONTROLL && !Kbd.fire) {
                    ScreenCanvas.keyCode = Kbd.keyCode;
                }

                Core.playSound(25, 0);
                Core.setCureYum(this);
                break;
            case 3:
                g_yum_add_glup();

                // A stretch of 5 or more cells shows praise at the body middle, with different
                // texts for 5 to 7, 8 to 10 and 11 or 12; 8 or more also calls Core.amCheck(1, 9).
                if (gData[74] >= 5) {
                    Point p = g_yum_get_center();

                    if (gData[74] <= 7) {
                        Core.setText(2, Game.stringManager.getProperty("NICE_STRETCH"), p.x, p.y, true, Graphics.TOP | Graphics.HCENTER);
                    } else if (gData[74] >= 8 && gData[74] <= 10) {
                        Core.setText(2, Game.stringManager.getProperty("SUPER_STRETCH"), p.x, p.y, true, Graphics.TOP | Graphics.HCENTER);
                    } else {
                        Core.setText(2, Game.stringManager.getProperty("MEGA_STRETCH"), p.x, p.y, true, Graphics.TOP | Graphics.HCENTER);
                    }

                    if (gData[74] >= 8) {
                        Core.amCheck(1, 9);
                    }

                    Core.playSound(17, 0);
                }

                g_yum_del_link();
                obj = Core.gYumFoodList[gData[7]].getNextElement();
                // If the first food has gone empty or is flying, the yumster hides instead of
                // eating.
                if ((obj.gData[1] == 1) || (obj.gData[31] == 1)) {
                    Core.gYumFoodList[gData[7]].removeAll();
                    g_yum_set_state(8);
                    break;
                }

                obj.g_food_place_add_worm(this);
                obj.g_food_place_set_state(2);

                // mark the remaining food places
                while ((obj = Core.gYumFoodList[gData[7]].getNextElement()) != null) {
                    // The other collected foods are marked with index 41, so they draw without
                    // bite progress while the first one is eaten.
                    obj.gData[41] = 1;
                }

                Core.gYumFoodList[gData[7]].endSearch();
                g_yum_calc_head_img(
                        Core.gYumNSpline[gData[7]], 49,
                        10, 36, AnimationConst.EAT_HEAD_WALL, false);
                setAnim(gAnim, gData[0] + gData[49], 0, false, true, true);
                setAnim(gAddAnim, gData[49] + 38912, gData[1], false, true, true);

                Core.yumStartEat(this);
                if (!Core.gvCommanderEat) {
                    gAddAnim.customDelay = 1;
                    gAnim.customDelay = 1;
                }
                break;
            case 4: {
                // Eating done: every food but the first is destroyed, and each extra one adds 7
                // progress steps, so three foods give 14. Full progress then activates the
                // ability.
                GObjectList list = Core.gYumFoodList[gData[7]];
                list.endSearch();
                // the first element is skipped
                list.getNextElement();

                while ((obj = list.getNextElement()) != null) {
                    obj.g_food_place_set_food(-1);
                }

                Core.yumEndEat(this);

                if (list.size > 1) {
                    g_yum_inc_progress((list.size - 1) * 7);
                }

                miner_just_activated = false;

                if ((gData[84] == 0) && (gData[85] >= 1024)) {
                    g_yum_activate_ability();

                    if (gData[0] == 36864) {
                        miner_just_activated = true;
                    }
                }

                // With ability type 36864 active, the home hole and the first food swap places.
                if ((gData[0] == 36864) && (gData[84] == 1)) {
                    obj = list.getElementAt(0, true);
                    g_yum_miner_change(obj);
                }

                list.removeAll();
                gData[65] = 0;
                g_yum_set_state(8);
                break;
            }
            case 5:

                // State 5 plays frames 4 to 18 of the body animation; g_yum_process returns to
                // idle when it stops.
                setAnim(gAnim, gData[0] + 37, 0, true, true, true);
                setAnim(gAddAnim, 38949, gData[1], true, true, true);
                gAnim.setFragment(4, 18);
                gAddAnim.setFragment(4, 18);
                gData[12] = 0;
                gAddAnim.customDelay = 1;
                gAnim.customDelay = 1;

                break;
            case 6:
                // State 6 plays frames 0 to 3, sets look mode (index 12) and then sets gState to
                // 1, so the state never persists.
                setAnim(gAnim, gData[0] + 37, 0, true, true, true);
                setAnim(gAddAnim, 38949, gData[1], true, true, true);
                gAnim.setFragment(0, 3);
                gAddAnim.setFragment(0, 3);
                gData[12] = 1;
                gData[70] = 0;
                gState = 1;
                gAddAnim.customDelay = 1;
                gAnim.customDelay = 1;
                gData[21] = 0;
                break;
            // Move to food. Foods are sorted by distance, except for active type 31744, then each
            // is locked and linked and has its check lists cleared. The head then moves from the
            // cursor toward the first eating point.
            case 7: {
                int i;
                GObjectList list = Core.gYumFoodList[gData[7]];
                //sorting
                if ((gData[0] == 31744) && (gData[84] == 1)) {
                } else {
                    g_yum_sort_food_list(true);
                }

                list.endSearch();

                while ((obj = list.getNextElement()) != null) {
                    obj.gData[2] = 1;
                    obj.g_food_place_set_anim(2);
                    obj.g_food_place_reset_freeze(false);
                    obj.gData[55] = 0;
                    obj.gLinkObj = this;

                    // Reset check lists
                    i = Core.gmYumsterData.length - 1;

                    while (i >= 0) {
                        Core.gFoodWormCheckList[obj.gData[21]][i] = false;
                        Core.gFoodWormCheckedList[obj.gData[21]][i] = false;
                        i--;
                    }
                }

                g_yum_del_link();
                list.endSearch();
                obj = list.getNextElement();
                obj.g_food_place_get_first_eat_point(this);
                list.endSearch();

                NSpline spl = Core.gYumNSpline[gData[7]];

                // Active type 31744 with more than two knots keeps the last chosen head point when
                // the angle to the cursor is 40 or less.
                if ((gData[0] == 31744) && (gData[84] == 1) && (spl.knotCount > 2)) {
                    int angle = Point.getAngle(
                            spl.xKPoint[spl.knotCount - 3],
                            spl.yKPoint[spl.knotCount - 3],
                            spl.xKPoint[spl.knotCount - 2],
                            spl.yKPoint[spl.knotCount - 2],
                            Core.cursor.gPosX, Core.cursor.gPosY);

                    if (angle <= 40) {
                        g_yum_prepare_move(gData[28], gData[29], gData[57], gData[58]);
                    } else {
                        g_yum_prepare_move(Core.cursor.gPosX, Core.cursor.gPosY, gData[57], gData[58]);
                    }
                } else {
                    g_yum_prepare_move(Core.cursor.gPosX, Core.cursor.gPosY, gData[57], gData[58]);
                }

                gData[70] = 0;
                break;
            }
            // Hiding. If the first collided object is a hole, the yumster makes it its home and
            // retracts with a tail (54 = 1). Otherwise any listed yumsters are kicked, and then
            // this one too.
            case 8: {
                gData[53] = 0;

                if (Core.cursor.gState != 2) {
                    Core.cursor.gState = 1;
                }

                GObjectList list = Core.gYumCollideList[gData[7]];
                gData[67] = 0;

                if ((gData[0] != 36864) || (gData[84] != 1)) {
                    gData[54] = 0;
                }

                if (list.size > 0) {
                    list.endSearch();
                    obj = list.getNextElement();

                    if ((obj != null) && (obj.gType == 2)) {
                        // returned into a hole
                        gData[54] = 1;
                        gData[66] = gData[25];
                        g_yum_change_home(obj);
                        g_yum_set_home_pos();
                        g_yum_build_base_spline(Core.gYumNSpline[gData[7]]);
                        g_yum_calc_tail(Core.gYumNSpline[gData[7]]);
                        obj.g_hole_set_target(false, gData[1]);
                        list.endSearch();
                        gCollideMarker++;
                        g_yum_clean_collide(0);
                        g_yum_clean_collide(2);
                    } else if (list.size != 0) {
                        list.endSearch();

                        while ((obj = list.getNextElement()) != null) {
                            if ((obj.gType == 1) && (obj.gUniqId != gUniqId)) {
                                obj.g_yum_kick(false);
                            }
                        }

                        g_yum_kick(true);
                    }
                }

                Core.cursor.gLinkObj = null;
                Core.gYumCollideList[gData[7]].removeAll();
                g_yum_del_link();
                gData[21] = 0;

                GObjectList food = Core.gYumFoodList[gData[7]];

                if (food.size != 0) {
                    food.endSearch();

                    while ((obj = food.getNextElement()) != null) {
                        obj.g_food_place_highlight(false, gData[1]);
                    }
                }

                // Collected foods and no level end lead straight on to eating through state 7.
                if ((Core.gYumFoodList[gData[7]].size != 0) && !Core.lmEndLevel) {
                    g_yum_set_state(7);
                }

                if ((gData[54] == 1) && !miner_just_activated) {
                    Core.playSound(28, 0);
                }
                break;
            }
            // Punish: animation 1055 and a timer reset; g_yum_state_punish returns to state 0
            // after Core.gvBangPenalty ms.
            case 9:
                gData[72] = 0;
                setAnim(gAnim, 1055, 0, false, true, true);
                gData[70] = 0;
                break;
            default:
                break;
        }
    }

    /**
     * Sets game object ability.
     * @param abilityType yum type
     * @param abilityFoodCount food count needed for the ability
     * @param timePenalty time penalty
     * @param abilityStart initial ability progress
     */
    public final void g_yum_set_ability(int abilityType, int abilityFoodCount, int timePenalty, int abilityStart) {
        // Must run before init for yumsters, because it allocates gData. Progress per eaten point
        // is 1024 / (abilityFoodCount * 6): a count of 4 gives 42, so 25 points fill it.
        // abilityFoodCount must be positive. The duration at index 86 depends on the type, and a
        // start of 1024 or more begins active.
        if (gData == null) {
            gData = new int[98];
        }

        gData[0] = abilityType;

        if (g_yum_has_ability()) {
            gAbilityAnimation = new Animation(2048);
            gData[82] = timePenalty;
            gData[85] = abilityStart;
            gData[84] = 0;

            gData[81] = 1024 / (abilityFoodCount * 6);
            switch (gData[0]) {
                case 31744:
                    gData[86] = !Game.KEY_CONTROLL ? 20000 : 40000;
                    break;
                case 33792:
                case 34816:
                case 35840:
                case 36864:
                case 39936:
                    gData[86] = 60000;
                    break;
                case 40960:
                    gData[86] = 20000;
                    break;
                default:
                    break;
            }

            if (gData[85] >= 1024) {
                gData[84] = 1;
            }

            if (gData[0] == 31744) {
                gData[30] = 1;
            }
        }
    }

    /**
     * Sets home position on link object.
     */
    private void g_yum_set_home_pos() {
        // Home is the hole centre. Indices 8 and 9 are the idle sprite's top-left, raised by the
        // gap between the hole bottom and the last point of its first shape, and 13 and 14 are the
        // head anchor. 33 and 34 are the hole shape's width and a quarter of its height, used as
        // tail offsets, and 73 is the anchor's bottom y.
        gPosX = gData[2] = (gLinkObj.gPosX + (gLinkObj.gSizeX >> 1));
        gPosY = gData[3] = (gLinkObj.gPosY + (gLinkObj.gSizeY >> 1));
        gData[8] = gData[2] - (Animation.getWidth(38949, 0) >> 1);
        gData[9] = gData[3]
                - (Animation.getHeight(38949, 0) >> 1)
                - (gLinkObj.gSizeY - (gLinkObj.gBBoxData[0][gLinkObj.gBBoxData[0].length - 1].y - gLinkObj.gPosY));
        gData[13] = gData[8] + gData[16];
        gData[14] = gData[9] + gData[17];
        gData[33] = Math.abs(gLinkObj.gBBoxData[0][1].x - gLinkObj.gBBoxData[0][0].x);
        gData[34] = Math.abs(gLinkObj.gBBoxData[0][0].y - gLinkObj.gBBoxData[0][gLinkObj.gBBoxData[0].length - 1].y) >> 2;
        gData[21] = 0;
        gData[55] = gData[2];
        gData[56] = gLinkObj.gBBoxData[0][gLinkObj.gBBoxData[0].length - 1].y;
        gData[73] = gData[14] + (gLinkObj.gSizeY - (gLinkObj.gBBoxData[0][gLinkObj.gBBoxData[0].length - 1].y - gLinkObj.gPosY));
    }

    /**
     * Sets yum cursor position.
     */
    private void g_yum_set_cursor_pos(int x, int y) {
        // Cached so idle look and selection code can read the cursor without going through Core.
        gData[10] = x;
        gData[11] = y;
    }

    /**
     * Sets yum color.
     */
    private void g_yum_set_color(int color) {
        gData[1] = color;
        gData[19] = Animation.getColorId(38, color);

        if (g_yum_has_ability()) {
            setAnim(gAbilityAnimation, 2048, gData[1], false, true, true);
        }
    }

    /**
     * Sets eating point.
     */
    private void g_yum_set_eating_point(int x, int y, int pos) {
        // The previous target becomes the start of the next head move.
        gData[63] = gData[57];
        gData[64] = gData[58];
        gData[57] = x;
        gData[58] = y;
        gData[59] = pos;
        g_yum_prepare_move(gData[63], gData[64], gData[57], gData[58]);
    }

    /**
     * Gets a value of eating time.
     */
    private int g_yum_get_eating_time() {
        // Core.gvCommanderEat multiplies the time by 1.5, so 1024 becomes 1536.
        int eatTime = Core.gvEatingTime;

        if (Core.gvCommanderEat) {
            eatTime = eatTime + (eatTime >> 1);
        }

        return eatTime;
    }

    /**
     * Gets yum center.
     */
    public final Point g_yum_get_center() {
        NSpline spline = Core.gYumNSpline[gData[7]];
        // Middle point of the body table, or null before the spline is built.
        return spline.isInited ? (spline.dpv.array[spline.dpv.size() >> 1]) : null;
    }

    /**
     * Changes the color of the yum to the color of the given yum.
     */
    public final void g_yum_change_color(final GObject worm) {
        // Takes worm's colour and body slot and recomputes the body image. Called with this, it
        // applies the object's own gColor.
        gData[93] = worm.gData[7];
        gAddAnim.cureAnimColor
                = Animation.getColorId(gAddAnim.id >> 10, worm.gColor);
        g_yum_calc_body_img();
        g_yum_set_color(worm.gColor);
    }

    /**
     * Draws a yum body.
     */
    private void g_yum_draw_body(final Graphics g) {
        // Painting order: the tail if any; body points from last to first, so the head end is on
        // top; then glups. The ability animation and head follow only when there is no tail, and
        // while eating the other collected foods go over the body.
        if (!Core.gYumNSpline[gData[7]].isInited) {
            return;
        }

        PointVector dpv = Core.gYumNSpline[gData[7]].dpv;
        Point p;
        int i, img, colorIndex;

        if (gData[54] == 1) {
            g_yum_draw_tail(g);
        }

        colorIndex = 0;

        if ((gData[0] == 35840) && (gData[84] == 1)) {
            colorIndex++;
        }

        for (i = dpv.size() - 1; i >= 0; i--) {
            p = dpv.array[i];
            Animation.drawFrame(g, p.x, p.y, gData[43], 0, colorIndex, Graphics.HCENTER, Graphics.VCENTER);
        }

        if (gState == 3) {
            // Glups use the image two sizes smaller, but not below the colour's base image.
            img = gData[43] - 2;

            if (img < Core.gYumBodyColor[gData[93]]) {
                img = Core.gYumBodyColor[gData[93]];
            }

            int i_max = dpv.size();

            for (i = 0; i < gData[92]; i++) {
                if (Core.gYumGlupPos[gData[7]][i] < i_max) {
                    if (Core.gYumGlupDraw[gData[7]][i]) {
                        p = dpv.array[Core.gYumGlupPos[gData[7]][i]];
                        Animation.drawFrame(g, p.x, p.y, img, 0, colorIndex, Graphics.HCENTER, Graphics.VCENTER);
                    }
                } else {
                    // A glup past the end of the path is marked finished.
                    Core.gYumGlupTime[gData[7]][i] = 3100;
                }
            }
        }

        if ((gData[54] == 0) && (gData[84] == 1) && (gAbilityAnimation != null)) {
            gAbilityAnimation.draw(g, dpv.array[0].x, dpv.array[0].y);
        }

        if (gData[54] == 0) {
            g_yum_draw_head(g);
        }

        if (gState == 3) {
            GObjectList list = Core.gYumFoodList[gData[7]];
            GObject obj;
            list.endSearch();
            list.getNextElement();

            while ((obj = list.getNextElement()) != null) {
                Animation.drawFrame(g,
                        obj.gData[16] - obj.gData[22],
                        obj.gData[17] - obj.gData[23],
                        obj.gAnimId,
                        2,
                        0,
                        Graphics.TOP, Graphics.LEFT);
            }
        }
    }

    /**
     * Draws yum body with the use of buffer copying.
     */
    private void g_yum_draw_body_with_buffer(final Graphics g) {
        // Same as g_yum_draw_body without the body points, which are already in the back buffer.
        if (!Core.gYumNSpline[gData[7]].isInited) {
            return;
        }

        PointVector dpv = Core.gYumNSpline[gData[7]].dpv;
        Point p;
        int i, img, colorIndex;

        if (gData[54] == 1) {
            g_yum_draw_tail(g);
        }

        colorIndex = 0;

        if ((gData[0] == 35840) && (gData[84] == 1)) {
            colorIndex++;
        }

        if (gState == 3) {
            img = gData[43] - 2;

            if (img < Core.gYumBodyColor[gData[93]]) {
                img = Core.gYumBodyColor[gData[93]];
            }

            int i_max = dpv.size();

            for (i = 0; i < gData[92]; i++) {
                if (Core.gYumGlupPos[gData[7]][i] < i_max) {
                    if (Core.gYumGlupDraw[gData[7]][i]) {
                        p = dpv.array[Core.gYumGlupPos[gData[7]][i]];
                        Animation.drawFrame(g, p.x, p.y, img, 0, colorIndex, Graphics.HCENTER, Graphics.VCENTER);
                    }
                } else {
                    Core.gYumGlupTime[gData[7]][i] = 3100;
                }
            }
        }

        if ((gData[54] == 0) && (gData[84] == 1) && (gAbilityAnimation != null)) {
            gAbilityAnimation.draw(g, dpv.array[0].x, dpv.array[0].y);
        }

        if (gData[54] == 0) {
            g_yum_draw_head(g);
        }
    }

    /**
     * Draws yum body to buffer.
     */
    private void g_yum_draw_body_to_buffer(final Graphics g) {
        // Paints only what stays still while in the back buffer: the body points and the other
        // collected foods.
        if (!Core.gYumNSpline[gData[7]].isInited) {
            return;
        }

        PointVector dpv = Core.gYumNSpline[gData[7]].dpv;
        Point p;
        int i, colorIndex;

        colorIndex = 0;

        if ((gData[0] == 35840) && (gData[84] == 1)) {
            colorIndex++;
        }

        for (i = dpv.size() - 1; i >= 0; i--) {
            p = dpv.array[i];
            Animation.drawFrame(g, p.x, p.y, gData[43], 0, colorIndex, Graphics.HCENTER, Graphics.VCENTER);
        }

        if (gState == 3) {
            GObjectList list = Core.gYumFoodList[gData[7]];
            GObject obj;
            list.endSearch();
            list.getNextElement();

            while ((obj = list.getNextElement()) != null) {
                Animation.drawFrame(g,
                        obj.gData[16] - obj.gData[22],
                        obj.gData[17] - obj.gData[23],
                        obj.gAnimId,
                        2,
                        0,
                        Graphics.TOP, Graphics.LEFT);
            }
        }
    }

    /**
     * Draws idle.
     */
    private void g_yum_draw_idle(final Graphics g) {
        if ((gData[84] == 1) && (gAbilityAnimation != null)) {
            gAbilityAnimation.draw(g, gData[13], gData[14]);
        }

        // In look mode, once the look-start animation has finished, frame 15 of the look sprites
        // follows the cursor; otherwise the current animations draw, shifted by index 21.
        if ((gData[12] == 0) || (gAnim.play)) {
            gAddAnim.draw(g, gData[8] + gData[21], gData[9]);
            gAnim.draw(g, gData[8] + gData[21], gData[9]);
        } else {
            Animation.drawFrame(g, gData[8], gData[9], 38952, gData[15], gData[19], Graphics.TOP, Graphics.LEFT);
            Animation.drawFrame(g, gData[8], gData[9], gData[0] + 40, gData[15], 0, Graphics.TOP, Graphics.LEFT);
        }
    }

    /**
     * Draws the yum head.
     */
    private void g_yum_draw_head(final Graphics g) {
        if (!Core.gYumNSpline[gData[7]].isInited) {
            return;
        }

        NSpline spl = Core.gYumNSpline[gData[7]];
        Point p = spl.dpv.array[0];

        int addId;

        switch (gState) {
            case 3:

                // While eating, the head and colour animations follow the head frame chosen by
                // g_yum_calc_head_img; their ids change only when that frame differs.
                addId
                        = gData[79] == 7 ? 38912 : 38912;

                if (gAddAnim.id - addId != gData[49]) {
                    gAnim.id = gData[0] + 0 + gData[49];
                    gAddAnim.id = gData[49] + addId;
                }

                if (gAddAnim != null && gAnim != null) {
                    gAddAnim.draw(g, p.x, p.y);
                    gAnim.draw(g, p.x, p.y);
                }
                break;
            default:
                Animation.drawFrame(g,
                        p.x, p.y,
                        38948, gData[48], gData[19],
                        Graphics.TOP, Graphics.LEFT);

                Animation.drawFrame(g,
                        p.x, p.y, gData[0] + 36,
                        gData[48], 0,
                        Graphics.TOP, Graphics.LEFT);

                break;
        }

        // With keys, the popup over the head shows the stretch length in cells as * followed by
        // the count.
        if ((gData[76] != -1) && Game.KEY_CONTROLL) {
            Core.gmPopupText[gData[76]].ptX = p.x;
            Core.gmPopupText[gData[76]].ptY = p.y - (Core.gmCellSize >> 1);
            Core.gmPopupText[gData[76]].ptText = "*" + gData[74];
            Core.gmPopupText[gData[76]].ptShow = true;
        }
    }


//=============================================================================================================================================


	private void g_yum_draw_tail( Graphics g )
	{
		// Tail points draw from last to first, with frame offsets counting down from the last
		// index of Core.gYumBodySize.
		PointVector pv = Core.gYumTail[ gData[ 7 ] ];
		int  id = Core.gYumBodyColor[ gData[ 93 ] ];
		int frameId = Core.gYumBodySize.length - 1;
		int i;
		int  modifier = 0;

		if ( ( gData[ 0 ] == 35840 ) && ( gData[ 84 ] == 1 ) )	modifier++;

		for ( i = pv.size() - 1; i >= 0; i-- )
		{
			Point p = pv.array[ i ];
			Animation.drawFrame( g, p.x, p.y, id + ( frameId-- ), 0, modifier, Graphics.HCENTER, Graphics.VCENTER );
		}
	}


	private void g_yum_state_outhole(int dTime)
	{
		// Waits index 5 ms before showing and playing. After that, cursor input is handled, and
		// the end of the animation leads to idle.
		gData[70] += dTime;

		if ( gData[6] == 0 )
		{
			if ( gData[70] >= gData[5] )
			{
				gAnim.play = gAddAnim.play = true;
				gAnim.show = gAddAnim.show = true;

				gData[6] = 1;
				gData[5] = 0;
			}
		} else
		{
			g_yum_cursor_process_idle( dTime );
			if ( !gAnim.play ) g_yum_set_state( 1 );
		}
	}


	private void g_yum_state_punish( int dTime )
	{
		// Stays punished for Core.gvBangPenalty ms.
		gData[70] += dTime;

		if ( gData[70] > Core.gvBangPenalty )
		{
			g_yum_set_state( 0 );
		}
	}


	private void g_yum_state_idle( int dTime )
	{
		gData[70] += dTime;

		if ( ( gColor != gData[1] ) && ( Core.bmBonusActivate != null ) )
		{
			if ( !Core.bmBonusActivate[ 4 ] )
				g_yum_change_color( this );
		}

		// Moving the cursor near the head while not in look mode, with the cursor not in state 0,
		// starts state 6.
		int dist = Point.length( Core.cursor.gPosX, Core.cursor.gPosY, gData[13], gData[14] );

		if ( ( Kbd.stilDrag || Kbd.left || Kbd.right || Kbd.up || Kbd.down ) )
		{
			if ( ( gData[12] != 1 ) && ( Core.cursor.gState != 0 ) )
			{
				if ( ( Math.abs( Core.cursor.gPosX - gData[13] ) < YUM_LOOK_DISTANCE ) &&
					 ( Math.abs( Core.cursor.gPosY - gData[14] ) < YUM_LOOK_DISTANCE ) &&

					 ( dist < YUM_LOOK_DISTANCE ) )
				{
					g_yum_set_state( 6 );
				}
			}
		}

		g_yum_cursor_process_idle( dTime );

		// Until index 65 passes 16000 ms the idle animation loops; then it plays once more and
		// index 65 becomes -1.
		if ( ( gData[65] >= 0 ) && ( gData[12] == 0 ) )			// рандом
		{
			gData[65] += dTime;

			if ( gData[65] > 16000 )
			{
				gAnim.playOnce = gAddAnim.playOnce = true;
				gData[65] = -1;
			}
		} else
		if ( ( gData[70] >= 4000 ) || ( gData[12] == 1 ) )			// трогать курсор
		{
			// Look mode follows the cursor until 6000 ms of idle time, then state 5 plays the look
			// end.
			if ( gData[12] == 1 )									// следить за курсором
			{
				if ( gAnim.play )	return;

				if ( gData[70] < 6000 )
				{
					// The look frame is the cursor angle divided by degrees per frame, so at 10
					// degrees per frame 125 degrees gives frame 12. A result equal to the frame
					// count is stepped back by one.
					gData[15] = Point.getAngle( gData[13], gData[14], gData[10], gData[11] );
					gData[15] /= gData[50];

					if ( gData[15] == gData[20] )
						gData[15]--;
				} else
					g_yum_set_state( 5 );
			} else													// рандом
			{
				if ( gData[23] == 1 ) return;

				// Picks a random animation different from the previous one.
				do
				{
					if ( gData[24] != ( gData[24] = Core.rand.nextInt( 4 ) ) )	break;
				} while ( true );

				switch ( gData[ 24 ] )
				{
					case 0:
					{
						setAnim( gAnim, gData[0] + 37, 0, true, true, true );
						setAnim( gAddAnim, 38949, gData[1], true, true, true );
					} break;

					case 1:
					{
						setAnim( gAnim, gData[0] + 37, 0, true, true, true );
						setAnim( gAddAnim, 38949, gData[1], true, true, true );
						gAnim.customDelay = gAddAnim.customDelay = 1;
					} break;

					case 2:
					{
						setAnim( gAnim, gData[0] + 38, 0, true, true, true );
						setAnim( gAddAnim, 38950, gData[1], true, true, true );
						gAnim.customDelay = gAddAnim.customDelay = 1;
					} break;

					case 3:
					{
						setAnim( gAnim, gData[0] + 39, 0, true, true, true );
						setAnim( gAddAnim, 38951, gData[1], true, true, true );
						gAnim.customDelay = gAddAnim.customDelay = 1;
					} break;
				}

				// Animation 3 is drawn shifted so its centre stays on the home point.
				gData[21] = gData[ 24 ] == 3 ? ( Math.abs( gData[2] - gData[8] ) - ( Animation.getWidth( 38951, 0 ) >> 1 ) ) : 0;
				gData[23] = 1;
				gData[70] = 0;
			}
		}

		// When a random animation ends, the 4000 ms wait starts again.
		if ( ( gData[23] == 1 ) && ( !gAnim.play ) )
		{
			gData[70] = 0;
			gData[23] = 0;
		}
	}


	/**
	 * Handles selection from home. It runs only before level end with no current yumster; with
	 * pointer input, only when flagged by the cursor, not pressed, or in cursor state 2.
	 */
	private void g_yum_cursor_process_idle(int dTime)
	{
		GObjectList list = Core.gYumCollideList[ gData[7] ];

		if ( !Core.lmEndLevel )
		if ( Core.gCureYum == null )
		if ( ( Game.KEY_CONTROLL ) || ( gData[96] != 0 ) || ( !Kbd.stilPressed ) || ( Core.cursor.gState == 2 ) )
		{
			gData[96] = 0;

			// A release with index 45 set arms a home move: the marker shows and cursor state 2
			// links to this yumster.
			if ( Kbd.stilReleased || ( ( gData[45] == 1 ) && ( Kbd.fire ) ) )
			{
				if ( ( Core.cursor.gState != 2 ) &&
					 ( gData[45] == 1 ) )
				{
					setAnim( gTargetAnim, 29699, gData[1], false, true, true );

					gData[45] = 0;
					gData[46] = 1;
					gData[47] = 2;

					Core.cursor.gState    =  2;
					Core.cursor.gLinkObj  =  this;
				} else
				{
					gData[45] = 0;
				}
			} else
			if ( ( Kbd.stilPressed ) || ( Kbd.fire ) )
			{
				if ( Core.cursor.gState != 0 )
				{
					// Armed and pressed again: a hole under the cursor that is not its own home
					// and does not hold an eating or punished yumster becomes the new home, and
					// the yumster restarts from state 0.
					if ( gData[47] == 2 )
					{
						GObject obj;
						int collideCount = 0;

						incremCollideMarker();
						Core.cursor.incremCollideMarker();

						PhysicalEngine.preparePoint( Core.cursor );
						while ( ( obj = PhysicalEngine.getNextObject() ) != null )
						{
							if ( ( obj.gType == 2 ) )
							if ( ( gLinkObj.gUniqId != obj.gUniqId ) )
							if ( ( obj.gLinkObj == null ) || ! ( ( obj.gLinkObj.gState == 3 ) || ( obj.gLinkObj.gState == 9 ) ) )
							{
								obj.g_hole_set_target( false,      gData[1] );

								gData[46] = 0;
								gData[47] = 0;

								g_yum_change_home( obj );
								g_yum_set_home_pos();
								g_yum_set_state( 0 );

								Core.cursor.gState    = 1;
								Core.cursor.gLinkObj  = null;

								Core.delCureYum(this);
								return;
							}
						}

						// No hole hit cancels the arming and untargets the collided holes.
						if ( collideCount == 0 )
						{
							if ( list.size != 0 )
							{
								while ( ( obj = list.getNextElement() ) != null )
									obj.g_hole_set_target( false, gData[1] );
							}

							list.removeAll();

							Core.cursor.gState    = 1;

							gData[47] = 0;
							gData[46] = 0;

							Core.cursor.gLinkObj = null;
						}
					}

					if ( ( Core.cursor.gState != 2 ) ||
						 ( ( Core.cursor.gLinkObj != null ) && ( Core.cursor.gLinkObj.gUniqId == gUniqId ) ) )
					{
						int dist = Point.lengthInt( Core.cursor.gPosX, Core.cursor.gPosY, gData[13], gData[73] );

						// A press within reach of the home anchor sets index 45; with pointer
						// input the yumster also becomes current. Holding for over 500 ms starts
						// stretching.
						if ( dist < gData[44] )
						{
							gData[71] = 0;
							gData[45] = 1;

							if ( Game.KEY_CONTROLL )
							{
								setAnim( gTargetAnim, 1126, gData[1], false, true, true );
								return;
							}

							Core.setCureYum( this );
							return;
						}
					}

					if ( gData[45] == 1 )
					{
						gData[71] += dTime;

						if ( gData[71] > 500 )
						{
							g_yum_set_state( 2 );

							gData[45] = 0;
							gData[46] = 0;
							gData[71] = 0;
						}
					}
				}
			} else
			{
				// Dragging or a direction key while index 45 is set starts stretching at once.
				if ( ( Kbd.stilDrag || Kbd.left || Kbd.right || Kbd.up || Kbd.down ) && ( gData[45] == 1 ) )
				{
					g_yum_set_state( 2 );

					gData[45] = 0;
					gData[46] = 0;
					gData[71] = 0;
				}
			}
		}
	}


	/**
	 * While eating, a press within half of gotoDist of the head cancels eating: the foods are
	 * released and stretching restarts.
	 */
	private void g_yum_cursor_process( int holeX, int holeY, int gotoDist )
	{
		if ( ( Game.KEY_CONTROLL ) || ( gData[96] != 0 ) )
		{
			if ( ( Kbd.stilPressed ) || ( Kbd.fire ) )
			if ( Core.cursor.gState != 0 )
				if ( Core.gCureYum == null )
				{
					int dist = Point.lengthInt( Core.cursor.gPosX, Core.cursor.gPosY, holeX, holeY );

					if ( dist < ( gotoDist >> 1 ) )
					{
						g_yum_kick_food( false );
						g_yum_set_state( 2 );
					}
				}

			gData[96] = 0;
		}
	}


	/**
	 * Moves home to the given hole. A free hole just swaps links; an occupied hole's yumster takes
	 * this one's old hole and restarts from state 0.
	 */
	private void g_yum_change_home( GObject gActiveHomeObj )
	{
		if ( gActiveHomeObj.gLinkObj == null )
		{
			gLinkObj.gLinkObj			 = null;

			gLinkObj					 = gActiveHomeObj;
			gActiveHomeObj.gLinkObj		 = this;

		} else
		{
			GObject obj = gActiveHomeObj.gLinkObj;

			obj.gLinkObj   = gLinkObj;
			obj.gLinkObj.gLinkObj = obj;

			obj.g_yum_set_home_pos();
			obj.g_yum_set_state( 0 );

			gLinkObj					 = gActiveHomeObj;
			gActiveHomeObj.gLinkObj  	 = this;
		}
	}


//=============================================================================================================================================


	private void g_yum_state_stretch()
	{
		// Stretch step. Level end hides the yumster. While held, the spline follows the cursor,
		// collisions run every 120 ms and the wobble grows with cursor travel. Release ends the
		// selection and hides, which leads to eating when foods were collected.
		NSpline spl = Core.gYumNSpline[ gData[7] ];

		gData[70] += 40;

		// The timer wraps after 999999.
		if ( gData[ 70 ] > 999999 ) gData[ 70 ] = 0;

		if ( Core.lmEndLevel )		// переместим червяка вендой на базу
		{
			g_yum_set_state( 8 );
			return;
		}

		if ( ! ( Kbd.stilReleased || Kbd.fire ) )
		{
			if ( gData[76] == -1 )
			{
				gData[76] = Core.setText( 2, "", 0, 0, false, Graphics.TOP | Graphics.LEFT );
			}

			g_yum_spline_prepare();

			// The timer advances by 40 per call, so this holds on every third call.
			if ( ( gData[70] % 120 ) == 0 )
			{
				g_yum_collide( spl );
			}

			if ( !Game.KEY_CONTROLL )
			{
			}

			g_yum_animate_worm( -Math.abs( Core.cursor.gPosX - gData[10] ), -Math.abs( Core.cursor.gPosY - gData[11] ) );
		} else
		if ( ( Kbd.stilReleased ) || ( Kbd.fire ) )
		{
			Core.delCureYum( this );

			Core.cursor.gState    = 1;
			g_yum_set_state( 8 );
		}
	}


	/**
	 * Retracts until the body length is below the minimum at index 40, then returns to the hole.
	 */
	private void g_yum_state_hiding()
	{
		g_yum_spline_prepare();
		g_yum_update_hiding( 20 );
		g_yum_animate_worm( 10, 10 );

		if ( gData[35] < gData[40] )
		{
			g_yum_set_state( 0 );
		}
	}


	private void g_yum_state_eat()
	{
		NSpline spl = Core.gYumNSpline[ gData[7] ];
		// The spline is rebuilt unless the body is in the back buffer and the head has not moved.
		if ( ! ( gDrawToBack ) || ( gData[63] != gData[57] ) || ( gData[64] != gData[58] ) )
		{
			g_yum_spline_prepare();
		}

		g_yum_update_move( 40 );

		// With no wobble and a settled spline, the body is stable enough for the back buffer;
		// otherwise it leaves it.
		if ( ( gData[36] == 0 ) && ( !spl.needRecalc ) )
		{
			if ( !gDrawToBack )	Core.bbAddToBack( this );
		} else
		{
			if ( gDrawToBack )	Core.bbDelFromBack( this );
		}

		g_yum_animate_worm( gData[63] - gData[57], gData[64] - gData[58] );
		gData[63] = gData[57];
		gData[64] = gData[58];

		// Cancel reach is two cells with pointer input and one cell with keys.
		if ( !Game.KEY_CONTROLL )
		{
			g_yum_cursor_process( spl.dpv.array[0].x, spl.dpv.array[0].y, Core.gmCellSize << 1 );
		} else
			g_yum_cursor_process( spl.dpv.array[0].x, spl.dpv.array[0].y, Core.gmCellSize );
	}


	private void g_yum_state_go_to_food( int dTime )
	{
		g_yum_spline_prepare();
		g_yum_update_move( dTime );
		g_yum_animate_worm( 20, 20 );

		// When the head reaches the first eating point, eating begins.
		if ( gData[69] == 0 )
		{
			g_yum_set_state( 3 );
		}
	}


//=================================================================================================


	private int g_yum_split_size()
	{
		// Thickness shrinks with length: with index 26 at 8, length 200 and divisor 40, size is 3,
		// then 4 after adding half, and never below the tip size. The returned spacing is bounded
		// by index 41 and by two less than the body size for that image.
		int size = gData[ 26 ] - ( gData[ 35 ] / YUM_DIV_CONST );	// новый размер = уменьшенный старый
			size += size >> 1;

		gData[ 25 ] = ( size >= gData[ 27 ] ) ? size : gData[ 27 ];

		int num = ( gData[ 35 ] / gData[ 42 ] ) - gData[ 42 ];		// учитываем смещение

		if ( num >= 0 )
				 num = -1;

		num = ( ( gData[ 25 ] + num ) <= gData[ 41 ] ) ? gData[ 41 ] : ( gData[ 25 ] + num );

		size = Core.gYumBodySize[ g_yum_calc_img( gData[ 25 ] ) ];
		num  = ( num >= size ) ? ( size - 2 ) : num;

		return num;
	}


	private void g_yum_calc_body_img()
	{
		// The body image index is the colour slot's base plus the size index.
		gData[ 43 ] = Core.gYumBodyColor[ gData[ 93 ] ] + g_yum_calc_img( gData[ 25 ] );
	}


	/**
	 * Head frame is the spline end angle divided by divisor, clamped to 0..maxVal-1, so 95 with
	 * divisor 5 gives 19. Near vertical angles (65..115 and 245..295) wallCorrect bounds the
	 * frame, mirrored by whether the head points left or right. With rotBB, the shared box is
	 * rotated only when the direction changed, then moved to the head.
	 */
	private void g_yum_calc_head_img( NSpline spl, int angle, int divisor, int maxVal, int[] wallCorrect, boolean rotBB )
	{
		int dir = Point.getAngle( spl.xKPoint[ spl.knotCount - 2 ],  spl.yKPoint[ spl.knotCount - 2 ],
								  spl.xKPoint[ spl.knotCount - 1 ],  spl.yKPoint[ spl.knotCount - 1 ] );

		gData[ angle ]  =  spl.endAngle;
		gData[ angle ] /=  divisor;
		gData[ angle ]  =  ( gData[ angle ] >= maxVal  ) ? ( maxVal - 1  ) : gData[ angle ];
		gData[ angle ]  =  ( gData[ angle ] <   0     ) ?     ( 0     ) : gData[ angle ];

		if ( ( dir >= 90 ) && ( dir <= 270 ) )
		{
			if( ( spl.endAngle > 65 ) && ( spl.endAngle < 115 ) && ( gData[ angle ] < wallCorrect[ 0 ]  ) )
				gData[ angle ]  =  wallCorrect[ 0 ];
			else
			if( ( spl.endAngle > 245 ) && ( spl.endAngle < 295 ) && ( gData[ angle ] >= wallCorrect[ 1 ]  ) )
				gData[ angle ]  =  wallCorrect[ 1 ] - 1;
		} else
		{
			if( ( spl.endAngle > 65 ) && ( spl.endAngle < 115 ) && ( gData[ angle ] >= wallCorrect[ 0 ]  ) )
				gData[ angle ]  =  wallCorrect[ 0 ] - 1;
			else
			if( ( spl.endAngle > 245 ) && ( spl.endAngle < 295 ) && ( gData[ angle ] < wallCorrect[ 1 ] ) )
				gData[ angle ]  =  wallCorrect[ 1 ];
		}

		if ( rotBB )
		{
			if ( gData[52] != dir )
			{
				Point.rotatePoly( Core.gYumBBox[ 0 ], gBBoxData[ 0 ], dir );

				gData[52]   =  dir;
			}

//	MOVE BBOX
			Point.movePoly( gBBoxData[ 0 ], spl.dpv.array[ 0 ], 0 );
		}
	}


	/**
	 * Maps a size to an index of Core.gYumBodySize. The tip size gives 4; otherwise a binary
	 * search runs, retried one size away when the value is missing, and finally the first interval
	 * between entries 1 to 4 that contains it is used. A negative result stays when nothing fits.
	 */
	private int g_yum_calc_img( int num )
	{
		final int[] elem = Core.gYumBodySize;

		int index = 0;

		if ( num == gData[ 27 ] ) return 4;			// tip

		if ( ( num % 3 ) != 2 )
		{
			index = Core.binarySearch( num, elem.length, elem );

			if ( index < 0 )
			{
				if ( ( num % 3 ) == 0 )
							 num--;
				else		 num++;

				index = Core.binarySearch( num, elem.length, elem );
			}

			if ( index == -1 )
			{
				if ( ( num % 3 ) == 0 )
							 num++;
				else		 num--;

				for ( int i = 1; i < 4; i++ )
					if ( ( num < elem[ i ] ) && ( num > elem[ i + 1 ] ) )
					{
						index = i + 1;
						break;
					}
			}
		} else
		{
			index = Core.binarySearch( num, elem.length, elem );

			if ( index == -1 )
			{
				for ( int i = 1; i < 4; i++ )
					if ( ( num < elem[ i ] ) && ( num > elem[ i + 1 ] ) )
					{
						index = i + 1;
						break;
					}
			}
		}

		return index;
	}


	/**
	 * Stores (cell/16)/size in index 68 and returns size unchanged.
	 */
	private int g_yum_calc_combo_width( int size )
	{
		gData[ 68 ] = ( Core.gmCellSize >> 4 ) / size;

		return size;
	}

  /**
   * Mode 0 drops collided objects other than holes that were not touched in the current pass,
   * first disabling bugs when the yumster was kicked (72 = 1). Mode 1 drops and untargets holes.
   * Mode 2 drops and unhighlights foods not touched in the current pass.
   */
  private void g_yum_clean_collide(int _mode) {
    GObject ptrObj;
    switch (_mode) {
      case 0: {
          GObjectList ptrList = Core.gYumCollideList[gData[7]];
          if (ptrList.size == 0) break;
          ptrList.endSearch();
          if (gData[72] == 1) {
            while ((ptrObj = ptrList.getNextElement()) != null) {
              if (ptrObj.gCollideMarker != gCollideMarker && ptrObj.gType != 2) {
                // gType 6 is a bug
                if (ptrObj.gType == 6)
                  ptrObj.g_bug_set_state(2);
                ptrObj.setBoomAnim(PhysicalEngine.collidePos, false);
                ptrList.removeAccessElement();
              }
            }
          } else {
            while ((ptrObj = ptrList.getNextElement()) != null) {
              if (ptrObj.gCollideMarker != gCollideMarker && ptrObj.gType != 2) {
                ptrObj.setBoomAnim(PhysicalEngine.collidePos, false);
                ptrList.removeAccessElement();
              }
            }
          }
          ptrList.endSearch();
        }
        break;
      case 1: {
          GObjectList ptrList = Core.gYumCollideList[gData[7]];
          if (ptrList.size == 0) break;
          ptrList.endSearch();
          while ((ptrObj = ptrList.getNextElement()) != null) {
            if (ptrObj.gType == 2) {
              ptrObj.g_hole_set_target(false, gData[1]);
              ptrList.removeAccessElement();
            }
          }
          ptrList.endSearch();
        }
        break;
      case 2: {
          GObjectList ptrList = Core.gYumFoodList[gData[7]];
          if (ptrList.size == 0) break;
          ptrList.endSearch();
          while ((ptrObj = ptrList.getNextElement()) != null) {
            if (ptrObj.gCollideMarker != gCollideMarker) {
              ptrObj.g_food_place_highlight(false, gData[1]);
              ptrList.removeAccessElement();
            }
          }
          ptrList.endSearch();
        }
        break;
    }
  }

  /**
   * Only other eating yumsters collide. The boxes are tested both ways to get the overlap
   * rectangle. Each body point of this yumster inside it is then tested against every point of the
   * other, using half body sizes as radii, and the method returns at the first hit.
   */
  private boolean g_yum_collide_with_yum(GObject enemy) {
    if (enemy.gState != 3 || enemy.gUniqId == gUniqId)
      return false;
    if (Core.gYumNSpline[enemy.gData[7]].isInited == false)
      return false;
    Point[] cRect = Core.gYumNSpline[gData[7]].getBox();
    Point[] eRect = Core.gYumNSpline[enemy.gData[7]].getBox();
    Point[] vRect = null;
    PointVector thisTable = null;
    PointVector enemyTable = null;
    if (Point.rectWithRect(cRect, eRect, PhysicalEngine.collideRect, gCollidePos) ||
        Point.rectWithRect(eRect, cRect, PhysicalEngine.collideRect, gCollidePos)) {
      thisTable = Core.gYumNSpline[gData[7]].dpv;
      enemyTable = Core.gYumNSpline[enemy.gData[7]].dpv;
      vRect = PhysicalEngine.collideRect;
    } else
      return false;

    int thisRad = gData[25] >> 1;
    int iRad    = enemy.gData[25] >> 1;
    int iP = thisTable.size();
    int jP = enemyTable.size();
    Point first, last;
    for (int i=iP-1; i >=0; i--) {
      first = thisTable.array[i];
      if (first.x < vRect[0].x || first.x > vRect[1].x || first.y < vRect[0].y || first.y > vRect[1].y)
        continue;
      for (int j=jP-1; j >= 0; j--) {
        last = enemyTable.array[j];
        if (Point.roundWithRound(first, thisRad, last, iRad, gCollidePos))
           return true;
      }
    }
    return false;
  }
  /** Collision of the yum with its own body; never reported */
  private boolean g_yum_collide_with_self() {
    if (gData[0] != 31744 || gData[84] != 1) return false;
    // If count of knots is less than 3 then yum don't collide with itself
    if (Core.gYumNSpline[gData[7]].knotCount <= 2) return false;
    return false;
  }
  /** The function calculate collision of yumster body with food*/
  public final boolean g_yum_collide_with_food(GObject ptrObj, int _circleIdx) {
    NSpline ptrSpl = Core.gYumNSpline[gData[7]];
    if (!ptrSpl.isInited) return false;
    PointVector ptrTable = ptrSpl.dpv;
    _circleIdx = _circleIdx << 1;
    for (int i=ptrTable.size()-1; i >=0 ; i--) {
      if (Point.polyWithRound(ptrObj.gBBoxData[_circleIdx], ptrTable.array[i], gData[25], gCollidePos))
        return true;
    }
    return false;
  }
  /** Prepare spline of yumster */
  private void g_yum_spline_prepare() {
    // Builds the spline for the current state, splits it into body points and updates the body
    // image, tail or head. Eating splits forward beyond 35 pixels and backward below that;
    // stretching uses 25.
    NSpline ptrSpl = Core.gYumNSpline[gData[7]];
    switch (gState) {
      case 2:
        if (gData[0] == 31744 && gData[84] == 1)
          g_yum_build_poly_spline(ptrSpl);
        else
          g_yum_build_base_spline(ptrSpl);
        break;
      case 3:
        g_yum_build_eating_spline(ptrSpl);
        g_yum_calc_head_img(ptrSpl, 49, 10, 36, AnimationConst.EAT_HEAD_WALL, false);
        break;
      case 7:
        if (gData[0] == 31744 && gData[84] == 1)
          g_yum_build_poly_spline(ptrSpl);
        else
          g_yum_build_base_spline(ptrSpl);
        g_yum_calc_head_img(ptrSpl, 48, 5, 72, AnimationConst.HEAD_WALL, false);
        break;
      case 8:
        g_yum_build_hiding_splin(ptrSpl);
        if (gData[54] == 0)
          g_yum_calc_head_img(ptrSpl, 48, 5, 72, AnimationConst.HEAD_WALL, false);
        break;
    }
    if (ptrSpl.isInited == false) return;
    // Split spline
    if (gState == 3)
      if (gData[35]>35)
        ptrSpl.splitSpline(g_yum_split_size(), false);
      else ptrSpl.revSplitSpline(g_yum_split_size(), false);
    else if (gState == 2) {
      if (gData[35] > 25) {
        ptrSpl.splitSpline(g_yum_split_size(), true);
      } else ptrSpl.revSplitSpline(g_yum_split_size(), false);
    } else
      ptrSpl.splitSpline(g_yum_split_size(), false);
    if (gData[53] == 0)
      g_yum_calc_body_img();
    if (gData[54] == 1)
      g_yum_calc_tail(ptrSpl);
    else
      if (gState == 2)
        g_yum_calc_head_img(ptrSpl, 48, 5, 72, AnimationConst.HEAD_WALL, true);
  }
  /**
   *  <b>Build spline for yummster</b><br>
   *  The first knot is the base of the yumster, then come the highlighted
   *  food places, and the last knot is the place of the cursor.
   */
  private void g_yum_build_poly_spline(NSpline ptrSpl) {
    // Knot 0 is the base, followed by the collected foods, with stale ones removed. In state 7 the
    // stored head target comes next. A head knot at the cursor is added when only the base remains
    // or the cursor is beyond the minimum length.
    if (gData[2] - Core.cursor.gPosX == 0 &&
        gData[3] - Core.cursor.gPosY == 0 && gData[54] != 1) return;
    GObjectList _yumPlaceList = Core.gYumFoodList[gData[7]];
    int placeKnotCount = _yumPlaceList.size + 1;
    // Foods are written from index size down to 1, in list order.
    int i = placeKnotCount;
    _yumPlaceList.endSearch();
    ptrSpl.knotCount = placeKnotCount;
    ptrSpl.xKPoint[0] = gData[2];
    ptrSpl.yKPoint[0] = gData[3];
    if (gState == 7) {
      ptrSpl.knotCount++;
      ptrSpl.xKPoint[i] = gData[28];
      ptrSpl.yKPoint[i] = gData[29];
    }
    GObject _elem  = null;
    if (_yumPlaceList.size != 0) {
      while ((_elem = _yumPlaceList.getNextElement()) != null) {
        --i;
        if (_elem.gData[31] == 0 && _elem.gData[1] == 0) { // If not alpha build spline
          ptrSpl.xKPoint[i] = _elem.gPosX + (_elem.gSizeX >> 1);
          ptrSpl.yKPoint[i] = _elem.gPosY + (_elem.gSizeY >> 1);
        } else
          _yumPlaceList.removeAccessElement();
      }
      _yumPlaceList.endSearch();
    }
    // Build head ends up to current cursor position
    int lastSigment = Point.length(Core.cursor.gPosX,Core.cursor.gPosY, ptrSpl.xKPoint[ptrSpl.knotCount - 1], ptrSpl.yKPoint[ptrSpl.knotCount - 1]);
    lastSigment >>=10;
    placeKnotCount = _yumPlaceList.size + 1;
    if ((placeKnotCount == 1 || lastSigment > gData[40]) && gState != 7) {
      ptrSpl.knotCount ++;
      if (ptrSpl.knotCount > 2) {
        int  angle = Point.getAngle(ptrSpl.xKPoint[ptrSpl.knotCount - 3], ptrSpl.yKPoint[ptrSpl.knotCount - 3],
                                        ptrSpl.xKPoint[ptrSpl.knotCount - 2], ptrSpl.yKPoint[ptrSpl.knotCount - 2],
                                        Core.cursor.gPosX, Core.cursor.gPosY);
        // The head knot moves to the cursor only when the angle is above 40; otherwise the stored
        // head point is kept, or taken from the cursor when none is stored.
        if (angle > 40) {
          ptrSpl.xKPoint[ptrSpl.knotCount - 1] = gData[28] = Core.cursor.gPosX;
          ptrSpl.yKPoint[ptrSpl.knotCount - 1] = gData[29] = Core.cursor.gPosY;
        } else if (gData[28] != 0 && gData[29] != 0){
          ptrSpl.xKPoint[ptrSpl.knotCount - 1] = gData[28];
          ptrSpl.yKPoint[ptrSpl.knotCount - 1] = gData[29];
        } else {
          ptrSpl.xKPoint[ptrSpl.knotCount - 1] = gData[28] = Core.cursor.gPosX;
          ptrSpl.yKPoint[ptrSpl.knotCount - 1] = gData[29] = Core.cursor.gPosY;
        }
      } else {
        ptrSpl.xKPoint[ptrSpl.knotCount - 1] = Core.cursor.gPosX;
        ptrSpl.yKPoint[ptrSpl.knotCount - 1] = Core.cursor.gPosY;
      }
    }
    // Calculation of the length
    gData[35] = 0;
    for (i = ptrSpl.knotCount-2; i >=0; i--) {
      gData[35] += Point.fSqrt(Point.lengthSqr(ptrSpl.xKPoint[i],ptrSpl.yKPoint[i],
                                                               ptrSpl.xKPoint[i+1],ptrSpl.yKPoint[i+1]))>>10;
    }
    // Stretch count is (length - cell/2) / cell + 1, limited to 1..12, so a 130-pixel body in
    // 40-pixel cells counts 3.
    gData[74] = ((gData[35] - (Core.gmCellSize >> 1))/Core.gmCellSize) + 1;
    if (gData[74] < 1) gData[74] = 1;
    if (gData[74] > 12) gData[74] = 12;
    // A body shorter than the minimum has its first segment scaled so its length reaches the
    // minimum.
    if (gData[35] <= gData[40]) {
      ptrSpl.xKPoint[1] = ptrSpl.xKPoint[0] +
                              (((ptrSpl.xKPoint[1] - ptrSpl.xKPoint[0])*((gData[40]<<10)/gData[35]))>>10);
      ptrSpl.yKPoint[1] = ptrSpl.yKPoint[0] +
                              (((ptrSpl.yKPoint[1] - ptrSpl.yKPoint[0])*((gData[40]<<10)/gData[35]))>>10);
      gData[35] = gData[40];
    }
    // Calculation of the tail
    int distFromBase = Point.length(ptrSpl.xKPoint[0], ptrSpl.yKPoint[0],
                                    ptrSpl.xKPoint[1], ptrSpl.yKPoint[1]);
    int distFromHead = Point.length(ptrSpl.xKPoint[ptrSpl.knotCount-2],
                                    ptrSpl.yKPoint[ptrSpl.knotCount-2],
                                    ptrSpl.xKPoint[ptrSpl.knotCount-1],
                                    ptrSpl.yKPoint[ptrSpl.knotCount-1]);
    g_yum_calc_tail_angle(ptrSpl, distFromBase);
    gData[32] = Point.getAngle(ptrSpl.xKPoint[ptrSpl.knotCount-2], ptrSpl.yKPoint[ptrSpl.knotCount-2],
                                      ptrSpl.xKPoint[ptrSpl.knotCount-1], ptrSpl.yKPoint[ptrSpl.knotCount-1],
                                        distFromHead);
    distFromBase >>=10;
    distFromHead>>=10;

    // Head tangent divisor: under 150 it is d/4 + 37, under 200 it is d/2, and otherwise 2d - 300;
    // so 100 gives 62.
    if (distFromHead < 150)
      distFromHead = distFromHead/4 + 37; else
      if (distFromHead < 200)
      distFromHead/=2; else
      distFromHead = distFromHead*2 - 300;
    if (distFromHead == 0) distFromHead = 1;
    // Adds the wobble: amplitude 36 times the sine of phase 37, scaled by Const.AngleAmplitude.
    gData[32] += Point.mulFP(Point.mulFP(gData[36],Point.sin(gData[37])), Const.AngleAmplitude) >> 10;
    // Tangent strengths come from the base segment length with three or more knots, and from the
    // total length otherwise.
    if (ptrSpl.knotCount > 2) {
      int minDistFromBase = distFromBase < 150 ? distFromBase : 150;
      gData[39] = (minDistFromBase + 50) << 10;
      gData[38] = (distFromBase << 10) / distFromHead * 100;
    } else {
      gData[39] = 2;
      gData[38] = (gData[35] < 200 ?
                   (gData[35] >> 1) :
                   (gData[35]*2 - 300)
                  ) << 10;
    }
    ptrSpl.buildTable(ptrSpl.knotCount,
                                ptrSpl.xKPoint, ptrSpl.yKPoint,
                                                     gData[31],
                                                     gData[32],
                                                     gData[39],
                                                     gData[38]);
  }
  /**
   * Function checks collision of yum with holes, other yums and food places
   * (gType 2 is a hole, gType 3 is a food place) and updates highlighted food.
   */
  private void g_yum_collide(NSpline ptrSpl) {
    // Collision pass for a stretching yumster, run every 120 ms. A hole under the box takes
    // precedence and ends the pass with only that hole targeted. Otherwise yumsters, body points
    // and the head box are tested, foods are collected or obstacles listed, and leftovers are
    // cleaned up by marker.
    GObjectList  _yumCollList    = Core.gYumCollideList[gData[7]];
    GObjectList  _yumPlaceList   = Core.gYumFoodList[gData[7]];
    int          pointIndex  = ptrSpl.dpv.size();
    GObject     ptrObj;
    incremCollideMarker();
    gData[91] = 0;
    // ---------------------- HOLE COLLIDE -------------------------------------
    PhysicalEngine.prepareBBox(this, gBBoxData[0], false);
    // checkIn is set only for the hole query.
    PhysicalEngine.checkIn = true;
    while ((ptrObj = PhysicalEngine.getNextObject()) != null) {
      if (ptrObj.gType != 2) continue;
      // The yumster's own home and holes holding eating yumsters are ignored.
      if (ptrObj.gUniqId == gLinkObj.gUniqId) continue;
      if (ptrObj.gLinkObj != null && ptrObj.gLinkObj.gState == 3) continue;
      // Clean old collision
      g_yum_clean_collide(0);
      if (this.gData[0] == 31744 && this.gData[84] == 1) {
        _yumPlaceList.endSearch();
        GObject cureFood;
        while ((cureFood = _yumPlaceList.getNextElement()) != null) {
          if (cureFood.gState != 7) {
            cureFood.g_food_place_highlight(false,0);
            continue;
          } else {
            cureFood.g_food_place_remove_bonus(this);
            _yumPlaceList.removeAccessElement();
          }
        }
        _yumPlaceList.endSearch();
      } else
        g_yum_clean_collide(2);
      // Only one hole stays targeted: a new hole replaces the previously listed one.
      if (!_yumCollList.checkElement(ptrObj)) {
        if (_yumCollList.size != 0) {
          _yumCollList.getNextElement().g_hole_set_target(false, gData[1]);
          _yumCollList.removeAccessElement();
          _yumCollList.endSearch();
        }
        _yumCollList.add(ptrObj);
      }
      ptrObj.g_hole_set_target(true, gData[1]);
      ptrObj.gCollideMarker = gCollideMarker;
      gData[91] = 1;
      break;
    }
    PhysicalEngine.checkIn = false;

    if (this.gData[91] != 1) {
      g_yum_clean_collide(1);
      // Collision with other yumsters
      if (! (this.gData[0] == 35840 && this.gData[84] == 1))
        for (int j=Core.gmYumsterData.length-1; j >= 0; j--) {
          // Yumsters with type 35840 active neither collide nor are collided with.
          ptrObj = Core.gmYumsterData[j];
          if (ptrObj.gData[0] == 35840 && ptrObj.gData[84] == 1) continue;
          if (this.g_yum_collide_with_yum(ptrObj)) {
            if (!_yumCollList.checkElement(ptrObj)) {
              _yumCollList.add(ptrObj);
              Core.vibrate(150);
            }
            ptrObj.setBoomAnim(gCollidePos, true);
            ptrObj.gCollideMarker = gCollideMarker;
          }
        }

        if (g_yum_collide_with_self()) {
          if (!_yumCollList.checkElement(this))
            _yumCollList.add(this);
          setBoomAnim(gCollidePos, true);
        } else {
          // No self collision: any entry for this yumster is removed and its collision animation
          // hidden.
          if (Core.deleteObject(_yumCollList, this))
            setBoomAnim(gCollidePos, false);
          _yumCollList.endSearch();
        }
      // Collision of the body with places (FOOD) and other objects
      while (--pointIndex >=0) {
        // Each body point is tested as a round of half the body size against the hash.
        PhysicalEngine.prepareRound(this, ptrSpl.dpv.array[pointIndex], (gData[25] >> 1));
        while ((ptrObj = PhysicalEngine.getNextObject()) != null) {
          if (ptrObj.gType == 2 ||
              (ptrObj.gType == 3 && ptrObj.g_food_place_empty())
             )
            continue;
          // A food is collectable when no butterfly holds it (or the ability is active), it is not
          // locked, and its colour matches with some frost left. Active 35840 ignores the frost
          // and active 40960 ignores the colour; bonuses in state 7 are always collectable.
          if (ptrObj.gType == 3 &&
              (ptrObj.gData[55] == 0 || this.gData[84] == 1) &&
              ((ptrObj.gData[2] == 0 &&
              ((ptrObj.gData[0] == this.gData[1] &&
                (ptrObj.gData[48] > 0 || this.gData[0] == 35840 && this.gData[84] == 1)
               ) || this.gData[0] == 40960 && this.gData[84] == 1
               )
              ) || ptrObj.gState == 7)
             ) {
            // Active type 31744 collects only bonuses here; its foods are added by the box pass
            // below.
            if (! (this.gData[0] == 31744 && this.gData[84] == 1) ||
                  ptrObj.gState == 7)
              if (!_yumPlaceList.checkElement(ptrObj))
                _yumPlaceList.add(ptrObj);
          } else if (!(this.gData[0] == 35840 && this.gData[84] == 1) &&
                     !((ptrObj.gType == 3) && (ptrObj.gState == 0))
                    ) {
            // Anything else except holes and appearing foods is an obstacle, unless type 35840 is
            // active.
            if (!_yumCollList.checkElement(ptrObj)) {
              _yumCollList.add(ptrObj);
              Core.vibrate(150);
            }
            ptrObj.setBoomAnim(PhysicalEngine.collidePos, true);
          }
          // For active 31744, matching foods keep their old marker so the box pass can handle
          // them.
          if (this.gData[0] == 31744 && this.gData[84] == 1 &&
              ptrObj.gData[0] == this.gData[1] &&
              ptrObj.gData[48] > 0
             ) continue;
          ptrObj.gCollideMarker = gCollideMarker;
        }
      }
     // A second query with the head box repeats the food and obstacle tests.
     PhysicalEngine.prepareBBox(this, gBBoxData[0], false);
     // Count of collided places that are not in state 7
      int i = 0;
     while ((ptrObj = PhysicalEngine.getNextObject()) != null) {
       if (ptrObj.gType == 3 && ptrObj.g_food_place_empty()) continue;
       if ((ptrObj.gType == 3 && (ptrObj.gData[55] == 0 || this.gData[84] == 1) &&
             ((ptrObj.gData[2] == 0 &&
               ((ptrObj.gData[0] == this.gData[1] &&
                 (ptrObj.gData[48] > 0 ||
                  this.gData[0] == 35840 && this.gData[84] == 1)
                ) ||
                  this.gData[0] == 40960 && this.gData[84] == 1)
              ) ||
           ptrObj.gState == 7
          )
         )
         ) {
         // Active 31744 adds one food at a time, and i counts non-bonus foods under the head. A
         // food matching index 88 while index 89 is set is removed and remembered in 90. Another
         // food is added only when no obstacles are listed and it is not the remembered one.
         if (this.gData[0] == 31744 && this.gData[84] == 1) {
           if (ptrObj.gState != 7) i++;
           if (this.gData[89] == 1 && ptrObj.gUniqId == this.gData[88]) {
             Core.deleteObject(_yumPlaceList, ptrObj);
             ptrObj.g_food_place_highlight(false, gData[1]);
             this.gData[90] = ptrObj.gUniqId;
           } else if (ptrObj.gUniqId != this.gData[90] && _yumCollList.size == 0 &&
               !_yumPlaceList.checkElement(ptrObj)) {
             _yumPlaceList.add(ptrObj);
             if (ptrObj.gState != 7) {
               this.gData[97] = 1;
               this.gData[88] = ptrObj.gUniqId;
               this.gData[89] = 0;
             }
           }
         } else {
           if (!_yumPlaceList.checkElement(ptrObj))
             _yumPlaceList.add(ptrObj);
         }
       }
       else {
         if (!(ptrObj.gType == 2) &&
             !(this.gData[0] == 35840 && this.gData[84] == 1) &&
             !((ptrObj.gType == 3) && (ptrObj.gState == 0))
            ) {
             if (!_yumCollList.checkElement(ptrObj)) {
               _yumCollList.add(ptrObj);
               Core.vibrate(150);
             }
             ptrObj.setBoomAnim(PhysicalEngine.collidePos, true);
           }
       }
       // While obstacles exist, foods keep their old markers, so clean_collide(2) drops them.
       if (ptrObj.gType == 3 && _yumCollList.size != 0) continue;
       ptrObj.gCollideMarker = gCollideMarker;
     }

     // With no food under the head: if a food was remembered, it is forgotten and 88 points to the
     // first listed non-bonus food. Otherwise 89 is set, so the next pass that finds food 88 under
     // the head removes it.
     if (i == 0 && this.gData[0] == 31744 && this.gData[84] == 1) {
       if (this.gData[90] != -1) {
         this.gData[90] = -1;
         if (_yumPlaceList.size > 0) {
           this.gData[89] = 0;
           ptrObj = _yumPlaceList.getElementAt(0, true);
           this.gData[88] = ptrObj.gState != 7 ? ptrObj.gUniqId : -1;
         } else {
           this.gData[89] = 0;
           this.gData[88] = -1;
         }
       } else { // No target was found in the previous pass, search further
         if (this.gData[89] == 0)
           this.gData[89] = 1;
       }
     }

   g_yum_clean_collide(0);
  if (!(this.gData[0] == 31744 && this.gData[84] == 1))
    g_yum_clean_collide(2);

   int color = 0;
   // Active 40960 highlights with each food's own colour (-1).
   if (this.gData[0] == 40960 && this.gData[84] == 1) color = -1; else color = gData[1];
   // Set place highlighted if they are not eaten
   if (_yumPlaceList.size != 0 && _yumCollList.size == 0) {
     // With foods and no obstacles, foods are highlighted, and bonuses are taken and dropped from
     // the list.
     _yumPlaceList.endSearch();
     while ((ptrObj = _yumPlaceList.getNextElement()) != null) {
       if (ptrObj.gState != 7)
         ptrObj.g_food_place_highlight(true, color);
       else {
         ptrObj.g_food_place_remove_bonus(this);
         _yumPlaceList.removeAccessElement();
       }
     }
     _yumPlaceList.endSearch();
   } else if (this.gData[0] == 31744 && this.gData[84] == 1) {
     _yumPlaceList.endSearch();
     while ((ptrObj = _yumPlaceList.getNextElement()) != null) {
       if (ptrObj.gState != 7)
         ptrObj.g_food_place_highlight(false, color);
       else {
         _yumPlaceList.removeAccessElement();
       }
     }
     _yumPlaceList.endSearch();
   } else {
     // Obstacles cancel collection: raising the marker makes clean_collide(2) drop every food.
     gCollideMarker++;
     g_yum_clean_collide(2);
   }
   }
  }

    /**
     * Two-knot spline: in state 7 from the base to the stored target; otherwise from the base to
     * the cursor, or, with a tail, the previous base becomes the second knot. Returns early when
     * the cursor sits on the base and there is no tail.
     */
    private void g_yum_build_base_spline(NSpline splin) {
        if (this.gData[2]-Core.cursor.gPosX == 0 & this.gData[3]-Core.cursor.gPosY==0 && this.gData[54]!=1) {
            return;
        }
        switch (this.gState) {
            case 7:
                splin.xKPoint[0]=this.gData[2];
                splin.yKPoint[0]=this.gData[3];
                splin.xKPoint[1]=this.gData[28];
                splin.yKPoint[1]=this.gData[29];
                break;
            default:
                if (this.gData[54]==0) {
                    splin.xKPoint[0]=this.gData[2];// cur x
                    splin.yKPoint[0]=this.gData[3];// cur y
                    splin.xKPoint[1]=Core.cursor.gPosX;
                    splin.yKPoint[1]=Core.cursor.gPosY;
                } else {
                    splin.xKPoint[1]=splin.xKPoint[0];
                    splin.yKPoint[1]=splin.yKPoint[0];
                    splin.xKPoint[0]=this.gData[2];
                    splin.yKPoint[0]=this.gData[3];
                }
                break;
        }
        splin.knotCount=2;
        this.gData[35]=Point.length(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1]);
        this.gData[32]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1],
                this.gData[35]);
        this.gData[35] >>=10;
        this.gData[74]=(this.gData[35]-(Core.gmCellSize>>1))/Core.gmCellSize+1;
        if (this.gData[74]<1) {
            this.gData[74]=1;
        }
        if (this.gData[74]>12) {
            this.gData[74]=12;
        }
        if (this.gData[35]<=this.gData[40]) {
            splin.xKPoint[1]=splin.xKPoint[0]+(((splin.xKPoint[1]-splin.xKPoint[0])*((this.gData[40]<<10)/this.gData[35]))>>10);
            splin.yKPoint[1]=splin.yKPoint[0]+(((splin.yKPoint[1]-splin.yKPoint[0])*((this.gData[40]<<10)/this.gData[35]))>>10);
            this.gData[35]=this.gData[40];
        }
        // Tail angle: headings from 90 to 189 aim at the end minus the hole offsets, 190 to 345
        // use the heading itself, and others aim at the end plus the x offset.
        if (this.gData[32]>=90 && this.gData[32]<=345) {
            if (this.gData[32]<190) {
                this.gData[31]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1]-this.gData[33], splin.yKPoint[1]-this.gData[34]);
            } else
                this.gData[31]=this.gData[32];
        } else {
            this.gData[31]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1]+this.gData[33], splin.yKPoint[1]-this.gData[34]);
        }
        this.gData[32] += (Point.mulFP(Point.mulFP(this.gData[36], Point.sin(this.gData[37])), AngleAmplitude)>>10);
        // Tangents: index 39 is min(length, 150) + 50, and index 38 is half the length under 200,
        // else 2 * length - 300, both shifted left by 10. A length of 100 gives 150 and 50.
        this.gData[39]=(this.gData[35]<150? this.gData[35]:150)+50<<10;
        this.gData[38]=(this.gData[35]<200? this.gData[35]>>1:(this.gData[35]*2)-300)<<10;
        splin.buildTable(splin.knotCount, splin.xKPoint, splin.yKPoint, this.gData[31], this.gData[32], this.gData[39], this.gData[38]);
    }

    /**
     * Retract spline: the end knot follows the spline point at parameter lastTime - index 53,
     * which moves toward the base as 53 grows. Only when index 30 is 0 does the end move there and
     * the spline drop to two knots.
     */
    private void g_yum_build_hiding_splin(NSpline splin) {
        Point pos;
        if (!splin.isInited) {
            splin.xKPoint[0]=this.gData[2];
            splin.yKPoint[0]=this.gData[3];
            splin.xKPoint[1]=Core.cursor.gPosX;
            splin.yKPoint[1]=Core.cursor.gPosY;
            splin.knotCount=2;
            splin.isInited=true;
        }
        pos=splin.interpolate(splin.getLastTime()-this.gData[53], splin.knotCount-2);
        if (this.gData[30]==0) {
            splin.xKPoint[1]=pos.x;
            splin.yKPoint[1]=pos.y;
            splin.knotCount=2;
        }
        this.gData[35]=Point.length(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1]);
        this.gData[32]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1],
                this.gData[35]);
        this.gData[35] >>=10;
        this.gData[39]=(this.gData[35]<150? this.gData[35]:150)+50<<10;
        this.gData[38]=(this.gData[35]<200? this.gData[35]>>1:(this.gData[35]*2)-300)<<10;
        splin.buildTable(splin.knotCount, splin.xKPoint, splin.yKPoint, this.gData[31], this.gData[32], this.gData[39], this.gData[38]);
    }

    /**
     * Eating spline: knot 0 is the base and the last knot is the head at the current point (28,
     * 29). The other foods go between in reverse list order, skipping the first food, which is
     * under the head. Flying or empty foods are dropped first.
     */
    private void g_yum_build_eating_spline(NSpline splin) {
        int k=0;
        int angleInc;
        GObjectList foodList=Core.gYumFoodList[this.gData[7]];
        GObject food;
        foodList.endSearch();
        while (true) {
            food=foodList.getNextElement();
            if (food==null) {
                break;
            }
            if (food.gData[31]==1 || food.gData[1]==1) {
                foodList.removeAccessElement();
            }
        }
        foodList.endSearch();
        splin.knotCount=1+foodList.size;
        splin.xKPoint[0]=this.gData[2];
        splin.yKPoint[0]=this.gData[3];
        if (foodList.size==0) {
            splin.xKPoint[k+1]=this.gData[28];
            splin.yKPoint[k+1]=this.gData[29];
            splin.knotCount++;
        } else {
            // the first food in the list is skipped; the rest fill the knots backwards
            splin.xKPoint[splin.knotCount-1]=this.gData[28];
            splin.yKPoint[splin.knotCount-1]=this.gData[29];
            k++;
            foodList.getNextElement();
            while (true) {
                food=foodList.getNextElement();
                if (food!=null) {
                    splin.xKPoint[splin.knotCount-1-k]=food.gPosX+(food.gSizeX>>1);
                    splin.yKPoint[splin.knotCount-1-k]=food.gPosY+(food.gSizeY>>1);
                    k++;
                } else
                    break;
            }
            foodList.endSearch();
        }
        // Active 31744 measures length along all knots; the others measure straight from base to
        // head.
        if (this.gData[0]==31744 && this.gData[84]==1) {
            this.gData[35]=0;
            for (int i=splin.knotCount-2; i>=0; i--)
                this.gData[35] += Point.fSqrt(Point.lengthSqr(splin.xKPoint[i], splin.yKPoint[i], splin.xKPoint[i+1], splin.yKPoint[i+1]))>>10;
        } else
            this.gData[35]=Point.length(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[splin.knotCount-1], splin.yKPoint[splin.knotCount-1])>>10;
        this.gData[74]=1+(this.gData[35]-(Core.gmCellSize>>1))/Core.gmCellSize;
        if (this.gData[74]<1) {
            this.gData[74]=1;
        }
        if (this.gData[74]>12) {
            this.gData[74]=12;
        }
        int length=Point.length(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1]);
        int length2=Point.length(splin.xKPoint[splin.knotCount-2], splin.yKPoint[splin.knotCount-2],
                splin.xKPoint[splin.knotCount-1], splin.yKPoint[splin.knotCount-1]);
        this.gData[32]=Point.getAngle(splin.xKPoint[splin.knotCount-2], splin.yKPoint[splin.knotCount-2],
                splin.xKPoint[splin.knotCount-1], splin.yKPoint[splin.knotCount-1], length2);
        g_yum_calc_tail_angle(splin, length);
        length >>= 10;
        length2 >>= 10;
        if (length2<150) {
            angleInc=37+(length2/4);
        } else if (length2<200) {
            angleInc=length2/2;
        } else
            angleInc=(length2*2)-300;
        if (angleInc==0) {
            angleInc=1;
        }
        this.gData[32] += (Point.mulFP(Point.mulFP(this.gData[36], Point.sin(this.gData[37])), AngleAmplitude)>>10);
        this.gData[39]=(length<150? length:150)+50<<10;
        this.gData[38]=(length<<10)/angleInc*100;
        splin.buildTable(splin.knotCount, splin.xKPoint, splin.yKPoint, this.gData[31], this.gData[32], this.gData[39], this.gData[38]);
    }

    private void g_yum_calc_tail_angle(NSpline splin, int length) {
        int angle=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1], splin.yKPoint[1], length);
        if (angle>=90 && angle<=345) {
            if (angle<190) {
                this.gData[31]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1]-this.gData[33], splin.yKPoint[1]-this.gData[34]);
            } else
                this.gData[31]=angle;
        } else {
            this.gData[31]=Point.getAngle(splin.xKPoint[0], splin.yKPoint[0], splin.xKPoint[1]+this.gData[33], splin.yKPoint[1]-this.gData[34]);
        }
    }

    private void g_yum_calc_tail(NSpline splin) {
        Point pos;
        PointVector tail=Core.gYumTail[this.gData[7]];
        tail.remove();
        int distOffset=-2;
        pos=null;
        int start;
        int step;
        int max;
        int imgIndex=g_yum_calc_img(this.gData[66]);
        if (imgIndex==0) {
            imgIndex=2;
        }
        start=tail.curePos;
        step=1;
        max=tail.cureSize;
        Point head=splin.dpv.array[0];
        Point newHead=splin.dpv.array[2];
        if (this.gData[53]>0) {
            Point dir=Point.normolize(head, head.x-newHead.x, head.y-newHead.y, distOffset+Core.gYumBodySize[imgIndex]);
            for (int i=imgIndex; i<Core.gYumBodySize.length; i++) {
                if (start<max) {
                    pos=tail.elementAt(start);
                    start += step;
                }
                if (pos!=null)
                    pos=Point.normolize(head, head.x-dir.x, head.y-dir.y, Core.gYumBodySize[i]+distOffset, pos);
                else
                    pos=Point.normolize(head, head.x-dir.x, head.y-dir.y, distOffset+Core.gYumBodySize[i]);
                distOffset += Core.gYumBodySize[i]-2;
                tail.addElement(pos);
            }
        }
    }

    private void g_yum_sort_food_list(boolean calc_distance) {
        int sort_id, min;
        GObject foodObj;
        GObjectList foodList=Core.gYumFoodList[this.gData[7]];
        if (foodList.size<=1) {
            return;
        }
        if (calc_distance) {
            foodList.endSearch();
            while (true) {
                foodObj=foodList.getNextElement();
                if (foodObj==null) {
                    break;
                }
                foodObj.g_food_place_calc_distance(this.gData[2], this.gData[3]);
            }
        }
        foodList.endSearch();
        int i=0;
        int c;
        while (i<foodList.size) {
            c=0;
            sort_id=0;
            foodObj=foodList.getElementAt(i, false);
            min=foodObj.gData[38];
            do {
                foodObj=foodList.getNextElement();
                if (foodObj==null)
                    break;
                c++;
                if (foodObj.gData[38]<min) {
                    min=foodObj.gData[38];
                    sort_id=c;
                }
            } while (true);
            foodObj=foodList.getElementAt(i+sort_id, false);
            foodList.removeAccessElement();
            foodList.endSearch();
            foodList.add(foodObj);// add sorted elm
            i++;
        }
        foodList.endSearch();
    }

    private void g_yum_kick_food(boolean is_collide) {
        GObject foodObj;
        GObjectList foodList=Core.gYumFoodList[this.gData[7]];
        if (foodList.size==0) {
            return;
        }
        foodList.endSearch();
        foodList.getNextElement().g_food_place_remove_worm(this);
        do {
            foodObj=foodList.getNextElement();
            if (foodObj==null)
                break;
            foodObj.g_food_place_highlight(false, 0);
            foodObj.g_food_place_set_state(1);
        } while (true);
        if (!is_collide && this.gData[0]==31744 && this.gData[84]==1) {
            return;
        }
        foodList.removeAll();
    }

    private void g_yum_prepare_move(int x2, int y2, int x, int y) {
        this.gData[28]=x2;
        this.gData[29]=y2;
        // save old pos
        this.gData[77]=x2;
        this.gData[78]=y2;
        this.gData[60]=y-y2;
        this.gData[61]=x2-x;
        if (this.gData[60]==0 && this.gData[61]==0) {
            this.gData[69]=0;
            return;
        }
        int s=Point.sqrt((this.gData[60]*this.gData[60]+this.gData[61]*this.gData[61])<<10);
        if (s==0) {
            s=1;
        }
        this.gData[60]=Point.divFP(this.gData[60]<<10, s);
        this.gData[61]=Point.divFP(this.gData[61]<<10, s);
        this.gData[69]=1;
        if (this.gData[60]==0 && this.gData[61]==0) {
            this.gData[69]=0;
        }
    }

    private void g_yum_kick(boolean is_collide) {
        g_yum_kick_food(true);
        this.gData[72]=1;
        if (is_collide) {
            incremCollideMarker();
            g_yum_clean_collide(0);
            if (this.gData[0]==31744 && this.gData[84]==1 && Core.deleteObject(Core.gYumCollideList[this.gData[7]], this))
                setBoomAnim(this.gCollidePos, false);
        }
        g_yum_set_state(8);
        Core.playSound(29, 0);
    }

    public final void g_yum_activate_ability() {
        if (g_yum_has_ability()) {
            this.gData[84]=1;
            this.gData[80]=0;
            setAnim(this.gAbilityAnimation, 2048, this.gData[1], false, true, true);
            switch (this.gData[0]) {
                case 31744:
                    Core.playSound(34, 0);
                    break;
                case 33792:
                    Core.playSound(35, 0);
                    break;
                case 34816:
                    Core.playSound(36, 0);
                    break;
                case 35840:
                    Core.playSound(37, 0);
                    break;
                case 36864:
                    Core.playSound(38, 0);
                    break;
                case 39936:
                    Core.playSound(39, 0);
                    break;
                case 40960:
                    Core.playSound(40, 0);
                    break;
            }
        }
    }

    private boolean g_yum_has_ability() {
        return this.gData[0] != 37888;
    }

    private void g_yum_inc_progress(int speed) {
        if (g_yum_has_ability() && this.gData[84]==0) {
            this.gData[85] += this.gData[81]*speed;
            if (this.gData[85]>1024) {
                this.gData[85]=1024;
            }
        }
    }

    private void g_yum_del_link() {
        if (Core.gCureYum!=null && Core.gCureYum.gUniqId==this.gUniqId) {
            Core.gCureYum=null;
        }
    }

    private void g_yum_miner_change(GObject foodObj) {
        int x=this.gLinkObj.gPosX;
        int y2=this.gLinkObj.gPosY;
        this.gLinkObj.g_hole_recalc_pos(foodObj.gPosX, foodObj.gPosY);
        Core.fmChangePos(foodObj, x, y2);
        foodObj.g_food_place_recalc_pos(x, y2);
        this.gData[54]=1;
        this.gData[66]=this.gData[25];
        g_yum_set_home_pos();
        g_yum_build_base_spline(Core.gYumNSpline[this.gData[7]]);
        g_yum_calc_tail(Core.gYumNSpline[this.gData[7]]);
    }

    private void g_yum_add_glup() {
        if (this.gData[92]<Core.gYumGlupPos[this.gData[7]].length) {
            Core.gYumGlupTime[this.gData[7]][this.gData[92]]=0;
            Core.gYumGlupPos[this.gData[7]][this.gData[92]]=0;
            Core.gYumGlupDraw[this.gData[7]][this.gData[92]]=true;
            this.gData[92]++;
        }
    }

    private void g_yum_update_ampltude(int dt) {
        if (this.gData[36]!=0) {
            if (this.gData[36]>102)
                this.gData[36] -= dt*2;
            else
                this.gData[36]=0;
            this.gData[37] += PI_100*dt;
        }
    }

    private void g_yum_animate_worm(int newx, int newy) {
        if (this.gData[36]==0) {
            if (Math.abs(newx)<2 && Math.abs(newy)<2) {
                return;
            }
        }
        if (this.gData[35]<20) {
            this.gData[36]=204;
            return;
        }
        int amplitude;
        if (newx>=0 && newy>=0) {
            amplitude=(this.gData[35]<<10)/100;
            amplitude=Point.mulFP(amplitude, Point.sqrt(Point.mulFP(newx, newx)+Point.mulFP(newy, newy))/9);
        } else
            amplitude=(this.gData[36]+306);
        if (amplitude>1024) {
            amplitude=1024;
        }
        if (amplitude<102) {
            amplitude=102;
        }
        if (amplitude>this.gData[36]) {
            this.gData[36]=amplitude;
        }
    }

    private void g_yum_update_hiding(int dt) {
        int speed;
        int t0=Core.gYumNSpline[this.gData[7]].getLastTime();
        int t=t0-this.gData[53];
        if (t<1024) {
            g_yum_set_state(0);
            return;
        }
        speed=Point.sqrt(Core.gYumNSpline[this.gData[7]].velocity(t))*20;
        if (speed==0) {
            speed=1;
        }
        this.gData[53] += Point.divFP((dt*2)<<10, speed);
    }

    private void g_yum_update_move(int dt) {
        if (!this.updateMove(dt, 77, 78, 57, 58, 28, 29, 60, 61, 70)) {
            this.gData[69]=0;
            this.gData[28]=this.gData[57];
            this.gData[29]=this.gData[58];
        }
    }

    private void g_yum_update_ability(int dt) {
        if (!g_yum_has_ability()) {
            return;
        }
        if (this.gData[84]==0 && this.gState!=3 && this.gState!=9) {
            this.gData[80] += dt;
            if (this.gData[80]>1000) {
                this.gData[80]=0;
                if (this.gData[85]>0)
                    this.gData[85] -= this.gData[82]/60;
                else
                    this.gData[85]=0;
            }
        }
        if (this.gData[84]==1) {
            this.gData[80] += dt;
            if (this.gData[80]>this.gData[86] && this.gState!=3 && this.gState!=2 && this.gState!=7) {
                this.gData[84]=0;
                this.gData[80]=0;
                this.gData[85]=0;
            }
        }
    }

    private void g_yum_update_glup(int dt) {
        int i;
        int worm_stat=this.gState;
        if (!(worm_stat==2 || worm_stat==3)) {
            return;
        }
        int path_len=Core.gYumNSpline[this.gData[7]].dpv.size();
        int total_time=(path_len*1000)/20;
        PointVector pathPoints=Core.gYumNSpline[this.gData[7]].dpv;
        int[] glup_time=Core.gYumGlupTime[this.gData[7]];
        int[] glup_pos=Core.gYumGlupPos[this.gData[7]];
        boolean[] glup_draw=Core.gYumGlupDraw[this.gData[7]];
        GObjectList foods=Core.gYumFoodList[this.gData[7]];
        Point sPos=null;
        foods.endSearch();
        GObject food=null;
        for (i=0; i<this.gData[92]; i++) {
            if (glup_pos[i]<path_len) {
                glup_time[i] += dt;
                glup_pos[i]=(glup_time[i]*path_len)/total_time;
                if (glup_pos[i]<0 || glup_pos[i]>=path_len) {
                    glup_time[i]=3100;
                    glup_draw[i]=false;
                } else if (foods.size>1) {
                    sPos=pathPoints.array[glup_pos[i]];
                    foods.getNextElement();
                    do {
                        food=foods.getNextElement();
                        if (food!=null) {
                            if (sPos.x<=food.gPosX || sPos.x>=food.gPosX+Core.gmCellSize || sPos.y<=food.gPosY || sPos.y>=food.gPosY+Core.gmCellSize) {
                                glup_draw[i]=true;
                            } else {
                                int ssize_x=Animation.getWidth(food.gAnimId, 2)>>1;
                                int ssize_y=Animation.getHeight(food.gAnimId, 2)>>1;
                                if (sPos.x>food.gData[16]-ssize_x && sPos.x<food.gData[16]+ssize_x && sPos.y>food.gData[17]-ssize_y && sPos.y<food.gData[17]+ssize_y) {
                                    glup_draw[i]=false;
                                } else
                                    glup_draw[i]=true;
                                // the first food cell containing the glup decides
                                break;
                            }
                        }
                    } while (food!=null);
                    foods.endSearch();
                }
            }
        }
    }

    private void g_ce_init() {
        this.gAnim=new Animation(1033);
        this.gData=new int[8];
        this.gState=0;
        this.gEffect=new Effect();
    }

    private void g_ce_draw(Graphics g) {
        switch (this.gState) {
            case 1:
                Animation.drawFrame(g, (this.gPosX>>10)+this.gData[3], (this.gPosY>>10)+this.gData[4], this.gAnimId, 3, 0, Graphics.LEFT, Graphics.TOP);
                if (this.gData[1]>1) {
                    PackFont.drawString(g, 2, ""+this.gData[1], (this.gPosX>>10)+this.gData[5], this.gData[6], Graphics.LEFT | Graphics.BASELINE);
                }
                break;
            case 2:
                Animation.drawFrame(g, (this.gPosX>>10)+this.gData[3], (this.gPosY>>10)+this.gData[4], 1033, Core.tmCureCoinFrame, 0, Graphics.LEFT, Graphics.TOP);
                if (this.gData[0]>1) {
                    PackFont.drawString(g, 2, ""+this.gData[0], (this.gPosX>>10)+this.gData[5], this.gData[6], Graphics.LEFT | Graphics.BASELINE);
                }
                break;
            case 3:
                this.gAnim.draw(g, (this.gPosX>>10)+this.gData[3], (this.gPosY>>10)+this.gData[4]);
                break;
        }
        this.gEffect.drawEffect(g);
    }
    
/*-------------------------------------
	TASK ELEMENTS
--------------------------------------*/
    public final void g_ce_set_state(int state)
        {
            gState = state;           
            switch (gState)
            {
            case 2:
                {
                   gData[3] = (Core.tmOneTaskSize - Animation.getWidth(1033, 0)) >> 1;
                   gData[4] = -(Animation.getHeight(1033, 0) >> 1);
                }break;
            case 3:
                {
					setAnim(gAnim, 1033, 0, true, true, true);
                    gAnim.currentFrame = (Core.tmCureCoinFrame >= Core.tmCoinAnimLen) ? 0 : Core.tmCureCoinFrame;
                }break;
            }            
            return;
        }
	public final void g_ce_set_element(int anim_id, int dest_value)
        {
            gAnimId = Core.tmLevelTask[anim_id];
            gData[2] = anim_id;
            gData[0] = gData[1] = dest_value;
            g_ce_set_state(1);
            return;
        }
	
    public final void g_ce_set_xy(int x, int y)
        {
            gPosX = x;
            gPosY = y;
            gData[3] = (Core.tmOneTaskSize-Animation.getWidth(gAnimId,3))>>1;
            gData[4] = (-Animation.getHeight(gAnimId,3))>>1;
            gData[5] = Core.tmOneTaskSize>>1;
            gData[6] = (y>>10) + (Core.tmOneTaskSize>>2);
            return;
        }

    public final void g_ce_dec_count(int value)
        {
            gData[1] -= value;
            if (gData[1] <= 0)g_ce_set_state(2);
            return;
        }

    public final int g_ce_get_end_pos()
        {
            if (gState == 1)return (gPosX >> 10) + gData[3] + Animation.getWidth(gAnimId, 3);
            else if (gState == 2)return (gPosX >> 10) + gData[3] + Animation.getWidth(1033, 0);
            return (gPosX >> 10) + Core.tmOneTaskSize;
        }

    public final void g_ce_state_disapear()
        {
            if (!gAnim.play && gAnim.id == 1033)//animation ended. go to the next effect
            {
				 setAnim(gAnim, 1038, 0, true, true, true);
            }
            else if (!gAnim.play && gAnim.id == 1038)//die.
            {
                 g_ce_set_state(0);
            }
            return;
        }

    public final void g_ce_flush_activate()
        {
            Core.emSetEffect(gEffect, 7, (gPosX >> 10) + gData[3] + (Animation.getWidth(gAnimId, 0) >> 1), (gPosY >> 10) + gData[4] + (Animation.getHeight(gAnimId, 0) >> 1), 0);
            gEffect.startEffect();
            return;
        }
/*-------------------------------------
	END TASK ELEMENTS
--------------------------------------*/

/*-------------------------------------
	BONUS TABLE
--------------------------------------*/
    private void g_bb_init()
        {
            int i;
            gData = new int[14];
            for (i = 6; i >= 2; i--)gData[i] = -1;
            gData[7] = Animation.getFrameCount(1026);//number of frames
            gData[11] = Animation.getWidth(1026, 0);
            gData[8] = 0;//current frame
            if (gSizeY > Animation.getHeight(1026, 0))gData[10] = gPosY + (gSizeY >> 1) - (Animation.getHeight(1026, 0) >> 1); 
			else gData[10] = ScreenCanvas.height-Animation.getHeight(1026, 0);
            gData[12] = Animation.delays[1][3][0];
            anim=true;
            return;            
        }

    private void g_bb_draw(Graphics g)
        {
            int x_pos;
            if (gData[0] == 0) return;
            x_pos = gData[9];
            for (int i=2;i<=6;i++)
            {
                if (gData[i] != -1)
                {
                    Animation.drawFrame(g,x_pos, gData[10], gData[i], gData[8], 0, Graphics.TOP, Graphics.LEFT);
                    x_pos += gData[11];
                }
            }
            gData[13]++;
            if (gData[13] >= gData[12])
            {
                gData[8]++;
                if (gData[8] >= gData[7])
                    gData[8] = 0;
                gData[13] = 0;
            }
            return;
        }

    private void g_bb_add_bonus(int id)
        {
            int index;
            index = g_bb_get_bonus_pos(id);
            if (index != -1)
            {
                gData[index] = id;
                gData[0]++;//bonus count
                int x_pos = gData[11] * gData[0];//table length
                gData[9] = gPosX + (gSizeX >> 1) - (x_pos >> 1);
            }
            return;
        }

    private int g_bb_get_bonus_pos(int id)
        {
            int index = -1;
            switch (id)
            {
            case 1026:
                index = 2;
                break;
            case 1032:
                index = 3;
                break;
            case 1028:
                index = 5;
                break;
            case 1031:
                index = 6;
                break;
            }
            return index;
        }

    public final void g_bb_remove_bonus(int id)
        {
            int index;
            index = g_bb_get_bonus_pos(id);
            if (index != -1)
            {
                gData[index] = -1;
                gData[0]--;
                if (gData[0] < 0)gData[0] = 0;
                if (gData[0] != 0)
                {
                    int x_pos = gData[11] * gData[0];//table length
                    gData[9] = gPosX + (gSizeX >> 1) - (x_pos >> 1);
                }
            }
            return;
        }
/*-------------------------------------
	END BONUS TABLE
--------------------------------------*/

/*-------------------------------------
	BUG
--------------------------------------*/
    private void g_bug_init()
        {
            gEffect = new Effect();
            gData = new int[27];
            gAnim = new Animation(gAnimId);
            if (gBType == 2)
            {
                gAddAnim = new Animation(1042);
                gAddAnim.play = false;
                gAddAnim.show = false;
            }
            gAbilityAnimation = new Animation(1035);
            gData[17] = Animation.getWidth(gAnimId, 0) >> 1;//half of width
            gPosX -= gData[17];
            gData[18] = Animation.getHeight(gAnimId, 0) >> 1;//half of height
            gPosY -= gData[18];
            setBBox(4, true, new int[]{9216, 9217, 9218});
            //offsets of the bounding boxes from the position
            gData[10] = gBBoxData[0][0].x - gPosX;
            gData[11] = gBBoxData[0][0].y - gPosY;
            gData[12] = gBBoxData[1][0].x - gPosX;
            gData[13] = gBBoxData[1][0].y - gPosY;
            gData[25] = gBBoxData[2][0].x - gPosX;
            gData[26] = gBBoxData[2][0].y - gPosY;
            //frame width, height
            gData[21] = Animation.getWidth(gAnimId + 2, 0);
            gData[22] = Animation.getHeight(gAnimId + 0, 0);
            //other
            g_bug_set_state(0);
            gData[24] = 1;//draw
            anim=true;
            return;
        }

    private void g_bug_draw(Graphics g, int plane_id)
        {
            if (plane_id != 1) return;
            //not drawn: only advance the animation
            if (gData[24] != 1 || (Core.bmBonusActivate!=null && Core.bmBonusActivate[5]))
            {
                if (gAnim.play && gAnim.autoPlay)gAnim.setNextFrame();
            }
            else
            {
                if (gAddAnim != null)gAddAnim.draw(g, gData[19], gData[20]);
                gAnim.draw(g, gPosX, gPosY);
                if (gState == 2)gAbilityAnimation.draw(g, gPosX+(gData[21]>>1), gPosY + (gData[22] >> 1));//ability
            }
            gEffect.drawEffect(g);
        }

    private void g_bug_process()
        {
            if (gPosX + gData[21] < Core.bbBugBoxX || gPosX > Core.bbBugBoxX + Core.bbBugBoxW || gPosY + gData[22] < Core.bbBugBoxY || gPosY > Core.bbBugBoxY + Core.bbBugBoxH)gData[24] = 0;
            else gData[24] = 1;
            if (Core.bbBugUnderGui && Core.bmBonusActivate!=null && Core.bmBonusActivate[5])Core.bbBugUnderGui = false;
            //update own timers
            gData[5] += 40;
            switch (gState)
            {
            case 0:
                {
                    gData[15] += 40;//food search timer
                    if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5] && gPosX == gData[2] && gPosY == gData[3])return;
                    else if (gPosX == gData[2] && gPosX == gData[0] && gPosY == gData[3] && gPosY == gData[1])
                    {
                        g_bug_set_state(0);
                    }
                    //check time
                    if (gData[5] > 1200 && !gAnim.play)g_bug_set_state(1);
                    //check collide
                    if(Core.bmBonusActivate==null || !Core.bmBonusActivate[5])g_bug_collide();
                }break;
            case 1:
                {
                    	int dv = 1638;//step in fixed point
                   		int dx = Point.mulFP(-dv, gData[7]);
                       	int dy = Point.mulFP(dv, gData[6]);
                        gData[8] += dx;
                        gData[9] += dy;
                   		dx = (gData[8] >> 10) - gPosX;
                       	dy = (gData[9] >> 10) - gPosY;
                        gPosX = gData[8] >> 10;
                        gPosY = gData[9] >> 10;
                        //still on the path
                        if ((gData[2] - gData[0]) * (gData[2] - gPosX) >= 0 && (gData[3] - gData[1]) * (gData[3] - gPosY) >= 0)
                        {
                            Point.movePoly(gBBoxData[gCureBBox],dx,dy,1);//move collide poly to delta
                            Point.movePoly(gBBoxData[2],dx,dy,1);
                            if (Core.bmBonusActivate==null || !Core.bmBonusActivate[5])g_bug_collide();
                            //AI
                            if (!g_bug_f_moving())
                            {
                                if (Kbd.stilPressed && Core.cursor.gPosX > gBBoxData[2][0].x && Core.cursor.gPosX < gBBoxData[2][2].x && Core.cursor.gPosY > gBBoxData[2][0].y && Core.cursor.gPosY < gBBoxData[2][2].y)
                                {
                                    if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5])g_bug_set_state(6);
                                    else
                                    {
                                        Core.amCheck(1, 10);
                                        g_bug_set_state(2);
                                    }
                                }
                                if (Game.KEY_CONTROLL && Kbd.fire)
                                {
                                    int cursor_x = (Core.cursor.gPosX - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize;
                                    int cursor_y = (Core.cursor.gPosY - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize;
                                    if (cursor_x >= ((gBBoxData[2][0].x - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize) && cursor_y >= ((gBBoxData[2][0].y - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize) && cursor_x <= (((gBBoxData[2][2].x - Core.mapDelta.x) / Core.gmCellSize) * Core.gmCellSize) && cursor_y <= (((gBBoxData[2][2].y - Core.mapDelta.y) / Core.gmCellSize) * Core.gmCellSize))
                                    {
                                        if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5])g_bug_set_state(6);
                                        else
                                        {
                                            Core.amCheck(1, 10);
                                            g_bug_set_state(2);
                                        }
                                    }
                                }
                            }
                            else return;//linked to food
                        }
                        else
                        {
                            gPosX = gData[2];
                            gPosY = gData[3];
                            g_bug_set_state(0);
                            return;
                        }
                }break;
            case 2:
                {
                    if (gData[5] > 2500)g_bug_set_state(0);
                }break;
            case 3:
                {
                    if (!gAnim.play)g_bug_set_state(4);
                }break;
            case 6:
                {
                    if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5])break;
                    g_bug_set_state(0);
                }break;
            case 4:
                {
                    if (gLinkObj.gData[48] == 0)
                    {
                        g_bug_set_state(5);
                        return;
                    }
                    else if (gLinkObj.gData[2] == 1 || gLinkObj.gState==2)
                    {
                        g_bug_set_state(5);
                        return;
                    }
					if(Kbd.stilPressed &&  Core.cursor.gPosX>gBBoxData[2][0].x && Core.cursor.gPosX<gBBoxData[2][2].x && Core.cursor.gPosY>gBBoxData[2][0].y && Core.cursor.gPosY<gBBoxData[2][2].y )
                   	{
                        Core.amCheck(1, 10);
                        g_bug_set_state(5);
                	}
                	if (Game.KEY_CONTROLL && Kbd.fire)
                	{
		                int cursor_x = (Core.cursor.gPosX - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize;
                        int cursor_y = (Core.cursor.gPosY - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize;
                        if (cursor_x >= ((gBBoxData[2][0].x - Core.mapDelta.x) / Core.gmCellSize * Core.gmCellSize) && cursor_y >= ((gBBoxData[2][0].y - Core.mapDelta.y) / Core.gmCellSize * Core.gmCellSize) && cursor_x <= (((gBBoxData[2][2].x - Core.mapDelta.x) / Core.gmCellSize) * Core.gmCellSize) && cursor_y <= (((gBBoxData[2][2].y - Core.mapDelta.y) / Core.gmCellSize) * Core.gmCellSize))
                	    {
                    	    g_bug_set_state(5);
                	    }
                	}
                }break;
            case 5:
                {
                    g_bug_set_state(0);
            }}
            //update effect
            gEffect.updateEffect();
            return;
        }

    private boolean g_bug_f_moving()
        {
            boolean link_flag = false;
            if (gBType != 2)return link_flag;//only this bug type links to food
            gData[15] += 40;//food search timer
            if (gData[15] > 5000 && gPosX == gData[2] && gPosY == gData[3])
            {
                GObject obj_food = null;
				int h_cell_size=Core.gmCellSize>>1;
                if (gData[2] - gData[0] !=0)//moved horizontally: look below and above
                {
                    obj_food = g_bug_try_find_food(gPosX+gData[17], gPosY + h_cell_size+gData[18]);
                    if (obj_food==null)obj_food= g_bug_try_find_food(gPosX+gData[17], gPosY - h_cell_size+gData[18]);
                }
                else//moved vertically: look right and left
                {
                    obj_food = g_bug_try_find_food(gPosX + h_cell_size+gData[17], gPosY+gData[18]);
                    if (obj_food==null)obj_food= g_bug_try_find_food(gPosX - h_cell_size+gData[17], gPosY+gData[18]);
				}
                if (obj_food!=null && obj_food.gType == 3 && !obj_food.g_food_place_empty() && obj_food.collide && obj_food.gData[2] != 1 && obj_food.gState != 2 && obj_food.gData[48]!=0 && Core.gvFreeze && obj_food.gState!=7)
                {
                    gLinkObj = obj_food;
                    g_bug_set_state(3);
                    link_flag = true;
                    gData[15] = 0;
                }
            }
            return link_flag;
        }

    private  GObject g_bug_try_find_food(int t_px, int t_py)
        {
            if (t_px >= Core.mapStart.x && t_px <= Core.mapEnd.x && t_py >= Core.mapStart.y && t_py <= Core.mapEnd.y)
            {
                //check to map type
                if(!Core.MAP_6X9){
                   int temp=t_px;
                   t_px=t_py;
                   t_py=temp;
                }
                t_px -= Core.mapDelta.x;
                t_py -= Core.mapDelta.y;
                t_px /= Core.gmCellSize;
                t_py /= Core.gmCellSize;
                if (t_py >= Core.fmFoodMap.length) t_py = Core.fmFoodMap.length - 1;
                if (t_px >= Core.fmFoodMap[t_py].length)t_px = Core.fmFoodMap[t_py].length - 1;
                return Core.fmFoodMap[t_py][t_px];
            }
            return null;
        }
    public final void g_bug_set_state(int state)
        {
            int x = 0, y = 0, a = 0, m = 0, n = 0;
            int a_x = 0, a_y = 0, a_d = 0;
            gState = state;
            switch (gState)
            {
            case 0:
                {
                    gData[5] = 0;
                    gAnim.play = false;
					int random_go = Core.rand.nextInt(20);
                    if (random_go < 2)random_go = 2;//number of tries
                    if (Core.bmBonusActivate!=null && Core.bmBonusActivate[5])
                    {
                        gPosX=gData[2];
                        gPosY = gData[3];
                        random_go=(Core.rand.nextInt(3)+1);
                        //distances to the map borders: y top, x bottom, m left, n right
                        y = gData[3] - Core.mapStart.y;
                        x = Core.mapEnd.y - gData[3];
                        m = gData[2] - Core.mapStart.x;
                        n = Core.mapEnd.x - gData[2];
                        a = x;
                        a_x = gPosX;
                        a_y = gPosY+Core.gmCellSize*random_go;
                        a_d = 2;
                        if (y < a)
                        {
                        	a_x = gPosX;
                        	a_y = gPosY-Core.gmCellSize*random_go;
                          	a_d = 0;
                            a = y;
                        }
                        if(m<a )
                        {
                            a_x = gPosX-Core.gmCellSize*random_go;
                            a_y = gPosY;
                            a_d = 3;
                            a = m;
                        }
                        if (n < a)
                        {
                            a_x = gPosX+Core.gmCellSize*random_go;
                            a_y = gPosY;
                            a_d = 1;
                        }
                    }
                    else
                    {
                        for (int i = random_go - 1; i >= 0; i--)
                        {
                            if (gData[14] == 1)
                            {
                                a_d = gData[4] + 2;
                                if (a_d > 3)a_d %= 4;
                                a_x = gData[0];
                                a_y = gData[1];
                                switch (a_d)
                                {
                                case 0:
                                    {
                                        a_y = ((a_y - Core.mapStart.y) / Core.gmCellSize) * Core.gmCellSize;
                                        a_y += Core.mapStart.y;
                                        a_y -= gData[18];
                                    }break;
                                case 1:
                                    {
                                        a_x = (((a_x - Core.mapDelta.x) / Core.gmCellSize) + 1) * Core.gmCellSize;
                                        a_x += Core.mapDelta.x;
                                        a_x -= gData[17];
                                    }break;
                                case 2:
                                    {
                                        a_y = (((a_y - Core.mapStart.y) / Core.gmCellSize) + 1) * Core.gmCellSize;
                                        a_y += Core.mapStart.y;
                                        a_y -= gData[18];
                                    }break;
                                case 3:
                                    {
                                        a_x = ((a_x - Core.mapDelta.x) / Core.gmCellSize) * Core.gmCellSize;
                                        a_x += Core.mapDelta.x;
                                        a_x -= gData[17];
                                    }break;
                                }
                                break;//end
                            }
                            a_d = Core.rand.nextInt(4);
                            if (i == 0 && a_d == Math.abs(gData[4] - 2) && Core.rand.nextInt(4048) > 512)
                            {
                                if (gData[4] % 2 == 0)
                                {
                                    if (Core.rand.nextInt(1024) < 512)a_d = 3;
                                    else a_d = 1;
                                }
                                else
                                {
                                    if (Core.rand.nextInt(1024) < 512)a_d = 0;
                                    else a_d = 2;
                                }
                            }
                            random_go = Core.rand.nextInt(3)+1 ;//in cells
                            if (gPosX <= Core.mapStart.x)
                            {
                                m = Math.abs(Core.mapStart.x - gPosX - Core.gmCellSize * random_go);
                                n = m / Core.gmCellSize;
                                random_go += (n+1);
                                a_d = 1;//must be right
                            }
                            else if (gPosX >= Core.mapEnd.x)
                            {
                                m = Math.abs(Core.mapEnd.x - gPosX - Core.gmCellSize * random_go);
                                n = m / Core.gmCellSize;
                                random_go += (n+1);
                                a_d = 3;//must be left
                            }
                            else if (gPosY <= Core.mapStart.y)
                            {
                                m = Math.abs(Core.mapStart.y - gPosY - Core.gmCellSize * random_go);
                                n = m / Core.gmCellSize;
                                random_go += (n+1);
                                a_d = 2;//must be down
                            }
                            else if (gPosY >= Core.mapEnd.y)
                            {
                                m = Math.abs(Core.mapEnd.y - gPosY - Core.gmCellSize * random_go);
                                n = m / Core.gmCellSize;
                                random_go += (n+1);
                                a_d = 0;//must be up
                            }
                    		switch (a_d)
                            {
                    		case 3:
                                {
                                    a_x = gPosX - Core.gmCellSize * random_go;
                                    a_y = gPosY;
                                }break;
                    		case 1:
                                {
                                    a_x = gPosX + Core.gmCellSize * random_go;
                                    a_y = gPosY;
                                }break;
                    		case 0:
                                {
                                    a_x = gPosX;
                                    a_y = gPosY - Core.gmCellSize * random_go;
                                }
                                break;
                    		case 2:
                                {
                                    a_x = gPosX;
                                    a_y = gPosY + Core.gmCellSize * random_go;
                                }
                                break;
                            }
                            //try again while the target is inside the map
                            if (a_x >= Core.mapStart.x && a_x <= Core.mapEnd.x && a_y >= Core.mapStart.y && a_y <= Core.mapEnd.y)
                                continue;
                            break;
                        }
                    }
                    g_bug_set_rotate(a_d);
                    g_bug_set_path(gPosX, gPosY, a_x, a_y);//make trace and direction
                    gData[14] = 0;//random move next time
                }break;
            case 1:
                {
                    g_bug_set_direction(gData[4]);//set direction
                    //play
                    gData[5] = 0;
                    gAnim.play = true;
                }break;
            case 2:
                {
                    gData[14] = 1;//go back on the next move
                    gData[5] = 0;
                    gAnim.play = false;
                    setBoomAnim(gCollidePos, false);
                    Core.playSound(19,0);
                }break;
            case 3:
                {
                    gData[5] = 0;
                    gAnim.play = false;
                    //turn to the linked object
                    a_d = gData[4];//save direction
                    a_x = g_bug_get_direct(gPosX, gPosY, gLinkObj.gPosX + (gLinkObj.gSizeX >> 1), gLinkObj.gPosY + (gLinkObj.gSizeY >> 1));
                    g_bug_set_direction(a_x);
                    gData[4] = a_d;
                    g_bug_set_rotate(a_x);
                }break;
           case 4://link to the food object
                {
                    gData[5] = 0;
                    if (gLinkObj != null)
                    {
                        gData[16] = gLinkObj.gData[56];
                        gLinkObj.gData[56] = (Core.gvFreezeTime / 5000);
                        //show additional animation
                        gAddAnim.show = true;
                        gAddAnim.play = true;
                        Core.playSound(20,-1);//looped sound
                    }
                    else g_bug_set_state(0);
                }break;
            case 5:
                {
                    gData[5] = 0;
                    gLinkObj.gData[56] = gData[16];//restore work time
                    gLinkObj = null;
                    //hide additional animation
                    gAddAnim.show = false;
                    gAddAnim.play = false;
                    Game.soundManager.stop(20);//stop the looped sound
                }break;
            }
            return;
        }

    private int g_bug_get_direct(int src_x, int src_y, int dst_x, int dst_y)
        {
            if (src_x - dst_x < 0)return 1;
            else if (src_x - dst_x > 0)return 3;
            else if (src_y - dst_y < 0)return 2;
            else return 0;
        }

    private void g_bug_set_path(int s_x, int s_y, int e_x, int e_y)
        {
            int d;
            //load points
            gData[0] = s_x;
            gData[1] = s_y;
            gData[6] = e_y - s_y;
            gData[7] = s_x - e_x;
            //find vector length
            d = (gData[6] * gData[6]) + (gData[7] * gData[7]);
            d <<= 10;
            d = Point.sqrt(d);
            if (d == 0)d = 1;
            //make normalize vector
            gData[6] = (gData[6] << 10);
            gData[6] = Point.divFP(gData[6],d);//in*(1/d)=out(fixed point);
            gData[7] = (gData[7] << 10);
            gData[7] = Point.divFP(gData[7],d);//in*(1/d)=out(fixed point);
            //make end point
            gData[2] = e_x;
            gData[3] = e_y;
            //init start pos with fp
            gData[8] = s_x << 10;
            gData[9] = s_y << 10;
            return;
        }

	private void g_bug_collide() {
		GObject tmpObj, iObj;
		Point[] iPoly;
		PointVector iPv;
		GObjectList iGol;
		int i, j, iSize, collideCount;

		collideCount = 0;
		incremCollideMarker();
		for (i = Core.gmYumsterData.length - 1; i >= 0; i--) {
			iObj = Core.gmYumsterData[i];
			if ((iObj.gState == 2 || iObj.gState == 3)
					&& Core.gYumNSpline[iObj.gData[7]].isInited) {
				if (iObj.gData[91] == 1)
					continue;

				if (iObj.gData[0] == 35840 && iObj.gData[84] == 1)
					continue;

				iPoly = Core.gYumNSpline[iObj.gData[7]].getBox();
				if (Point.polyWithPoly(gBBoxData[gCureBBox], iPoly, gCollidePos)
						|| Point.rectInRect(gBBoxData[gCureBBox], iPoly)
						|| Point.rectInRect(iPoly, gBBoxData[gCureBBox])) {
					// collide with spline
					iGol = Core.gYumCollideList[iObj.gData[7]];
					iPv = Core.gYumNSpline[iObj.gData[7]].dpv;
					iSize = iObj.gData[25] >> 1;
					for (j = iPv.size() - 1; j >= 0; j--) {
						if (Point.polyWithRound(gBBoxData[gCureBBox], iPv.array[j], iSize, gCollidePos)) {
							if (iObj.gState == 3) {
								iObj.g_yum_kick(false);
								g_bug_set_state(2);
								break;
							}

							if (!iGol.checkElement(this))
								iGol.add(this);

							iObj.g_yum_kick_food(false);
							gCollideMarker = iObj.gCollideMarker + 1;
							setBoomAnim(gCollidePos, true);
							collideCount++;
							break;
						}
					}
				}
			}
		}

		iGol = Core.gBugCollideList[gData[23]];
		PhysicalEngine.prepareBBox(this, gBBoxData[gCureBBox], false);
		while (true) {
			tmpObj = PhysicalEngine.getNextObject();
			if (tmpObj == null)
				break;
			if (tmpObj.gType == 4) {
				tmpObj.anim = true;
				tmpObj.gCollideMarker = gCollideMarker;
				if (!iGol.checkElement(tmpObj))
					iGol.add(tmpObj);
			} else if (tmpObj.gType == 3 && tmpObj.gData[48] == 0) {
				Core.bbDelFromBack(tmpObj);
				tmpObj.gCollideMarker = gCollideMarker;
			}
		}
		iGol.endSearch();

		// drop the objects that are no longer touched by this bug
		while (true) {
			iObj = iGol.getNextElement();
			if (iObj == null)
				break;

			if (iObj.gCollideMarker != gCollideMarker) {
				if (iObj.gType == 4) {
					iObj.anim = false;
				} else if (iObj.gType == 3) {
					if (!iObj.gDrawToBack && iObj.gData[48] == 0)
						Core.bbAddToBack(iObj);
				}
				iGol.removeAccessElement();
			}
		}
		iGol.endSearch();

		if (collideCount == 0)
			setBoomAnim(gCollidePos, false);
	}

	private void g_bug_set_direction(int direction) {
		gData[4] = direction;

		switch (gData[4]) {
		case 0:
			setAnim(gAnim, gAnimId + 4, 0, false, true, false);

			gCureBBox = 0;
			Point.movePoly(gBBoxData[gCureBBox], -gBBoxData[gCureBBox][0].x,
					-gBBoxData[gCureBBox][0].y, 1);
			Point.movePoly(gBBoxData[gCureBBox], gPosX + gData[10], gPosY + gData[11],
					1);
			break;
		case 1:
			setAnim(gAnim, gAnimId + 2, 0, false, true, false);

			gCureBBox = 1;
			Point.movePoly(gBBoxData[gCureBBox], -gBBoxData[gCureBBox][0].x,
					-gBBoxData[gCureBBox][0].y, 1);
			Point.movePoly(gBBoxData[gCureBBox], gPosX + gData[12], gPosY
					+ gData[13], 1);
			break;
		case 2:
			setAnim(gAnim, gAnimId + 0, 0, false, true, false);

			gCureBBox = 0;
			Point.movePoly(gBBoxData[gCureBBox], -gBBoxData[gCureBBox][0].x,
					-gBBoxData[gCureBBox][0].y, 1);
			Point.movePoly(gBBoxData[gCureBBox], gPosX + gData[10], gPosY + gData[11],
					1);
			break;
		case 3:
			setAnim(gAnim, gAnimId + 1, 0, false, true, false);

			gCureBBox = 1;
			Point.movePoly(gBBoxData[gCureBBox], -gBBoxData[gCureBBox][0].x,
					-gBBoxData[gCureBBox][0].y, 1);
			Point.movePoly(gBBoxData[gCureBBox], gPosX + gData[12], gPosY + gData[13],
					1);
			break;
		default:
			break;
		}

		Point.movePoly(gBBoxData[2], -gBBoxData[2][0].x, -gBBoxData[2][0].y,
				1);
		Point.movePoly(gBBoxData[2], gPosX + gData[25], gPosY + gData[26],
				1);
	}

	private void g_bug_set_rotate(int newDir) {
		if (newDir == gData[4] && (gBType == 4 || gState != 3))
			return;

		int startFrame, endFrame;
		int frame, frameOnDir;
		int prevDir;
		boolean reverse;

		prevDir = gData[4];
		frame = Animation.getFrameCount(gAnimId + 3);
		frameOnDir = frame / 4;

		if (newDir != gData[4]) {
			setAnim(gAnim, gAnimId + 3, 0, true, true, true);
		}

		startFrame = 0;
		endFrame = 0;
		if (newDir != gData[4]) {
			switch (prevDir) {
			case 0:
				startFrame = 0;
				break;
			case 1:
				startFrame = frameOnDir * 3 - 1;
				break;
			case 2:
				startFrame = frameOnDir * 2 - 1;
				break;
			case 3:
				startFrame = frameOnDir - 1;
				break;
			default:
				break;
			}

			switch (newDir) {
			case 0:
				endFrame = 0;
				break;
			case 1:
				endFrame = frameOnDir * 3;
				break;
			case 2:
				endFrame = frameOnDir * 2;
				break;
			case 3:
				endFrame = frameOnDir;
				break;
			default:
				break;
			}
		}

		// place the additional animation on the bounding box edge of the new direction
		if (gBType == 2 && gState == 3) {
			switch (newDir) {
			case 0:
				setAnim(gAddAnim, 1045, 0, false, false, false);

				gData[19] = gBBoxData[0][3].x + ((gBBoxData[0][2].x - gBBoxData[0][3].x) >> 1);
				gData[20] = gBBoxData[0][0].y;

				break;
			case 1:
				setAnim(gAddAnim, 1044, 0, false, false, false);

				gData[20] = gBBoxData[1][0].y + ((gBBoxData[1][3].y - gBBoxData[1][0].y) >> 1);
				gData[19] = gBBoxData[1][1].x;

				break;
			case 2:
				setAnim(gAddAnim, 1042, 0, false, false, false);

				gData[19] = gBBoxData[0][3].x + ((gBBoxData[0][2].x - gBBoxData[0][3].x) >> 1);
				gData[20] = gBBoxData[0][1].y;

				break;
			case 3:
				setAnim(gAddAnim, 1043, 0, false, false, false);

				gData[20] = gBBoxData[1][0].y + ((gBBoxData[1][3].y - gBBoxData[1][0].y) >> 1);
				gData[19] = gBBoxData[1][0].x;

				break;
			default:
				break;
			}
		}

		if (newDir != gData[4]) {
			gAnim.setFragment(startFrame, endFrame);
			gData[4] = newDir;

			// choose the rotation direction of the turn animation
			if (((prevDir % 2 == 0) && (newDir % 2 == 0)) || ((prevDir % 2 != 0) && (newDir % 2 != 0))) {
				if (Core.rand.nextInt(500) > 250)
					reverse = false;
				else
					reverse = true;
			} else if (endFrame == 0) {
				if (startFrame >= frame >> 1)
					reverse = false;
				else
					reverse = true;
			} else if (startFrame == 0) {
				if (endFrame >= frame >> 1)
					reverse = true;
				else
					reverse = false;
			} else if (endFrame < startFrame) {
				reverse = true;
			} else {
				reverse = false;
			}

			if (reverse)
				gAnim.setPlayMode(true);
			else
				gAnim.setPlayMode(false);

		}
	}

	public final void g_start_spray() {
		int fX, fY;

		fX = 0;
		fY = 0;

		switch (gType) {
		case 6:
			g_bug_set_state(0);
			fX = gPosX + (Core.gmCellSize >> 1);
			fY = gPosY + (Core.gmCellSize >> 1);
			break;
		case 7:
			fX = gPosX;
			fY = gPosY;

			if (gLinkObj != null)
				gLinkObj.gData[55] = 0;
			g_bf_set_state(1);
			break;
		default:
			break;
		}

		Core.emSetEffect(gEffect, 7, fX, fY, 0);
		gEffect.startEffect();
	}

	private void g_bf_init() {
		gData = new int[14];

		gEffect = new Effect();

		gData[8] = gPosX << 10;
		gData[9] = gPosY << 10;
		gData[10] = Animation.animationData[7].length;
		gData[11] = 360 / gData[10];

		gAnim = new Animation(7168);
		gSizeX = Animation.getWidth(7168, 0) >> 1;
		gSizeY = Animation.getHeight(7168, 0) >> 1;

		g_bf_set_state(0);
	}

	private void g_bf_draw(Graphics g, int plane) {
		if (plane == 3) {
			if (Core.bmBonusActivate == null || Core.bmBonusActivate[5] == false) {
				switch (gState) {
				case 0:
				case 1:
					gAnim.draw(g, gPosX, gPosY);
					break;
				case 2:
					gAnim.draw(g, gPosX, gLinkObj.gData[17] - gData[12]);
					break;
				default:
					break;
				}
			}
		}

		gEffect.drawEffect(g);
	}

	private void g_bf_process() {
		int deltaX, deltaY, angle;

		switch (gState) {
		case 0:
			gData[7] += 40;
			if (gData[7] > 3000) {
				g_bf_set_state(1);
				break;
			}

			deltaX = Point.cos(gData[6]) * 4;
			deltaY = Point.sin(gData[6]) * -4;

			if (gData[13] == 0) {
				gData[13] = Core.rnd(-9, 9);
				if (Math.abs(gData[13]) < 2)
					gData[13] *= 2;
			}

			if (gData[13] > 0) {
				gData[13]--;
				angle = gData[11];
			} else {
				gData[13]++;
				angle = -gData[11];
			}

			// turn away from the map border
			if ((gPosX > Core.mapEnd.x - Core.gmCellSize && deltaX > 0)
					|| (gPosX < Core.mapStart.x + Core.gmCellSize && deltaX < 0)
					|| (gPosY > Core.mapEnd.y - Core.gmCellSize && deltaY > 0)
					|| (gPosY < Core.mapStart.y + Core.gmCellSize && deltaY < 0)) {
				angle = Point.mulFP(Point.PI_OVER_2 * 3, Point.PI_RAD) >> 10;
			}

			if (gData[6] > 99999999)
				gData[6] = 0;

			gData[6] += angle;

			gData[8] += deltaX;
			gData[9] += deltaY;

			g_bf_set_rotate(gPosX, gPosY, gData[8] >> 10, gData[9] >> 10);
			gPosX = gData[8] >> 10;
			gPosY = gData[9] >> 10;
			break;

		case 1:
			if (gLinkObj == null) {
				if (Core.bmBonusActivate == null || Core.bmBonusActivate[5] == false) {
					gData[8] <<= 10;
					gData[9] <<= 10;
					g_bf_set_state(0);
					break;
				}
			} else if (gLinkObj.gState == 2 || gLinkObj.gData[2] == 1
					|| gLinkObj.gState == 7 || gLinkObj.g_food_place_empty()
					|| gLinkObj.gData[48] == 0) {
				gData[8] <<= 10;
				gData[9] <<= 10;
				g_bf_set_state(0);
				break;
			}

			if (!updateMove(10, 0, 1, 2, 3, 8,
					9, 4, 5, 7)) {
				gData[8] <<= 10;
				gData[9] <<= 10;
				g_bf_set_state(2);
				break;
			}

			gPosX = gData[8];
			gPosY = gData[9];
			break;
		case 2:
			gData[7] += 40;

			if (Core.bmBonusActivate != null) {
				if (Core.bmBonusActivate[5]) {
					break;
				}
			}

			if (gData[7] > 8000
					|| ((Kbd.stilPressed || Kbd.fire)
							&& (Core.cursor.gPosX > gPosX - gSizeX && Core.cursor.gPosX < gPosX + gSizeX
									&& Core.cursor.gPosY > gPosY - gSizeY && Core.cursor.gPosY < gPosY + gSizeY))) {

				if (gLinkObj != null)
					gLinkObj.gData[55] = 0;

				if (Kbd.stilPressed || Kbd.fire)
					Core.amCheck(1, 10);

				Core.playSound(19, 0);
				g_bf_set_state(0);
			}

			if (gLinkObj != null) {
				if (gLinkObj.gData[55] == 0 || gLinkObj.gState == 4
						|| gLinkObj.gState == 8) {
					g_bf_set_state(0);
				}
			}

			break;
		default:
			break;
		}

		gEffect.updateEffect();
	}

	private void g_bf_set_state(int state) {
		gState = state;
		gData[7] = 0;

		GObject foodObj;
		int off;

		switch (gState) {
		case 0:
			if (gLinkObj != null)
				gLinkObj.gData[55] = 0;
			gLinkObj = null;

			gData[6] = 180;
			gData[13] = 0;
			break;
		case 1:
			if (Core.bmBonusActivate != null) {
				if (Core.bmBonusActivate[5]) {
					g_bf_set_path(gPosX, gPosY, -50, -50);
					g_bf_set_rotate(gPosX, gPosY, -50, -50);
					break;
				}
			}

			foodObj = Core.fmGetRandomFood();

			if (foodObj != null && foodObj != gLinkObj) {
				gLinkObj = foodObj;
				off = Core.gmCellSize >> 2;
				g_bf_set_path(gPosX, gPosY, foodObj.gPosX + off, foodObj.gPosY + off);
				g_bf_set_rotate(gPosX, gPosY, foodObj.gPosX + off, foodObj.gPosY + off);
				gData[12] = (foodObj.gSizeY >> 1) - off;
			} else {
				gLinkObj = null;
				g_bf_set_state(0);
			}
			break;
		case 2:
			if (Core.bmBonusActivate != null) {
				if (Core.bmBonusActivate[5]) {
					break;
				}
			}

			gLinkObj.gData[55] = 1;
			break;
		default:
			break;
		}
	}

	private void g_bf_set_path(int startX, int startY, int endX, int endY) {
		int u;
		gData[0] = startX;
		gData[1] = startY;

		gData[4] = endY - startY;
		gData[5] = startX - endX;

		u = Point.sqrt((gData[4] * gData[4] + gData[5] * gData[5]) << 10);
		if (u == 0)
			u = 1;

		gData[4] = Point.divFP(gData[4] << 10, u);
		gData[5] = Point.divFP(gData[5] << 10, u);

		gData[2] = endX;
		gData[3] = endY;
		gData[8] = gData[0];
		gData[9] = gData[1];
	}

	private void g_bf_set_rotate(int sx, int sy, int ex, int ey) {
		int angle, hook;

		angle = Point.getAngle(sx, sy, ex, ey);
		hook = angle / gData[11];
		if (hook >= gData[10])
			hook = gData[10] - 1;

		gAnim.id = 7168 + hook;
	}

	public static String getUniqId() {
		String id = "";
		int[] fontFaces = {Font.FACE_SYSTEM, Font.FACE_PROPORTIONAL, Font.FACE_MONOSPACE};
		int[] fontSizes = {Font.SIZE_LARGE, Font.SIZE_MEDIUM, Font.SIZE_SMALL};
		Font f;
		int i;
		try {
			id = System.getProperty("microedition.platform");
			if (id == null) id = "";
			for (i = 0; i < fontFaces.length; i++) {
				f = Font.getFont(fontFaces[0], i == 1 ? Font.STYLE_BOLD : Font.STYLE_PLAIN, fontSizes[i]);
				if (f != null) {
					id += "" + f.stringWidth(id) + (new Integer(f.getHeight())).toString() + (new Integer(f.getBaselinePosition())).toString();
				}
			}
		} catch (Exception e) {
			id = "error";
		}
		return "" + CRC32.calculate(id);
	}

	public static String getBuildId() {
		String buildId = "";
		String u = "";
		String httpSlash = new String(PopupText.str_httpSlash);
		try {
			u = Main.self.getAppProperty(new String(PopupText.str_b8JarURL));
			int start, end;

			// the build id is the last directory of the jar URL
			if (u.startsWith(httpSlash)) {
				end = u.lastIndexOf('/');
				start = u.lastIndexOf('/', end - 1);
				buildId = u.substring(start + 1, end);
			}
		} catch (Exception e) {
		}
		return buildId;
	}
}
