/*
 * Shows a dialog where the user types a message and posts it with an image through a TwitterApp
 * client. It extends the support-library DialogFragment. onCreateView builds the client, hooks up
 * twitterListener and inflates the form. A share click checks the network, appends the app version
 * and store link to the text, and calls shareTwitter. shareTwitter posts at once when a token
 * exists, and otherwise authorizes first and posts from the listener. postToTwitter uploads on a
 * worker thread, and mHandler then closes both dialogs and the fragment and shows a result toast.
 */
package com.valrarix.whitebook.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.activity.MainActivity;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.utility.LogUtils;
import com.valrarix.whitebook.utility.TwitterApp;
import com.valrarix.whitebook.utility.Utils;

import java.io.File;

public class ShareTwitterDialogFragment extends DialogFragment implements View.OnClickListener
{

	private Button btnShare;
	private Button btnShareCancel;
	private EditText etShareContent;
	private TextView tvShareTitle;

	private static final String TAG = ShareTwitterDialogFragment.class.getSimpleName();

	/**
	 * Created anew by each postToTwitter call and dismissed by mHandler once the worker thread
	 * reports back.
	 */
	private ProgressDialog progressWaiting;
	
	/**
	 * Created by shareTwitter and dismissed by mHandler, so shareTwitter has to run before any
	 * upload result arrives.
	 */
	private Dialog dialog;

	/**
	 * Static, so every instance shares one client, and each onCreateView replaces it with one
	 * bound to that fragment's listener.
	 */
	public static TwitterApp sTwitterApp;

	/**
	 * sTwitterApp calls this after authorize(). On success it posts the message that shareTwitter
	 * was given.
	 */
	private final TwitterApp.TwDialogListener twitterListener = new TwitterApp.TwDialogListener()
	{

		@Override
		public void onError(String value)
		{
			LogUtils.d(TAG, "error: " + value);

		}

		@Override
		public void onComplete(String value)
		{
			LogUtils.d(TAG, "completed: " + value);
			postToTwitter(mMessage);
		}
	};

	/**
	 * Image to upload; when null, the worker thread takes a screenshot and keeps it here, so later
	 * posts reuse that capture.
	 */
	private Bitmap mBmCapture;

	/**
	 * Kept so the authorization callback can post the same text that shareTwitter received.
	 */
	private String mMessage;
	
	/**
	 * This handler is built on the thread that creates the fragment, so its UI work runs there. A
	 * what of 0 means the upload succeeded and anything else means it failed. Either way the
	 * progress dialog, the helper dialog and this fragment are closed, unless the fragment has lost
	 * its activity meanwhile.
	 */
	@SuppressLint("HandlerLeak")
	private final Handler mHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			// A fragment whose activity was made anew meanwhile, as on a rotation, has no screen
			// left to close or tell.
			if (!isAdded())
			{
				return;
			}

