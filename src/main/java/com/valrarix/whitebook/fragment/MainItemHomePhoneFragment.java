/*
 * Shows a tab bar over the items of one topic or of all topics, and swaps in a
 * TopicYearItemFragment for the chosen tab. The topic pair and starting tab come from the
 * arguments packed by newIntance. setupTabs builds four year tabs when the topic is 0, and
 * otherwise an overview tab followed by the same four year tabs. Each tab change writes that tab's
 * year into mTopic[1] (0 for the overview), replaces the tab's content container and copies the
 * tab index into MainPhoneActivity.
 */
package com.valrarix.whitebook.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import com.valrarix.whitebook.R;
import com.valrarix.whitebook.activity.MainPhoneActivity;
import com.valrarix.whitebook.common.Constant;

public class MainItemHomePhoneFragment extends Fragment implements TabHost.OnTabChangeListener {
    private static final String TAG = "FragmentTabs";

    private View mRoot;
    private TabHost mTabHost;

    /**
     * Position of the selected tab, counting from 0; copied to MainPhoneActivity.mCurrentTab on
     * each tab change.
     */
    public int mCurrentTab;

    /**
     * Topic then year, as in the arguments; onCreate replaces it with the argument array, which
     * onTabChanged then writes into.
     */
    private int[] mTopic = new int[] { -1, -1 };

    /**
     * Cast in both onCreate and onActivityCreated, so the host activity must be a
     * MainPhoneActivity.
     */
    private MainPhoneActivity mainActivity;

    /**
     * The tab index counts from 0 in the order setupTabs adds tabs, so index 0 is the overview
     * unless the topic is 0.
     */
    public static MainItemHomePhoneFragment newIntance(int[] topic, int currentTab) {
        MainItemHomePhoneFragment fragment = new MainItemHomePhoneFragment();
        Bundle bundle = new Bundle();
        bundle.putIntArray(Constant.TAG_TOPIC, topic);
        bundle.putInt(Constant.TAG_TAB_LABLE, currentTab);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTopic = getArguments().getIntArray(Constant.TAG_TOPIC);
        mCurrentTab = getArguments().getInt(Constant.TAG_TAB_LABLE, 0);
        mainActivity = (MainPhoneActivity) getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the layout root's own layout parameters are not applied.
        mRoot = inflater.inflate(R.layout.layout_tabs_fragment, null);
        mTabHost = (TabHost) mRoot.findViewById(android.R.id.tabhost);
        // setupTabs needs mRoot and mTabHost set, because newTab inflates indicators against
        // mRoot's tab widget.
        setupTabs();
        return mRoot;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The instance, including mCurrentTab, is kept across configuration changes. onCreate does
        // not run again for it, so tab changes are tied to the new activity here.
        setRetainInstance(true);
        mainActivity = (MainPhoneActivity) getActivity();
        // The listener is bound before the tab is selected, so later changes reach onTabChanged.
        // Selecting the tab already shown reports no change, so the switch below loads the current
        // tab's content itself, using mTopic as held.
        mTabHost.setOnTabChangedListener(this);
        mTabHost.setCurrentTab(mCurrentTab);
        // The index-to-year mapping must match setupTabs. With topic 0, index 0 is the first year
        // tab; otherwise index 0 is the overview and the years move up by one. Example: topic {t,
        // 0} with mCurrentTab 2 loads TAG_YEAR_2012 into tab_3. Out-of-range indexes fall back to
        // the first tab.
        if (mTopic[0] == 0) {
            switch (mCurrentTab) {
                case 0:
                    updateTab(String.valueOf(Constant.TAG_YEAR_2013), R.id.tab_1, mTopic);
                    break;
                case 1:
                    updateTab(String.valueOf(Constant.TAG_YEAR_2012), R.id.tab_2, mTopic);
                    break;
                case 2:
                    updateTab(String.valueOf(Constant.TAG_YEAR_2011), R.id.tab_3, mTopic);
                    break;
                case 3:
                    updateTab(String.valueOf(Constant.TAG_YEAR_2010), R.id.tab_4, mTopic);
                    break;
                default:
                    updateTab(String.valueOf(Constant.TAG_YEAR_2013), R.id.tab_1, mTopic);
                    break;
            }
        } else {
            switch (mCurrentTab) {
                case 0:
                    updateTab(Constant.TAG_OVERVIEW, R.id.tab_1, mTopic);
                    break;
                case 1:
                    updateTab(String.valueOf(Constant.TAG_YEAR_2013), R.id.tab_2, mTopic);
                    break;
                case 2:
                    updateTab(String.valueOf(Constant.TAG_YEAR_2012), R.id.tab_3, mTopic);
                    break;
                case 3:
                    updateTab(String.valueOf(Constant.TAG_YEAR_2011), R.id.tab_4, mTopic);
                    break;
                case 4:
                    updateTab(String.valueOf(Constant.TAG_YEAR_2010), R.id.tab_5, mTopic);
                    break;
                default:
                    updateTab(Constant.TAG_OVERVIEW, R.id.tab_1, mTopic);
                    break;
            }
        }
    }

