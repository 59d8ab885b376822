/*
 * Signs a user in to Twitter through OAuth with twitter4j and posts a message with an image. The
 * constructor sets the consumer key and, if one is saved, the stored access token. authorize
 * fetches a request token on a worker thread and posts showSignInDialog to the main thread. When
 * the WebView reaches the callback URL, getAccessToken trades the verifier for an access token on
 * another worker thread, saves it and reports the screen name to the listener. Each failure along
 * the way goes through reportError, which logs it and tells the listener on the main thread.
 */
package com.valrarix.whitebook.utility;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.File;

import twitter4j.StatusUpdate;
import twitter4j.Twitter;
import twitter4j.TwitterFactory;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

/**
 * Twitter sign-in and posting on twitter4j. Its server addresses come from twitter4j's
 * configuration (the twitter4j.* system properties or twitter4j.properties). The sign-in page is
 * shown in a WebView dialog; the access token is kept in SharedPreferences.
 */
public class TwitterApp {
	private static final String TAG = TwitterApp.class.getSimpleName();
	private static final String CALLBACK_URL = "whitebook-twitter://callback";
	private static final String PREFERENCE_NAME = "twitter_session";
	private static final String KEY_TOKEN = "access_token";
	private static final String KEY_TOKEN_SECRET = "access_token_secret";

	/**
	 * Told on the main thread how a sign-in ended.
	 */
	public interface TwDialogListener {
		void onComplete(String value);

		void onError(String value);
	}

	private Context mContext;
	private Twitter mTwitter;
	private SharedPreferences mSharedPreferences;
	private TwDialogListener mListener;
	/**
	 * Bound to the main looper, so the dialog and listener callbacks run on the UI thread even
	 * when posted from the worker threads.
	 */
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public TwitterApp(Context context, String consumerKey, String consumerSecret) {
		mContext = context;
		mSharedPreferences = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
		mTwitter = new TwitterFactory().getInstance();
		mTwitter.setOAuthConsumer(consumerKey, consumerSecret);
		// Only the token key is checked; the secret is read with it and is saved alongside it in
		// getAccessToken.
		if (hasAccessToken()) {
			mTwitter.setOAuthAccessToken(new AccessToken(mSharedPreferences.getString(KEY_TOKEN,
					null), mSharedPreferences.getString(KEY_TOKEN_SECRET, null)));
		}
	}

	public void setListener(TwDialogListener listener) {
		mListener = listener;
	}

	public boolean hasAccessToken() {
		return mSharedPreferences.getString(KEY_TOKEN, null) != null;
	}

	public void resetAccessToken() {
		// clear() removes every key in this preference file, not just the two token keys, and the
		// Twitter instance drops its token too.
		mSharedPreferences.edit().clear().commit();
		mTwitter.setOAuthAccessToken(null);
	}

	/**
	 * Gets a request token, shows the sign-in page and, once it redirects to the callback, trades
	 * the verifier for an access token.
	 */
	public void authorize() {
		new Thread() {
			@Override
			public void run() {
				try {
					// This is a network call, so it runs off the main thread; the callback URL
					// passed here is where the sign-in page redirects once the user approves.
					final RequestToken requestToken = mTwitter.getOAuthRequestToken(CALLBACK_URL);
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							showSignInDialog(requestToken);
						}
					});
				} catch (Exception e) {
					reportError(e);
				}
			}
		}.start();
	}

	private void showSignInDialog(final RequestToken requestToken) {
		final Dialog dialog = new Dialog(mContext);
		WebView webView = new WebView(mContext);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Any other page loads normally inside the WebView; only a URL starting with
				// CALLBACK_URL ends the sign-in, and its oauth_verifier query parameter is handed
				// on.
				if (!url.startsWith(CALLBACK_URL)) {
					return false;
				}
				dialog.dismiss();
				getAccessToken(requestToken, Uri.parse(url).getQueryParameter("oauth_verifier"));
				// Returning true stops the WebView from trying to load the custom-scheme callback
				// URL itself.
				return true;
			}
		});
		dialog.setContentView(webView);
		dialog.show();
		webView.loadUrl(requestToken.getAuthorizationURL());
	}

	private void getAccessToken(final RequestToken requestToken, final String verifier) {
		new Thread() {
			@Override
			public void run() {
				try {
					final AccessToken accessToken = mTwitter.getOAuthAccessToken(requestToken,
							verifier);
					// commit writes synchronously, which is fine on this worker thread; the saved
					// pair lets a later TwitterApp start already signed in through the
					// constructor.
					mSharedPreferences.edit().putString(KEY_TOKEN, accessToken.getToken())
							.putString(KEY_TOKEN_SECRET, accessToken.getTokenSecret()).commit();
					mHandler.post(new Runnable() {
						@Override
						public void run() {
							if (mListener != null) {
								mListener.onComplete(accessToken.getScreenName());
							}
						}
					});
				} catch (Exception e) {
					reportError(e);
				}
			}
		}.start();
	}

	private void reportError(final Exception e) {
		LogUtils.e(TAG, "[NG-authorize] " + e.getMessage());
		mHandler.post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onError(e.getMessage());
				}
			}
		});
	}

	/**
	 * Posts the message with the image as one status.
	 */
	public void uploadPic(File file, String message) throws Exception {
		// A blocking network call with no threading of its own: failures reach the caller as
		// exceptions, not through the listener, so the caller must run it off the main thread.
		StatusUpdate status = new StatusUpdate(message);
		status.setMedia(file);
		mTwitter.updateStatus(status);
	}
}
