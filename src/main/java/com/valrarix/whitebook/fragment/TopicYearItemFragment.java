/*
 * Builds the statistic tables of a home screen page from items read through the DAO, choosing the
 * query and the layout from a topic array whose index 0 is a topic id and index 1 a year, where 0
 * means "all". When index 0 is 0, or both indexes are set, the items are shown for that one year
 * with a single value column. When only index 1 is 0, they are shown across several years. Items
 * with parent id -1 open a new table and the items after them become its rows. In the multi-year
 * view, the image URLs of each table's rows are gathered so that tapping its header opens a graph
 * dialog.
 */
package com.valrarix.whitebook.fragment;

import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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

/**
 * The view fields are rebuilt in each onCreateView call, while mTopic and mWhiteBookDao come from
 * onCreate.
 */
public class TopicYearItemFragment extends Fragment {
    /**
     * Image URL list of the table currently being filled; it is replaced with a new list each time
     * a parent item starts a table.
     */
    private ArrayList<String> mArrGraphUrlList;
    /**
     * Finished URL lists keyed by table number (0, 1, 2…), which the header click listeners read.
     */
    private HashMap<Integer, ArrayList<String>> hmGraphUrlList;
    private ArrayList<ItemEntity> mItemList;
    private LinearLayout mRlMain;
    private Locale mLocale;
    private DecimalFormat mDecimalFormat;
    private LinearLayout lnRootTextView;
    private boolean mIsShowOneYear = false;
    private WhiteBookDAO mWhiteBookDao;
    /**
     * Only indexes 0 and 1 are read.
     */
    private int[] mTopic;
    /**
     * Clickable header of each table, indexed by the same table number as hmGraphUrlList.
     */
    private ArrayList<LinearLayout> mLinearLayouts = new ArrayList<LinearLayout>();

    /**
     * The topic goes into the arguments bundle, so onCreate can read it back also when the system
     * recreates the fragment.
     */
    public static TopicYearItemFragment newIntance(int[] topic) {
        TopicYearItemFragment fragment = new TopicYearItemFragment();
        Bundle args = new Bundle();
        args.putIntArray(Constant.TAG_TOPIC, topic);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // x = 0 -> all - 1 year is showed
        // x > 0, y = 0 -> One - all year are showed
        // x > 0, y > 0 -> One - 1 year is showed
        mTopic = getArguments().getIntArray(Constant.TAG_TOPIC);

        // The DAO is shared through getInstance instead of being built per fragment.
        mWhiteBookDao = WhiteBookDAO.getInstance(getActivity());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_main_item_home, container, false);
        mRlMain = (LinearLayout) rootView.findViewById(R.id.lnMainItemHome);

        // The collections are reset for each new view, so table numbers start again at 0 and the
        // previous view's URL lists and headers are not reused.
        hmGraphUrlList = new HashMap<Integer, ArrayList<String>>();
        mArrGraphUrlList = new ArrayList<String>();
        // Clearing is required because initView reads mLinearLayouts.get(num) just after adding,
        // which works only while the list size equals num.
        mLinearLayouts.clear();

        if (mTopic[0] == 0) {
            // All topic - 1 year is required
            mIsShowOneYear = true;
            // The year is passed to the DAO as a string, for example topic {0, 5} queries "5".
            mItemList = mWhiteBookDao.getAllItemsByYear("" + mTopic[1]);
        } else if (mTopic[1] == 0) {
            // One topic - many years
            mItemList = mWhiteBookDao.getAllItemsDisplayHome(mTopic[0]);
            mIsShowOneYear = false;
        } else {
            // One topic - 1 year is required
            mItemList = mWhiteBookDao.getAllItems(mTopic[0], "" + mTopic[1]);
            mIsShowOneYear = true;
        }

        mLocale = Locale.getDefault();
        mDecimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(mLocale);
        // All values are formatted with the one pattern, using the device locale's symbols.
        mDecimalFormat.applyPattern(Constant.PATTERN);

        if (mIsShowOneYear)
            initViewOneYear();
        else
            initView();

