/*
 * Builds a spinner-driven switcher with three entries for city, beach and resort forecasts. Each
 * entry has its own type key, a title string, a fragment class and an empty Bundle of arguments.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.os.Bundle;

import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseSpinnerFragment;
import com.calrelix.nmefc.activity.TabInfo;

public class CityTravelSwitchFragment extends BaseSpinnerFragment {
	public final String TYPE_CITY = "city_fc";
	public final String TYPE_BEACH = "beach_fc";
	public final String TYPE_RESORT = "resort_fc";

	@Override
	public void initTabs() {
		Bundle b0 = new Bundle();
		addTab(new TabInfo(TYPE_CITY, getString(R.string.city_fc_title),
				CityFcTabFragment.class, b0));

		Bundle b1 = new Bundle();
		addTab(new TabInfo(TYPE_BEACH, getString(R.string.beach_fc_title),
				BeachFcTabFragment.class, b1));

		Bundle b2 = new Bundle();
		addTab(new TabInfo(TYPE_RESORT, getString(R.string.resort_fc_title),
				ResortFcTabFragment.class, b2));
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * Empty here: choosing a city has no effect on this switcher.
	 */
	@Override
	public void onSetCity(String code) {

	}
}
