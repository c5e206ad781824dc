/*
 * Renders text either with bitmap fonts built from packed resources or with the device's native
 * Font drawn with a black outline, and also measures, wraps and formats strings for both kinds.
 * All state is static and indexed by font number. preInit must size the per-font arrays first;
 * then each slot is filled by initFont (glyph images and metrics) or initDefaultFont (native font)
 * before any measuring or drawing. Glyph lookup goes through findCharIndex, a binary search over
 * each font's sorted character table, and the index it returns selects both the glyph's metrics
 * and its block of images. Wrapping happens at draw time in drawTextInRect, or ahead of time into
 * a Vector of lines via stringFragmentation.
 */
package com.dorredex.yumsters.talvetro;

import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

public final class PackFont {
    /**
     * Per font, true means the slot is drawn with the native Font in defFont instead of glyph
     * images; checked first by every measuring and drawing method.
     */
    public static boolean[] fDefaultFont;
    private static Font[] defFont;
    private static int[] defColor;
    private static int[] defFontHeight;
    private static int[] defFontSpace;
    private static int iFontsCount;
    private static String[] sFont;
    /**
     * Per font, the glyph characters sorted ascending by initFont; findCharIndex depends on this
     * order, and its result indexes baXYW and iaImages in step.
     */
    private static char[][] caFont;
    /**
     * Per font and glyph, three signed bytes read from the .dat file: x draw offset, y draw offset
     * and horizontal advance in pixels.
     */
    private static byte[][][] baXYW;
    /**
     * Per font, fAlpha[font] consecutive images for each glyph: the plain image first, then one
     * per requested alpha level, so glyph n variant a is at n * fAlpha + a.
     */
    public static Image[][] iaImages;
    /**
     * Images per glyph, equal to alpha levels + 1; for example two alpha values give 3, and glyph
     * 4's images sit at 12, 13 and 14.
     */
    private static int[] fAlpha;
    private static int[] iFontHeight;
    private static int[] iFontSpace;
    /**
     * When true, custom-font text is upper-cased before it is measured or drawn, so only
     * upper-case glyphs need to exist.
     */
    private static boolean NEED_UPPER_CASE;
    private static boolean bDefenceInited;
    private static boolean bDefenceInited2;
    /**
     * Marks a forced line break inside text passed to drawTextInRect, getTextHeight and the
     * two-argument stringFragmentation; endLine holds the same character as a String for indexOf.
     */
    private static char endLineChar;
    private static String endLine;

    static {
        PackFont.NEED_UPPER_CASE = false;
        PackFont.bDefenceInited = false;
        PackFont.bDefenceInited2 = false;
        PackFont.endLineChar = '^';
        PackFont.endLine = "" + PackFont.endLineChar;
    }

    /**
     * Must run before initFont or initDefaultFont. It allocates fresh arrays for every slot, so
     * calling it again discards all fonts already loaded. The platform check runs only on the
     * first call, and its result is stored in StringManager.iDefenceParam[1].
     */
    static void preInit(final int fontsCount) {
        if (!PackFont.bDefenceInited) {
            PackFont.bDefenceInited = true;
            StringManager.iDefenceParam[1] = hVerifyMEPlatform(Main.self, StringManager.items, new String(
                    StringManager.MEP_DEFENCE_PARAM), Main.currentGame.iDefence_xorParam);
        }
        PackFont.iFontsCount = fontsCount;
        PackFont.fDefaultFont = new boolean[PackFont.iFontsCount];
        PackFont.caFont = new char[PackFont.iFontsCount][];
        PackFont.baXYW = new byte[PackFont.iFontsCount][][];
        PackFont.iaImages = new Image[PackFont.iFontsCount][];
        PackFont.iFontHeight = new int[PackFont.iFontsCount];
        PackFont.iFontSpace = new int[PackFont.iFontsCount];
        PackFont.sFont = new String[PackFont.iFontsCount];
        PackFont.defFont = new Font[PackFont.iFontsCount];
        PackFont.defColor = new int[PackFont.iFontsCount];
        PackFont.defFontHeight = new int[PackFont.iFontsCount];
        PackFont.defFontSpace = new int[PackFont.iFontsCount];
        PackFont.fAlpha = new int[PackFont.iFontsCount];
    }

