package com.dorredex.yumsters.talvetro;

import java.util.Random;

/*
 * Task conveyor logic: moving the task line, collecting coins from it,
 * filling it with new food tasks and kicking unfinished tasks onto the field.
 */
public class Core implements Const {
    public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
    public static Profile.XoredInt smEatYumCount = new Profile.XoredInt(0);
    public static int[] tmLevelTask;
    public static GObjectList tmTaskList;
    public static GObject[] tmTaskConv;
    public static byte[] tmTaskSize;
    public static byte[] tmTaskMin;
    public static byte[] tmTaskMax;
    public static byte[] tmTaskTurn;
    public static int tmTaskTurnSize;
    /**
     * Tasks issued so far per type, against the totals in tmTaskSize. It is a byte, so it wraps
     * past 127.
     */
    public static byte[] tmCureTaskSize;
    public static byte[] fmFood;
    public static int fmFoodPos;
    public static GObject[][] fmFoodMap;
    public static int tmLastOffset;
    public static int gvFoodPlaceCount;
    public static int gvBusyFoodPlace;
    public static int gvComboPossibility;
    public static int tmMaxSpeedCount;
    public static int tmTaskSpeed;
    public static int tmTaskSpeedCoeff;
    public static int tmMinTaskSpeed;
    public static int tmTaskDrawY;
    public static int tmTaskStartX;
    public static int tmTaskWallX;
    public static int tmOneTaskSize;
    public static int tmCoinAnimLen;
    /**
     * A fraction in 1/1024 steps; whole steps move to tmProgressAdd.
     */
    public static int tmProgress;
    public static int tmEatedCoeff;
    public static int tmProgressAdd;
    public static int tmStartCount;
    public static boolean tmAllAdd;
    public static Effect tmAllAddEffect;
    public static int tmCoinDelay;
    public static int tmCureCoinDelay;
    public static int tmCureCoinFrame;
    public static boolean tmNeedPreTask;
    public static int tmPreTaskSize;
    public static int[] tmPreTask;
    public static int[] tmPreCount;
    public static boolean[] bmBonusActivate;
    public static Random rand;
    public static GObject[] gmYumsterData;

