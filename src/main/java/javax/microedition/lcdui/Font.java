package javax.microedition.lcdui;

import android.graphics.Paint;
import android.graphics.Typeface;

import javax.microedition.midlet.MidletAppConfig;

/**
 * A system font, drawn with the matching Android typeface. Sizes are in pixels: small 12,
 * medium 14, large 18, each plus MidletAppConfig.DEFAULT_FONT_SIZE_ADD.
 */
public class Font
{
  public static final int FACE_SYSTEM = 0;
  public static final int FACE_MONOSPACE = 32;
  public static final int FACE_PROPORTIONAL = 64;

  public static final int STYLE_PLAIN = 0;
  public static final int STYLE_BOLD = 1;

  public static final int SIZE_SMALL = 8;
  public static final int SIZE_MEDIUM = 0;
  public static final int SIZE_LARGE = 16;

  private static Font defaultFont = null;

  /**
   * Holds the typeface and size; Graphics copies them into its own paint.
   */
  final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

  private final int iHeight;
  private final int iBaseline;

  private Font(int face, int style, int size)
  {
    Typeface family = (face == FACE_MONOSPACE) ? Typeface.MONOSPACE : (face == FACE_PROPORTIONAL) ? Typeface.SANS_SERIF : Typeface.DEFAULT;
    paint.setTypeface(Typeface.create(family, ((style & STYLE_BOLD) != 0) ? Typeface.BOLD : Typeface.NORMAL));
    paint.setTextSize(((size == SIZE_SMALL) ? 12 : (size == SIZE_LARGE) ? 18 : 14) + MidletAppConfig.DEFAULT_FONT_SIZE_ADD);

    Paint.FontMetricsInt fm = paint.getFontMetricsInt();
    iBaseline = -fm.ascent;
    iHeight = fm.descent - fm.ascent;
  }

  public static Font getFont(int face, int style, int size)
  {
    return new Font(face, style, size);
  }

  public static synchronized Font getDefaultFont()
  {
    if(defaultFont == null)
      defaultFont = new Font(FACE_SYSTEM, STYLE_PLAIN, SIZE_MEDIUM);
    return defaultFont;
  }

  /**
   * The height of a line: from the top of the highest glyph to the bottom of the lowest.
   */
  public int getHeight()
  {
    return iHeight;
  }

  /**
   * The distance from the top of a line to its baseline.
   */
  public int getBaselinePosition()
  {
    return iBaseline;
  }

  public int stringWidth(String str)
  {
    return (int) Math.ceil(paint.measureText(str));
  }

  public int charWidth(char ch)
  {
    return (int) Math.ceil(paint.measureText(String.valueOf(ch)));
  }
}
