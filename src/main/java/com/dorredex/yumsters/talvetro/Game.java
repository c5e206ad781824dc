/*
 * Runs the application's startup and its main screen loop. init() shows provider logos and the
 * splash animation, reads settings, and loads the fonts, sounds and animations while advancing a
 * progress bar. It then enters the main menu. After that, draw() and process() each branch on the
 * shared static state. setState() preloads the splash assets that a state needs before switching
 * to it. paused() and resume() use two flags to move gameplay to a pause screen and back. Online
 * account actions pass through ycAction, ycResult and ycPostProcess, which keep their progress in
 * the static yca_ fields between dialog steps.
 */
package com.dorredex.yumsters.talvetro;

import com.talvetro.gamecenter.DGC;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.ScreenCanvas;
import javax.microedition.midlet.Application;

public class Game
implements Const {
    /**
     * Set from a property in initParams; when true, drawDebug paints an overlay on every frame.
     */
    public static boolean DEBUG_DEFENCE = false;
    /**
     * Shown in the debug overlay divided by 1000, so the overlay reads in whole seconds.
     */
    public static long l_DEBUG_DEFENCE_TimeToDefence = 9999999L;
    public static final boolean DEBUG_FPS = false;
    private static long DEBUG_FPS_time = System.currentTimeMillis();
    public static final boolean DEBUG_MEM = false;
    private static boolean DEBUG_MEM_gc = false;
    private static boolean DEBUG_MEM_pause = false;
    /**
     * The switch statements in draw, process and setState use these values as bare numbers, so
     * renumbering a constant means editing those cases too.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_MAIN_MENU = 1;
    public static final int STATE_GAME = 2;
    public static final int STATE_SHOW_SPLASH = 3;
    public static final int STATE_PAUSE = 4;
    public static final int STATE_LOADING = 5;
    public static final int STATE_GLOBAL_MAP = 6;
    public static final int STATE_STATISTIC = 7;
    public static final int STATE_LOSE_LEVEL = 8;
    public static final int STATE_SURVIVAL_MODE = 9;
    public static final int STATE_GAME_PAUSE = 10;
    public static final int STATE_PRE_GAME_HINT = 11;
    public static final int STATE_UCRAFT_REGISTRATION_111 = 12;
    public static final int STATE_UCRAFT_LOGIN_111 = 13;
    public static final int STATE_END_GAME = 14;
    public static final int STATE_STORY_LINE = 15;
    public static final int STATE_SOUND_MUSIC_VIBRA_Q = 16;
    public static final int STATE_ACH_ROOM = 17;
    public static final int STATE_SHOW_LOGO = 18;
    /**
     * Shared by draw and process. setState is the usual way to change it because it loads assets
     * first. drawLogos, paused and the pause case of process assign it directly and skip that
     * loading.
     */
    public static int state;
    /**
     * Saved by paused() only when leaving gameplay (state 2), and restored when the pause screen
     * is tapped.
     */
    public static int previousState;
    /**
     * Read from settings in initParams; when true, init does not load font slot 5.
     */
    public static boolean KEY_CONTROLL;
    /**
     * Interval between the starts of two consecutive draw calls; drawTime and pCoreTime hold the
     * durations of draw and process.
     */
    private static long fullTime;
    private static long drawTime;
    private static long pCoreTime;
    private static long prevTime;
    public static Animation aLogo;
    /**
     * In the global map, survival and achievement-room states, -1 means loading is finished and
     * the real screen is drawn instead of loadScreen.
     */
    public static int loadPercent;
    /**
     * Loading progress in percent; the splash case of draw clamps it to 100, and loadScreen maps
     * it to an animation frame.
     */
    public static int curePercent;
    public static int loadCoeff;
    public static String loadPath;
    /**
     * Last loading frame drawn; a different frame triggers the crunch sound in loadScreen.
     */
    public static int preLoadFrame;
    public static int cureLoad;
    public static int deleteProfile;
    public static Image imgSplash;
    public static Image imgSplashTitle;
    public static final int SOUND_INTRO = 0;
    public static boolean Chinese;
    /**
     * Sound id of the current background theme, -1 when none; process and the pause screen replay
     * it after a pause.
     */
    public static int lastMainThem;
    public static boolean lastMainThemPlay;
    /**
     * init sets this to true only when the screen height is exactly 480.
     */
    public static boolean BACK_BUFFER;
    private static boolean FONT_INIT;
    public static boolean bGlobalScores;
    /**
     * Three parallel rows filled by initLang: language codes, a second comma list from settings,
     * and a per-language font marker (MUL_DEF_FONT or MUL_NORMAL_FONT).
     */
    public static String[][] gameLanguages;
    private static final String MUL_PROP_FULL = "";
    private static String MUL_NORMAL_FONT;
    private static String MUL_DEF_FONT;
    private static final String MUL_PROP_SHORT = "";
    /**
     * True once a translation has been loaded; init picks its first dialog based on it.
     */
    public static boolean bLangInited;
    public static boolean bLangCurChinese;
    public static SoundManager soundManager;
    public static StringManager stringManager;
    public static boolean bSmsJava;
    public static boolean bWapJava;
    public static String strSMSC;
    public static String[] strSMSLifeParams;
    public static String strWapUrl;
    /**
     * Replaced in init from a settings property, then again in initConnectionParams by the WAP or
     * settings-file URL.
     */
    public String strDefenceWapUrl = null;
    /**
     * drawLogos sets it to a third of the screen width, or a third of a settings value when that
     * is positive. initLang passes it on, so drawLogos must run first.
     */
    public int iDefence_xorParam = 0;
    public static String strDiscussionUrl;
    public static String strVersion;
    public static String strVersionPROVID;
    /**
     * Set by paused(); the next process() call clears it and runs the resume steps.
     */
    public static boolean bJustToPause;
    /**
     * True from paused() until resume(); while it is set, process() blocks in a sleep loop.
     */
    public static boolean bNowPause;
    private static String STRMAN_JADPRP;
    private static byte[] SMSC;
    /**
     * Holds one of the YCA_ action codes and picks the branch in ycAction and ycPostProcess.
     */
    public static int yca_action;
    public static boolean yca_auth;
    public static boolean yca_repeat;
    /**
     * -1 before any attempt and 0 on success; any other value is the error passed to the check
     * dialog, and a cancelled registration form sets 12.
     */
    public static int yca_result;
    /**
     * Result of sending a record: four elements on success, otherwise the first element is the
     * error code.
     */
    private static int[] records_res;
    /**
     * For YCA_GET_RECORDS, an Object[] of {positions, scores, names, player position and count},
     * in the order ycPostProcess unpacks it.
     */
    private static Object yca_data;
    public static boolean yca_ok_message;
    public static boolean yca_about_cancel;
    public static String yca_prev_login;
    public static String yca_prev_pass;
    public static final int YCA_LOGIN_ONLY = 0;
    public static final int YCA_SYNCH_ACH = 1;
    public static final int YCA_SEND_RECORSD = 2;
    public static final int YCA_SEND_ACH = 3;
    public static final int YCA_GET_RECORDS = 4;
    public static final int YCA_CHECK_ABOUT = -200;
    public static final int YCA_CHECK_CANCEL = -100;
    private static final boolean SCR_SIZE_TEST = false;
    public int gameId;
    public int productId;
    public int portId;
    public int provID;
    public String langId;
    /**
     * Rectangle of frame 0 of animation 1, read on each splash draw: index 0 is the x offset from
     * the anchor and index 2 the width.
     */
    private int[] logoXYWH;
    /**
     * Non-null only while a provider logo is on screen; the logo case of draw draws nothing when
     * it is null.
     */
    private Image imgLogo = null;
    private int iLogoColor = 0;
    /**
     * Time the crunch sound last played; loadScreen compares it with MIN_CRUNCH_LOGO_TIME to space
     * the sounds out.
     */
    private long lLastCrunchLogoTime = System.currentTimeMillis();
    private boolean bSkipCrunchLogoSound = false;
    /**
     * Minimum gap in milliseconds between two crunch sounds during loading.
     */
    private static final long MIN_CRUNCH_LOGO_TIME = 180L;
    public boolean bDEFENCE111 = false;
    public String[] defenceSMSParams = null;
    public byte[] UMGD = new byte[0];
    public final byte[] defTypeHero = new byte[0];
    public String lOnlineDefenceTime;
    public int DEFENCE_PLUS_TIME;

    /**
     * Resets static fields as well as instance fields, so creating another Game also clears the
     * shared language state.
     */
    public Game() {
        this.lOnlineDefenceTime = "";
        state = 0;
        gameLanguages = null;
        this.DEFENCE_PLUS_TIME = 900000;
        Chinese = false;
        bLangInited = false;
    }

    /**
     * Blocking startup sequence that must run before draw and process are used. Loading progress
     * is shown through curePercent and the splash state.
     */
    public void init() throws IOException {
        Thread.yield();
        // Redraws every 15 ms until the library canvas is the current displayable, so the canvas
        // sizes read below are real.
        do {
            Game.redrawScreen();
            Core.sleep(15L);
        } while (Display.getDisplay(Main.self).getCurrent() != Main.libCanvas);
        // A settings-only StringManager is created first because drawLogos, Profile and initLang
        // all read properties before a translation is chosen.
        stringManager = new StringManager("/translate", true, StringManager.SETTINGS_ONLY);
        ScreenCanvas.width = Main.libCanvas.getWidth();
        ScreenCanvas.height = Main.libCanvas.getHeight();
        this.drawLogos();
        // Profile has to be initialised before initLang, which reads Profile.curLanguage.
        Profile.init();
        this.initLang();
        this.initParams();
        this.initConnectionParams();
        this.initVersion();
        Core.gc();
        if (bLangInited) {
            uCraft.initLoaclization();
        }
        if (stringManager.getProperty("COMMAND_LISTENER", false)) {
            Main.libCanvas.ActivateCommandListener();
        }
        // Each step adds 5 and redraws. On the splash screen the bar width is
        // logoXYWH[2]*curePercent/100; for example, width 200 at 20 percent reveals 40 pixels.
        curePercent = 5;
        Game.redrawScreen();
        // The empty strings hold their slots, so later entries keep their positions in this array.
        String[] sndNames = new String[]{"/sound/menu", "/sound/map", "", "", "", "", "", "", "", "/sound/bonus_conveyer_stop", "/sound/bonus_x2", "/sound/bonus_defrost", "/sound/bonus_fulleat", "/sound/bonus_spray", "/sound/bonus_turnover", "/sound/bonus_recolor", "/sound/bonus_eat_all", "/sound/bonus_usual", "/sound/collect_coins", "/sound/bug_click", "/sound/fruit_frost", "/sound/push_menu_button", "/sound/select_menu_button", "/sound/select_level", "/sound/crunch_logo", "/sound/pickup_yum", "/sound/yum_starts_eat", "/sound/yum_finish_eat", "/sound/yum_change_holes", "/sound/yum_wrong", "/sound/yum_super_ready", "/sound/yum_blows_fruit", "/sound/yum_destroy_fruit", "/sound/level_complete", "/sound/ability_bendy", "/sound/ability_commander", "/sound/ability_flash", "/sound/ability_ghost", "/sound/ability_miner", "/sound/ability_sapper", "/sound/ability_super", "/sound/ice_break", "/sound/level_unblocked", "/sound/yum_super_ready"};
        int testTypeSND = stringManager.getProperty("SMTYPE", 0);
        soundManager = new SoundManager(Main.self, null, sndNames, testTypeSND, false);
        soundManager.setPriority(stringManager.getProperty("SMPRIOR"));
        // Prepares six font slots; indices 0 to 5 are filled below.
        PackFont.preInit(6);
        loadCoeff = 0;
        PackFont.initFont(2, "font_main_sand", FONT_ALPHA);
        // Filled only once, the first time init runs; drawDebug iterates these ids.
        if (Point.strDefenceParamID == null) {
            Point.strDefenceParamID = new String[]{new String(PopupText.str_b1Vendor), new String(PopupText.str_b4Platform), new String(PopupText.str_b7JarSize), new String(PopupText.str_b8JarURL), new String(PopupText.activateURLRes)};
        }
        this.strDefenceWapUrl = stringManager.getProperty(new String(Main.currentGame.UMGD));
        curePercent += 5;
        Game.redrawScreen();
        PackFont.initFont(3, "font_game", null);
        PackFont.initFont(0, "font_main_white", null);
        curePercent += 5;
        Game.redrawScreen();
        PackFont.initFont(1, "font_main_yellow", null);
        curePercent += 5;
        Game.redrawScreen();
        PackFont.initFont(4, "font_papirus_2", null);
        if (!KEY_CONTROLL) {
            PackFont.initFont(5, "font_food_count", null);
        }
        Chinese = true;
        bLangCurChinese = true;
        if (Chinese) {
            // Colour arguments are 0xRRGGBB values for slots 2, 0, 1, 4 and 3.
            PackFont.initDefaultFont(2, 0xC7B857, 0, 1, 0);
            PackFont.initDefaultFont(0, 0xFFFFFF, 0, 1, 0);
            PackFont.initDefaultFont(1, 0xFCE865, 0, 1, 0);
            PackFont.initDefaultFont(4, 0xFEF6B2, 32, 1, 0);
            PackFont.initDefaultFont(3, 0xF92882, 0, 1, 16);
        }
        if (bLangInited && !bLangCurChinese) {
            PackFont.setDefFont(false, 5);
        }
        Core.gc();
        loadPercent = 80;
        Animation.init("/anims", 1, null);
        loadPercent = 35;
        byte[] animIds = new byte[]{7, 8, 9, 10, 11, 12};
        Animation.init("/anims", 10, animIds);
        Core.init();
        // -1 marks loading as finished. The splash image is dropped here, and setState(1) reloads
        // it because imgSplash is now null.
        loadPercent = -1;
        Game.imgSplash = null;
        Animation.freeData(0);
        Game.setState(1);
        // With a language chosen, either dialog 34 or the sound question (dialog type 9) appears;
        // without one, dialog 33 is shown.
        if (bLangInited) {
            GameDialog.dType = 9;
            if (Animation.jNeedActivation(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM)) {
                GameDialog.initDialog(34);
            } else {
                StringManager.iDefenceParam[4] = Animation.lActivateURL(StringManager.items, new String(CRC32.DEFENCE_SERVER[0]), CRC32.DEFENCE_SMS_XOR_PARAM);
                GameDialog.initQuestionDialog(stringManager.getProperty("SOUND_Q"), 9);
            }
        } else {
            GameDialog.initDialog(33);
        }
        // Resets the progress counters so later loading screens start from zero.
        curePercent = 0;
        loadCoeff = 0;
        loadPercent = 0;
        cureLoad = 0;
        Core.gc();
        FONT_INIT = true;
        if (ScreenCanvas.height == 480) {
            BACK_BUFFER = true;
        } else {
            BACK_BUFFER = false;
        }
        StringManager.iDefenceParam[3] = Kbd.qVerifyURL();
        Core.amReadAchCount();
    }

    /**
     * Releases the sound manager before the profile and animation data; both managers are nulled,
     * so init must run again before any further use.
     */
    public void deinit() {
        soundManager.destroy();
        soundManager = null;
        stringManager = null;
        Profile.deinit();
        Animation.freeExtData();
        Core.lmClean(true);
    }

    /**
     * When the language-list property is absent, the plain translation is loaded and bLangInited
     * is set. Otherwise the language table is built, and a translation is loaded only if the
     * profile already holds a choice.
     */
    private final void initLang() {
        String sTMP = stringManager.getProperty("");
        if (sTMP == null) {
            stringManager = new StringManager("/translate", true, null);
            Chinese = bLangCurChinese = stringManager.getProperty("DEFFNT", false);
            bLangInited = true;
        } else {
            gameLanguages = new String[3][];
            gameLanguages[0] = StringManager.SplitValue(sTMP, ',');
            sTMP = stringManager.getProperty("");
            gameLanguages[1] = StringManager.SplitValue(sTMP, ',');
            gameLanguages[2] = new String[gameLanguages[0].length];
            int i = 0;
            while (i < gameLanguages[0].length) {
                // Matching entries get the default-font marker and set Chinese; all others get the
                // normal marker.
                if ("".equals(gameLanguages[0][i]) || "".equals(gameLanguages[0][i]) || "".equals(gameLanguages[0][i])) {
                    gameLanguages[2][i] = MUL_DEF_FONT;
                    Chinese = true;
                } else {
                    gameLanguages[2][i] = MUL_NORMAL_FONT;
                }
                ++i;
            }
            // A negative curLanguage means no stored choice. stringManager then stays
            // settings-only and bLangInited stays false, which makes init show dialog 33.
            if (Profile.curLanguage > -1) {
                stringManager = new StringManager("/translate", true, gameLanguages[0][Profile.curLanguage]);
                bLangInited = true;
                // Comparing with == works here because gameLanguages[2] holds the MUL_DEF_FONT
                // object itself, not a copy.
                bLangCurChinese = gameLanguages[2][Profile.curLanguage] == MUL_DEF_FONT;
            }
        }
        StringManager.iDefenceParam[0] = PopupText.eVerifyVendor(Main.self, StringManager.items, new String(StringManager.Vendor_DEFENCE_PARAM), this.iDefence_xorParam);
    }

    /**
     * Reads input and identity settings. Integer.parseInt throws NumberFormatException on a
     * missing or non-numeric id, which aborts init.
     */
    private final void initParams() {
        // Wider screens get a larger touch tolerance; for example, width 360 gives 5 + 10 = 15.
        ScreenCanvas.CORRECT_PT_PRESSED_ADD = ScreenCanvas.width > 320 ? 5 : 0;
        ScreenCanvas.CORRECT_PT_PRESSED = ScreenCanvas.CORRECT_PT_PRESSED_ADD + 10;
        Kbd.KEY_LEFTSOFT = stringManager.getProperty("", -6);
        Kbd.KEY_LEFTSOFT2 = stringManager.getProperty("", 0);
        Kbd.KEY_RIGHTSOFT = stringManager.getProperty("", -7);
        Kbd.KEY_RIGHTSOFT2 = stringManager.getProperty("", 0);
        Kbd.KEY_MIDDLESOFT = stringManager.getProperty("", 0);
        Main.bHTCInputStream = stringManager.getProperty("HTCIS", false);
        DEBUG_DEFENCE = stringManager.getProperty("", false);
        KEY_CONTROLL = stringManager.getProperty("KEY_CONTROLL", false);
        this.productId = Integer.parseInt(stringManager.getProperty("PROD_ID"));
        this.portId = Integer.parseInt(stringManager.getProperty("PORT_ID"));
        this.gameId = Integer.parseInt(stringManager.getProperty("GAME_ID"));
        this.provID = Integer.parseInt(stringManager.getProperty("PROV_ID"));
        this.langId = stringManager.getProperty("LANG_ID");
    }

    /**
     * Blocks while each available provider logo shows for 2 seconds on its own background colour.
     * It then shows the splash, a 300 ms black screen, and the logo animation played once.
     */
    private void drawLogos() {
        this.iDefence_xorParam = ScreenCanvas.width / 3;
        String ww3 = new String(new byte[0]);
        if (stringManager.getProperty(ww3, 0) > 0) {
            this.iDefence_xorParam = stringManager.getProperty(ww3, 0) / 3;
        }
        String[] STR_LOGOS = new String[]{"/prov.png", "/prov2.png"};
        int[] I_LOGOS_BG = new int[]{stringManager.getProperty("ProvColor", 0xFFFFFF), stringManager.getProperty("ProvColor2", 0xFFFFFF)};
        // Assigned directly rather than through setState, which would start loading splash assets.
        Game.state = 18;
        int i = 0;
        while (i < STR_LOGOS.length) {
            try {
                // A missing logo image throws IOException and is skipped, so either logo file can
                // be left out.
                this.imgLogo = Image.createImage(STR_LOGOS[i]);
            }
            catch (IOException e) {
                this.imgLogo = null;
            }
            if (this.imgLogo != null) {
                this.iLogoColor = I_LOGOS_BG[i];
                Game.redrawScreen();
                Core.sleep(2000L);
                this.imgLogo = null;
                Core.gc();
            }
            ++i;
        }
        Animation.init("/anims", 0, null);
        Game.state = 3;
        Game.redrawScreen();
        Core.sleep(2000L);
        Game.state = 0;
        Game.redrawScreen();
        Core.sleep(300L);
        Game.state = 3;
        aLogo = new Animation(0);
        aLogo.playOnce = true;
        Game.redrawScreen();
        Core.sleep(200L);
        long time = System.currentTimeMillis();
        // Caps the animation at about 20 frames per second. A frame that took 20 ms is followed by
        // a 30 ms sleep, and a frame over 50 ms gets no sleep.
        while (aLogo.play) {
            Game.redrawScreen();
            time = System.currentTimeMillis() - time;
            if (time < 50L) {
                Core.sleep(50L - time);
            }
            time = System.currentTimeMillis();
        }
    }

    /**
     * Draws one frame for the current state, then the debug overlay on top, recording frame timing
     * in the static fields.
     */
    public void draw(Graphics g) {
        long time = System.currentTimeMillis();
        fullTime = Math.abs(time - prevTime);
        prevTime = time;
        switch (state) {
            case 0: {
                // Uses the canvas's own size rather than the cached ScreenCanvas size; any
                // exception only skips the clear.
                try {
                    int w = Main.libCanvas.getWidth();
                    int h = Main.libCanvas.getHeight();
                    g.setClip(0, 0, w, h);
                    g.setColor(0x000000);
                    g.fillRect(0, 0, w, h);
                }
                catch (Exception e) {
                    break;
                }
                break;
            }
            case 3: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                // The bar reveals animation 1 from the left. The clip ends at the screen centre
                // plus the frame's x offset plus cureW.
                this.logoXYWH = Animation.getRect(1, 0, 0);
                if (curePercent > 100) {
                    curePercent = 100;
                }
                int cureW = this.logoXYWH[2] * curePercent / 100;
                // Before aLogo exists, a frame of animation 2 is drawn instead of the progress
                // bar.
                if (aLogo == null) {
                    Animation.drawFrame(g, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 2, 0, 0, 1, 2);
                    break;
                }
                g.setClip(0, 0, (ScreenCanvas.width >> 1) + this.logoXYWH[0] + cureW, ScreenCanvas.height);
                Animation.drawFrame(g, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 1, 0, 0, 4, 16);
                g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                aLogo.draw(g, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1);
                break;
            }
            case 4: {
                int offset;
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                Game.drawSplash(g, false);
                // Places the prompt one and a half font heights above the centre; for example,
                // height 16 gives an offset of 24, so y is height/2 - 24.
                offset = PackFont.getHeight(0);
                PackFont.drawTextInRect(g, 0, stringManager.getProperty("PRESS_ON_SCREEN_TO_CONTINUE"), (ScreenCanvas.height >> 1) - (offset += offset >> 1), 0, 0, ScreenCanvas.width, ScreenCanvas.height, 1);
                break;
            }
            case 5: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                if (Core.gmLevelLoadComplite) {
                    Game.drawSplash(g, true);
                } else {
                    this.loadScreen(g);
                }
                GameDialog.draw(g);
                break;
            }
            case 1: {
                Game.drawSplash(g, false);
                if (Application.imgLeDou_01 == null) {
                    Application.imgLeDou_01 = Game.loadImage("/icons/button_gcenter1");
                }
                g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                // Anchor 20 is Graphics.TOP|Graphics.LEFT. The button sits 115 pixels from the
                // right edge and 186 from the bottom, matching the hit test in process.
                g.drawImage(Application.imgLeDou_01, ScreenCanvas.width - 115, ScreenCanvas.height - 186, 20);
                GameDialog.draw(g);
                break;
            }
            case 6: {
                if (loadPercent == -1) {
                    Core.lmDrawGlobalMap(g);
                    if (GameDialog.dInit) {
                        GameDialog.draw(g);
                    }
                } else {
                    this.loadScreen(g);
                }
                break;
            }
            case 17: {
                if (loadPercent == -1) {
                    Core.amRoomDraw(g);
                    if (GameDialog.dInit) {
                        GameDialog.draw(g);
                    }
                } else {
                    this.loadScreen(g);
                }
                break;
            }
            case 16: {
                Game.drawSplash(g, false);
                GameDialog.draw(g);
                break;
            }
            case 7: 
            case 8: 
            case 10: {
                Core.gameLayerDrawWithBuffer(g);
                GameDialog.draw(g);
                break;
            }
            case 9: {
                if (loadPercent == -1) {
                    Core.lmDrawGlobalMap(g);
                    if (GameDialog.dInit) {
                        GameDialog.draw(g);
                    }
                } else {
                    this.loadScreen(g);
                }
                break;
            }
            case 11: {
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                Game.drawSplash(g, true);
                GameDialog.draw(g);
                break;
            }
            case 14: {
                Core.lmEndGameDraw(g);
                GameDialog.draw(g);
                break;
            }
            case 2: {
                Core.gameLayerDrawWithBuffer(g);
                break;
            }
            // Anchor 3 used below is HCENTER|VCENTER, so the logo is centred on the chosen
            // background colour.
            case 18: {
                if (this.imgLogo == null) break;
                g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                g.setColor(this.iLogoColor);
                g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
                g.drawImage(this.imgLogo, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 3);
            }
        }
        Game.drawDebug(g);
        drawTime = Math.abs(System.currentTimeMillis() - time);
    }

    /**
     * Only when DEBUG_DEFENCE is on: builds one digit per defence parameter id (1 when its
     * property is positive) plus the remaining time in seconds, and draws it in a black box at
     * (5,5).
     */
    private static final void drawDebug(Graphics g) {
        int w;
        int y;
        if (DEBUG_DEFENCE && Point.strDefenceParamID != null && stringManager != null) {
            String strDEFENCE = "";
            int i = 0;
            while (i < Point.strDefenceParamID.length) {
                strDEFENCE = String.valueOf(strDEFENCE) + (Game.stringManager.getProperty(Point.strDefenceParamID[i], 1) > 0 ? 1 : 0);
                ++i;
            }
            strDEFENCE = String.valueOf(strDEFENCE) + " / " + l_DEBUG_DEFENCE_TimeToDefence / 1000L;
            int font_h = Font.getDefaultFont().getHeight();
            w = Font.getDefaultFont().stringWidth(strDEFENCE) + 4;
            y = 5;
            g.setClip(0, 0, ScreenCanvas.width, ScreenCanvas.height);
            g.setColor(0);
            g.fillRect(5, y, w, font_h);
            g.setColor(0xFFFFFF);
            g.drawString(strDEFENCE, 7, y + 2, 20);
            return;
        }
    }

    /**
     * Runs one logic tick for the current state. When a pause has just happened, it first waits
     * out the pause and restores music.
     */
    public void process() {
        if (bJustToPause) {
            bJustToPause = false;
            // Polls every 70 ms until resume() clears bNowPause, then redraws and waits 500 ms
            // before continuing.
            while (bNowPause) {
                Core.sleep(70L);
            }
            Game.redrawScreen();
            Core.sleep(500L);
            // The theme is restarted only outside gameplay and the pause screen, and only if one
            // was playing when the pause began.
            if (!(Game.state == 2 || Game.state == 4 || lastMainThem == -1 || !lastMainThemPlay)) {
                Core.playSound(lastMainThem, -1);
            }
            Kbd.releaseKeys();
        }
        long time = System.currentTimeMillis();
        ScreenCanvas.getPointerParam();
        switch (state) {
            case 5: {
                // Nothing happens until both a continent and a zoomed level are selected.
                if (Core.lmGlobalSelected == -1 || Core.lmZoomedSelected == -1) break;
                GameDialog.process();
                try {
                    // The level loads on restart, or when no level data exists yet and no dialog
                    // is active; load errors are printed and the state still advances.
                    if (Core.lmRestartLevel || Core.gmYumsterData == null && GameDialog.dState == 0) {
                        Game.redrawScreen();
                        Core.lmLoad(loadPath, Core.lmGlobalSelected, Core.lmZoomedSelected + 1);
                    }
                }
                catch (Throwable e) {
                    e.printStackTrace();
                }
                // Stays in loading while a dialog is open, unless this is a restart. Otherwise it
                // plays the continent theme and enters gameplay.
                if (GameDialog.dInit && !Core.lmRestartLevel) break;
                Core.playSound(Const.LM_CONTINENT_SOUND[Core.lmGlobalSelected], -1);
                Game.setState(2);
                break;
            }
            case 6: {
                if (!GameDialog.dInit || GameDialog.dType != 2) {
                    Core.lmProcessGlobalMap();
                }
                GameDialog.process();
                break;
            }
            case 7: {
                GameDialog.process();
                if (Core.gmMapObjectData != null) {
                    // Walks the map objects from last to first and updates only those whose gType
                    // is 3.
                    int i = Core.gmMapObjectData.length - 1;
                    while (i >= 0) {
                        if (Core.gmMapObjectData[i].gType == 3) {
                            Core.gmMapObjectData[i].process();
                        }
                        --i;
                    }
                }
                Core.textUpdate(160);
                if (!Core.gmSurvivalMode && Core.tmAllAddEffect != null) {
                    Core.tmAllAddEffect.updateEffect();
                }
                break;
            }
            case 8: {
                GameDialog.process();
                break;
            }
            case 9: {
                Core.lmProcessGlobalMap();
                GameDialog.process();
                break;
            }
            case 1: {
                if (Application.imgLeDou_01 != null) {
                    int width = Application.imgLeDou_01.getWidth();
                    int height = Application.imgLeDou_01.getHeight();
                    // Same rectangle as the button drawn in the menu case of draw; a tap inside it
                    // opens the dashboard and skips dialog processing for this tick.
                    if (Kbd.stilPressed && Kbd.stilPos.x >= ScreenCanvas.width - 115 && Kbd.stilPos.x <= ScreenCanvas.width - 115 + width && Kbd.stilPos.y >= ScreenCanvas.height - 186 && Kbd.stilPos.y <= ScreenCanvas.height - 186 + height) {
                        DGC.showDashboard();
                        break;
                    }
                }
                GameDialog.process();
                break;
            }
            case 14: {
                Core.lmEndGameProcess();
                GameDialog.process();
                break;
            }
            case 10: 
            case 11: {
                GameDialog.process();
                break;
            }
            case 2: {
                try {
                    Core.gameProcess();
                }
                catch (Throwable t) {
                    t.printStackTrace();
                }
                break;
            }
            case 17: {
                if (GameDialog.dType == 32) {
                    Core.amRoomProcess();
                }
                GameDialog.process();
                break;
            }
            case 16: {
                GameDialog.process();
                break;
            }
            // Any tap or fire key returns to previousState directly, bypassing setState, so no
            // assets are reloaded and the touch tolerance is not reset.
            case 4: {
                if (!(Kbd.stilPressed || Kbd.fire)) break;
                Kbd.releaseKeys();
                Game.state = previousState;
                if (lastMainThem == -1 || !lastMainThemPlay) break;
                Core.playSound(lastMainThem, -1);
                break;
            }
        }
        // Keys are cleared after every tick, so each press is handled in only one tick.
        Kbd.releaseKeys();
        pCoreTime = Math.abs(System.currentTimeMillis() - time);
    }

    /**
     * Runs only on the first call until resume(). Inside gameplay it stops sound and switches to
     * the pause screen, loading the splash and animation 22 that the pause screen draws.
     */
    public void paused() {
        if (!bNowPause) {
            bNowPause = true;
            bJustToPause = true;
            if (Main.isActive) {
                Core.sleep(50L);
                // The flag is read before stopSound and written back after it, so the resume path
                // sees the value from before the stop.
                boolean play = lastMainThemPlay;
                Core.stopSound(true);
                lastMainThemPlay = play;
                // The test reduces to state == 2, so only gameplay moves to the pause screen.
                if (Game.state != 4 && Game.state == 2) {
                    previousState = Game.state;
                    Game.state = 4;
                    if (imgSplash == null) {
                        Game.imgSplash = Game.loadImage("/splash");
                    }
                    if (Animation.animationData[22] == null) {
                        Animation.init("/anims", 22, null);
                    }
                }
            }
        }
    }

    /**
     * Clearing this flag releases the wait loop at the top of process().
     */
    public void resume() {
        bNowPause = false;
    }

    /**
     * Tries fileName + ".png", then ".jpg", and returns null when neither loads, so callers must
     * cope with a null image.
     */
    public static Image loadImage(String fileName) {
        Image img = null;
        try {
            img = Image.createImage(String.valueOf(fileName) + ".png");
        }
        catch (Exception e) {
            try {
                img = Image.createImage(String.valueOf(fileName) + ".jpg");
            }
            catch (Exception exception) {}
        }
        return img;
    }

    /**
     * Loads what the target state draws, starts menu music for the menu, and sets the touch
     * tolerance. The state is assigned last, so the first draw of the new state finds its assets
     * in place.
     */
    public static void setState(int state) {
        switch (state) {
            case 1: 
            case 5: 
            case 6: 
            case 9: 
            case 11: 
            case 14: 
            case 16: {
                if (imgSplash == null) {
                    Game.imgSplash = Game.loadImage("/splash");
                }
                // This break only leaves the switch; the states listed above all need the splash
                // image and animation 22.
                if (Animation.animationData[22] != null) break;
                Animation.init("/anims", 22, null);
            }
        }
        switch (state) {
            case 1: {
                Core.stopSound(true);
                Core.playSound(SOUND_MENU, -1);
            }
        }
        switch (state) {
            case 17: {
                // The achievement room gets a wider touch tolerance; for example, at width 480 it
                // is 5 + 20 = 25, against 15 elsewhere.
                ScreenCanvas.CORRECT_PT_PRESSED = ScreenCanvas.CORRECT_PT_PRESSED_ADD + 20;
                break;
            }
            default: {
                ScreenCanvas.CORRECT_PT_PRESSED = ScreenCanvas.CORRECT_PT_PRESSED_ADD + 10;
            }
        }
        Game.state = state;
        Core.gc();
    }

    /**
     * Draws the centred splash. Before loading it adds the title image, fetched lazily, anchored
     * top-centre (17 is TOP|HCENTER). After loading it adds the last frame of animation 22529.
     */
    public static void drawSplash(Graphics g, boolean afterLoad) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, ScreenCanvas.width, ScreenCanvas.height);
        g.drawImage(imgSplash, ScreenCanvas.width >> 1, ScreenCanvas.height >> 1, 3);
        if (!afterLoad) {
            if (imgSplashTitle == null) {
                imgSplashTitle = Game.loadImage("/splash_title");
            }
            g.drawImage(imgSplashTitle, ScreenCanvas.width >> 1, 5, 17);
        } else {
            // Subtraction binds before the shift, so x is (width - frame width)/2; for example,
            // (240 - 200) >> 1 = 20.
            Animation.drawFrame(g, ScreenCanvas.width - Animation.getWidth(22529, 0) >> 1, 0, 22529, Animation.getFrameCount(22529) - 1, 0, 16, 4);
        }
    }

    /**
     * Picks the loading frame from curePercent. For example, 8 frames gives 100/8 = 12, so 50
     * percent shows frame 4, and 100 percent gives 8, which is clamped to 7.
     */
    public final void loadScreen(Graphics g) {
        g.drawImage(imgSplash, ScreenCanvas.width / 2, ScreenCanvas.height / 2, 3);
        int animFC = Animation.getFrameCount(22529);
        int cureFrame = curePercent / (100 / animFC);
        if (cureFrame == 0) {
            preLoadFrame = cureFrame;
        }
        if (cureFrame >= animFC) {
            cureFrame = animFC - 1;
        }
        if (cureFrame != preLoadFrame) {
            long last_crunch = Math.abs(System.currentTimeMillis() - this.lLastCrunchLogoTime);
            boolean skip_snd = false;
            // When frames change within 180 ms, every other change sleeps out the rest of the gap
            // and plays the sound, and the change between is silent. At 100 ms with the flag
            // false, it sleeps 80 ms, plays, and sets the flag.
            if (last_crunch < MIN_CRUNCH_LOGO_TIME) {
                skip_snd = this.bSkipCrunchLogoSound;
                if (!skip_snd) {
                    Core.sleep(MIN_CRUNCH_LOGO_TIME - last_crunch);
                }
                this.bSkipCrunchLogoSound = !this.bSkipCrunchLogoSound;
            } else {
                this.bSkipCrunchLogoSound = false;
            }
            if (!skip_snd) {
                Core.playSound(SOUND_CRUNCH_LOGO, 0);
                this.lLastCrunchLogoTime = System.currentTimeMillis();
            }
            preLoadFrame = cureFrame;
        }
        Animation.drawFrame(g, ScreenCanvas.width - Animation.getWidth(22529, 0) >> 1, 0, 22529, cureFrame, 0, 16, 4);
    }

    /**
     * True only when the online feature is enabled and the profile holds a non-empty login and a
     * non-empty password.
     */
    public static final boolean isReg(Profile prof) {
        boolean ret_val = false;
        if (uCraft.bYourCraftEnabled) {
            if (prof.ycLogin != null && prof.ycLogin.length() > 0 && prof.ycPassword != null && prof.ycPassword.length() > 0) {
                ret_val = true;
            }
        } else {
            ret_val = false;
        }
        return ret_val;
    }

    /**
     * Returns the MIDlet's platformRequest result, where true means the application must exit
     * before the request is served. On false it waits one second, and an exception counts as
     * false.
     */
    public static final boolean platformRequest(String url) {
        boolean exit = false;
        Core.gc();
        try {
            exit = Main.self.platformRequest(url);
            if (!exit) {
                Core.sleep(1000L);
            }
        }
        catch (Exception e) {
            exit = false;
        }
        return exit;
    }

    public static final void redrawScreen() {
        Main.libCanvas.redraw();
    }

    /**
     * Only the first URL passed is kept as the exit URL; every call clears Main.isActive.
     */
    public static final void close(String url) {
        if (Main.strExitURL == null) {
            Main.strExitURL = url;
        }
        Main.isActive = false;
    }

    /**
     * Uses the MIDlet-Version property when present, otherwise the default. A positive provider id
     * is appended, for example "1.2.0" with id 7 gives "1.2.0 (7)".
     */
    public final void initVersion() {
        String tmp_strVersion = Main.self.getAppProperty("MIDlet-Version");
        if (tmp_strVersion != null) {
            strVersion = tmp_strVersion;
        }
        Game.strVersionPROVID = strVersion;
        if (this.provID > 0) {
            String string = strVersionPROVID;
            strVersionPROVID = new StringBuilder(String.valueOf(string)).append(" (").append(this.provID).append(")").toString();
        }
    }

    /**
     * Reads the SMS, WAP, online-service and external settings into static fields. A bundled
     * settings file or application property can then replace or clear strWapUrl.
     */
    public void initConnectionParams() {
        boolean sms = SMSHandler.isSupported() && stringManager.getProperty(new String(new byte[0]), 0) > 0;
        bSmsJava = sms;
        if (bSmsJava) {
            strSMSC = Game.getSMSC();
            // The leading '+' is removed so the centre number can be compared by prefix with
            // region codes.
            if (strSMSC != null && strSMSC.startsWith("+")) {
                strSMSC = strSMSC.substring(1);
            }
            String UA_SRC = "[USER_AGENT]";
            String UA_PRP = "SMSUA";
            strSMSLifeParams = Game.parseSMSParams(stringManager.getProperty("SLIFE"), strSMSC);
            if (strSMSLifeParams != null) {
                // Index 2 is the message prefix from parseSMSParams; its [USER_AGENT] placeholder
                // is replaced with the SMSUA property.
                strSMSLifeParams[2] = Game.stringReplace(strSMSLifeParams[2], UA_SRC, stringManager.getProperty(UA_PRP));
            }
        }
        bWapJava = stringManager.getProperty(new String(new byte[0]), false);
        if (bWapJava) {
            String umg = "";
            Game.strWapUrl = stringManager.getProperty(umg);
            // A URL that does not start with the http prefix is stored back with the STRMAN_JADPRP
            // prefix and read again through stringManager.
            if (Game.strWapUrl != null && !Game.strWapUrl.startsWith(new String(PopupText.str_httpSlash))) {
                stringManager.setProperty(umg, String.valueOf(STRMAN_JADPRP) + Game.strWapUrl);
                Game.strWapUrl = stringManager.getProperty(umg);
            }
            this.strDefenceWapUrl = Game.strWapUrl;
            Game.strDiscussionUrl = stringManager.getProperty("UFRM");
            if (Game.strDiscussionUrl != null && !Game.strDiscussionUrl.startsWith(new String(PopupText.str_httpSlash))) {
                Game.strDiscussionUrl = null;
            }
            uCraft.bYourCraftEnabled = stringManager.getProperty("HCOC", false);
            uCraft.bYourCraftHiddenMode = stringManager.getProperty("HCOCL", false);
            // Hidden mode is forced off whenever the online feature is disabled.
            if (!uCraft.bYourCraftEnabled) {
                uCraft.bYourCraftHiddenMode = false;
            }
            bGlobalScores = stringManager.getProperty("GSCE", false);
            bGlobalScores = false;
        }
        String s;
        // Each service URL is replaced only when its property exists; otherwise uCraft keeps its
        // own value.
        if ((s = stringManager.getProperty(STR_URL_UCRAFT_API)) != null) uCraft.STR_URL_UCRAFT_API = s;
        if ((s = stringManager.getProperty(STR_URL_UCRAFT_REGISTRATION)) != null) uCraft.STR_URL_UCRAFT_REGISTRATION = s;
        if ((s = stringManager.getProperty(STR_URL_UCRAFT_SCORES)) != null) uCraft.STR_URL_UCRAFT_SCORES = s;
        if ((s = stringManager.getProperty(STR_URL_UCRAFT_GET_SESSION)) != null) uCraft.STR_URL_UCRAFT_GET_SESSION = s;
        if ((s = stringManager.getProperty(STR_URL_UCRAFT_GET_SCORE_NOT_AUTH)) != null) uCraft.STR_URL_UCRAFT_GET_SCORE_NOT_AUTH = s;
        if (stringManager.getProperty("gmgPlayerX", 0) == 1) {
            boolean GMG_Mode = false;
            String GMG_URL = "";
            try {
                // settings file holds "key: value" lines
                DataInputStream settings = new DataInputStream(Main.getResourceAsStream("/GMG/GMG_settings.txt"));
                String midletProperty = null;
                if (settings != null) {
                    try {
                        midletProperty = StringManager.readLine(settings, false);
                        while (midletProperty != null) {
                            int i = midletProperty.indexOf(':');
                            if (i > -1) {
                                String key = midletProperty.substring(0, i);
                                if (key.equals("")) {
                                    // The value starts two characters after the colon, which skips
                                    // the ": " separator of a "key: value" line.
                                    String value = midletProperty.substring(i + 2, midletProperty.length());
                                    if (value.equals("Off")) {
                                        GMG_Mode = false;
                                    } else if (value.equals("")) {
                                        GMG_Mode = true;
                                    }
                                }
                                if (key.equals("")) {
                                    GMG_URL = midletProperty.substring(i + 2, midletProperty.length());
                                }
                            }
                            midletProperty = StringManager.readLine(settings, false);
                        }
                    }
                    catch (EOFException e) {
                    }
                    settings.close();
                }
            }
            catch (Exception e) {
            }
            // An application property, or failing that a system property, overrides the mode read
            // from the file; "Off" turns it off.
            String midletProperty = Main.self.getAppProperty("");
            if (midletProperty == null) {
                midletProperty = System.getProperty("");
            }
            if (midletProperty != null) {
                if (midletProperty.equals("Off")) {
                    GMG_Mode = false;
                } else if (midletProperty.equals("")) {
                    String midletProperty2 = Main.self.getAppProperty("");
                    if (midletProperty2 == null) {
                        midletProperty2 = System.getProperty("");
                    }
                    if (midletProperty2 != null) {
                        GMG_Mode = true;
                        GMG_URL = midletProperty2;
                    }
                }
            }
            // The URL is used only when the mode is on and the URL is non-empty; otherwise
            // strWapUrl is cleared.
            if (GMG_Mode && GMG_URL.length() > 0) {
                Game.strWapUrl = GMG_URL;
            } else {
                Game.strWapUrl = null;
            }
            this.strDefenceWapUrl = Game.strWapUrl;
        }
        try {
            // Any parsing error leaves defenceSMSParams as null.
            this.defenceSMSParams = Game.parseSmsParams(stringManager.getProperty(new String(new byte[0])));
        }
        catch (Exception exception) {
        }
    }

    /**
     * Reads the system property whose name is built from SMSC; null when it is missing or reading
     * it throws.
     */
    public static String getSMSC() {
        String ret_val = null;
        try {
            ret_val = System.getProperty(new String(SMSC));
        }
        catch (Throwable e) {
        }
        return ret_val;
    }

    /**
     * Expects four '%'-separated groups (regions, numbers, prefixes, prices), each split on '|'
     * into equal counts, and returns null otherwise. One region is used as is, with index 0 left
     * null. With several, the first region that prefixes smsC wins; for example, regions 7|38 with
     * "380..." pick index 1.
     */
    public static String[] parseSMSParams(String smsParams, String smsC) {
        String[] ret_val = null;
        if (smsParams != null) {
            String[] strAllParams = StringManager.SplitValue(smsParams, '%');
            if (strAllParams == null || strAllParams.length != 4) {
                return null;
            }
            String[] strRegions = StringManager.SplitValue(strAllParams[0], '|');
            String[] strNumbers = StringManager.SplitValue(strAllParams[1], '|');
            String[] strPrefixes = StringManager.SplitValue(strAllParams[2], '|');
            String[] strPrices = StringManager.SplitValue(strAllParams[3], '|');
            int arrlen = strRegions.length;
            if (strNumbers.length != arrlen || strPrefixes.length != arrlen || strPrices.length != arrlen) {
                return null;
            }
            if (strRegions.length == 1) {
                if (strNumbers[0].length() > 0 && strPrefixes[0].length() > 0 && strPrices[0].length() > 0) {
                    ret_val = new String[4];
                    ret_val[1] = strNumbers[0];
                    ret_val[2] = strPrefixes[0];
                    ret_val[3] = strPrices[0];
                }
            } else if (smsC != null && smsC.length() > 0) {
                int i = 0;
                while (i < strRegions.length) {
                    if (smsC.startsWith(strRegions[i])) {
                        if (strNumbers[i].length() > 0 && strPrefixes[i].length() > 0 && strPrices[i].length() > 0) {
                            ret_val = new String[]{strRegions[i], strNumbers[i], strPrefixes[i], strPrices[i]};
                        }
                        // Stops at the first matching region even when its fields are empty,
                        // leaving the result null.
                        break;
                    }
                    ++i;
                }
            }
            if (ret_val != null) {
                try {
                    String strHC_MP_suffix = Main.self.getAppProperty("HC-MP-suffix");
                    if (strHC_MP_suffix != null && strHC_MP_suffix.length() > 0) {
                        // An HC-MP-suffix application property is appended to the prefix after a
                        // space.
                        String s = ret_val[2];
                        ret_val[2] = new StringBuilder(String.valueOf(s)).append(" ").append(strHC_MP_suffix).toString();
                    }
                }
                catch (Throwable throwable) {
                }
            }
            return ret_val;
        }
        return null;
    }

    /**
     * Replaces every occurrence from the start of the string; for example, "a[X]b[X]" with "[X]"
     * to "1" gives "a1b1". A null find returns src unchanged, and a null replace deletes the
     * matches.
     */
    public static String stringReplace(String src, String find, String replace) {
        String retVal;
        boolean bThisIsIt = true;
        if (src == null) {
            retVal = null;
        } else {
            retVal = src;
            if (find == null) {
                bThisIsIt = false;
            }
            if (bThisIsIt) {
                if (replace == null) {
                    replace = "";
                }
                try {
                    while (true) {
                        int iPos;
                        if ((iPos = retVal.indexOf(find)) < 0) {
                            break;
                        }
                        retVal = String.valueOf(retVal.substring(0, iPos)) + replace + retVal.substring(find.length() + iPos);
                    }
                }
                catch (Exception e) {
                }
            }
        }
        return retVal;
    }

    /**
     * Shows the dialog that follows a finished online action. Fetched records open the shadow
     * record table on success, or dialog 21 on failure.
     */
    public static final void ycPostProcess() {
        switch (yca_action) {
            case 1: {
                GameDialog.initDialog(32);
                break;
            }
            case 2: {
                GameDialog.initOnlineRecordTable(records_res);
                break;
            }
            case 4: {
                if (yca_result == 0 && yca_data != null) {
                    Object[] data = (Object[])yca_data;
                    int[] pos = (int[])data[0];
                    int[] score = (int[])data[1];
                    String[] name = (String[])data[2];
                    int[] playerPosAndCount = (int[])data[3];
                    GameDialog.initShadowOnlineRecords(pos, name, score, playerPosAndCount[0], playerPosAndCount[1]);
                    break;
                }
                GameDialog.initDialog(21);
                break;
            }
            case 0: {
                GameDialog.initDialog(10);
            }
        }
    }

    /**
     * Goes straight to the follow-up dialog when no confirmation was asked for and the action
     * succeeded, or when a login-only action was cancelled. Otherwise it shows the check dialog
     * for the result code.
     */
    public static final void ycResult() {
        if (!yca_ok_message && yca_result == 0 || yca_action == 0 && yca_about_cancel) {
            Game.ycPostProcess();
        } else {
            GameDialog.initOnlineCheckDialog(yca_result, yca_action);
        }
    }

    /**
     * Clears every yca_ field from the previous action before starting, so stale results or data
     * cannot leak into the new one.
     */
    public static final void initYouCraftAction(int action, boolean show_ok) {
        yca_action = action;
        yca_auth = false;
        yca_repeat = false;
        yca_result = -1;
        yca_data = null;
        yca_ok_message = show_ok;
        Game.yca_about_cancel = false;
        Game.ycAction();
    }

    /**
     * Advances an online action by one step. Actions other than sending and fetching records need
     * an account. Network work runs only on a call made while dialog 37 is already current;
     * earlier calls open the login or registration dialog, or dialog 37, and return.
     */
    public static final void ycAction() {
        boolean authorized_only = false;
        if (yca_action != 2 && yca_action != 4) {
            authorized_only = true;
        }
        if (authorized_only && !uCraft.bYourCraftEnabled) {
            // On this path authorized_only is true, so the result is always 1.
            yca_result = authorized_only ? 1 : 0;
            Game.ycResult();
        } else {
            if (uCraft.bYourCraftEnabled && ((yca_action == 0 && GameDialog.dType != 37 || !Game.isReg(Profile.current)) && !yca_about_cancel)) {
                // An unregistered player who has not yet seen dialog 17 is sent there first, and
                // the action stops until it is called again.
                if (yca_repeat || GameDialog.dType == 17 || Game.isReg(Profile.current)) {
                    yca_prev_login = Profile.current.ycLogin;
                    yca_prev_pass = Profile.current.ycPassword;
                    uCraft yc = new uCraft();
                    // A rejected registration form marks the action as cancelled; for account-only
                    // actions this leads to result 12.
                    if (!yc.registrationForm()) {
                        yca_auth = false;
                        yca_about_cancel = true;
                    } else {
                        yca_auth = true;
                    }
                    Core.gc();
                } else {
                    yca_repeat = false;
                    GameDialog.initDialog(17);
                    return;
                }
            }
            if (authorized_only && yca_about_cancel) {
                Game.yca_result = 12;
                Game.ycResult();
            } else if (GameDialog.dType != 37) {
                GameDialog.initDialog(37);
            } else {
                Core.sleep(500L);
                if (uCraft.bYourCraftEnabled && yca_auth) {
                    if (uCraft.bChooseReg) {
                        yca_result = HighScores.registration(Profile.current.ycLogin, Profile.current.ycPassword);
                    } else {
                        yca_result = HighScores.auth(Profile.current.ycLogin, Profile.current.ycPassword);
                    }
                    // A failed registration or login restores the login and password from before
                    // the form, and the profile is saved either way.
                    if (yca_result != 0) {
                        Profile.current.ycLogin = yca_prev_login;
                        Profile.current.ycPassword = yca_prev_pass;
                    } else {
                        yca_auth = false;
                    }
                    Profile.save();
                    Core.sleep(200L);
                } else {
                    yca_result = 0;
                }
                if (yca_result == 0 || !uCraft.bYourCraftEnabled) {
                    switch (yca_action) {
                        case 1: {
                            yca_result = HighScores.synchAchievements();
                            // Unsent achievement flags are cleared and saved only after a
                            // successful sync.
                            if (yca_result != 0) break;
                            int i = 0;
                            while (i < Profile.current.newAchievements.length) {
                                Profile.current.newAchievements[i] = 0;
                                ++i;
                            }
                            Profile.save();
                            break;
                        }
                        case 2: {
                            // Survival mode picks its own table, record and registration id; the
                            // id returned in records_res[0] is stored for the next send.
                            records_res = HighScores.sendRecord(Core.gmSurvivalMode ? GameDialog.RECORDS_TBL_SURVIVAL : GameDialog.RECORDS_TBL, Core.gmSurvivalMode ? Profile.current.survivalRecords[1].get() : Profile.current.gameRecords[0].get(), Core.gmSurvivalMode ? Profile.current.ycRegIdSurvival : Profile.current.ycRegIdGame);
                            if (records_res == null) {
                                yca_result = 1;
                                break;
                            }
                            if (records_res.length != 4) {
                                yca_result = records_res[0];
                                break;
                            }
                            if (Core.gmSurvivalMode) {
                                Profile.current.ycRegIdSurvival = records_res[0];
                            } else {
                                Profile.current.ycRegIdGame = records_res[0];
                            }
                            Profile.save();
                            break;
                        }
                        default: {
                            break;
                        }
                        case 4: {
                            // Requests up to 10 rows into these arrays, using the authenticated
                            // call only when the profile is registered.
                            int[] pos = new int[10];
                            int[] score = new int[10];
                            String[] name = new String[10];
                            int[] playerPosAndCount = new int[2];
                            String tbl = GameDialog.dSurvivalChoose ? GameDialog.RECORDS_TBL_SURVIVAL : GameDialog.RECORDS_TBL;
                            int reg_id = GameDialog.dSurvivalChoose ? Profile.current.ycRegIdSurvival : Profile.current.ycRegIdGame;
                            if (Game.isReg(Profile.current)) {
                                yca_result = HighScores.getAuthScores(uCraft.STR_URL_UCRAFT_API, tbl, 3, reg_id, 3, 3, pos, name, score, playerPosAndCount);
                            } else {
                                yca_result = HighScores.getNotAuthScores(uCraft.STR_URL_UCRAFT_API, tbl, 3, reg_id, 3, 3, pos, name, score, playerPosAndCount);
                            }
                            if (yca_result != 0) break;
                            yca_data = new Object[]{pos, score, name, playerPosAndCount};
                        }
                    }
                }
                Core.gc();
                Core.sleep(100L);
                // Every network path ends by calling prepareMove on the dialog once the work is
                // done.
                GameDialog.prepareMove(0, false);
            }
        }
    }

    /**
     * Hex-decodes the string with the xor parameter, reads one UTF string, and splits it on '|'.
     * Fewer than 8 fields give null. Exactly 10 fields hold per-country lists: the first country
     * that prefixes the centre number supplies the number, message and price, and no number or no
     * match gives null.
     */
    static String[] parseSmsParams(String xoredString) {
        String[] params = null;
        byte[] byteBuf = Utils.hexToBytes(xoredString, CRC32.DEFENCE_SMS_XOR_PARAM, true);
        ByteArrayInputStream bais = new ByteArrayInputStream(byteBuf);
        DataInputStream dis = new DataInputStream(bais);
        String result = null;
        try {
            result = dis.readUTF();
        }
        catch (Exception e) {
            return null;
        }
        finally {
            try {
                dis.close();
                bais.close();
            }
            catch (Exception exception) {
            }
        }
        String[] temp = StringManager.SplitValue(result, '|');
        // With SMS support, slots 4 and 5 come from fields 5 and 6; without it, slot 4 comes from
        // field 7.
        if (temp.length > 7) {
            params = new String[6];
            params[0] = temp[0];
            params[1] = temp[1];
            if (bSmsJava) {
                params[4] = temp[5];
                params[5] = temp[6];
            } else {
                params[4] = temp[7];
            }
            if (temp.length == 10) {
                String smsCC = strSMSC;
                if (smsCC == null) {
                    return null;
                }
                if (smsCC.startsWith("+")) {
                    smsCC = smsCC.substring(1);
                }
                String[] numbers = StringManager.SplitValue(temp[3], ';');
                String[] sms = StringManager.SplitValue(temp[4], ';');
                String[] countries = StringManager.SplitValue(temp[8], ';');
                String[] prices = StringManager.SplitValue(temp[9], ';');
                int i = 0;
                while (i < countries.length) {
                    if (smsCC.startsWith(countries[i])) {
                        int idx = 1;
                        String prev = params[idx];
                        // Appends the matched number and its price in parentheses, followed by a
                        // full stop, to the text in slot 1.
                        params[idx] = new StringBuilder(String.valueOf(prev)).append(numbers[i]).append(" (").append(prices[i]).append(").").toString();
                        if (bSmsJava) {
                            String current = params[1];
                            params[1] = new StringBuilder(String.valueOf(current)).append(" ").append(temp[2]).toString();
                        }
                        params[2] = numbers[i];
                        params[3] = sms[i];
                        return params;
                    }
                    ++i;
                }
                return null;
            }
            // For any length other than 10 with SMS support, fields 3 and 4 are used directly as
            // the number and message.
            if (bSmsJava) {
                String s = params[1];
                params[1] = new StringBuilder(String.valueOf(s)).append(" ").append(temp[2]).toString();
                params[2] = temp[3];
                params[3] = temp[4];
            }
        }
        return params;
    }

    static {
        // Defaults for the shared static fields; init and the methods it calls overwrite many of
        // them.
        KEY_CONTROLL = false;
        Chinese = false;
        lastMainThem = -1;
        lastMainThemPlay = false;
        BACK_BUFFER = true;
        FONT_INIT = false;
        bGlobalScores = false;
        gameLanguages = null;
        MUL_NORMAL_FONT = "0";
        MUL_DEF_FONT = "1";
        bLangInited = false;
        bLangCurChinese = false;
        bSmsJava = false;
        bWapJava = false;
        strWapUrl = null;
        strDiscussionUrl = null;
        strSMSC = null;
        strSMSLifeParams = null;
        // Used as the version string whenever the MIDlet-Version property is absent.
        strVersion = "1.0.0";
        strVersionPROVID = strVersion;
        bJustToPause = false;
        bNowPause = false;
        STRMAN_JADPRP = "JADPRP-";
        SMSC = new byte[0];
        yca_action = 0;
        yca_auth = false;
        yca_repeat = false;
        yca_result = -1;
        records_res = null;
        yca_data = null;
        yca_ok_message = false;
        yca_about_cancel = false;
        yca_prev_login = null;
        yca_prev_pass = null;
    }
}
