/*
 * Shows an about screen. onCreateView inflates the layout and calls initView, which binds four
 * text views, fills in the version line and makes the phone, web and mail lines clickable, with
 * this fragment as their listener. onClick then passes each tap to another app through an implicit
 * intent: a browser view, a mail chooser or the dialer. A public static flag tracks whether an
 * instance is between onResume and onPause.
 */
package com.valrarix.whitebook.fragment;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.valrarix.whitebook.R;

/**
 * Fragment include information about App's author
 */

public class AboutUsFragment extends Fragment implements View.OnClickListener {
    private Activity mActivity;
    private TextView mTvVersion;
    private TextView mTvPhone;
    private TextView mTvWeb;
    private TextView mTvMail;

    /**
     * Static, so one flag is shared by every instance of this class; onResume sets it and onPause
     * clears it.
     */
    public static boolean sIsShowFragment = false;

    public AboutUsFragment() {
        // empty constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, container, false);
        initView(view);
        return view;
    }

    public void initView(View v) {
        // The activity is stored so that onClick can read strings and resources later; initView
        // runs from onCreateView, once the fragment has an activity.
        mActivity = getActivity();
        mTvVersion = (TextView) v.findViewById(R.id.tv_Version);
        mTvPhone = (TextView) v.findViewById(R.id.tv_Phone);
        mTvWeb = (TextView) v.findViewById(R.id.tv_Web);
        mTvMail = (TextView) v.findViewById(R.id.tv_Mail);
        mTvPhone.setOnClickListener(this);
        mTvWeb.setOnClickListener(this);
        mTvMail.setOnClickListener(this);

        // The version text is the localized version prefix followed by the package's versionName.
        // If the lookup throws NameNotFoundException, the text view keeps whatever text the layout
        // gave it.
        try {
            String pkg = mActivity.getPackageName();
            String mVersionNumber = mActivity.getPackageManager().getPackageInfo(pkg, 0).versionName;
            mTvVersion.setText(mActivity.getString(R.string.version) + mVersionNumber);
        } catch (PackageManager.NameNotFoundException e) {
        }
    }

    @Override
    public void onClick(View v) {
        // Each case compares the clicked view's id with one of the three bound text views; a view
        // with any other id does nothing.
        switch (v.getId()) {
            case R.id.tv_Web:
                // Open URL use default browser on device
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://company.example/home/"));
                startActivity(browserIntent);
                break;
            case R.id.tv_Mail:
                // Open Mail application if exist
                String to = mActivity.getResources()
                        .getString(R.string.contact_info);
                // ACTION_SEND with the message/rfc822 type asks for apps that handle mail, and the
                // single recipient comes from the contact_info string resource.
                Intent email = new Intent(Intent.ACTION_SEND);
                email.putExtra(Intent.EXTRA_EMAIL, new String[]{to});
                email.setType("message/rfc822");
                try {
                    // If no app can take the intent, ActivityNotFoundException is caught and a
                    // short toast shows the send_error message instead of the app crashing.
                    startActivity(Intent.createChooser(email,
                            mActivity.getString(R.string.send_by)));
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(mActivity,
                            mActivity.getString(R.string.send_error),
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_Phone:
                // Call telephone number use default content dialog
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:"
                        + mActivity.getString(R.string.tele_num)));
                startActivity(callIntent);
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        sIsShowFragment = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        sIsShowFragment = false;
    }
}
