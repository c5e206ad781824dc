/*
 * Turns raw key codes into static boolean flags that the rest of the game polls. A toggle for
 * `cheatMode` is triggered by pressing a fixed sequence of keys. The file also holds two checks
 * that decode hex-encoded values from `StringManager.items` and compare them with expected
 * strings. `setKey` handles both presses and releases of a key, and `releaseKeys` clears the held
 * flags in one call.
 */
package com.dorredex.yumsters.talvetro;

import java.util.Hashtable;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.ScreenCanvas;

public class Kbd {

	public static boolean drag;
	public static int keyRepeated;
	public static int preX, preY;
	public Kbd()
	{
	}
	public static int KEY_LEFTSOFT = -6;
	public static int KEY_LEFTSOFT2 = 21;

	public static int KEY_RIGHTSOFT = -7;
	public static int KEY_RIGHTSOFT2 = 22;
	
	public static int KEY_MIDDLESOFT = 23;
	public static int KEY_MENU = 1048561;
	public static int keyCode = 0;

	public static boolean anyKey = false;
	public static boolean left = false;
	public static boolean right = false;
	public static boolean up = false;
	public static boolean fire = false;
	public static boolean down = false;
	public static boolean change = false;
	public static boolean upRight = false;
	public static boolean upLeft = false;
	public static boolean downRight = false;
	public static boolean downLeft = false;
	public static boolean softLeft = false;
	public static boolean softRight = false;
	public static boolean menu = false;
	
	/**
	 * Pointer state: `stilPos` starts at the centre of the screen.
	 */
	public static boolean stilPressed = false;
	public static boolean stilReleased = false;
	public static boolean stilDrag = false;
	public static Point stilPos = new Point(ScreenCanvas.width >> 1, ScreenCanvas.height >> 1);
	
	// key sequence 4, 1, 3 toggles cheat mode
	public static int[] cheatCode = {52, 49, 51};
	/**
	 * Index of the next key expected in `cheatCode`; it wraps to 0 after a full match.
	 */
	private static int currentCodePos = 0;
	public static boolean cheatMode = false;
	
	/**
	 * On a press, the cheat tracker moves forward only when the key matches the expected one, and
	 * any other key resets it. So 4, 4, 1, 3 does not toggle: the second 4 resets it, and then 1
	 * is compared against 4. A release clears the same flag its press set, because the mapping
	 * below is applied with `pressed` false.
	 */
	public static final void setKey(int keyCode, boolean pressed, Canvas canvas) {

		if(pressed){
			if (cheatCode[currentCodePos] == keyCode)
			{
				currentCodePos++;
				if (currentCodePos == cheatCode.length)
				{
					currentCodePos = 0;
					cheatMode = !cheatMode;
				}
			}
			else
				currentCodePos = 0;
    	}

		// `anyKey` and `keyCode` reflect only the most recent event, so releasing one key clears
		// `anyKey` even if another is still held.
		anyKey = pressed;
		Kbd.keyCode = keyCode;
		
		if (keyCode == KEY_LEFTSOFT || keyCode == KEY_LEFTSOFT2) {
			softLeft = pressed;
		} else if (keyCode == KEY_RIGHTSOFT || keyCode == KEY_RIGHTSOFT2) {
			softRight = pressed;
		} else {
			// Codes 48 to 57 are the MIDP numeric keys 0 to 9. The first matching branch wins, so
			// for example key 0 (48) sets `change` before the down check is reached.
			int gameAction = canvas.getGameAction(keyCode);
			
			if (gameAction == Canvas.UP || keyCode == 50)
				up = pressed;
			else if (gameAction == Canvas.LEFT || keyCode == 52)
				left = pressed;
			else if (gameAction == Canvas.RIGHT || keyCode == 54)
				right = pressed;
			else if (keyCode == 48)
				change = pressed;
			else if (gameAction == Canvas.DOWN || keyCode == 56)
				down = pressed;
			else if ((gameAction == Canvas.FIRE || keyCode == 53 || keyCode == KEY_MIDDLESOFT))
				fire = pressed;
			else if(keyCode == 51) 
				upRight = pressed;
			else if(keyCode == 49) 
				upLeft = pressed;
			else if(keyCode == 57) 
				downRight = pressed;
			else if(keyCode == 55) 
				downLeft = pressed;
			else if(keyCode == KEY_MENU)
				menu = pressed;
		}
	}

