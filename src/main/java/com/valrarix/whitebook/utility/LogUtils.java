/*
 * Passes debug and error messages, with their tag, straight to android.util.Log.
 */
package com.valrarix.whitebook.utility;

import android.util.Log;

/**
 * Logging through android.util.Log.
 */
public class LogUtils {

	public static void d(String tag, String message) {
		Log.d(tag, message);
	}

	public static void e(String tag, String message) {
		Log.e(tag, message);
	}
}