    /**
     * Loads font fontNum from numbered resource pairs fileNames + n + ".dat" / ".pak" with n = 0,
     * 1, 2 …, stopping at the first missing .dat. Each .dat holds an unsigned count byte, then per
     * entry a two-byte char and three metric bytes, then a height byte; the last part read sets
     * the height. Images come from the matching .pak, keyed by the entry's index as a decimal
     * string. alpha may be null; otherwise one extra image per value is stored after each plain
     * image.
     */
    static void initFont(final int fontNum, final String fileNames, byte[] alpha) {
        final Vector vImages = new Vector();
        final Vector vXYW = new Vector();
        // Used as an accumulator of the glyph characters in load order; it is converted to caFont
        // once all parts are read.
        PackFont.sFont[fontNum] = "";
        if (alpha != null) {
            PackFont.fAlpha[fontNum] = alpha.length + 1;
        }
        else {
            PackFont.fAlpha[fontNum] = 1;
        }
        int n = 0;
        boolean fExit = false;
        // The jar-size check runs once for the whole class, on the first initFont call only, and
        // stores its result in StringManager.iDefenceParam[2].
        if (!PackFont.bDefenceInited2) {
            PackFont.bDefenceInited2 = true;
            StringManager.iDefenceParam[2] = StringManager.mVerifyJarSize(StringManager.items, new String(
                    StringManager.JarSize_DEFENCE_PARAM), Main.currentGame.iDefence_xorParam);
        }
        // Font parts are numbered files: <name>0.dat/.pak, <name>1.dat/.pak, ...
        while (!fExit) {
            final InputStream is = Main.getResourceAsStream(String.valueOf(fileNames) + n + ".dat");
            if (is == null) {
                fExit = true;
            }
            else {
                final DataInputStream dis = new DataInputStream(is);
                if (dis == null) {
                    fExit = true;
                }
                else {
                    final int iDataCount;
                    char[] chLetter;
                    byte[][] baData;
                    try {
                        // Masked with 0xFF so a part can describe up to 255 entries instead of
                        // reading negative counts.
                        iDataCount = ((int)dis.readByte() & 0xFF);
                        chLetter = new char[iDataCount];
                        baData = new byte[iDataCount][3];
                        for (int i = 0; i < iDataCount; ++i) {
                            chLetter[i] = dis.readChar();
                            baData[i][0] = dis.readByte();
                            baData[i][1] = dis.readByte();
                            baData[i][2] = dis.readByte();
                        }
                        PackFont.iFontHeight[fontNum] = dis.readByte();
                        dis.close();
                    }
                    catch (Exception ex) {
                        ex.printStackTrace();
                        // A read error leaves this font's caFont, iaImages and baXYW unbuilt, as
                        // preInit left them, so any later lookup or draw with this font number
                        // cannot use it.
                        return;
                    }
                    final InputStream pakStream = Main.getResourceAsStream(String.valueOf(fileNames) + n + ".pak");
                    final ImagePack imgPack = new ImagePack(pakStream);
                    for (int i = 0; i < iDataCount; ++i) {
                        // The space entry is not stored as a glyph; only its advance byte is kept,
                        // as the width added for each ' ' when measuring and drawing.
                        if (chLetter[i] != ' ') {
                            final String[] sFont = PackFont.sFont;
                            sFont[fontNum] = String.valueOf(sFont[fontNum]) + chLetter[i];
                            // Metrics and images are appended in the same order as the characters
                            // in sFont, keeping index i of each in step for the sort below.
                            vXYW.addElement(baData[i]);
                            if (alpha == null) {
                                vImages.addElement(imgPack.getImage(new StringBuilder().append(i).toString()));
                            }
                            else {
                                vImages.addElement(imgPack.getImage(new StringBuilder().append(i).toString()));
                                for (int j = 0; j < alpha.length; ++j) {
                                    vImages.addElement(imgPack.getImageAlpha(new StringBuilder().append(i).toString(),
                                            alpha[j]));
                                }
                            }
                        }
                        else {
                            PackFont.iFontSpace[fontNum] = baData[i][2];
                        }
                    }
                    ++n;
                    try {
                        pakStream.close();
                    }
                    catch (Exception ex2) {}
                }
            }
        }
        // Example: parts holding "BA" and "C" give sFont "BAC", three metric rows and 3 * fAlpha
        // images, which the sort turns into "ABC" with rows and image blocks moved to match.
        final int fontSize = PackFont.sFont[fontNum].length();
        PackFont.caFont[fontNum] = new char[fontSize];
        PackFont.sFont[fontNum].getChars(0, fontSize, PackFont.caFont[fontNum], 0);
        PackFont.iaImages[fontNum] = new Image[vImages.size()];
        vImages.copyInto(PackFont.iaImages[fontNum]);
        PackFont.baXYW[fontNum] = new byte[vXYW.size()][];
        vXYW.copyInto(PackFont.baXYW[fontNum]);
        // Selection sort by character so findCharIndex can use binary search
        for (int i = 0; i < fontSize; ++i) {
            char minValue = PackFont.caFont[fontNum][i];
            int minIndex = i;
            for (int j = i + 1; j < fontSize; ++j) {
                if (minValue > PackFont.caFont[fontNum][j]) {
                    minIndex = j;
                    minValue = PackFont.caFont[fontNum][j];
                }
            }
            if (i != minIndex) {
                final char chTmp = PackFont.caFont[fontNum][i];
                final byte[] baTmp = PackFont.baXYW[fontNum][i];
                PackFont.caFont[fontNum][i] = PackFont.caFont[fontNum][minIndex];
                // Images move as whole blocks of fAlpha entries so each glyph keeps its plain and
                // alpha variants together.
                for (int j = 0; j < PackFont.fAlpha[fontNum]; ++j) {
                    final Image imgTmp = PackFont.iaImages[fontNum][PackFont.fAlpha[fontNum] * i + j];
                    PackFont.iaImages[fontNum][PackFont.fAlpha[fontNum] * i + j] = PackFont.iaImages[fontNum][PackFont.fAlpha[fontNum]
                            * minIndex + j];
                    PackFont.iaImages[fontNum][PackFont.fAlpha[fontNum] * minIndex + j] = imgTmp;
                }
                PackFont.baXYW[fontNum][i] = PackFont.baXYW[fontNum][minIndex];
                PackFont.caFont[fontNum][minIndex] = chTmp;
                PackFont.baXYW[fontNum][minIndex] = baTmp;
            }
        }
    }

