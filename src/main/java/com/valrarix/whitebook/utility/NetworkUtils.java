/*
 * Tells whether the device has a connected active network, as reported by the system
 * ConnectivityManager.
 */
package com.valrarix.whitebook.utility;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

	/**
	 * True only when the active network is connected.
	 */
	public static boolean isHavingNetwork(Context context) {
		ConnectivityManager connMgr = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		// getActiveNetworkInfo gives null when no network is active, which counts as offline here.
		return networkInfo != null && networkInfo.isConnected();
	}
}