    public static void tmProcess(int dTime) {
        // Share of yumsters eaten, in 1/1024 steps. An empty gmYumsterData divides by zero.
        int coeff = (smEatYumCount.get() << 10) / gmYumsterData.length;
        int speed = getIntervalValue(coeff, 0, 1024, tmTaskSpeed, tmMinTaskSpeed);
        int size = 0;
        GObject cureFood;
        tmTaskList.endSearch();

        while ((cureFood = tmTaskList.getNextElement()) != null) {
            if (cureFood.gState == 1) {
                ++size;
            }
        }

        // A short belt runs at full tmTaskSpeed regardless of progress.
        if (tmTaskList.size <= tmMaxSpeedCount) {
            speed = tmTaskSpeed << 10;
        }

        tmTaskClick();
        tmMovableTask();
        if (++tmCureCoinDelay >= tmCoinDelay) {
            tmCureCoinDelay = 0;
            if (++tmCureCoinFrame >= tmCoinAnimLen) {
                tmCureCoinFrame = 0;
            }
        }

        // This runs after the short-list override, so this bonus reverses the belt even when few
        // tasks remain.
        if (bmBonusActivate != null && bmBonusActivate[3]) {
            speed = -tmTaskSpeed << 10;
        }

        speed = Point.mulFP(speed, tmTaskSpeedCoeff);
        // The division happens before the multiply by dTime, so the remainder is lost each call.
        // tmOneTaskSize 32 and speed 30720 give 983040 / 60000 = 16, and dTime 20 then gives 320.
        int offset = tmOneTaskSize * speed / 60000;
        offset *= dTime;
        // Bonus 2 stops the belt, but gap closing below still runs.
        if (bmBonusActivate != null && bmBonusActivate[2]) {
            offset = 0;
        }

        // step used to close gaps left by removed tasks
        int moveOffset = 3036;
        tmTaskList.endSearch();
        cureFood = tmTaskList.getNextElement();
        if (cureFood != null) {
            tmTaskList.endSearch();
            tmLastOffset = cureFood.gPosX;
            // A new task is spawned only when the first task is past twice tmTaskStartX pixels and
            // is not closing a gap.
            if ((cureFood.gPosX >> 10) - tmTaskStartX > tmTaskStartX && cureFood.gData[7] == 0) {
                tmSetNextTaskFood();
            }

            GObject prevFood = null;

            while ((cureFood = tmTaskList.getNextElement()) != null) {
                // gData[7] holds a gap still to be closed, in gPosX units. Only a task with no gap
                // that sits exactly one task width after its predecessor rides the belt. The exact
                // equality holds because gap closing snaps tasks to that spacing.
                if (cureFood.gData[7] == 0 && (prevFood == null || cureFood.gPosX == prevFood.gPosX + (tmOneTaskSize << 10))) {
                    cureFood.gPosX += offset;
                } else if (prevFood != null) {
                    // A trailing task slides back by moveOffset per call. Once it would overlap
                    // its predecessor it snaps flush and its gap is cleared.
                    if ((cureFood.gPosX -= moveOffset) < prevFood.gPosX + (tmOneTaskSize << 10)) {
                        cureFood.gPosX = prevFood.gPosX + (tmOneTaskSize << 10);
                        cureFood.gData[7] = 0;
                    } else {
                        cureFood.gData[7] = cureFood.gPosX + moveOffset - (prevFood.gPosX + (tmOneTaskSize << 10));
                        if (cureFood.gData[7] < 0) {
                            cureFood.gData[7] = 0;
                        }
                    }
                } else {
                    // The first task has no predecessor to snap to, so its gap is only counted
                    // down.
                    cureFood.gData[7] -= moveOffset;
                    if (cureFood.gData[7] < 0) {
                        cureFood.gData[7] = 0;
                    }

                    cureFood.gPosX -= moveOffset;
                }

                prevFood = cureFood;
                cureFood.gEffect.updateEffect();
            }

            // At most one task is kicked per call, once the wall-end task passes tmTaskWallX.
            if ((cureFood = tmTaskList.getLastElement(false)) != null && cureFood.g_ce_get_end_pos() > tmTaskWallX) {
                tmKickFood();
            }
        } else if (tmCalcTaskLength() > 0) {
            tmSetNextTaskFood();
        } else if (!tmAllAddEffect.eStartEffect) {
            tmAllAdd = true;
            tmAllAddEffect.startEffect();
        }

        tmLastOffset += offset;
        // size was counted before this call's clicks and removals. Coins still on the belt are
        // paid out before the list is cleared.
        if (tmAllAdd && (tmTaskList.size == 0 || size == 0)) {
            tmTaskList.endSearch();

            while ((cureFood = tmTaskList.getNextElement()) != null) {
                if (cureFood.gState == 2) {
                    smCoinCount.add(cureFood.gData[0]);
                }
            }

            tmTaskList.removeAll();
            lmEnd(0, false);
        }
    }

    public static void tmMovableTask() {
        GObject cureFood;
        tmTaskList.endSearch();
        if (tmTaskList.size != 0) {
            while ((cureFood = tmTaskList.getNextElement()) != null) {
                // Collected coins in state 3 start disappearing; tasks in state 0 are removed
                // below.
                if (cureFood.gState == 3) {
                    cureFood.g_ce_state_disapear();
                }
            }

            tmTaskList.endSearch();
            int offset = 0;

            while ((cureFood = tmTaskList.getNextElement()) != null) {
                if (cureFood.gState == 0) {
                    offset += tmOneTaskSize << 10;
                    // Freed tasks keep their share of tmCureTaskSize, which counts issued tasks,
                    // not finished ones.
                    tmTaskList.removeAccessElement();
                } else if (offset != 0) {
                    // Each later task gets the total width removed ahead of it as its gap. This
                    // replaces any gap it already had.
                    cureFood.gData[7] = offset;
                }
            }

        }
    }