        return rootView;
    }

    /**
     * Trace for items P1, c1, c2, P2, c3: P1 gets table 0 and list L0, then c1 and c2 add rows and
     * URLs to L0. P2 stores L0 under key 0, and its table 1 with list L1 takes c3. After the loop
     * L1 is stored under key 1.
     */
    private void initView() {
        if (mItemList != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);

            LinearLayout tableLayout = null;
            boolean isSixColumn = false;
            int num = 0; // ID for LnTextView
            for (int i = 0; i < mItemList.size(); i++) {
                // Copied before num is incremented, so it equals this table's number; the click
                // listener captures it.
                final int index = num; // contain index of GraphUrlList
                final ItemEntity item = mItemList.get(i);

                if (mItemList.get(i).getItemParentId() == -1) {
                    // The first parent has no earlier table whose URL list must be stored.
                    if (num != 0) {
                        hmGraphUrlList.put(num - 1, mArrGraphUrlList);
                    }
                    mArrGraphUrlList = new ArrayList<String>();

                    // A parent that ends the list reads itself.
                    ItemEntity nextItem = mItemList.get(Math.min(i + 1, mItemList.size() - 1));
                    // If the next item's first value holds the no-value marker, the four-column
                    // layout is used; otherwise the six-column one is. For the last item in the
                    // list, nextItem is the parent itself.
                    if (nextItem.valuesInYear[0].equals(Constant.CHARACTER_NOT_VALUE)) {
                        tableLayout = (LinearLayout) inflater.inflate(R.layout.phone_view_statistic_table,
                                null, false);
                        isSixColumn = false;
                    } else {
                        tableLayout = (LinearLayout) inflater.inflate(
                                R.layout.phone_view_statistic_table_6_column, null, false);
                        isSixColumn = true;
                    }

                    TextView tvRootItemName = (TextView) tableLayout.findViewById(R.id.tvRootItemName);
                    // String resource names are the item names in lower case, whatever the
                    // device locale.
                    int stringId = getResources().getIdentifier(item.getItemName().toLowerCase(Locale.ROOT),
                            Constant.IDENTIFIER_STRING, getActivity().getPackageName());
                    tvRootItemName.setText(getResources().getString(stringId));
                    // Underlining marks the header as the tap target for the graph.
                    tvRootItemName.setPaintFlags(tvRootItemName.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

                    lnRootTextView = (LinearLayout) tableLayout.findViewById(R.id.lnRootTextView);

                    mLinearLayouts.add(lnRootTextView);
                    // This is the header just added, because the list held num entries before the
                    // add.
                    mLinearLayouts.get(num).setOnClickListener(new OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            // The map is read when the user taps, after the loop has stored a list
                            // for every table. A table whose rows have no image URLs has an empty
                            // list, so the tap does nothing.
                            if (hmGraphUrlList.get(index).size() > 0) {
                                // No second dialog is opened while the static flag reports one
                                // alive.
                                if (!GraphDialogPhoneFragment.sIsAlive) {
                                    GraphDialogPhoneFragment graphDialogFragment = new GraphDialogPhoneFragment();
                                    Bundle myBundle = new Bundle();
                                    myBundle.putStringArrayList(Constant.KEY_GRAPH_URL_LIST,
                                            hmGraphUrlList.get(index));
                                    graphDialogFragment.setArguments(myBundle);
                                    graphDialogFragment.show(getActivity().getSupportFragmentManager(),
                                            null);
                                }
                            }
                        }
                    });
                    mRlMain.addView(tableLayout);
                    num++;

                } else {
                    // Rows that come before the first parent are skipped, since no table exists
                    // yet, and their URLs are not collected.
                    if (tableLayout != null) {
                        LinearLayout lnStatisticTableRow = (LinearLayout) tableLayout
                                .findViewById(R.id.lnStatisticTableRow);

                        LinearLayout lnStatisticRow;
                        // The row layout must match the table layout chosen at that table's
                        // parent.
                        if (isSixColumn) {
                            lnStatisticRow = (LinearLayout) inflater.inflate(
                                    R.layout.phone_view_statistic_row_6_column, null, false);
                        } else {
                            lnStatisticRow = (LinearLayout) inflater.inflate(
                                    R.layout.phone_view_statistic_row, null, false);
                        }

                        int stringId = getResources().getIdentifier(item.getItemName().toLowerCase(Locale.ROOT),
                                Constant.IDENTIFIER_STRING, getActivity().getPackageName());

                        TextView tvSubItemName = (TextView) lnStatisticRow.findViewById(R.id.tvSubItemName);
                        tvSubItemName.setText(getResources().getString(stringId));

                        // The six-column row shows valuesInYear indexes 0 to 4 in five cells.
                        if (isSixColumn) {
                            TextView tvSubItemYear1 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear1);
                            tvSubItemYear1.setText(Utils.formatValue(item.valuesInYear[0], mDecimalFormat));
                            TextView tvSubItemYear2 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear2);
                            tvSubItemYear2.setText(Utils.formatValue(item.valuesInYear[1], mDecimalFormat));
                            TextView tvSubItemYear3 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear3);
                            tvSubItemYear3.setText(Utils.formatValue(item.valuesInYear[2], mDecimalFormat));
                            TextView tvSubItemYear4 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear4);
                            tvSubItemYear4.setText(Utils.formatValue(item.valuesInYear[3], mDecimalFormat));
                            TextView tvSubItemYear5 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear5);
                            tvSubItemYear5.setText(Utils.formatValue(item.valuesInYear[4], mDecimalFormat));
                        } else {
                            // The four-column row shows indexes 1 to 4 and skips index 0, which
                            // held the no-value marker for this table.
                            TextView tvSubItemYear1 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear1);
                            tvSubItemYear1.setText(Utils.formatValue(item.valuesInYear[1], mDecimalFormat));
                            TextView tvSubItemYear2 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear2);
                            tvSubItemYear2.setText(Utils.formatValue(item.valuesInYear[2], mDecimalFormat));
                            TextView tvSubItemYear3 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear3);
                            tvSubItemYear3.setText(Utils.formatValue(item.valuesInYear[3], mDecimalFormat));
                            TextView tvSubItemYear4 = (TextView) lnStatisticRow
                                    .findViewById(R.id.tvSubItemYear4);
                            tvSubItemYear4.setText(Utils.formatValue(item.valuesInYear[4], mDecimalFormat));
                        }

                        lnStatisticTableRow.addView(lnStatisticRow);

                        // Only non-empty URLs are added, so a row without an image adds no graph.
                        if (!TextUtils.isEmpty(item.getImageUrl())) {
                            mArrGraphUrlList.add(item.getImageUrl());
                        }
                    }
                }
            }
            // Stores the last table's list, which no later parent closes. With no parent items,
            // num is 0 and the key is -1, which no header reads.
            hmGraphUrlList.put(num - 1, mArrGraphUrlList);
        }
    }

    /**
     * The one-year tables have no graph lists or click handlers; each row shows one value from
     * getValue.
     */
    private void initViewOneYear() {
        if (mItemList != null) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            LinearLayout tableLayout = null;

            for (int i = 0; i < mItemList.size(); i++) {
                final ItemEntity item = mItemList.get(i);

                if (mItemList.get(i).getItemParentId() == -1) {
                    tableLayout = (LinearLayout) inflater.inflate(
                            R.layout.phone_view_statistic_table_one_year, null, false);

                    TextView tvSubItemYear1 = (TextView) tableLayout.findViewById(R.id.tvSubItemYear1);
                    // The header cell shows the year number itself, for example topic {3, 7} shows
                    // "7".
                    tvSubItemYear1.setText(mTopic[1] + "");

                    TextView tvRootItemName = (TextView) tableLayout.findViewById(R.id.tvRootItemName);
                    int stringId = getResources().getIdentifier(item.getItemName().toLowerCase(Locale.ROOT),
                            Constant.IDENTIFIER_STRING, getActivity().getPackageName());
                    tvRootItemName.setText(getResources().getString(stringId));
                    mRlMain.addView(tableLayout);

                } else {
                    // As in initView, rows before the first parent are dropped.
                    if (tableLayout != null) {
                        LinearLayout lnStatisticTableRow = (LinearLayout) tableLayout
                                .findViewById(R.id.lnStatisticTableRow);
                        LinearLayout lnStatisticRow = (LinearLayout) inflater.inflate(
                                R.layout.phone_view_statistic_row_one_year, null, false);

                        int stringId = getResources().getIdentifier(item.getItemName().toLowerCase(Locale.ROOT),
                                Constant.IDENTIFIER_STRING, getActivity().getPackageName());

                        TextView tvSubItemName = (TextView) lnStatisticRow.findViewById(R.id.tvSubItemName);
                        tvSubItemName.setText(getResources().getString(stringId));

                        TextView tvSubItemYear1 = (TextView) lnStatisticRow.findViewById(R.id.tvSubItemYear1);
                        tvSubItemYear1.setText(Utils.formatValue(item.getValue(), mDecimalFormat));

                        lnStatisticTableRow.addView(lnStatisticRow);
                    }
                }
            }
        }
    }

}
