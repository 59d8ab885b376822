/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: only the
 * members that the app calls, working on this device alone.
 */
package com.facebook.share.widget;

import android.app.Activity;

import com.facebook.share.model.SharePhotoContent;

/**
 * There is no Facebook app on this device, so the share dialog never shows.
 */
public final class ShareDialog {

	public static boolean canShow(Class<?> contentType) {
		return false;
	}

	public static void show(Activity activity, SharePhotoContent content) {
		throw new IllegalStateException("No Facebook app to show the share dialog");
	}
}
