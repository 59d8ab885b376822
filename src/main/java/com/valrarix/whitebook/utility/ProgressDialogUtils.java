package com.valrarix.whitebook.utility;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * One progress dialog of the given context, shown with a message from a string resource.
 */
public class ProgressDialogUtils {
	private Context mContext;
	private ProgressDialog mProgressDialog;

	public ProgressDialogUtils(Context context) {
		mContext = context;
	}

	public void showProgressDialog(int messageId) {
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage(mContext.getString(messageId));
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	public void hideProgressDialog() {
		if (mProgressDialog != null && mProgressDialog.isShowing()) {
			mProgressDialog.dismiss();
		}
		mProgressDialog = null;
	}
}
