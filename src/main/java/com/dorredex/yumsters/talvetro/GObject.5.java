package com.dorredex.yumsters.talvetro;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.ScreenCanvas;

public class GObject implements Const {
    /**
     * Shared by every GObject: set in state 4 and read in state 8, which state 4 enters at once,
     * so the sound there is skipped only for that one hand-off.
     */
    private static boolean miner_just_activated = false;

    public int[] gData;   // data
    public Animation gAnim;    //yum animation
    public Animation gAddAnim;    //helping animation
    public Animation gAbilityAnimation;    //ability animation
    public int gAnimId;    //animation Id
    public int gType; // type of object (YUM = 1, HOLE = 2, ...)
    public int gColor;    // color
    public int gState; //object state
    public int gUniqId;    //unique id
    public int gPosX, gPosY;    //position
    public int gCollideMarker;    // calculated for collision at this check
    public GObject gLinkObj;    //object "linked" to this object(for collide)
    public boolean gDrawToBack;    //flag, that this object drawing to back buffer

    /**
     * Sets game object state.
     */
    public final void g_yum_set_state(int state) {
        gState = state;

        // gData[76] holds a popup text index, or -1 when there is none. Any popup is released on
        // every state change, and state 2 allocates a fresh one.
        if (gData[76] != -1) {
            Core.gmPopupText[gData[76]].resetPopuptText();
            gData[76] = -1;
        }

        // Recolour only when the current colour differs from gData[1], bonus 4 is not active, and
        // the new state is neither 7 nor 3.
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

                if (gData[65] >= 0) {
                    setAnim(gAnim, gData[0] + 41, 0, false, true, true);
                    setAnim(gAddAnim, 38953, gData[1], false, true, true);
                }

                break;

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
                // The popup starts hidden. g_yum_draw_head shows it and moves it to the head each
                // frame under key control.
                gData[76] = Core.setText(2, "", 0, 0, false, 20);
                Core.gmPopupText[gData[76]].ptShow = false;
                gData[28] = gData[29] = 0;

                if ((gData[0] == 31744) && (gData[84] == 1)) {
                    gData[90] = -1;
                    gData[89] = 0;
                    gData[88] = -1;
                }

                // Under key control, the key code is passed on only when fire is not held.
                if (Game.KEY_CONTROLL && !Kbd.fire) {
                    ScreenCanvas.keyCode = Kbd.keyCode;
                }

                Core.playSound(25, 0);
                Core.setCureYum(this);
                break;
            case 3:
                g_yum_add_glup();

                // Stretch counts of 5–7, 8–10 and 11 or more pick the three texts. A count of 8 or
                // more also triggers amCheck(1, 9).
                if (gData[74] >= 5) {
                    Point p = g_yum_get_center();

                    if (gData[74] <= 7) {
                        Core.setText(2, Game.stringManager.getProperty("NICE_STRETCH"), p.x, p.y, true, 17);
                    } else if (gData[74] >= 8 && gData[74] <= 10) {
                        Core.setText(2, Game.stringManager.getProperty("SUPER_STRETCH"), p.x, p.y, true, 17);
                    } else {
                        Core.setText(2, Game.stringManager.getProperty("MEGA_STRETCH"), p.x, p.y, true, 17);
                    }

                    if (gData[74] >= 8) {
                        Core.amCheck(1, 9);
                    }

                    Core.playSound(17, 0);
                }

                g_yum_del_link();
                // The first food element is used without a null check, so the list must hold at
                // least one element on entering state 3.
                obj = Core.gYumFoodList[gData[7]].getNextElement();
                if ((obj.gData[1] == 1) || (obj.gData[31] == 1)) {
                    Core.gYumFoodList[gData[7]].removeAll();
                    // This re-enters g_yum_set_state. The food list is emptied first so that state
                    // 8 does not chain straight back into state 7, and the break stops the rest of
                    // state 3 from running on the new state.
                    g_yum_set_state(8);
                    break;
                }

                obj.g_food_place_add_worm(this);
                obj.g_food_place_set_state(2);

                // mark the remaining food places
                while ((obj = Core.gYumFoodList[gData[7]].getNextElement()) != null) {
                    obj.gData[41] = 1;
                }

                Core.gYumFoodList[gData[7]].endSearch();
                g_yum_calc_head_img(
                        Core.gYumNSpline[gData[7]], 49,
                        10, 36, AnimationConst.EAT_HEAD_WALL, false);
                // The animation id is the type base plus the head image index written to gData[49]
                // by g_yum_calc_head_img.
                setAnim(gAnim, gData[0] + gData[49], 0, false, true, true);
                setAnim(gAddAnim, gData[49] + 38912, gData[1], false, true, true);

                Core.yumStartEat(this);
                // The custom delay of 1 is set only when commander eat is off.
                if (!Core.gvCommanderEat) {
                    gAddAnim.customDelay = 1;
                    gAnim.customDelay = 1;
                }
                break;
            case 4: {
                GObjectList list = Core.gYumFoodList[gData[7]];
                list.endSearch();
                // the first element is skipped
                list.getNextElement();

                while ((obj = list.getNextElement()) != null) {
                    obj.g_food_place_set_food(-1);
                }

                Core.yumEndEat(this);

                if (list.size > 1) {
                    // Each food beyond the first adds 7 progress. For example, 3 foods give (3 -
                    // 1) * 7 = 14.
                    g_yum_inc_progress((list.size - 1) * 7);
                }

                // Cleared on every eat end so that only this activation can set it.
                miner_just_activated = false;

                if ((gData[84] == 0) && (gData[85] >= 1024)) {
                    g_yum_activate_ability();

                    if (gData[0] == 36864) {
                        miner_just_activated = true;
                    }
                }

                if ((gData[0] == 36864) && (gData[84] == 1)) {
                    // Element 0 must be read before removeAll below, or the miner change would get
                    // nothing.
                    obj = list.getElementAt(0, true);
                    g_yum_miner_change(obj);
                }

                list.removeAll();
                gData[65] = 0;
                // The food list is already empty here, so state 8 will not chain into state 7.
                g_yum_set_state(8);
                break;
            }
            case 5:

                setAnim(gAnim, gData[0] + 37, 0, true, true, true);
                setAnim(gAddAnim, 38949, gData[1], true, true, true);
                gAnim.setFragment(4, 18);
                gAddAnim.setFragment(4, 18);
                gData[12] = 0;
                gAddAnim.customDelay = 1;
                gAnim.customDelay = 1;

                break;
            case 6:
                setAnim(gAnim, gData[0] + 37, 0, true, true, true);
                setAnim(gAddAnim, 38949, gData[1], true, true, true);
                gAnim.setFragment(0, 3);
                gAddAnim.setFragment(0, 3);
                gData[12] = 1;
                gData[70] = 0;
                // gState is forced to 1 without running case 1, so the collide list and the
                // state-1 animations are left as case 6 set them.
                gState = 1;
                gAddAnim.customDelay = 1;
                gAnim.customDelay = 1;
                gData[21] = 0;
                break;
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
                // After endSearch, the first element is the first eat point. The list must not be
                // empty here.
                obj = list.getNextElement();
                obj.g_food_place_get_first_eat_point(this);
                list.endSearch();

                NSpline spl = Core.gYumNSpline[gData[7]];

                // knotCount must exceed 2 so that index knotCount - 3 exists. When the turn angle
                // is 40 or less, the stored point in gData[28..29] is the target instead of the
                // cursor.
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
            case 8: {
                gData[53] = 0;

                if (Core.cursor.gState != 2) {
                    Core.cursor.gState = 1;
                }

                GObjectList list = Core.gYumCollideList[gData[7]];
                gData[67] = 0;

                // The miner with an active ability keeps its gData[54] value.
                if ((gData[0] != 36864) || (gData[84] != 1)) {
                    gData[54] = 0;
                }

                if (list.size > 0) {
                    list.endSearch();
                    obj = list.getNextElement();

                    // Only the first collided object is tested for being a hole (gType 2).
                    // Otherwise every other yum (type 1, different id) is kicked and then this one
                    // is.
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

                // This recursion into state 7 happens only while food remains and the level is not
                // ending. States 3 and 4 empty the list before entering 8, which ends the chain.
                if ((Core.gYumFoodList[gData[7]].size != 0) && !Core.lmEndLevel) {
                    g_yum_set_state(7);
                }

                // The return-to-hole sound is suppressed when the miner ability was activated in
                // the same eat.
                if ((gData[54] == 1) && !miner_just_activated) {
                    Core.playSound(28, 0);
                }
                break;
            }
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
        // Allocated lazily with 98 slots, so the ability can be set before other setup.
        if (gData == null) {
            gData = new int[98];
        }

        gData[0] = abilityType;

        if (g_yum_has_ability()) {
            gAbilityAnimation = new Animation(2048);
            gData[82] = timePenalty;
            gData[85] = abilityStart;
            gData[84] = 0;

            // Integer division, where 1024 counts as full progress (see checks against 1024).
            // Example: abilityFoodCount 4 gives 1024 / 24 = 42. A count of 0 throws
            // ArithmeticException, and counts above 170 give 0.
            gData[81] = 1024 / (abilityFoodCount * 6);
            switch (gData[0]) {
                case 31744:
                    // Under key control, the value doubles from 20000 to 40000.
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

            // A start value already at 1024 or more makes the ability active immediately.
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
        // The home point is the centre of the linked object; >> 1 halves its size.
        gPosX = gData[2] = (gLinkObj.gPosX + (gLinkObj.gSizeX >> 1));
        gPosY = gData[3] = (gLinkObj.gPosY + (gLinkObj.gSizeY >> 1));
        gData[8] = gData[2] - (Animation.getWidth(38949, 0) >> 1);
        // The sprite is raised by the gap between the linked object's bottom edge and its last
        // bounding-box point. For example, gSizeY 40 and a last point 30 below gPosY give an extra
        // 10.
        gData[9] = gData[3]
                - (Animation.getHeight(38949, 0) >> 1)
                - (gLinkObj.gSizeY - (gLinkObj.gBBoxData[0][gLinkObj.gBBoxData[0].length - 1].y - gLinkObj.gPosY));
        gData[13] = gData[8] + gData[16];
        gData[14] = gData[9] + gData[17];
        gData[33] = Math.abs(gLinkObj.gBBoxData[0][1].x - gLinkObj.gBBoxData[0][0].x);
        // >> 2 keeps a quarter of the bounding-box height.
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
        // The old eating point becomes the start of the next move.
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
        int eatTime = Core.gvEatingTime;

        if (Core.gvCommanderEat) {
            // Commander eating takes 1.5 times as long. For example, 200 becomes 300.
            eatTime = eatTime + (eatTime >> 1);
        }

        return eatTime;
    }

    /**
     * Gets yum center.
     */
    public final Point g_yum_get_center() {
        NSpline spline = Core.gYumNSpline[gData[7]];
        // Returns the middle point of the drawn spline, or null when the spline is not
        // initialised.
        return spline.isInited ? (spline.dpv.array[spline.dpv.size() >> 1]) : null;
    }

    /**
     * Changes the color of the yum to the color of the given yum.
     */
    public final void g_yum_change_color(final GObject worm) {
        gData[93] = worm.gData[7];
        // The colour id is looked up for the animation group given by id >> 10.
        gAddAnim.cureAnimColor
                = Animation.getColorId(gAddAnim.id >> 10, worm.gColor);
        g_yum_calc_body_img();
        g_yum_set_color(worm.gColor);
    }

    /**
     * Draws a yum body.
     */
    private void g_yum_draw_body(final Graphics g) {
        if (!Core.gYumNSpline[gData[7]].isInited) {
            return;
        }

        PointVector dpv = Core.gYumNSpline[gData[7]].dpv;
        Point p;
        int i, img, g2_id;

        if (gData[54] == 1) {
            g_yum_draw_tail(g);
        }

        g2_id = 0;

        // Type 35840 with its ability active draws with colour variant 1.
        if ((gData[0] == 35840) && (gData[84] == 1)) {
            g2_id++;
        }

        // Drawn from tail to head, so index 0 (the head end) is painted last and ends up on top.
        for (i = dpv.size() - 1; i >= 0; i--) {
            p = dpv.array[i];
            Animation.drawFrame(g, p.x, p.y, gData[43], 0, g2_id, Graphics.HCENTER, Graphics.VCENTER);
        }

        if (gState == 3) {
            // The glup image is two below the body image, but never below the body colour base of
            // the source yum in gData[93].
            img = gData[43] - 2;

            if (img < Core.gYumBodyColor[gData[93]]) {
                img = Core.gYumBodyColor[gData[93]];
            }

            int i_max = dpv.size();

            for (i = 0; i < gData[92]; i++) {
                // Glups positioned past the current body length are not drawn; their timer is set
                // to 3100 instead.
                if (Core.gYumGlupPos[gData[7]][i] < i_max) {
                    if (Core.gYumGlupDraw[gData[7]][i]) {
                        p = dpv.array[Core.gYumGlupPos[gData[7]][i]];
                        Animation.drawFrame(g, p.x, p.y, img, 0, g2_id, Graphics.HCENTER, Graphics.VCENTER);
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

        if (gState == 3) {
            GObjectList list = Core.gYumFoodList[gData[7]];
            GObject obj;
            list.endSearch();
            // As in eating, the first food element is skipped; only the remaining foods are drawn
            // along the body.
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
        // This method draws the tail, glups, ability and head only. Body segments and carried food
        // come from g_yum_draw_body_to_buffer.
        if (!Core.gYumNSpline[gData[7]].isInited) {
            return;
        }

        PointVector dpv = Core.gYumNSpline[gData[7]].dpv;
        Point p;
        int i, img, g2_id;

        if (gData[54] == 1) {
            g_yum_draw_tail(g);
        }

        g2_id = 0;

        if ((gData[0] == 35840) && (gData[84] == 1)) {
            g2_id++;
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
                        Animation.drawFrame(g, p.x, p.y, img, 0, g2_id, Graphics.HCENTER, Graphics.VCENTER);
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
        // The buffered counterpart draws segments and carried food only, with no tail, glups or
        // head.
        if (!Core.gYumNSpline[gData[7]].isInited) {
            return;
        }

        PointVector dpv = Core.gYumNSpline[gData[7]].dpv;
        Point p;
        int i, g2_id;

        g2_id = 0;

        if ((gData[0] == 35840) && (gData[84] == 1)) {
            g2_id++;
        }

        for (i = dpv.size() - 1; i >= 0; i--) {
            p = dpv.array[i];
            Animation.drawFrame(g, p.x, p.y, gData[43], 0, g2_id, Graphics.HCENTER, Graphics.VCENTER);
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

        // The animation runs while gData[12] is 0 or it is still playing. Otherwise static frames
        // are drawn without the gData[21] offset.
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

                addId
                        = gData[79] == 7 ? 38912 : 38912;

                // The ids are re-synced only when the head image index in gData[49] has changed.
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

        // Under key control, the popup follows the head half a cell above it. For example, a
        // stretch of 6 shows "*6".
        if ((gData[76] != -1) && Game.KEY_CONTROLL) {
            Core.gmPopupText[gData[76]].ptX = p.x;
            Core.gmPopupText[gData[76]].ptY = p.y - (Core.gmCellSize >> 1);
            Core.gmPopupText[gData[76]].ptText = "*" + gData[74];
            Core.gmPopupText[gData[76]].ptShow = true;
        }
    }
}
