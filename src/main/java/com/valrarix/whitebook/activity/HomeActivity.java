/*
 * Shows a home grid of three category headers, four year headers and twelve category-year cells,
 * and opens MainActivity with the chosen pair. onCreate sets the layout, hides the window chrome,
 * calls Utils.changeLanguage and then initView. initView looks up the views, fills four labels
 * from string resources and makes this activity the click listener of all nineteen rows. onClick
 * turns the tapped row's id into a two-element int array and sends it as the TAG_TOPIC extra.
 */
package com.valrarix.whitebook.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.utility.Utils;

public class HomeActivity extends Activity implements View.OnClickListener {
	private TextView tvTopic;
	/**
	 * Header and cell rows, each bound in initView and routed to onClick only by its view id.
	 */
	private LinearLayout llInfrast, llTech, llManpower, llY2008, llY2009,
			llY2010, llY2011, llInfrast2008, llInfrast2009, llInfrast2010,
			llInfrast2011, llTech2008, llTech2009, llTech2010, llTech2011,
			llMan2008, llMan2009, llMan2010, llMan2011;
	private TextView tvInfrast, tvTech, tvManPower;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		// Below API 16 the window is made full screen; from 16 on, the action bar is hidden
		// instead.
		if (Build.VERSION.SDK_INT < 16) {
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} else {
			getActionBar().hide();
		}

