/*
 * Builds the home screen's statistic tables from items loaded through WhiteBookDAO, picking both
 * the query and the layout from a two-int topic argument. onCreate reads that argument, loads the
 * item list and prepares a locale number format. onCreateView walks the list once: each item whose
 * parent id is -1 opens a new table, and the items after it become that table's rows. In the
 * multi-year view, each table header gets a click listener that opens GraphDialogFragment with the
 * image URLs gathered from that table's rows; the one-year view adds no listener.
 */
package com.valrarix.whitebook.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.common.Constant;
import com.valrarix.whitebook.dao.WhiteBookDAO;
import com.valrarix.whitebook.entity.ItemEntity;
import com.valrarix.whitebook.utility.Utils;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

public class MainItemHomeFragment extends Fragment {

    private LinearLayout lnRootTextView;

    /**
     * Maps a table's build position, starting at 0, to its rows' image URLs; listeners read it
     * only at click time, so URLs added after the listener was set are still seen.
     */
    private HashMap<Integer, ArrayList<String>> hmGraphUrlList;

    /**
     * URL list of the table being built; a new one starts at each parent item and is stored in
     * hmGraphUrlList when the next parent starts or the walk ends.
     */
    private ArrayList<String> mArrGraphUrlList;
    /**
     * Holds [0] a topic id, 0 meaning all topics, and [1] a year, 0 meaning all years.
     */
    private int[] mTopic;

    /**
     * True when each item carries a single value for one year; selects initViewOneYear over
     * initView.
     */
    private boolean mIsShowOneYear = false;

    /**
     * A parent item (parent id -1) must come before its children, because both builders attach
     * each child to the most recent parent's table.
     */
    private ArrayList<ItemEntity> mItemList;

    private WhiteBookDAO mWhiteBookDao;

    private Locale mLocale;

    /**
     * Locale number format with Constant.PATTERN applied, passed to Utils.formatValue for every
     * value cell.
     */
    private DecimalFormat mDecimalFormat;

    /**
     * Header rows in build order, so position n holds the header of table n.
     */
    private ArrayList<LinearLayout> mLinearLayouts = new ArrayList<LinearLayout>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // get arguments
        Bundle myBundle = getArguments();
        hmGraphUrlList = new HashMap<Integer, ArrayList<String>>();
        mArrGraphUrlList = new ArrayList<String>();

        // parsing arguments
        mTopic = myBundle.getIntArray(Constant.TAG_TOPIC);

        mWhiteBookDao = WhiteBookDAO.getInstance(getActivity());

        // Examples: {0, y} loads every item of year y, {t, 0} loads topic t across years, and {t,
        // y} loads topic t in year y; {0, 0} takes the first branch.
        if (mTopic[0] == 0) {
            // all topics for one year
            mIsShowOneYear = true;
            mItemList = mWhiteBookDao.getAllItemsByYear("" + mTopic[1]);
        } else if (mTopic[1] == 0) {
            // overview of one topic over several years
            mItemList = mWhiteBookDao.getAllItemsDisplayHome(mTopic[0]);
            mIsShowOneYear = false;
        } else {
            // one topic for one year
            mItemList = mWhiteBookDao.getAllItems(mTopic[0], "" + mTopic[1]);
            mIsShowOneYear = true;
        }

        mLocale = Locale.getDefault();

