package com.dorredex.yumsters.talvetro;

import com.talvetro.gamecenter.DGC;
import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

/**
 * Holds the state and per-tick logic of the level being played. Every field is static, so only one
 * level can run at a time.
 */
public class Core implements Const
{
    public static PopupText gmPopupText[];
    public static GObject gmYumsterData[];
    public static GObject gmMapObjectData[];
    public static GObject gmGUI[];
    public static GObject cursor;
    private static int defenceParam;
    public static boolean bbBugUnderGui = false;
    public static boolean bbBug = false;
    public static int bbBugBoxX = 0;
    public static int bbBugBoxY = 0;
    public static int bbBugBoxW;
    public static int bbBugBoxH = 0;
    public static int bbBugSide = 0;
    public static boolean bbNeedRedraw = false;
    public static GObjectList gYumFoodList[];
    public static GObject gmShowYum;
    public static GObject gCureYum;
    public static boolean lmEndLevel = false;
    public static GObject fmFoodMap[][];
    public static int gmCellSize;

    public static int lmI;
    public static int lmJ;
    public static int lmTime;
    public static int lmCureContinent;
    public static boolean smNewSurvivalRecord = false;
    public static boolean gmSurvivalMode = false;
    public static String smNewRecord;
    public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
    public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
	public static Image buffer;
    public static Effect tmAllAddEffect;
    public static Effect emEffect[];
    public static int gmWaveEffect;
    public static boolean gvCommanderEat;
    public static boolean smEatAll;
    public static boolean bmBonusActivate[];
    public static long gvLevelTime;
    public static int gvFreezeTime;
    public static int gvNewBornTime;

    public static int gvSurvivalBornTime;
    public static int gvSurvivalFreezeTime;
    public static int gvSurvivalBornBreak;
    public static int gvSurvivalFreezeBreak;
    public static int gvSurvivalBornMin;
    public static int gvSurvivalFreezeMin;
    public static int gvSurvivalBornInc;
    public static int gvSurvivalFreezeInc;

