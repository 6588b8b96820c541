/*
 * Builds one tab per resort returned by getResortListMark, in the order given by
 * CommonUitls.onSrotResort. Each tab is a ResortFcFragment that receives its resort code and
 * jobFlag. onActivityCreated starts ResortListJob and builds tabs from cached data at once. The
 * tabs are rebuilt when that job or a resort-add job ends. The selected tab is the one matching
 * indexCode if given, else the position saved by onRefresh, else the first. onRefresh updates the
 * forecast of the resort on the current tab.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.EventFragment;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.activity.adapter.TabsAdapter;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventResortAddJob;
import com.calrelix.nmefc.events.EventResortListJob;
import com.calrelix.nmefc.jobs.ResortFcJob;
import com.calrelix.nmefc.jobs.ResortListJob;
import com.calrelix.nmefc.util.CommonUitls;
import com.calrelix.nmefc.util.NetworkUitls;
import com.calrelix.nmefc.view.slidingtabs.SlidingTabLayout;

import java.util.List;

public class ResortFcTabFragment extends EventFragment implements View.OnClickListener, OnMenuCallbacks {

    /**
     * Pager position saved as text by onRefresh. buildTab reuses it to reselect the same tab after
     * a rebuild.
     */
    private String item;
    /**
     * Resort code to select, taken from the "code" argument or from onSetCity.
     */
    private String indexCode;
    /**
     * Position of indexCode in mResortListSort, found during buildTab. It is used once and then
     * reset to null.
     */
    private String itemCode;

    private ViewPager mViewPager;
    private SlidingTabLayout mSlidingTabStrip;
    private TabsAdapter mTabsAdapter;
    private LinearLayout mReloadlinear;
    private LinearLayout mDetailslinear;
    private List<Resort> mResortList;
    private List<Resort> mAllResortList;
    /**
     * Tab order. onRefresh indexes this list by pager position, which matches because tabs are
     * added in this order.
     */
    private List<Resort> mResortListSort;

    private ViewGroup mEmptyVg;
    private ImageView mEmptyIv;
    private TextView mEmptyTv;
    public LinearLayout mNoDataLinear;
    private ImageView mAddBtn;
    /**
     * False until a "code" argument or onSetCity arrives. After that it stays true for every later
     * rebuild.
     */
    private boolean jobFlag = false;

    public ResortFcTabFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // A margin of 4dp between pages, converted to pixels for the current screen density.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4f, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        // Keeps up to three pages on each side of the current one alive, so their fragments keep
        // their views and event handlers.
        mViewPager.setOffscreenPageLimit(3);
        mTabsAdapter = new TabsAdapter(this, mSlidingTabStrip, mViewPager);
        mSlidingTabStrip.setTextColorStateListResource(R.color.tab_citytravel_title);
        // The job runs in the background. buildTab below draws the cached list now, and the END
        // event triggers another build.
        ResortListJob.doUpdate(MyApp.getInstance());
        buildTab();
    }

    /**
     * START shows the no-data panel with the refresh indicator. END hides it and rebuilds from the
     * updated list.
     */
    public void onEventMainThread(EventResortListJob event) {
        if (event.status == EventBaseJob.STATUS_START) {
            mNoDataLinear.setVisibility(View.VISIBLE);
            MyApp.setRefreshActionButtonState(true);
        } else if (event.status == EventBaseJob.STATUS_END) {
            mNoDataLinear.setVisibility(View.GONE);
            MyApp.setRefreshActionButtonState(false);
            buildTab();
        }
    }

    public void onEventMainThread(EventResortAddJob event) {
        if (event.status == EventBaseJob.STATUS_END) {
            buildTab();
        }
    }

    /**
     * With no resorts at all, only the details panel is shown and the tabs stay as they were.
     * Otherwise, an empty marked list shows the empty layout, whose image opens ResortAddActivity.
     */
    public void buildTab() {
        mAllResortList = CityAndTravelController.getResortList(MyApp.getInstance());
        if (mAllResortList == null || mAllResortList.size() == 0) {
            mDetailslinear.setVisibility(View.VISIBLE);
        } else {
            mDetailslinear.setVisibility(View.GONE);
            mReloadlinear.setVisibility(View.GONE);
            mResortList = CityAndTravelController.getResortListMark(MyApp.getInstance());
            if (mResortList != null && mResortList.size() != 0) {
                mEmptyVg.setVisibility(View.GONE);
            } else {
                mEmptyVg.setVisibility(View.VISIBLE);
            }
            // Clears existing tabs first so a rebuild does not add duplicates.
            mTabsAdapter.clearTab();
            mResortListSort = CommonUitls.onSrotResort(mResortList);
            for (int i = 0; i < mResortListSort.size(); i++) {
                Resort resort = mResortListSort.get(i);
                Bundle bundle = new Bundle();
                // For example, if indexCode is "B" and the resort with code "B" is third in the
                // sorted list, itemCode becomes "2".
                if (indexCode != null && !indexCode.equals("") && resort.getResortCode().equals(indexCode)) {
                    itemCode = i + "";
                }
                bundle.putString("resort_code", resort.getResortCode());
                // jobFlag becomes true once a code has been passed in, and every child then passes
                // it to ResortFcJob.doUpdate.
                bundle.putBoolean("resort_jobFc", jobFlag);
                mTabsAdapter.addTab(resort.getResortCode(),
                        resort.getResortName(), R.drawable.ic_launcher, ResortFcFragment.class, bundle);
            }
            mTabsAdapter.commit();

            // The adapter is attached only when at least one tab exists.
            if (mTabsAdapter.getCount() > 0) {
                mViewPager.setAdapter(mTabsAdapter);
            }
            // Priority is itemCode, then item, then 0. itemCode is cleared after use, so later
            // rebuilds fall back to the saved position.
            if (itemCode != null && !itemCode.equals("")) {
                mViewPager.setCurrentItem(Integer.parseInt(itemCode));
                itemCode = null;
            } else if (item != null && !item.equals("")) {
                mViewPager.setCurrentItem(Integer.parseInt(item));
            } else {
                mViewPager.setCurrentItem(0);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_slidingtab, container, false);
        mSlidingTabStrip = (SlidingTabLayout) v.findViewById(R.id.tabs);
        mViewPager = (ViewPager) v.findViewById(R.id.pager);
        mReloadlinear = (LinearLayout) v.findViewById(R.id.reload_linear);
        mReloadlinear.setOnClickListener(this);
        mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);
        mNoDataLinear = (LinearLayout) v.findViewById(R.id.no_data);
        mEmptyVg = (ViewGroup) v.findViewById(R.id.empty_layout);
        mEmptyIv = (ImageView) v.findViewById(R.id.empty_image);
        mEmptyIv.setOnClickListener(this);
        mEmptyTv = (TextView) v.findViewById(R.id.empty_tv);
        mEmptyTv.setText(R.string.resort_empty);
        mAddBtn = (ImageView) v.findViewById(R.id.btn_add);
        mAddBtn.setOnClickListener(this);
        // The single & evaluates both calls. The reload panel appears only when both return true.
        if (NetworkUitls.Initial(MyApp.getInstance()) & NetworkUitls.noNetworkTips(MyApp.getInstance())) {
            mReloadlinear.setVisibility(View.VISIBLE);
        }
        // Arguments are read here, before onActivityCreated runs the first buildTab, so the first
        // build already selects the requested resort.
        if (getArguments() != null) {
            if (getArguments().getString("code") != null) {
                jobFlag = true;
                indexCode = getArguments().getString("code");
            }
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // Reload runs onRefresh. Either the add button or the empty-state image opens
        // ResortAddActivity.
        if (v == mReloadlinear) {
            onRefresh();
        }
        if (v == mAddBtn || v == mEmptyIv) {
            Intent intent = new Intent(getActivity(), ResortAddActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onRefresh() {
        // Refreshes only the resort on the current tab, passing true as the flag. The position is
        // also saved in item so buildTab reselects the same tab later.
        if (mResortList != null && mResortList.size() > 0) {
            item = mViewPager.getCurrentItem() + "";
            ResortFcJob.doUpdate(MyApp.getInstance(), mResortListSort.get(Integer.parseInt(item)).getResortCode(), true);

        } else {
            // With no marked resorts, an update with a null code runs only while the details panel
            // is visible.
            if (mDetailslinear.getVisibility() == View.VISIBLE) {
                ResortFcJob.doUpdate(MyApp.getInstance(), null, true);
            }
        }
    }

    @Override
    public void onSetup() {

    }

    /**
     * Selects the tab for code on this rebuild. jobFlag stays true for later rebuilds.
     */
    @Override
    public void onSetCity(String code) {
        indexCode = code;
        jobFlag = true;
        buildTab();
    }
}
