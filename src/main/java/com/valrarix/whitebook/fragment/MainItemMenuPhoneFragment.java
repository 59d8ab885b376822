/*
 * Phone layout of the item-menu screen: onCreate loads a flat item list for one parent id from
 * WhiteBookDAO, onCreateView turns it into statistic tables, and onViewCreated builds a graph
 * ViewPager from the image names gathered on the way. Each root item (parent id -1) opens a table
 * in either a five-value or a four-value row format, chosen from the item after it. The child rows
 * that follow are inflated in the same format. newIntance is the factory that supplies the parent
 * id argument that onCreate reads.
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

public class MainItemMenuPhoneFragment extends Fragment {

	private int mItemParentId;
	private ArrayList<ItemEntity> mItemList;
	private WhiteBookDAO mWhiteBookDao;
	private Locale mLocale;
	private DecimalFormat mDecimalFormat;
	private ArrayList<String> mGraphNameList;
	private ViewPager mViewPagerGraph;
	private PageIndicator mIndicator;
	private PagerAdapter mPagerAdapter;
	private ArrayList<Fragment> mArrayListFragment;

	/**
	 * Stores parentId under KEY_ITEM_PARENT_ID, the argument onCreate reads; creating the fragment
	 * without it makes onCreate read 0.
	 */
	public static MainItemMenuPhoneFragment newIntance(int parentId) {
		MainItemMenuPhoneFragment fragment = new MainItemMenuPhoneFragment();
		Bundle args = new Bundle();
		args.putInt(Constant.KEY_ITEM_PARENT_ID, parentId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mItemParentId = getArguments().getInt(Constant.KEY_ITEM_PARENT_ID);
		mWhiteBookDao = WhiteBookDAO.getInstance(getActivity());
		mLocale = Locale.getDefault();
		// The pattern from Constant replaces the locale's digit and grouping rules but keeps its
		// separator symbols.
		mDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(mLocale);
		mDecimalFormat.applyPattern(Constant.PATTERN);
		// Loaded once and reused on each view rebuild; if null, initView adds no tables and no
		// graphs.
		mItemList = mWhiteBookDao.getAllItemsDisplayMenu(mItemParentId);
		mGraphNameList = new ArrayList<String>();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(
				R.layout.fragment_main_item_home_phone_graph, container, false);
		// initView fills the graph names anew for this view.
		mGraphNameList.clear();
		initView(view, container);
		return view;
	}

	/**
	 * Walks the items in order, keeping the current table and its column mode across iterations so
	 * each child row matches its root's layout. A child before any root is skipped entirely,
	 * including its graph name.
	 */
	private void initView(View v, ViewGroup container) {
		if (mItemList != null) {
			LinearLayout rlMain = (LinearLayout) v
					.findViewById(R.id.lnMainItemHome);
			LayoutInflater inflater = (LayoutInflater) getActivity()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			LinearLayout tableLayout = null;
			// Set at each root and read by every child row until the next root.
			boolean isSixColumn = false;
			for (int i = 0; i < mItemList.size(); i++) {
				ItemEntity item = mItemList.get(i);
				if (mItemList.get(i).getItemParentId() == -1) {
					// The item after each root picks the layout; a root that ends the list picks it
					// from itself.
					ItemEntity nextItem = mItemList.get(Math.min(i + 1, mItemList.size() - 1));
					// Any value other than CHARACTER_NOT_VALUE in year index 0 selects the
					// six-column table, and that value must be non-null because equals is called
					// on it. Example: with ten items and a root at index 3, item 4 decides; a root
					// at index 9 gets min(10, 9) = 9 and decides from itself.
					if (nextItem.valuesInYear[0].equals(Constant.CHARACTER_NOT_VALUE)) {
						// Inflated with a null parent, so rlMain applies its default layout params
						// when the table is added.
						tableLayout = (LinearLayout) inflater.inflate(
								R.layout.phone_view_statistic_table,
								null, false);
						isSixColumn = false;
					} else {
						tableLayout = (LinearLayout) inflater.inflate(
								R.layout.phone_view_statistic_table_6_column,
								null, false);
						isSixColumn = true;
					}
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
						LinearLayout lnStatisticRow = null;
						// Rows follow the column mode of the current table, so a table never mixes
						// row formats.
						if (isSixColumn) {
							lnStatisticRow = (LinearLayout) inflater.inflate(
									R.layout.phone_view_statistic_row_6_column,
									null, false);
						} else {
							lnStatisticRow = (LinearLayout) inflater.inflate(
									R.layout.phone_view_statistic_row,
									null, false);
						}
						int stringId = this.getResources().getIdentifier(
								item.getItemName().toLowerCase(Locale.ROOT) /*
																		 * key
																		 */,
								Constant.IDENTIFIER_STRING, getActivity().getPackageName());
						TextView tvSubItemName = (TextView) lnStatisticRow
								.findViewById(R.id.tvSubItemName);
						tvSubItemName.setText(getResources().getString(
								stringId));
						// Six-column rows show year indices 0 to 4 (five values); four-column rows
						// below skip index 0 and show 1 to 4.
						if (isSixColumn) {
							TextView tvSubItemYear1 = (TextView) lnStatisticRow
									.findViewById(R.id.tvSubItemYear1);
							tvSubItemYear1.setText(Utils.formatValue(
									item.valuesInYear[0], mDecimalFormat));
							TextView tvSubItemYear2 = (TextView) lnStatisticRow
									.findViewById(R.id.tvSubItemYear2);
							tvSubItemYear2.setText(Utils.formatValue(
									item.valuesInYear[1], mDecimalFormat));
							TextView tvSubItemYear3 = (TextView) lnStatisticRow
									.findViewById(R.id.tvSubItemYear3);
							tvSubItemYear3.setText(Utils.formatValue(
									item.valuesInYear[2], mDecimalFormat));
							TextView tvSubItemYear4 = (TextView) lnStatisticRow
									.findViewById(R.id.tvSubItemYear4);
							tvSubItemYear4.setText(Utils.formatValue(
									item.valuesInYear[3], mDecimalFormat));
							TextView tvSubItemYear5 = (TextView) lnStatisticRow
									.findViewById(R.id.tvSubItemYear5);
							tvSubItemYear5.setText(Utils.formatValue(
									item.valuesInYear[4], mDecimalFormat));
						} else {
							TextView tvSubItemYear1 = (TextView) lnStatisticRow
									.findViewById(R.id.tvSubItemYear1);
							tvSubItemYear1.setText(Utils.formatValue(
									item.valuesInYear[1], mDecimalFormat));
							TextView tvSubItemYear2 = (TextView) lnStatisticRow
									.findViewById(R.id.tvSubItemYear2);
							tvSubItemYear2.setText(Utils.formatValue(
									item.valuesInYear[2], mDecimalFormat));
							TextView tvSubItemYear3 = (TextView) lnStatisticRow
									.findViewById(R.id.tvSubItemYear3);
							tvSubItemYear3.setText(Utils.formatValue(
									item.valuesInYear[3], mDecimalFormat));
							TextView tvSubItemYear4 = (TextView) lnStatisticRow
									.findViewById(R.id.tvSubItemYear4);
							tvSubItemYear4.setText(Utils.formatValue(
									item.valuesInYear[4], mDecimalFormat));
						}
						lnStatisticTableRow.addView(lnStatisticRow);

						// Check to add image name to graph list
						if (!TextUtils.isEmpty(item.getImageUrl())) {
							// Unlike MainItemMenuFragment, a name is collected only for a child
							// that got a row in a table.
							mGraphNameList.add(item.getImageUrl());
						}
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
		// 5 dp converted to pixels: at density 3.0 the radius is 15 px.
		indicator.setRadius(5 * density);
		mIndicator = indicator;
		// Bound only when initiateGraphPagerAdapter found at least one graph name.
		if (mPagerAdapter != null) {
			mIndicator.setViewPager(mViewPagerGraph);
		}
	}

	/**
	 * One GraphSlidePagerFragment per name, in list order, each receiving its name under
	 * KEY_GRAPH_NAME. The pages belong to the child fragment manager because they are nested in
	 * this fragment.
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
