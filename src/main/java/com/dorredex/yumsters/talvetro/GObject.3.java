package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;

public class GObject implements Const {
    public int gUniqId;

    public int gType;

    public int gPosX, gPosY, gSizeX, gSizeY;

    public int gAnimId;

    public Animation gAnim;

    public int gColor;

    public boolean collide;

    public int gState;

    public Effect gEffect;

    public boolean gDrawToBack;

    public Point[][] gBBoxData;

    public int gCureBBox;

    public int[] gData;

    public GObject gLinkObj;

    public Point gCollidePos;

    /**
     * Sets up this place to hold the food of task cell cellPos; -1 destroys the current food
     * instead, and only moves to state 4 when the place is not already marked empty (gData[1] ==
     * 1).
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
        // Each cell owns two polygons, stored as a pair: gCureBBox indexes the first and gCureBBox
        // + 1 the second. Example: cellPos 3 uses entries 6 and 7.
        gCureBBox = cellPos << 1;

        gData[19] = Animation.getHeight(gAnimId, 0) >> 1;
        gData[20] = Animation.getHeight(gAnimId, 0) >> 2;
        // Step size is half the animation height split over the frames of 1124. Example: height 40
        // and 5 frames give 20 / 5 = 4.
        gData[25] = gData[19]
                / Animation.getFrameCount(1124);
        gData[22] = Animation.getWidth(gAnimId, 0) >> 1;
        gData[23] = Animation.getHeight(gAnimId, 0) >> 1;
        gData[16] = gData[3];
        gData[17] = gData[4];
        gData[36] = gData[3] - (Animation.getWidth(gAnimId, 0) >> 1);
        gData[37] = gData[4] - (Animation.getHeight(gAnimId, 0) >> 1);

        // Polygons are shifted only once per slot and cell. The flag stops the offset from being
        // added again each time the same food returns.
        if (Core.gFoodBBoxMove[gData[21]][cellPos] == 0) {
            Point.movePoly(gBBoxData[gCureBBox], gData[36] - gPosX,
                    gData[37] - gPosY, 1);
            Point.movePoly(gBBoxData[gCureBBox + 1], gData[36] - gPosX,
                    gData[37] - gPosY, 1);
            Core.gFoodBBoxMove[gData[21]][cellPos] = 1;
        }

        // gData[30] is the number of eating points, and each point holds 3100 units of food.
        // Example: 7 points give gData[9] = 21700.
        if (gData[29] == 0) {
            gData[30] = 7;
            gData[9] = 7 * 3100;
        } else {
            gData[30] = 25;
            gData[9] = 25 * 3100;
        }

        gData[54] = 0;

        // The per-point counters must be cleared together with gData[9]. The eating loop relies on
        // their sum plus gData[9] staying at gData[30] * 3100.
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

        if (Core.gvFreeze) {
            gData[46] = 0;
            gData[47] = 0;
        }
        // A new food starts with the full freeze value from gData[51].
        gData[48] = gData[51];
    }

    /**
     * Runs the entry actions for newState; states 3 and other values only store gState.
     */
    public final void g_food_place_set_state(int newState) {
        gState = newState;

        switch (gState) {
            case 0:
                setAnim(gAnim, gAnimId + 1, 0, true, true, true);

                // Starts animation 0 or 1 at random.
                g_food_place_set_anim(Core.rand.nextInt(2));

                break;

            case 1:
                gLinkObj = null;

                if (gEffect.eType == 8 && gEffect.eStartEffect)
                    gEffect.stopEffect();

                gData[2] = 0;

                Core.gFoodWormList[gData[21]].removeAll();

                g_food_place_set_anim(0);

                gData[39] = 0;

                // Waits a random 0..4999 ms before the first idle animation.
                gData[24] = Core.rand.nextInt(5000);

                gData[41] = 0;
                collide = true;

                break;

            case 2:
                g_food_place_highlight(false, 0);

                g_food_place_set_anim(2);

                // The extra effect plays only when the first worm in the list has colour 0x9000
                // and its flag 84 set.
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

            case 4:
                gData[41] = 0;

                // Every worm still attached is sent to state 4 and removed from the list before
                // the food flies off to (-30, -30).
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

                // Map and task counters drop once for each food destroyed this way.
                Core.fmDecFoodOnMap(this);

                Core.tmDecTask(this);

                break;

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

            case 7:
                setAnim(gAnim, gAnimId, 0, false, true, true);

                gData[22] = Animation.getWidth(gAnimId, 0) >> 1;

                gData[23] = Animation.getHeight(gAnimId, 0) >> 1;

                collide = true;

                break;

            case 8:
                g_food_place_highlight(false, gColor);

                gData[41] = 0;

                wl = Core.gFoodWormList[gData[21]];
                wl.endSearch();

                if (wl.size != 0) {
                    GObject yum = null;

                    while ((yum = wl.getNextElement()) != null) {
                        // The first element of the worm's food list is skipped. Every later food
                        // is sent back to idle, then the whole list is cleared.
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

                // A linked worm in state 3 has its spline rebuilt here, and the link is dropped so
                // it is not handled twice.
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
     * Animations 0 and 1 are exclusive. A request made while the other is running is queued in
     * gData[18] with gData[11] = 1, and only otherwise started.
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
                if (gData[10] == 1) {
                    gData[11] = 1;

                    gData[18] = newAnim;
                } else {
                    // Picks an amplitude between a quarter and half of the food height. nextInt
                    // throws if gData[19] is not positive.
                    gData[15] = Core.rand.nextInt(gData[19]);

                    if (gData[15] < gData[20])
                        gData[15] = gData[20];

                    gData[17] = gData[4];
                    gData[13] = Point.PI;

                    gData[12] = 1;

                    gData[11] = 0;
                }

                break;

            case 2:
                if (gState == 0)
                    gState = 1;

                gData[10] = 0;
                gData[11] = 0;
                gData[12] = 0;
                gData[11] = 0;

                gData[17] = gData[4];

                gData[28] = 1;

                // The back-buffer copy is used only outside states 0 and 2, and only while a worm
                // is eating or the food is fully frozen.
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

        // Every animation except 2 takes the food out of the back buffer.
        if (newAnim != 2 && gDrawToBack)
            Core.bbDelFromBack(this);
    }

    private void g_food_place_add_worm(GObject yum) {
        // The eating flag is set only for the food kind with gData[29] == 0.
        if (gData[29] == 0)
            gData[2] = 1;

        Core.gFoodWormList[gData[21]].add(yum);
    }

    /**
     * Detaches yum only when it is the single worm on this food, matched by gUniqId. In every
     * other case nothing changes.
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

    private void g_food_place_calc_distance(int fx, int fy) {
        gData[38] = Point.length(fx, fy, gData[3],
                gData[4]);
    }

    public final boolean g_food_place_empty() {
        return gData[1] == 1;
    }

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
     * empty at once in state 3.
     */
    private void g_food_place_remove_bonus(GObject worm) {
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

        Core.setText(2, s, gData[16], gData[17]
                - Core.gmCellSize, true, Graphics.HCENTER | Graphics.VCENTER);

        // Only the flush bonus needs the worm that took it.
        if (gAnimId == 1028){
                Core.bmFlushActivate(worm);
        }

        Core.bmBonusActivate(gAnimId);
    }

    /**
     * Does nothing unless freeze mode is on. A tap plays effect 6, a bonus plays effect 7, and
     * both only when gData[48] has dropped below gData[51]. Afterwards the value is always
     * refilled.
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

    private void g_food_place_recalc_pos(int nx, int ny)
    {
        gEffect.stopEffect();

        Core.emSetEffect(gEffect, 0, gData[3],
                gData[4], gData[0]);

        // The place must leave the hash before its position changes and rejoin it afterwards.
        // Otherwise it would stay filed under the old position.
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

        // The shadow baseline sits half the shadow height above the bottom of the place.
        gData[58] = gPosY + gSizeY - (Animation.getHeight(1124, 0) >> 1);

        setAnim(gAnim, 1123, 0, true, true, true);

        gData[53] = 1;

        Core.bbDelFromBack(this);
    }

    /**
     * Sets gData[54]. The idle state destroys the food once an effect of type 10 has ended.
     */
    public final void g_food_place_flush_remove(int fx, int fy) {
        gData[54] = 1;

        gEffect.eEndX = gPosX + (gSizeX >> 1);
        gEffect.eEndY = gPosY + (gSizeY >> 1);

        Core.emSetEffect(gEffect, 12, fx, fy, gData[0]);
        gEffect.startEffect();
    }

    public final void g_food_place_change_color(int cellPos) {
        --Core.fmFoodOnMap[gData[42]];

        // The counter of the old cell never goes below zero.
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
     * Only an idle, non-eating, non-empty, not fully frozen, non-flying food with collision on is
     * tested. In every other case it returns false; once past this check it always returns true.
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

        // When already in the back buffer with no worm flagged, it returns to animation 0.
        if (gDrawToBack && ncheck) {
            g_food_place_set_anim(0);

            return true;
        }

        if (gDrawToBack) {
            int ccount = 0;

            for (int i = wlc.length - 1; i >= 0; --i)
                if (wlc[i])
                    ++ccount;

            // Worms that have left state 3 are unflagged. When the last flag clears, animation 0
            // resumes.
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

            // Each worm in state 3 is tested once. A worm whose spline box misses this cell is
            // marked checked and skipped until it leaves state 3.
            if (yum.gState == 3 && !wlcd[i]) {
                spl = Core.gYumNSpline[yum.gData[7]];

                pbb = spl.getBox();

                if (Point.rectInRect(gPosX, gPosY, gPosX
                        + Core.gmCellSize, gPosY + Core.gmCellSize, pbb)
                        || Point.rectWithRect(gPosX,
                        gPosY, Core.gmCellSize, Core.gmCellSize, pbb, check)) {

                    for (int z = spl.dpv.size() - 1; z >= 0; --z) {
                        Point p = (Point) spl.dpv.elementAt(z);

                        // A spline point must lie inside the cell. Its circle, with radius half of
                        // the worm's gData[25], must also touch the outline polygon.
                        if (p.x >= gPosX
                                && p.x <= gPosX + Core.gmCellSize
                                && p.y >= gPosY
                                && p.y <= gPosY + Core.gmCellSize
                                && Point.polyWithRound(gBBoxData[gCureBBox],
                                (Point) spl.dpv.elementAt(z),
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

        // Checked marks are cleared only for worms no longer in state 3.
        for (int i = Core.gmYumsterData.length - 1; i >= 0; --i)
            if (Core.gmYumsterData[i].gState != 3 && wlcd[i])
                wlcd[i] = false;

        return true;
    }

    /**
     * Advances the worm to the next point below 3100, wrapping after gData[30] points. This is
     * reached only while gData[9] > 0, so such a point exists.
     */
    private void g_food_place_next_eat_point(int[] fpt, GObject yum) {
        int cur_point = yum.gData[59];

        // skip points that are already eaten up
        while (fpt[cur_point] >= 3100) {
            cur_point++;

            if (cur_point >= gData[30])
                cur_point = 0;

        }

        yum.g_yum_set_eating_point(gBBoxData[gCureBBox + 1 + gData[29]][cur_point].x, gBBoxData[gCureBBox + 1 + gData[29]][cur_point].y, cur_point);

// add ones slurp
        yum.g_yum_add_glup();
    }

    private void g_food_place_shoot(int count) {
        ++gData[52];

        // The frame index stops at the last frame of animation gAnimId + 2.
        if (gData[52] >= Animation.getFrameCount(gAnimId + 2))
            gData[52] = Animation.getFrameCount(gAnimId + 2) - 1;

    }

    /**
     * The first eating point is the number of points already eaten, kept in gData[52].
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
                gData[27], gData[26], 0, 1, 2);
    }

    private void g_food_place_state_idle(int delta_time) {
        gData[39] += delta_time;

        if (gData[28] == 0) {
            if (gData[12] == 0) {
                if (gData[39] > gData[24]) {
                    g_food_place_set_anim(1);

                    // The next idle animation comes after 4000..7999 ms.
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
            // A press counts when the cursor is less than one cell from the centre on both axes.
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

                // Eating time is a fixed-point factor scaled by 1024. Example: 50 ms at factor
                // 2048 gives 100 units.
                time >>= 10;

                fpt[cur_point] += time;

                gData[9] -= time;

                if (gData[9] <= 0) {
                    // slurp - eat
                    yum.g_yum_inc_progress(1);
                    g_food_place_set_food(-1); // destroy food

                    // set_food(-1) moves to state 4, which empties the worm list. The loop must
                    // stop here.
                    break;
                } else if (fpt[cur_point] >= 3100) {
                    // slurp - eat
                    yum.g_yum_inc_progress(1);
                    g_food_place_shoot(yum.gData[59]);

                    g_food_place_next_eat_point(fpt, yum);
                }

            }

        }
    }

}
