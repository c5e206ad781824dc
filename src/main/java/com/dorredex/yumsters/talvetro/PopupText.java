package com.dorredex.yumsters.talvetro;

import java.util.Hashtable;

import javax.microedition.lcdui.Graphics;

/**
 * A text shown over the board, such as a score: it may rise and fade out over its life time. The
 * static part belongs to the defence checks, beside PackFont.hVerifyMEPlatform.
 */
public class PopupText implements Const {
	public static byte[] str_b1Vendor = {};
	public static byte[] str_b2NoUse1 = {};
	public static byte[] str_b4Platform = {};
	public static byte[] str_b5Version = {};
	public static byte[] str_b7JarSize = {};
	public static byte[] str_b8JarURL = {};
	public static byte[] str_b9NoUse4 = {};
	public static byte[] str_baMANIFEST_Path = {};
	public static byte[] str_bbFileSlash = {};
	public static byte[] str_httpSlash = {};
	public static byte[] str_httpsSlash = {};
	public static byte[] activateURLRes = AndroidDefence.activateURLRes;

	public boolean ptShow;
	/** Held by its owner even while hidden; a free text is neither shown nor reserved. */
	public boolean ptReserv;
	public boolean ptAlpha;
	/** Alpha steps left: the text is drawn at FONT_ALPHA level (FONT_ALPHA.length - ptAlphaData). */
	public int ptAlphaData;
	/** Life time in ms; 0 keeps the text until it is reset. */
	public int ptLifeTime;
	public int ptAnchor;
	public int ptX, ptY;
	public String ptText;

	private int ptFont;
	private int ptTime;
	private int ptRise, ptRiseTime;

	public void preparePopupText(String s, int font, int x, int y) {
		ptText = s;
		ptFont = font;
		ptX = x;
		ptY = y;
		ptReserv = true;
		ptAlpha = false;
		ptAlphaData = 0;
		ptLifeTime = 0;
		ptTime = 0;
		ptRise = ptRiseTime = 0;
	}

	/** The text rises by dist pixels over time ms. */
	public void prepareParticle(int dist, int time) {
		ptRise = dist;
		ptRiseTime = time;
	}

	public void updatePopupText(int ms) {
		if (!ptShow || ptLifeTime <= 0) {
			return;
		}
		ptTime += ms;
		if (ptTime >= ptLifeTime) {
			resetPopuptText();
			return;
		}
		if (ptAlpha) {
			ptAlphaData = FONT_ALPHA.length - FONT_ALPHA.length * ptTime / ptLifeTime;
		}
	}

	public void drawPopupText(Graphics g) {
		if (!ptShow || ptText == null) {
			return;
		}
		int y = ptY;
		if (ptRiseTime > 0) {
			y -= ptRise * Math.min(ptTime, ptRiseTime) / ptRiseTime;
		}
		if (ptAlpha) {
			PackFont.drawString(g, ptFont, ptText, ptX, y, ptAnchor, FONT_ALPHA.length - ptAlphaData);
		} else {
			PackFont.drawString(g, ptFont, ptText, ptX, y, ptAnchor);
		}
	}

	/** Hides the text and frees it. */
	public void resetPopuptText() {
		ptShow = false;
		ptReserv = false;
		ptAlpha = false;
	}

	/** A delay between AndroidDefence.timeMinimumDelay and timeDelay. */
	public static int getRandomDelay() {
		return AndroidDefence.timeMinimumDelay
				+ AndroidDefence.rand.nextInt(AndroidDefence.timeDelay - AndroidDefence.timeMinimumDelay);
	}

	/**
	 * Checks the MIDlet's vendor against the settings' reference, as PackFont.hVerifyMEPlatform
	 * checks the platform: a missing reference, or one that matches, negates the delay and stores
	 * it under the vendor key. Any exception leaves the plain delay.
	 */
	static int eVerifyVendor(Main midlet, Hashtable hash, String propertyName, int xorParam) {
		int iRet = getRandomDelay();
		try {
			final String strVendor = midlet.getAppProperty(new String(str_b1Vendor));
			final String strPropertyValue = (String) StringManager.items.get(propertyName);
			if (strPropertyValue == null
					|| new String(Utils.hexToBytes(strPropertyValue, xorParam, false)).equals(strVendor)) {
				iRet = -iRet;
				hash.put(new String(str_b1Vendor), "" + iRet);
			}
		} catch (Exception ex) {
		}
		return iRet;
	}
}