    public static void tmTaskClick() {
        if ((Kbd.stilPressed || Kbd.softLeft) &&
                (Game.KEY_CONTROLL ||
                        Kbd.stilPos.y <= tmTaskDrawY + tmOneTaskSize &&
                                Kbd.stilPos.y >= tmTaskDrawY - tmOneTaskSize &&
                                Kbd.stilPos.x >= tmTaskStartX &&
                                Kbd.stilPos.x <= tmTaskWallX) &&
                tmTaskList.size != 0) {
            GObject cureFood;
            int pos = 0;
            tmTaskList.endSearch();
            // A food task is hit only strictly inside its width. A coin's area reaches half a
            // width further on each side.
            if (!Game.KEY_CONTROLL) {
                // coins have a wider touch area than food tasks
                while ((cureFood = tmTaskList.getNextElement()) != null &&
                        (cureFood.gState != 2 ?
                                (Kbd.stilPos.x <= cureFood.gPosX >> 10 ||
                                        Kbd.stilPos.x >= (cureFood.gPosX >> 10) + tmOneTaskSize) :
                                (Kbd.stilPos.x <= (cureFood.gPosX >> 10) - (tmOneTaskSize >> 1) ||
                                        Kbd.stilPos.x >= (cureFood.gPosX >> 10) + tmOneTaskSize + (tmOneTaskSize >> 1)))) {
                    ++pos;
                }
            } else {
                // With key control, the first coin in the list is taken.
                while ((cureFood = tmTaskList.getNextElement()) != null &&
                        cureFood.gState != 2) {
                    ++pos;
                }

            }

            // Only a coin hit does anything, so a tapped food task is ignored. The hit coin and
            // every directly adjacent coin on both sides are collected.
            if (cureFood != null && cureFood.gState == 2) {
                playSound(18, 0);
                cureFood.g_ce_set_state(3);
                smCoinCount.add(cureFood.gData[0]);

                while ((cureFood = tmTaskList.getNextElement()) != null &&
                        cureFood.gState == 2) {
                    smCoinCount.add(cureFood.gData[0]);
                    cureFood.g_ce_set_state(3);
                }

                do {
                    // pos is the index of the hit coin. Walking back stops at the first element
                    // that is not a coin.
                    cureFood = tmTaskList.getElementAt(--pos, true);
                    if (cureFood == null || cureFood.gState != 2) {
                        break;
                    }

                    smCoinCount.add(cureFood.gData[0]);
                    cureFood.g_ce_set_state(3);
                } while (true);
            }
        }
    }

    public static void tmFillStartTask() {
        // Tasks are placed from the wall side back toward tmTaskStartX. A failed fill leaves posX
        // unchanged, so no gap appears.
        int posX = (tmStartCount - 1) * tmOneTaskSize + tmTaskStartX;

        for (int i = 0; i < tmStartCount; ++i) {
            if (tmSetNextTaskFood(tmTaskConv[i])) {
                tmCureTaskSize[tmTaskConv[i].gData[2]] = (byte) (tmCureTaskSize[tmTaskConv[i].gData[2]] + tmTaskConv[i].gData[1]);
                tmTaskConv[i].g_ce_set_xy(posX << 10, tmTaskDrawY << 10);
                tmTaskList.add(tmTaskConv[i]);
                posX -= tmOneTaskSize;
            }
        }

        if (tmCalcTaskLength() <= 0) {
            tmAllAdd = true;
        }

    }

