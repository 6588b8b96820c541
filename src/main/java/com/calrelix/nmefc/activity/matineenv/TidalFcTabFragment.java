/*
 * Shows the stored tidal stations as sliding tabs, one TidalFcFragment per station, each given its
 * station code under "tidal_code". onCreateView must run first because it looks up every view the
 * other methods use. onActivityCreated then sets up the pager and adapter, starts the list update
 * job and builds tabs from what is already stored. Each time the list job or the add job posts
 * status 1, the tabs are rebuilt. A pager position is also an index into mTidalListSort, so
 * onRefresh can ask for a forecast for the station on the tab being shown.
 */
package com.calrelix.nmefc.activity.matineenv;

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
import com.calrelix.nmefc.bean.Tidal;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventTidalAddJob;
import com.calrelix.nmefc.events.EventTidalListJob;
import com.calrelix.nmefc.jobs.TidalFcJob;
import com.calrelix.nmefc.jobs.TidalListJob;
import com.calrelix.nmefc.util.CommonUitls;
import com.calrelix.nmefc.util.NetworkUitls;
import com.calrelix.nmefc.view.slidingtabs.SlidingTabLayout;

import java.util.List;

public class TidalFcTabFragment extends EventFragment implements View.OnClickListener,OnMenuCallbacks{
	
