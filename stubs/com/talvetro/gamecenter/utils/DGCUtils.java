// Stand-in for the game-center SDK's storage helper: the real free space, in bytes.
package com.talvetro.gamecenter.utils;

import android.os.Environment;

public class DGCUtils {

	public static long getSDCardAvailable() {
		return Environment.getExternalStorageDirectory().getUsableSpace();
	}

	public static long getSystemAvailable() {
		return Environment.getDataDirectory().getUsableSpace();
	}
}
