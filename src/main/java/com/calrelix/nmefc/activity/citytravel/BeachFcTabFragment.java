/*
 * Shows one BeachFcFragment tab for each marked beach, in a ViewPager with a sliding tab strip.
 * onCreateView looks up the views and reads an optional "code" argument that picks which tab to
 * open. onActivityCreated builds the adapter, starts BeachListJob and builds tabs from the cached
 * list. The list-job and add-job events each rebuild the tabs through buildTab. onRefresh updates
 * the forecast of the current tab only and remembers its position so the next rebuild returns to
 * it.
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
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventBeachAddJob;
import com.calrelix.nmefc.events.EventBeachListJob;
import com.calrelix.nmefc.jobs.BeachFcJob;
import com.calrelix.nmefc.jobs.BeachListJob;
import com.calrelix.nmefc.util.CommonUitls;
import com.calrelix.nmefc.util.NetworkUitls;
import com.calrelix.nmefc.view.slidingtabs.SlidingTabLayout;

import java.util.List;

public class BeachFcTabFragment extends EventFragment implements View.OnClickListener, OnMenuCallbacks {

	private ViewPager mViewPager;
	private SlidingTabLayout mSlidingTabStrip;
	private TabsAdapter mTabsAdapter;
	private List<Beach> mBeachList;
	/**
	 * Becomes true once a beach code is given and is passed to each tab as "beach_jobFc".
	 */
	private boolean jobFlag = false;
	private List<Beach> mAllBeachList;
	/**
	 * Code of the beach to open. It is never cleared, so every rebuild looks for it again while
	 * that beach is still listed.
	 */
	private String indexCode;
	/**
	 * Tab position saved by onRefresh and reused by later rebuilds when no position was found for
	 * indexCode.
	 */
	private String item;
	private LinearLayout mDetailslinear;
	private LinearLayout mReloadlinear;
	private ImageView mAddBtn;
	private ViewGroup mEmptyVg;
	private ImageView mEmptyIv;
	private TextView mEmptyTv;
	public LinearLayout mNoDataLinear;
	private List<Beach> mBeachListSort;
	private String itemCode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Converts 4dp to pixels for the current screen density.
		final int pageMargin = (int) TypedValue
				.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);

		mViewPager.setOffscreenPageLimit(3);

		mTabsAdapter = new TabsAdapter(this, mSlidingTabStrip, mViewPager);
		mSlidingTabStrip.setTextColorStateListResource(R.color.tab_citytravel_title);
		// The job runs in the background, so the tabs are first built from the cached list; the
		// STATUS_END event rebuilds them.
		BeachListJob.doUpdate(MyApp.getInstance());
		buildTab();

	}

	public void onEventMainThread(EventBeachListJob event) {
		if (event.status == EventBaseJob.STATUS_START) {
			mNoDataLinear.setVisibility(View.VISIBLE);
			MyApp.setRefreshActionButtonState(true);
		} else if (event.status == EventBaseJob.STATUS_END) {
			mNoDataLinear.setVisibility(View.GONE);
			MyApp.setRefreshActionButtonState(false);
			buildTab();
		}
	}

	public void onEventMainThread(EventBeachAddJob event) {
		if (event.status == EventBaseJob.STATUS_END) {
			buildTab();
		}
	}

	public void buildTab() {

		mAllBeachList = CityAndTravelController.getBeachList(MyApp.getInstance());
		// With no beaches at all the details layout is shown and the existing tabs are left in
		// place.
		if (mAllBeachList == null || mAllBeachList.size() == 0) {
			mDetailslinear.setVisibility(View.VISIBLE);
			return;
		} else {
			mDetailslinear.setVisibility(View.GONE);
			mReloadlinear.setVisibility(View.GONE);
		}
		mBeachList = CityAndTravelController.getBeachListMark(MyApp.getInstance());

		// An empty marked list still reaches clearTab below, so old tabs are removed.
		if (mBeachList == null || mBeachList.size() == 0) {
			mEmptyVg.setVisibility(View.VISIBLE);

		} else {
			mEmptyVg.setVisibility(View.GONE);
		}

		mTabsAdapter.clearTab();
		// Positions are counted in the sorted list, which is also what onRefresh indexes.
		mBeachListSort = CommonUitls.onSrotBeach(mBeachList);
		for (int i = 0; i < mBeachListSort.size(); i++) {

			Beach beach = mBeachListSort.get(i);

			Bundle bundle = new Bundle();
			if (!TextUtils.isEmpty(indexCode)) {
				if (beach.getBeachCode().equals(indexCode)) {
					itemCode = i + "";
				}
			}

			bundle.putString("beach_code", beach.getBeachCode());
			bundle.putBoolean("beach_jobFc", jobFlag);
			mTabsAdapter.addTab(beach.getBeachCode(), beach.getBeachName(), R.drawable.ic_launcher,
					BeachFcFragment.class, bundle);

		}

		mTabsAdapter.commit();
		if (mTabsAdapter.getCount() > 0) {
			mViewPager.setAdapter(mTabsAdapter);
		}

		// Example: after onSetCity("X"), with X at sorted position 2, page 2 is shown. itemCode is
		// reset so that it is used once, although the next rebuild finds X again. Without it, the
		// position saved by onRefresh is used, or else the first page.
		if (itemCode != null && !itemCode.equals("")) {
			mViewPager.setCurrentItem(Integer.parseInt(itemCode));
			itemCode = null;
		} else if (item != null && !item.equals("")) {
			mViewPager.setCurrentItem(Integer.parseInt(item));
		} else {
			mViewPager.setCurrentItem(0);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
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
		mEmptyTv.setText(R.string.beach_empty);
		mAddBtn = (ImageView) v.findViewById(R.id.btn_add);
		mAddBtn.setOnClickListener(this);

		// The non-short-circuit & calls both checks every time.
		if (NetworkUitls.Initial(MyApp.getInstance())
				& NetworkUitls.noNetworkTips(MyApp.getInstance())) {
			mReloadlinear.setVisibility(View.VISIBLE);
		}
		// Setting indexCode here lets the first buildTab open the requested beach.
		if (getArguments() != null && getArguments().getString("code") != null) {
			jobFlag = true;
			indexCode = getArguments().getString("code");
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v == mReloadlinear) {
			onRefresh();
		}
		if (v == mAddBtn || v == mEmptyIv) {
			Intent intent = new Intent(getActivity(), BeachAddActivity.class);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onShare() {

	}

	@Override
	public void onRefresh() {
		// With no marked beaches or with the details layout visible, no tab exists to update. Only
		// in the second case is a job started for all beaches, with a null code. Otherwise the
		// current tab's beach is updated and its position is stored in item.
		if (mBeachList == null || mBeachList.size() <= 0
				|| mDetailslinear.getVisibility() == View.VISIBLE) {
			if (mDetailslinear.getVisibility() == View.VISIBLE) {
				BeachFcJob.doUpdate(MyApp.getInstance(), null, true);
			}
			return;
		} else {
			item = mViewPager.getCurrentItem() + "";
			BeachFcJob.doUpdate(MyApp.getInstance(),
					mBeachListSort.get(Integer.parseInt(item)).getBeachCode(), true);
		}

	}

	@Override
	public void onSetup() {
	}

	@Override
	public void onSetCity(String code) {

		// The chosen beach becomes the tab to open, and the tabs are rebuilt at once.
		indexCode = code;
		jobFlag = true;
		buildTab();
	}
}
