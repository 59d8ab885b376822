/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: only the
 * members that the app calls, working on this device alone.
 */
package com.facebook;

public class FacebookException extends RuntimeException {
	public FacebookException(String message) {
		super(message);
	}
}
