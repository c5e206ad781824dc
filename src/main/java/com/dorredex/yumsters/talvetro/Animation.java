/*
 * Loads frame-based animations from numbered resource pairs, builds extra rotated animations from
 * them at load time, and plays and measures them at draw time. Static arrays indexed by package
 * number hold each loaded package's frames, per-frame delays, sprite images with their color
 * variants, collision rectangles and palettes. Instances carry only an animation id, whose high
 * bits select the package and whose low ten bits select the animation, plus playback state. init
 * must run for package 0 first, because only that call allocates the static arrays; each later
 * call fills one package slot and then runs the rotation and conversion passes, which splice new
 * animations and sprites into those slots. Each layer is one long holding biased x and y offsets,
 * a sprite id, a transform code and a collision rectangle id, and drawFrame, getRect and the
 * collision methods all decode it with the same shifts and masks.
 */
package com.dorredex.yumsters.talvetro;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * An instance plays one animation from the static tables: draw renders currentFrame, then counts
 * ticks toward that frame's delay and advances either through the whole animation or through a
 * fragment.
 */
public class Animation {
    
    /**
     * Indexed as [package][animation][frame][layer]; each layer long packs x in bits 0-13 and y in
     * bits 14-27 (both stored plus 8000, so -8000 to 8383), a sprite id in bits 28-37, a Sprite
     * transform code in bits 38-40 and a collision rectangle id in bits 58-63.
     */
    static long[][][][] animationData;
    /**
     * One delay byte per frame, indexed [package][animation][frame]; draw adds customDelay to it,
     * and setNextFrame holds the frame for that many draw calls.
     */
    static byte[][][] delays;
    /**
     * Per package, packed ints whose four bytes are unpacked by getCollisionRect; the index comes
     * from the top six bits of a frame's first layer.
     */
    static int[][] collisionRects;
    /**
     * Per package, the color values whose positions serve as color indices; null means each sprite
     * id has exactly one image.
     */
    public static byte[][] colorPalette;
    /**
     * Per package, images laid out as spriteId * palette length + color index, so all variants of
     * one sprite sit next to each other; a package without a palette has one image per id.
     */
    static Image[][] sprites;
    /**
     * Read from the first byte of package 0's data file; freeExtData loops up to it.
     */
    private static int numAnimPackages;
    
    /**
     * Cleared at the start of init and set only after a package has loaded and its derived
     * animations have been built.
     */
    public static boolean ready = false;
    /**
     * Shared pause switch: when false, no instance's draw refreshes delay or advances frames,
     * although frames are still rendered.
     */
    public static boolean globalPlay = true;
    
    /**
     * Scratch array returned by both getRect overloads; every call overwrites it, so a caller must
     * copy the values before the next call.
     */
    private static int[] rect = new int[4];
    /**
     * Shared result of getCollisionRect, overwritten on each call.
     */
    public static int[] collRect = new int[4];
    
    public static final boolean NORMAL = false;
    public static final boolean REVERS = true;
    
    /**
     * Packed as package << 10 | animation index, matching the decoding in every method here.
     */
    public int id;
    public int currentFrame;
    /**
     * -1 until the first draw; the collision methods read the frame recorded here rather than
     * currentFrame, because draw may already have advanced currentFrame.
     */
    public int lastRenderedFrame;
    
    /**
     * A palette index, not a color value; setColor converts the value through getColorId.
     */
    public int cureAnimColor;
    
    /**
     * Draw ticks since the current frame began; reset to 0 when the frame advances.
     */
    public int count;
    /**
     * Value of count at the last draw, taken before any advance; 0 means the rendered frame was on
     * its first tick.
     */
    private int lastCount;
    /**
     * Number of ticks the current frame lasts; draw overwrites it from the frame's delay byte
     * before each advance.
     */
    public int delay = 1;
    /**
     * +1 for forward and -1 for reverse; set by setPlayMode.
     */
    public int frameIncrement = 1;

    public boolean play = true;
    public boolean show = true;
    /**
     * When set, reaching the end of the sequence clears play and holds the final frame instead of
     * wrapping.
     */
    public boolean playOnce = false;
    /**
     * When false, draw still refreshes delay but leaves advancing to explicit setNextFrame calls.
     */
    public boolean autoPlay = true;
        
    public int startFrame = 0;
    /**
     * Used only when fragment is set; defaults to 0.
     */
    public int endFrame;
    public boolean reversAnim = NORMAL;
    /**
     * Restricts playback to the span set by setFragment.
     */
    public boolean fragment = false;
    
    public boolean needFastChange = false;
    
    /**
     * Added to every frame's delay byte, so it slows each frame by the same number of ticks.
     */
    public int customDelay = 0;
    
