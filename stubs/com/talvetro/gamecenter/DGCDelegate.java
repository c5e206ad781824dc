// Stand-in for the game-center SDK's callback class: the app subclasses it; the defaults do nothing.
package com.talvetro.gamecenter;

import java.util.HashMap;

public class DGCDelegate {

	public void onUserLoggedIn() {
	}

	public void onUserLoggedOut() {
	}

	public void onDashboardAppear() {
	}

	public void onDashboardDisappear() {
	}

	public HashMap<String, String> onChallengeCreate(String challengeModeIdentifier) {
		return new HashMap<String, String>();
	}

	public void onChallengeStart(String challengeModeIdentifier, Contender contender, HashMap<String, String> data) {
	}
}