    public static boolean tmSetNextTaskFood() {
        boolean result = false;
        boolean found = false;
        int i;

        // Free slots are the ones with gState 0.
        for (i = tmTaskConv.length - 1; i >= 0; --i) {
            if (tmTaskConv[i].gState == 0) {
                found = true;
                break;
            }
        }

        if (found && tmSetNextTaskFood(tmTaskConv[i])) {
            tmCureTaskSize[tmTaskConv[i].gData[2]] = (byte) (tmCureTaskSize[tmTaskConv[i].gData[2]] + tmTaskConv[i].gData[1]);
            if (tmTaskList.size > 0) {
                // This relies on the search having been reset so that getNextElement returns the
                // first task. The new task sits one width before it.
                tmTaskConv[i].g_ce_set_xy(tmTaskList.getNextElement().gPosX - (tmOneTaskSize << 10), tmTaskDrawY << 10);
            } else {
                tmTaskConv[i].g_ce_set_xy(tmTaskStartX << 10, tmTaskDrawY << 10);
            }

            tmTaskList.endSearch();
            tmTaskList.add(tmTaskConv[i]);
            if (tmCalcTaskLength() <= 0) {
                tmAllAdd = true;
                tmAllAddEffect.startEffect();
            }

            result = true;
        }

        return result;
    }

    public static boolean tmSetNextTaskFood(GObject obj) {
        if (tmTaskTurnSize <= 0) {
            tmFillTaskTurn();
        }

        if (obj != null && obj.gState == 0 && tmCalcTaskLength() > 0) {
            if (tmNeedPreTask) {
                int i;
                // Pre-tasks are taken from the end of tmPreTask and looked up in tmLevelTask for
                // the type index.
                for (i = tmLevelTask.length - 1; i >= 0 && tmLevelTask[i] != tmPreTask[tmPreTaskSize - 1]; --i) {
                }

                obj.g_ce_set_element(i, tmPreCount[tmPreTaskSize - 1]);
                --tmPreTaskSize;
                if (tmPreTaskSize == 0) {
                    tmNeedPreTask = false;
                }
                return true;
            }

            int pos = 0;
            int inter = 0;

            while (true) {
                int nextPos = pos + 1;
                int type = tmTaskTurn[pos];
                if (type != -1) {
                    if (nextPos != 0) {
                        tmTaskTurn[nextPos - 1] = -1;
                    }

                    if (type == -1) {
                        type = rand.nextInt(tmLevelTask.length);
                    }

                    int taskCount = tmTaskSize[type] - tmCureTaskSize[type];
                    if (taskCount > 0) {
                        // Yields tmTaskMin to tmTaskMax - 1. nextInt throws unless tmTaskMax[type]
                        // is greater than tmTaskMin[type].
                        int count = tmTaskMin[type] + rand.nextInt(tmTaskMax[type] - tmTaskMin[type]);
                        if (count > taskCount) {
                            count = taskCount;
                        }

                        if (count <= 0) {
                            return false;
                        }

                        obj.g_ce_set_element(type, count);
                        --count;

                        // drop the same food type from the turn as many times as it was used
                        for (; count > 0 && nextPos < tmTaskTurn.length; ++nextPos) {
                            if (tmTaskTurn[nextPos] == type) {
                                tmTaskTurn[nextPos] = -1;
                                --tmTaskTurnSize;
                                --count;
                            }
                        }

                        return true;
                    }

                    // When the type's quota is used up, it is purged from the whole turn and
                    // nothing is placed this call.
                    for (int i = tmTaskTurn.length - 1; i >= 0; --i) {
                        if (tmTaskTurn[i] == type) {
                            tmTaskTurn[i] = -1;
                            --tmTaskTurnSize;
                        }
                    }

                    return false;
                }

                // After one pass over an empty turn, the turn is refilled and scanned once more. A
                // second empty pass gives up.
                if (nextPos + 1 == tmTaskTurn.length) {
                    pos = 0;
                    if (++inter >= 2) {
                        return false;
                    }

                    tmFillTaskTurn();
                } else {
                    pos = nextPos;
                }
            }
        }

        return false;
    }

