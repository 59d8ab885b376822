/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: only the
 * members that the app calls, working on this device alone.
 */
package com.facebook;

import android.content.Intent;

/**
 * No Facebook activity is started here, so no result is ever pending for it.
 */
public interface CallbackManager {
	boolean onActivityResult(int requestCode, int resultCode, Intent data);

	class Factory {
		public static CallbackManager create() {
			return new CallbackManager() {
				@Override
				public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
					return false;
				}
			};
		}
	}
}
