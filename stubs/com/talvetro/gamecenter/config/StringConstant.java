// Stand-in for the game-center SDK's texts used by the download notifications (joined to a name or a percentage).
package com.talvetro.gamecenter.config;

public class StringConstant {

	public static final String DOWNLOAD_BEGIN = " download started";
	public static final String DOWNLOAD_COMPLETE = " downloaded";
	public static final String DOWNLOAD_COMPLETE_AND_INSTALL = "Download complete, tap to install";
	public static final String DOWNLOAD_HAS_COMPLETE_HOW = "Downloaded ";
	public static final String DOWNLOAD_CLICK_CANCEL = ", tap to cancel";
	public static final String CREATE_FILE_FAIL = "Cannot create the file";
	public static final String NETWORK_ERROR = "Network error";
	public static final String SDCARD_NOT_ENOUGH_SPACE = "Not enough free space";
}
