// Stand-in for the game-center SDK's log helper: writes to the Android log.
package com.talvetro.gamecenter.utils;

import android.util.Log;

public class LogUtil {

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
