/*
 * Keeps a mark flag for each Tidal entry in step with a list screen. The activity hosts
 * TidalAddFragment, which builds one row per entry from the sorted list. Each toggled row is saved
 * through MatineenvController and into the "BookTidal" preferences, keyed by the entry's code. A
 * change to all rows only posts EventTidalAddJob(1) on the EventBus.
 */
package com.calrelix.nmefc.activity.matineenv;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.activity.BaseAddActionbar;
import com.calrelix.nmefc.activity.BaseAddFragment2;
import com.calrelix.nmefc.bean.Tidal;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventTidalAddJob;
import com.calrelix.nmefc.util.CommonUitls;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TidalAddActivity extends BaseAddActionbar{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// findFragmentById returns the fragment the framework restored after recreation, so a new
		// one is added only when none exists; otherwise two fragments would stack in the content
		// view.
		FragmentManager fm = getSupportFragmentManager();
		Fragment f = fm.findFragmentById(android.R.id.content);
		if (f == null) {
			f = new TidalAddFragment();
			// The activity's intent extras pass straight on as the fragment's arguments.
			f.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(android.R.id.content, f).commit();
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Points the app-wide MyApp.mContext at this activity each time it returns to the
		// foreground.
		MyApp.mContext = this;
	}
	public static class TidalAddFragment extends BaseAddFragment2{
		private List<Tidal> mTidalList;
		private List<Tidal> mTidalListSort;
		private SharedPreferences mBookTidalPrefs;
		@Override
		public List<Map<String, Object>> initData() {
			mTidalList = MatineenvController.getTidalList(MyApp.getInstance());
			mTidalListSort = CommonUitls.onSrotTidal(mTidalList);
			List<Map<String, Object>> data = new ArrayList<Map<String, Object>>();
			// Rows are built in the order of mTidalListSort, so a row position is also an index
			// into that list.
			for(Tidal info : mTidalListSort){
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("code",info.getTidalCode());
				map.put("name",info.getTidalName());
				map.put("mark",info.isMark());
				data.add(map);
			}
			// saveMark writes through these preferences, so initData must run before any item
			// change.
			mBookTidalPrefs = MyApp.getInstance().getSharedPreferences("BookTidal", Context.MODE_PRIVATE);
			
			return data;
		}
		
		@Override
		public void onAllChange() {
			EventBus.getDefault().post(new EventTidalAddJob(1));
		}

		@Override
		public void onItemChange(int position) {
			Map<String, Object> data = getItem(position);
			// Indexes the sorted list by row position, which holds only while rows and list keep
			// the order initData gave them.
			Tidal info = mTidalListSort.get(position);
			
		    info.setMark((Boolean) data.get("mark"));  
		    MatineenvController.saveTidal(MyApp.getInstance(),info);
		    // The mark is stored twice: in the controller's store and in BookTidal, under the code
		    // as text.
		    saveMark(""+info.getTidalCode(),info.isMark());
		}
		@Override
		public void onItemChange(int position, String code) {
			Map<String, Object> data = getItem(position);
		    Tidal tidalinfo = new Tidal();
		    // If no entry has this code, the loop leaves the fresh Tidal from above, and that
		    // blank object is what gets marked and saved.
		    for(Tidal tidal: mTidalListSort){
		    	if(tidal.getTidalCode().equals(code)){
		    		tidalinfo = tidal;
		    		break;
		    	}
		    }
		    tidalinfo.setMark((Boolean) data.get("mark"));  
		    MatineenvController.saveTidal(MyApp.getInstance(),tidalinfo);
		    saveMark(""+tidalinfo.getTidalCode(),tidalinfo.isMark());
		}
		public void saveMark(String code,boolean mark){
			SharedPreferences.Editor editor = mBookTidalPrefs.edit();		
			editor.putBoolean(""+code,mark);
			// commit writes synchronously and returns only after the value is stored.
			editor.commit();
		}
	}
	
}
