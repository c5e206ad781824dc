package javax.microedition.midlet;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.net.Uri;

import javax.microedition.io.ConnectionNotFoundException;

/**
 * The application's main class extends this. AppCtrl creates it once the view is ready and drives
 * it through setState.
 */
public abstract class MIDlet {

	private int iState = 0;

	protected abstract void startApp();

	protected abstract void pauseApp();

	protected abstract void destroyApp(boolean unconditional);

	/**
	 * 1 makes the MIDlet active (startApp), 2 pauses it (pauseApp). Asking for the state it is
	 * already in does nothing, so repeated lifecycle calls reach the MIDlet once.
	 */
	public final void setState(int state) {
		if (state == iState) {
			return;
		}
		iState = state;
		if (state == 1) {
			startApp();
		} else if (state == 2) {
			pauseApp();
		}
	}

	/**
	 * Ends the activity. The MIDlet has already cleaned up, so destroyApp is not called again.
	 */
	public final void notifyDestroyed() {
		if (AppCtrl.appcontrol != null) {
			AppCtrl.appcontrol.destroy();
		}
	}

	/**
	 * Properties live in string resources named "property_" + key with '-' as '_', so
	 * "MIDlet-Name" reads R.string.property_MIDlet_Name. Returns null when there is none.
	 */
	public final String getAppProperty(String key) {
		Resources res = AppCtrl.context.getResources();
		int id = res.getIdentifier("property_" + key.replace('-', '_'), "string", AppCtrl.context.getPackageName());
		return (id == 0) ? null : res.getString(id);
	}

	/**
	 * Opens the URL in the activity that views it. The MIDlet never has to exit first, so this
	 * returns false.
	 */
	public final boolean platformRequest(String url) throws ConnectionNotFoundException {
		try {
			AppCtrl.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		} catch (ActivityNotFoundException exc) {
			throw new ConnectionNotFoundException();
		}
		return false;
	}
}
