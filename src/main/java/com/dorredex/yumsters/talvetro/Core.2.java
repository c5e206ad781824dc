package com.dorredex.yumsters.talvetro;

import java.util.Random;
import javax.microedition.lcdui.ScreenCanvas;

public class Core
        implements Const {

    //----------------------------------------------------------------
    // DATA-----------------------------------------------------------
    //----------------------------------------------------------------
    public static Random rand;
    public static Point gvEatAllPos;
    public static int gvStartTime;                                  //время до начала рождения
    public static int gvNewBornTime;                                //время между двумя рождениями
    public static int gvFoodPlaceCount;                             //всего мест для еды
    public static int gvBusyFoodPlace;                              //занято мест для еды
    public static int gvComboPriority;                              //флаг приоритетности расстановки пищи - по вертикали или горизонтали
    public static int gvComboPossibility;
    
    //----------------------------------------------------------------
    // FOOD MAP LOGIC
    //----------------------------------------------------------------
    public static boolean MAP_6X9 = true;    //тип игрового поля
    public static int gmCellSize;
    public static Point mapStart,
            mapDelta;
    public static GObjectList gYumFoodList[];
    public static GObject gmYumsterData[];
    public static GObject gmMapObjectData[];
    public static boolean gmSurvivalMode;
    public static GObject fmFoodMap[][];
    public static int fmFoodOnMap[];      //содержит информацию о том, сколько единиц каждого вида пищи находится на карте
    public static int fmTime;
    public static int fmState;
    public static int fmCureBornTime;
    public static int fmFoodPos;
    public static byte fmFood[];
    public static int fmEatedFood[];

    //----------------------------------------------------------------
    // SCORE
    public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
    //----------------------------------------------------------------
    // BACKGROUND LOGIC-----------------------------------------------
    //----------------------------------------------------------------
    public static boolean bbNeedRedraw;
    //----------------------------------------------------------------
    // BONUSES--------------------------------------------------------
    //----------------------------------------------------------------
    public static int bmBonusType[];
    public static int bmCureBonusCount;
    public static boolean bmBonusActivate[];
    public static int bmFlushColor;
    //----------------------------------------------------------------
    // TASK MANAGER---------------------------------------------------
    //----------------------------------------------------------------
    public static GObjectList tmTaskList;
    public static byte tmTaskColor[];
    public static int tmLevelTask[];
    public static int tmTaskPriority[];
    public static int tmBigChance[];

    public static final void bmBonusActivate(int type) {
        int i;

        // Finds the slot of this bonus type, scanning from the end. An unknown type falls back to
        // slot 0.
        for (i = bmBonusType.length - 1;
                i >= 0 && type != bmBonusType[i];
                i--);
        if (i < 0) {
            i = 0;
        }

        bmBonusActivate[i] = true;
        bmCureBonusCount--;
        if (bmCureBonusCount < 0) {
            bmCureBonusCount = 0;
        }
        // Effects are chosen by slot index, not by the type value.
        switch (i) {
            case 1:
                for (i = gmYumsterData.length - 1; i >= 0; i--) {
                    gmYumsterData[i].g_yum_activate_ability();
                }
                break;

            case 6:
                emStartEffect(emSetEffect(8, 0, mapStart.y, 0));
                break;

            case 5:
                i = emSetEffect(9, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 0);
                for (int j = gmMapObjectData.length - 1; j >= 0; j--) {
                    if (gmMapObjectData[j].gType == 6 ||
                            gmMapObjectData[j].gType == 7) {
                        gmMapObjectData[j].g_start_spray();
                    }
                }

                emStartEffect(i);
                bbNeedRedraw = true;
                break;
        }
        // Each activation releases one food place.
        gvBusyFoodPlace--;
    }

    public static final void bmFlushActivate(GObject worm) {
        int wormColor = worm.gData[1];
        bmFlushColor = wormColor;
        int color = 0;
        int num = 0;

        for (int i = gmYumsterData.length - 1; i >= 0; i--) {
            if (worm.gUniqId != gmYumsterData[i].gUniqId) {

                if (gmYumsterData[i].gState == 3) {
                    // A yumster in state 3 stops its search and clears the food at its current
                    // target. Any other yumster drops its whole target list.
                    gYumFoodList[gmYumsterData[i].gData[7]].endSearch();
                    gYumFoodList[gmYumsterData[i].gData[7]].getNextElement().g_food_place_set_food(-1);

                } else {
                    gYumFoodList[gmYumsterData[i].gData[7]].removeAll();
                }
                gmYumsterData[i].g_yum_change_color(worm);
            }
        }

        // color is the task index of the worm's colour, or 0 if no task has that colour.
        for (int i = tmTaskColor.length - 1; i >= 0; i--) {
            if (tmTaskColor[i] == wormColor) {
                color = i;
                break;
            }
        }

        for (int i = fmFoodMap.length - 1; i >= 0; i--) {
            for (int j = fmFoodMap[i].length - 1; j >= 0; j--) {
                if (null == fmFoodMap[i][j])
                {
                    continue;
                }
                // Only occupied cells not in state 7, with a nonzero gData[48], another colour and
                // gData[2] other than 1, are recoloured. num counts them for the task manager.
                if (!fmFoodMap[i][j].g_food_place_empty() &&
                        fmFoodMap[i][j].gState != 7 &&
                        fmFoodMap[i][j].gData[48] != 0 &&
                        fmFoodMap[i][j].gData[0] != wormColor &&
                        fmFoodMap[i][j].gData[2] != 1) {
                    fmFoodMap[i][j].g_food_place_change_color(color);
                    num++;
                }
            }
        }

        tmFlushBonusActivate(color, num);
    }

    /*** FOOD MAPPING ***/
    public static final void fmInit(GObject mapObject[]) {
        fmTime = 0;
        fmState = 0;
        fmCureBornTime = gvNewBornTime;
        // Per-food arrays are sized by the level's task list, so a food id is an index into
        // tmLevelTask.
        fmFoodOnMap = new int[tmLevelTask.length];
        fmEatedFood = new int[tmLevelTask.length];
        
        for (int i = 0; i < mapObject.length; i++) {
            if (mapObject[i].gType == 3) {
                if (MAP_6X9) {
                    fmFoodMap[mapObject[i].gPosY / gmCellSize][mapObject[i].gPosX / gmCellSize] = mapObject[i];
                } else {
                    fmFoodMap[mapObject[i].gPosX / gmCellSize][mapObject[i].gPosY / gmCellSize] = mapObject[i];
                }
            }
        }

        if (!gmSurvivalMode) {
            // The 100-entry birth queue exists only outside survival mode. Survival picks every
            // food at random.
            fmFood = new byte[100];
            fmFillFood();
        }
    }

    public static final void fmProcess(int dTime) {
        fmTime += dTime;

        if (fmState == 1) { // еда рождается каждые fmCureBornTime мсек
            if (fmTime >= fmCureBornTime) {
                // The next interval is set before placing, but fmTryPlace overwrites it: 100 ms
                // when a yumster blocks the cell, otherwise a fresh fmGetNextBornTime.
                fmCureBornTime = fmGetNextBornTime();

                if (!fmSetFood()) {
                    // A failed birth ends the level only when every food place is occupied. A
                    // birth blocked by a yumster just retries.
                    if (gvBusyFoodPlace == gvFoodPlaceCount) {
                        lmEnd(1, false);
                    }

                }
                // Reset on every attempt, successful or not, so time past the interval is not
                // carried over.
                fmTime = 0;
            }
        } else {
            if (fmTime >= gvStartTime) {
                fmState = 1;
                // Setting fmTime to the full interval makes the first birth happen on the very
                // next call, since fmCureBornTime starts equal to gvNewBornTime.
                fmTime = gvNewBornTime;
            }
        }
    }

    public static final void fmFillFood() {
        if (fmFood == null) {
            return;
        }
        int i,  k,  j,  spc;

        for (i = 99; i >= 0; i--) {
            fmFood[i] = -1;
        }

        for (i = tmLevelTask.length - 1; i >= 0; i--) {
            spc = tmTaskPriority[i] * 100;
            // A zero priority is skipped before the division below, which would otherwise divide
            // by zero.
            if (spc == 0) {
                continue;
            }
            int val = i;
            int j1 = 0;
            // Each food gets priority*100/1024 slots spread evenly over the 100-entry queue; for
            // example, priority 30 gives k = 3000>>10 = 2 slots spaced 102400/3000 = 34 apart.
            // Priorities below 11 give no slots at all.
            k = spc >> 10;
            spc = 102400 / spc;
            for (; j1 < k; j1++) {
                // The remainder of nextInt() can be negative, so each slot jitters by up to spc-1
                // either way around j1*spc. It is then clamped into 0..99.
                j = j1 * spc + (rand.nextInt() % spc);

                if (j >= 100) {
                    j = 99;
                }
                if (j < 0) {
                    j = 0;
                }
                // On a taken slot, probe outward, lower side first, one step further each round.
                // If the whole queue is full, this item is silently dropped.
                if (fmFood[j] != -1) {
                    for (int k1 = 1; k1 <= 100; k1++) {
                        if (j - k1 >= 0 && fmFood[j - k1] == -1) {
                            j -= k1;
                            fmFood[j] = (byte) val;
                            break;
                        }
                        if (j + k1 < 100 && fmFood[j + k1] == -1) {
                            j += k1;
                            fmFood[j] = (byte) val;
                            break;
                        }
                    }
                } else {
                    fmFood[j] = (byte) val;
                }
            }               // for j
        }                   // for i
    }

    /*** SEARCH FUNCTIONS ***/
    public static final boolean fmSetFood() {
        int v;
        boolean big = false;

        if (gmSurvivalMode) { // рост рандомной еды
            // The remainder lies in (-n, n), so abs gives 0..n-1. The index v selects both the
            // task and the fmFoodOnMap counter.
            v = Math.abs(rand.nextInt() % tmLevelTask.length);
            if (v >= tmLevelTask.length) {
                v = 0;
            }
        } else { // рост еды из фиксированого массива
            // The queue wraps after 100 entries and is regenerated with a fresh random layout.
            if (fmFoodPos >= 100) {
                fmFoodPos -= 100;
                fmFillFood();
            }

            // если значение в массиве >=0, то вернем это значение
            // иначе выберем случайную еду
            if (fmFood[fmFoodPos] >= 0) {
                v = fmFood[fmFoodPos++];
            } else {
                v = Math.abs(rand.nextInt() % tmLevelTask.length);
                if (v >= tmLevelTask.length) {
                    v = 0;
                }
            }
        }

        if (Math.abs(rand.nextInt()) < tmBigChance[v]) {
            big = true;
        }

        // Combo placement is tried with probability gvComboPossibility/Point.ONE, and never when
        // big was rolled.
        return (!big && gvComboPossibility != 0 && rand.nextInt(Point.ONE) < gvComboPossibility) ?
                fmSetComboFood(v, false, false) : fmSetFood(v, false, false);
    }

    public static final boolean fmSetFood(int v, boolean big, boolean check) {
        int i = 0,
 k = 0;
        int val = fmGetFreeCount(big);
        boolean res = false;

        if (val == 0) { // нет места
            return false;
        } else {
            // Picks the val-th empty cell, counting from the last row and column backwards. val is
            // below the free count, so the scan always finds a match.
            val = rand.nextInt(val); // случайный выбор одного свободного места
            for (i = fmFoodMap.length - 1; i >= 0; i--) {
                for (k = fmFoodMap[i].length - 1; k >= 0; k--) {
                    if (fmFoodMap[i][k] == null) {
                        continue;
                    }
                    if (!big && fmFoodMap[i][k].g_food_place_empty()) {
                        if (val == 0) {
                            res = true;
                            break;
                        }
                        val--;
                    }
                }
                if (res == true) {
                    break;
                }
            }
        }

        if (i < 0) {
            i = 0;
        }
        if (k < 0) {
            k = 0;
        }
        if (!fmTryPlace(fmFoodMap[i][k], v)) {
            return false;
        }

        if (!big) {
            fmFoodMap[i][k].setFood(v, big, false);
            if (check) {
                fmFoodMap[i][k].g_food_place_set_fall_out(tmTaskList.getLastElement(true));
            }
        } else {
            fmFoodMap[i][k].setFood(v, big, false);
            // The anchor cell gets false as the last argument, and the three cells to the right
            // and below get true. fmBigFoodPlace keeps the anchor off the last row and column.
            fmFoodMap[i][k + 1].setFood(v, big, true);
            fmFoodMap[i + 1][k + 1].setFood(v, big, true);
            fmFoodMap[i + 1][k].setFood(v, big, true);
        }
        gvBusyFoodPlace += (big ? 4 : 1);

        fmFoodOnMap[v]++;
        return true;
    }

    public static final boolean fmSetComboFood(int v, boolean big, boolean check) {
        if (big || fmFoodOnMap[v] == 0) {
            return fmSetFood(v, big, check);
        }

        // Chooses one of the v-type foods already on the map at random. Only that one is tested
        // for a free neighbour.
        int k = Math.abs(rand.nextInt() % fmFoodOnMap[v]);
        int i,  j,
                l = -1;
        GObject cureFood = null;
        boolean ok = false;

        for (j = 1;
                j >= 0;
                j--) {
            for (i = fmFoodMap.length - 1;
                    i >= 0;
                    i--) {
                for (l = fmFoodMap[i].length - 1;
                        l >= 0;
                        l--) {
                    if (fmFoodMap[i][l] == null) {
                        continue;
                    }
                    if (!fmFoodMap[i][l].g_food_place_empty() &&
                            fmFoodMap[i][l].gData[42] == v) {
                        if (k == 0) {
                            cureFood = fmCheckCombo(v, i, l);
                            if (cureFood != null) {
                                ok = true;
                                break;
                            }
                        }
                        k--;
                    }
                }
                if (ok) {
                    break;
                }
            }
            if (ok) {
                break;
            }
        }

        // If there is no free neighbour or a yumster blocks it, fall back to ordinary random
        // placement.
        if (ok && cureFood != null) {
            if (!fmTryPlace(cureFood, v)) {
                return fmSetFood(v, big, check);
            }

            cureFood.setFood(v, big, false);
            if (check) {
                cureFood.g_food_place_set_fall_out(tmTaskList.getLastElement(true));
            }

            gvBusyFoodPlace++;
            fmFoodOnMap[v]++;
            return true;
        } else {
            return fmSetFood(v, big, check);
        }
    }

    public static final GObject fmCheckCombo(int val, int x, int y) {
        int i = 0, j = 0,
                k = 1,
                p = 0,
                q = 0;

        // fmFoodMap is indexed [row][col] on the 6x9 layout and [x][y] otherwise, so the same
        // priority picks swapped index axes.
        if (MAP_6X9) {
            if (gvComboPriority == 0) {
                i = 1;
            } else {
                j = 1;
            }
        } else {
            if (gvComboPriority == 0) {
                j = 1;
            } else {
                i = 1;
            }
        }
        // Try a random side along the chosen axis first, then the opposite side. Only an existing
        // empty neighbour is returned.
        if (rand.nextInt() % 2 == 0) {
            k = -1;
        }

        p = x + k * i;
        q = y + k * j;
        // The bounds use the length of row 0, so all rows are assumed to have equal length.
        if (p >= 0 && q >= 0 && p < fmFoodMap.length && q < fmFoodMap[0].length) {
            if ((fmFoodMap[p][q] != null) && (fmFoodMap[p][q].g_food_place_empty())) {
                return fmFoodMap[p][q];
            }

            p = x - k * i;
            q = y - k * j;
            if (p >= 0 && q >= 0 && p < fmFoodMap.length && q < fmFoodMap[0].length) {
                if ((fmFoodMap[p][q] != null) && (fmFoodMap[p][q].g_food_place_empty())) {
                    return fmFoodMap[p][q];
                }
            }
        }
        return null;
    }

    public static final boolean fmTryPlace(GObject food, int val) {
        for (int i = gmYumsterData.length - 1; i >= 0; i--) {

            if ((gmYumsterData[i].gState == 2 || gmYumsterData[i].gState == 3) &&
                    gmYumsterData[i].g_yum_collide_with_food(food, val))
            {
                // A yumster in state 2 or 3 overlapping this cell blocks placement. The birth is
                // retried after 100 ms instead of the normal interval.
                fmCureBornTime = 100;
                return false;
            }

        }
        fmCureBornTime = fmGetNextBornTime();
        return true;
    }

    public static final int fmGetFreeCount(boolean big) {
        int count = 0;

        if (!big) { // по всему массиву полей для еды ищем свободное - ставим счетчик
            for (int i = fmFoodMap.length - 1; i >= 0; i--) {
                for (int k = fmFoodMap[i].length - 1; k >= 0; k--) {
                    if (fmFoodMap[i][k] != null) {
                        if (fmFoodMap[i][k].g_food_place_empty()) {
                            count++;
                        }

                    }
                }
            }
        } else { // по всему массиву полей для еды ищем свободные 4 места для большой еды - ставим счетчик
            for (int i = fmFoodMap.length - 1; i >= 0; i--) {
                for (int k = fmFoodMap[i].length - 1; k >= 0; k--) {
                    if (fmBigFoodPlace(k, i)) {
                        count++;
                    }
                }
            }
        }

        return count;
    }

    public static final boolean fmBigFoodPlace(int x, int y) {
        // A 2x2 block anchored on the last row or column would run off the map.
        if ((y == fmFoodMap.length - 1) || (x == fmFoodMap[y].length - 1)) // на краю поля большая еда не помещается
        {
            return false;
        } else { // проверяем свободные 4 места - есть все четыре - возвращаем true
            return (fmFoodMap[y][x] != null && fmFoodMap[y][x].g_food_place_empty() && fmFoodMap[y][x] != null &&
                    fmFoodMap[y][x + 1].g_food_place_empty() && fmFoodMap[y][x] != null &&
                    fmFoodMap[y + 1][x + 1].g_food_place_empty() && fmFoodMap[y][x] != null &&
                    fmFoodMap[y + 1][x].g_food_place_empty());
        }
    }

    /*** FOOD SEARCHES ***/
    public static final int fmSearchFood(int id) {
        int i;
        // Returns the highest task index whose id matches, or -1 if none does.
        for (i = tmLevelTask.length - 1; i >= 0; i--) {

            if (tmLevelTask[i] == id) {
                return i;
            }
        }
        return -1;
    }

    public static final int fmGetNextBornTime() {
        int rTime = gvNewBornTime;
        // For 54 places and gvNewBornTime 3000: fewer than 13 busy gives 1000, fewer than 18 gives
        // 1500, more than 40 gives 6000, otherwise 3000. An emptier board refills faster.
        if (gvBusyFoodPlace < (gvFoodPlaceCount >> 2)) {
            rTime = rTime / 3;
        } else if (gvBusyFoodPlace < (gvFoodPlaceCount / 3)) {
            rTime = rTime >> 1;
        } else if (gvBusyFoodPlace > ((gvFoodPlaceCount * 3) >> 2)) {
            rTime = rTime << 1;
        }
        return rTime;
    }

    /*** score routine ***/
    public static final void fmDecFoodOnMap(GObject food)
    {
        // Both counters are floored at 0 so an extra removal cannot make them negative.
        if (--fmFoodOnMap[food.gData[42]] < 0) {
            fmFoodOnMap[food.gData[42]] = 0;
        }
        gvBusyFoodPlace--;
        if (gvBusyFoodPlace < 0) {
            gvBusyFoodPlace = 0;
        }

        if (gvBusyFoodPlace == 0) {
            // Clearing the whole board awards 100 per food place, for example 54 places give 5400.
            smLevelScore.add(gvFoodPlaceCount * 100);
            setText(2, Game.stringManager.getProperty("ALL_CLEAR"), gvEatAllPos.x, gvEatAllPos.y, true, 17);
        }

        int incr = 1;
        if (null != bmBonusActivate && bmBonusActivate[0]) // DOUBLE BONUS
        {
            // While bonus slot 0 is active, each eaten food counts twice.
            incr = incr << 1;
        }

        fmEatedFood[food.gData[42]] += incr;
    }

    public static final int fmGetEatedFood()
    {
        int sum = 0;
        for (int i = fmEatedFood.length - 1; i >= 0; i--) {
            sum += fmEatedFood[i];
        }
        return sum;
    }

    public static final void fmChangePos(GObject food, int x, int y) {
        int i,
                j;
        if (MAP_6X9) {
            i = (food.gPosY - mapDelta.y) / gmCellSize;
            j = (food.gPosX - mapDelta.x) / gmCellSize;
        } else {
            j = (food.gPosY - mapDelta.y) / gmCellSize;
            i = (food.gPosX - mapDelta.x) / gmCellSize;
        }

        // Only the cell that currently holds this exact object, matched by gUniqId, is cleared and
        // moved. The index is taken from the current position minus mapDelta.
        if (fmFoodMap[i][j] == null || fmFoodMap[i][j].gUniqId != food.gUniqId) {
            return;
        }

        fmFoodMap[i][j] = null;

        if (MAP_6X9) {
            i = (y - mapDelta.y) / gmCellSize;
            j = (x - mapDelta.x) / gmCellSize;
        } else {
            j = (y - mapDelta.y) / gmCellSize;
            i = (x - mapDelta.x) / gmCellSize;
        }
        // New indices are clamped to the last row and column so a position past the edge still
        // lands on the map.
        if (i >= fmFoodMap.length) {
            i = fmFoodMap.length - 1;
        }
        if (j >= fmFoodMap[i].length) {
            j = fmFoodMap[i].length - 1;
        }

        fmFoodMap[i][j] = food;
    }

    public static final GObject fmGetRandomFood() {
        if (gvBusyFoodPlace == 0) {
            return null;
        }

        GObject fpl = null;
        // Picks the j-th cell that holds food eligible for selection, scanning from the last row
        // and column backwards.
        int j = Math.abs(rand.nextInt() % gvBusyFoodPlace);
        int i,  k;

        for (i = fmFoodMap.length - 1; i >= 0; i--) {
            for (k = fmFoodMap[i].length - 1; k >= 0; k--) {
                fpl = fmFoodMap[i][k];

                if (fpl == null) {
                    continue;
                }

                if (fpl.gData[55] != 1 &&
                        !fpl.g_food_place_empty() &&
                        fpl.gData[2] == 0 &&
                        fpl.gState != 7 &&
                        fpl.gData[48] != 0 &&
                        fpl.gState != 2) {
                    if (j == 0) {
                        return fpl;
                    }
                    j--;
                }
            }           // for k
        }               // for i

        return fpl;
    }
}
