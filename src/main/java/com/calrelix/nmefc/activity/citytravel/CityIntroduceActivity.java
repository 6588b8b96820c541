/*
 * Hosts CityBaseIntroduceFragment, which shows one city's images and introduction, and titles the
 * action bar with the "city_name" extra. The fragment reads "city_code" from the intent extras and
 * copies it into the activity's code field, which the refresh menu item needs before it can
 * restart CityInfoJob. When a CityInfoJob END event arrives for the same code, the fragment
 * redraws and turns the refresh spinner off. MyApp.mContext holds this activity while it is
 * resumed.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseIntroduceFragment;
import com.calrelix.nmefc.activity.BaseSetupActionbar2;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventCityInfoJob;
import com.calrelix.nmefc.jobs.CityInfoJob;
import com.calrelix.nmefc.util.NetworkUitls;

import de.greenrobot.event.EventBus;

public class CityIntroduceActivity extends BaseSetupActionbar2 implements
        AdapterView.OnItemSelectedListener {
    /**
     * City code, empty until the fragment's onActivityCreated sets it; refresh does nothing while
     * it is empty.
     */
    private String code;
    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FragmentManager fm = getSupportFragmentManager();
        // A fragment is added only if none is there yet, so a recreated activity keeps its
        // restored fragment instead of stacking a second one.
        if (fm.findFragmentById(android.R.id.content) == null) {
            CityBaseIntroduceFragment fragment = new CityBaseIntroduceFragment();
            fragment.setArguments(getIntent().getExtras());
            fm.beginTransaction().add(android.R.id.content, fragment).commit();
        }

        String name = getIntent().getStringExtra("city_name");
        updateBar(name, this);
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_refresh) {
            // When noNetworkTips returns true, only the network error toast is shown and no job is
            // started.
            if (NetworkUitls.noNetworkTips(this)) {
                Toast.makeText(this, getString(R.string.network_error),
                        Toast.LENGTH_SHORT).show();
            } else {
                if (!TextUtils.isEmpty(code)) {
                    CityInfoJob.doUpdate(this, code, true);
                }
            }
        }
        // The base class handling runs for every menu item, including refresh.
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApp.mContext = this;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared unless another activity has taken it, so it does not keep this one once destroyed.
        if (MyApp.mContext == this) {
            MyApp.mContext = null;
        }
    }

    /**
     * Writes the code field of the activity it is attached to.
     */
    public static class CityBaseIntroduceFragment extends BaseIntroduceFragment {

        /**
         * Code from the "city_code" argument; it both selects the stored city and filters incoming
         * events.
         */
        private String mCityCode;
        public City mCity;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Registered here and unregistered in onDestroy, so events arrive for the fragment's
            // whole life.
            EventBus.getDefault().register(this);
        }


        public void onEventMainThread(EventCityInfoJob event) {
            // Events for other cities are ignored, as is every status other than END.
            if (event.cityCode.equals(mCityCode)) {
                if (event.status == EventBaseJob.STATUS_END) {
                    doUpdate();
                    ((CityIntroduceActivity) getActivity()).setRefreshActionButtonState(false);
                }
            }
        }

        public void doUpdate() {
            mCity = CityAndTravelController.getCityInfo(MyApp.getInstance(), mCityCode);
            // Draws only when both the image URL and the introduction are non-null. The thumbnail
            // string is split on commas, so "a.jpg,b.jpg" gives two images.
            if (mCity.getImageUrl() != null && mCity.getIntroduction() != null) {
                String imageUrl = mCity.getThumbnailUrl();
                if(!TextUtils.isEmpty(imageUrl)) {
                    mImageUrls = imageUrl.split(",");
                }
                String imagename = mCity.getCityName();
                if(!TextUtils.isEmpty(imagename)) {
                    mImageName = imagename;
                }
                mIntroduce = mCity.getIntroduction();
                updateView();
            }
        }


        @Override
        public void onActivityCreated(Bundle savedInstanceState) {
            super.onActivityCreated(savedInstanceState);
            Bundle bundle = getArguments();
            assert bundle != null;
            ((CityIntroduceActivity) getActivity()).setRefreshActionButtonState(true);
            if (bundle != null) {
                mCityCode = bundle.getString("city_code");
                ((CityIntroduceActivity) getActivity()).code = mCityCode;
            }
            // The job is started with false here, while the refresh menu passes true. doUpdate
            // then draws whatever is already stored, without waiting for the job.
            if (!TextUtils.isEmpty(mCityCode)) {
                CityInfoJob.doUpdate(MyApp.getInstance(), mCityCode, false);
                doUpdate();
            }
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

    }


}
