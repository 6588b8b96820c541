/*
 * A pager adapter over a list of TabInfo entries that feeds the ViewPager its pages and the
 * sliding tab strip its titles and icons, while also listening to page changes. Both constructors
 * bind pager, strip and listener at once, so callers add tabs with addTab and then call commit to
 * make them appear. Fragments are made lazily in getItem and cached in their TabInfo, and getItem
 * also backs updateActionBar and destroyAllItems. Page events keep mCurTag on the shown tab and,
 * when enabled, refresh the action bar.
 */
package com.calrelix.nmefc.activity.adapter;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;

import com.calrelix.nmefc.activity.OnPageCallbacks;
import com.calrelix.nmefc.activity.TabInfo;
import com.calrelix.nmefc.view.slidingtabs.SlidingTabLayout;

import java.util.ArrayList;

public class TabsAdapter extends FragmentPagerAdapter implements SlidingTabLayout.IconTabProvider,ViewPager.OnPageChangeListener{
	
	private final Context mContext;
	private final ViewPager mViewPager;
	private final SlidingTabLayout mTabStrip;
	private FragmentManager manager;
	private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	/**
	 * Set by every getItem call, including those from updateActionBar and destroyAllItems, so it
	 * holds the last page asked for, which need not be the page on screen.
	 */
	private int mCurPosition = 0;
	/**
	 * Makes the first scroll callback record the starting page's tag and action bar once; later
	 * pages are tracked by onPageSelected and onPageScrollStateChanged.
	 */
	private boolean mInit;
	private boolean mUpdateActionBar;
	private TabInfo mLastTab;
	
	private String mCurTag;

	public TabsAdapter(Fragment fragment, SlidingTabLayout tabStrip,ViewPager pager) {
		super(fragment.getChildFragmentManager());
		manager=fragment.getChildFragmentManager();
		mContext = fragment.getActivity();
		mViewPager = pager;
		mTabStrip = tabStrip;
		mViewPager.setAdapter(this);
		mTabStrip.setViewPager(pager);
		mTabStrip.setOnPageChangeListener(this);
	}
	
