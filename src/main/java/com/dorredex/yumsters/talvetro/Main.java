/*
 * Entry point of the MIDlet. The first `startApp` creates the canvas, the `Game` and a worker
 * thread, and every start then resumes the game. The worker thread initialises the game and runs
 * `process` and redraw about every `FRAME_TIME` ms until `isActive` is cleared or an error
 * escapes. It then tears down, optionally opens `strExitURL`, and destroys the MIDlet.
 */
package com.dorredex.yumsters.talvetro;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.ScreenCanvas;
import javax.microedition.midlet.MIDlet;

public final class Main extends MIDlet implements Runnable {
	public static boolean isActive = false;
    
    public static Thread libThread;
    
    public static Game currentGame;
    
    public static ScreenCanvas libCanvas;
    
    public static Main self;
    
    private static boolean firstRun = true;

	public static final int FRAME_TIME = 50; // 1000/FRAME_TIME -> fps
    
    private long delta;
    
    public static long oldTime;
    
    public static boolean bHTCInputStream = false;

    public static String strExitURL = null;
    
    public int i1MoDefence = 1;
    
    public Main() {
        self = this;
    }

    public static final InputStream getResourceAsStream(String resource) {
        return GetResource.getResourceAsStream(resource);
    }
    
    /**
     * When `bHTCInputStream` is set, the whole resource is buffered into memory in 1 KB chunks and
     * the source is closed. A read error is swallowed, so the stream then holds only the bytes
     * read before it.
     */
    public static final DataInputStream getDataInputStream(String resource) {
    	InputStream is = getResourceAsStream(resource);
    	DataInputStream dis;
    	if (bHTCInputStream)
    	{
    		byte[] b = new byte[1024];
    		ByteArrayOutputStream baos = new ByteArrayOutputStream();
    		try
    		{
    			int readed;
				while ((readed = is.read(b)) != -1)
				{
					baos.write(b, 0, readed);
				}
    		}
    		catch (IOException e)
    		{
    		}
    		finally
    		{
    			try
    			{
    				is.close();
    			}
    			catch (IOException e)
    			{
    			}
    		}

			dis = new DataInputStream(new ByteArrayInputStream(baos.toByteArray()));
    	}
		else
			dis = new DataInputStream(is);

    	return (dis);
    }

    private static final void closeGame() {
        if (currentGame != null)
            currentGame.deinit();
        
        System.gc();
    }

    public static void init() {
    	try
    	{
    	currentGame.init();
    	}
    	catch(Exception ex) 
    	{
    		ex.printStackTrace();
    	}
    }

    public void startApp() {
        if (firstRun) {
            firstRun = false;

            GetResource.androidDefence();

            libCanvas = new ScreenCanvas();
            currentGame = new Game();
            
            
            libThread = new Thread(this);
            libThread.start();
            
            Display.getDisplay(this).setCurrent(libCanvas);
            
        }
        currentGame.resume();
    }

    public void pauseApp() {
    	currentGame.paused();
    }

    public void destroyApp(boolean conditional) {
    	Game.close(null);
    }
    
    /**
     * Passing null switches back to the game canvas.
     */
    public static void setCurrent(Displayable disp){
    	if (disp == null)
    		Display.getDisplay(self).setCurrent(libCanvas);
    	else
    		Display.getDisplay(self).setCurrent(disp);
    }
    
    public void run() {
    	Main.init();
    	
			oldTime = System.currentTimeMillis();
	    	isActive = true;
    	  
        try {
            // An uncaught `Throwable` leaves this loop but still runs the teardown below.
            while (isActive) {
            	currentGame.process();
            	
            	Thread.yield ();

            	libCanvas.redraw();

            	// The sleep time is the rest of the 50 ms frame, so the target is about 20 fps. A
            	// 20 ms frame sleeps 30 ms. A 60 ms frame gives -10, which is raised to 3 so other
            	// threads still get to run.
            	delta = FRAME_TIME - (System.currentTimeMillis() - oldTime);
            	
            	if (delta < 3)
            		delta = 3;
            	try {
	            	Thread.sleep(delta);
	            } catch (InterruptedException e) {
	            }
            	// `oldTime` is taken after the sleep, so the next delta measures only that frame's
            	// processing and redraw.
            	oldTime = System.currentTimeMillis();
            }
        } catch (Throwable t) {
        }
        
        Display.getDisplay(this).setCurrent(null);
		closeGame();
		libThread = null;
		System.gc();
		
		if (Main.strExitURL != null)
		{
			Game.platformRequest(Main.strExitURL);
		}
        notifyDestroyed();
    }
}
