package javax.microedition.lcdui;

import java.util.Vector;

import javax.microedition.midlet.AppCtrl;

/**
 * Something Display can show: a Canvas painted on the view, or a Screen shown as a dialog.
 */
public abstract class Displayable
{
  protected String strTitle = null;
  protected CommandListener commandListener = null;
  protected Vector commands = new Vector();

  public void setTitle(String text)
  {
    this.strTitle = text;
  }

  public void addCommand(Command cmd)
  {
    if(!this.commands.contains(cmd))
      this.commands.addElement(cmd);
  }

  public void removeCommand(Command cmd)
  {
    this.commands.removeElement(cmd);
  }

  public void setCommandListener(CommandListener l)
  {
    this.commandListener = l;
  }

  /**
   * The size of the view, 0 until its surface exists.
   */
  public int getWidth()
  {
    return (AppCtrl.midletview != null) ? AppCtrl.midletview.iWidth : 0;
  }

  public int getHeight()
  {
    return (AppCtrl.midletview != null) ? AppCtrl.midletview.iHeight : 0;
  }

  public boolean isShown()
  {
    return AppCtrl.currentDisplayable == this;
  }

  /**
   * Called by Display when this becomes the current displayable.
   */
  protected void onSetCurrent()
  {
  }

  /**
   * Called by Display when another displayable replaces this one.
   */
  protected void onUnsetCurrent()
  {
  }
}
