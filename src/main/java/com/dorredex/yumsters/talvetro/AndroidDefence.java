/*
 * Runs the game's activation and licensing check. init reads product, port and game ids from a
 * hashtable and picks a check type. activateURL first looks for a stored activation key. If none
 * is found, it runs either an HTTP POST activation or a Play licensing check, and writes a result
 * code back into the caller's hashtable. The stored key is kept in a private file whose name comes
 * from the device id and ids, encrypted with a PBE cipher keyed by the same values. The licensing
 * path starts run() on a background thread, which publishes the final code and, on a missing
 * connection or licensing error, shows a blocking dialog and destroys the app.
 */
package com.dorredex.yumsters.talvetro;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.text.Html;

import com.android.vending.licensing.AESObfuscator;
import com.android.vending.licensing.LicenseChecker;
import com.android.vending.licensing.LicenseCheckerCallback;
import com.android.vending.licensing.ServerManagedPolicy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.Random;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.PBEParameterSpec;
import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.midlet.AppCtrl;

/**
 * Instances exist only to serve as the Runnable started by amarketActivateURL; all state is static
 * and shared between the caller's thread, that thread and the dialog thread.
 */
public class AndroidDefence implements Runnable {

	/**
	 * Public key the LicenseChecker uses to check signed licensing responses.
	 */
	private static final String BASE64_PUBLIC_KEY = "";

	/**
	 * Written as the first byte of the activation POST body, before the name byte and the build
	 * id.
	 */
	private static final int PROTO_VERSION = 0;

	private static final int PROTO_AMARKET_NAME = 0;

		/**
		 * Message code that makes the dialog thread's handler quit its looper.
		 */
		private static final int MSG_EXIT = 0;

	private static final int DEFTYPE_HERO = 0;

	private static final int DEFTYPE_AMARKET = 1;

	private static final int DEFTYPE_NONE = -1;

	// see defParams{} for the values map

	private static final byte[][] defParams = {};

	/**
	 * Used both as the Cipher transformation and as the SecretKeyFactory algorithm, so it must
	 * name a PBE algorithm that both accept.
	 */
	private static final byte[] cipherName = {};
	
	/**
	 * Stays DEFTYPE_NONE unless init finds a match, in which case activateURL takes the failure
	 * branch.
	 */
	private static int defType = DEFTYPE_NONE;
	/**
	 * Set by activateURL on the licensing path and read and written by run() on its own thread.
	 */
	public static Hashtable htHashtable = null;
	public static final Random rand = new Random(System.currentTimeMillis());
	/**
	 * Bytes of the hashtable key under which activateURL and run() store the result code.
	 */
	public static byte[] activateURLRes = {};
	private static final byte[] buildIdFName = {};

	/**
	 * These defaults remain when init fails partway, because parsing stops at the first exception.
	 */
	private static int productId = 1234;
	private static int portId = 13766;
	private static int gameId = 321;

	/**
	 * Header name and value for the activation POST; run() also reuses them as a hashtable key and
	 * its expected value.
	 */
	static byte[] str_bdContentTypeName = {};
	static byte[] str_beContentTypeValue = {};
	static byte[] str_disableActivate = {};