	/**
	 * Clears the direction, diagonal, action, soft-key and pointer flags. `menu`, `keyCode` and
	 * the cheat state keep their values.
	 */
	public static final void releaseKeys() {
		softRight = false;
		softLeft = false;
		downLeft = false;
		downRight = false;
		upLeft = false;
		upRight = false;
		change = false;
		down = false;
		up = false;
		right = false;
		left = false;
		fire = false;
		anyKey = false;
		drag = false;
		stilReleased = false;
		stilDrag = false;
		stilPressed = false;
	}

	/**
	 * Starts from a random value and records a result under the key `str_b8JarURL` in
	 * `StringManager.items`. If the parameter is absent, the value is negated and stored.
	 * Otherwise the hex value is decoded with the game's xor parameter and compared with the
	 * reference strings. Any exception leaves the current value unstored and returns it.
	 */
	static int qVerifyURL() {
		int iRet = PopupText.getRandomDelay();
		
		String strPropertyValue = (String) StringManager.items
				.get(new String(StringManager.URL_DEFENCE_PARAM));

		{
			if (strPropertyValue == null) {
				iRet = -iRet;
				{
					StringManager.items.put(new String(
							PopupText.str_b8JarURL), iRet + "");
				}
			} else {
				try {
					String strProp = new String(PopupText.str_b8JarURL);
					String strURL = Main.self
							.getAppProperty(strProp);
					String hexURLEtalon = new String(Utils.hexToBytes(
							strPropertyValue, Main.currentGame.iDefence_xorParam, false));
					int countDiff = 0;
					boolean isCorrect = hexURLEtalon.equals(new String(
							PopupText.str_bbFileSlash));

					if (!isCorrect) {
						if (strURL.startsWith(new String(PopupText.str_httpSlash))
								&& strURL.startsWith(new String(PopupText.str_httpSlash))) {
							if (strURL
									.startsWith(new String(PopupText.str_httpSlash))) {
								strURL = strURL
										.substring(PopupText.str_httpSlash.length);
							}

							if (strURL.startsWith(new String(PopupText.str_httpsSlash))) {
								strURL = strURL
										.substring(PopupText.str_httpsSlash.length);
							}

							String[] strURLEtalon;
							String[] urlArray;

							// The host part is the first segment split on '/'. It counts as a
							// match if it contains any of the entries that are split on '$'.
							urlArray = StringManager.SplitValue(strURL, '/');
							strURLEtalon = StringManager.SplitValue(
									hexURLEtalon, '$');
							for (int i = 0; i < strURLEtalon.length; i++) {
								if (urlArray[0].indexOf(strURLEtalon[i]) >= 0) {
									isCorrect = true;
									break;
								}
							}
						}

						// Counts the positions where the bitwise AND of a URL character with the
						// cycled property-name character is zero. The factor is that count times
						// the length of the name, and it changes the stored value only on a match.
						byte[] tmp = new byte[strURL.length()];
						int ii = 0;
						for (int i = 0; i < tmp.length; i++) {
							if (ii >= strProp.length())
								ii = 0;
							tmp[i] = (byte) (strProp.charAt(ii) & strURL
									.charAt(i));
							if (tmp[i] == 0)
								countDiff++;
							ii++;
						}

						int iRet_Factor = strProp.length() * countDiff;
						if (isCorrect) {
							iRet = -(iRet_Factor) - iRet;
						}

						{
							StringManager.items.put(strProp, iRet + "");
						}
					}
				} catch (Exception e) {
				}
			}
		}

		return iRet;
	}
	
	/**
	 * Returns true only when the hex value stored under `prop`, decoded with `xor`, equals the
	 * game's `defTypeHero`. A missing key or bad hex causes an exception, and the result is false.
	 */
	public static boolean needParamsCheck(Hashtable itemsHash, String prop, int xor) {
		boolean res = false;
		try {
			String val;

			val = (String)itemsHash.get(prop);
			String defType = new String(Utils.hexToBytes(val, xor, false));
			
			res = defType.equals(new String(Main.currentGame.defTypeHero));
		} catch (Exception e) {
		}
				
		return res;
	}
}
