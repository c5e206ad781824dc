/*
 * Renders MIDP canvases through OpenGL on a dedicated draw thread that creates, re-creates and
 * finally destroys the GraphicsOGL context itself. The UI side calls draw(), which hands the
 * canvas to that thread and blocks until painting has been issued. Handoff uses two monitors: the
 * runnable itself signals a new frame, and oDrawWaiter signals that the caller may return.
 * surfaceChanged only raises a reinit flag, which the draw thread acts on before its next frame.
 */
package javax.microedition.lcdui;

import android.content.Context;
import android.view.SurfaceHolder;

import javax.microedition.midlet.AppCtrl;

@SuppressWarnings("deprecation")
public class MidletViewOGL extends MidletView
{
  private static final String DEBUG_TAG = "MIDLVW_OGL";

  private DrawThreadRunnable drawThreadRunnable = null;
  private Thread drawThread = null;

  public GraphicsOGL graphMain = null;

  private class DrawThreadRunnable implements Runnable
  {
    private static final String DEBUG_TAG = "DRAWTH_CLS";
    /**
     * Cleared only by destroy(); once false, the loop skips painting and exits.
     */
    public boolean bRun = true;
    /**
     * Set by draw() when a canvas is pending and reset by the draw thread once the frame is done,
     * so a second draw() waits while it is true.
     */
    public boolean bDraw = false;
    /**
     * Lets draw() return as soon as paint has run, without waiting for endPaint.
     */
    public boolean bMainThreadContinue = false;
    public Object oDrawWaiter = new Object();
    public Canvas canvas = null;
    private long lDebugTime = 0;

    @Override
    public void run()
    {
      // The GL context is created on this thread, so every GraphicsOGL call that follows must stay
      // on it.
      GraphicsOGL.init(getHolder(), iWidth, iHeight);
      GraphicsOGL.bNeedReinitGL = false;
      while(true)
      {
        if(!bRun)
          break;


        // While paused, keeps releasing any blocked draw() caller every 100 ms instead of
        // painting.
        if(AppCtrl.bStatePause)
        {
          try{Thread.sleep(100);}catch(Exception e){};
          synchronized(oDrawWaiter)
          {
            bMainThreadContinue = true;
            canvas = null;
            bDraw = false;
            oDrawWaiter.notify();
          }
          continue;
        }


        // Set by surfaceChanged when the stored GL size no longer matches the view.
        if(GraphicsOGL.bNeedReinitGL)
        {
          GraphicsOGL.destroy();
          GraphicsOGL.init(getHolder(), iWidth, iHeight);
          GraphicsOGL.bNeedReinitGL = false;
        }

          synchronized(this)
          {
            if(!bDraw)
            {
              try
              {
                wait();
              }
              catch (InterruptedException e)
              {
              }
            }
          }


         try
         {
          // A wake-up from destroy() arrives with bRun false, so nothing is painted.
          if(bRun)
          {
            GraphicsOGL.beginPaint();
            canvas.paint(graphMain);

            // Let the main thread continue before the frame is flushed
            synchronized(oDrawWaiter)
            {
              bMainThreadContinue = true;
              oDrawWaiter.notify();
            }
            GraphicsOGL.endPaint();
          }
        }
        finally
        {
          // Runs even if paint throws, so the caller in draw() is never left blocked and the next
          // frame can be accepted.
          synchronized(oDrawWaiter)
          {
            canvas = null;
            bDraw = false;
            bMainThreadContinue = true;
            oDrawWaiter.notify();
          }
        }
      }

      // Reached only after destroy() clears bRun; the context is released on the thread that owns
      // it.
      GraphicsOGL.destroy();
    }
  }

  public MidletViewOGL(Context context)
  {
    super(context);

    surfHolder.setType(SurfaceHolder.SURFACE_TYPE_GPU);
    graphMain = new GraphicsOGL();
  }
  
  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
    init();
    
    // A size change on a ready context is deferred to the draw thread by setting a flag.
    if(
      (GraphicsOGL.bStateReady == true)
      &&
      (
        (GraphicsOGL.screenWidth != this.iWidth)
        ||
        (GraphicsOGL.screenHeight != this.iHeight)
      )
    )
    {
      GraphicsOGL.bNeedReinitGL = true;
    }
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    bStateReady = false;
    init();
    
    // A surface re-creation stops and joins the old thread before starting a fresh one.
    if(drawThreadRunnable != null)
      destroy();

      drawThreadRunnable = new DrawThreadRunnable();
      drawThread = new Thread(drawThreadRunnable);
      drawThread.setPriority(Thread.MAX_PRIORITY);
      drawThread.start();
      
      bStateReady = true;
  }
  
  
  

  @Override
  public void draw(Canvas midpCanvas)
  {
      // A null canvas or a paused app skips the frame without touching the draw thread.
      if(!bStateReady)
        return;
      if(midpCanvas == null)
        return;
      if(AppCtrl.bStatePause)
        return;

      // Serialises concurrent draw() callers so only one canvas is handed over at a time.
      synchronized(surfHolder)
      {
        // Wait for the previous frame to be taken by the draw thread
        synchronized(drawThreadRunnable.oDrawWaiter)
        {
          if(drawThreadRunnable.bDraw == true)
          {
            try
            {drawThreadRunnable.oDrawWaiter.wait();}
            catch (Exception e)
            {}
          }
        }
  
        
        synchronized(drawThreadRunnable)
        {
          drawThreadRunnable.canvas = midpCanvas;
          
          drawThreadRunnable.bDraw = true;
          drawThreadRunnable.bMainThreadContinue = false;

          drawThreadRunnable.notify();
        }

        synchronized(drawThreadRunnable.oDrawWaiter)
        {
          // Blocks until the draw thread has called paint, or reached its pause or finally branch.
          if(drawThreadRunnable.bMainThreadContinue == false)
          {
            try
            {drawThreadRunnable.oDrawWaiter.wait();}
            catch(Exception e)
            {}
          }
        }
      }
  }

  
  @Override
  public void destroy()
  {
    super.destroy();

    if(drawThreadRunnable != null)
    {
      // Clearing bDraw and waking the thread makes it leave its wait, skip painting and exit; join
      // blocks until GL teardown is done.
      synchronized(drawThreadRunnable)
      {
        drawThreadRunnable.bDraw = false;
        drawThreadRunnable.bRun = false;
        drawThreadRunnable.notify();
      }
      try
      {
        drawThread.join();
      }catch(Exception e){}

      drawThread = null;
      drawThreadRunnable = null;
    }
 }

  
}