			if (msg.what == 0)
			{
				progressWaiting.dismiss();
				dialog.dismiss();
				Toast.makeText(getActivity(), getResources().getString(R.string.tweet_success), Toast.LENGTH_SHORT).show();
			}
			else
			{
				progressWaiting.dismiss();
				dialog.dismiss();
				Toast.makeText(getActivity(), getResources().getString(R.string.tweet_fail), Toast.LENGTH_SHORT).show();
			}
			dismiss();
		}
	};
	
	/**
	 * Lets a caller supply the image before sharing; without it the upload thread captures the
	 * screen instead.
	 */
	public void setBimapCapture(Bitmap bitmap)
	{
		this.mBmCapture = bitmap;
	}
	
	/**
	 * Returns true only when an active network reports itself connected; otherwise shows a
	 * no-internet toast and returns false.
	 */
	private boolean isValidate()
	{
		boolean isValidate = false;
		ConnectivityManager connMgr = (ConnectivityManager) getActivity().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
		if (networkInfo != null && networkInfo.isConnected())
		{
			isValidate = true;
		}
		else
		{
			Toast.makeText(getActivity(), getResources().getString(R.string.no_internet_access), Toast.LENGTH_SHORT).show();
		}
		
		return isValidate;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		getDialog().setCanceledOnTouchOutside(false);
		// A new client is made each time the view is built, and it is given this fragment's
		// listener so authorization results come back here.
		sTwitterApp = new TwitterApp(getActivity(), "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
		sTwitterApp.setListener(twitterListener);
		// On the first share since MainActivity set the flag, the stored token is dropped so the
		// user authorizes again; clearing the flag lets later dialogs keep their token.
		if (MainActivity.isShareFirstTime)
		{
			sTwitterApp.resetAccessToken();
			MainActivity.isShareFirstTime = false;
		}
		View rootView = inflater.inflate(R.layout.fragment_share_social, container);
		getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		initiateView(rootView);
		return rootView;
	}

	private void initiateView(View rootView)
	{
		etShareContent = (EditText) rootView.findViewById(R.id.etShareContent);
		btnShare = (Button) rootView.findViewById(R.id.btnShare);
		btnShare.setText(getResources().getString(R.string.tweet));
		btnShareCancel = (Button) rootView.findViewById(R.id.btnShareCancel);
		tvShareTitle = (TextView) rootView.findViewById(R.id.tvShareTitle);
		tvShareTitle.setText(getResources().getString(R.string.twitter));
        btnShare.setOnClickListener(this);
        btnShareCancel.setOnClickListener(this);
	}

	/**
	 * The helper dialog is made on both paths because mHandler dismisses it whichever way the post
	 * is reached.
	 */
	public void shareTwitter(String title)
	{
		dialog = new Dialog(getActivity());
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setCancelable(false);
		mMessage = title;
		if (sTwitterApp.hasAccessToken())
		{
			postToTwitter(title);
		}
		else
		{
			sTwitterApp.authorize();
		}
	}

	@Override
	public void onClick(View view)
	{
		// If the network check fails, the share button also fails the cancel test below, so the
		// click does nothing more than the toast.
		if (view.getId() == btnShare.getId() && isValidate())
		{
			String mContentData = "";
			// Used in the message when the package lookup throws.
			String versionName = "0.0";
            try {
                versionName = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0 ).versionName;

            } catch (PackageManager.NameNotFoundException e) {
            	LogUtils.e(TAG, "[NG-NameNotFoundException] " + e.getMessage());
            } catch (Exception e) {
            	LogUtils.e(TAG, "[NG-Exception] " + e.getMessage());
            }
			
			// Example: typed text "Hi" and version 1.2 give "Hi", a newline, SUBJECT_SHARE then
			// "1.2", a newline, then LINK_GOOGLEPLAY followed by the package name.
			mContentData += etShareContent.getText().toString() + "\n" + Constant.SUBJECT_SHARE + versionName + "\n" + Constant.LINK_GOOGLEPLAY + getActivity().getPackageName();
			shareTwitter(mContentData);
		}
		else if(view.getId() == btnShareCancel.getId())
		{
			dismiss();
		}
	}

	/**
	 * Runs on the UI thread: it shows a progress dialog that cannot be cancelled and hides the
	 * keyboard before the network work moves to a new thread.
	 */
	private void postToTwitter(final String message)
	{
		
		
		progressWaiting = new ProgressDialog(getActivity());
		progressWaiting.setMessage(getString(R.string.sharing));
		progressWaiting.setCancelable(false);
		progressWaiting.setCanceledOnTouchOutside(false);
		progressWaiting.show();
		
		InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(
			      Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(etShareContent.getWindowToken(), 0);
		
		new Thread()
		{
			// Stays 0 unless a step in the try throws, which sets it to 1 so mHandler reports
			// failure.
			int mWhat = 0;

			@Override
			public void run()
			{
				try
				{
					if (mBmCapture == null)
					{
						mBmCapture = Utils.takeScreenShot(getActivity());
					}
					
					// The image is saved under one fixed name, so each share overwrites the last
					// file, and the upload then reads that name from the whitebook folder on
					// external storage.
					Utils.storeImage(mBmCapture, "screenshare.jpg");
					
					File file = new File(Environment.getExternalStorageDirectory() + "/whitebook/" + "screenshare.jpg");
					
					sTwitterApp.uploadPic(file, message);
				}
				catch (Exception e)
				{
					e.printStackTrace();
					mWhat = 1;
				}

				// Sent from the worker thread; the handler runs it on the thread that created the
				// fragment.
				mHandler.sendMessage(mHandler.obtainMessage(mWhat));
			}
		}.start();
	}

}
