package javax.microedition.lcdui;

import android.content.Context;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * The view the MIDlet's canvases are painted on. A subclass paints a canvas on the surface in
 * draw(Canvas) and sets <B>bStateReady</B> once its surface exists; AppCtrl waits for that flag.
 */
public abstract class MidletView extends SurfaceView implements SurfaceHolder.Callback
{
  /**
   * The holder of the surface painted on.
   */
  protected SurfaceHolder surfHolder;

  /**
   * Size of the surface, read by init().
   */
  public int iWidth = 0;
  public int iHeight = 0;

  /**
   * True while the surface can be painted on.
   */
  public volatile boolean bStateReady = false;

  public MidletView(Context context)
  {
    super(context);

    surfHolder = getHolder();
    surfHolder.addCallback(this);

    // Keys reach a view only when it can take the focus.
    setFocusable(true);
    setFocusableInTouchMode(true);
    requestFocus();
  }

  /**
   * Reads the size of the surface.
   */
  public void init()
  {
    Rect frame = surfHolder.getSurfaceFrame();
    iWidth = frame.width();
    iHeight = frame.height();
  }

  /**
   * Stops painting; called when the activity ends.
   */
  public void destroy()
  {
    bStateReady = false;
    getHolder().removeCallback(this);
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    bStateReady = false;
  }

  /**
   * Paints the canvas on the surface and returns when it is done.
   */
  public abstract void draw(Canvas canvas);
}
