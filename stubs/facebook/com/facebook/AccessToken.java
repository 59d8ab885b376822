/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: only the
 * members that the app calls, working on this device alone.
 */
package com.facebook;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

/**
 * The signed-in local account; nobody is signed in at start.
 */
public final class AccessToken {
	private static AccessToken sCurrentAccessToken;
	private final Set<String> mPermissions;

	public AccessToken(Collection<String> permissions) {
		mPermissions = new HashSet<String>(permissions);
	}

	public static AccessToken getCurrentAccessToken() {
		return sCurrentAccessToken;
	}

	public static void setCurrentAccessToken(AccessToken accessToken) {
		sCurrentAccessToken = accessToken;
	}

	public Set<String> getPermissions() {
		return mPermissions;
	}
}
