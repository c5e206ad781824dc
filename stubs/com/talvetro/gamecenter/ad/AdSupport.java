// Stand-in for the game-center SDK's ad module: where downloads go, a folder in the app's external storage.
package com.talvetro.gamecenter.ad;

import com.talvetro.gc.DGCInternal;

import java.io.File;

public class AdSupport {

	public static final String AD_PATH = new File(DGCInternal.getContext().getExternalFilesDir(null), "ad").getPath() + File.separator;
}
