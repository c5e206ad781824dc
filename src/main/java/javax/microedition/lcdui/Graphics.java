package javax.microedition.lcdui;

import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Draws on an android.graphics.Canvas: the view's surface during a paint, or a mutable Image.
 * Coordinates are pixels; an anchor tells which point of the drawn box (x, y) is.
 */
public class Graphics
{
  public static final int HCENTER = 1;
  public static final int VCENTER = 2;
  public static final int LEFT = 4;
  public static final int RIGHT = 8;
  public static final int TOP = 16;
  public static final int BOTTOM = 32;
  public static final int BASELINE = 64;

  /**
   * Source-to-destination matrices of the Sprite.TRANS_* transforms, indexed by transform, for a
   * w by h region: {x from px, x from py, x adds w, x adds h, y from px, y from py, y adds w,
   * y adds h}.
   */
  private static final int[][] TRANSFORMS = {
    { 1,  0, 0, 0,  0,  1, 0, 0 }, // TRANS_NONE
    { 1,  0, 0, 0,  0, -1, 0, 1 }, // TRANS_MIRROR_ROT180
    {-1,  0, 1, 0,  0,  1, 0, 0 }, // TRANS_MIRROR
    {-1,  0, 1, 0,  0, -1, 0, 1 }, // TRANS_ROT180
    { 0,  1, 0, 0,  1,  0, 0, 0 }, // TRANS_MIRROR_ROT270
    { 0, -1, 0, 1,  1,  0, 0, 0 }, // TRANS_ROT90
    { 0,  1, 0, 0, -1,  0, 1, 0 }, // TRANS_ROT270
    { 0, -1, 0, 1, -1,  0, 1, 0 }, // TRANS_MIRROR_ROT90
  };

  private android.graphics.Canvas canvas;
  private final Paint paint = new Paint();
  private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
  private final Matrix matrix = new Matrix();
  private Font font;
  private int iSaveCount;
  private int clipX, clipY, clipWidth, clipHeight;

  Graphics(android.graphics.Canvas canvas, int width, int height)
  {
    setCanvas(canvas, width, height);
  }

  /**
   * Starts over on a canvas of width by height: black, the default font, the whole canvas as clip.
   */
  void setCanvas(android.graphics.Canvas canvas, int width, int height)
  {
    this.canvas = canvas;
    iSaveCount = canvas.save();
    setColor(0);
    setFont(Font.getDefaultFont());
    setClip(0, 0, width, height);
  }

  /**
   * @param rgb
   *          0xRRGGBB; drawing is always opaque
   */
  public void setColor(int rgb)
  {
    paint.setColor(0xFF000000 | rgb);
    textPaint.setColor(0xFF000000 | rgb);
  }

  public void setColor(int red, int green, int blue)
  {
    setColor(((red & 0xFF) << 16) | ((green & 0xFF) << 8) | (blue & 0xFF));
  }

  public void setFont(Font font)
  {
    this.font = font;
    textPaint.setTypeface(font.paint.getTypeface());
    textPaint.setTextSize(font.paint.getTextSize());
  }

  /**
   * Replaces the clip; it is not intersected with the one before.
   */
  public void setClip(int x, int y, int width, int height)
  {
    canvas.restoreToCount(iSaveCount);
    iSaveCount = canvas.save();
    canvas.clipRect(x, y, x + width, y + height);
    clipX = x;
    clipY = y;
    clipWidth = width;
    clipHeight = height;
  }

  public int getClipX()
  {
    return clipX;
  }

  public int getClipY()
  {
    return clipY;
  }

  public int getClipWidth()
  {
    return clipWidth;
  }

  public int getClipHeight()
  {
    return clipHeight;
  }

  public void fillRect(int x, int y, int width, int height)
  {
    canvas.drawRect(x, y, x + width, y + height, paint);
  }

  /**
   * Covers the pixels of both ends, as MIDP does.
   */
  public void drawLine(int x1, int y1, int x2, int y2)
  {
    if(x1 == x2 && y1 == y2)
      canvas.drawPoint(x1 + 0.5f, y1 + 0.5f, paint);
    else
    {
      canvas.drawLine(x1 + 0.5f, y1 + 0.5f, x2 + 0.5f, y2 + 0.5f, paint);
      canvas.drawPoint(x2 + 0.5f, y2 + 0.5f, paint);
    }
  }

  public void drawImage(Image img, int x, int y, int anchor)
  {
    canvas.drawBitmap(img.bitmap, anchorX(x, img.getWidth(), anchor), anchorY(y, img.getHeight(), anchor), null);
  }

  /**
   * Draws the region (xSrc, ySrc, width, height) of img turned by a Sprite.TRANS_* transform;
   * the anchor places the turned region.
   */
  public void drawRegion(Image img, int xSrc, int ySrc, int width, int height, int transform, int x, int y, int anchor)
  {
    int[] t = TRANSFORMS[transform];
    // The quarter turns (transforms 4 to 7) swap the width and height of what is drawn.
    int w = (transform < 4) ? width : height;
    int h = (transform < 4) ? height : width;
    int left = anchorX(x, w, anchor);
    int top = anchorY(y, h, anchor);

    matrix.setValues(new float[] {
      t[0], t[1], t[2] * width + t[3] * height + left,
      t[4], t[5], t[6] * width + t[7] * height + top,
      0, 0, 1 });
    matrix.preTranslate(-xSrc, -ySrc);

    canvas.save();
    canvas.clipRect(left, top, left + w, top + h);
    canvas.drawBitmap(img.bitmap, matrix, null);
    canvas.restore();
  }

  public void drawString(String str, int x, int y, int anchor)
  {
    int top = ((anchor & BASELINE) != 0) ? y - font.getBaselinePosition() : anchorY(y, font.getHeight(), anchor);
    canvas.drawText(str, anchorX(x, font.stringWidth(str), anchor), top + font.getBaselinePosition(), textPaint);
  }

  private static int anchorX(int x, int width, int anchor)
  {
    if((anchor & HCENTER) != 0)
      return x - width / 2;
    if((anchor & RIGHT) != 0)
      return x - width;
    return x;
  }

  private static int anchorY(int y, int height, int anchor)
  {
    if((anchor & VCENTER) != 0)
      return y - height / 2;
    if((anchor & BOTTOM) != 0)
      return y - height;
    return y;
  }
}
