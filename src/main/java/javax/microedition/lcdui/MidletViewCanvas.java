package javax.microedition.lcdui;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import javax.microedition.midlet.AppCtrl;
import javax.microedition.midlet.MidletAppConfig;

/**
 * Paints with the surface's own canvas, on the thread that asks for the frame. The holder handed
 * to surfaceCreated/surfaceChanged is the one painted on. Touches and keys go to the current
 * canvas; keys as MIDP key codes.
 */
public class MidletViewCanvas extends MidletView
{
  public MidletViewCanvas(Context context)
  {
    super(context);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    surfHolder = holder;
    init();
    bStateReady = true;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    surfHolder = holder;
    init();
  }

  /**
   * Locks the surface, paints the canvas on it and posts it. Skipped while the surface is not
   * ready or the application is paused.
   */
  @Override
  public void draw(Canvas midpCanvas)
  {
    if(!bStateReady)
      return;
    if(midpCanvas == null)
      return;
    if(AppCtrl.bStatePause)
      return;

    SurfaceHolder holder = surfHolder;
    // One frame at a time: several threads may ask for one.
    synchronized(holder)
    {
      android.graphics.Canvas canvas = holder.lockCanvas();
      if(canvas == null)
        return;
      try
      {
        if(MidletAppConfig.CLEAR_SCREEN)
          canvas.drawColor(MidletAppConfig.CLEAR_SCREEN_COLOR);
        midpCanvas.paint(new Graphics(canvas, iWidth, iHeight));
      }
      finally
      {
        holder.unlockCanvasAndPost(canvas);
      }
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    Canvas canvas = AppCtrl.getCurrentCanvas();
    if(canvas == null)
      return true;

    int x = (int) event.getX();
    int y = (int) event.getY();
    switch(event.getActionMasked())
    {
      case MotionEvent.ACTION_DOWN:
        canvas.pointerPressed(x, y);
        break;
      case MotionEvent.ACTION_MOVE:
        if(!MidletAppConfig.IGNORE_POINTER_DRAGGED)
          canvas.pointerDragged(x, y);
        break;
      case MotionEvent.ACTION_UP:
      case MotionEvent.ACTION_CANCEL:
        canvas.pointerReleased(x, y);
        break;
    }
    return true;
  }

  /**
   * A held key repeats as keyRepeated. Keys without a MIDP code are left to the system.
   */
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    Canvas canvas = AppCtrl.getCurrentCanvas();
    int midpKey = getMidpKeyCode(keyCode);
    if(canvas == null || midpKey == 0)
      return super.onKeyDown(keyCode, event);

    if(event.getRepeatCount() > 0)
      canvas.keyRepeated(midpKey);
    else
      canvas.keyPressed(midpKey);
    return true;
  }

  @Override
  public boolean onKeyUp(int keyCode, KeyEvent event)
  {
    Canvas canvas = AppCtrl.getCurrentCanvas();
    int midpKey = getMidpKeyCode(keyCode);
    if(canvas == null || midpKey == 0)
      return super.onKeyUp(keyCode, event);

    canvas.keyReleased(midpKey);
    return true;
  }

  /**
   * Digits, '*' and '#' keep their characters; the D-pad gives -1 up, -2 down, -3 left, -4 right,
   * -5 fire (Canvas.getGameAction); the soft keys -6 left and -7 right, back acting as the right
   * one; menu gives 1048561, the game's menu key. Any other key gives 0.
   */
  private static int getMidpKeyCode(int keyCode)
  {
    if(keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9)
      return '0' + keyCode - KeyEvent.KEYCODE_0;

    switch(keyCode)
    {
      case KeyEvent.KEYCODE_STAR:
        return '*';
      case KeyEvent.KEYCODE_POUND:
        return '#';
      case KeyEvent.KEYCODE_DPAD_UP:
        return -1;
      case KeyEvent.KEYCODE_DPAD_DOWN:
        return -2;
      case KeyEvent.KEYCODE_DPAD_LEFT:
        return -3;
      case KeyEvent.KEYCODE_DPAD_RIGHT:
        return -4;
      case KeyEvent.KEYCODE_DPAD_CENTER:
      case KeyEvent.KEYCODE_ENTER:
        return -5;
      case KeyEvent.KEYCODE_SOFT_LEFT:
        return -6;
      case KeyEvent.KEYCODE_SOFT_RIGHT:
      case KeyEvent.KEYCODE_BACK:
        return -7;
      case KeyEvent.KEYCODE_MENU:
        return 1048561;
    }
    return 0;
  }
}
