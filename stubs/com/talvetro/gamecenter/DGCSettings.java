// Stand-in for the game-center SDK's settings: the app key and secret it is given.
package com.talvetro.gamecenter;

public class DGCSettings {

	public final String appKey;
	public final String appSecret;

	public DGCSettings(String key, String secret) {
		appKey = key;
		appSecret = secret;
	}
}