    public static void tmFillTaskTurn() {
        // tmTaskTurn must hold at least tmCalcTaskLength() entries.
        if (tmTaskTurn != null && tmCalcTaskLength() != 0) {
            int count = tmCalcTaskLength();
            tmTaskTurnSize = count;
            int fieldFoodCount = 0;
            int fill = 0;
            int start = fmFoodPos;
            if (count != 0) {
                // Works on a copy, so planned tasks are counted without touching tmCureTaskSize.
                int[] cureTaskSize = new int[tmCureTaskSize.length];
                // Holds at most 54 field foods; more non-empty food places would overrun this
                // array.
                int[] fieldFood = new int[54];
                int i;

                for (i = tmCureTaskSize.length - 1; i >= 0; --i) {
                    cureTaskSize[i] = tmCureTaskSize[i];
                }

                // collect the food types that currently lie on the field
                for (i = fmFoodMap.length - 1; i >= 0; --i) {
                    for (int j = fmFoodMap[i].length - 1; j >= 0; --j) {
                        if (fmFoodMap[i][j] != null && !fmFoodMap[i][j].g_food_place_empty()) {
                            fieldFood[fieldFoodCount++] = fmFoodMap[i][j].gData[42];
                        }
                    }
                }

                int foodCount = 0;

                while (foodCount < count) {
                    if (fieldFoodCount > 0) {
                        // Picks a random field food. Types whose quota is full are skipped.
                        int pos = Math.abs(rand.nextInt() % fieldFoodCount);
                        int type = fieldFood[pos];
                        --fieldFoodCount;
                        if (tmTaskSize[type] - cureTaskSize[type] > 0) {
                            tmTaskTurn[foodCount] = (byte) type;
                            ++cureTaskSize[type];
                            ++foodCount;
                        }
                        continue;
                    }

                    // fmFood is read as a ring of 100 entries with only one fmFillFood refill per
                    // call. After that the turn stays short.
                    if (start >= 100) {
                        if (fill == 1) {
                            return;
                        }

                        start -= 100;
                        fmFillFood();
                        ++fill;
                    }

                    // Entries of -1 in fmFood are empty.
                    if (fmFood[start] != -1 && tmTaskSize[fmFood[start]] - cureTaskSize[fmFood[start]] > 0) {
                        tmTaskTurn[foodCount] = fmFood[start];
                        ++cureTaskSize[fmFood[start]];
                        ++foodCount;
                    }

                    ++start;
                }
            }
        }
    }

    /**
     * Tasks not yet issued across all types. tmTaskSize and tmCureTaskSize must have the same
     * length.
     */
    public static int tmCalcTaskLength() {
        int size = 0;

        for (int i = tmCureTaskSize.length - 1; i >= 0; --i) {
            size += tmTaskSize[i] - tmCureTaskSize[i];
        }

        return size;
    }

    public static void tmDecTask(GObject food) {
        int type = food.gAnimId;
        boolean noTaskFood = true;

        int i;
        for (i = tmLevelTask.length - 1; i >= 0; --i) {
            if (tmLevelTask[i] == type) {
                noTaskFood = false;
                break;
            }
        }

        // Only foods whose gAnimId is a level task count. Matching then compares the food type in
        // gData[42] with the task type in gData[2].
        if (!noTaskFood) {
            int comboCount = 1;
            if (bmBonusActivate != null && bmBonusActivate[0]) {
                comboCount <<= 1;
            }

            int preCombo = comboCount;
            type = food.gData[42];

            // Works from the wall end and skips coins and collected tasks. With bonus 0 a bite
            // counts twice: 2 against tasks of count 1 then 3 leaves 1, then -2, so 2 units apply.
            for (i = tmTaskList.size - 1; i >= 0; --i) {
                GObject cureFood = tmTaskList.getElementAt(i, true);
                if (cureFood.gState != 2 && cureFood.gState != 3 && cureFood.gData[2] == type) {
                    int preCount = cureFood.gData[1];
                    cureFood.g_ce_dec_count(comboCount);
                    comboCount -= preCount;
                    if (comboCount <= 0) {
                        comboCount = 0;
                        break;
                    }
                }
            }

            preCombo -= comboCount;
            tmProgress += tmEatedCoeff * preCombo;
            // Carries only when strictly above 1024. For example, 300 times 4 gives 1200, which
            // adds 1 to tmProgressAdd and leaves 176.
            if (tmProgress > 1024) {
                tmProgressAdd += tmProgress / 1024;
                tmProgress %= 1024;
            }

        }
    }

