/*
 * Shows one child fragment at a time inside a container and lets the user switch between them from
 * a spinner in the action bar. Subclasses fill mTabs through addTab inside initTabs. Selecting a
 * tag, whether from arguments, the spinner or setIntent, goes through setCurrentTabByTag,
 * onTabChanged and then addFragmentToStack, which hides the previous child and adds or shows the
 * new one. mLastTab tracks the visible child, and the menu callbacks are forwarded to it.
 */
package com.calrelix.nmefc.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;
import android.widget.Spinner;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class BaseSpinnerFragment extends Fragment implements
		OnMenuCallbacks, OnPageCallbacks, AdapterView.OnItemSelectedListener {

	/**
	 * Set in onCreateView to the FrameLayout with id container, which is where addFragmentToStack
	 * adds child fragments.
	 */
	public FrameLayout mContainer;
	public final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();
	public FragmentManager mFragmentManager;
	/**
	 * Tag of the selected tab; it stays null until the first selection.
	 */
	public String curTag;
	public int indexTag;
	public boolean mAttached; 
	/**
	 * City code taken from the "code" argument; when it is non-empty it replaces tab.args for
	 * every child created later.
	 */
	public String code;




	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle b= this.getArguments();
        mFragmentManager = getChildFragmentManager();
		// initTabs must run before any selection, because onTabChanged throws for any tag that is
		// not yet in mTabs.
		initTabs();
		// If arguments are present but carry no tab, no tab is selected here. The first tab is
		// chosen only when there are no arguments at all.
		if (b != null ){
			String tab = b.getString("tab");
			code= b.getString("code");
			if(!TextUtils.isEmpty(tab))
				setCurrentTabByTag(tab);
		}else if (mTabs !=null && mTabs.size() >0){
			// The child transactions committed here are only scheduled, so they run after the view
			// and its container exist.
			setCurrentTabByTag(mTabs.get(0).tag);
		}


	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mainView = inflater.inflate(R.layout.fragment_spinner, container, false);

		mContainer = (FrameLayout) mainView.findViewById(R.id.container);


		return mainView;
	}


	@Override
	public void updateActionBar() {
		ActionBarActivity parentActivity = (ActionBarActivity) getActivity();
		if (parentActivity != null) {
			ActionBar actionBar = parentActivity.getSupportActionBar();
			// Stays 0 when curTag matches no tab. For tabs a, b, c with curTag "c", it becomes 2.
			int selectItem = 0;
			List<Map<String,Object>> items = new ArrayList<Map<String,Object>>();  
			for(int i=0 ; i < mTabs.size(); i++){
				TabInfo tabInfo= mTabs.get(i);
				Map<String,Object> item= new HashMap<String,Object>();  
				item.put("title", tabInfo.title);  
				item.put("type", tabInfo.tag);
				items.add(item);
				if (!TextUtils.isEmpty(curTag)){
					// The "type" entry is stored but not bound; the adapter maps only "title" to
					// text1.
					if (tabInfo.tag.equals(curTag))
						selectItem = i;
				}

			}
			actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM);
			actionBar.setCustomView(R.layout.actionbar_custom_spinner);
			Spinner spinner = UiUtilities.getView(actionBar.getCustomView(), R.id.spinner1);
			SimpleAdapter spinnerAdapter = new SimpleAdapter(
					MyApp.getInstance(), items, R.layout.spinner_dropdown_item,
					new String[] { "title" },
					new int[] { android.R.id.text1 });

			spinner.setAdapter(spinnerAdapter);
			spinner.setOnItemSelectedListener(this);
			// This selection can fire onItemSelected. setCurrentTabByTag ignores the tag that is
			// already current, so the child is not added a second time.
			spinner.setSelection(selectItem);
			spinner.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		setCurrentTabByTag(mTabs.get(position).tag);
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:

			return true;

		}

		return super.onOptionsItemSelected(item);
	}
	public abstract void initTabs();



	public String getCurrentTabTag() {
		return curTag;
	}

	public void setCurrentTabByTag(String tag) {
		// Selecting the current tag again does nothing, so no child transactions are repeated.
		if (curTag == null || !curTag.equals(tag)) {
			curTag = tag;
			onTabChanged(tag);
		}
	}


	public void addTab(TabInfo tab) {
		mTabs.add(tab);
	}

	@Override
	public void onDetach() {
		super.onDetach();

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		mLastTab = null;

	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	public TabInfo mLastTab;

	private void onTabChanged(String tabId) {
		int pos = -1;
		TabInfo newTab = null;
		// The loop does not stop at the first match, so with duplicate tags the last one wins.
		for (int i = 0; i < mTabs.size(); i++) {
			TabInfo tabInfo = mTabs.get(i);
			if (tabInfo.tag.equals(tabId)) {
				pos = i;
				newTab = tabInfo;
			}
		}
		if (pos < 0) {
			throw new IllegalStateException("No tab known for tag " + tabId);
		} 
		addFragmentToStack(newTab);
	}


	public void addFragmentToStack(final TabInfo tab) {
		FragmentManager fm= mFragmentManager;
		Bundle b=new Bundle();
		b.putString("code", code);
		// The previous child is hidden rather than removed, so its instance and state survive
		// until the user returns to it.
		if (mLastTab != null){
			if (mLastTab.fragment !=null)
				fm.beginTransaction().hide(mLastTab.fragment).commitAllowingStateLoss();
		}
		// The child is created on its first visit and reused afterwards. A non-empty code means
		// the child gets a bundle holding only "code" instead of tab.args.
		if (tab.fragment== null){
			if (!TextUtils.isEmpty(code)){
				tab.fragment = Fragment.instantiate(MyApp.getInstance(), tab.clss.getName(), b);
			}else 
				tab.fragment = Fragment.instantiate(MyApp.getInstance(), tab.clss.getName(), tab.args);

			// Add and show are committed as separate transactions, both of which allow state loss.
			fm.beginTransaction().add(R.id.container, tab.fragment, tab.tag).commitAllowingStateLoss();
			fm.beginTransaction().show(tab.fragment).commitAllowingStateLoss();
			
			mLastTab = tab;
		} else {
			fm.beginTransaction().show(tab.fragment).commitAllowingStateLoss();
			mLastTab = tab;
		}	
	}

	@Override
	public void onShare() {
		if (mLastTab != null){
			Fragment fg=mLastTab.fragment;
			if (fg != null && fg instanceof OnMenuCallbacks){
				((OnMenuCallbacks)fg).onShare();
			}
		}

	}

	@Override
	public void onRefresh() {
		if (mLastTab != null){
			Fragment fg=mLastTab.fragment;
			if (fg != null && fg instanceof OnMenuCallbacks){
				((OnMenuCallbacks)fg).onRefresh();
			}
		}
	}

	@Override
	public void onSetup() {
		if (mLastTab != null){
			Fragment fg=mLastTab.fragment;
			if (fg != null && fg instanceof OnMenuCallbacks){
				((OnMenuCallbacks)fg).onSetup();
			}
		}
	}



	/**
	 * The tab value is used as the tab tag. If the child's view exists, the city is passed
	 * directly. Otherwise it is delivered through arguments before the child is shown again.
	 */
	public void setIntent(String tab, String cityCode ){
		if (!TextUtils.isEmpty(tab)){
			// Right after this call mLastTab is the TabInfo for tab, because setCurrentTabByTag
			// either switched to it or it was already shown.
			setCurrentTabByTag(""+tab);
			// Rebuilds the spinner so its selection matches the new tab.
			updateActionBar();
			Fragment fg=mLastTab.fragment;
			if (fg !=null && fg instanceof OnMenuCallbacks){
				if (fg.getView() != null ){
					((OnMenuCallbacks)fg).onSetCity(cityCode);
				}else {
					Bundle b=new Bundle();
					b.putString("code", cityCode);
					// A copy of the TabInfo carries the city in its arguments and keeps the same
					// fragment. addFragmentToStack then hides that fragment and shows it again,
					// since it is both the last tab and the target.
					mLastTab = new TabInfo(mLastTab.tag,mLastTab.title,mLastTab.clss,b);
					fg.setArguments(b);
					mLastTab.fragment = fg;
					addFragmentToStack(mLastTab);
				}

			}

		}
	}

}
