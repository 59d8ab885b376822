/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: only the
 * members that the app calls, working on this device alone.
 */
package com.facebook.share;

import android.graphics.Bitmap;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Posting saves each photo as a PNG under the app's files, in facebook/; the post id is the saved
 * file's name.
 */
public final class ShareApi {
	public static final String PERMISSION = "publish_actions";

	public static void share(SharePhotoContent content, FacebookCallback<Sharer.Result> callback) {
		AccessToken accessToken = AccessToken.getCurrentAccessToken();
		if (accessToken == null || !accessToken.getPermissions().contains(PERMISSION)) {
			callback.onError(new FacebookException("Nobody is signed in with " + PERMISSION));
			return;
		}
		File folder = new File(FacebookSdk.getApplicationContext().getFilesDir(), "facebook");
		folder.mkdirs();
		String postId = null;
		try {
			for (SharePhoto photo : content.getPhotos()) {
				File file = File.createTempFile("post_", ".png", folder);
				FileOutputStream out = new FileOutputStream(file);
				try {
					photo.getBitmap().compress(Bitmap.CompressFormat.PNG, 100, out);
				} finally {
					out.close();
				}
				postId = file.getName();
			}
		} catch (IOException e) {
			callback.onError(new FacebookException(e.getMessage()));
			return;
		}
		callback.onSuccess(new Sharer.Result(postId));
	}
}