    private void setupTabs() {
        // A TabHost found by id needs setup() before tabs are added. resId names the overview
        // label's string resource, and only topic tabs use it.
        mTabHost.setup();

        int resId = getResources().getIdentifier(Constant.TAG_OVERVIEW, Constant.IDENTIFIER_STRING, getActivity().getPackageName());

        if (mTopic[0] == 0) {
            mTabHost.addTab(newTab(String.valueOf(Constant.TAG_YEAR_2013), String.valueOf(Constant.TAG_YEAR_2013), R.id.tab_1));
            mTabHost.addTab(newTab(String.valueOf(Constant.TAG_YEAR_2012), String.valueOf(Constant.TAG_YEAR_2012), R.id.tab_2));
            mTabHost.addTab(newTab(String.valueOf(Constant.TAG_YEAR_2011), String.valueOf(Constant.TAG_YEAR_2011), R.id.tab_3));
            mTabHost.addTab(newTab(String.valueOf(Constant.TAG_YEAR_2010), String.valueOf(Constant.TAG_YEAR_2010), R.id.tab_4));
        } else {
            mTabHost.addTab(newTab(Constant.TAG_OVERVIEW, getResources().getString(resId), R.id.tab_1));
            mTabHost.addTab(newTab(String.valueOf(Constant.TAG_YEAR_2013), String.valueOf(Constant.TAG_YEAR_2013), R.id.tab_2));
            mTabHost.addTab(newTab(String.valueOf(Constant.TAG_YEAR_2012), String.valueOf(Constant.TAG_YEAR_2012), R.id.tab_3));
            mTabHost.addTab(newTab(String.valueOf(Constant.TAG_YEAR_2011), String.valueOf(Constant.TAG_YEAR_2011), R.id.tab_4));
            mTabHost.addTab(newTab(String.valueOf(Constant.TAG_YEAR_2010), String.valueOf(Constant.TAG_YEAR_2010), R.id.tab_5));
        }
    }