	/**
	 * Any exception aborts the rest silently. For example, a missing PORT_ID leaves portId,
	 * gameId, the Point fields and defType unchanged. A match at defParams index i selects
	 * defTypes[i], so only the first two entries can be matched safely.
	 */
	public static void init(Hashtable hash, String key, int keyIndex) {
		try {
			productId = Integer.parseInt((String)hash.get("PROD_ID"));
			portId = Integer.parseInt((String)hash.get("PORT_ID"));
			gameId = Integer.parseInt((String)hash.get("GAME_ID"));
			Point.uniqId = getDeviceId();
			Point.buildId = getBuildID();

			String type = (String)hash.get(key);
			String sType = new String(Utils.hexToBytes(type, keyIndex, false));
			int[] defTypes = {DEFTYPE_HERO, DEFTYPE_AMARKET};
			for (int i = 0; i < defParams.length; i++) {
				if (sType.equals(new String(defParams[i]))) {
					defType = defTypes[i];
					break;
				}
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Returns false when a stored activation key verifies, when the hashtable has no value for
	 * key, or when the decoded value equals str_disableActivate; otherwise returns true.
	 */
	public static boolean needDialog(Hashtable hash, String key, int keyIndex) {
		boolean res = true;
		if (verifyActivationKey())
			res = false;
		String disableActivateKey = (String)hash.get(key);
		if (disableActivateKey != null) {
			disableActivateKey = new String(Utils.hexToBytes(disableActivateKey, keyIndex, false));
			if (disableActivateKey.equals(new String(str_disableActivate)))
				res = false;
		}
		if (disableActivateKey == null)
			res = false;
		return res;
	}

	/**
	 * The catch negates res, so the two branches that negate before throwing end with res back at
	 * its starting value. The put after the catch overwrites any put made inside the try.
	 */
	public static int activateURL(Hashtable hash, String key, int keyIndex) {
		int res = PopupText.getRandomDelay();
		try {
// Factor returned by the chosen path. It stays 1 when the switch reaches default.
int multp = 1;
			if (verifyActivationKey()) {
				res = -res;
				hash.put(new String(activateURLRes), res+"");
				throw new Exception();
			}
			String activationURL = (String)hash.get(key);
			if (activationURL != null) {
				activationURL = new String(Utils.hexToBytes(activationURL, keyIndex, false));
				res = -res;
				throw new Exception();
			}
			switch (defType) {
				case DEFTYPE_HERO:
					multp = heroActivateURL(activationURL);
					break;
				case DEFTYPE_AMARKET:
					htHashtable = hash;
					multp = amarketActivateURL(activationURL);
					break;
				case DEFTYPE_NONE:
					throw new Exception();
				default:
					break;
			}
			res *= multp;
		} catch (Exception ex) {
			res = -res;
		}
		hash.put(new String(activateURLRes), res+"");
		// Clearing this lets the run() thread stop waiting once a license result exists.
		bAmarketActivateURL = false;
		return res;
	}

	/**
	 * Returns -1 only when the server answers 200 with a long equal to the CRC32 of productId,
	 * buildId and portId concatenated. For example, ids 1234 and 13766 with build id "B" give the
	 * string "1234B13766". Any other outcome or exception returns 1.
	 */
	private static int heroActivateURL(String url) {
		int res = 1;
	 	DataInputStream dis = null;
	 	DataOutputStream dos = null;
	 	HttpConnection con = null;
		try {
			con = (HttpConnection)Connector.open(url);
			con.setRequestMethod(HttpConnection.POST);
			con.setRequestProperty(new String(str_bdContentTypeName), new String(str_beContentTypeValue));  
			dos = con.openDataOutputStream();
			dos.writeByte(PROTO_VERSION);
			dos.writeByte(PROTO_AMARKET_NAME);
			dos.writeUTF(Point.buildId);
			dos.flush();
			dos.close();
			if (con.getResponseCode() == HttpConnection.HTTP_OK) {
				dis = con.openDataInputStream();
				long keyCRC32 = CRC32.calculate(""+productId+Point.buildId+""+portId);
				long code = dis.readLong();
				if (keyCRC32 == code) {
					saveActivationKey();
					res = -1;
				}
			}
		} catch (Exception ex) {
		} finally {
			// Each close is guarded separately, because any of these may still be null when an
			// earlier step failed.
			try {
				con.close();
			} catch (Exception ex1) {
			}
			try {
				dos.close();
			} catch (Exception ex1) {
			}
			try {
				dis.close();
			} catch (Exception ex1) {
			}
		}
		return res;
	}

	private static boolean bAmarketActivateURL = false;
	private static int iAmarketDefTime = PopupText.getRandomDelay()/2;
	private static int iAmarketDefCoef = PopupText.getRandomDelay() * 2;

	private static int amarketActivateURL(String url) {
		bAmarketActivateURL = true;
		// Each call takes a fresh non-negative time and flips the coefficient between -1 and 1;
		// run() multiplies these to form its codes.
		iAmarketDefTime = Math.abs(PopupText.getRandomDelay());
		iAmarketDefCoef = iAmarketDefCoef > 0 ? -1 : 1;

		int iCoef = 1;
		// Reset before the thread starts, so the thread does not act on a result left over from an
		// earlier call.
		license_check_result = LICENSE_CHECK_RESULT_NONE;
		new Thread(new AndroidDefence()).start();
		try {
			mChecker = new LicenseChecker(
					AppCtrl.context,
							new ServerManagedPolicy(AppCtrl.context,
									new AESObfuscator(SALT, AppCtrl.context.getPackageName(), getFName(98013)),
									htHashtable, str_beContentTypeValue, str_bdContentTypeName, activateURLRes
							),
							BASE64_PUBLIC_KEY
					);
			// The callback sets license_check_result later, on another thread.
			mChecker.checkAccess(new MyLicenseCheckerCallback());
		} catch (Throwable th) {
			// A failure while building or starting the checker counts as an error, so run() can
			// react to it.
			license_check_result = LICENSE_CHECK_RESULT_ERROR;
		}

		// Waits at most about ten polls of 40 ms. A later result is still handled by run().
		int count = 0;
		while (license_check_result == LICENSE_CHECK_RESULT_NONE && count++ < 10)
			SystemClock.sleep(40);

		try {
			count = iAmarketDefTime / (iAmarketDefCoef + iAmarketDefCoef * -1);
		} catch (Exception e) {
			iCoef = -1;
		}
		
		return count != 9095 ? iCoef : count;
	}

	/**
	 * Maps each licensing outcome to its own sentinel, which is written to the volatile field that
	 * the waiting threads poll.
	 */
	private static class MyLicenseCheckerCallback implements LicenseCheckerCallback {
		protected MyLicenseCheckerCallback() {
		}
		public void allow() {
			license_check_result = LICENSE_CHECK_RESULT_ALLOW;
		}
		public void dontAllow() {
			license_check_result = LICENSE_CHECK_RESULT_DONTALLOW;
		}
		public void applicationError(ApplicationErrorCode errorCode) {
			license_check_result = LICENSE_CHECK_RESULT_ERROR;
		}
	}

	/**
	 * Address probed by inetConnectionIsOn.
	 */
	private static final byte[] www_google_com = {};

	private static final byte[] need_inet_connection = {};

	private static final byte[] need_setting_account = {};

	private static final byte[] warning = {};

	private static final byte[] OK = {79, 75};

	/**
	 * Decoded once per instance; only the run() instance shows these strings.
	 */
	private String str_need_inet_connection = new String(need_inet_connection);
	private String str_warning = new String(warning);
	private String str_OK = new String(OK);
	private String str_need_setting_account = new String(need_setting_account);

	/**
	 * Sentinels compared by identity, never by value.
	 */
	private static final Object LICENSE_CHECK_RESULT_NONE = new Object();
	private static final Object LICENSE_CHECK_RESULT_ALLOW = new Object();
	private static final Object LICENSE_CHECK_RESULT_DONTALLOW = new Object();
	private static final Object LICENSE_CHECK_RESULT_ERROR = new Object();
	private static volatile Object license_check_result = LICENSE_CHECK_RESULT_NONE;

	private static LicenseChecker mChecker = null;

	/**
	 * True only for an HTTP 200 response; any exception yields false.
	 */
	private static final boolean inetConnectionIsOn() {
		boolean res = false;
		try {
			HttpURLConnection c = (HttpURLConnection)(new URL(new String(www_google_com))).openConnection();
			res = c.getResponseCode() == 200;
		} catch (Exception ex) {
		}
		return res;
	}

	/**
	 * Handler of the dialog thread that is currently running; it is null when no dialog is
	 * running.
	 */
	static volatile Handler handlerMessageBox = null;
	private static volatile Object oSynch = new Object();

	/**
	 * Sends MSG_EXIT through a Messenger so the dialog thread's looper quits. A RemoteException is
	 * ignored.
	 */
	static void quitLooper(Handler h) {
		Message msg = new Message();
		msg.what = MSG_EXIT;
		Messenger mgr = new Messenger(h);
		try {
			mgr.send(msg);
		} catch (RemoteException e) {
		}
	}

	/**
	 * While this is true, messageBox blocks its caller. The dialog thread clears it after its
	 * looper ends.
	 */
	static volatile boolean bMessageBoxWait = false;
	static volatile AlertDialog adMessageBox = null;

	/**
	 * Requires a showing dialog and its handler. Waits until the dialog is hidden, then quits the
	 * looper, then waits until the dialog thread has cleared adMessageBox.
	 */
	public static void closeMessageBox() {
		adMessageBox.cancel();
		while (adMessageBox.isShowing())
			SystemClock.sleep(20);
		quitLooper(handlerMessageBox);
		while (adMessageBox != null)
			SystemClock.sleep(20);
	}

	/**
	 * When a button name is given, the caller blocks until that button closes the dialog. Without
	 * a button, the call returns immediately and the dialog stays open until closeMessageBox is
	 * called.
	 */
	public static void messageBox(final String title, final String message, final String buttonName) {
    	if (adMessageBox != null)
    		closeMessageBox();
    	if (buttonName != null)
    		bMessageBoxWait = true;
    	else
    		bMessageBoxWait = false;
    	synchronized (oSynch) {
			new Thread() {
		    	public void run() {
					// Gives the new thread its own message queue, so the Handler can be created
					// and loop() can run until MSG_EXIT arrives.
					Looper.prepare();
					if (Looper.myLooper() != null) {
						handlerMessageBox = new Handler() {
					         public void handleMessage(Message msg) {
					        	 if(msg.what == MSG_EXIT)
					        		 getLooper().quit();
					         }
					      };
				      	AlertDialog.Builder b = new AlertDialog.Builder(AppCtrl.context);
				      	if (title != null)
				      		b.setTitle(title);
				      	if (message != null)
				      		b.setMessage(Html.fromHtml(message));
						if (buttonName != null) {
							b.setNegativeButton(buttonName,
									new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											adMessageBox.cancel();
											while (adMessageBox.isShowing())
												SystemClock.sleep(20);
											quitLooper(handlerMessageBox);
										}
									}
							);
						}
				      	adMessageBox = b.create();
						// Not cancelable, so only the button or closeMessageBox can close the
						// dialog.
						adMessageBox.setCancelable(false);
						adMessageBox.show();
						Looper.loop();
				    	// Runs after the looper quits; these resets release anyone waiting in
				    	// closeMessageBox or messageBox.
				    	adMessageBox = null;
				    	handlerMessageBox = null;
				    	bMessageBoxWait = false;
					}
				}
			}.start();
		}
    	while (bMessageBoxWait)
    		SystemClock.sleep(20);
	}

	/**
	 * True only when the stored time is at least 24 hours old or lies in the future. If no file
	 * exists, the current time is recorded and false is returned.
	 */
	private static boolean verifyTimeActivation() {
		String fName = getFName(4531);
		int res = cmpLastNowTime(fName); 
		if (res == 0)
			return true;
		if (res == -1)
			writeNowTime(fName);
		return false;
	}

	private static int cmpLastNowTime(String fName) {
	 	DataInputStream dis = null;
		int res = -1;
		try {
			dis = new DataInputStream(AppCtrl.context.openFileInput(fName));
			long lastTime = dis.readLong();
			long nowTime = System.currentTimeMillis();
			// Whole hours elapsed. For example, a time stored 30 hours ago gives 30 and res 0, 5
			// hours gives 1, and a clock set back gives a negative value and res 0.
			long diff = (nowTime - lastTime)/1000/60/60;
			if (diff < 24 && diff >= 0) {
				res = 1;
			} else {
				res = 0;
			}
		} catch (Exception ex) {
		} finally {
			try {
				dis.close();
			} catch (Exception ex1) {
			}
		}
		return res;
	}

	private static void writeNowTime(String fName) {
	 	DataOutputStream dos = null;
		try {
			dos = new DataOutputStream(AppCtrl.context.openFileOutput(fName, 0));
			dos.writeLong(System.currentTimeMillis());
		} catch (Exception ex) {
		} finally {
			try {
				dos.close();
			} catch (Exception ex1) {
			}
		}
	}

	/**
	 * Reads the file as an int length followed by that many encrypted bytes, decrypts them and
	 * compares the result with the key regenerated for this device. A missing file, a different
	 * device id or a decryption error all yield false.
	 */
	private static boolean verifyActivationKey() {
		boolean res = false;
	 	DataInputStream dis = null;
		try {
			SecretKey key = generateKey();
			PBEParameterSpec params = createCipherParams();
			Cipher cipher = Cipher.getInstance(new String(cipherName));
			cipher.init(Cipher.DECRYPT_MODE, key, params);
			String fName = getFName(61105);
			dis = new DataInputStream(AppCtrl.context.openFileInput(fName));
			int n = 0;
			n = dis.readInt();
			byte[] cryptAKey = new byte[n];
			dis.readFully(cryptAKey);
			byte[] decryptAKey = cipher.doFinal(cryptAKey);
			byte[] originalAKey = generateActivationKey();
			res = Arrays.equals(originalAKey, decryptAKey);
		} catch (Exception e) {
		} finally {
			try {
				dis.close();
			} catch (Exception e2) {
			}
		}
		return res;
	}

	/**
	 * Writes the same length-prefixed format that verifyActivationKey reads.
	 */
	private static void saveActivationKey() {
	 	DataOutputStream dos = null;
		try {
			SecretKey key = generateKey();
			PBEParameterSpec params = createCipherParams();
			Cipher cipher = Cipher.getInstance(new String(cipherName));
			cipher.init(Cipher.ENCRYPT_MODE, key, params);
			String fName = getFName(61105);
			dos = new DataOutputStream(AppCtrl.context.openFileOutput(fName, 0));
			byte[] decryptAKey = generateActivationKey();
			byte[] cryptAKey = cipher.doFinal(decryptAKey);
			dos.writeInt(cryptAKey.length);
			dos.write(cryptAKey);
		} catch (Exception e) {
		} finally {
			try {
				dos.close();
			} catch (Exception e2) {
			}
		}
	}

	/**
	 * The password is the sum of portId and productId followed by the device id. For example,
	 * 13766 + 1234 gives "15000" plus the device id. On failure the method returns null, which
	 * makes the callers' cipher.init throw.
	 */
	private static SecretKey generateKey() {
		SecretKey key = null;
		try {
			String imei = getDeviceId();
			PBEKeySpec pbeKeySpec = new PBEKeySpec((""+(portId+productId)+imei).toCharArray());
			SecretKeyFactory keyFac = SecretKeyFactory.getInstance(new String(cipherName));
			key = keyFac.generateSecret(pbeKeySpec);
		} catch (Exception ex) {
		}
		return key;
	}

	private static final byte[] SALT = {};

	/**
	 * The salt is derived from the device id and the ids; the iteration count is 12.
	 */
	private static PBEParameterSpec createCipherParams() {
		byte[] salt = generateBytes(new byte[]{});
		return new PBEParameterSpec(salt, 12);
	}

	/**
	 * For numb 61105: 61105 >> 1 = 30552, 61105 >> 2 = 15276, and 30552 + 1234 + 15276 = 47062.
	 * The name is therefore the device id, then "13766", then "47062".
	 */
	private static String getFName(int numb) {
		return getDeviceId()+portId+Math.abs((numb >> 1)+productId+(numb >> 2));
	}

	private static byte[] generateActivationKey() {
		return generateBytes(new byte[]{});
	}

	/**
	 * XORs two strings built from the same parts in opposite order. Since both have equal length,
	 * the result is as long as either string.
	 */
	private static byte[] generateBytes(byte[] randBytes) {
		String imei = getDeviceId();
		String s = new String(randBytes);
		return xorBytes((""+portId+productId+imei+s ).getBytes(), (s+imei+productId+portId).getBytes()); 
	}

	/**
	 * The result is truncated to the shorter input.
	 */
	private static byte[] xorBytes(byte[] b1, byte[] b2) {
		int n = Math.min(b1.length, b2.length);
		byte[] res = new byte[n];
		for (int i = 0; i < n; i++)
			res[i] = (byte)(b1[i] ^ b2[i]);
		return res;
	}

	/**
	 * Returns "" when the TelephonyManager lookup throws.
	 */
	private static String getDeviceId() {
		String res = "";
		try {
			TelephonyManager m = (TelephonyManager)AppCtrl.context.getSystemService(Context.TELEPHONY_SERVICE);
			res = m.getDeviceId();
		} catch (Exception ex) {
		}
		return res;
	}

	/**
	 * Reads bytes until read() returns -1, which the mask turns into byte -1, so an actual 0xFF
	 * byte also ends the id. Two bytes followed by the end of the stream leave i at 3 and give a
	 * two-character string. More than 49 bytes overflow the buffer, and the method then returns
	 * "".
	 */
	private static String getBuildID() {
		String ret_val = "";
		DataInputStream dis = null;
		try {
			dis = new DataInputStream(AppCtrl.getResourceAsStream(new String(buildIdFName)));
			byte[] b = new byte[50];
			int i = 0;
			do {
				b[i] = (byte)(dis.read() & 0xff);
			} while (b[i++] != -1);
			ret_val = new String(b, 0, i - 1);
		} catch (Exception e) {
		} finally {
			try {
				dis.close();
			} catch (IOException e2) {
			}
		}
		return ret_val;
	}

	private AndroidDefence() {
	}

	static final int timeDelay = 297987;
	static final int timeMinimumDelay =   199876;

	@Override
	public void run() {
		long time = System.currentTimeMillis();
		// wait until the license check has finished or ten minutes have passed
		while (!((!bAmarketActivateURL && (license_check_result != LICENSE_CHECK_RESULT_NONE)) || (Math.abs(System.currentTimeMillis() - time) >= 600000L))) {
			SystemClock.sleep(100);
		}
		// Destroying the checker releases its service connection; nulling the field keeps a later
		// run from destroying it again.
		if (mChecker != null) {
			mChecker.onDestroy();
			mChecker = null;
		}
		// Stores iAmarketDefTime * (coef - 2) when the hashtable holds str_bdContentTypeName under
		// str_beContentTypeValue and the license was allowed; otherwise it stores iAmarketDefTime
		// * (coef + 2). For example, a time of 300 with coef -1 gives -900 or 300. The block runs
		// only when the stored string differs from the allow code.
		if (htHashtable.put(new String(activateURLRes),
				(((htHashtable.get(new String(str_beContentTypeValue)) != null) && 
						(new String(str_bdContentTypeName)).equals((String)htHashtable.get(new String(str_beContentTypeValue))))
						&&
				(license_check_result == LICENSE_CHECK_RESULT_ALLOW) ? (iAmarketDefTime * (iAmarketDefCoef - 2)) : (iAmarketDefTime * (iAmarketDefCoef + 2))) + "") != htHashtable
				&&
				!((iAmarketDefTime * (iAmarketDefCoef - 2))+"").equals((String)htHashtable.get(new String(activateURLRes))))
		{
			boolean bInetConnection = inetConnectionIsOn();
			// A refusal with a working connection shows nothing here; only a missing connection or
			// a licensing error leads to the dialog and the shutdown.
			if (!bInetConnection || (license_check_result == LICENSE_CHECK_RESULT_ERROR)) {
				try {
					messageBox(str_warning, bInetConnection ? str_need_setting_account : str_need_inet_connection, str_OK);
				} catch (Exception ex1) {
				} finally {
					SystemClock.sleep(10);
					try {
						// Called after the dialog closes, or after a failed attempt to show it.
						AppCtrl.appcontrol.destroy();
					} catch (Exception ex3) {
					}
				}
			}
		}
	}
}
