// Stand-in for the game-center SDK's internal helper: shows toasts on the current activity (or the app).
package com.talvetro.gc;

import android.app.ActivityThread;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.talvetro.gamecenter.DGC;

public class DGCInternal {

	private static final DGCInternal instance = new DGCInternal();

	public static DGCInternal getInstance() {
		return instance;
	}

	/** The activity DGC was last given, else the application. */
	public static Context getContext() {
		return DGC.currentActivity != null ? DGC.currentActivity : ActivityThread.currentApplication();
	}

	public void makeToast(String format, Object... args) {
		final String text = args.length == 0 ? format : String.format(format, args);
		Runnable show = new Runnable() {
			public void run() {
				Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
			}
		};
		if (Looper.myLooper() == Looper.getMainLooper())
			show.run();
		else
			new Handler(Looper.getMainLooper()).post(show);
	}
}
