/*
 * Sets up the disaster-warning spinner with four tabs, in this order: wave, typhoon, tsunami and
 * ice. Each tab's Bundle carries a "disasterType" int, which the target fragment reads from its
 * arguments. Three of the tabs use OceanWarnFragment. The typhoon-tagged tab uses
 * OceanWarnFragment2, which holds its own sub-tabs.
 */
package com.calrelix.nmefc.activity.disaster;

import android.os.Bundle;

import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseSpinnerFragment;
import com.calrelix.nmefc.activity.TabInfo;
import com.calrelix.nmefc.bean.OceanWarnInfo;

public class DisasterSwitchFragment extends BaseSpinnerFragment {

	public final String TAG_TYPHOON = "typhoon";
	public final String TAG_EXTRATROPICAL = "extratropical";
	public final String TAG_WAVE = "wave";
	public final String TAG_ICE = "ice";
	public final String TAG_TSUNAMI = "tsunami";
	
	@Override
	public void initTabs() {

		Bundle bundle2 = new Bundle();
		bundle2.putInt("disasterType", OceanWarnInfo.DisasterType.TYPE_WAVE);
		addTab(new TabInfo(TAG_WAVE, getString(R.string.wave_warn_title),
				OceanWarnFragment.class, bundle2));
		
		Bundle bundle3 = new Bundle();
		bundle3.putInt("disasterType", OceanWarnInfo.DisasterType.TYPE_TYPHOON);
		// This tab's title comes from the extratropical resource string, and it opens the nested
		// tabbed fragment rather than a single warning page.
		addTab(new TabInfo(TAG_TYPHOON, getString(R.string.extratropical_warn_title),
				OceanWarnFragment2.class, bundle3));


		Bundle bundle1 = new Bundle();
		bundle1.putInt("disasterType", OceanWarnInfo.DisasterType.TYPE_TSUNAMI);
		addTab(new TabInfo(TAG_TSUNAMI, getString(R.string.tsunami_warn_title),
				OceanWarnFragment.class, bundle1));

		Bundle bundle4 = new Bundle();
		bundle4.putInt("disasterType", OceanWarnInfo.DisasterType.TYPE_ICE);
		addTab(new TabInfo(TAG_ICE, getString(R.string.ice_warn_title),
				OceanWarnFragment.class, bundle4));

	}

	@Override
	public void onSetCity(String code) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);

	}
}