	public TabsAdapter(FragmentActivity activity, SlidingTabLayout tabStrip,ViewPager pager) {
		super(activity.getSupportFragmentManager());
		manager=activity.getSupportFragmentManager();
		mContext = activity;
		mViewPager = pager;
		mTabStrip = tabStrip;
		mViewPager.setAdapter(this);
		mTabStrip.setViewPager(pager);
		mTabStrip.setOnPageChangeListener(this);
	}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (!mInit) {
			mInit = true;
			if (mUpdateActionBar) {
				updateActionBar(position);
			}
			mCurTag = getTag(position);
		}
	}
	
	@Override
	public void onPageSelected(int position) {
		mCurTag = getTag(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		// The action bar is refreshed only once scrolling settles, using the pager's current item
		// rather than a position passed in.
		if (state == ViewPager.SCROLL_STATE_IDLE) {
			final int currItem = mViewPager.getCurrentItem();
			if (mUpdateActionBar) {
				updateActionBar(currItem);
			}

		}
	}
	
	private void updateActionBar(int position) {
		// getItem also creates the fragment if needed and moves mCurPosition to this position.
		Fragment frg = getItem(position);
		// A fragment implementing OnPageCallbacks updates the bar itself; otherwise a host
		// ActionBarActivity has its bar reset to show home only, with standard navigation.
		if (frg instanceof OnPageCallbacks) {
			((OnPageCallbacks) frg).updateActionBar();
		} else if (frg.getActivity() instanceof ActionBarActivity) {
			ActionBar actionBar = ((ActionBarActivity) frg.getActivity())
					.getSupportActionBar();
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_HOME);
			actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_STANDARD);
		}
	}
	
	public boolean isUpdateActionBar() {
		return mUpdateActionBar;
	}

	public void setUpdateActionBar(boolean updateActionBar) {
		mUpdateActionBar = updateActionBar;
	}

	public TabInfo getLastTab() {
		return mLastTab;
	}

	public void setLastTab(TabInfo mLastTab) {
		this.mLastTab = mLastTab;
	}

	public String getCurTag() {
		return mCurTag;
	}

	public TabInfo getCurTab() {
		// Returns null once the position is past the end, e.g. 3 tabs with mCurPosition 3.
		return (mTabs.size() <= mCurPosition) ? null : mTabs.get(mCurPosition);
	}
	
	public TabInfo getTabByIndex(int index) {
		return (mTabs.size() <= index) ? null : mTabs.get(index);
	}
	
	/**
	 * Adds a tab.
	 * 
	 * @param tag
	 *            Fragment Tag
	 * @param iconRes
	 *            Fragment Icon
	 * @param clss
	 *            Fragment Class
	 * @param args
	 */
	public void addTab(String tag, int iconRes, Class<?> clss, Bundle args) {
		// The new tab is not shown until commit is called.
		TabInfo info = new TabInfo(tag, iconRes, clss, args);
		mTabs.add(info);
	}

	/**
	 * Adds a tab with a title.
	 */
	public void addTab(String tag, String title, int iconRes, Class<?> clss,
			Bundle args) {
		TabInfo info = new TabInfo(tag, title, iconRes, clss, args);
		mTabs.add(info);

	}

	public void clearTab() {
		// Fragments are removed first, because destroyAllItems walks mTabs and would find nothing
		// after the clear.
		destroyAllItems();
		mTabs.clear();
	}

	/**
	 * Call after addTab or clearTab: the pager relearns the count, then the strip is bound again
	 * with this listener.
	 */
	public void commit() {
		notifyDataSetChanged();
		mTabStrip.setViewPager(mViewPager);
		mTabStrip.setOnPageChangeListener(this);
	}

	/**
	 * @param position
	 *            position
	 * @return tag of the tab at the position, or null if out of range
	 */
	public String getTag(int position) {
		// With tabs "a" and "b", position 1 gives "b" and position 2 gives null.
		return (mTabs != null && mTabs.size() > position) ? mTabs.get(position).tag : null;
	}

	/**
	 * @param tag
	 * @return position of the tab with the tag, or 0 if not found
	 */
	public int getPosition(String tag) {

		// An unknown tag gives 0, the same as the first tab; the tag must not be null since equals
		// is called on it.
		if (mTabs != null && (mTabs.size() > 0)) {

			for (int i = 0; i < mTabs.size(); i++) {
				if (tag.equals(mTabs.get(i).tag)) {
					return i;
				}
			}
		}
		return 0;
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Only an empty list is guarded; otherwise position must be a valid index.
		return mTabs.size() == 0 ? "" : mTabs.get(position).title;
	}

	@Override
	public int getPageIconResId(int position) {
		return mTabs.size() == 0 ? 0 : mTabs.get(position).iconRes;
	}

	@Override
	public int getCount() {
		return mTabs.size();
	}

	@Override
	public Fragment getItem(int position) {

		mCurPosition = position;
		TabInfo info = mTabs.get(position);
		// Each TabInfo gets one instance built from its class name and args, which later calls
		// reuse.
		if (info.fragment == null) {
			info.fragment = Fragment.instantiate(mContext, info.clss.getName(),
					info.args);
		}
		return info.fragment;
	}

	public int getCurrentPosition() {
		return mCurPosition;
	}
	
	private void destroyAllItems() {
		try {
			// All tab fragments go in one transaction; any exception, such as committing after
			// state is saved, is printed so clearTab still empties the list.
			FragmentTransaction transaction = manager.beginTransaction();
			for (int i = 0; i < mTabs.size(); i++) {
				Fragment frg = getItem(i);
				transaction.remove(frg);
			}
			transaction.commit();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
