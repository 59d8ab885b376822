/*
 * Builds a screen of statistic tables for one parent id: onCreate loads a flat item list from
 * WhiteBookDAO, and onCreateView walks it, opening a new table at each root item (parent id -1)
 * and appending a row of four formatted year values for each item after it. While walking, it
 * gathers the image names of non-root items. onViewCreated then turns each name into a
 * GraphSlidePagerFragment page in a ViewPager with a circle indicator. The name list is the state
 * the two view callbacks share, so initView must finish before the pager is built.
 */
package com.valrarix.whitebook.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.adapter.GraphPagerAdapter;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.ItemEntity;
import com.valrarix.whitebook.utility.Utils;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Locale;

public class MainItemMenuFragment extends Fragment {

	private int mItemParentId;
	/**
	 * Items in display order, each root followed by the children that go into its table. Loaded
	 * once in onCreate and reused whenever the view is rebuilt.
	 */
	private ArrayList<ItemEntity> mItemList;
	private WhiteBookDAO mWhiteBookDao;
	private Locale mLocale;
	private DecimalFormat mDecimalFormat;
	/**
	 * Graph image names in item order; each becomes one pager page.
	 */
	private ArrayList<String> mGraphNameList;
	private ViewPager mViewPagerGraph;
	private PageIndicator mIndicator;
	private PagerAdapter mPagerAdapter;
	private ArrayList<Fragment> mArrayListFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Bundle.getInt returns 0 when the key is missing, so the fragment must be created with
		// this argument set.
		mItemParentId = getArguments().getInt(Constant.KEY_ITEM_PARENT_ID);
		mWhiteBookDao = WhiteBookDAO.getInstance(getActivity());
		mLocale = Locale.getDefault();
		// The cast relies on getNumberInstance returning a DecimalFormat; applyPattern then
		// replaces the locale's grouping and digit rules while keeping its separator symbols.
		mDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(mLocale);
		mDecimalFormat.applyPattern(Constant.PATTERN);
		// When this returns null, initView adds no tables and no graphs.
		mItemList = mWhiteBookDao.getAllItemsDisplayMenu(mItemParentId);
		mGraphNameList = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_main_item_home_graph,
				container, false);
		// Fills mGraphNameList anew, so it must run before onViewCreated builds the pager from
		// that list.
		mGraphNameList.clear();
		initView(view, container);
		return view;
	}

	/**
	 * Children are attached to the most recent root's table, so a child that comes before any root
	 * gets no row.
	 */
	private void initView(View v, ViewGroup container) {
		if (mItemList != null) {
			LinearLayout rlMain = (LinearLayout) v
					.findViewById(R.id.lnMainItemHome);
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout tableLayout = null;
			for (int i = 0; i < mItemList.size(); i++) {
				ItemEntity item = mItemList.get(i);
				// A parent id of -1 marks a root, which opens a new table headed by the root's
				// name.
				if (mItemList.get(i).getItemParentId() == -1) {
					tableLayout = (LinearLayout) inflater.inflate(
							R.layout.view_statistic_table, container, false);
					TextView tvRootItemName = (TextView) tableLayout
							.findViewById(R.id.tvRootItemName);
					// The item name, lower-cased in the root locale, must match a string
					// resource name; an id of 0 makes getString throw.
					int stringId = this.getResources().getIdentifier(
							item.getItemName().toLowerCase(Locale.ROOT) /*
																	 * key
																	 */,
							Constant.IDENTIFIER_STRING, getActivity().getPackageName());
					tvRootItemName.setText(getActivity().getResources()
							.getString(stringId));
					// Add header to home screen
					rlMain.addView(tableLayout);
				} else {
					// Set value in the row
					if (tableLayout != null) {
						LinearLayout lnStatisticTableRow = (LinearLayout) tableLayout
								.findViewById(R.id.lnStatisticTableRow);
						// The container is passed only so the row gets layout params; with attach
						// false the row is added by hand to this table's row area below.
						LinearLayout lnStatisticRow = (LinearLayout) inflater
								.inflate(R.layout.view_statistic_row,
										container, false);
						int stringId = this.getResources().getIdentifier(
								item.getItemName().toLowerCase(Locale.ROOT) /*
																		 * key
																		 */,
								Constant.IDENTIFIER_STRING, getActivity().getPackageName());
						TextView tvSubItemName = (TextView) lnStatisticRow
								.findViewById(R.id.tvSubItemName);
						tvSubItemName.setText(getActivity().getResources()
								.getString(stringId));
						TextView tvSubItemYear1 = (TextView) lnStatisticRow
								.findViewById(R.id.tvSubItemYear1);
						// Only year indices 1 to 4 fill the four year columns; index 0 is not
						// shown in this layout.
						tvSubItemYear1.setText(Utils
								.formatValue(item.valuesInYear[1],
										mDecimalFormat));
						TextView tvSubItemYear2 = (TextView) lnStatisticRow
								.findViewById(R.id.tvSubItemYear2);
						tvSubItemYear2.setText(Utils
								.formatValue(item.valuesInYear[2],
										mDecimalFormat));
						TextView tvSubItemYear3 = (TextView) lnStatisticRow
								.findViewById(R.id.tvSubItemYear3);
						tvSubItemYear3.setText(Utils
								.formatValue(item.valuesInYear[3],
										mDecimalFormat));
						TextView tvSubItemYear4 = (TextView) lnStatisticRow
								.findViewById(R.id.tvSubItemYear4);
						tvSubItemYear4.setText(Utils
								.formatValue(item.valuesInYear[4],
										mDecimalFormat));
						lnStatisticTableRow.addView(lnStatisticRow);
					}
					// Check to add image name to graph list
					if (!TextUtils.isEmpty(item.getImageUrl())) {
						// This sits outside the table check, so a child before any root still adds
						// its graph.
						mGraphNameList.add(item.getImageUrl());
					}
				}
			}
		}
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		mViewPagerGraph = (ViewPager) view.findViewById(R.id.viewPagerGraph);
		initiateGraphPagerAdapter();

		CirclePageIndicator indicator = (CirclePageIndicator) view
				.findViewById(R.id.indicator);
		Resources resources = getResources();
		final float density = resources.getDisplayMetrics().density;
		// The radius is 5 dp in pixels: at density 2.0 it is 10 px.
		indicator.setRadius(5 * density);
		mIndicator = indicator;
		// With no graph names the adapter is never created, and the indicator is left unbound.
		if (mPagerAdapter != null) {
			mIndicator.setViewPager(mViewPagerGraph);
		}
	}

	/**
	 * Creates one GraphSlidePagerFragment per collected name, in order, with the name under
	 * KEY_GRAPH_NAME. The child fragment manager owns the pages because they live inside this
	 * fragment.
	 */
	private void initiateGraphPagerAdapter() {
		if (mGraphNameList.size() > 0) {
			mArrayListFragment = new ArrayList<Fragment>();
			for (int i = 0; i < mGraphNameList.size(); i++) {
				GraphSlidePagerFragment graphFragment = new GraphSlidePagerFragment();
				Bundle graphBundle = new Bundle();
				graphBundle.putString(
						Constant.KEY_GRAPH_NAME,
						mGraphNameList.get(i));
				graphFragment.setArguments(graphBundle);
				mArrayListFragment.add(graphFragment);
			}
			mPagerAdapter = new GraphPagerAdapter(getChildFragmentManager(),
					mArrayListFragment);
			mViewPagerGraph.setAdapter(mPagerAdapter);
		}
	}
}
