/*
 * Shows a dialog, sized for phones, that pages through images named in its arguments. onCreate
 * reads the name list. onCreateView inflates the phone layout, drops the dialog title and calls
 * initView, which makes one GraphSlidePagerFragment per name, sets them in a ViewPager through
 * GraphPagerAdapter and binds a circle indicator when pages exist. onStart then sizes the window,
 * a cancel button dismisses the dialog, and a static flag marks whether an instance is resumed.
 */
package com.valrarix.whitebook.fragment;

import android.app.Dialog;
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

/**
 * Graph fragment dialog showing a viewpager of pictures
 */

public class GraphDialogPhoneFragment extends DialogFragment implements View.OnClickListener {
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
        // The arguments must carry a string list under KEY_GRAPH_URL_LIST.
        mArrGraphUrlList = getArguments().getStringArrayList(
                Constant.KEY_GRAPH_URL_LIST);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dialog_graph_phone_viewpager,
                container, false);
        // The title feature has to be removed before the dialog's content is set, so this happens
        // while the view is being created.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        initView(view, container);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // The window is sized in onStart because by then the dialog and its window exist. The
        // width fills the screen and the height is a fixed 750 pixels, which setLayout does not
        // scale by density.
        Dialog mDialog = getDialog();
        if (mDialog != null) {
            mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, 750);
        }
    }

    private void initView(View v, ViewGroup parent) {
        mViewPagerGraph = (ViewPager) v.findViewById(R.id.viewpager_graph_dialog);

        btnGraphCancel = (Button) v.findViewById(R.id.btnGraphCancel);
        btnGraphCancel.setOnClickListener(this);

        CirclePageIndicator mIndicator = (CirclePageIndicator) v
                            .findViewById(R.id.indicatorGraphDialog);
        // The indicator radius is 5 scaled by density into pixels, for example 5 × 3.0 = 15 pixels
        // on a screen with density 3.0.
        final float density = getResources().getDisplayMetrics().density;
        //Set circle indicator radius
        mIndicator.setRadius(5 * density);

        this.mIndicator=mIndicator;

        initiateGraphPagerAdapter();
        // The indicator is bound only when initiateGraphPagerAdapter made an adapter, which needs
        // at least one name.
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
        // Names become pages in list order, each wrapped in its own Bundle under KEY_GRAPH_NAME,
        // so two names give two pages.
        if(mArrGraphUrlList.size()>0){
            mArrayListFragment = new ArrayList<Fragment>();
            for (int i = 0; i < mArrGraphUrlList.size(); i++) {
                GraphSlidePagerFragment mGraphFragment = new GraphSlidePagerFragment();
                Bundle mGraphBundle = new Bundle();
                mGraphBundle.putString(Constant.KEY_GRAPH_NAME, mArrGraphUrlList.get(i));
                mGraphFragment.setArguments(mGraphBundle);
                mArrayListFragment.add(mGraphFragment);
            }
            // Nested page fragments are managed by this dialog's child fragment manager.
            mPagerAdapter = new GraphPagerAdapter(getChildFragmentManager(),
                    mArrayListFragment);
            mViewPagerGraph.setAdapter(mPagerAdapter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // One flag for all instances, cleared whenever an instance pauses and set again when one
        // resumes.
        sIsAlive = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        sIsAlive = true;
    }

}