        // create decimal format
        mDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(mLocale);
        mDecimalFormat.applyPattern(Constant.PATTERN);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main_item_home, container, false);
        // A new view gets new header rows, so the listeners go on those and not on old ones.
        mLinearLayouts.clear();
        if (mIsShowOneYear) {
            initViewOneYear(view, container);
        } else {
            initView(view, container);
        }
        return view;
    }

    /**
     * num counts tables built so far; it is the key into hmGraphUrlList and the index into
     * mLinearLayouts for the current table. Example: items P1, a, b, P2, c give table 0 with rows
     * a and b, and table 1 with row c. Reaching P2 stores P1's URLs under key 0, and after the
     * loop c's URLs go under key 1.
     */
    private void initView(View v, final ViewGroup parent) {
        if (mItemList != null) {
            LinearLayout rlMain = (LinearLayout) v.findViewById(R.id.lnMainItemHome);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout tableLayout = null;
            int num = 0;
            boolean isSixColumn = false;
            for (int i = 0; i < mItemList.size(); i++) {
                // Captured before num is incremented, so the listener made in this pass keeps this
                // table's key.
                final int index = num;
                ItemEntity item = mItemList.get(i);
                if (mItemList.get(i).getItemParentId() == -1) {
                    // parent row
                    if (num != 0) {
                        // Closes the previous table: its URL list goes under num - 1, that table's
                        // position.
                        hmGraphUrlList.put(num - 1, mArrGraphUrlList);
                    }
                    mArrGraphUrlList = new ArrayList<String>();
                    // Reads the following item; a parent that ends the list reads itself and gets
                    // the table without the first year. The layout for the whole table is chosen
                    // from this first child alone.
                    ItemEntity nextItem = mItemList.get(Math.min(i + 1, mItemList.size() - 1));
                    // pick the table layout by whether the first year column has a value
                    if (nextItem.valuesInYear[0].equals(Constant.CHARACTER_NOT_VALUE)) {
                        // first year empty: table without it
                        tableLayout = (LinearLayout) inflater.inflate(R.layout.view_statistic_table,
                                parent, false);
                        // The flag makes every child row use the matching row layout: the narrow
                        // form shows valuesInYear[1] to [4], and the six-column form shows [0] to
                        // [4].
                        isSixColumn = false;
                    } else {
                        // all years filled: six-column table
                        tableLayout = (LinearLayout) inflater.inflate(
                                R.layout.view_statistic_table_6_column, parent, false);
                        isSixColumn = true;
                    }
                    final TextView tvRootItemName = (TextView) tableLayout
                            .findViewById(R.id.tvRootItemName);

                    // Item names are looked up as string resource names after lowercasing, and
                    // Locale.ROOT keeps that lowercasing the same on any device locale. A name
                    // with no resource gives id 0, for which getString throws
                    // Resources.NotFoundException.
                    int stringId = getResources().getIdentifier(
                            item.getItemName().toLowerCase(Locale.ROOT), Constant.IDENTIFIER_STRING,
                            getActivity().getPackageName());
                    tvRootItemName.setText(getActivity().getResources().getString(stringId));
                    tvRootItemName.setPaintFlags(tvRootItemName.getPaintFlags()
                            | Paint.UNDERLINE_TEXT_FLAG);
                    lnRootTextView = (LinearLayout) tableLayout.findViewById(R.id.lnRootTextView);
                    mLinearLayouts.add(lnRootTextView);
                    // get(num) is the header just added, because the list is cleared for each view
                    // and exactly one header is added per table.
                    mLinearLayouts.get(num).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // A table with no image URLs opens nothing, and the static
                            // GraphDialogFragment.sIsAlive flag must be false for a dialog to
                            // open.
                            if (hmGraphUrlList.get(index).size() > 0 && !GraphDialogFragment.sIsAlive) {
                                GraphDialogFragment graphDialogFragment = new GraphDialogFragment();
                                Bundle myBundle = new Bundle();
                                myBundle.putStringArrayList(Constant.KEY_GRAPH_URL_LIST,
                                        hmGraphUrlList.get(index));
                                graphDialogFragment.setArguments(myBundle);
                                graphDialogFragment.show(getActivity().getSupportFragmentManager(),
                                        null);
                            }
                        }
                    });
                    rlMain.addView(tableLayout);
                    num++;
                } else {
                    // Children before the first parent have no table and are dropped, along with
                    // their image URLs.
                    if (tableLayout != null) {
                        LinearLayout lnStatisticTableRow = (LinearLayout) tableLayout
                                .findViewById(R.id.lnStatisticTableRow);
                        LinearLayout lnStatisticRow;
                        // The row layout follows the table's layout chosen from the first child,
                        // even when this child's first year differs.
                        if (isSixColumn) {
                            lnStatisticRow = (LinearLayout) inflater.inflate(
                                    R.layout.view_statistic_row_6_column, parent, false);
                        } else {
                            lnStatisticRow = (LinearLayout) inflater.inflate(
                                    R.layout.view_statistic_row, parent, false);
                        }

                        int stringId = getResources().getIdentifier(
                                item.getItemName().toLowerCase(Locale.ROOT), Constant.IDENTIFIER_STRING,
                                getActivity().getPackageName());
                        TextView tvSubItemName = (TextView) lnStatisticRow
                                .findViewById(R.id.tvSubItemName);
                        tvSubItemName.setText(getActivity().getResources().getString(stringId));
                        if (isSixColumn) {
                            TextView tvSubItemYear1 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear1);
                            tvSubItemYear1.setText(Utils.formatValue(item.valuesInYear[0],
                                    mDecimalFormat));

                            TextView tvSubItemYear2 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear2);
                            tvSubItemYear2.setText(Utils.formatValue(item.valuesInYear[1],
                                    mDecimalFormat));

                            TextView tvSubItemYear3 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear3);
                            tvSubItemYear3.setText(Utils.formatValue(item.valuesInYear[2],
                                    mDecimalFormat));

                            TextView tvSubItemYear4 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear4);
                            tvSubItemYear4.setText(Utils.formatValue(item.valuesInYear[3],
                                    mDecimalFormat));

                            TextView tvSubItemYear5 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear5);
                            tvSubItemYear5.setText(Utils.formatValue(item.valuesInYear[4],
                                    mDecimalFormat));

                        } else {
                            // Narrow rows leave out valuesInYear[0], the year found empty in the
                            // first child.
                            TextView tvSubItemYear1 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear1);
                            tvSubItemYear1.setText(Utils.formatValue(item.valuesInYear[1],
                                    mDecimalFormat));

                            TextView tvSubItemYear2 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear2);
                            tvSubItemYear2.setText(Utils.formatValue(item.valuesInYear[2],
                                    mDecimalFormat));

                            TextView tvSubItemYear3 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear3);
                            tvSubItemYear3.setText(Utils.formatValue(item.valuesInYear[3],
                                    mDecimalFormat));

                            TextView tvSubItemYear4 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear4);
                            tvSubItemYear4.setText(Utils.formatValue(item.valuesInYear[4],
                                    mDecimalFormat));
                        }
                        lnStatisticTableRow.addView(lnStatisticRow);
                        // TextUtils.isEmpty treats null as empty too, so only real URLs enter the
                        // graph list.
                        if (!TextUtils.isEmpty(item.getImageUrl())) {
                            mArrGraphUrlList.add(item.getImageUrl());
                        }
                    }
                }
            }
            // Stores the last table's URLs, since no later parent closes it. With no parent in the
            // list, num is 0 and the list goes under key -1.
            hmGraphUrlList.put(num - 1, mArrGraphUrlList);
        }
    }

    /**
     * Each parent item opens a table whose header column shows the year from mTopic[1], and each
     * child after it adds a row with its single getValue() value; no graph lists or listeners are
     * made here.
     */
    private void initViewOneYear(View v, final ViewGroup parent) {
        if (mItemList != null) {
            LinearLayout rlMain = (LinearLayout) v.findViewById(R.id.lnMainItemHome);
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout tableLayout = null;
            for (int i = 0; i < mItemList.size(); i++) {
                ItemEntity item = mItemList.get(i);
                if (mItemList.get(i).getItemParentId() == -1) {
                    // create table for root item and add it to the main layout
                    tableLayout = (LinearLayout) inflater.inflate(
                            R.layout.view_statistic_table_one_year, parent, false);

                    TextView tvSubItemYear1 = (TextView) tableLayout
                            .findViewById(R.id.tvSubItemYear1);
                    tvSubItemYear1.setText("" + mTopic[1]);

                    TextView tvRootItemName = (TextView) tableLayout
                            .findViewById(R.id.tvRootItemName);

                    int stringId = getResources().getIdentifier(
                            item.getItemName().toLowerCase(Locale.ROOT), Constant.IDENTIFIER_STRING,
                            getActivity().getPackageName());

                    tvRootItemName.setText(getActivity().getResources().getString(stringId));

                    rlMain.addView(tableLayout);
                } else {
                    if (tableLayout != null) {
                        LinearLayout lnStatisticTableRow = (LinearLayout) tableLayout
                                .findViewById(R.id.lnStatisticTableRow);
                        LinearLayout lnStatisticRow = (LinearLayout) inflater.inflate(
                                R.layout.view_statistic_row_one_year, parent, false);

                        int stringId = getResources().getIdentifier(
                                item.getItemName().toLowerCase(Locale.ROOT), Constant.IDENTIFIER_STRING,
                                getActivity().getPackageName());
                        TextView tvSubItemName = (TextView) lnStatisticRow
                                .findViewById(R.id.tvSubItemName);
                        tvSubItemName.setText(getActivity().getResources().getString(stringId));
                        TextView tvSubItemYear1 = (TextView) lnStatisticRow
                                .findViewById(R.id.tvSubItemYear1);
                        // One value per item, unlike the per-year array that initView reads.
                        tvSubItemYear1.setText(Utils.formatValue(item.getValue(), mDecimalFormat));

                        lnStatisticTableRow.addView(lnStatisticRow);
                    }
                }
            }
        }
    }
}
