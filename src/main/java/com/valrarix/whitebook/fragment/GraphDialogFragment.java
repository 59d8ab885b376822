/*
 * Shows a dialog that pages through images. onCreate reads a list of names from the arguments.
 * onCreateView inflates the layout, removes the dialog title and calls initView, which builds one
 * GraphSlidePagerFragment per name and puts them into a ViewPager through GraphPagerAdapter. The
 * circle indicator is bound to the pager only when an adapter was made, the cancel button
 * dismisses the dialog, and a static flag shows whether an instance is resumed.
 */
package com.valrarix.whitebook.fragment;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.adapter.GraphPagerAdapter;
import com.valrarix.whitebook.common.Constant;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.ArrayList;

public class GraphDialogFragment extends DialogFragment implements
        View.OnClickListener {
    private ViewPager mViewPagerGraph;
    private PagerAdapter mPagerAdapter;
    private ArrayList<Fragment> mArrayListFragment;
    private ArrayList<String> mArrGraphUrlList;
    private PageIndicator mIndicator;
    private Button btnGraphCancel;
    public static boolean sIsAlive = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mArrGraphUrlList = new ArrayList<String>();
        // The arguments must hold a string list under KEY_GRAPH_URL_LIST.
        mArrGraphUrlList = getArguments().getStringArrayList(
                Constant.KEY_GRAPH_URL_LIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_graph_viewpager,
                container, false);
        // requestFeature must be called before the dialog window gets its content, which is why it
        // runs here during view creation.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView(view, container);
        return view;
    }

    private void initView(View v, ViewGroup parent) {

        mViewPagerGraph = (ViewPager) v.findViewById(R.id.viewpager_graph_dialog);

        btnGraphCancel = (Button) v.findViewById(R.id.btnGraphCancel);
        btnGraphCancel.setOnClickListener(this);

        CirclePageIndicator mIndicator = (CirclePageIndicator) v
                            .findViewById(R.id.indicatorGraphDialog);
        // The radius of 5 is scaled by the screen density into pixels, so on a screen with density
        // 2.0 it becomes 10 pixels.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        mIndicator.setRadius(5 * density);

        this.mIndicator = mIndicator;

        initiateGraphPagerAdapter();
        // When the name list is empty, no adapter exists, so the indicator is not bound to a pager
        // that has none.
        if(mPagerAdapter != null) {
            mIndicator.setViewPager(mViewPagerGraph);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == btnGraphCancel.getId()) {
            dismiss();
        }
    }

    private void initiateGraphPagerAdapter(){
        // Each name goes into its own Bundle under KEY_GRAPH_NAME, so page i shows the i-th name;
        // three names give three pages in list order.
        if(mArrGraphUrlList.size()>0){
            mArrayListFragment = new ArrayList<Fragment>();
            for (int i = 0; i < mArrGraphUrlList.size(); i++) {
                GraphSlidePagerFragment mGraphFragment = new GraphSlidePagerFragment();
                Bundle mGraphBundle = new Bundle();
                mGraphBundle.putString(Constant.KEY_GRAPH_NAME, mArrGraphUrlList.get(i));
                mGraphFragment.setArguments(mGraphBundle);
                mArrayListFragment.add(mGraphFragment);
            }
            // The child fragment manager is used because the pages are fragments nested inside
            // this dialog fragment.
            mPagerAdapter = new GraphPagerAdapter(getChildFragmentManager(),
                    mArrayListFragment);
            mViewPagerGraph.setAdapter(mPagerAdapter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // The static flag is shared by every instance and is false once any instance pauses.
        sIsAlive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        sIsAlive = true;
    }

}