    /**
     * Scores a finished eat. The base score is gData[74] * n * n * 50, where n is the size of the
     * yum's food list. For gData[74]=2 and n=3 that is 900. Bonus 0 quadruples it to 3600, and
     * eat-all then adds half, giving 5400.
     */
    public static final void yumEndEat(GObject lYum)
    {
        int i = 0;
        // gData[7] selects this yum's list in gYumFoodList, so it must be a valid index there.
        int farmerCount = gYumFoodList[lYum.gData[7]].size;
        int lScore = lYum.gData[74] * farmerCount * 50 * farmerCount;
		if (bmBonusActivate != null && bmBonusActivate[0])
		{
			lScore = lScore << 2;
		}

        if (smEatAll)
        {
            lScore += lScore >> 1;
            smLevelScore.add(lScore);
        }
        else
        {
            smLevelScore.add(lScore);
        }
        // Coins are credited only when gData[74] is above 5. i records which popup form to show.
        if (lYum.gData[74] > 5)
        {
            i = 1;
            smCoinCount.add(farmerCount);
        }

        if (i == 0)
        {
            setText(2, "+" + lScore, lYum.gData[57] + (gmCellSize >> 1), lYum.gData[58] - (gmCellSize >> 1), true, 20);
        }
        else
        {
            setText(2, "+" + lScore + " +" + i, lYum.gData[57] + (gmCellSize >> 1), lYum.gData[58] - (gmCellSize >> 1), true, 20);
        }

        // The combo text needs a centre point. Counts of 1 to 3 get no combo text or sound.
        Point p = lYum.g_yum_get_center();
        if (p != null)
        {
            if (farmerCount >= 4 && farmerCount <= 5)
            {
                setText(2, Game.stringManager.getProperty("NICE_COMBO"), p.x, p.y, true, 17);
                playSound(17, 0);
            }
            else if (farmerCount >= 6 && farmerCount <= 8)
            {
                setText(2, Game.stringManager.getProperty("SUPER_COMBO"), p.x, p.y, true, 17);
                playSound(17, 0);
            }
            else if (farmerCount >= 9)
            {
                setText(2, Game.stringManager.getProperty("MEGA_COMBO"), p.x, p.y, true, 17);
                playSound(17, 0);
            }
        }
        // The commander's eat is over, so state-3 yumsters go back to customDelay 1, undoing the 0
        // set in yumStartEat.
        if (Core.gvCommanderEat && lYum.gData[0] == 0x8400)
        {
            Core.gvCommanderEat = false;
            for (i = gmYumsterData.length - 1; i >= 0; --i)
            {
                if (gmYumsterData[i].gState == 3)
                {
                    Animation aProperties = gmYumsterData[i].gAnim;
                    gmYumsterData[i].gAddAnim.customDelay = 1;
                    aProperties.customDelay = 1;
                }
            }
        }
        if (lYum.gData[0] == 0x7c00 && lYum.gData[84] == 1)
        {
            amCheck(farmerCount, 12);
        }
        // The area effects below apply only to these two types with gData[84] == 1. The default
        // branch cannot be reached under this condition.
        if (lYum.gData[84] == 1 && (lYum.gData[0] == 0x9c00 || lYum.gData[0] == 0x8800))
        {
            switch (lYum.gData[0])
            {
                default:
                {
                    break;
                }
                case 0x8800:
                {
                    // Clears every food on the whole map that matches gData[1] and passes the
                    // filters. Each one is worth 50, or 100 with bonus 0, plus half in eat-all:
                    // 150 with both.
                    lScore = 0;
                    for (i = fmFoodMap.length - 1; i >= 0; --i)
                    {
                        for (int m = fmFoodMap[i].length - 1; m >= 0; --m)
                        {
                            GObject jlYum = fmFoodMap[i][m];
                            if (jlYum != null && !jlYum.g_food_place_empty() && jlYum.gData[2] == 0
                                    && jlYum.gData[0] == lYum.gData[1]
                                    && jlYum.gData[54] != 1
                                    && jlYum.gState != 7
                                    && jlYum.gData[48] != 0
                                    && jlYum.gData[55] != 1)
                            {
                                jlYum.g_food_place_flush_remove(lYum.gData[57], lYum.gData[58]);
                                int lmpoints = 50;
								if (bmBonusActivate != null && bmBonusActivate[0])
								{
									lmpoints = 100;
								}
                                if (smEatAll)
                                {
                                    lmpoints += lmpoints >> 1;
                                }
                                lScore += lmpoints;
                                farmerCount++;
                            }
                        }
                    }
                    if (lScore > 0)
                    {
                        playSound(32, 0);
                    }
                    break;
                }
                case 0x9c00:
                {
                    int flyFarmCount = 0;

                    // The element returned after endSearch() becomes the centre of the 3x3 blast.
                    gYumFoodList[lYum.gData[7]].endSearch();
                    GObject kl = gYumFoodList[lYum.gData[7]].getNextElement();
                    if (kl != null)
                    {
                        int m = 0;
                        boolean set = false;
                        // Finds the cell holding that element by gUniqId. If no cell matches, both
                        // i and m are left at -1.
                        for (i = fmFoodMap.length - 1; i >= 0; --i)
                        {
                            for (m = fmFoodMap[i].length - 1; m >= 0; --m)
                            {
                                if (fmFoodMap[i][m] != null
                                        && fmFoodMap[i][m].gUniqId == kl.gUniqId)
                                {
                                    set = true;
                                    break;
                                }
                            }
                            if (set == true)
                            {
                                break;
                            }
                        }

                        // 3x3 block of cells around the found food, wrapped at the map edges
                        int ifstart = i - 1;
                        int mfstart = m - 1;
                        int ifend = ifstart + 3;
                        int mfend = mfstart + 3;
                        lScore = 0;

                        // The centre food itself is skipped by its gUniqId. Cells already in state
                        // 8 are skipped, so a food sent flying is never counted twice.
                        for (int iv = ifstart; iv < ifend; iv++)
                        {
                            int bi = bound(iv, fmFoodMap.length);
                            for (int mv = mfstart; mv < mfend; mv++)
                            {
                                int mf = bound(mv, fmFoodMap[bi].length);
                                if (fmFoodMap[bi][mf] != null
                                        && fmFoodMap[bi][mf].gUniqId != kl.gUniqId
                                        && !fmFoodMap[bi][mf].g_food_place_empty()
                                        && fmFoodMap[bi][mf].gState != 7
                                        && fmFoodMap[bi][mf].gState != 8
                                        && fmFoodMap[bi][mf].gData[31] != 1)
                                {
                                    flyFarmCount++;
                                    fmFoodMap[bi][mf].g_food_place_set_anim(2);
                                    fmFoodMap[bi][mf].g_food_place_set_state(8);
                                    emSetEffect(fmFoodMap[bi][mf].gEffect, 7, fmFoodMap[bi][mf].gData[16],
                                            fmFoodMap[bi][mf].gData[17], 0);
                                    fmFoodMap[bi][mf].gEffect.startEffect();
                                    int lmpoints = 50;
									if (bmBonusActivate != null && bmBonusActivate[0])
									{
										lmpoints = 100;
									}
                                    if (smEatAll)
                                    {
                                        lmpoints += lmpoints >> 1;
                                    }
                                    lScore += lmpoints;
                                }
                            }
                        }
                    }
                    if (lScore > 0)
                    {
                        playSound(31, 0);
                    }
                    // The flying count is reported even when it is zero.
                    amCheck(flyFarmCount, 8);
                    amCheck(flyFarmCount, 11);
                    break;
                }
            }
            // Bonus 0 doubles the area score again here. With bonus 0 each food ends at 200, or
            // 300 in eat-all.
            if (lScore != 0)
            {
				if (bmBonusActivate != null && bmBonusActivate[0])
				{
					lScore <<= 1;
				}
                smLevelScore.add(lScore);
                // This popup sits one cell above the yum, clear of the eat popup placed half a
                // cell up.
                setText(2, "+" + lScore, lYum.gData[57], lYum.gData[58] - gmCellSize, true, 20);
            }
        }
        short sndId = 27;
        int looped = 0;
        playSound(sndId, looped);
    }
    