    /**
     * Both fields are ORed into a single anchor in drawFrame, so which field holds which constant
     * does not change the result; the defaults give TOP | LEFT.
     */
    public int alignH = Graphics.TOP;
    public int alignV = Graphics.LEFT;
    
    
    //==========================================================================
    public static void init(final String pakName, int number, byte[] colorPal) {
        // Reads the frame data for one package from pakName + number + ".dat" and its images from
        // the matching ".pak", stores both in slot number of the static arrays, then builds the
        // rotated and converted animations listed in the data file. An IOException during the data
        // reads closes the file and returns. One raised after that point is caught by the outer
        // handler. Either way ready stays false.
        long[][][] animData = null;
        byte[][] animDelays = null;
        int[] animCollisionRects = null;
        
        // Rotation entries, each holding a packed animation id (package << 10 | index), an angle
        // step and an end angle.
        int[][] rotAnimsData = null;
        int rotAnimsCount = 0;
        int convAnimsCount = 0;
        
        // Conversion entries, with the same three fields as the rotation entries.
        int[][] convAnimsData = null;
        
        try {
            ready = false;
            
            DataInputStream stream = new DataInputStream(Main.getResourceAsStream(pakName + number + ".dat"));
            if (stream != null) {
                try {
                    // Only package 0's file starts with the package count, and only this call
                    // allocates the per-package arrays, so package 0 must be loaded before any
                    // other number.
                    if (number == 0) {
                        numAnimPackages = stream.readByte();
                        animationData = new long[numAnimPackages][][][];
                        delays = new byte[numAnimPackages][][];
                        sprites = new Image[numAnimPackages][];
                        collisionRects = new int[numAnimPackages][];
                        colorPalette = new byte[numAnimPackages][];
                        Core.gc();
                    }
                    
                    // Each rotation entry is read as an int, a byte and a short, in that order.
                    rotAnimsCount = stream.readShort();
                    if (rotAnimsCount > 0) {
                        rotAnimsData = new int[rotAnimsCount][3];
                        for (int i = 0; i < rotAnimsCount; i++) {     
                                rotAnimsData[i][0] = stream.readInt();
                                rotAnimsData[i][1] = stream.readByte();
                                rotAnimsData[i][2] = stream.readShort();
                        }
                    }
                    
                    convAnimsCount = stream.readShort();
                    if (convAnimsCount > 0) {
                        convAnimsData = new int[convAnimsCount][3];
                        for (int i = 0; i < convAnimsCount; i++) {
                            convAnimsData[i][0] = stream.readInt();
                            convAnimsData[i][1] = stream.readByte();
                            convAnimsData[i][2] = stream.readShort();
                        }
                    }
                    
                    //animations
                    int count = stream.readByte();
                    animData = new long[count][][];
                    animDelays = new byte[count][];
                    // Each animation is stored as a frame count, then for each frame a delay byte,
                    // a layer count byte and that many longs.
                    for (int i = 0; i < count; i++) {
                        
                        int framesCount = stream.readByte();
                        // The frame count byte is read as unsigned, so a stored 0xFF means 255
                        // frames: -1 + 256 = 255.
                        if (framesCount < 0) {
                            framesCount = 256 + framesCount;
                        }
                        
                        animData[i] = new long[framesCount][];
                        animDelays[i] = new byte[framesCount];
                        for (int j = 0; j < animData[i].length; j++) {
                            animDelays[i][j] = stream.readByte();
                            
                            int layersCount = stream.readByte();
                            animData[i][j] = new long[layersCount];
                            for (int k = 0; k < animData[i][j].length; k++) {
                                animData[i][j][k] = stream.readLong();
                            }
                        }
                    }
                } catch (EOFException ex) {
                } catch (IOException e) {
                    // On any read error other than end of file, the file is closed and the slot is
                    // left unfilled.
                    stream.close();
                    return;
                }
                
                // An EOFException in the reads above also lands here, so a truncated file carries
                // on with whatever was read; entries not yet reached stay null or zero.
                stream.close();                             //close the current file
                Core.gc();

                // The image pack for the same package is opened from the matching ".pak" resource.
                stream = new DataInputStream(Main.getResourceAsStream(pakName + number + ".pak"));
                ImagePack imgPack = new ImagePack(stream);

                // The palette is handed to the image pack before any frames are pulled from it.
                imgPack.cureColorArr = colorPal;
                
                // Stored before the passes below, because createRotatedAnim and convertAnim read
                // animationData, delays, sprites and colorPalette by package id.
                animationData[number] = animData;
                delays[number] = animDelays;
                
                // The flag passed to getFrames depends only on whether this package has rotation
                // entries.
                if (rotAnimsCount == 0) {
                    sprites[number] = imgPack.getFrames("", true);
                } else {
                    sprites[number] = imgPack.getFrames("", false);
                }
                
                collisionRects[number] = animCollisionRects;
                colorPalette[number] = colorPal;
                
                // Rotations run before conversions, so conversion ids address the animation arrays
                // after any rotation splice has shifted them.
                if (rotAnimsCount > 0) {
                    Core.gc();
                    createRotatedAnim(rotAnimsData, imgPack);
                }
                
                if (convAnimsCount > 0) {
                    convertAnim(convAnimsData, imgPack);
                }
                
                Core.gc();
                ready = true;
            }
        } catch (IOException ex) {}
    }
    
    
    //==========================================================================
    public static void createRotatedAnim(int[][] rotAnimsData, ImagePack imgPack) {
        // For each rotation entry, builds one new animation per angle step (step, 2 * step, and so
        // on below the end angle), each with the same frames and layers as the source. Those
        // animations are inserted directly after the source, and the newly rendered sprites are
        // appended to the package's image array. Angles below 90 are rendered as new images;
        // larger angles reuse existing sprites through Sprite mirror and rotation transforms.
        ImageProcessor.init();
        
        // Holds the matching layer index from the duplicate search below; it and pf must outlive
        // the search loops, because the reuse branch reads outAnimData at [anim][pf][lcheck].
        int lcheck = 0;
        
        boolean alreadyRotated = false;
        
        // Indexed by source sprite id and holds the unrotated image each source layer refers to;
        // it is not cleared between entries, only overwritten at the ids an entry uses.
        Vector basicImgVec = new Vector();
        // Sprites rendered for the current entry, in the order they will be appended; cleared
        // after each entry.
        Vector outImgVec = new Vector();
        
        // Corners of a rotated bounding box; pMin becomes the new layer offset in the transform
        // branches.
        Point pMin = new Point();
        Point pMax = new Point();
        
        Point[] rotRect = new Point[4];
        for (int i = 0; i < rotRect.length; i++) {
            rotRect[i] = new Point();
        }
        
        for (int i = 0; i < rotAnimsData.length; i++) {
            // Same id packing as instances: the package in the high bits, the animation index in
            // the low ten.
            int packId = rotAnimsData[i][0] >> 10;
            int id = rotAnimsData[i][0] & 0x3FF;
            
            // The source animation's frames; every output animation copies its frame count and
            // per-frame layer counts.
            long[][] basicAnimData = animationData[packId][id];
            
            // Number of color variants per sprite id; 1 without a palette, so the index arithmetic
            // works in both cases.
            int cPalLength;
            if (colorPalette[packId] == null) {
                cPalLength = 1;
            } else {
                cPalLength = colorPalette[packId].length;
            }
            
            byte[] color = colorPalette[packId];
            
            // Collects the image for every sprite id used by any frame of the source.
            for (int j = 0; j < basicAnimData.length; j++) {
                for (int k = 0; k < basicAnimData[j].length; k++) {
                    int spriteId = (int) ((basicAnimData[j][k] >> 28) & 0x3FF);
                    if (spriteId >= basicImgVec.size()) {
                        basicImgVec.setSize(spriteId + 1);
                    }
                    // With a palette, the source image is fetched from the image pack by id, and
                    // each palette color is applied after rotation by changeImageColor below.
                    if (colorPalette[packId] == null) {
                        basicImgVec.setElementAt(sprites[packId][spriteId], spriteId);
                    } else {
                        basicImgVec.setElementAt(imgPack.getImage("" + spriteId, false, true), spriteId);
                    }
                }
            }
            
            // First base sprite id past the package's current images, where new sprites are
            // numbered from: with 40 images and 4 colors, the first rotated sprite gets id 10.
            int spriteIdStart = sprites[packId].length / cPalLength;
            
            // One output animation per angle step, excluding 0 and the end angle: step 10 and end
            // 360 give 360 / 10 - 1 = 35 animations, for angles 10 to 350. Output animation k
            // holds angle (k + 1) * step.
            long[][][] outAnimData = new long[(rotAnimsData[i][2] / rotAnimsData[i][1]) - 1][basicAnimData.length][];
            
            int anim = 0;                                               //der Winkel für den ein Frame gedreht wird, fängt bei der Schrittweite
                                                                        //aus rotAnimsData an und wächst pro Animation um diese Schrittweite
            for (int angle = rotAnimsData[i][1]; angle < rotAnimsData[i][2]; angle += rotAnimsData[i][1]) {
                for (int frame = 0; frame < basicAnimData.length; frame++) {
                    outAnimData[anim][frame] = new long[basicAnimData[frame].length];
                    
                    for (int layer = 0; layer < basicAnimData[frame].length; layer++) {
                        long val = basicAnimData[frame][layer];
                        // Offsets are stored plus 8000 in 14 bits, so subtracting 8000 restores
                        // the signed value.
                        int encX = (int) (((val >> 0) & 0x3FFF));
                        encX = encX - 8000;
                        int encY = (int) ((val >> 14) & 0x3FFF);
                        encY = encY - 8000;
                        int spriteId = (int) ((val >> 28) & 0x3FF);
                        
                        //check ob sprite schon rotiert wurde bzw. ob es sich um winkel 90 handelt
                        int transform;
                        // Only angles below 90 create new images; every larger angle maps back to
                        // one of these, or to the source, through a transform.
                        if (angle < 90) {
                            alreadyRotated = false;
                            int pf;
                            // Searches earlier frames of the source for the same sprite id; a
                            // match means this angle's rotated image already exists. Only earlier
                            // frames are checked, so two layers in one frame that use the same
                            // sprite each get their own image.
                            for (pf = 0; pf < frame; pf++) {            //pf = previous frame
                                for (lcheck = 0; lcheck < basicAnimData[pf].length; lcheck++) {
                                    if ((int) ((basicAnimData[pf][lcheck] >> 28) & 0x3FF) == spriteId) {
                                        alreadyRotated = true;
                                        break;
                                    }
                                }
                                if (alreadyRotated) {
                                    break;
                                }
                            }
                            
                            if (!alreadyRotated) {
                                if (color != null) {
                                    Image image = (Image) basicImgVec.elementAt(spriteId);
                                    
                                    boolean applyTexture = true;
                                    // The rotated image's offset is read from ImageProcessor.pMin
                                    // after this call.
                                    Image cureImg = ImageProcessor.rotateImage(image, angle, encX, encY, applyTexture);
                                    
                                    // The first color variant is appended first so that (size - 1)
                                    // / cPalLength gives the new sprite's relative id: with 4
                                    // colors and 8 images already present, the new one is index 8,
                                    // and 8 / 4 = 2. The remaining colors follow, keeping all
                                    // variants of one sprite adjacent.
                                    outImgVec.addElement(ImageProcessor.changeImageColor(cureImg, ImagePack.trueColor[color[0]*4], ImagePack.trueColor[color[0]*4+1],
                                            ImagePack.trueColor[color[0]*4+2], ImagePack.trueColor[color[0]*4+3], true));
                                    
                                    spriteId = (outImgVec.size() - 1) / cPalLength;
                                    
                                    for (int col = 1; col < color.length; col++) {
                                        outImgVec.addElement(ImageProcessor.changeImageColor(cureImg, ImagePack.trueColor[color[col]*4], ImagePack.trueColor[color[col]*4+1],
                                            ImagePack.trueColor[color[col]*4+2], ImagePack.trueColor[color[col]*4+3], true));
                                    }
                                } else {
                                    Image image = (Image) basicImgVec.elementAt(spriteId);
                                    boolean applyTexture = false;
                                    Image cureImg = ImageProcessor.rotateImage(image, angle, encX, encY, applyTexture);
                                    
                                    outImgVec.addElement(cureImg);
                                    
                                    // Without a palette, each rotated image is its own id,
                                    // relative to spriteIdStart.
                                    spriteId = outImgVec.size() - 1;
                                }
                                
                                // The layer is re-anchored at the rotated image's minimum corner
                                // and re-biased by 8000.
                                encX = ImageProcessor.pMin.x + 8000;
                                encY = ImageProcessor.pMin.y + 8000;
                            } else { 
                                // Reuse branch: only the offset is recomputed, by rotating the
                                // four corners of the unrotated sprite's box with Point.rotatePoly
                                // and taking the minimum corner. The sprite id is copied from the
                                // earlier frame's output layer, which already includes
                                // spriteIdStart.
                                Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                                
                                rotRect[0].mem(encX, encY);
                                rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
                                rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
                                rotRect[3].mem(rotRect[0].x, rotRect[2].y);
                                
                                Point.rotatePoly(rotRect, rotRect, angle);
                                
                                Point.minMaxPoint(rotRect,  pMin, pMax);
                                
                                //bereits rotiertes Sprite aus dem vorherigen Frame wiederverwenden
                                spriteId = (int) ((outAnimData[anim][pf][lcheck] >> 28) & 0x3FF);
                                encX = pMin.x + 8000;
                                encY = pMin.y + 8000;
                            }
                            
                            // No transform is needed, because the image itself is rotated.
                            transform = 0;
                        } else {
                            //Winkel 90 : Sprites müssen gespiegelt werden
                            if (angle == (180 - rotAnimsData[i][1])) {
                                // At 180 - step (170 for step 10), the unrotated source sprite is
                                // drawn mirrored. The x offset becomes -x - width so the mirrored
                                // image covers the reflected span, and y is kept.
                                Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                                
                                spriteId = (int) ((basicAnimData[frame][layer] >> 28) & 0x3FF);
                                
                                transform = Sprite.TRANS_MIRROR;
                                
                                pMin.x = -encX - cureImg.getWidth();
                                pMin.y = encY;
                            }
                            
                            //Winkel 180 : Sprites werden um 90 Grad gedreht und an der X-achse gespiegelt
                            else if (angle == (270 - rotAnimsData[i][1])) {
                                // At 270 - step (260 for step 10), the unrotated source sprite is
                                // reused with a transform, so no image is created.
                                Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                                
                                spriteId = (int) ((basicAnimData[frame][layer] >> 28) & 0x3FF);
                                
                                // x and y swap, and the width and height feed the other axis.
                                transform = Sprite.TRANS_MIRROR_ROT90;
                                
                                pMin.y = -encX - cureImg.getWidth();
                                pMin.x = -encY - cureImg.getHeight();
                            }
                            
                            else if (angle == 270) {
                                // At exactly 270, the source sprite is drawn with TRANS_ROT270,
                                // and the offset comes from its box rotated by 270.
                                Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                                
                                rotRect[0].mem(encX, encY);
                                rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
                                rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
                                rotRect[3].mem(rotRect[0].x, rotRect[2].y);
                                
                                Point.rotatePoly(rotRect, rotRect, angle);
                                
                                Point.minMaxPoint(rotRect,  pMin, pMax);
                                
                                spriteId = (int) ((basicAnimData[frame][layer] >> 28) & 0x3FF);
                                
                                // Applied to the unrotated base sprite.
                                transform = Sprite.TRANS_ROT270;
                            }
                            
                            else {
                                //wenn der Winkel mindestens 90 ist und kleiner 180-drehfaktor aus rotAnimsData wird der Sprite gespiegelt
                                if ((angle >= 90) && (angle < (180 - rotAnimsData[i][1]))) {
                                    // Output animation k holds angle (k + 1) * step, so with step
                                    // 10 and angle 100 the index (180 - 100) / 10 - 2 = 6 selects
                                    // the animation built at 70. That animation's sprite is
                                    // mirrored, and its stored offset is flipped in x.
                                    int prevEncX = (int) ((outAnimData[(180 - angle) / rotAnimsData[i][1] - 2][frame][layer] >> 0) & 0x3FFF);
                                    prevEncX = prevEncX - 8000;
                                    int prevEncY = (int) ((outAnimData[(180 - angle) / rotAnimsData[i][1] - 2][frame][layer] >> 14) & 0x3FFF);
                                    prevEncY = prevEncY - 8000;
                                    spriteId = (int) ((outAnimData[(180 - angle) / rotAnimsData[i][1] - 2][frame][layer] >> 28) & 0x3FF);
                                    
                                    transform = Sprite.TRANS_MIRROR;
                                    
                                    // Turns the absolute sprite id back into its first color
                                    // variant in outImgVec: (id - spriteIdStart) * cPalLength.
                                    Image cureImg = (Image) outImgVec.elementAt((spriteId - spriteIdStart) * cPalLength);
                                    
                                    pMin.x = -prevEncX - cureImg.getWidth();
                                    pMin.y = prevEncY;
                                }
                                
                                else if ((angle > 170) && (angle < (270 - rotAnimsData[i][1]))) {
                                    // Same reuse for the next quarter: with step 10 and angle 200,
                                    // (270 - 200) / 10 - 2 = 5 selects the animation built at 60,
                                    // drawn with TRANS_MIRROR_ROT90 and with its axes swapped as
                                    // at 270 - step.
                                    int prevEncX = (int) ((outAnimData[(270 - angle) / rotAnimsData[i][1] - 2][frame][layer] >> 0) & 0x3FFF);
                                    prevEncX = prevEncX - 8000;
                                    int prevEncY = (int) ((outAnimData[(270 - angle) / rotAnimsData[i][1] - 2][frame][layer] >> 14) & 0x3FFF);
                                    prevEncY = prevEncY - 8000;
                                    spriteId = (int) ((outAnimData[(270 - angle) / rotAnimsData[i][1] - 2][frame][layer] >> 28) & 0x3FF);
                                    
                                    transform = Sprite.TRANS_MIRROR_ROT90;
                                    
                                    Image cureImg = (Image) outImgVec.elementAt((spriteId - spriteIdStart) * cPalLength);
                                    
                                    pMin.y = -prevEncX - cureImg.getWidth();
                                    pMin.x = -prevEncY - cureImg.getHeight();
                                }
                                
                                else {
                                    // Angles not caught above, such as those past 270, rotate the
                                    // source box for the offset and take the sprite from the
                                    // animation at angle - 270, drawn with TRANS_ROT270: step 10
                                    // and angle 300 give 30 / 10 - 1 = 2, the animation built at
                                    // 30.
                                    Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                                    
                                    rotRect[0].mem(encX, encY);
                                    rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
                                    rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
                                    rotRect[3].mem(rotRect[0].x, rotRect[2].y);

                                    Point.rotatePoly(rotRect, rotRect, angle);

                                    Point.minMaxPoint(rotRect,  pMin, pMax);
                                    
                                    int angleControll1 = (angle - 270);
                                    
                                    spriteId = (int) ((outAnimData[(angleControll1) / rotAnimsData[i][1] - 1][frame][layer] >> 28) & 0x3FF);
                                    
                                    transform = Sprite.TRANS_ROT270;
                                }
                            }
                            
                            // pMin holds the new top-left corner in every transform case and is
                            // re-biased by 8000 for packing.
                            encX = pMin.x;
                            encX += 8000;
                            encY = pMin.y;
                            encY += 8000;
                        }
                        
                        // Only images newly created here have ids relative to outImgVec; reused
                        // ids and source ids are already absolute, so the shift is skipped for
                        // them.
                        if ((angle < 90) && (!alreadyRotated)) {
                            spriteId += spriteIdStart;
                        }
                        
                        // Packs the layer in the source format. Offsets outside -8000 to 8383 do
                        // not fit the 14-bit fields, and bits above 40 are left zero, so generated
                        // layers decode to collision id 0.
                        long newVal = 0x3FFFL & encX;
                        newVal |= (0x3FFFL & encY) << 14;
                        newVal |= (0x3FFL & spriteId) << 28;
                        newVal |= (7L & transform) << 38;
                        
                        outAnimData[anim][frame][layer] = newVal;
                    }
                }
                // The output index advances once per angle, which gives the (k + 1) * step layout
                // the reuse lookups rely on.
                anim += 1;
            }

            
            // Splices the generated animations in directly after the source: f walks the old
            // animations, and when f reaches id the loop also fills the next outAnimData.length
            // slots. With id 2 and 35 generated animations, old animation 3 moves to 38, and the
            // animation at angle k * step lands at id + k.
            long[][][] newAnimData = new long[animationData[packId].length + outAnimData.length][][];
            byte[][] newDelayData = new byte[animationData[packId].length + outAnimData.length][];
            int f = 0;
            for (int j = 0; j < newAnimData.length; j++) {
                newAnimData[j] = animationData[packId][f];
                newDelayData[j] = delays[packId][f];
                if (f == id) {
                    for (int k = 0; k < outAnimData.length; k++) {
                        j += 1;
                        newAnimData[j] = outAnimData[k];
                        // Every generated animation shares the source's delay array, so its frame
                        // timings match the source frame by frame.
                        newDelayData[j] = delays[packId][f];
                    }
                }
                f++;
            }
            
            // Later rotation entries for the same package address this extended array, so their
            // ids must already account for the shift.
            animationData[packId] = newAnimData;
            delays[packId] = newDelayData;
            
            int z = 0;
            // New sprites go after all existing images, which is what spriteIdStart assumed when
            // the ids were assigned.
            Image[] newImageData = new Image[sprites[packId].length + outImgVec.size()];
            for (int j = 0; j < sprites[packId].length; j++) {
                newImageData[z++] = sprites[packId][j];
            }
            for (int j = 0; j < outImgVec.size(); j++) {
                newImageData[z++] = (Image) outImgVec.elementAt(j);
            }
            
            
            sprites[packId] = newImageData;
            
            // Cleared so the next entry's (size - 1) / cPalLength numbering starts at 0 again,
            // matching the spriteIdStart it recomputes from the enlarged array.
            outImgVec.removeAllElements();
        }
        
        
        basicImgVec.removeAllElements();
        
        ImageProcessor.deinit();
        
        Core.gc();
    }
    
    
    //==========================================================================
    public static void convertAnim(int[][] convAnimsData, ImagePack imgPack) {
        // Replaces an animation with one built from its first frame alone: frame k of the result
        // shows that frame rotated by k * step, for end / step frames. The quarter-based reuse
        // follows createRotatedAnim, but the reference angles are the fixed values 170, 260 to 269
        // and 270 rather than values derived from the step, and the result overwrites the source
        // instead of being inserted.
        ImageProcessor.init();
        
        boolean alreadyRotated = false;
        
        Vector basicImgVec = new Vector();
        Vector outImgVec = new Vector();
        
        Point pMin = new Point();
        Point pMax = new Point();
        
        Point[] rotRect = new Point[4];
        for (int i = 0; i < rotRect.length; i++) {
            rotRect[i] = new Point();
        }
        
        for (int i = 0; i < convAnimsData.length; i++) {
            int packId = convAnimsData[i][0] >> 10;
            int id = convAnimsData[i][0] & 0x3FF;
            
            long[][] basicAnimData = animationData[packId][id];
            
            int cPalLength;
            if (colorPalette[packId] == null) {
                cPalLength = 1;
            } else {
                cPalLength = colorPalette[packId].length;
            }
            
            byte[] color = colorPalette[packId];
            
            for (int j = 0; j < basicAnimData.length; j++) {
                for (int k = 0; k < basicAnimData[j].length; k++) {
                    int spriteId = (int) ((basicAnimData[j][k] >> 28) & 0x3FF);
                    
                    // Grows the vector so the store below has a valid index.
                    if (spriteId >= basicImgVec.size()) {
                        basicImgVec.setSize(spriteId + 1);
                    }
                    
                    if (colorPalette[packId] == null) {
                        basicImgVec.setElementAt(sprites[packId][spriteId], spriteId);
                    } else {
                        basicImgVec.setElementAt(imgPack.getImage("" + spriteId, false, true), spriteId);
                    }
                }
            }
            
            int spriteIdStart = sprites[packId].length / cPalLength;
            
            // A single output animation with end / step frames: step 10 and end 360 give 36 frames
            // at angles 0 to 350, with frame k at k * step.
            long[][][] outAnimData = new long[1][convAnimsData[i][2] / convAnimsData[i][1]][];
            
            int anim = 0;                                                  //der Winkel für den ein Frame gedreht wird, fängt ab 0 an zu drehen
                                                                        //der Drehwinkel(Schrittweite) für jedes Frame wird um den faktor
                                                                        //aus convAnimsData multipliziert
            for (int angle = 0, frame = 0; frame < outAnimData[anim].length; frame++) {
                
                // Every frame copies the layer layout of source frame 0; later source frames are
                // not read.
                outAnimData[anim][frame] = new long[basicAnimData[0].length];
                
                for (int layer = 0; layer < basicAnimData[0].length; layer++) {
                    long val = basicAnimData[0][layer];
                    int encX = (int) (((val >> 0) & 0x3FFF));
                    encX = encX - 8000;
                    int encY = (int) ((val >> 14) & 0x3FFF);
                    encY = encY - 8000;
                    int spriteId = (int) ((val >> 28) & 0x3FF);
                    
                    int transform;
                    // Every layer of every frame below 90 gets its own rotated image, with no
                    // duplicate search: step 10 creates 9 images per layer of frame 0 (angles 0 to
                    // 80), each multiplied by the palette length.
                    if (angle < 90) {
                        alreadyRotated = false;
                        
                        if (!alreadyRotated) {
                            if (color != null) {
                                Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                                
                                cureImg = ImageProcessor.rotateImage(cureImg, angle, encX, encY, true);
                                
                                outImgVec.addElement(ImageProcessor.changeImageColor(cureImg, ImagePack.trueColor[color[0]*4], ImagePack.trueColor[color[0]*4+1],
                                        ImagePack.trueColor[color[0]*4+2], ImagePack.trueColor[color[0]*4+3], true));

                                // Same relative numbering as in createRotatedAnim: the first
                                // variant's index divided by the palette length.
                                spriteId = (outImgVec.size() - 1) / cPalLength;
                                
                                for (int col = 1; col < color.length; col++) {
                                    outImgVec.addElement(ImageProcessor.changeImageColor(cureImg, ImagePack.trueColor[color[col]*4], ImagePack.trueColor[color[col]*4+1],
                                        ImagePack.trueColor[color[col]*4+2], ImagePack.trueColor[color[col]*4+3], true));
                                }
                            } else {
                                Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                                
                                cureImg = ImageProcessor.rotateImage(cureImg, angle, encX, encY, false);
                                
                                outImgVec.addElement(cureImg);
                                
                                spriteId = outImgVec.size() - 1;
                            }
                            
                            encX = ImageProcessor.pMin.x + 8000;
                            encY = ImageProcessor.pMin.y + 8000;
                        }

                        transform = 0;
                    } else {
                        // 170 is fixed here, so with a step whose multiples skip 170, this mirror
                        // case does not occur and those angles fall through to the branches below.
                        if (angle == 170) {
                            Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                            
                            spriteId = (int) ((basicAnimData[0][layer] >> 28) & 0x3FF);
                            
                            transform = Sprite.TRANS_MIRROR;
                            
                            pMin.x = -encX - cureImg.getWidth();
                            pMin.y = encY;
                        }
                        
                        else if (angle >= 260 && angle < 270) {
                            // A range rather than one value, so any step landing between 260 and
                            // 269 uses the source sprite with TRANS_MIRROR_ROT90.
                            Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                            
                            spriteId = (int) ((basicAnimData[0][layer] >> 28) & 0x3FF);
                            
                            transform = Sprite.TRANS_MIRROR_ROT90;
                            
                            pMin.y = -encX - cureImg.getWidth();
                            pMin.x = -encY - cureImg.getHeight();
                        }
                        
                        else if (angle == 270) {
                            // At exactly 270, the source sprite is drawn with TRANS_ROT270, with
                            // its offset taken from its box rotated by 270.
                            Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                            
                            rotRect[0].mem(encX, encY);
                            rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
                            rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
                            rotRect[3].mem(rotRect[0].x, rotRect[2].y);
                            
                            Point.rotatePoly(rotRect, rotRect, angle);
                            
                            Point.minMaxPoint(rotRect,  pMin, pMax);
                            
                            spriteId = (int) ((basicAnimData[0][layer] >> 28) & 0x3FF);
                            transform = Sprite.TRANS_ROT270;
                        }
                        
                        else {
                            if ((angle >= 90) && (angle < 170)) {
                                // For the frame at angle a, the output index is a / step. The
                                // reuse index here is (180 - angle) / step - 1, so with step 10,
                                // angle 100 reads frame 7, which was built at 70.
                                int prevEncX = (int) ((outAnimData[anim][(180 - angle) / convAnimsData[i][1] - 1][layer] >> 0) & 0x3FFF);
                                prevEncX = prevEncX - 8000;
                                int prevEncY = (int) ((outAnimData[anim][(180 - angle) / convAnimsData[i][1] - 1][layer] >> 14) & 0x3FFF);
                                prevEncY = prevEncY - 8000;
                                spriteId = (int) ((outAnimData[anim][(180 - angle) / convAnimsData[i][1] - 1][layer] >> 28) & 0x3FF);
                                
                                transform = Sprite.TRANS_MIRROR;
                                
                                Image cureImg = (Image) outImgVec.elementAt((spriteId - spriteIdStart) * cPalLength);
                                
                                pMin.x = -prevEncX - cureImg.getWidth();
                                pMin.y = prevEncY;
                            }
                            
                            else if ((angle > 170) && (angle < 260)) {
                                // With step 10 and angle 200, (270 - 200) / 10 - 1 = 6 reads the
                                // frame built at 60, drawn with TRANS_MIRROR_ROT90 and with its
                                // axes swapped.
                                int prevEncX = (int) ((outAnimData[anim][(270 - angle) / convAnimsData[i][1] - 1][layer] >> 0) & 0x3FFF);
                                prevEncX = prevEncX - 8000;
                                int prevEncY = (int) ((outAnimData[anim][(270 - angle) / convAnimsData[i][1] - 1][layer] >> 14) & 0x3FFF);
                                prevEncY = prevEncY - 8000;
                                spriteId = (int) ((outAnimData[anim][(270 - angle) / convAnimsData[i][1] - 1][layer] >> 28) & 0x3FF);
                                
                                transform = Sprite.TRANS_MIRROR_ROT90;
                                
                                Image cureImg = (Image) outImgVec.elementAt((spriteId - spriteIdStart) * cPalLength);
                                
                                pMin.y = -prevEncX - cureImg.getWidth();
                                pMin.x = -prevEncY - cureImg.getHeight();
                            }
                            
                            else {
                                Image cureImg = (Image) basicImgVec.elementAt(spriteId);
                                
                                rotRect[0].mem(encX, encY);
                                rotRect[1].mem(rotRect[0].x + cureImg.getWidth(), rotRect[0].y);
                                rotRect[2].mem(rotRect[1].x, rotRect[1].y + cureImg.getHeight());
                                rotRect[3].mem(rotRect[0].x, rotRect[2].y);

                                Point.rotatePoly(rotRect, rotRect, angle);

                                Point.minMaxPoint(rotRect,  pMin, pMax);

                                // For angle 300 and step 10 this reads frame 3, built at 30.
                                spriteId = (int) ((outAnimData[anim][(angle - 270) / convAnimsData[i][1]][layer] >> 28) & 0x3FF);
                                
                                transform = Sprite.TRANS_ROT270;
                            }
                        }
                        
                        encX = pMin.x;
                        encX += 8000;
                        encY = pMin.y;
                        encY += 8000;
                    }
                    
                    // As in createRotatedAnim, only freshly rendered images need spriteIdStart;
                    // the transform branches read ids that are already absolute.
                    if ((angle < 90) && (!alreadyRotated)) {
                        spriteId += spriteIdStart;
                    }
                    
                    long newVal = 0x3FFFL & encX;
                    newVal |= (0x3FFFL & encY) << 14;
                    newVal |= (0x3FFL & spriteId) << 28;
                    newVal |= (7L & transform) << 38;
                    
                    outAnimData[anim][frame][layer] = newVal;
                }
                // angle advances together with frame, so angle is always frame * step.
                angle += convAnimsData[i][1];
            }
            
            int pos = 0;
            
            // The source animation is replaced in place, so its id keeps working and now yields
            // the converted frames.
            animationData[packId][id] = outAnimData[anim];
            
            // Every output frame gets the source's first delay, because only frame 0 was used.
            byte delay = delays[packId][id][0];
            delays[packId][id] = new byte[outAnimData[anim].length];
            for (int d = 0; d < outAnimData[anim].length; d++) {
                delays[packId][id][d] = delay;
            }
            
            // Same append as in createRotatedAnim; the images used by the replaced frames stay in
            // the array.
            Image[] newImageData = new Image[sprites[packId].length + outImgVec.size()];
            
            for (int s = 0; s < sprites[packId].length; s++) {
                newImageData[pos++] = sprites[packId][s];
            }
            
            for (int s = 0; s < outImgVec.size(); s++) {
                newImageData[pos++] = (Image) outImgVec.elementAt(s);
            }
            
            sprites[packId] = newImageData;
            
            outImgVec.removeAllElements();
        }
        
        ImageProcessor.deinit();
    }
    
    
    //==========================================================================
    public static void drawFrame(Graphics g, int x, int y, int id, int frame, int color, int align_h, int align_v) {
        // Draws every layer of one frame in order, so later layers paint over earlier ones. color
        // is a palette index, not a color value: with palette length 4, sprite id 3 and color 2,
        // the image drawn is sprites[3 * 4 + 2] = sprites[14].
        int encX;
        int encY;
        int spriteId;
        int transform;
        int w, h;
            
        int packageId = id >> 10;
        int i = id & 0x3FF;
        
        long[] frameLayers = Animation.animationData[packageId][i][frame];
        
        Image[] sprites = Animation.sprites[packageId];
        
        int cPalLength;
        if (colorPalette[packageId] != null) {
            cPalLength = colorPalette[packageId].length;
        } else {
            cPalLength = 1;
        }
        
        for (int layer = 0, length = frameLayers.length; layer < length; layer++) {
            long val = frameLayers[layer];
            
            encX = (int) ((val >> 0) & 0x3FFF);
            encX = encX - 8000;
            encY = (int) ((val >> 14) & 0x3FFF);
            encY = encY - 8000;
            spriteId = (int) ((val >> 28) & 0x3FF);
            spriteId = spriteId * cPalLength;
            
            transform = (int) ((val >> 38) & 7);
            
            // For animation index 1 in any package, layer 0's image is swapped for
            // Game.imgSplashTitle when the sizes match and it is not already that image. The write
            // goes into the shared sprite array, so it persists for every later draw and for
            // getImage.
            if (layer == 0 && i == 1 && Game.imgSplashTitle != null && sprites[spriteId + color].getWidth() == Game.imgSplashTitle.getWidth() &&
                    sprites[spriteId + color].getHeight() == Game.imgSplashTitle.getHeight() && sprites[spriteId + color] != Game.imgSplashTitle) {
                sprites[spriteId + color] = Game.imgSplashTitle;
            }
                
            // Transformed layers go through drawRegion over the whole image, because drawImage
            // takes no transform; the anchor applies to the transformed region.
            if (transform != Sprite.TRANS_NONE) {
                w = sprites[spriteId + color].getWidth();
                h = sprites[spriteId + color].getHeight();
                
                g.drawRegion(sprites[spriteId + color], 0, 0, w, h, transform, x + encX, y + encY, align_h | align_v);
            } else {
                g.drawImage(sprites[spriteId + color], x + encX, y + encY, align_h | align_v);
            }
        }
    }
    
    
    //==========================================================================
    public void draw(Graphics g, int x, int y) {
        // When show is false, nothing happens: no frame advance and no update of
        // lastRenderedFrame.
        if (show) {
            drawFrame(g, x, y, id, currentFrame, cureAnimColor, alignH, alignV);

            lastRenderedFrame = currentFrame;
            // Captured before setNextFrame runs, so hasCollisionRect can tell whether the drawn
            // frame was on its first tick.
            lastCount = count;
            
            if (play && globalPlay) {
                // The delay comes from the frame just drawn: with delay byte 2 and customDelay 1,
                // that frame is drawn three times before autoPlay advances it.
                delay = Animation.delays[id >> 10][id & 0x3FF][currentFrame] + customDelay;
                
                if (autoPlay) {
                    setNextFrame();
                }
            }
        }
    }
    
    
    //==========================================================================
    public Animation(int ID) {
        id = ID;
        // -1 marks that nothing has been drawn yet; all other state starts at the field defaults,
        // and the package in the id must be loaded before draw is called.
        lastRenderedFrame = -1;
    }
    
    
    //==========================================================================
    public void setPlayMode(boolean mode) {
        // Only the step direction and the flag change; currentFrame is left where it is.
        frameIncrement = (mode)? -1 : 1;
        reversAnim = mode;
    }
    
    
    //==========================================================================
    public void setFragment(int start, int end) {
        // Also jumps straight to start. Stopping and looping are triggered only when currentFrame
        // exactly equals endFrame, checked after wrapping at the array ends.
        startFrame = start;
        currentFrame = start;
        endFrame = end;
        fragment = true;
    }
    
    
    //==========================================================================
    public void setAlign(int align_h, int align_v) {
        alignH = align_h;
        alignV = align_v;
    }
    
    
    //==========================================================================
    public void setNextFrame() {
        // One call is one tick, and the frame advances on the tick where count reaches delay;
        // starting from count 0, a delay of 1 or less advances on every call.
        if (++count >= delay) {
            long[][][] animFrames = Animation.animationData[id >> 10];
            int animId = id & 0x3FF;
            
            count = 0;
            
            currentFrame += frameIncrement;
            
            if (!fragment) {
                if (!reversAnim) {
                    // Moving forward past the last frame, playOnce stops on the last frame;
                    // otherwise playback wraps to 0.
                    if (currentFrame >= animFrames[animId].length) {
                        if (playOnce) {
                            play = false;
                            currentFrame = animFrames[animId].length - 1;
                        } else {
                            currentFrame =  0;
                        }
                    }
                } else {
                    // In reverse, stepping past frame 0 ends a pass. playOnce stops on 0, and
                    // looping wraps to the last frame.
                    if (currentFrame < 0) {
                        if (playOnce) {
                            play = false;
                            currentFrame = 0;
                        } else {
                            currentFrame = animFrames[animId].length - 1;
                        }
                    }
                }
            } else {
                if (!reversAnim) {
                    // In fragment mode the array ends simply wrap, and the span end is checked
                    // afterwards.
                    currentFrame = (currentFrame >= animFrames[animId].length) ? 0 : currentFrame;
                } else {
                    currentFrame = (currentFrame < 0) ? animFrames[animId].length - 1 : currentFrame;
                }
                
                // endFrame itself is drawn only in playOnce mode: looping forward with start 2 and
                // end 5 plays 2, 3, 4, then jumps from 5 back to 2 without drawing 5.
                if (currentFrame == endFrame) {
                    if (playOnce) {
                        play = false;
                        currentFrame = endFrame;
                    } else {
                        currentFrame = startFrame;
                    }
                }
            }
        }
    }
    
    
    //==========================================================================
    public static int getWidth(int id, int frame) {
        // Measured from the images for color value 0 via getRect; the shared array is read at
        // once.
        int[] rect = getRect(id, frame, 0);
        return rect[2];
    }
    
    
    //==========================================================================
    public static int getHeight(int id, int frame) {
        int[] rect = getRect(id, frame, 0);
        return rect[3];
    }
    
    
    //==========================================================================
    public static int getFrameCount(int id) {
        // Frame count as it stands after any rotation splice or conversion.
        return animationData[id >> 10][id & 0x3FF].length;
    }
    
    
    //==========================================================================
    public static int[] getRect(int id, int frame, int color) {
        int x;
        int y;
        int w, h;
        int t;
        
        // Sentinels: a frame with no layers leaves them untouched and yields (9999, 9999, -19998,
        // -19998).
        int minX = 9999;
        int minY = 9999;
        int maxX = -9999;
        int maxY = -9999;
        
        int packageId = id >> 10;
        int i = id & 0x3FF;
        
        long[] frameLayers = Animation.animationData[packageId][i][frame];
        
        Image[] sprites = Animation.sprites[packageId];
        
        // Unlike in drawFrame, color here is a color value and is mapped to its palette index; an
        // unknown value maps to index 0.
        color = getColorId(packageId, color);
        
        int cPalLength;
        if (colorPalette[packageId] != null) {
            cPalLength = colorPalette[packageId].length;
        } else {
            cPalLength = 1;
        }
        
        for (int layer = 0, length = frameLayers.length; layer < length; layer++) {
            long val = frameLayers[layer];
            
            // Each layer's offset is treated as its top-left corner, whatever anchor drawFrame is
            // given.
            x = (int) ((val >> 0) & 0x3FFF);
            x = x - 8000;
            y = (int) ((val >> 14) & 0x3FFF);
            y = y - 8000;
            
            int spriteId = (int) ((val >> 28) & 0x3FF);
            spriteId = spriteId * cPalLength;
            
            w = sprites[spriteId + color].getWidth();
            h = sprites[spriteId + color].getHeight();
            
            t = (int) ((val >> 38) & 7);
            
            // For the four transforms that turn an image a quarter turn, the drawn width and
            // height swap, so a 10 by 30 sprite counts as 30 by 10.
            if (t == Sprite.TRANS_ROT90 || t == Sprite.TRANS_ROT270 || t == Sprite.TRANS_MIRROR_ROT90 || t == Sprite.TRANS_MIRROR_ROT270) {
                t = w;
                w = h;
                h = t;
            }
            
            if (x < minX) {
                minX = x;
            }
            if (y < minY) {
                minY = y;
            }
            if ((x + w) > maxX) {
                maxX = x + w;
            }
            if ((y + h) > maxY) {
                maxY = y + h;
            }
        }
        
        // The result is written into the shared rect array and returned.
        rect[0] = minX;
        rect[1] = minY;
        rect[2] = maxX - minX;
        rect[3] = maxY - minY;
        
        return rect;
    }
    
    
    //==========================================================================
    public static int[] getRect(int id, int color) {
        // Union over all frames: each per-frame result is read from the shared rect before the
        // next call overwrites it, and the union is then written into the same array. Frames
        // spanning x -5..20 and x 0..30 give x -5 and width 35.
        int minX = 9999;
        int minY = 9999;
        int maxX = -9999;
        int maxY = -9999;
        
        int numFrames = getFrameCount(id);
        for (int i = 0; i < numFrames; i++) {
            int[] rect = getRect(id, i, color);
            
            if (rect[0] < minX) {
                minX = rect[0];
            }
            if (rect[1] < minY) {
                minY = rect[1];
            }
            if ((rect[0] + rect[2]) > maxX) {
                maxX = rect[0] + rect[2];
            }
            if ((rect[1] + rect[3]) > maxY) {
                maxY = rect[1] + rect[3];
            }
        }
        
        rect[0] = minX;
        rect[1] = minY;
        rect[2] = maxX - minX;
        rect[3] = maxY - minY;
        
        return rect;
    }
    
    
    //==========================================================================
    public int hasCollisionRect() {
        // Returns 1 only when a frame has been drawn, that draw fell on the frame's first tick
        // (lastCount 0), and the frame's first layer has a collision id other than 0x3F; otherwise
        // returns 0.
        boolean res;
        
        if (lastRenderedFrame != -1 && lastCount <= 0) {
            int packId = id >> 10;
            int animIndex = id & 0x3FF;
            // The unsigned shift yields the six top bits as 0 to 63, and 0x3F means no rectangle.
            res = ((int) ((animationData[packId][animIndex][lastRenderedFrame][0] >>> 58) & 0x3F) != 0x3F);
        } else {
            res = false;
        }
        
        return (res ? 1 : 0);
    }
    
    
    //==========================================================================
    public int[] getCollisionRect() {
        // Needs a drawn frame, since lastRenderedFrame -1 is not a valid index; call it only after
        // hasCollisionRect returns 1.
        int packId = id >> 10;
        
        int rectId = (int) ((animationData[packId][id & 0x3FF][lastRenderedFrame][0] >>> 58) & 0x3F);
        
        // Each byte is cast to byte, so every value is signed, from -128 to 127: a stored 0xF6
        // becomes -10.
        collRect[0] = (byte) (collisionRects[packId][rectId] & 0xFF);
        collRect[1] = (byte) ((collisionRects[packId][rectId] >> 8) & 0xFF);
        collRect[2] = (byte) ((collisionRects[packId][rectId] >> 16) & 0xFF);
        collRect[3] = (byte) ((collisionRects[packId][rectId] >>> 24) & 0xFF);
                
        return collRect;
    }
    
    
    //==========================================================================
    public static void freeExtData() {
        //Pakete 1, 10 und 22 bleiben geladen
        for (int i = 0; i < numAnimPackages; i++) {
            if (i != 10 && i != 22 && i != 1) {
                // Only the per-package slots are nulled; the outer arrays stay, so init with a
                // non-zero number can refill a freed slot.
                animationData[i] = null;
                delays[i] = null;
                sprites[i] = null;
                collisionRects[i] = null;
                colorPalette[i] = null;
            }
        }

        Core.gc();
    }
    
    
    //==========================================================================
    public static void freeData(int packId) {
        // Clears a single slot; an instance whose id points into this package must not be drawn or
        // measured until the slot is reloaded.
        animationData[packId] = null;
        delays[packId] = null;
        sprites[packId] = null;
        collisionRects[packId] = null;
        colorPalette[packId] = null;

        Core.gc();
    }
    
    
    //==========================================================================
    public void reset() {
        // Restores playback state to its starting values but keeps id, color, alignment and the
        // fragment bounds; fragment is switched off, so those bounds are ignored until setFragment
        // runs again.
        currentFrame = 0;
        delay = 1;
        lastRenderedFrame = -1;
        
        customDelay = 0;
        
        lastCount = 0;
        count = 0;
        frameIncrement = 1;
        
        autoPlay = true;
        show = true;
        play = true;
        needFastChange = false;
        
        fragment = false;
        reversAnim = false;
        playOnce = false;
    }
    
    
    //==========================================================================
    public static final Image getImage(int animId, int frame, int color) {
        int pack = animId >> 10;
        
        long[] layers = animationData[pack][animId & 0x3FF][frame];
        
        // Uses only the frame's last layer and ignores that layer's transform and offset.
        int spriteId = (int) ((layers[layers.length - 1] >> 28) & 0x3FF);
        
        int colorId = 0;
        int colorLength = 1;
        
        // For a non-zero color, the color value is looked up in the palette, and the index follows
        // drawFrame's layout: spriteId * palette length + palette index.
        if (color != 0) {
            colorId = getColorId(pack, color);
            colorLength = colorPalette[pack].length;
        }
        
        return sprites[pack][spriteId * colorLength + colorId];
    }
    
    
    //==========================================================================
    public final void setColor(int color) {
        // Stores the palette index for the given color value; a value not in the palette selects
        // index 0.
        cureAnimColor = getColorId(id >> 10, color);
    }
    
    
    //==========================================================================
    public static final int getColorId(int packId, int _color) {
        // Linear search for the first palette entry equal to the value. Palette bytes are signed,
        // so a value must be passed as its signed byte to match: 200 never matches, while -56
        // matches a stored 0xC8.
        if (colorPalette[packId] != null) {
            for (int i = 0; i < colorPalette[packId].length; i++) {
                if (_color == colorPalette[packId][i]) {
                    return i;
                }
            }
            // No match falls back to index 0, the same as for a package without a palette.
            return 0;
        } else {
            return 0;
        }
    }
    
    
    //==========================================================================
    static boolean jNeedActivation(Hashtable hash, String propertyName, int xorParam) {
        return false;
    }
    
    
    //==========================================================================
    static int lActivateURL(Hashtable hash, String propertyName, int xorParam) {
        return -101;
    }
}
