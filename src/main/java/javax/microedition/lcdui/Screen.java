package javax.microedition.lcdui;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import javax.microedition.midlet.AppCtrl;

/**
 * Represents full screened view of application, shown as a dialog.
 */
public abstract class Screen extends Displayable
{
  /**
   * Dialog object.
   */
  protected volatile Dialog dialogScreen = null;

  /**
   * Scroll container for <B>layoutScreen</B>, inside <B>layoutScreenDialog</B>.
   */
  protected ScrollView scrollView = new ScrollView(AppCtrl.context);

  /**
   * Main layout container, inside <B>dialogScreen</B>.
   * Contains <B>scrollView</B> as first element, and last is <B>layoutScreenCommands</B>.
   */
  protected LinearLayout layoutScreenDialog = new LinearLayout(AppCtrl.context);

  /**
   * Layout container, inside <B>layoutScreenDialog</B>.
   * Contains command-buttons as children.
   */
  protected LinearLayout layoutScreenCommands = new LinearLayout(AppCtrl.context);

  /**
   * Container for contents.
   */
  protected LinearLayout layoutScreen = new LinearLayout(AppCtrl.context);

  /**
   * Listener for modification of Item state.
   */
  public ItemStateListener itemStateListener = null;

  /**
   * Handler for creating screen and processing.
   */
  protected ScreenLooper screenLooper = null;

  /**
   * Polled by onSetCurrent; cleared by the looper thread only after the dialog is shown.
   */
  private volatile boolean bPrepareDialog = true;
  private volatile Handler handlerScreenLooper = null;