    /**
     * Switches slot fontNum to a native Font with the given face, style and size, colour as
     * 0xRRGGBB. The stored height is two pixels taller than the font's own, matching the one-pixel
     * outline drawn above and below by drawString.
     */
    public static final void initDefaultFont(final int fontNum, final int color, final int face, final int style,
            final int size) {
        PackFont.fDefaultFont[fontNum] = true;
        PackFont.defFont[fontNum] = Font.getFont(face, style, size);
        PackFont.defColor[fontNum] = color;
        PackFont.defFontHeight[fontNum] = PackFont.defFont[fontNum].getHeight() + 2;
        PackFont.defFontSpace[fontNum] = PackFont.defFont[fontNum].charWidth(' ');
    }

    /**
     * Line height in pixels: the stored native height for native fonts, otherwise the height byte
     * from the font's .dat files.
     */
    public static final int getHeight(final int fontNum) {
        if (PackFont.fDefaultFont[fontNum]) {
            return PackFont.defFontHeight[fontNum];
        }
        return PackFont.iFontHeight[fontNum];
    }

    /**
     * Returns the glyph's position in the sorted table, or -1 when the character is absent or the
     * slot is a native font. The search keeps font[left] <= ch and narrows while right - left > 1,
     * and the last entry is checked first because the loop never examines right. Example with
     * "ABC": for 'B', middle 1 matches and returns 1; for 'A', middle 1 is greater, so right
     * becomes 1, the loop stops and font[0] matches.
     */
    public static final int findCharIndex(final char ch, final int fontNum) {
        if (!PackFont.fDefaultFont[fontNum]) {
            final char[] font = PackFont.caFont[fontNum];
            int left = 0;
            int right = font.length - 1;
            if (font[right] == ch) {
                left = right;
            }
            // Binary search over the sorted character table
            while (right - left > 1) {
                final int middle = right + left >> 1;
                final int curr = font[middle];
                if (curr > ch) {
                    right = middle;
                    continue;
                }
                if (curr < ch) {
                    left = middle;
                    continue;
                }
                right = middle;
                left = middle;
            }
            return (ch != font[left]) ? -1 : left;
        }
        return -1;
    }

    /**
     * For native fonts this delegates to Font.stringWidth on the text as given. For bitmap fonts
     * it sums each glyph's advance byte plus the space advance for each ' '; characters missing
     * from the font add nothing. Example: advances A=6, B=7, space=3 give "AB A" = 6+7+3+6 = 22.
     */
    static int stringWidth(final int fontNum, final String s) {
        if (!PackFont.fDefaultFont[fontNum]) {
            int width = 0;
            final byte[][] XYW = PackFont.baXYW[fontNum];
            String str = s;
            if (PackFont.NEED_UPPER_CASE) {
                str = s.toUpperCase();
            }
            for (int i = 0; i < str.length(); ++i) {
                final char ch = str.charAt(i);
                if (ch == ' ') {
                    width += PackFont.iFontSpace[fontNum];
                }
                // Spaces are not in the table, so this lookup returns -1 for them and they are not
                // counted twice.
                final int num = findCharIndex(ch, fontNum);
                if (num != -1) {
                    width += XYW[num][2];
                }
            }
            return width;
        }
        return PackFont.defFont[fontNum].stringWidth(s);
    }