	private SlidingTabLayout mSlidingTabStrip;
    private ViewPager mViewPager;
    private TabsAdapter mTabsAdapter;
    private List<Tidal> mTidalList;
    private List<Tidal> mAllTidalList;
    private List<Tidal> mTidalListSort;
    private ImageView mAddBtn;
    private TextView mEmptyTv;
    private ViewGroup mEmptyVg;
    private ImageView mEmptyIv;
    private LinearLayout mReloadlinear;
	private LinearLayout mDetailslinear;
	public LinearLayout mNoDataLinear;
    private String item;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        
        // Converts 4 dp into whole pixels for the current screen density.
        int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                        getResources().getDisplayMetrics());
        mViewPager.setPageMargin(pageMargin);
        mViewPager.setOffscreenPageLimit(3);
        mTabsAdapter = new TabsAdapter(this, mSlidingTabStrip, mViewPager);
        mSlidingTabStrip.setTextColorStateListResource(R.color.tab_citytravel_title);
        
        // The job's result comes back later as EventTidalListJob, so buildTab also runs right away
        // to show whatever data is already stored.
        TidalListJob.doUpdate(MyApp.getInstance());
        buildTab();
    }
    
    public void onEventMainThread(EventTidalListJob event) {
		// Any status other than 0 or 1 leaves the view unchanged.
		if (event.status == 0) {
			mNoDataLinear.setVisibility(View.VISIBLE);
            MyApp.setRefreshActionButtonState(true);
		} else if (event.status == 1) {
			mNoDataLinear.setVisibility(View.GONE);
            MyApp.setRefreshActionButtonState(false);
			buildTab();
		}
	}

	public void onEventMainThread(EventTidalAddJob event) {
		if (event.status == 1) {
			buildTab();
		}
	}

    public void buildTab() {
        
    	mAllTidalList = MatineenvController.getTidalList(MyApp.getInstance());
    	// When the full list is empty, the details layout is shown and the method returns early,
    	// so the existing tabs and selection stay as they were.
    	if(mAllTidalList.size() != 0 && mAllTidalList != null){
    		mDetailslinear.setVisibility(View.GONE);
    		mReloadlinear.setVisibility(View.GONE);
    	}else{
           mDetailslinear.setVisibility(View.VISIBLE);
    	   return;
    	}
        
        // Tabs come from the marked list, not the full one. When the marked list is empty, the
        // empty view is shown but the code still runs on and clears every tab.
        mTidalList = MatineenvController.getTidalListMark(MyApp.getInstance());
        if(mTidalList == null || mTidalList.size()==0){
      	  mEmptyVg.setVisibility(View.VISIBLE);
        }else{
      	  mEmptyVg.setVisibility(View.GONE);
      	  mReloadlinear.setVisibility(View.GONE);
        }
        mTabsAdapter.clearTab();
        // Tabs are added in sorted order, so pager position i matches mTidalListSort.get(i), which
        // onRefresh relies on.
        mTidalListSort = CommonUitls.onSrotTidal(mTidalList);
        for (Tidal msg:mTidalListSort) {
        	Bundle bundle = new Bundle();
        	bundle.putString("tidal_code", msg.getTidalCode());
        	mTabsAdapter.addTab(msg.getTidalCode(), msg.getTidalName(), R.drawable.ic_launcher, TidalFcFragment.class, bundle);
		}
        // With exactly five tabs, the strip is not stretched. With any other count it expands to
        // fill its width.
        if(mTidalList.size() == 5){
      	    mSlidingTabStrip.setShouldExpand(false);
        }else{
      	    mSlidingTabStrip.setShouldExpand(true);
        }
        mTabsAdapter.commit();
        // The adapter is attached only when at least one tab exists.
        if (mTabsAdapter.getCount() > 0) {
            mViewPager.setAdapter(mTabsAdapter);
        }
        // item holds the position that onRefresh saved as a string, so a rebuild goes back to the
        // same tab. Without it, the first tab is selected.
        if(item != null && !item.equals("")){
        	mViewPager.setCurrentItem(Integer.parseInt(item));
        }else{
    	    mViewPager.setCurrentItem(0);
        }
    }
    
    @Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_slidingtab, container, false);

        mSlidingTabStrip = (SlidingTabLayout) v.findViewById(R.id.tabs);
        mViewPager = (ViewPager) v.findViewById(R.id.pager);

        //empty view
        mEmptyVg = (ViewGroup)v.findViewById(R.id.empty_layout);
        mEmptyIv = (ImageView)v.findViewById(R.id.empty_image);
        mEmptyIv.setOnClickListener(this);
        mEmptyTv = (TextView)v.findViewById(R.id.empty_tv);
        mEmptyTv.setText(R.string.tidal_empty);

        //add button
        mAddBtn = (ImageView) v.findViewById(R.id.btn_add);
        mAddBtn.setOnClickListener(this);

        mReloadlinear = (LinearLayout)v.findViewById(R.id.reload_linear);
        mReloadlinear.setOnClickListener(this);
        mDetailslinear = (LinearLayout)v.findViewById(R.id.details_linear);
        mNoDataLinear = (LinearLayout)v.findViewById(R.id.no_data);
        // The single & calls both helpers every time, and the reload layout is shown only when
        // both return true.
        if(NetworkUitls.Initial(MyApp.getInstance()) & NetworkUitls.noNetworkTips(MyApp.getInstance())){
        	mReloadlinear.setVisibility(View.VISIBLE);
        }
        
        return v;
    }
    
	@Override
	public void onClick(View v) {
		// The two checks are separate ifs, but a view matches at most one of them.
		if(v == mReloadlinear){
			onRefresh();
        }
		if(v == mAddBtn || v == mEmptyIv){
			Intent intent = new Intent(getActivity(), TidalAddActivity.class);
			getActivity().startActivity(intent);
		}
	}

	@Override
	public void onShare() {
		
	}

	@Override
	public void onRefresh() {
		// With tabs present, the current position is saved as text in item so the next buildTab
		// selects it again. With no tabs, a forecast update with a null code is requested only
		// while the details layout is visible, which means the stored list was empty.
		if(mTidalList != null && mTidalList.size()>0){
			item = mViewPager.getCurrentItem()+"";
			TidalFcJob.doUpdate(MyApp.getInstance(), mTidalListSort.get(Integer.parseInt(item)).getTidalCode(), true);
		}else{
			if(mDetailslinear.getVisibility() == View.VISIBLE){
				TidalFcJob.doUpdate(MyApp.getInstance(), null, true);
			}
		}
	}

	@Override
	public void onSetup() {
		
	}

	@Override
	public void onSetCity(String cityId) {
		
	}
}