    /**
     * Starts an eat. A commander (0x8400) with gData[84] == 1 sets customDelay to 0 on all state-3
     * yumsters until yumEndEat sets it back to 1. It also starts a 3500 ms wave centred on the
     * first food of its list, so that list must not be empty.
     */
    public static final void yumStartEat(GObject lYum)
    {
        if (lYum.gData[0] == 0x8400 && lYum.gData[84] == 1)
        {
            Core.gvCommanderEat = true;
            for (int i = gmYumsterData.length - 1; i >= 0; --i)
            {
                if (gmYumsterData[i].gState == 3)
                {
                    Animation aProperties = gmYumsterData[i].gAnim;
                    gmYumsterData[i].gAddAnim.customDelay = 0;
                    aProperties.customDelay = 0;
                }
            }
            GObject kl = gYumFoodList[lYum.gData[7]].getElementAt(0, true);

            emEffect[gmWaveEffect].setEffect(kl.gPosX + (kl.gSizeX >> 1),
                                            kl.gPosY + (kl.gSizeY >> 1), 0, 3, null);
            emEffect[gmWaveEffect].setLifeTime(3500);
            emStartEffect(gmWaveEffect);
        }
        playSound(26, 0);
    }

    /**
     * Shows a popup in the highest-index slot that is neither shown nor reserved. Returns that
     * slot, or -1 when every slot is busy; in that case nothing is shown. f is passed as the font
     * and a as the anchor.
     */
    public static final int setText(int f, String s, int x, int y, boolean b, int a)
    {
        int p;
        PopupText pText = null;
        for (p = gmPopupText.length - 1; p >= 0; --p)
        {
            if (!gmPopupText[p].ptShow && !gmPopupText[p].ptReserv)
            {
                pText = gmPopupText[p];
                break;
            }
        }
        if (pText != null)
        {
            pText.preparePopupText(s, f, x, y);
            // With b set, the text also gets particles and an alpha fade over 1500 ms, starting
            // from the full FONT_ALPHA length.
            if (b)
            {
                pText.prepareParticle(25, 1500);
                pText.ptAlpha = true;
                pText.ptAlphaData = FONT_ALPHA.length;
                pText.ptLifeTime = 1500;
            }
            pText.ptShow = true;
            pText.ptAnchor = a;
        }
        return p;
    }

    public static final void gameDraw(Graphics g)
    {
    }

    public static long[] iiDEFENCE_PLUS = null;
    private static String[] strDEFENCE_KEYS_REF = null;
    private static Hashtable htDEFENCE_HT_REF = null;
    private static int lDefenceDly = PopupText.getRandomDelay();

