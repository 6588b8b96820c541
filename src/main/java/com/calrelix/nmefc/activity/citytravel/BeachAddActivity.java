/*
 * Hosts a fragment that lists beaches with a marked flag and saves each change. The activity adds
 * the fragment only when none is present and passes its intent extras on. The fragment turns the
 * sorted beach list into rows of code, name and mark. When a row changes, the beach at the same
 * index takes the row's mark, is saved through the controller, and its mark is stored under its
 * code in the BookBeach preferences.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.activity.BaseAddActionbar;
import com.calrelix.nmefc.activity.BaseAddFragment;
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventBeachAddJob;
import com.calrelix.nmefc.util.CommonUitls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BeachAddActivity extends BaseAddActionbar{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		FragmentManager fm = getSupportFragmentManager();
        // After recreation the fragment manager restores the earlier fragment, so a second one is
        // not added.
        if (fm.findFragmentById(android.R.id.content) == null) {
        	BeachAddFragment fragment = new BeachAddFragment();
        	fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Points the app-wide static context at this activity while it is in front.
		MyApp.mContext = this;
	}

	public static class BeachAddFragment extends BaseAddFragment {

		private SharedPreferences mBookBeachPrefs;
		private List<Beach> mBeachList;
		/**
		 * Same order as the rows built in initData, so a row index is also an index here.
		 */
		private List<Beach> mBeachListSort;

		@Override
		public List<Map<String, Object>> initData() {
			mBeachList = CityAndTravelController.getBeachList(MyApp.getInstance());
			mBeachListSort = CommonUitls.onSrotBeach(mBeachList);
			List<Map<String, Object>> data = new ArrayList<>();
			for (Beach beach : mBeachListSort) {
				Map<String, Object> map = new HashMap<>();
				map.put("code", beach.getBeachCode());
				map.put("name", beach.getBeachName());
				map.put("mark", beach.isMark());
				data.add(map);
			}
			// The preferences are opened only here, so onItemChange relies on initData having run
			// first.
			mBookBeachPrefs = MyApp.getInstance().getSharedPreferences("BookBeach", Activity.MODE_PRIVATE);
			return data;
		}

		@Override
		public void onAllChange() {
			// Posts an end-status event to subscribers on the default EventBus.
			EventBus.getDefault().post(new EventBeachAddJob(EventBaseJob.STATUS_END));
		}

		@Override
		public void onItemChange(int position) {
			Map<String, Object> data = getItem(position);
			Beach beach = mBeachListSort.get(position);
			// The row's mark was stored as a Boolean, so the cast matches what initData put.
			beach.setMark((Boolean) data.get("mark"));
			CityAndTravelController.saveBeach(MyApp.getInstance(), beach);

			SharedPreferences.Editor editor = mBookBeachPrefs.edit();
			// The key is the code turned to a string, e.g. code 12 gives "12".
			editor.putBoolean("" + beach.getBeachCode(), beach.isMark());
			editor.commit();
		}
	}
}
