/*
 * Feeds a ViewPager from a list of fragments built by the caller: getItem returns the fragment at
 * the given position and getCount returns the list size. The page-change callbacks are empty.
 */
package com.valrarix.whitebook.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import java.util.ArrayList;

public class GraphPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
	private ArrayList<Fragment> mArrFragmentList  = new ArrayList<Fragment>(); 
	
	public GraphPagerAdapter(FragmentManager fm, ArrayList<Fragment> pArrFragmentList) {
		super(fm);
		// Keeps the caller's list by reference, so later edits to it change what getCount reports.
		mArrFragmentList = pArrFragmentList;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		
	}

	@Override
	public void onPageSelected(int position) {
		
	}

	@Override
	public Fragment getItem(int position) {
		return mArrFragmentList.get(position);
	}

	@Override
	public int getCount() {
		return mArrFragmentList.size();
	}

}
