/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: only the
 * members that the app calls, working on this device alone.
 */
package com.facebook.share.model;

import android.graphics.Bitmap;

public final class SharePhoto {
	private final Bitmap mBitmap;

	private SharePhoto(Builder builder) {
		mBitmap = builder.mBitmap;
	}

	public Bitmap getBitmap() {
		return mBitmap;
	}

	public static final class Builder {
		private Bitmap mBitmap;

		public Builder setBitmap(Bitmap bitmap) {
			mBitmap = bitmap;
			return this;
		}

		public Builder setUserGenerated(boolean userGenerated) {
			return this;
		}

		public SharePhoto build() {
			return new SharePhoto(this);
		}
	}
}