    /**
     * tag is the id onTabChanged receives, labelId is set as the indicator's visible text, and
     * tabContentId is the container that updateTab fills.
     */
    private TabHost.TabSpec newTab(String tag, String labelId, int tabContentId) {
        Log.d(TAG, "buildTab(): tag=" + tag);

        // Inflated against the tab widget for its layout parameters but not attached; the TabHost
        // attaches it when the spec is added.
        View indicator = LayoutInflater.from(getActivity()).inflate(R.layout.tab_indicator,
                (ViewGroup) mRoot.findViewById(android.R.id.tabs), false);

        // A topic id outside the listed cases keeps the indicator layout's own background.
        switch (mTopic[0]) {
            case 0:
                indicator.setBackgroundResource(R.drawable.tab_topic_indicator);
                break;
            case Constant.TAG_CATE_INFRAST:
                indicator.setBackgroundResource(R.drawable.tab_fras_indicator);
                break;
            case Constant.TAG_CATE_TECH:
                indicator.setBackgroundResource(R.drawable.tab_techit_indicator);
                break;
            case Constant.TAG_CATE_MAN:
                indicator.setBackgroundResource(R.drawable.tab_man_indicator);
                break;
            default:
                break;
        }
        ((TextView) indicator.findViewById(R.id.title)).setText(labelId);
        TabHost.TabSpec tabSpec = mTabHost.newTabSpec(tag);
        tabSpec.setIndicator(indicator);
        tabSpec.setContent(tabContentId);
        return tabSpec;
    }

    @Override
    public void onTabChanged(String tabId) {
        Log.d(TAG, "onTabChanged(): tabId=" + tabId);
        if (mTopic[0] == 0) {
            if (String.valueOf(Constant.TAG_YEAR_2013).equals(tabId)) {
                mTopic[1] = Constant.TAG_YEAR_2013;
                updateTab(tabId, R.id.tab_1, mTopic);
                mCurrentTab = 0;
                mainActivity.mCurrentTab = 0;
            } else if (String.valueOf(Constant.TAG_YEAR_2012).equals(tabId)) {
                mTopic[1] = Constant.TAG_YEAR_2012;
                updateTab(tabId, R.id.tab_2, mTopic);
                mCurrentTab = 1;
                mainActivity.mCurrentTab = 1;
            } else if (String.valueOf(Constant.TAG_YEAR_2011).equals(tabId)) {
                mTopic[1] = Constant.TAG_YEAR_2011;
                updateTab(tabId, R.id.tab_3, mTopic);
                mCurrentTab = 2;
                mainActivity.mCurrentTab = 2;
            } else {
                mTopic[1] = Constant.TAG_YEAR_2010;
                updateTab(tabId, R.id.tab_4, mTopic);
                mCurrentTab = 3;
                mainActivity.mCurrentTab = 3;
            }
        } else if (Constant.TAG_OVERVIEW.equals(tabId)) {
            mTopic[1] = 0;
            updateTab(tabId, R.id.tab_1, mTopic);
            mCurrentTab = 0;
            mainActivity.mCurrentTab = 0;
        } else if (String.valueOf(Constant.TAG_YEAR_2013).equals(tabId)) {
            mTopic[1] = Constant.TAG_YEAR_2013;
            updateTab(tabId, R.id.tab_2, mTopic);
            mCurrentTab = 1;
            mainActivity.mCurrentTab = 1;
        } else if (String.valueOf(Constant.TAG_YEAR_2012).equals(tabId)) {
            mTopic[1] = Constant.TAG_YEAR_2012;
            updateTab(tabId, R.id.tab_3, mTopic);
            mCurrentTab = 2;
            mainActivity.mCurrentTab = 2;
        } else if (String.valueOf(Constant.TAG_YEAR_2011).equals(tabId)) {
            mTopic[1] = Constant.TAG_YEAR_2011;
            updateTab(tabId, R.id.tab_4, mTopic);
            mCurrentTab = 3;
            mainActivity.mCurrentTab = 3;
        } else {
            mTopic[1] = Constant.TAG_YEAR_2010;
            updateTab(tabId, R.id.tab_5, mTopic);
            mCurrentTab = 4;
            mainActivity.mCurrentTab = 4;
        }
    }

    /**
     * Replaces whatever is in the tab's container with a new fragment tagged by the tab id; commit
     * schedules the transaction rather than running it at once.
     */
    private void updateTab(String tabId, int placeholder, int[] topic) {
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment fragment = TopicYearItemFragment.newIntance(topic);
        fm.beginTransaction().replace(placeholder, fragment, tabId).commit();
    }
}
