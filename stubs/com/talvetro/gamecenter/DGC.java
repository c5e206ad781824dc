// Stand-in for the game-center (sign-in service) SDK's entry point: no service behind it.
// It keeps what it is given and shows a toast where the SDK would open its screens.
package com.talvetro.gamecenter;

import android.app.Activity;

import com.talvetro.gc.DGCInternal;

import java.util.HashMap;

public class DGC {

	public static DGCSettings settings;
	public static DGCDelegate delegate;
	public static Activity currentActivity;
	/** leaderboard id -> last score reported */
	public static final HashMap<String, Integer> scores = new HashMap<String, Integer>();
	/** achievement id -> last progress reported */
	public static final HashMap<String, Float> achievements = new HashMap<String, Float>();

	public static void initialize(Activity activity, DGCSettings dgcSettings, DGCDelegate dgcDelegate) {
		currentActivity = activity;
		settings = dgcSettings;
		delegate = dgcDelegate;
	}

	public static void setCurrentActivity(Activity activity) {
		currentActivity = activity;
	}

	public static void reportScore(int score, String leaderboardId) {
		synchronized (scores) {
			scores.put(leaderboardId, score);
		}
	}

	public static void updateAchievement(float progress, String achievementId) {
		synchronized (achievements) {
			achievements.put(achievementId, progress);
		}
	}

	public static void showDashboard() {
		DGCInternal.getInstance().makeToast("Game center: dashboard opened");
	}

	public static void showLeaderboards() {
		DGCInternal.getInstance().makeToast("Game center: leaderboards opened (%d reported)", scores.size());
	}

	public static void showAchievements() {
		DGCInternal.getInstance().makeToast("Game center: achievements opened (%d reported)", achievements.size());
	}
}
