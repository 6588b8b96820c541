/*
 * Shows one tab per marked city in a sliding tab strip over a ViewPager, and each tab is a
 * CityFcFragment given the city's code and the jobFlag value. onCreateView binds the views and
 * reads an optional "code" argument. onActivityCreated, which runs after it, creates the tabs
 * adapter, starts the city list job and builds the tabs from stored data. The list, add and
 * set-city paths all rebuild through buildTab, which reads the stored city lists, switches the
 * empty and details panels, and picks the page to show. onRefresh starts a forecast job for the
 * city on the current page.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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
import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventCityAddJob;
import com.calrelix.nmefc.events.EventCityListJob;
import com.calrelix.nmefc.jobs.CityFcJob;
import com.calrelix.nmefc.jobs.CityListJob;
import com.calrelix.nmefc.util.CommonUitls;
import com.calrelix.nmefc.util.NetworkUitls;
import com.calrelix.nmefc.view.slidingtabs.SlidingTabLayout;

import java.util.List;

public class CityFcTabFragment extends EventFragment implements
        View.OnClickListener, OnMenuCallbacks {
    /**
     * mAllCityList is only tested for emptiness, and mCityList holds the marked cities.
     * mCityListSort is their sorted order and matches the tab positions, so a page index maps to a
     * city.
     */
    private List<City> mAllCityList, mCityList, mCityListSort;
    public TabsAdapter mTabsAdapter;
    private SlidingTabLayout mSlidingTabStrip;
    private ViewPager mViewPager;
    private LinearLayout mReloadlinear, mDetailslinear;
    public LinearLayout mNoDataLinear;
    /**
     * Page index as a string, saved by onRefresh; buildTab selects it again when no indexCode
     * match is found.
     */
    private String item;
    /**
     * City code to select. It is never cleared, so every rebuild selects that city again while it
     * is among the tabs.
     */
    private String indexCode;
    private boolean jobFlag = false;
    /**
     * Tab index, as a string, of the city matching indexCode; it is cleared once buildTab has used
     * it.
     */
    private String itemCode;
    private ViewGroup mEmptyVg;
    private TextView mEmptyTv;
    private ImageView mEmptyIv;
    private ImageView mAddBtn;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Converts 4 dp to pixels for the current screen, then truncates with the int cast: at
        // density 2.0 this gives 8 px, and at 1.5 it gives 6 px.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        // Keeps up to three pages on each side of the current one alive, so nearby city tabs are
        // not recreated on every swipe.
        mViewPager.setOffscreenPageLimit(3);
        mTabsAdapter = new TabsAdapter(this, mSlidingTabStrip, mViewPager);
        mSlidingTabStrip.setTextColorStateListResource(R.color.tab_citytravel_title);
        // Starts the list job, then draws the tabs from what is already stored; the job's
        // STATUS_TURN event triggers a second build.
        CityListJob.doUpdate(MyApp.getInstance());
        buildTab();

    }

    /**
     * START shows the no-data panel and the refresh spinner. END hides them and requests push
     * settings, only printing any exception. TURN rebuilds the tabs.
     */
    public void onEventMainThread(EventCityListJob event) {
        if (event.status == EventBaseJob.STATUS_START) {
            mNoDataLinear.setVisibility(View.VISIBLE);
            MyApp.setRefreshActionButtonState(true);
        } else if (event.status == EventBaseJob.STATUS_END) {
            mNoDataLinear.setVisibility(View.GONE);
            MyApp.setRefreshActionButtonState(false);
            try {
                ApiToJson.getPushSettings(MyApp.getInstance(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (event.status == EventBaseJob.STATUS_TURN) {
            buildTab();

        }
    }

    public void onEventMainThread(EventCityAddJob event) {
        if (event.status == EventBaseJob.STATUS_END) {
            buildTab();
        }
    }

    public void buildTab() {
        mAllCityList = CityAndTravelController.getCityList(MyApp.getInstance());
        // With at least one stored city, the details and reload panels are hidden and the tabs are
        // rebuilt. With none, only the details panel is shown and the existing tabs stay as they
        // are.
        if (mAllCityList.size() != 0 && mAllCityList != null) {
            mDetailslinear.setVisibility(View.GONE);
            mReloadlinear.setVisibility(View.GONE);
            mCityList = CityAndTravelController.getCityListMark(MyApp.getInstance());
            // The empty prompt with its add image appears only when cities exist but none is
            // marked.
            if (mCityList != null && mCityList.size() != 0) {
                mEmptyVg.setVisibility(View.GONE);
            } else {
                mEmptyVg.setVisibility(View.VISIBLE);
            }
            // Removes the old tabs first, so that repeated rebuilds do not add duplicate tabs.
            mTabsAdapter.clearTab();
            mCityListSort = CommonUitls.onSrotCity(mCityList);
            for (int i = 0; i < mCityListSort.size(); i++) {
                City city = mCityListSort.get(i);
                Bundle bundle = new Bundle();
                bundle.putString("city_code", city.getCityCode());
                bundle.putBoolean("city_jobFc", jobFlag);
                // When the requested code matches, its index is recorded: if the third sorted city
                // matches, itemCode becomes "2".
                if (!TextUtils.isEmpty(indexCode) && city.getCityCode().equals(indexCode)) {
                    itemCode = i + "";
                }
                mTabsAdapter.addTab(city.getCityCode(), city.getCityName(),
                        R.drawable.ic_launcher, CityFcFragment.class, bundle);
            }
            // With exactly five marked cities the tabs keep their natural width; any other count
            // stretches them to fill the strip.
            if (mCityList.size() == 5) {
                mSlidingTabStrip.setShouldExpand(false);
            } else {
                mSlidingTabStrip.setShouldExpand(true);
            }
            mTabsAdapter.commit();
            // The pager gets the adapter only when at least one tab was added.
            if (mTabsAdapter.getCount() > 0) {
                mViewPager.setAdapter(mTabsAdapter);
            }
            // Page choice order: first the indexCode match, then the page saved by onRefresh,
            // otherwise the first page.
            if (itemCode != null && !itemCode.equals("")) {
                mViewPager.setCurrentItem(Integer.parseInt(itemCode));
                itemCode = null;
            } else if (item != null && !item.equals("")) {
                mViewPager.setCurrentItem(Integer.parseInt(item));
            } else {
                mViewPager.setCurrentItem(0);
            }

        } else {
            mDetailslinear.setVisibility(View.VISIBLE);
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_slidingtab, container,
                false);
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
        mEmptyTv.setText(R.string.city_empty);
        mAddBtn = (ImageView) v.findViewById(R.id.btn_add);
        mAddBtn.setOnClickListener(this);
        // The single & evaluates both network checks, even when the first is false; the reload
        // panel is shown only when both return true.
        if (NetworkUitls.Initial(MyApp.getInstance())
                & NetworkUitls.noNetworkTips(MyApp.getInstance())) {
            mReloadlinear.setVisibility(View.VISIBLE);
        }
        // A "code" argument picks the first city to show and sets jobFlag, which every tab
        // receives as "city_jobFc".
        if(getArguments() != null && getArguments().getString("code") != null) {
            jobFlag = true;
            indexCode = getArguments().getString("code");
        }
        return v;
    }


    @Override
    public void onClick(View v) {
        // Tapping the reload panel refreshes. The add button and the empty-state image both open
        // CityAddActivity.
        if (v == mReloadlinear) {
            onRefresh();
        }
        if(v == mAddBtn || v == mEmptyIv){
            Intent intent = new Intent(getActivity(), CityAddActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onRefresh() {
        // With marked cities, the current page is saved in item, so the next rebuild stays on it,
        // and its index picks the city code from mCityListSort. With no marked cities and the
        // details panel showing, the job is started with a null code.
        if(mCityList != null && mCityList.size() > 0) {
            item = mViewPager.getCurrentItem() + "";
            CityFcJob.doUpdate(MyApp.getInstance(), mCityListSort.get(Integer.parseInt(item)).getCityCode(), true);
        } else if (mDetailslinear.getVisibility() == View.VISIBLE) {
            // 下载数据代码
            CityFcJob.doUpdate(MyApp.getInstance(), null, true);
        }
    }

    @Override
    public void onSetup() {

    }

    @Override
    public void onSetCity(String code) {
        // Selects the given city and rebuilds; tabs built from now on get jobFlag set to true.
        indexCode = code;
        jobFlag = true;
        buildTab();
    }

}