    /**
     * Draws one line with no wrapping. In native mode a BASELINE anchor (0x40) moves y down by
     * half the line height before the native anchor is applied; the text is stamped in black at
     * the four diagonal one-pixel offsets, then drawn in the font colour on top.
     */
    static void drawString(final Graphics g, final int fontNum, final String s, int x, int y, final int anchor) {
        if (PackFont.fDefaultFont[fontNum]) {
            final int i = anchor & 0x40;
            try {
                if (i == 64) {
                    y += getHeight(fontNum) >> 1;
                }
                g.setFont(PackFont.defFont[fontNum]);
                // Black outline, then the text in the font colour
                g.setColor(0, 0, 0);
                g.drawString(s, x - 1, y - 1, anchor);
                g.drawString(s, x + 1, y - 1, anchor);
                g.drawString(s, x - 1, y + 1, anchor);
                g.drawString(s, x + 1, y + 1, anchor);
                g.setColor(PackFont.defColor[fontNum]);
                g.drawString(s, x, y, anchor);
            }
            catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        else {
            // Bitmap glyphs are always placed TOP|LEFT (20), so the anchor is turned into a
            // top-left origin here: HCENTER (1) shifts left by half the width and RIGHT (8) by the
            // full width. For example, width 40 at x=100 starts at 80 or 60.
            if ((anchor & 0x1) == 0x1) {
                x -= stringWidth(fontNum, s) >> 1;
            }
            if ((anchor & 0x8) == 0x8) {
                x -= stringWidth(fontNum, s);
            }
            // BASELINE (0x40) and VCENTER (2) both lift the text by half the line height; BOTTOM
            // (0x20) lifts it by the full height.
            if ((anchor & 0x40) == 0x40 || (anchor & 0x2) == 0x2) {
                y -= getHeight(fontNum) >> 1;
            }
            if ((anchor & 0x20) == 0x20) {
                y -= getHeight(fontNum);
            }
            String str = s;
            if (PackFont.NEED_UPPER_CASE) {
                str = s.toUpperCase();
            }
            int inc_x = x;
            final Image[] img = PackFont.iaImages[fontNum];
            final int falpha = PackFont.fAlpha[fontNum];
            final byte[][] XYW = PackFont.baXYW[fontNum];
            for (int i = 0; i < str.length(); ++i) {
                final char ch = str.charAt(i);
                if (ch == ' ') {
                    inc_x += PackFont.iFontSpace[fontNum];
                }
                final int num = findCharIndex(ch, fontNum);
                if (num != -1) {
                    // Each glyph is offset by its own x/y bytes from the pen position; only the
                    // advance byte moves the pen. The first image of the glyph's block, the plain
                    // variant, is used.
                    g.drawImage(img[num * falpha], XYW[num][0] + inc_x, XYW[num][1] + y, 20);
                    inc_x += XYW[num][2];
                }
            }
        }
    }

    /**
     * Same as the other drawString, but bitmap fonts draw the glyph variant for the given alpha
     * level, where 0 is the plain image and 1..n follow the alpha array given to initFont. In
     * native mode alpha has no effect and exceptions are silently dropped.
     */
    static void drawString(final Graphics g, final int fontNum, final String s, int x, int y, final int anchor,
            final int alpha) {
        if (PackFont.fDefaultFont[fontNum]) {
            final int i = anchor & 0x40;
            try {
                if (i == 64) {
                    y += getHeight(fontNum) >> 1;
                }
                g.setFont(PackFont.defFont[fontNum]);
                g.setColor(0, 0, 0);
                g.drawString(s, x - 1, y - 1, anchor);
                g.drawString(s, x + 1, y - 1, anchor);
                g.drawString(s, x - 1, y + 1, anchor);
                g.drawString(s, x + 1, y + 1, anchor);
                g.setColor(PackFont.defColor[fontNum]);
                g.drawString(s, x, y, anchor);
            }
            catch (Exception ex) {}
        }
        else {
            if ((anchor & 0x1) == 0x1) {
                x -= stringWidth(fontNum, s) >> 1;
            }
            if ((anchor & 0x8) == 0x8) {
                x -= stringWidth(fontNum, s);
            }
            if ((anchor & 0x40) == 0x40 || (anchor & 0x2) == 0x2) {
                y -= getHeight(fontNum) >> 1;
            }
            if ((anchor & 0x20) == 0x20) {
                y -= getHeight(fontNum);
            }
            String str = s;
            if (PackFont.NEED_UPPER_CASE) {
                str = s.toUpperCase();
            }
            int inc_x = x;
            final Image[] img = PackFont.iaImages[fontNum];
            final int falpha = PackFont.fAlpha[fontNum];
            final byte[][] XYW = PackFont.baXYW[fontNum];
            int theAlpha = alpha;
            // Levels above the last loaded variant are clamped to it; with fAlpha 3, a request for
            // 5 draws variant 2.
            if (alpha > PackFont.fAlpha[fontNum] - 1) {
                theAlpha = PackFont.fAlpha[fontNum] - 1;
            }
            for (int i = 0; i < str.length(); ++i) {
                final char ch = str.charAt(i);
                if (ch == ' ') {
                    inc_x += PackFont.iFontSpace[fontNum];
                }
                final int num = findCharIndex(ch, fontNum);
                if (num != -1) {
                    g.drawImage(img[num * falpha + theAlpha], XYW[num][0] + inc_x, XYW[num][1] + y, 20);
                    inc_x += XYW[num][2];
                }
            }
        }
    }

    /**
     * Word-wraps text to width w and draws the lines that fall inside the rectangle, starting
     * txtYOffset pixels below y, so a negative offset scrolls. Spaces and endLineChar are break
     * points; a line with no break point is cut at the character where the width is reached.
     * Returns how far the pen moved down, fHeight per pass of the outer loop.
     */
    static int drawTextInRect(final Graphics g, final int fontNum, final String text, final int txtYOffset, int x,
            int y, final int w, final int h, final int anchor) {
        if (PackFont.fDefaultFont[fontNum]) {
            g.setFont(PackFont.defFont[fontNum]);
        }
        String str = text;
        if (PackFont.NEED_UPPER_CASE) {
            str = text.toUpperCase();
        }
        // The caller's clip is saved and restored at the end so the narrowed clip does not leak
        // into later drawing.
        final int clipX = g.getClipX();
        final int clipY = g.getClipY();
        final int clipW = g.getClipWidth();
        final int clipH = g.getClipHeight();
        // The clip is widened by 7 pixels on each side, so glyph offsets and outlines near the
        // edges are not cut off, while still clipping vertically to the rectangle.
        g.setClip(x - 7, y, w + 14, h);
        int inc_x = x;
        int inc_y = y + txtYOffset;
        final int yBottom = y + h;
        int currPos = 0;
        int endLinePos = 0;
        final int maxPos = str.length();
        final Image[] img = PackFont.iaImages[fontNum];
        final int falpha = PackFont.fAlpha[fontNum];
        final byte[][] XYW = PackFont.baXYW[fontNum];
        int space;
        if (PackFont.fDefaultFont[fontNum]) {
            space = PackFont.defFontSpace[fontNum];
        }
        else {
            space = PackFont.iFontSpace[fontNum];
        }
        int fHeight;
        if (PackFont.fDefaultFont[fontNum]) {
            fHeight = PackFont.defFontHeight[fontNum];
        }
        else {
            fHeight = PackFont.iFontHeight[fontNum];
        }
        while (currPos < maxPos) {
            int tmpX = 0;
            int lineWidth = 0;
            // Each pass starts where the previous line ended; endLinePos remembers the position
            // just after the last space or break char seen, the candidate end of this line.
            currPos = endLinePos;
            int i = endLinePos;
            // Measure the line up to the width limit, remembering the last break position
            while (tmpX < w && i < maxPos) {
                final char ch = str.charAt(i);
                if (ch == PackFont.endLineChar) {
                    endLinePos = ++i;
                    lineWidth = tmpX;
                    break;
                }
                if (ch == ' ') {
                    endLinePos = ++i;
                    tmpX += space;
                    lineWidth = tmpX;
                    continue;
                }
                if (!PackFont.fDefaultFont[fontNum]) {
                    final int num = findCharIndex(ch, fontNum);
                    if (num != -1) {
                        tmpX += XYW[num][2];
                    }
                }
                else {
                    tmpX += PackFont.defFont[fontNum].charWidth(ch);
                }
                ++i;
            }
            // If the text ended, or no break point was found since the line start, the line ends
            // at the measuring position instead. This keeps a single over-long word from stalling
            // the loop.
            if (i == maxPos || currPos == endLinePos) {
                endLinePos = i;
                lineWidth = tmpX;
            }
            // A text consisting of one space draws and counts no lines.
            if (!str.equals(" ")) {
                if (!PackFont.fDefaultFont[fontNum]) {
                    // A trailing space is taken out of the width used for alignment, so centred
                    // and right-aligned lines are not shifted by it.
                    if (str.charAt(endLinePos - 1) == ' ') {
                        lineWidth -= space;
                    }
                    if ((anchor & 0x1) == 0x1) {
                        inc_x = (w - lineWidth >> 1) + x;
                    }
                    else if ((anchor & 0x8) == 0x8) {
                        inc_x = w - lineWidth + x;
                    }
                    else {
                        inc_x = x;
                    }
                }
                // Lines wholly above the top or below the bottom of the rectangle are skipped but
                // still advance inc_y, so the returned height covers the full text.
                if (PackFont.iFontHeight[fontNum] + inc_y > y && inc_y < yBottom - 1) {
                    if (!PackFont.fDefaultFont[fontNum]) {
                        for (int k = currPos; k < endLinePos; ++k) {
                            final char ch2 = str.charAt(k);
                            if (ch2 == PackFont.endLineChar) {
                                break;
                            }
                            if (ch2 == ' ') {
                                inc_x += space;
                            }
                            final int num2 = findCharIndex(ch2, fontNum);
                            if (num2 != -1) {
                                g.drawImage(img[num2 * falpha], XYW[num2][0] + inc_x, XYW[num2][1] + inc_y, 20);
                                inc_x += XYW[num2][2];
                            }
                        }
                    }
                    else {
                        // Native-font lines are always centred in the rectangle, whatever the
                        // anchor, using TOP|HCENTER (17), with break chars shown as spaces.
                        final String tmp = str.substring(currPos, endLinePos).replace(PackFont.endLineChar, ' ');
                        g.setColor(0, 0, 0);
                        inc_x = (w >> 1) + x;
                        g.drawString(tmp, inc_x - 1, inc_y - 1, 17);
                        g.drawString(tmp, inc_x + 1, inc_y - 1, 17);
                        g.drawString(tmp, inc_x - 1, inc_y + 1, 17);
                        g.drawString(tmp, inc_x + 1, inc_y + 1, 17);
                        g.setColor(PackFont.defColor[fontNum]);
                        g.drawString(tmp, inc_x, inc_y, 17);
                    }
                }
                inc_y += fHeight;
            }
        }
        g.setClip(clipX, clipY, clipW, clipH);
        return inc_y - txtYOffset - y;
    }

    /**
     * Runs the same line-breaking as drawTextInRect without drawing, and returns the same vertical
     * advance, so a caller can size a scroll area before drawing. x and anchor do not affect the
     * result.
     */
    static int getTextHeight(final int fontNum, final String text, final int txtYOffset, int x, final int y,
            final int w, final int h, final int anchor) {
        String str = text;
        if (PackFont.NEED_UPPER_CASE) {
            str = text.toUpperCase();
        }
        int inc_y = y + txtYOffset;
        int currPos = 0;
        int endLinePos = 0;
        final int maxPos = str.length();
        int space;
        if (PackFont.fDefaultFont[fontNum]) {
            space = PackFont.defFontSpace[fontNum];
        }
        else {
            space = PackFont.iFontSpace[fontNum];
        }
        int fHeight;
        if (PackFont.fDefaultFont[fontNum]) {
            fHeight = PackFont.defFontHeight[fontNum];
        }
        else {
            fHeight = PackFont.iFontHeight[fontNum];
        }
        while (currPos < maxPos) {
            int tmpX = 0;
            int lineWidth = 0;
            currPos = endLinePos;
            int i = endLinePos;
            while (tmpX < w && i < maxPos) {
                final char ch = str.charAt(i);
                if (ch == PackFont.endLineChar) {
                    endLinePos = ++i;
                    lineWidth = tmpX;
                    break;
                }
                if (ch == ' ') {
                    endLinePos = ++i;
                    tmpX += space;
                    lineWidth = tmpX;
                    continue;
                }
                if (!PackFont.fDefaultFont[fontNum]) {
                    final int num = findCharIndex(ch, fontNum);
                    if (num != -1) {
                        tmpX += PackFont.baXYW[fontNum][num][2];
                    }
                }
                else {
                    tmpX += PackFont.defFont[fontNum].charWidth(ch);
                }
                ++i;
            }
            if (i == maxPos || currPos == endLinePos) {
                endLinePos = i;
                lineWidth = tmpX;
            }
            if (!str.equals(" ")) {
                if (str.charAt(endLinePos - 1) == ' ') {
                    lineWidth -= space;
                }
                inc_y += fHeight;
            }
        }
        return inc_y - txtYOffset - y;
    }

    /**
     * Replaces placeholders such as {0} with parameters[0] via its toString, for example "Hi {0}!"
     * with ["Bob"] gives "Hi Bob!". A placeholder whose index is not below parameters.length is
     * dropped. If the text between braces is not a number, the '{' and the character after it are
     * copied and scanning goes on from the next character.
     */
    static String format(final String label, final Object[] parameters) {
        boolean wasOpenBracket = false;
        final StringBuffer result = new StringBuffer();
        final int labelLen = label.length();
        for (int i = 0; i < labelLen; ++i) {
            if (wasOpenBracket) {
                wasOpenBracket = false;
                // 125 is the character code of '}' and 123 below is '{'.
                final int closeBreakerIndex = label.indexOf(125, i);
                if (closeBreakerIndex > -1) {
                    try {
                        final int objIndex = Integer.parseInt(label.substring(i, closeBreakerIndex));
                        if (objIndex < parameters.length) {
                            result.append(parameters[objIndex]);
                        }
                        i = closeBreakerIndex;
                    }
                    catch (Exception ex) {
                        result.append('{').append(label.charAt(i));
                    }
                }
                else {
                    result.append('{').append(label.charAt(i));
                }
            }
            else if (label.charAt(i) == '{') {
                // A '{' followed by another '{' before the next '}' is copied literally, so only
                // the innermost brace starts a placeholder.
                final int openBreakerIndex = label.indexOf(123, i + 1);
                if (openBreakerIndex > -1 && openBreakerIndex < label.indexOf(125, i)) {
                    result.append(label.charAt(i));
                }
                else {
                    wasOpenBracket = true;
                }
            }
            else {
                result.append(label.charAt(i));
            }
        }
        return result.toString();
    }

    /**
     * Sets the native-font flag for every slot except index br; an index outside the array
     * switches them all.
     */
    static void setDefFont(final boolean def, final int br) {
        for (int i = 0; i < PackFont.fDefaultFont.length; ++i) {
            if (i != br) {
                PackFont.fDefaultFont[i] = def;
            }
        }
    }

    /**
     * Greedy word wrap into a Vector of lines no wider than textWidth pixels, breaking at spaces
     * and forcing breaks at endLine. The break spaces and break chars are not part of any line. A
     * single word wider than the limit is kept whole on its own line. Example with room for only
     * "aa": "aa bb" yields "aa" and "bb".
     */
    static Vector stringFragmentation(final int fontNum, final String textToSplit, final int textWidth) {
        int lineEnd = -1;
        final Vector lines = new Vector();
        do {
            final int lineStart = lineEnd + 1;
            int condLineEnd;
            int endlPos;
            // Grows the line one word at a time until the next word would overflow, or the line
            // reaches a forced break or the end of the text.
            do {
                condLineEnd = textToSplit.indexOf(" ", lineEnd + 1);
                if (condLineEnd == -1) {
                    condLineEnd = textToSplit.length();
                }
                endlPos = textToSplit.indexOf(PackFont.endLine, lineEnd + 1);
                if (endlPos == -1) {
                    endlPos = textToSplit.length();
                }
                if (endlPos < condLineEnd) {
                    condLineEnd = endlPos;
                }
                final int lineWidth = stringWidth(fontNum, textToSplit.substring(lineStart, condLineEnd));
                if (lineWidth > textWidth) {
                    // If no word fits yet, the over-wide word is taken anyway so lineEnd always
                    // moves forward.
                    if (lineEnd < lineStart) {
                        lineEnd = condLineEnd;
                    }
                    break;
                }
                // Accepts the word; the next indexOf searches from lineEnd + 1, skipping the space
                // just used.
                lineEnd = condLineEnd;
            } while (lineEnd != endlPos && lineEnd != textToSplit.length());
            if (lines != null) {
                lines.addElement(textToSplit.substring(lineStart, lineEnd));
            }
        } while (lineEnd < textToSplit.length());
        return lines;
    }

    /**
     * Same wrapping as the three-argument version, but the caller chooses the forced-break string
     * instead of endLine.
     */
    static Vector stringFragmentation(final int fontNum, final String textToSplit, final int textWidth,
            final String separator) {
        int lineEnd = -1;
        final Vector lines = new Vector();
        do {
            final int lineStart = lineEnd + 1;
            int condLineEnd;
            int endlPos;
            do {
                condLineEnd = textToSplit.indexOf(" ", lineEnd + 1);
                if (condLineEnd == -1) {
                    condLineEnd = textToSplit.length();
                }
                endlPos = textToSplit.indexOf(separator, lineEnd + 1);
                if (endlPos == -1) {
                    endlPos = textToSplit.length();
                }
                if (endlPos < condLineEnd) {
                    condLineEnd = endlPos;
                }
                final int lineWidth = stringWidth(fontNum, textToSplit.substring(lineStart, condLineEnd));
                if (lineWidth > textWidth) {
                    if (lineEnd < lineStart) {
                        lineEnd = condLineEnd;
                    }
                    break;
                }
                lineEnd = condLineEnd;
            } while (lineEnd != endlPos && lineEnd != textToSplit.length());
            if (lines != null) {
                lines.addElement(textToSplit.substring(lineStart, lineEnd));
            }
        } while (lineEnd < textToSplit.length());
        return lines;
    }

    /**
     * Splits only at separator, without measuring; spaces stay inside the pieces because the inner
     * loop walks past them until it reaches separator or the end. Example: "a b|c" with "|" yields
     * "a b" and "c".
     */
    static Vector splitString(final String textToSplit, final String separator) {
        int lineEnd = -1;
        final Vector lines = new Vector();
        do {
            final int lineStart = lineEnd + 1;
            int condLineEnd;
            int endlPos;
            do {
                condLineEnd = textToSplit.indexOf(" ", lineEnd + 1);
                if (condLineEnd == -1) {
                    condLineEnd = textToSplit.length();
                }
                endlPos = textToSplit.indexOf(separator, lineEnd + 1);
                if (endlPos == -1) {
                    endlPos = textToSplit.length();
                }
                if (endlPos < condLineEnd) {
                    condLineEnd = endlPos;
                }
                lineEnd = condLineEnd;
            } while (lineEnd != endlPos && lineEnd != textToSplit.length());
            if (lines != null) {
                lines.addElement(textToSplit.substring(lineStart, lineEnd));
            }
        } while (lineEnd < textToSplit.length());
        return lines;
    }

    /**
     * Starts from a random value capped at DEFENCE_PLUS_TIME / 4 and reads the platform name from
     * a system property, falling back to an application property. If the entry named propertyName
     * is absent from StringManager.items, the value is negated and stored in hash under the
     * platform property's name. Any exception is swallowed and the current value is returned.
     */
    static int hVerifyMEPlatform(final MIDlet midlet, final Hashtable hash, final String propertyName,
            final int xorParam) {
        int iRet = Math.min(Math.abs(PopupText.getRandomDelay()), Main.currentGame.DEFENCE_PLUS_TIME >> 2);
        try {
            String strMEP = System.getProperty(new String(PopupText.str_b4Platform));
            final String strVER = midlet.getAppProperty(new String(PopupText.str_b5Version));
            if (strMEP == null) {
                strMEP = strVER;
            }
            final String strPropertyValue = (String) StringManager.items.get(propertyName);
            if (strPropertyValue == null) {
                iRet = -iRet;
                hash.put(new String(PopupText.str_b4Platform), "" + iRet);
            }
            else if (strPropertyValue == null) {
                final String[] strMEPEtalon = StringManager.SplitValue(
                        new String(Utils.hexToBytes(strPropertyValue, xorParam, false)), '@');
                boolean isCorrect = false;
                int i;
                for (i = 0; i < strMEPEtalon.length - 1; ++i) {
                    if (strMEP.startsWith(strMEPEtalon[i])) {
                        isCorrect = true;
                        break;
                    }
                }
                if (!isCorrect) {
                    for (i = 0; i < strMEPEtalon.length; ++i) {
                        if (strMEPEtalon[i].equals(strMEP)) {
                            isCorrect = true;
                            break;
                        }
                    }
                }
                if (isCorrect) {
                    final String s = new String(PopupText.str_b4Platform);
                    final StringBuilder sb = new StringBuilder();
                    if (isCorrect) {
                        iRet = -iRet;
                    }
                    hash.put(s, sb.append(iRet).toString());
                }
                final String strProp = new String(PopupText.str_b2NoUse1);
                if (strMEP.equals(midlet.getAppProperty(strProp))) {
                    iRet = PopupText.getRandomDelay();
                }
                else {
                    hash.put(strVER, "" + iRet);
                }
            }
        }
        catch (Exception ex) {}
        return iRet;
    }
}
