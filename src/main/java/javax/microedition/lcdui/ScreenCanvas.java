/*
 * Full-screen canvas that passes painting to the current game and key events to Kbd. Pointer
 * events go through a small state machine instead of reaching Kbd directly. getPointerParam is
 * polled to publish the latest pointer state into Kbd's stylus fields. Each poll also advances the
 * state, so a press or release is reported once. Soft-key commands are turned into soft-key
 * presses.
 */
package javax.microedition.lcdui;

import com.dorredex.yumsters.talvetro.Kbd;
import com.dorredex.yumsters.talvetro.Main;

public class ScreenCanvas extends BaseCanvas implements CommandListener
{
  public static int width;
  public static int height;

  static Command Soft1Command = new Command(" ", Command.OK, 1);
  static Command Soft2Command = new Command(" ", 1, 2);

  /**
   * Last repeated key; getPointerParam re-sends it as a press while keyState shows a key held.
   */
  static public int keyCode = 0;
  static public boolean keyState = false;

  final public static boolean NEED_CORRECT_PT_PRESSED = true;
  /**
   * Drag threshold in pixels: moves shorter than this on both axes just after a press are dropped.
   */
  static public int CORRECT_PT_PRESSED = 10;
  static public int CORRECT_PT_PRESSED_ADD = 0;
  private static int ptX = 0;
  private static int ptY = 0;
  /**
   * Holds one of the PT_ values below and starts as PT_NONE.
   */
  private static int ptState = -1;

  final public static int PT_RELEASED = 0;
  final public static int PT_PRESSED = 1;
  final public static int PT_DRAGGED = 2;
  /**
   * A press already reported by getPointerParam, kept so small drags after it are still filtered.
   */
  final public static int PT_AFTER_PRESSED = -2;
  final public static int PT_NONE = -1;

  public static long stylusTime = 0;

  public ScreenCanvas scNULL = null;
  
  public ScreenCanvas()
  {
    super();
    
    setFullScreenMode(true);
  }

  @Override
  final public void paintProc(Graphics g)
  {
    if(
      (Main.currentGame != null)
    )
    {
      Main.currentGame.draw(g);
    }
  }

  /**
   * Adds both soft commands and routes their actions to commandAction.
   */
  public void ActivateCommandListener()
  {
      this.addCommand(Soft1Command);
      this.addCommand(Soft2Command);
      this.setCommandListener(this);
  }

  @Override
  public final void keyPressed(int k)
  {
    Kbd.setKey(k, true, this);
    keyState = true;
  }

  @Override
  public final void keyReleased(int k)
  {
    Kbd.setKey(k, false, this);
    keyState = false;
    keyCode = 0;
    return;
  }

  @Override
  public final void keyRepeated(int k)
  {
    keyCode = k;
  }

  // Maps the soft commands to soft key presses.
  @Override
  public void commandAction(Command c, Displayable d)
  {
      if(c == Soft1Command)
          this.keyPressed(Kbd.KEY_LEFTSOFT);
      else if(c == Soft2Command)
          this.keyPressed(Kbd.KEY_RIGHTSOFT);
  }

  @Override
  public void hideNotify()
  {
    try
    {
      Main.currentGame.paused();
    }
    catch(Throwable e)
    {}
  }

  @Override
  public void showNotify()
  {
    try
    {
      Main.currentGame.resume();
    }
    catch(Throwable e)
    {}
  }
  
  
  
  // Updates the pointer state; drags shorter than CORRECT_PT_PRESSED right after a press are ignored.
  private void setNewState(int x, int y, int iState)
  {
    // Example: pressed at (100,100), a drag to (105,103) is ignored (5 and 3 < 10), while a drag
    // to (115,100) falls through and stores PT_PRESSED at the new point.
    switch(ptState)
    {
      case PT_AFTER_PRESSED:
        if(iState == PT_DRAGGED)
        {
          int dx = x - ptX;
          int dy = y - ptY;
          if(Math.abs(dx) < CORRECT_PT_PRESSED && Math.abs(dy) < CORRECT_PT_PRESSED)
          {
            break;
          }
        }
        ptX = x;
        ptY = y;
        ptState = iState;
        break;
      case PT_NONE:
        ptX = x;
        ptY = y;
        ptState = iState;

        break;
      case PT_PRESSED:
        if(iState == PT_DRAGGED)
        {
          int dx = x - ptX;
          int dy = y - ptY;
          if(Math.abs(dx) < CORRECT_PT_PRESSED && Math.abs(dy) < CORRECT_PT_PRESSED)
          {
            break;
          }
        }
        // falls through

      case PT_RELEASED:
          ptX = x;
          ptY = y;
        if(iState == PT_DRAGGED)
          ptState = PT_PRESSED;
        else
          ptState = iState;
        break;

      // While dragging, a new press keeps the state as dragged.
      case PT_DRAGGED:
        ptX = x;
        ptY = y;
        if(iState != PT_PRESSED)
          ptState = iState;
        else
          ptState = PT_DRAGGED;
        break;

    }
  }

  public static void getPointerParam()
  {
    // Re-sends a held, repeated key as a press, but only if it still matches Kbd's current key.
    if(keyCode != 0)
    {
      if(keyCode == Kbd.keyCode)
        if(keyState)
          Kbd.setKey(keyCode, true, Main.libCanvas);
    }

    // Nothing new to publish, so the stylus flags keep their last values.
    if(ptState == PT_NONE || ptState == PT_AFTER_PRESSED)
    {
      return;
    }

    Kbd.stilPos.x = ptX;
    Kbd.stilPos.y = ptY;

    switch(ptState)
    {
      case PT_DRAGGED:
        Kbd.stilPressed = false;
        Kbd.stilReleased = false;
        Kbd.stilDrag = true;
        break;

      case PT_PRESSED:
        Kbd.stilDrag = false;
        Kbd.stilReleased = false;
        Kbd.stilPressed = true;
        break;

      case PT_RELEASED:
        Kbd.stilDrag = false;
        Kbd.stilPressed = false;
        Kbd.stilReleased = true;
        break;
    }
    // Release and press are one-shot: they become PT_NONE and PT_AFTER_PRESSED, while a drag is
    // reported on every poll.
    if(ptState == PT_RELEASED)
    {
      ptState = PT_NONE;
    }
    if(ptState == PT_PRESSED)
    {
      ptState = PT_AFTER_PRESSED;
    }
  }
  
  @Override
  public final void pointerPressed(int x, int y)
  {
      setNewState(x, y, PT_PRESSED);
    Kbd.anyKey = true;
  }
  
  @Override
  public final void pointerDragged(int x, int y)
  {
      setNewState(x, y, PT_DRAGGED);
    Kbd.anyKey = true;
  }
  
  @Override
  public final void pointerReleased(int x, int y)
  {
      setNewState(x, y, PT_RELEASED);
    Kbd.anyKey = false;
  }
}
