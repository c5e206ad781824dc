package com.dorredex.yumsters.talvetro;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;

public class Core implements Const
{
    
    /**
     * Returns the highest index whose gUniqId equals id, or -1 if none matches. takeFrom must be 0
     * (yumsters), 1 (map objects) or 2 (GUI); any other value leaves data null.
     */
    public static int takeObjectById(int id, int takeFrom)
    {
        GObject[] data = null;
        switch (takeFrom)
        {
            case 0:
                data = gmYumsterData;
                break;
            case 1:
                data = gmMapObjectData;
                break;
            case 2:
                data = gmGUI;
                break;
        }

        for (int i = data.length - 1; i >= 0; i--)
        {
            if (id == data[i].gUniqId)
            {
                return i;
            }
        }
        return -1;
    }
    private static byte[] pmNeedPacks;
    public static Profile.XoredInt smLevelScore = new Profile.XoredInt(0);
    public static Profile.XoredInt smCoinCount = new Profile.XoredInt(0);
    public static String smNewRecord;
    public static boolean smNewSurvivalRecord;
    public static boolean lmInit;
    public static byte[] gmNeedPacks;
    public static GObject[] gmMapObjectData;
    public static GObject[] gmYumsterData;
    public static GObject[] gmGUI;
    public static PopupText[] gmPopupText;
    public static GObject gmShowYum;
    public static int gmSYHX;
    public static int gmSYHY;
    public static int gmSYTX;
    public static int gmSYTY;
    public static boolean gmSurvivalMode;
    public static GObject cursor;
    ///////////////////////////////////////////////Timer managment
    public static int tmTopHeight;
    public static int tmOneTaskSize;
    public static int tmTaskStartX; //left start X coord
    public static int tmTaskWallX; //right end X coord
    public static int tmTaskDrawY;
    public static int tmCoinAnimLen;  //counter from animation
    public static int tmCoinDelay;  //dealy between hops
    public static int tmLastOffset; //last word offset for tmTaskConv
    public static GObject tmTaskConv[];
    public static GObject gCureYum;  //save talking yum here
    public static int tmCureCoinFrame;  //next frame for cure coin
    public static int tmCureCoinDelay;  //dealy for cure coin
    public static GObjectList tmTaskList; //Manage all tasks here
    public static int tmEatedCoeff;  //coeff for shrink line
    public static int tmProgressCureX;
    public static int tmProgressCureY;
    public static int tmProgressWidth;
    public static int tmProgressBarHeight;
    public static int tmProgressBarWidth;
    public static int tmProgressBarLeftWidth;
    public static int tmTaskSpeedCoeff;
    public static int tmProgress;
    public static int tmProgressAdd;
    public static byte[] tmTaskColor;
    public static String smOut = "";
    public static boolean tmAllAdd;
    public static Effect tmAllAddEffect;
    public static NSpline gYumNSpline[];
    public static GObjectList gYumCollideList[]; //list for collision yumster will follow first collision
    public static GObjectList gYumFoodList[];
    //Buffer stuff
    public static int gmCellSize;
    public static Image gameBuffer;
    public static Graphics gBuffer;
    public static boolean[] bmBonusActivate;
    public static int smCoinDrawX;
    public static int smCoinDrawY;
    public static int smScoreDrawX;
    public static int smScoreDrawY;
    //Rain
    public static boolean bbRainEffect;
    public static boolean bbBugUnderGui;
    public static Particle[] lmJumpText;
    public static boolean lmEndLevel;
    public static String lmEndLevelStr;
    public static boolean lmRestartLevel;
    public static int gmGroundPackId;
    //Buffer stuff
    public static final void gameLayerDrawWithBuffer(Graphics g)
    {
        // With a back buffer, objects are drawn off-screen and then copied at 0,0.
        if (Game.BACK_BUFFER)
        {
            bbDrawObjects(gBuffer);
            g.drawImage(gameBuffer, 0, 0, Graphics.TOP | Graphics.LEFT);
        }
        else
        {
            bbDrawObjects(g);
        }

        // This condition is the exact complement of the one further down, so the task bar or
        // survival record is drawn once per frame. It goes either here, under the map, or later,
        // over the GUI.
        if (bbRainEffect == false && (bbBugUnderGui == false || bmBonusActivate != null && bmBonusActivate[5] == true))
        {
            if (gmSurvivalMode == false)
            {
                tmDraw(g);
            }
            else
            {
                if (smNewSurvivalRecord == true)
                {
                    PackFont.drawString(g, 2, smNewRecord, ScreenCanvas.width >> 1, tmTaskDrawY, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        // The map is drawn in several passes (0, 2, 1, then 3 further down) so the layers of
        // different objects interleave correctly.
        for (int mapIt = gmMapObjectData.length - 1; mapIt >= 0; mapIt--)
        {
            if (gmMapObjectData[mapIt].gDrawToBack == false)
            {
                gmMapObjectData[mapIt].draw(g, 0);
            }
        }
        for (int mapIt = gmMapObjectData.length - 1; mapIt >= 0; mapIt--)
        {
            if (gmMapObjectData[mapIt].gType == 2)
            {
                gmMapObjectData[mapIt].draw(g, 2);
            }
        }
        for (int mapIt = gmMapObjectData.length - 1; mapIt >= 0; mapIt--)
        {
            if (gmMapObjectData[mapIt].gDrawToBack == false)
            {
                gmMapObjectData[mapIt].draw(g, 1);
            }
            else
            {
                if (gmMapObjectData[mapIt].gType == 3 && gmMapObjectData[mapIt].gState != 7)
                {
                    if (gmMapObjectData[mapIt].gEffect.eType == 5 || gmMapObjectData[mapIt].gEffect.eType == 6)
                    {
                        gmMapObjectData[mapIt].gEffect.drawEffect(g);
                    }
                    if (gmMapObjectData[mapIt].gData[5] == 1)
                    {
                        gmMapObjectData[mapIt].gAddAnim.draw(g, gmMapObjectData[mapIt].gData[6], gmMapObjectData[mapIt].gData[7]);
                    }
                }
                else if (gmMapObjectData[mapIt].gType == 4 && gmMapObjectData[mapIt].anim == true)
                {
                    gmMapObjectData[mapIt].draw(g, 1);
                }
            }
        }
        for (int effIt = emEffect.length - 1; effIt >= 0; effIt--)
        {
            if (emEffect[effIt].eType != 6)
            {
                emEffect[effIt].drawEffect(g);
            }
        }

        // Same test negated. With rain, or a bug under the GUI and bonus 5 off, the GUI and task
        // bar go on top of map objects and effects.
        if (bbRainEffect == true || (bbBugUnderGui == true && (bmBonusActivate == null || bmBonusActivate[5] == false)))
        {
            bbDrawGUI(g);

            if (gmSurvivalMode == false)
            {
                tmDraw(g);
            }
            else
            {
                if (smNewSurvivalRecord == true)
                {
                    PackFont.drawString(g, 2, smNewRecord, ScreenCanvas.width >> 1, tmTaskDrawY, Graphics.HCENTER | Graphics.VCENTER);
                }
            }
        }
        if (gmShowYum != null)
        {
            Animation.drawFrame(g, gmSYHX, gmSYHY, 1125, gmShowYum.gData[1] - 1, 0, Graphics.TOP, 4);
            if (gmShowYum.gState == 2 && gYumFoodList[gmShowYum.gData[7]].size != 0 && Game.KEY_CONTROLL)
            {
                PackFont.drawString(g, 1, "" + gYumFoodList[gmShowYum.gData[7]].size, gmSYTX, gmSYTY, Graphics.LEFT | Graphics.BASELINE);
            }
        }
        if (gmGUI != null)
        {
            for (int guiIt = gmGUI.length - 1; guiIt >= 0; guiIt--)
            {
                gmGUI[guiIt].draw(g, -1);
            }
        }
        for (int yumIt = gmYumsterData.length - 1; yumIt >= 0; yumIt--)
        {
            // Yumsters in state 3 are drawn first so all others appear over them. The talking yum
            // is skipped in both passes and drawn last, on top.
            if ((gCureYum == null || gCureYum.gUniqId != gmYumsterData[yumIt].gUniqId) && gmYumsterData[yumIt].gState == 3)
            {
                gmYumsterData[yumIt].draw(g, -1);
            }
        }
        for (int yumIt = gmYumsterData.length - 1; yumIt >= 0; yumIt--)
        {
            if ((gCureYum == null || gCureYum.gUniqId != gmYumsterData[yumIt].gUniqId) && gmYumsterData[yumIt].gState != 3)
            {
                gmYumsterData[yumIt].draw(g, -1);
            }
        }
        if (gCureYum != null)
        {
            gCureYum.draw(g, -1);
        }
        if (gmShowYum != null && Game.KEY_CONTROLL == false && gmShowYum.gState == 2)
        {
            // gData[7] selects this yumster's spline and lists. The marker sits above the first
            // spline point, one and a half cells up.
            Point p = gYumNSpline[gmShowYum.gData[7]].dpv.array[0];
            if (gmShowYum.gData[0] == 31744 && gmShowYum.gData[84] == 1 && gYumCollideList[gmShowYum.gData[7]].size != 0)
            {
                PackFont.drawString(g, 5, "!", p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
            }
            else
            {
                if (gYumFoodList[gmShowYum.gData[7]].size != 0)
                {
                    PackFont.drawString(g, 5, "" + gYumFoodList[gmShowYum.gData[7]].size, p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
                }
                else
                {
                    // Only the first collision counts; a first collision of type 2 shows no "!".
                    if (gYumCollideList[gmShowYum.gData[7]].size != 0 && gYumCollideList[gmShowYum.gData[7]].getElementAt(0, true).gType != 2)
                    {
                        PackFont.drawString(g, 5, "!", p.x, p.y - gmCellSize - (gmCellSize >> 1), Graphics.HCENTER | Graphics.BASELINE);
                    }
                }
            }
        }
        for (int mapIt = gmMapObjectData.length - 1; mapIt >= 0; mapIt--)
        {
            if (gmMapObjectData[mapIt].gDrawToBack == false)
            {
                gmMapObjectData[mapIt].draw(g, 3);
            }
        }
        for (int yumIt = 0; yumIt < gmYumsterData.length; yumIt++)
        {
            gmYumsterData[yumIt].gEffect.drawEffect(g);
        }


        for (int colIt = gmMapObjectData.length - 1; colIt >= 0; colIt--)
        {
            gmMapObjectData[colIt].drawCollide(g);
        }
        for (int colIt = gmYumsterData.length - 1; colIt >= 0; colIt--)
        {
            gmYumsterData[colIt].drawCollide(g);
        }
        // Type 6 effects are held back from the earlier effect pass so they land above collision
        // drawing.
        for (int effIt = emEffect.length - 1; effIt >= 0; effIt--)
        {
            if (emEffect[effIt].eType == 6)
            {
                emEffect[effIt].drawEffect(g);
            }
        }


        PackFont.drawString(g, 2, smOut + smLevelScore, smScoreDrawX, smScoreDrawY, Graphics.BASELINE | Graphics.HCENTER);
        if (gmSurvivalMode == false)
        {
            PackFont.drawString(g, 2, smOut + smCoinCount, smCoinDrawX, smCoinDrawY, Graphics.BASELINE | Graphics.HCENTER);
        }
        else
        {
            // smOut briefly holds the time text and is cleared again, so the score and coin lines,
            // which prefix smOut, stay plain numbers.
            smOut = getTime(gvLevelTime, smOut);
            PackFont.drawString(g, 2, smOut, smCoinDrawX, smCoinDrawY, Graphics.BASELINE | Graphics.HCENTER);
            smOut = "";
        }
        for (int poptIt = gmPopupText.length - 1; poptIt >= 0; poptIt--)
        {
            gmPopupText[poptIt].drawPopupText(g);
        }
        if (lmEndLevel == true && lmJumpText != null && lmJumpText[0] != null)
        {
            for (int lmIt = 0; lmIt < lmJumpText.length; lmIt++)
            {
                // One jump particle per character, so lmEndLevelStr needs at least
                // lmJumpText.length characters.
                PackFont.drawString(g, 3, "" + lmEndLevelStr.charAt(lmIt), lmJumpText[lmIt].x, lmJumpText[lmIt].y, Graphics.BASELINE | Graphics.LEFT);
            }
        }
        if (Game.KEY_CONTROLL)
        {
            // cursor must be set whenever key control is on.
            cursor.draw(g, -1);
        }
    }
    //PACK MANAGER
    private static byte[] pmAbilityPalette, pmColorPalette;

    /**
     * Always stops sound first. Only performance 0 does any loading.
     */
    public static final void runPackManager(int programm, int performance)
    {
        stopSound(true);
        switch (performance)
        {
            case 0:
                pmHighPerformance(programm);
                break;
        }
    }
    /// Pack Manager core
    private static void pmHighPerformance(int programm)
    {
        byte[] colorPal = null;
        boolean load;
        switch (programm)
        {
            case 0:
                int procs, cure;
                Animation.freeData(14);
                lmInit = load = false;
                Animation.freeData(3);
                procs = 30;
                // Integer share of 30 percent per pack, e.g. 4 packs give 7 each. pmNeedPacks must
                // not be empty, or this divides by zero.
                cure = procs / pmNeedPacks.length;
                if (gmNeedPacks != null)
                {
                    // Works on a copy because matched entries are overwritten with -1, and
                    // pmNeedPacks itself becomes gmNeedPacks below. Pack ids must therefore never
                    // be -1.
                    byte[] tPacks = new byte[pmNeedPacks.length];
                    System.arraycopy(pmNeedPacks, 0, tPacks, 0, tPacks.length);
                    // Already loaded packs that are still needed are kept and crossed out of the
                    // copy. Loaded packs that are no longer needed are freed. Only what is left in
                    // the copy is loaded.
                    for (int i = gmNeedPacks.length - 1; i >= 0; i--)
                    {
                        if (Animation.animationData[gmNeedPacks[i]] != null)
                        {
                            int j = tPacks.length - 1;
                            for (; j >= 0; j--)
                            {
                                if (gmNeedPacks[i] == tPacks[j])
                                {
                                    load = true;
                                    break;
                                }
                            }
                            if (load == false)
                            {
                                Animation.freeData(gmNeedPacks[i]);
                            }
                            else
                            {
                                tPacks[j] = -1;
                            }
                            // Reset for the next pack, since load is shared with the inner search.
                            load = false;
                        }
                    }
                    for (int i = tPacks.length - 1; i >= 0; i--)
                    {
                        if (tPacks[i] != -1)
                        {
                            Game.loadPercent = cure;
                            Animation.init("/anims", tPacks[i], null);
                            gc();
                        }
                    }
                    tPacks = null;
                }
                else
                {
                    for (int i = pmNeedPacks.length - 1; i >= 0; i--)
                    {
                        Game.loadPercent = cure;
                        Animation.init("/anims", pmNeedPacks[i], null);
                        gc();
                    }
                }

                // Remembered so the next call can keep packs that both levels share.
                gmNeedPacks = pmNeedPacks;
                // On a restart the physics engine, interface and positions from the previous start
                // are reused.
                if (lmRestartLevel == false)
                {
                    PhysicalEngine.startPEngine(0, 0, ScreenCanvas.width, ScreenCanvas.height, Animation.getHeight(gmGroundPackId, 0));
                    fmInit(gmMapObjectData);
                    loadInterface();

                    positing();

                    bbInit();
                }

                // pack 38 is reloaded only when its loaded palette differs from the wanted one
                int pm_interator = 0;
                // Starts true, so pack 38 is reloaded when it is not loaded, has no palette, or
                // has a shorter palette than pmColorPalette.
                boolean load_flag = true;

                int t_length;
                if (Animation.animationData[38] != null)
                {
                    if (Animation.colorPalette[38] != null)
                    {
                        t_length = Animation.colorPalette[38].length;
                        if (t_length >= pmColorPalette.length)
                        {
                            for (int i = pmColorPalette.length - 1; i >= 0; i--)
                            {
                                for (int j = t_length - 1; j >= 0; j--)
                                {
                                    if (pmColorPalette[i] == Animation.colorPalette[38][j])
                                    {
                                        pm_interator++;
                                        break;
                                    }
                                }
                            }
                            // Pack 38 keeps its current palette only if every wanted color is
                            // found and the loaded palette has at most one extra entry. With 3
                            // wanted colors all found, a loaded palette of 4 keeps the pack (4 - 3
                            // = 1), but one of 5 forces a reload.
                            if (t_length - pm_interator > 1 || pm_interator != pmColorPalette.length)
                            {
                                load_flag = true;
                            }
                            else
                            {
                                load_flag = false;
                            }
                        }
                        else
                        {
                            load_flag = true;
                        }
                    }
                }

                // Pack 2 is always dropped and comes back only when an ability palette is set.
                Animation.freeData(2);
                // Two-entry palette, 0 and C_ALPHA, shared by packs 24 and 32.
                colorPal = new byte[2];
                colorPal[1] = (byte) C_ALPHA;
                colorPal[0] = (byte) 0;

                if (load_flag == true)
                {
                    // Packs 29 and 24 are always reloaded together with 38.
                    Animation.freeData(29);
                    Animation.freeData(38);
                    Animation.freeData(24);
                    gc();
                    Game.loadPercent = 40;
                    Animation.init("/anims", 38, pmColorPalette);
                    gc();
                    Game.loadPercent = 10;
                    Animation.init("/anims", 29, tmTaskColor);
                    gc();
                    Game.loadPercent = 10;
                    Animation.init("/anims", 24, colorPal);
                }

                if (pmAbilityPalette != null)
                {
                    byte[] abilityEffectArr = new byte[pmAbilityPalette.length];
                    for (int iach = 0; iach < pmAbilityPalette.length; iach++)
                    {
                        // Each ability color index is shifted down by 6 for the effect pack; the
                        // byte cast wraps values below -128.
                        abilityEffectArr[iach] = (byte) (pmAbilityPalette[iach] - 6);
                    }
                    Animation.init("/anims", 2, abilityEffectArr);
                }

                load = false;

                // pack 32 gets the alpha palette when a ghost yumster is on the level
                for (int i = gmYumsterData.length - 1; i >= 0; i--)
                {
                    if (gmYumsterData[i].gData[0] == 35840)
                    {
                        load = true;
                        break;
                    }
                }

                if (load == true)
                {
                    // Freed first so an already loaded copy is rebuilt with the alpha palette.
                    Animation.freeData(32);
                    Game.loadPercent = 10;
                    Animation.init("/anims", 32, colorPal);
                }
                else
                {
                    if (Animation.animationData[32] == null)
                    {
                        Game.loadPercent = 10;
                        Animation.init("/anims", 32, null);
                    }
                }
                // -1 ends the loading display.
                Game.loadPercent = -1;
                Game.curePercent = 0;
                break;
            case 2:
                // The screen is redrawn at 0 percent before the blocking load starts.
                Game.loadPercent = 0;
                Game.redrawScreen();
                Animation.freeData(3);
                Animation.freeExtData();
                if (Animation.animationData[14] == null)
                {
                    Game.loadPercent = 100;
                    Animation.init("/anims", 14, null);
                }
                Game.loadPercent = -1;
                Game.curePercent = 0;
                break;
            case 3:
                Animation.freeData(14);
                lmInit = false;
                Animation.freeExtData();
                if (Animation.animationData[3] == null)
                {
                    Game.loadPercent = 100;
                    Animation.init("/anims", 3, null);
                }
                Game.loadPercent = -1;
                Game.curePercent = 0;
                break;
        }
    }

    public static Effect emEffect[];
    //Timer manager
    public static long gvLevelTime;
    public static void tmInit()
    {
        tmLastOffset = 0;
        tmAllAdd = false;
        tmCureCoinFrame = 0;
        tmCoinDelay = Animation.delays[1][9][0];
        tmCureCoinDelay = 0;
        tmOneTaskSize = 40;
        short[] box = getBBox(25, -1);
        tmOneTaskSize = box[2] - box[0];

        // box is reused from here on for the progress bar, so this call must stay after the
        // task-size measurement.
        box = getBBox(1, gmGroundPackId + 4);
        tmTaskDrawY = Animation.getHeight(gmGroundPackId + 2, 0) + box[1];

        tmTaskStartX = Animation.getWidth(gmGroundPackId + 7, 0);
        tmTaskWallX = ScreenCanvas.width - tmTaskStartX;
        // 10-bit fixed point, where a task span of 434 pixels gives 1024 (1.0). Screens narrower
        // than 360 always use 1.0.
        tmTaskSpeedCoeff = ((tmTaskWallX - tmTaskStartX) << 10) / 434;
        if (ScreenCanvas.width < 360)
        {
            tmTaskSpeedCoeff = 1024;
        }
        tmCoinAnimLen = Animation.getFrameCount(1033);
        tmTaskConv = new GObject[20];
        for (int tcIt = 19; tcIt >= 0; tcIt--)
        {
            tmTaskConv[tcIt] = new GObject(-1, 0, 0, tmOneTaskSize, 0, 0, 5);
            tmTaskConv[tcIt].init();
        }
        int allTaskSize = tmCalcTaskLength();

        tmProgressCureX = box[2] + Animation.getWidth(1102, 0);
        tmProgressCureY = box[3] + Animation.getHeight(gmGroundPackId + 2, 0);
        int w = ScreenCanvas.width - (box[2] << 1);
        tmProgressWidth = w - (Animation.getWidth(1102, 0) << 1);
        tmProgressBarHeight = Animation.getHeight(1103, 0);
        tmProgressBarWidth = Animation.getWidth(1103, 0);
        tmProgressBarLeftWidth = Animation.getWidth(1102, 0);
        // 10-bit fixed-point bar pixels per unit of task length. For 200 pixels and a length of
        // 100 it is 2048 (2.0). tmCalcTaskLength must not return 0.
        tmEatedCoeff = ((w - tmProgressBarLeftWidth) << 10) / allTaskSize;
        tmProgress = 0;
        tmProgressAdd = 0;
        tmTopHeight = Animation.getHeight(gmGroundPackId + 2, 0);
        // The task turn is filled before the start tasks are taken from it.
        tmFillTaskTurn();
        tmFillStartTask();
        tmAllAddEffect = new Effect();
        emSetEffect(tmAllAddEffect, 16, ScreenCanvas.width >> 1, tmTaskDrawY, 0);
    }

    public static void tmDraw(Graphics g)
    {
        tmTaskList.endSearch();
        tmAllAddEffect.drawEffect(g);
        GObject food;
        for (int tmIt = tmTaskList.size - 1; tmIt >= 0; tmIt--)
        {
            food = tmTaskList.getElementAt(tmIt, true);
            food.draw(g, -1);
        }
        // The overlay frame covers the left edge once the next task has moved left of the bar
        // start (gPosX is 10-bit fixed point). It is always drawn while bonus 3 is active.
        if (bmBonusActivate == null || bmBonusActivate[3] == false)
        {
            food = tmTaskList.getNextElement();
            if (food != null)
            {
                if ((food.gPosX >> 10) < tmProgressCureX)
                {
                    Animation.drawFrame(g, 0, tmTopHeight, gmGroundPackId + 7, 0, 0, Graphics.TOP, 4);
                }
            }
        }
        else
        {
            Animation.drawFrame(g, 0, tmTopHeight, gmGroundPackId + 7, 0, 0, Graphics.TOP, 4);
        }
        int progressCount;
        if (tmProgressAdd != 0)
        {
            Animation.drawFrame(g, tmProgressCureX - tmProgressBarLeftWidth, tmProgressCureY, 1102, 0, 0, Graphics.TOP, 4);
            int w = Animation.getWidth(1103, 0);
            // The bar is made of whole tiles plus one clipped partial tile. For 50 pixels and
            // 16-pixel tiles that is 3 tiles, an offset of 48 and a clip width of 2.
            progressCount = tmProgressAdd / w;
            int offset = progressCount * w;
            if (progressCount != 0)
            {
                for (int i = 0; i < progressCount; i++)
                {
                    Animation.drawFrame(g, tmProgressCureX + i * w, tmProgressCureY, 1103, 0, 0, Graphics.TOP, 4);
                }
            }
            g.setClip(tmProgressCureX + offset, tmProgressCureY, tmProgressAdd - offset, tmProgressBarHeight);
            Animation.drawFrame(g, tmProgressCureX + offset, tmProgressCureY, 1103, 0, 0, Graphics.TOP, 4);
            // Clip is reset to the full screen, so any clip set before this call is lost.
            g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);

            if (lmEndLevel == true)
            {
                // The end cap is drawn at the bar tip only when the level has ended.
                Animation.drawFrame(g, tmProgressCureX + tmProgressAdd, tmProgressCureY, 1104, 0, 0, Graphics.TOP, 4);
            }
        }
    }
}
