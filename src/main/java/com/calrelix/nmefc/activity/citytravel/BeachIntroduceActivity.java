/*
 * Shows a beach introduction page by hosting one BeachBaseIntroduceFragment in the content area
 * and passing it the intent extras. The fragment reads "beach_code", copies it into the static
 * code, starts a BeachInfoJob and fills the base fragment's images, name and introduction from the
 * stored Beach. When an EventBeachInfoJob for the same code ends, the fragment reloads that data
 * and turns the activity's refresh button off. The refresh menu item restarts the job with the
 * shared code when a network is available.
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
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventBeachInfoJob;
import com.calrelix.nmefc.jobs.BeachInfoJob;
import com.calrelix.nmefc.util.NetworkUitls;

import de.greenrobot.event.EventBus;

/**
 * 海滩介绍 Activity
 *
 */
public class BeachIntroduceActivity extends BaseSetupActionbar2 {
    /**
     * Shared by the activity and its fragment and set in the fragment's onActivityCreated, so it
     * holds the code of the most recently created fragment; while it is null or empty, the refresh
     * item starts nothing.
     */
    private static String code;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        FragmentManager fm = getSupportFragmentManager();
        // After recreation the FragmentManager restores the earlier fragment, so one is added only
        // when the container is empty; adding again would stack two copies.
        if (fm.findFragmentById(android.R.id.content) == null) {
            BeachBaseIntroduceFragment fragment = new BeachBaseIntroduceFragment();
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }
        // The title comes from the extra keyed exactly "beah_name", so callers must use this
        // spelling, unlike the "beach_code" key the fragment reads.
        String name = getIntent().getStringExtra("beah_name");
        updateBar(name, this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // A true result from noNetworkTips shows the network error toast and skips the job.
            if (NetworkUitls.noNetworkTips(this)) {
                Toast.makeText(this, getString(R.string.network_error), Toast.LENGTH_SHORT).show();
            } else if (!TextUtils.isEmpty(code)) {
                BeachInfoJob.doUpdate(this, code, true);
            }
        }
        // Every item, including refresh, still goes to the base class so its own items are
        // handled.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Drives the refresh button state of the activity it is attached to.
     */
    public static class BeachBaseIntroduceFragment extends BaseIntroduceFragment {
        private String mBeachCode;
        private Beach mBeach;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered from onCreate to onDestroy; onEventMainThread follows the EventBus naming
            // that delivers events on the main thread.
            EventBus.getDefault().register(this);
        }

        public void onEventMainThread(EventBeachInfoJob event) {
            // Events for other beaches are ignored, and only the END status reloads data and stops
            // the refresh button.
            if (event.beachCode.equals(mBeachCode)) {
                if (event.status == EventBaseJob.STATUS_END) {
                    doUpdate();
                    ((BeachIntroduceActivity) getActivity()).setRefreshActionButtonState(false);
                }

            }
        }

        private void doUpdate() {
            // Reads the Beach from the controller's store rather than from the event, so it shows
            // whatever the job last saved.
            mBeach = CityAndTravelController.getBeachInfo(MyApp.getInstance(), mBeachCode);
            // If either the image URL or the introduction is missing, the view is left as it was.
            if (mBeach.getImageUrl()==null||mBeach.getIntroduction()==null){
                return;
            }
            // The shown images come from the thumbnail field, split on commas: "a.jpg,b.jpg" gives
            // two entries; an empty value keeps the previous array.
            String imageUrl = mBeach.getThumbnailUrl();

            if (!TextUtils.isEmpty(imageUrl)) {
                mImageUrls = imageUrl.split(",");
            }
            String imagename = mBeach.getBeachName();
            if (!TextUtils.isEmpty(imagename)) {
                mImageName = imagename;
            }
            mIntroduce = mBeach.getIntroduction();
            updateView();
        }

        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Bundle bundle = getArguments();
            assert bundle != null;

            ((BeachIntroduceActivity) getActivity()).setRefreshActionButtonState(true);

            // The refresh button was switched on above and goes off only when an END event for
            // this code arrives; the code is also copied to the activity so the menu can restart
            // the same job.
            if (bundle != null) {
                mBeachCode = bundle.getString("beach_code");
                code=mBeachCode;
            }
            // The job is started and then the stored data is drawn at once, so cached content
            // appears before the job ends.
            if (!TextUtils.isEmpty(mBeachCode)) {
                BeachInfoJob.doUpdate(MyApp.getInstance(), mBeachCode, false);
                doUpdate();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // Pairs with the register call in onCreate so no events reach a destroyed fragment.
            EventBus.getDefault().unregister(this);
        }
    }


}
