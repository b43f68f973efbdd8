/*
 * Stand-in for the Airpush ad library, which no registry serves: it shows no ad and only logs
 * each call under the tag "Airpush".
 */
package com.KukXWlKd.BadIAoMj122340;

import android.content.Context;
import android.util.Log;

public class Airpush {
	private static final String TAG = "Airpush";

	public Airpush(Context context) {
	}

	public void startSmartWallAd() {
		Log.d(TAG, "startSmartWallAd");
	}

	public void startPushNotification(boolean test) {
		Log.d(TAG, "startPushNotification " + test);
	}

	public void startIconAd() {
		Log.d(TAG, "startIconAd");
	}
}
