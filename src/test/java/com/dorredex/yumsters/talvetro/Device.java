package com.dorredex.yumsters.talvetro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.locks.ReentrantLock;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.MidletView;
import javax.microedition.midlet.AppCtrl;
import javax.microedition.midlet.Application;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import static org.robolectric.Shadows.shadowOf;

/**
 * Plays the device's part under Robolectric: launches the Application activity, hands its view a
 * surface backed by a 480x800 bitmap, and feeds taps, drags and keys through the view's own
 * handlers. Everything the bitmap shows is drawn by the project's code.
 */
public class Device implements SurfaceHolder {
	public static final int WIDTH = 480, HEIGHT = 800;

	public final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
	private final ReentrantLock frame = new ReentrantLock();
	public ActivityController<Application> controller;
	public MidletView view;

	/** Launches the activity and gives its view the surface, then runs until the game is up. */
	public static Device start() {
		Device d = new Device();
		d.controller = Robolectric.buildActivity(Application.class).setup();
		d.view = AppCtrl.midletview;
		d.view.surfaceCreated(d);
		d.view.surfaceChanged(d, PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		d.waitMs(100);
		return d;
	}

	/** Runs the main looper (toasts, UI posts) while the game thread goes on for ms. */
	public void waitMs(long ms) {
		long end = System.currentTimeMillis() + ms;
		do {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
			}
		} while (System.currentTimeMillis() < end);
	}

	/** Waits until cond holds, at most ms; returns whether it did. */
	public boolean waitFor(BooleanSupplier cond, long ms) {
		long end = System.currentTimeMillis() + ms;
		while (!cond.getAsBoolean()) {
			if (System.currentTimeMillis() > end)
				return false;
			waitMs(20);
		}
		return true;
	}

	private void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		MotionEvent e = MotionEvent.obtain(t, t, action, x, y, 0);
		view.onTouchEvent(e);
		e.recycle();
	}

	public void tap(int x, int y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		waitMs(150);
		touch(MotionEvent.ACTION_UP, x, y);
		waitMs(150);
	}

	/** Taps the middle of the shown dialog's element e (a row of GameDialog.dElements). */
	public void tap(int[] e) {
		tap(GameDialog.dPosX + e[0] + e[2] / 2, GameDialog.dPosY + e[1] + e[3] / 2);
	}

	/** The shown dialog's button with this id, or null. */
	public static int[] button(int id) {
		for (int i = 0; i < GameDialog.dElementsCount; i++)
			if (GameDialog.dElements[i][4] == id && GameDialog.dElements[i][6] == 0) return GameDialog.dElements[i];
		return null;
	}

	public void drag(int x1, int y1, int x2, int y2) {
		touch(MotionEvent.ACTION_DOWN, x1, y1);
		waitMs(100);
		for (int i = 1; i <= 10; i++) {
			touch(MotionEvent.ACTION_MOVE, x1 + (x2 - x1) * i / 10, y1 + (y2 - y1) * i / 10);
			waitMs(60);
		}
		touch(MotionEvent.ACTION_UP, x2, y2);
		waitMs(150);
	}

	/** Taps the loaded level's Continue, or OK under a hint; returns whether the game stood on either. */
	public boolean goOn() {
		if (Game.state == 5) {
			if (Core.gmLevelLoadComplite && GameDialog.dState == 0 && button(9) != null) {
				tap(240, 760); // Continue, once the level is loaded
				waitMs(3000);
			} else
				waitMs(1000);
			return true;
		}
		if (Game.state == 10) {
			tap(240, 420); // OK under a hint
			waitMs(1000);
			return true;
		}
		return false;
	}

	private static boolean near(int a, int b) {
		return Math.abs((a >> 16 & 255) - (b >> 16 & 255)) + Math.abs((a >> 8 & 255) - (b >> 8 & 255)) + Math.abs((a & 255) - (b & 255)) < 90;
	}

	/**
	 * Drags each of the two yumsters onto a fruit of its colour on the 4x4 board, as a user would,
	 * and returns as soon as done holds, at most ms after a drag.
	 */
	public boolean feed(BooleanSupplier done, long ms) {
		for (int yx : new int[] { 160, 320 }) {
			int c = screen.getPixel(yx - 10, 490);
			search: for (int j = 0; j < 4; j++)
				for (int i = 0; i < 4; i++)
					if (near(screen.getPixel(192 + 32 * i, 346 + 32 * j), c)) {
						drag(yx, 490, 192 + 32 * i, 346 + 32 * j);
						if (waitFor(done, ms))
							return true;
						break search;
					}
		}
		return false;
	}

	/** A key by its Android name without KEYCODE_ (MENU, BACK, DPAD_LEFT, 5) or its number. */
	public void key(String name) {
		int code = name.matches("\\d{2,}") ? Integer.parseInt(name) : KeyEvent.keyCodeFromString("KEYCODE_" + name);
		view.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		waitMs(150);
		view.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		waitMs(150);
	}

	/** Writes the last whole frame as target/NAME.png. */
	public File shot(String name) throws Exception {
		File f = new File("target", name + ".png");
		frame.lock();
		try (FileOutputStream out = new FileOutputStream(f)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, out);
		} finally {
			frame.unlock();
		}
		return f;
	}

	/** Runs a script: tap X Y, drag X1 Y1 X2 Y2, key CODE, wait MS, shot NAME. */
	public void run(String script) throws Exception {
		String[] w = script.trim().split("\\s+");
		for (int i = 0; i < w.length; i++) {
			switch (w[i]) {
			case "tap": tap(Integer.parseInt(w[++i]), Integer.parseInt(w[++i])); break;
			case "drag": drag(Integer.parseInt(w[++i]), Integer.parseInt(w[++i]), Integer.parseInt(w[++i]), Integer.parseInt(w[++i])); break;
			case "key": key(w[++i]); break;
			case "wait": waitMs(Long.parseLong(w[++i])); break;
			case "shot": System.out.println("shot " + shot(w[++i])); break;
			default: throw new IllegalArgumentException("unknown step " + w[i]);
			}
		}
	}

	// SurfaceHolder: the device's screen

	public Canvas lockCanvas() {
		frame.lock();
		return new Canvas(screen);
	}

	public Canvas lockCanvas(Rect dirty) {
		return lockCanvas();
	}

	public void unlockCanvasAndPost(Canvas canvas) {
		frame.unlock();
	}

	public Rect getSurfaceFrame() {
		return new Rect(0, 0, WIDTH, HEIGHT);
	}

	public Surface getSurface() {
		return null;
	}

	public boolean isCreating() {
		return false;
	}

	public void addCallback(Callback callback) {
	}

	public void removeCallback(Callback callback) {
	}

	public void setType(int type) {
	}

	public void setFixedSize(int width, int height) {
	}

	public void setSizeFromLayout() {
	}

	public void setFormat(int format) {
	}

	public void setKeepScreenOn(boolean screenOn) {
	}
}