    /**
     * Runs one game tick. All level timers advance by a fixed 40 per call, not by wall time.
     */
    public static final void gameProcess()
    {
        lDefenceDly = PopupText.getRandomDelay();
        if (!lmEndLevel)
        {

            gvLevelTime += 40;
            fmProcess(40);
            bmProcess(40);

            cursor.process();
            if (iiDEFENCE_PLUS == null)
            {
                initDefPlus();
            }
            // Yumsters are processed before map objects in every tick.
            for (int i = gmYumsterData.length - 1; i >= 0; --i)
            {
                gmYumsterData[i].process();
            }

            for (int i = gmMapObjectData.length - 1; i >= 0; --i)
            {
                gmMapObjectData[i].process();
            }
			// bbBugUnderGui is raised when a type-6 object with gData[24] == 1 reaches outside the
			// box. bbBugSide is 0 when it is above the box's top edge and 1 otherwise. A type-6
			// object met inside the box, before one outside it, clears the flag and asks for a
			// redraw if the flag was set.
			if (bbBug)
			{
				for (int i = gmMapObjectData.length - 1; i >= 0; --i)
				{
					if (gmMapObjectData[i].gType == 6)
					{
						if (gmMapObjectData[i].gData[24] == 1
							&& (gmMapObjectData[i].gPosX < bbBugBoxX
							|| (gmMapObjectData[i].gPosX + gmMapObjectData[i].gData[21]) > (bbBugBoxX + bbBugBoxW)
							|| gmMapObjectData[i].gPosY < bbBugBoxY
							|| (gmMapObjectData[i].gPosY + gmMapObjectData[i].gData[22]) > (bbBugBoxY + bbBugBoxH)))
						{
							bbBugSide = gmMapObjectData[i].gPosY < bbBugBoxY ? 0 : 1;
							bbBugUnderGui = true;
							break;
						}
						if (bbBugUnderGui)
						{
							bbNeedRedraw = true;
						}
						bbBugUnderGui = false;
					}
				}
			}
            emProcess();

            smUpdateScore(40);
            if (!gmSurvivalMode)
            {
                hmProcess();
                tmProcess(40);
            }

            // The cure target is released once it leaves state 2 while the cursor is in state 0.
            if (gCureYum != null && gCureYum.gState != 2 && cursor.gState == 0)
            {
                gCureYum = null;
                cursor.gState = 1;
            }
            if (gmSurvivalMode)
            {
                // Survival ramp: both counters gain 20 per 40-unit tick. Each time a counter
                // passes its break, its time shrinks by Inc/1024 of itself and is clamped at its
                // minimum. For example, gvNewBornTime 3000 with Inc 102 becomes 3000 - 298 = 2702.
                gvSurvivalBornTime += 20;
                gvSurvivalFreezeTime += 20;
                if (gvSurvivalBornTime > gvSurvivalBornBreak)
                {
                    gvSurvivalBornTime -= gvSurvivalBornBreak;
                    gvNewBornTime -= ((gvNewBornTime * gvSurvivalBornInc) >> 10);
                    if (gvNewBornTime < gvSurvivalBornMin)
                    {
                        gvNewBornTime = gvSurvivalBornMin;
                    }
                }
                if (gvSurvivalFreezeTime > gvSurvivalFreezeBreak)
                {
                    gvSurvivalFreezeTime -= gvSurvivalFreezeBreak;
                    gvFreezeTime -= ((gvFreezeTime * gvSurvivalFreezeInc) >> 10);
                    if (gvFreezeTime < gvSurvivalFreezeMin)
                    {
                        gvFreezeTime = gvSurvivalFreezeMin;
                    }
                }
                // The new-record text is set only once per level, the first time the score passes
                // the stored survival value.
                if (!smNewSurvivalRecord && smLevelScore.get() > Profile.current.survivalLevelStat[Core.lmCureContinent][2].get())
                {
                    smNewSurvivalRecord = true;
                    smNewRecord = Game.stringManager.getProperty("NEW_RECORD");
                }
            }
            // Sorts the map objects every tick, before gameLayerDraw walks them.
            insertSort(gmMapObjectData);
            if (gmShowYum != null && cursor.gState != 2 && gmShowYum.gData[45] == 0 && gCureYum == null)
            {
                gmShowYum = null;
            }
        }
        else
        {
            lmTime += 40;
            if (iiDEFENCE_PLUS == null)
            {
                initDefPlus();
            }
            if (!gmSurvivalMode)
            {
                // End of level: every 80 (two ticks), one cell that is empty or has gData[31] == 1
                // is set to state 6. The scan resumes from lmI/lmJ, and lmJ is advanced before the
                // break so the same cell is not picked again.
                if (lmTime >= 80)
                {
                    lmTime = 0;
                    boolean set = false;
                    while (lmI < fmFoodMap.length)
                    {
                        while (lmJ < fmFoodMap[lmI].length)
                        {
                            if (fmFoodMap[lmI][lmJ] != null && (fmFoodMap[lmI][lmJ].g_food_place_empty()
                                    || fmFoodMap[lmI][lmJ].gData[31] == 1))
                            {
                                fmFoodMap[lmI][lmJ].g_food_place_set_state(6);
                                lmJ++;
                                set = true;
                                break;
                            }
                            lmJ++;
                        }
                        if (set)
                            break;
                        lmJ = 0;
                        lmI++;
                    }
                }
                // Once every row has been scanned, the adventure score is reported and dialog 4
                // opens. In survival mode this happens after 1500 instead.
                if (lmI == fmFoodMap.length)
                {
                    Profile.XoredInt coin = Profile.current.gameRecords[0];
                    DGC.reportScore(coin.get(), "com.dorredex.game.highscores.adventure");
                    GameDialog.initDialog(4);
                    Game.state = 7;
                }
            }
            else
            {
                if (lmTime > 1500)
                {
                    Profile.XoredInt coin = Profile.current.survivalRecords[1];
                    DGC.reportScore(coin.get(), "com.dorredex.game.highscores.survival");
                    GameDialog.initDialog(5);
                    Game.state = 7;
                }
            }
            // After the level ends, only type-3 map objects keep being processed.
            for (int i = gmYumsterData.length - 1; i >= 0; --i)
            {
                gmYumsterData[i].process();
            }

            for (int i = gmMapObjectData.length - 1; i >= 0; --i)
            {
                if (gmMapObjectData[i].gType == 3)
                {
                    gmMapObjectData[i].process();
                }
            }
            emProcess();
            textUpdate(160);
        }
        // For each key, a positive stored value loses 50 per tick and is written back. When it
        // reaches 0 or below, the game switches to state 1 with dialog 35, keys are released, and
        // the rest of the tick is skipped. When no value is stored, the default read is the larger
        // of |lDefenceDly| and a quarter of DEFENCE_PLUS_TIME.
        for (int i = 0; i < strDEFENCE_KEYS_REF.length; i++)
        {
            defenceParam = Game.stringManager.getProperty(strDEFENCE_KEYS_REF[i], Math.max(Math.abs(lDefenceDly), Main.currentGame.DEFENCE_PLUS_TIME >> 2));
            if (defenceParam > 0)
            {
                defenceParam -= 50;
                Main.strExitURL = Main.currentGame.strDefenceWapUrl;
                if (Game.DEBUG_DEFENCE && defenceParam < Game.l_DEBUG_DEFENCE_TimeToDefence)
                {
                    Game.l_DEBUG_DEFENCE_TimeToDefence = defenceParam > 0 ? defenceParam : 0;
                }
                if (defenceParam <= 0)
                {
                    Main.currentGame.bDEFENCE111 = true;
                    defenceParam = PopupText.getRandomDelay() >> 2;
                    Game.setState(1);
                    GameDialog.initDialog(35);
                    Kbd.releaseKeys();
                    return;
                }
                htDEFENCE_HT_REF.put(strDEFENCE_KEYS_REF[i], "" + defenceParam);
            }
        }
        for (int i = gmPopupText.length - 1; i >= 0; --i)
        {
            gmPopupText[i].updatePopupText(40);
        }
        if (Kbd.menu)
        {
            Game.state = 10;
            GameDialog.initDialog(1);
        }
        if (tmAllAddEffect != null)
        {
            tmAllAddEffect.updateEffect();
        }
        // When the time since iiDEFENCE_PLUS[0] exceeds the last slot, Main.currentGame is set to
        // null.
        if (Math.abs(System.currentTimeMillis() - iiDEFENCE_PLUS[0]) > iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1])
        {
            Main.currentGame = null;
        }
    }

    /**
     * The last slot starts at a fixed limit. It becomes DEFENCE_PLUS_TIME if any key before it
     * reads positive. Other slots are at least DEFENCE_PLUS_TIME, and slot 0 is then overwritten
     * with the start time.
     */
    private static void initDefPlus()
    {
        iiDEFENCE_PLUS = new long[strDEFENCE_KEYS_REF.length];
        iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] = 104400000L;
        for (int i = 0; i < strDEFENCE_KEYS_REF.length - 1; i++)
        {
            iiDEFENCE_PLUS[i] = Game.stringManager.getProperty(strDEFENCE_KEYS_REF[i], Main.currentGame.DEFENCE_PLUS_TIME);
            if (iiDEFENCE_PLUS[i] > 0)
            {
                iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] = Main.currentGame.DEFENCE_PLUS_TIME;
            }
            iiDEFENCE_PLUS[i] = Math.max(iiDEFENCE_PLUS[i], Main.currentGame.DEFENCE_PLUS_TIME);
        }
        iiDEFENCE_PLUS[0] = System.currentTimeMillis();
        if (iiDEFENCE_PLUS[iiDEFENCE_PLUS.length - 1] != Main.currentGame.DEFENCE_PLUS_TIME)
        {
            Main.self.i1MoDefence = 0;
        }
    }

    /**
     * Draws back to front. First the buffer is drawn centred (anchor 3 is HCENTER|VCENTER). Then
     * come map layers 0 and 1, layer 2 for type 2 only, the GUI, and effects other than types 6
     * and 7. After those come the yumsters, with the cure target drawn last so it sits on top.
     * Then map layer 3, yumster effects, collision overlays, effects of types 6 and 7, and finally
     * popup text.
     */
    public static final void gameLayerDraw(Graphics g)
    {
		g.drawImage(buffer, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 3);
        if (!gmSurvivalMode)
        {
            tmDraw(g);
        }
        for (int i = gmMapObjectData.length - 1; i >= 0; --i)
        {
            gmMapObjectData[i].draw(g, 0);
        }

        for (int i = gmMapObjectData.length - 1; i >= 0; --i)
        {
            gmMapObjectData[i].draw(g, 1);
        }

        for (int i = gmMapObjectData.length - 1; i >= 0; --i)
        {
            if (gmMapObjectData[i].gType == 2)
            {
                gmMapObjectData[i].draw(g, 2);
            }
        }

        if (gmGUI != null)
        {
			for (int i = gmGUI.length - 1; i >= 0; --i)
			{
				gmGUI[i].draw(g, -1);
			}
        }

        for (int i = emEffect.length - 1; i >= 0; --i)
        {
            if ((emEffect[i].eType == 7 || emEffect[i].eType == 6))
            {
                continue;
            }
            emEffect[i].drawEffect(g);
        }

        int remakeId = 0;
        for (int i = gmYumsterData.length - 1; i >= 0; --i)
        {
            if (gCureYum != null && gCureYum.gUniqId == gmYumsterData[i].gUniqId)
                continue;
            gmYumsterData[i].draw(g, -1);
            remakeId++;
        }
        if (gCureYum != null)
        {
            gCureYum.draw(g, -1);
            remakeId++;
        }
        int mapEnd = gmYumsterData.length;
        for (int i = gmMapObjectData.length - 1; i >= 0; --i)
        {
            gmMapObjectData[i].draw(g, 3);
        }

        for (int i = 0; i < gmYumsterData.length; i++)
        {
            gmYumsterData[i].gEffect.drawEffect(g);
        }

        for (int i = gmMapObjectData.length -1; i >= 0; --i)
        {
            gmMapObjectData[i].drawCollide(g);
        }

        for (int i = gmYumsterData.length - 1; i >= 0; --i)
        {
            gmYumsterData[i].drawCollide(g);
        }


        for (int i = emEffect.length - 1; i >= 0; --i)
        {
            if (!(emEffect[i].eType == 7 || emEffect[i].eType == 6))
            {
                continue;
            }
            emEffect[i].drawEffect(g);
        }


        for (int i = gmPopupText.length - 1; i >= 0; --i)
        {
            gmPopupText[i].drawPopupText(g);
        }
    }
}
