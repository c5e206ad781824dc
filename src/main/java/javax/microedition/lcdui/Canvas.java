package javax.microedition.lcdui;

/**
 * A displayable painted on the view. MidletViewCanvas hands it the touches and keys; keys arrive
 * as MIDP key codes (digits as '0'..'9', the D-pad as -1 up, -2 down, -3 left, -4 right, -5 fire).
 */
public abstract class Canvas extends Displayable
{
  public static final int UP = 1;
  public static final int LEFT = 2;
  public static final int RIGHT = 5;
  public static final int DOWN = 6;
  public static final int FIRE = 8;

  protected abstract void paint(Graphics g);

  /**
   * The game action of a D-pad key code, or 0 for any other key.
   */
  public int getGameAction(int keyCode)
  {
    switch(keyCode)
    {
      case -1:
        return UP;
      case -2:
        return DOWN;
      case -3:
        return LEFT;
      case -4:
        return RIGHT;
      case -5:
        return FIRE;
    }
    return 0;
  }

  /**
   * The view always fills the window (MidletAppConfig.FULL_SCREEN), so there is nothing to change.
   */
  public void setFullScreenMode(boolean mode)
  {
  }

  protected void keyPressed(int keyCode)
  {
  }

  protected void keyReleased(int keyCode)
  {
  }

  protected void keyRepeated(int keyCode)
  {
  }

  protected void pointerPressed(int x, int y)
  {
  }

  protected void pointerDragged(int x, int y)
  {
  }

  protected void pointerReleased(int x, int y)
  {
  }

  /**
   * Called by Display when this canvas becomes current.
   */
  protected void showNotify()
  {
  }

  /**
   * Called by Display when another displayable replaces this canvas.
   */
  protected void hideNotify()
  {
  }
}
