/*
 * Stand-in for the Facebook SDK, a sign-in and sharing service that is not rebuilt here: only the
 * members that the app calls, working on this device alone.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.List;

public final class SharePhotoContent {
	private final List<SharePhoto> mPhotos;

	private SharePhotoContent(Builder builder) {
		mPhotos = builder.mPhotos;
	}

	public List<SharePhoto> getPhotos() {
		return mPhotos;
	}

	public static final class Builder {
		private final List<SharePhoto> mPhotos = new ArrayList<SharePhoto>();

		public Builder addPhoto(SharePhoto photo) {
			mPhotos.add(photo);
			return this;
		}

		public SharePhotoContent build() {
			return new SharePhotoContent(this);
		}
	}
}
