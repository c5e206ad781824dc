package javax.microedition.lcdui;

import android.content.Context;
import android.os.Vibrator;

import javax.microedition.midlet.AppCtrl;
import javax.microedition.midlet.MIDlet;

/**
 * The one display: which displayable is current is kept in AppCtrl.currentDisplayable, and in
 * AppCtrl.currentCanvas (null unless it is a Canvas), where the view sends its input.
 */
public class Display
{
  private static Display display = null;

  private Display()
  {
  }

  public static synchronized Display getDisplay(MIDlet m)
  {
    if(display == null)
      display = new Display();
    return display;
  }

  /**
   * The old displayable is told first (onUnsetCurrent, hideNotify), then the new one (onSetCurrent,
   * showNotify). null leaves nothing current.
   */
  public synchronized void setCurrent(Displayable next)
  {
    Displayable prev = AppCtrl.currentDisplayable;
    if(next == prev)
      return;

    if(prev != null)
    {
      prev.onUnsetCurrent();
      if(prev instanceof Canvas)
        ((Canvas) prev).hideNotify();
    }

    AppCtrl.currentDisplayable = next;
    AppCtrl.currentCanvas = (next instanceof Canvas) ? (Canvas) next : null;

    if(next != null)
    {
      next.onSetCurrent();
      if(next instanceof Canvas)
        ((Canvas) next).showNotify();
    }
  }

  public Displayable getCurrent()
  {
    return AppCtrl.currentDisplayable;
  }

  /**
   * @return false when the device has no vibrator
   */
  @SuppressWarnings("deprecation")
  public boolean vibrate(int duration)
  {
    Vibrator vibrator = (Vibrator) AppCtrl.context.getSystemService(Context.VIBRATOR_SERVICE);
    if(vibrator == null || !vibrator.hasVibrator())
      return false;
    vibrator.vibrate(duration);
    return true;
  }
}
