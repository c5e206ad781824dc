/*
 * Runs a MIDlet inside an Android Activity, keeping every piece of shared state in static fields
 * so that static helpers can reach the activity and the running MIDlet. onCreate sets up the
 * window, chooses screen-size prefixes and installs a MidletViewCanvas as the content view, then
 * starts a thread whose run method waits for that view, loads the MIDlet class named by the
 * app_class string resource and marks the controller ready. Lifecycle calls such as onStart and
 * onPause change the MIDlet state and notify the registered listeners only after that point.
 * getActivityResult blocks its caller until onActivityResult clears a shared volatile flag.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.dorredex.yumsters.talvetro.R;

import java.io.InputStream;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.MidletView;
import javax.microedition.lcdui.MidletViewCanvas;

public class AppCtrl implements Runnable {

	/**
	 * Holds the most recently constructed controller; clear() resets it to null.
	 */
	public static AppCtrl appcontrol;
	private final String DEBUG_TAG = "Strtr";
	public static MIDlet midlet;
	public static MidletView midletview;
	public static Activity context;

	/**
	 * Becomes true only in run, after the MIDlet object exists, and it gates onStart and onPause;
	 * bStatePause records which of the two ran last.
	 */
	public static boolean bStateReady;
	public static boolean bStatePause;

	public static final Canvas getCurrentCanvas() {
		return currentCanvas;
	}

	/**
	 * Resets every static field, so a newly created activity never sees the MIDlet or view of an
	 * earlier one; a null activity is rejected before anything is changed.
	 */
	public AppCtrl(Activity context) {
		if (context == null) {
			throw new RuntimeException("activity == null, sex impossible!");
		}

		bStateReady = false;
		bStatePause = false;
		appcontrol = this;
		this.context = context;
		midlet = null;
		midletview = null;
		currentDisplayable = null;
		currentCanvas = null;
	}

	/**
	 * Both are empty unless setScreenSizeDependences picks a per-screen entry, and they are never
	 * reset, so a value persists for the life of the process.
	 */
	private static String strGetResourceAsStreamPrefix = "",
			strMidletNamePrefix = "";

	public static InputStream getResourceAsStream(String name) {

		// Asset paths are relative, so one leading slash is stripped; the name must be non-empty,
		// because this line is outside the try.
		String realPath = (name.charAt(0) == '/') ? name.substring(1) : name;
		InputStream res = null;

		// the screen-size specific folder is tried first, then the plain path
		String[] arr = (strGetResourceAsStreamPrefix.length() == 0) ? new String[] { realPath } : new String[] {
				strGetResourceAsStreamPrefix + realPath, realPath };

		// Example: with prefix "s1/", "/img/a.png" tries "s1/img/a.png" and then "img/a.png"; open
		// failures are swallowed, and the result is null if neither opens.
		for (int i = 0; i < arr.length; i++) {
			try {
				res = context.getAssets().open(arr[i]);
				if (res != null) {
					break;
				}
			} catch (Exception exc) {
			}
		}
		return res;
	}

	public static AssetFileDescriptor getResourceAsAssetFileDescriptor(String name) {

		AssetFileDescriptor res = null;
		try {
			String s = (name.charAt(0) == '/') ? name.substring(1) : name;
			// Any failure, including a missing asset or an asset stored compressed, which openFd
			// cannot map, yields null instead of an exception.
			res = context.getAssets().openFd(s);
		} catch (Exception exc) {
		}
		return res;
	}

	public void destroy() {
		clear();
		context.setResult(Activity.RESULT_OK);
		context.finish();
		context = null;
	}

	/**
	 * Only drops references and destroys the view; destroyApp is called separately by onDestroy
	 * beforehand.
	 */
	private void clear() {
		bStateReady = false;
		appcontrol = null;
		midlet = null;
		if (midletview != null) {
			midletview.destroy();
			midletview = null;
		}
		currentDisplayable = null;
		currentCanvas = null;
	}

	public void onCreate() {

		// Android requires window features to be requested before setContentView, which is why
		// this comes before the view is installed below.
		context.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		context.requestWindowFeature(android.view.Window.FEATURE_PROGRESS);

		int window_flags = 0;

		if (MidletAppConfig.FULL_SCREEN) {
			window_flags |= android.view.WindowManager.LayoutParams.FLAG_FULLSCREEN;
		}

		if (MidletAppConfig.KEEP_SCREEN_ON) {
			window_flags |= android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
		}

		if (window_flags != 0) {
			// Passing the same value as flags and mask sets just these bits and leaves the other
			// window flags alone.
			context.getWindow().setFlags(window_flags, window_flags);
		}

		// Must run before the thread starts, because run reads strMidletNamePrefix and resource
		// loads read the asset prefix.
		setScreenSizeDependences();

		midletview = new MidletViewCanvas(context);
		context.setContentView(midletview);

		try {
			android.telephony.TelephonyManager m = (android.telephony.TelephonyManager) context
					.getSystemService(android.content.Context.TELEPHONY_SERVICE);
			if (m != null) {
				// Stores the numeric operator code (MCC+MNC) as the SMS centre property; any
				// failure, such as a missing permission, is ignored.
				System.setProperty("wireless.messaging.sms.smsc", m.getNetworkOperator());
			}
		} catch (Exception exc) {
		}

		// The MIDlet is loaded on this thread, so onCreate returns without waiting for the view to
		// become ready.
		Thread thread = new Thread(this);
		thread.setPriority(Thread.MAX_PRIORITY);
		thread.start();
	}

	public void onDestroy() {
		bStateReady = false;

		if (midlet != null) {
			midlet.destroyApp(true);
		}
		clear();

		// Ends the whole process after the MIDlet has been destroyed and the state cleared.
		System.exit(0);
	}

	public void onStart() {
		// Calls that arrive before run finishes are ignored; run starts the MIDlet itself with
		// setState(1).
		if (bStateReady) {
			if (midlet != null) {
				midlet.setState(1);
				bStatePause = false;
				callApplicationStatusListeners(true);
			}
		}
	}

	public void onResume() {
		// Resume is treated as start and stop as pause, so a pause followed by a stop notifies the
		// listeners twice.
		onStart();
	}

	public void onStop() {
		onPause();
	}

	public void onPause() {
		if (bStateReady) {
			if (midlet != null) {
				midlet.setState(2);
				bStatePause = true;
				callApplicationStatusListeners(false);
			}
		}
	}

	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only a result with request code 113 that arrives while getActivityResult is waiting is
		// taken; any other result is ignored, and a result other than RESULT_OK is stored as null.
		if (bActivityResultWait && requestCode == ACTIVITY_RESULT_REQ_CODE) {
			if (resultCode == Activity.RESULT_OK) {
				intentActivityResult = data;
			} else {
				intentActivityResult = null;
			}
			// The intent is written before the flag is cleared, so the waiting thread reads the
			// final value once its loop ends.
			bActivityResultWait = false;
			return;
		}
	}

	public void run() {

		while (true) {
			// Polls every 200 ms until the view reports ready.
			if (midletview.bStateReady) {
				break;
			}
			try {
				Thread.sleep(200);
			} catch (Exception exc) {
			}
		}

		gc();

		synchronized (this) {
			if (midlet == null) {
				try {
					String classname = context.getString(R.string.app_class);

					// With an empty prefix the app_class value is used unchanged; otherwise the
					// per-screen prefix is prepended to form the class name.
					String strFullMidletName = strMidletNamePrefix + classname;

					Log.i(DEBUG_TAG, "Starting " + strFullMidletName + "...");
					Class m = Class.forName(strFullMidletName);
					// The class needs a public no-argument constructor; if loading fails, the
					// method logs and returns with bStateReady still false, so later lifecycle
					// calls stay no-ops.
					midlet = (MIDlet) m.newInstance();

					if (midlet == null)
						throw new Exception("midlet is null");

				} catch (Exception exc) {
					Log.e(DEBUG_TAG, "main MIDlet is not found!");

					exc.printStackTrace();

					return;
				}
			}

			midlet.setState(1);
			// Set only after midlet is assigned, so the bStateReady checks in onStart and onPause
			// never reach a null midlet through this path.
			bStateReady = true;
		}
	}

	public static final void gc() {
		java.lang.System.gc();
		try {
			// The short sleep gives the collector time to run before the caller continues.
			java.lang.Thread.sleep(50);
		} catch (final Exception exc) {
		}
	}

	public static interface ApplicationStatusListener {
		public void onStart();

		public void onStop();
	}

	public static Displayable currentDisplayable;
	public static Canvas currentCanvas;

	private static final int ACTIVITY_RESULT_REQ_CODE = 113;

	private static final Object ACTIVITY_RESULT_SYNCH = new Object();

	/**
	 * Volatile, because the waiting thread polls these values while the main thread writes them,
	 * without a shared lock.
	 */
	private volatile static Intent intentActivityResult = null;
	private volatile static boolean bActivityResultWait = false;

	private final void setScreenSizeDependences() {
		// When all three tables are null or empty, the display metrics are never read.
		if ((MidletAppConfig.SCREEN_SIZE_RES_PREFS == null || MidletAppConfig.SCREEN_SIZE_RES_PREFS.length == 0)
				&& (MidletAppConfig.SCREEN_SIZE_MIDLET_NAME_PREFS == null || MidletAppConfig.SCREEN_SIZE_MIDLET_NAME_PREFS.length == 0)
				&& (MidletAppConfig.SCREEN_SIZE_ORIENTATIONS == null || MidletAppConfig.SCREEN_SIZE_ORIENTATIONS.length == 0)) {
			return;
		}
		DisplayMetrics dm = new DisplayMetrics();
		context.getWindowManager().getDefaultDisplay().getMetrics(dm);

		// Example with the current config: a width of 480 px gives index 2, which selects "s2/";
		// the empty name and orientation tables are skipped, and an index past a table's end is
		// caught and leaves the earlier value.
		int index = getScreenSizeIndex(dm.widthPixels, dm.heightPixels);
		if (index >= 0) {
			if (MidletAppConfig.SCREEN_SIZE_RES_PREFS != null && MidletAppConfig.SCREEN_SIZE_RES_PREFS.length > 0) {
				try {
					strGetResourceAsStreamPrefix = MidletAppConfig.SCREEN_SIZE_RES_PREFS[index];
				} catch (final Exception exc) {
				}
			}

			if (MidletAppConfig.SCREEN_SIZE_MIDLET_NAME_PREFS != null
					&& MidletAppConfig.SCREEN_SIZE_MIDLET_NAME_PREFS.length > 0) {
				try {
					strMidletNamePrefix = MidletAppConfig.SCREEN_SIZE_MIDLET_NAME_PREFS[index];
				} catch (final Exception exc) {
				}
			}

			if (MidletAppConfig.SCREEN_SIZE_ORIENTATIONS != null
					&& MidletAppConfig.SCREEN_SIZE_ORIENTATIONS.length > 0) {
				try {
					int orient = MidletAppConfig.SCREEN_SIZE_ORIENTATIONS[index];
					context.setRequestedOrientation(orient);
				} catch (final Exception exc) {
				}
			}
		}
	}

	// 0: narrower than 320 px, 1: exactly 320 px, 2: wider
	private final int getScreenSizeIndex(int w, int h) {

		int size_index = 1;

		if (w < 320) {
			size_index = 0;
		} else if (w > 320) {
			size_index = 2;
		}
		return size_index;
	}

	// starts the activity and blocks until onActivityResult delivers its result
	public static Intent getActivityResult(Intent data) {

		// Concurrent callers are serialized. The caller must not be on the main thread, because
		// Android delivers onActivityResult there, and only that call ends the loop.
		synchronized (ACTIVITY_RESULT_SYNCH) {
			try {
				intentActivityResult = null;
				bActivityResultWait = true;
				context.startActivityForResult(data, ACTIVITY_RESULT_REQ_CODE);
				while (bActivityResultWait) {
					SystemClock.sleep(50);
				}
			} catch (final Exception exc) {
				exc.printStackTrace();
				// Reached when startActivityForResult throws, for example when no activity matches
				// the intent.
				return null;
			}
			return intentActivityResult;
		}

	}

	private static java.util.Vector applicationStatusListeners = new java.util.Vector();

	private static void callApplicationStatusListeners(boolean bStart) {
		// The vector doubles as the lock for registering, removing and notifying, so listeners run
		// while it is held.
		synchronized (applicationStatusListeners) {
			int size = applicationStatusListeners.size();
			if (size > 0) {
				Object obj;
				for (int i = 0; i < size; i++) {
					// Null entries are skipped; the size is read once, before the loop.
					if ((obj = applicationStatusListeners.elementAt(i)) != null) {
						if (bStart) {
							((ApplicationStatusListener) obj).onStart();
						} else {
							((ApplicationStatusListener) obj).onStop();
						}
					}
				}
			}
		}
	}

	public static void addApplicationStatusListener(ApplicationStatusListener asl) {
		synchronized (applicationStatusListeners) {
			applicationStatusListeners.addElement(asl);
		}
	}

	public static void removeApplicationStatusListener(ApplicationStatusListener asl) {
		synchronized (applicationStatusListeners) {
			applicationStatusListeners.removeElement(asl);
		}
	}
}
