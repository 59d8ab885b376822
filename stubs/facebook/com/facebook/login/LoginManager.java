/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: only the
 * members that the app calls, working on this device alone.
 */
package com.facebook.login;

import android.app.Activity;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

/**
 * A login signs a local account in at once with the asked permissions and reports success to the
 * last registered callback.
 */
public class LoginManager {
	private static LoginManager sInstance;
	private FacebookCallback<LoginResult> mCallback;

	public static LoginManager getInstance() {
		if (sInstance == null) {
			sInstance = new LoginManager();
		}
		return sInstance;
	}

	public void registerCallback(CallbackManager callbackManager,
			FacebookCallback<LoginResult> callback) {
		mCallback = callback;
	}

	public void logInWithPublishPermissions(Activity activity, Collection<String> permissions) {
		AccessToken accessToken = new AccessToken(permissions);
		AccessToken.setCurrentAccessToken(accessToken);
		if (mCallback != null) {
			mCallback.onSuccess(new LoginResult(accessToken));
		}
	}
}
