package javax.microedition.lcdui;

import javax.microedition.midlet.AppCtrl;

/**
 * A canvas that paints on request: redraw() paints it on the view at once, through paintProc.
 */
public abstract class BaseCanvas extends Canvas
{
  public abstract void paintProc(Graphics g);

  @Override
  protected void paint(Graphics g)
  {
    paintProc(g);
  }

  /**
   * Returns once the frame is on the view, or at once if the view cannot draw now.
   */
  public void redraw()
  {
    if(AppCtrl.midletview != null)
      AppCtrl.midletview.draw(this);
  }
}