  /**
   * Initialize class.
   */
  public Screen()
  {
    super();

    layoutScreen.setOrientation(LinearLayout.VERTICAL);
    scrollView.addView(layoutScreen);

    layoutScreenCommands.setOrientation(LinearLayout.HORIZONTAL);

    // Set default dialog params
    DisplayMetrics dm = new DisplayMetrics();
    AppCtrl.context.getWindowManager().getDefaultDisplay().getMetrics(dm);
    // One seventh of the width is taken off both dimensions, e.g. 480x800 gives border 68 and a
    // minimum of 412x732.
    int border = dm.widthPixels / 7;
    layoutScreenDialog.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT));
    layoutScreenDialog.setOrientation(LinearLayout.VERTICAL);
    layoutScreenDialog.setMinimumWidth(dm.widthPixels - border);
    layoutScreenDialog.setMinimumHeight(dm.heightPixels - border);
    // Weight 1 lets the scroll area take the height left over by the command row below it.
    layoutScreenDialog.addView(this.scrollView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    layoutScreenDialog.addView(this.layoutScreenCommands, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

    screenLooper = new ScreenLooper(this);
  }

  /**
   * Sets caption to the screen and to its dialog, if it exists.
   * 
   * @param text
   *          sets a new title
   */
  @Override
  public void setTitle(String text)
  {
    super.setTitle(text);

    try
    {
      final Dialog dialog = this.dialogScreen;
      final Handler handler = this.handlerScreenLooper;
      if(dialog != null && handler != null)
        handler.post(new Runnable()
        {
          @Override
          public void run()
          {
            dialog.setTitle(text);
          }
        });
    }
    catch (Exception exc)
    {
      exc.printStackTrace();
    }
  }

  /**
   * On attaching this screen object to screen.
   * The dialog is created in another thread with its own Looper,
   * the current thread is blocked till the dialog is shown.
   */
  @Override
  protected void onSetCurrent()
  {
    // Blocks the caller in 10 ms steps until the looper thread has shown the dialog. Nothing is
    // started if the dialog is already showing.
    synchronized (layoutScreenDialog)
    {
      if(dialogScreen == null || !dialogScreen.isShowing())
      {
        this.bPrepareDialog = true;
        Thread thread = new Thread(this.screenLooper);
        thread.setPriority(Thread.MAX_PRIORITY);
        thread.start();
        while(this.bPrepareDialog)
          SystemClock.sleep(10);
      }
    }
  }

  /**
   * On removing this screen object from screen.
   * Cancels the dialog and quits the looper started by onSetCurrent().
   */
  @Override
  protected void onUnsetCurrent()
  {
    synchronized (layoutScreenDialog)
    {
      if(dialogScreen != null)
      {
        dialogScreen.cancel();
        // The dialog must be gone before its looper is quit, because its window messages are
        // handled on that looper.
        while(dialogScreen.isShowing())
          SystemClock.sleep(20);

        // Quit from looper
        Message msg = new Message();
        // 0 is the only code the looper's handler reacts to; it ends Looper.loop().
        msg.what = 0;
        Messenger messenger = new Messenger(this.handlerScreenLooper);

        try
        {
          messenger.send(msg);
        }
        catch (RemoteException e)
        {
        }
      }
    }
  }

  /**
   * Gets the width, in pixels, of the screen content area.
   * 
   * @return width of the screen
   */
  @Override
  public int getWidth()
  {
    return this.layoutScreen.getWidth();
  }

  /**
   * Gets the height, in pixels, of the screen content area.
   * 
   * @return height of the screen
   */
  @Override
  public int getHeight()
  {
    return this.layoutScreen.getHeight();
  }

  @Override
  public boolean isShown()
  {
    return this.dialogScreen != null && this.dialogScreen.isShowing();
  }
  

  
  /**
   * Adds a Command to the Screen as a button.
   * 
   * @param cmd
   *          the command used
   */
  @Override
  public void addCommand(Command cmd)
  {
    synchronized (this.layoutScreenCommands)
    {
      super.addCommand(cmd);
      Button buttonCmd = new Button(AppCtrl.context);
      buttonCmd.setTag(cmd);
      buttonCmd.setText(cmd.strLongLabel != null ? cmd.strLongLabel : cmd.strShortLabel);
      buttonCmd.setOnClickListener(this.screenLooper);

      // Priority is used as the button position, clamped to 0..child count, e.g. priority 5 with 2
      // buttons is added at index 2, the end.
      int index = cmd.iPriority;
      if(index < 0)
        index = 0;
      else
      if(index > this.layoutScreenCommands.getChildCount())
        index = this.layoutScreenCommands.getChildCount();
      
      layoutScreenCommands.addView(
        buttonCmd, 
        index, 
        new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
    }
  }

  
  
  /**
   * Removes a Command and its button from the Screen.
   * 
   * @param cmd
   *          command used
   */
  @Override
  public void removeCommand(Command cmd)
  {
    synchronized (this.layoutScreenCommands)
    {
      super.removeCommand(cmd);

      int iSize = this.layoutScreenCommands.getChildCount();
      for(int iItem = 0; iItem < iSize; iItem++)
      {
        // Matched by reference against the button tag; only the first matching button is removed.
        if(this.layoutScreenCommands.getChildAt(iItem).getTag() == cmd)
        {
          this.layoutScreenCommands.removeViewAt(iItem);
          break;
        }
      }
    }
  }

  
  /**
   * Make a separate thread for creating and processing Dialog object,
   *     proceed all events fired by system.
   * Used inside Screen to prevent blocking of current thread
   *     while Screen is being attached to Display.
   */
  private class ScreenLooper implements View.OnClickListener, Runnable
  {
    private Screen parent = null;

    protected ScreenLooper(Screen parent)
    {
      super();
      this.parent = parent;
    }

    /**
     * Proceed the click event fired by system.
     */
    @Override
    public void onClick(View view)
    {
      // Views whose tag is not a Command are ignored.
      if(view != null && this.parent.commandListener != null)
        if(view.getTag() instanceof Command)
          this.parent.commandListener.commandAction((Command) view.getTag(), this.parent);
    }

    /**
     * Thread for creating dialog, and starting event loop.
     */
    @Override
    public void run()
    {
      // 1. Initializing.
      Dialog dialog = null;
      Handler handler = null;
      Looper.prepare();
      if(Looper.myLooper() != null)
      {
        // Create handler for current thread.
        this.parent.handlerScreenLooper = handler = new Handler()
        {
          @Override
          public void handleMessage(Message msg)
          {
            if(msg.what == 0)
              getLooper().quit();
          }
        };

        // Create dialog.
        this.parent.dialogScreen = dialog = new Dialog(AppCtrl.context);

        this.parent.dialogScreen.setTitle(this.parent.strTitle);
        this.parent.dialogScreen.getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_BLUR_BEHIND, 
          WindowManager.LayoutParams.FLAG_FULLSCREEN|WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
        // Not cancelable by the user; only onUnsetCurrent cancels it.
        this.parent.dialogScreen.setCancelable(false);
        this.parent.dialogScreen.setContentView(this.parent.layoutScreenDialog);

        this.parent.dialogScreen.show();
        this.parent.bPrepareDialog = false;
        // 2. Process messages.
        Looper.loop(); // returns only at calling Looper.quit().
      }

      // 3. Finalize.
      synchronized (this.parent.layoutScreenDialog)
      {
        if(this.parent.dialogScreen == dialog)
          this.parent.dialogScreen = null;
        if(this.parent.handlerScreenLooper == handler)
          this.parent.handlerScreenLooper = null;
      }
    }
  }
}