    public static void tmKickFood() {
        GObject last = tmTaskList.getLastElement(false);
        if (last != null) {
            if (last.gState != 2) {
                int count = last.gData[1];
                // lmEnd(1, false) is called when every food place is busy, yet the kick still goes
                // on.
                if (gvBusyFoodPlace == gvFoodPlaceCount) {
                    lmEnd(1, false);
                }

                // Each unit of the task tries to land one food on the field. Combo food is chosen
                // with probability gvComboPossibility / Point.ONE.
                for (int i = last.gData[1] - 1; i >= 0; --i) {
                    if (gvComboPossibility > 0 && rand.nextInt(Point.ONE) < gvComboPossibility) {
                        if (fmSetComboFood(last.gData[2], false, true)) {
                            --count;
                        }
                    } else if (fmSetFood(last.gData[2], false, true)) {
                        --count;
                    }

                    if (gvFoodPlaceCount == gvBusyFoodPlace) {
                        break;
                    }
                }

                // Progress counts only the units that landed, and only while new tasks are still
                // being added.
                if (!tmAllAdd) {
                    tmProgress += (last.gData[1] - count) * tmEatedCoeff;
                    if (tmProgress > 1024) {
                        tmProgressAdd += tmProgress / 1024;
                        tmProgress %= 1024;
                    }
                }

                // The last element is fetched again so that removeAccessElement drops it.
                tmTaskList.getLastElement(false);
                tmTaskList.removeAccessElement();
                tmTaskList.endSearch();
                // Once all tasks are added, a kicked task returns to the start side instead of
                // being freed.
                if (tmAllAdd) {
                    if (tmTaskList.size == 0) {
                        last.gPosX = tmTaskWallX - tmOneTaskSize * 2 << 10;
                    } else {
                        last.gPosX = tmTaskList.getNextElement().gPosX - (tmOneTaskSize << 10);
                    }

                    tmTaskList.endSearch();
                    tmTaskList.add(last);
                } else {
                    last.gState = 0;
                }
            } else {
                // A coin reaching the wall is paid out without a tap.
                smCoinCount.add(last.gData[0]);
                last.gState = 0;
                tmTaskList.removeAccessElement();
                playSound(18, 0);
            }

            tmTaskList.endSearch();
        }
    }

    public static void tmFlushBonusActivate(int type, int count) {
        GObject food;
        tmTaskList.endSearch();

        // The last converted task may overshoot count: 5 against tasks of 3 and 4 converts 7
        // units.
        while ((food = tmTaskList.getNextElement()) != null && count > 0) {
            if (food.gData[2] != type) {
                // The task's count moves from its old type to the new one, so tmCureTaskSize stays
                // consistent.
                tmCureTaskSize[food.gData[2]] = (byte) (tmCureTaskSize[food.gData[2]] - food.gData[1]);
                food.gData[2] = type;
                food.gAnimId = tmLevelTask[type];
                count -= food.gData[1];
                tmCureTaskSize[food.gData[2]] = (byte) (tmCureTaskSize[food.gData[2]] + food.gData[1]);
                food.g_ce_flush_activate();
            }
        }

    }

}
