/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: only the
 * members that the app calls, working on this device alone.
 */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
	private static Context sApplicationContext;

	public static void sdkInitialize(Context applicationContext) {
		sApplicationContext = applicationContext;
	}

	public static Context getApplicationContext() {
		return sApplicationContext;
	}
}
