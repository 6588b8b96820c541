/*
 * Shows two warning pages as swipeable tabs, using a ViewPager with a SlidingTabLayout strip. The
 * tags are "1" and "2", and the pages are OceanWarnFragment with disasterType TYPE_TYPHOON and 2.
 * onCreateView binds the views and hides the details, empty and add-button views.
 * onActivityCreated then sets up the pager, creates the TabsAdapter, fills the titles and builds
 * the tabs. onRefresh passes the refresh on to the tab currently shown.
 */
package com.calrelix.nmefc.activity.disaster;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.activity.adapter.TabsAdapter;
import com.calrelix.nmefc.bean.OceanWarnInfo;
import com.calrelix.nmefc.view.slidingtabs.SlidingTabLayout;

import java.util.HashMap;
import java.util.Map;

public class OceanWarnFragment2 extends Fragment implements OnMenuCallbacks {
	private TabsAdapter mTabsAdapter;
	private SlidingTabLayout mSlidingTabStrip;
	private ViewPager mViewPager;
	private LinearLayout mDetailslinear;
	private ViewGroup mEmptyVg;
	private ImageView mAddBtn;
	
	/**
	 * Tab titles are keyed by tab tag; they are filled before buildTab, which reads them when it
	 * adds the tabs.
	 */
	private Map<String,String> mTabTitles = new HashMap<String,String>();
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Converts 4 dp to pixels; at a display density of 2.0 the margin is 8 px.
		int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,getResources().getDisplayMetrics());
		mViewPager.setPageMargin(pageMargin);
		// With only two tabs, a limit of 2 keeps both page fragments alive while swiping.
		mViewPager.setOffscreenPageLimit(2);
		
		mTabsAdapter = new TabsAdapter(this,mSlidingTabStrip, mViewPager);
		mSlidingTabStrip.setTextColorStateListResource(R.color.tab_citytravel_title);
		
		mTabTitles.put("1", ""+getString(R.string.typhoon_warn_title));
		mTabTitles.put("2", ""+getString(R.string.extratropical_warn2_title));
		buildTab();
	}
	
	public void buildTab (){
		// The current tag is read before clearTab and used after commit, so rebuilding the tabs
		// keeps the user on the same page.
		String curTag = mTabsAdapter.getCurTag();
		mTabsAdapter.clearTab();
		
		Bundle bundle1 = new Bundle();
		bundle1.putInt("disasterType", OceanWarnInfo.DisasterType.TYPE_TYPHOON);
		mTabsAdapter.addTab("1", mTabTitles.get("1"),R.drawable.ic_launcher, OceanWarnFragment.class,bundle1);
		
		Bundle bundle2 = new Bundle();
		bundle2.putInt("disasterType", 2);
		mTabsAdapter.addTab("2", mTabTitles.get("2"),R.drawable.ic_launcher, OceanWarnFragment.class,bundle2);
		
		mTabsAdapter.commit();

		if(!TextUtils.isEmpty(curTag)){
			mViewPager.setCurrentItem(mTabsAdapter.getPosition(curTag));
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View v = inflater.inflate(R.layout.fragment_slidingtab, container,false);
		mSlidingTabStrip = (SlidingTabLayout) v.findViewById(R.id.tabs);
		mViewPager = (ViewPager) v.findViewById(R.id.pager);
		mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);
		mDetailslinear.setVisibility(View.GONE);
		
		mEmptyVg = (ViewGroup)v.findViewById(R.id.empty_layout);
		mEmptyVg.setVisibility(View.GONE);
		mAddBtn = (ImageView)v.findViewById(R.id.btn_add);
		mAddBtn.setVisibility(View.GONE);
		return v;
	}


	@Override
	public void onShare() {}

	@Override
	public void onRefresh() {
		
		// Only fragments that implement OnMenuCallbacks receive the refresh; for these tabs that
		// is OceanWarnFragment, whose onRefresh covers both types.
		Fragment fragment = mTabsAdapter.getCurTab().fragment;
		
		if(fragment!=null && fragment instanceof OnMenuCallbacks){
			OnMenuCallbacks callbacks = (OnMenuCallbacks)fragment;
			callbacks.onRefresh();
		}
	}

	@Override
	public void onSetup() {}

	@Override
	public void onSetCity(String code) {}
}
