/*
 * Android entry activity that creates an AppCtrl in onCreate and forwards every later lifecycle
 * callback and each activity result to it. It also initializes the game-center library DGC with a
 * logging delegate and registers itself with DGC on each resume.
 */
package javax.microedition.midlet;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.talvetro.gamecenter.Contender;
import com.talvetro.gamecenter.DGC;
import com.talvetro.gamecenter.DGCDelegate;
import com.talvetro.gamecenter.DGCSettings;
import com.talvetro.gamecenter.payment.PaymentAPI;

import java.util.HashMap;

import javax.microedition.lcdui.Image;

public class Application extends Activity {
    public static Application appIns = null;
	/**
	 * Assigned in the constructor, while appIns is assigned only in onCreate, so the two can
	 * differ only before onCreate runs.
	 */
	public static Application instance = null;
	public static Image imgLeDou_01 = null;
	/**
	 * Stays null until onCreate, and the lifecycle methods check for null before forwarding.
	 */
	private AppCtrl gameStarter = null;

	public Application() {
		super();
		instance = this;
		this.gameStarter = null;
	}

	/**
	 * Each callback logs the event and then keeps the base delegate behavior; after a login it
	 * also synchronizes the product list.
	 */
	public DGCDelegate mCallback = new DGCDelegate() {
		@Override
		public void onUserLoggedOut() {
			System.out.println("onUserLoggedOut()");
			super.onUserLoggedOut();
		}

		@Override
		public void onUserLoggedIn() {
			System.out.println("onUserLoggedIn()");
			super.onUserLoggedIn();
			PaymentAPI.getInstance().syncProducts();

		}

		@Override
		public void onDashboardAppear() {
			System.out.println("onDashboardAppear()");
			super.onDashboardAppear();
		}

		@Override
		public void onDashboardDisappear() {
			System.out.println("onDashboardDisappear()");
			super.onDashboardDisappear();
		}

		@Override
		public HashMap<String, String> onChallengeCreate(String challengeModeIdentifier) {
			System.out.println("onChallengeCreate(.)");
			return super.onChallengeCreate(challengeModeIdentifier);
		}

		@Override
		public void onChallengeStart(String challengeModeIdentifier, Contender c, HashMap<String, String> data) {
			System.out.println("challengeModeIdentifier(...)");
			super.onChallengeStart(challengeModeIdentifier, c, data);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appIns = this;

		gameStarter = new AppCtrl(this);
		// Must run inside Activity.onCreate, because AppCtrl.onCreate requests window features and
		// sets the content view.
		gameStarter.onCreate();

		DGC.initialize(this, new DGCSettings("YOUR_APP_KEY", "YOUR_APP_SECRET"), mCallback);
	}

	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (gameStarter != null) {
			// AppCtrl.onDestroy ends with System.exit, so nothing placed after this call would
			// run.
			gameStarter.onDestroy();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		if (gameStarter != null) {
			gameStarter.onStart();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (gameStarter != null) {
			gameStarter.onResume();
		}
		// Runs on every resume, so the library always holds the activity that is currently in
		// front.
		DGC.setCurrentActivity(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (gameStarter != null) {
			gameStarter.onStop();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (gameStarter != null) {
			gameStarter.onPause();
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (gameStarter != null) {
			// AppCtrl acts only on its own request code, so forwarding every result here is
			// harmless.
			gameStarter.onActivityResult(requestCode, resultCode, data);
		}

	}
}
