package javax.microedition.lcdui;

import android.view.SurfaceHolder;

/**
 * Stand-in for the OpenGL back end of MidletViewOGL, which nothing creates (MidletAppConfig.ENABLE_OPENGL
 * is off). It keeps the state that view reads and paints with the surface's own canvas:
 * beginPaint points the last GraphicsOGL made at the locked surface, endPaint posts it.
 */
public class GraphicsOGL extends Graphics
{
  public static volatile boolean bNeedReinitGL = false;
  public static volatile boolean bStateReady = false;
  public static int screenWidth = 0;
  public static int screenHeight = 0;

  private static SurfaceHolder surfaceHolder = null;
  private static GraphicsOGL graphics = null;
  private static android.graphics.Canvas surfaceCanvas = null;

  public GraphicsOGL()
  {
    super(new android.graphics.Canvas(), 0, 0);
    graphics = this;
  }

  public static void init(SurfaceHolder holder, int width, int height)
  {
    surfaceHolder = holder;
    screenWidth = width;
    screenHeight = height;
    bStateReady = true;
  }

  public static void destroy()
  {
    bStateReady = false;
    surfaceHolder = null;
  }

  public static void beginPaint()
  {
    surfaceCanvas = surfaceHolder.lockCanvas();
    if(surfaceCanvas != null && graphics != null)
      graphics.setCanvas(surfaceCanvas, screenWidth, screenHeight);
  }

  public static void endPaint()
  {
    if(surfaceCanvas != null)
      surfaceHolder.unlockCanvasAndPost(surfaceCanvas);
    surfaceCanvas = null;
  }
}