		// Runs before initView, so the labels that initView sets from string resources are read
		// only after this call.
		Utils.changeLanguage(this);
		initView();
	}

	public void initView() {
		llInfrast2008 = (LinearLayout) findViewById(R.id.ll_Infrast2008);
		llInfrast2009 = (LinearLayout) findViewById(R.id.ll_Infrast2009);
		llInfrast2010 = (LinearLayout) findViewById(R.id.ll_Infrast2010);
		llInfrast2011 = (LinearLayout) findViewById(R.id.ll_Infrast2011);

		llTech2008 = (LinearLayout) findViewById(R.id.ll_Tech2008);
		llTech2009 = (LinearLayout) findViewById(R.id.ll_Tech2009);
		llTech2010 = (LinearLayout) findViewById(R.id.ll_Tech2010);
		llTech2011 = (LinearLayout) findViewById(R.id.ll_Tech2011);

		llMan2008 = (LinearLayout) findViewById(R.id.ll_Man2008);
		llMan2009 = (LinearLayout) findViewById(R.id.ll_Man2009);
		llMan2010 = (LinearLayout) findViewById(R.id.ll_Man2010);
		llMan2011 = (LinearLayout) findViewById(R.id.ll_Man2011);

		llInfrast = (LinearLayout) findViewById(R.id.ll_Infrast);
		llTech = (LinearLayout) findViewById(R.id.ll_Tech);
		llManpower = (LinearLayout) findViewById(R.id.ll_Manpower);
		llY2008 = (LinearLayout) findViewById(R.id.ll_Y2008);
		llY2009 = (LinearLayout) findViewById(R.id.ll_Y2009);
		llY2010 = (LinearLayout) findViewById(R.id.ll_Y2010);
		llY2011 = (LinearLayout) findViewById(R.id.ll_Y2011);

		tvTopic = (TextView) findViewById(R.id.tv_Topic);
		tvInfrast = (TextView) findViewById(R.id.tv_Infrast);
		tvTech = (TextView) findViewById(R.id.tv_Tech);
		tvManPower = (TextView) findViewById(R.id.tv_ManPower);

		tvTopic.setText(getResources().getString(R.string.topic));
		tvInfrast.setText(getResources().getString(R.string.infrast));
		tvTech.setText(getResources().getString(R.string.tech));
		tvManPower.setText(getResources().getString(R.string.manpower));

		// Every row shares this one listener, and onClick tells them apart by getId, so each row
		// needs its own id in the layout.
		llInfrast2008.setOnClickListener(this);
		llInfrast2009.setOnClickListener(this);
		llInfrast2010.setOnClickListener(this);
		llInfrast2011.setOnClickListener(this);
		llTech2008.setOnClickListener(this);
		llTech2009.setOnClickListener(this);
		llTech2010.setOnClickListener(this);
		llTech2011.setOnClickListener(this);
		llMan2008.setOnClickListener(this);
		llMan2009.setOnClickListener(this);
		llMan2010.setOnClickListener(this);
		llMan2011.setOnClickListener(this);
		llInfrast.setOnClickListener(this);
		llTech.setOnClickListener(this);
		llManpower.setOnClickListener(this);
		llY2008.setOnClickListener(this);
		llY2009.setOnClickListener(this);
		llY2010.setOnClickListener(this);
		llY2011.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(this, MainActivity.class);
		// Slot 0 holds the category and slot 1 the year. Header rows set the other slot to 0: year
		// headers send category 0, and category headers send year 0. An id not listed falls to
		// default and leaves {-1, -1}, which is still sent.
		int[] topic = { -1, -1 };
		switch (v.getId()) {
		// The four year headers map in order to TAG_YEAR_2010 through TAG_YEAR_2013, and the cells
		// below follow the same order, e.g. ll_Tech2009 sends {TAG_CATE_TECH, TAG_YEAR_2011}.
		case R.id.ll_Y2008:
			topic[0] = 0;
			topic[1] = Constant.TAG_YEAR_2010;
			break;
		case R.id.ll_Y2009:
			topic[0] = 0;
			topic[1] = Constant.TAG_YEAR_2011;
			break;
		case R.id.ll_Y2010:
			topic[0] = 0;
			topic[1] = Constant.TAG_YEAR_2012;
			break;
		case R.id.ll_Y2011:
			topic[0] = 0;
			topic[1] = Constant.TAG_YEAR_2013;
			break;

		case R.id.ll_Infrast:
			topic[0] = Constant.TAG_CATE_INFRAST;
			topic[1] = 0;
			break;
		case R.id.ll_Infrast2008:
			topic[0] = Constant.TAG_CATE_INFRAST;
			topic[1] = Constant.TAG_YEAR_2010;
			break;
		case R.id.ll_Infrast2009:
			topic[0] = Constant.TAG_CATE_INFRAST;
			topic[1] = Constant.TAG_YEAR_2011;
			break;
		case R.id.ll_Infrast2010:
			topic[0] = Constant.TAG_CATE_INFRAST;
			topic[1] = Constant.TAG_YEAR_2012;
			break;
		case R.id.ll_Infrast2011:
			topic[0] = Constant.TAG_CATE_INFRAST;
			topic[1] = Constant.TAG_YEAR_2013;
			break;

		case R.id.ll_Tech:
			topic[0] = Constant.TAG_CATE_TECH;
			topic[1] = 0;
			break;
		case R.id.ll_Tech2008:
			topic[0] = Constant.TAG_CATE_TECH;
			topic[1] = Constant.TAG_YEAR_2010;
			break;
		case R.id.ll_Tech2009:
			topic[0] = Constant.TAG_CATE_TECH;
			topic[1] = Constant.TAG_YEAR_2011;
			break;
		case R.id.ll_Tech2010:
			topic[0] = Constant.TAG_CATE_TECH;
			topic[1] = Constant.TAG_YEAR_2012;
			break;
		case R.id.ll_Tech2011:
			topic[0] = Constant.TAG_CATE_TECH;
			topic[1] = Constant.TAG_YEAR_2013;
			break;

		case R.id.ll_Manpower:
			topic[0] = Constant.TAG_CATE_MAN;
			topic[1] = 0;
			break;
		case R.id.ll_Man2008:
			topic[0] = Constant.TAG_CATE_MAN;
			topic[1] = Constant.TAG_YEAR_2010;
			break;
		case R.id.ll_Man2009:
			topic[0] = Constant.TAG_CATE_MAN;
			topic[1] = Constant.TAG_YEAR_2011;
			break;
		case R.id.ll_Man2010:
			topic[0] = Constant.TAG_CATE_MAN;
			topic[1] = Constant.TAG_YEAR_2012;
			break;

		case R.id.ll_Man2011:
			topic[0] = Constant.TAG_CATE_MAN;
			topic[1] = Constant.TAG_YEAR_2013;
			break;

		default:
			break;
		}
		// Stored as an int[] extra under TAG_TOPIC, the same key HomePhoneActivity fills through a
		// Bundle.
		intent.putExtra(Constant.TAG_TOPIC, topic);

		startActivity(intent);
	}
}
