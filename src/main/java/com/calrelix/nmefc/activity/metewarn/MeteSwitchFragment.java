package com.calrelix.nmefc.activity.metewarn;

import android.os.Bundle;
import android.widget.AdapterView;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseSpinnerFragment;
import com.calrelix.nmefc.activity.TabInfo;
import com.calrelix.nmefc.events.EventTyphoonFcJob;
import com.calrelix.nmefc.events.EventWindfarmFcJob;

import de.greenrobot.event.EventBus;

public class MeteSwitchFragment extends BaseSpinnerFragment {
	public final String TAG_TYPHOON = "typhoon_fc";
	public final String TAG_WINDFARM = "windfarm_fc";

	@Override
	public void onNothingSelected(AdapterView<?> arg0) {

	}

	@Override
	public void initTabs() {
		Bundle args = new Bundle();
		// The typhoon tab is added only in internal builds, so in other builds the windfarm tab is
		// the only tab.
		if (MyApp.isNmefcInternalBuild()) {
			addTab(new TabInfo(TAG_TYPHOON, getString(R.string.typhoon_fc_title), TyphoonFcFragment.class, args));
		}
		// Each tab gets its own Bundle, so the two fragments never share one arguments object.
		args = new Bundle();
		addTab(new TabInfo(TAG_WINDFARM, getString(R.string.windfarm_fc_title), WindfarmFcFragment.class, args));
	}

	@Override
	public void onSetCity(final String cityCode) {

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		// Pause the forecast playback while this page is hidden
		if(isVisibleToUser == false){
			// WindfarmFcFragment pauses on status 4 only while its isPlay flag is set. Status 3
			// is sent only when this page becomes visible.
			EventBus.getDefault().post(new EventWindfarmFcJob("", 4));
			EventBus.getDefault().post(new EventTyphoonFcJob(4));
		} else {
			EventBus.getDefault().post(new EventTyphoonFcJob(3));
		}
	}
}
