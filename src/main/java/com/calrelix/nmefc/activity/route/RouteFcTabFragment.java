/*
 * Shows one sliding tab per marked route, each tab hosting a RouteFcFragment that gets its route
 * code as an argument. onCreateView binds the views, and onActivityCreated then sets up the pager
 * and adapter, starts a route list fetch and draws tabs from the stored list at once. Main-thread
 * event callbacks rebuild the tabs when the list fetch or a route-add job ends. onRefresh saves
 * the current page index in item and starts a forecast job for that page's route, so the next
 * rebuild returns to the same page.
 */
package com.calrelix.nmefc.activity.route;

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
import com.calrelix.nmefc.bean.Route;
import com.calrelix.nmefc.controller.RouteController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventRouteAddJob;
import com.calrelix.nmefc.events.EventRouteListJob;
import com.calrelix.nmefc.jobs.RouteFcJob;
import com.calrelix.nmefc.jobs.RouteListJob;
import com.calrelix.nmefc.util.CommonUitls;
import com.calrelix.nmefc.util.NetworkUitls;
import com.calrelix.nmefc.view.slidingtabs.SlidingTabLayout;

import java.util.List;

public class RouteFcTabFragment extends EventFragment implements View.OnClickListener, OnMenuCallbacks {

    private SlidingTabLayout mSlidingTabStrip;
    private ViewPager mViewPager;
    private TabsAdapter mTabsAdapter;
    private LinearLayout mReloadlinear, mDetailslinear;
    public LinearLayout mNoDataLinear;
    private ViewGroup mEmptyVg;
    private ImageView mEmptyIv, mAddBtn;
    private TextView mEmptyTv;
    private List<Route> mRouteList, mAllRouteList;
    private List<Route> mRouteListSort;
    private String item;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Converts 4 dp to pixels for the current screen density; at density 2.0 this gives 8 px,
        // and the cast drops any fraction.
        int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);

        // Keeps up to three pages on each side of the current one alive, so moving between a few
        // routes does not recreate their fragments.
        mViewPager.setOffscreenPageLimit(3);

        // The adapter is created here because it needs the tab strip and pager bound in
        // onCreateView, and buildTab below needs the adapter to exist.
        mTabsAdapter = new TabsAdapter(this, mSlidingTabStrip, mViewPager);
        mSlidingTabStrip.setTextColorStateListResource(R.color.tab_citytravel_title);
        // Starts the background route list fetch, whose progress comes back as EventRouteListJob;
        // the buildTab call that follows shows already stored routes without waiting.
        RouteListJob.doUpdate(MyApp.getInstance());
        buildTab();
    }

    public void onEventMainThread(EventRouteListJob event) {
        // START shows the loading panel and the refresh spinner, END hides both and rebuilds the
        // tabs from the newly stored list, and any other status is ignored.
        if (event.status == EventBaseJob.STATUS_START) {
            mNoDataLinear.setVisibility(View.VISIBLE);
            MyApp.setRefreshActionButtonState(true);
        } else if (event.status == EventBaseJob.STATUS_END) {
            mNoDataLinear.setVisibility(View.GONE);
            MyApp.setRefreshActionButtonState(false);
            buildTab();
        }
    }

    public void onEventMainThread(EventRouteAddJob event) {
        // Only the end of an add job matters here: rebuilding then shows the new route as a tab.
        if (event.status == EventBaseJob.STATUS_END) {
            buildTab();
        }
    }


    /**
     * Reads two lists: the full route list decides whether the details panel shows, and only the
     * marked routes become tabs.
     */
    public void buildTab() {
        mAllRouteList = RouteController.getRouteList(MyApp.getInstance());
        // With no routes at all, only the details panel is shown, and the existing tabs and pager
        // are left as they were.
        if (mAllRouteList == null || mAllRouteList.size() == 0) {
            mDetailslinear.setVisibility(View.VISIBLE);
        } else {
            mDetailslinear.setVisibility(View.GONE);
            mReloadlinear.setVisibility(View.GONE);
            mRouteList = RouteController.getRouteListMark(MyApp.getInstance());
            // No marked routes shows the empty layout, whose image opens RouteAddActivity.
            if (mRouteList == null || mRouteList.size() == 0) {
                mEmptyVg.setVisibility(View.VISIBLE);
            } else {
                mEmptyVg.setVisibility(View.GONE);
            }

            // Clears old tabs first so repeated rebuilds do not stack duplicate tabs.
            mTabsAdapter.clearTab();
            // The sorted list is kept in a field because onRefresh maps a pager position back to a
            // route by index, so tab order and this list must stay in step.
            mRouteListSort = CommonUitls.onSrotRoute(mRouteList);
            for (Route route : mRouteListSort) {
                Bundle bundle = new Bundle();
                bundle.putString("route_code", route.getRouteCode());
                mTabsAdapter.addTab(route.getRouteCode(),
                        route.getRouteName(),
                        R.drawable.ic_launcher,
                        RouteFcFragment.class, bundle);
            }
            mTabsAdapter.commit();
            // The adapter is attached only when at least one tab was added.
            if (mTabsAdapter.getCount() > 0) {
                mViewPager.setAdapter(mTabsAdapter);
            }

            // item holds the page index that onRefresh saved as text; a refresh on the third tab
            // stores "2", and the next rebuild returns to index 2.
            if (item == null || item.equals("")) {
                mViewPager.setCurrentItem(0);
            } else {
                mViewPager.setCurrentItem(Integer.parseInt(item));
            }
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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
        mEmptyTv.setText(R.string.route_empty);

        mAddBtn = (ImageView) v.findViewById(R.id.btn_add);
        mAddBtn.setOnClickListener(this);

        // The single & evaluates both NetworkUitls calls every time, and the reload panel shows
        // only when both return true.
        if (NetworkUitls.Initial(MyApp.getInstance()) & NetworkUitls.noNetworkTips(MyApp.getInstance())) {
            mReloadlinear.setVisibility(View.VISIBLE);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == mReloadlinear) {
            // A tap on the reload panel takes the same path as the menu refresh.
            onRefresh();
        }
        // The add button and the empty-state image both open the route add screen.
        if (v == mAddBtn || v == mEmptyIv) {
            Intent intent = new Intent(getActivity(), RouteAddActivity.class);
            getActivity().startActivity(intent);
        }
    }

    @Override
    public void onShare() {

    }

    @Override
    public void onRefresh() {
        // With marked routes, refreshes the forecast for the route on the current page; without
        // them, a job with a null route code runs only while the details panel is visible, and
        // otherwise nothing happens.
        if (mRouteList != null && mRouteList.size() > 0) {
            // The position is stored as text so that buildTab can restore the same page after the
            // job's rebuild.
            item = mViewPager.getCurrentItem() + "";
            RouteFcJob.doUpdate(MyApp.getInstance(), mRouteListSort.get(Integer.parseInt(item)).getRouteCode(), true);
        } else {
            if (mDetailslinear.getVisibility() == View.VISIBLE) {
                RouteFcJob.doUpdate(MyApp.getInstance(), null, true);
            }
        }
    }

    @Override
    public void onSetup() {

    }

    @Override
    public void onSetCity(String cityCode) {
    }


}
