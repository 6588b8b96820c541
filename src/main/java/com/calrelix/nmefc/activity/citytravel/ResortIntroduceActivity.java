/*
 * Shows one resort's introduction in a fragment placed in the activity's content area, and offers
 * a refresh action in the action bar. The activity adds the fragment once, passes it the intent
 * extras and titles the bar from "resort_name". The fragment reads "resort_code", saves it in the
 * static code field that the refresh action reads, loads the stored resort through
 * CityAndTravelController and starts a ResortInfoJob. When an EventResortInfoJob for the same code
 * reports STATUS_END, the fragment reloads the data and clears the refresh button state. The
 * fragment registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.Toast;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseIntroduceFragment;
import com.calrelix.nmefc.activity.BaseSetupActionbar2;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventResortInfoJob;
import com.calrelix.nmefc.jobs.ResortInfoJob;
import com.calrelix.nmefc.util.NetworkUitls;

import de.greenrobot.event.EventBus;

public class ResortIntroduceActivity extends BaseSetupActionbar2 {

	/**
	 * Static, so one value is shared by every instance of this activity; it is written only by the
	 * fragment in onActivityCreated, and until then the refresh action does nothing.
	 */
	private static String code;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		FragmentManager fm = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager has already restored the earlier
		// fragment, so a new one is added only when the content slot is empty.
		if(fm.findFragmentById(android.R.id.content)==null){
			ResortBaseIntroduceFragment fragment = new ResortBaseIntroduceFragment();
			fragment.setArguments(getIntent().getExtras());
			fm.beginTransaction().add(android.R.id.content, fragment).commit();
		}
		
		String name = getIntent().getStringExtra("resort_name");
		updateBar(name, this);
		
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.action_refresh && code != null) {
			if (NetworkUitls.noNetworkTips(this)) {
				Toast.makeText(this, this.getString(R.string.network_error), Toast.LENGTH_SHORT).show();
			} else {
				if (!TextUtils.isEmpty(code)) {
					// Passes true as the last argument, while the fragment's first load passes
					// false.
					ResortInfoJob.doUpdate(this, code, true);
				}
			}
		}
		return super.onOptionsItemSelected(item);
	}
	
	public static class ResortBaseIntroduceFragment extends BaseIntroduceFragment{
		
		private String mResortCode;
		private Resort mResort;
		
		@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			EventBus.getDefault().register(this);
		}

		public void onEventMainThread(EventResortInfoJob event) {
			// Events for other resorts are ignored; if mResortCode was never set, equals returns
			// false and nothing updates.
			if(event.resortCode.equals(mResortCode)){
				// status 1: job finished successfully
				if(event.status==EventBaseJob.STATUS_END){
					doUpdate();
					((ResortIntroduceActivity) getActivity()).setRefreshActionButtonState(false);
				}
			}
		}
		private void doUpdate(){
			// Rereads the resort from the controller on each call; the fields below are filled
			// only when getImageUrl is non-null, and the image list comes from the thumbnail URL
			// split on commas, so "a.jpg,b.jpg" gives two entries.
			mResort = CityAndTravelController.getResortInfo(MyApp.getInstance(), mResortCode);
			if (mResort.getImageUrl() != null) {
				String imageUrl = mResort.getThumbnailUrl();
				if (!TextUtils.isEmpty(imageUrl)) {
					mImageUrls = imageUrl.split(",");
				}
				
				String imagename = mResort.getResortName();
				if (!TextUtils.isEmpty(imagename)) {
					mImageName = imagename;
				}

				mIntroduce = mResort.getIntroduction();
				
				updateView();
			}
		}
		
		@Override
		public void onActivityCreated(Bundle savedInstanceState) {
			super.onActivityCreated(savedInstanceState);
			Bundle bundle = getArguments();
			assert(bundle!=null);
			((ResortIntroduceActivity) getActivity()).setRefreshActionButtonState(false);
			if(bundle!=null){
				mResortCode = bundle.getString("resort_code");
				ResortIntroduceActivity.code = mResortCode;
			}
			
			// Starts the background job and then shows whatever data is already stored, so the
			// view is filled at once and again when the job's end event arrives.
			if(!TextUtils.isEmpty(mResortCode)){
				ResortInfoJob.doUpdate(MyApp.getInstance(),mResortCode,false);
				doUpdate();
			}
		}
		
		@Override
	    public void onDestroy() {
			super.onDestroy();
			EventBus.getDefault().unregister(this);
		}
	}
	
	@Override  
    protected void onResume() {  
        super.onResume();  
        // Points the application-wide MyApp.mContext at this activity each time it comes to the
        // foreground.
        MyApp.mContext = this;  
    }  

    @Override  
    protected void onPause() {  
        super.onPause();  
    }  
}
