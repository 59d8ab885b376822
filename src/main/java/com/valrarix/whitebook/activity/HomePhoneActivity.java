/*
 * Phone start screen that hides the window chrome and offers four handlers, each starting
 * MainPhoneActivity with a fixed two-int topic under TAG_TOPIC. Unlike HomeActivity, it calls
 * Utils.changeLanguage before setContentView.
 */
package com.valrarix.whitebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.utility.Utils;

public class HomePhoneActivity extends Activity{
	int backgroundColor = Color.parseColor("#68C3A3");
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		Utils.changeLanguage(this);
		setContentView(R.layout.activity_phone_home);
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}else{
			getActionBar().hide();
		}
	}
	/**
	 * Public with a single View argument, the form an android:onClick layout attribute can call.
	 * This handler sends category 0 with TAG_YEAR_2013, so there is no per-year choice here.
	 */
	public void clickViewTopic(View v){
		Intent intent = new Intent(this, MainPhoneActivity.class);
		Bundle topicBundle = new Bundle();
		int[] topic = { -1, -1 };
		topic[0] = 0;
		topic[1] = Constant.TAG_YEAR_2013;
		// The Bundle is merged into the intent's extras by putExtras, so the receiver finds the
		// same int[] under TAG_TOPIC that a direct putExtra would give.
		topicBundle.putIntArray(Constant.TAG_TOPIC, topic);
		intent.putExtras(topicBundle);
		startActivity(intent);
	}
	
	public void clickViewInfras(View v){
		Intent intent = new Intent(this, MainPhoneActivity.class);
		Bundle topicBundle = new Bundle();
		int[] topic = { -1, -1 };
		// The category handlers all send year 0 in slot 1.
		topic[0] = Constant.TAG_CATE_INFRAST;
		topic[1] = 0;
		topicBundle.putIntArray(Constant.TAG_TOPIC, topic);
	    intent.putExtras(topicBundle);
		startActivity(intent);
	}
	
	public void clickViewTech(View v){
		Intent intent = new Intent(this, MainPhoneActivity.class);
		Bundle topicBundle = new Bundle();
		int[] topic = { -1, -1 };
		topic[0] = Constant.TAG_CATE_TECH;
		topic[1] = 0;
		topicBundle.putIntArray(Constant.TAG_TOPIC, topic);
		intent.putExtras(topicBundle);
		startActivity(intent);
	}
	
	public void clickViewManPower(View v){
		Intent intent = new Intent(this, MainPhoneActivity.class);
		Bundle topicBundle = new Bundle();
		int[] topic = { -1, -1 };
		topic[0] = Constant.TAG_CATE_MAN;
		topic[1] = 0;
		topicBundle.putIntArray(Constant.TAG_TOPIC, topic);
		intent.putExtras(topicBundle);
		startActivity(intent);
	}

}
