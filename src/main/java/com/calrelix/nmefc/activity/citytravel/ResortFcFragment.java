/*
 * Shows the forecast for one resort, identified by the "resort_code" argument. onActivityCreated
 * loads the resort record, starts ResortFcJob for that code and draws the cached forecast right
 * away. The same drawing path runs again when an EventResortFcJob END arrives for this code or for
 * a null code. Because Android calls onCreateView before onActivityCreated, every view exists by
 * the time the first draw runs. The weather grid is shown only when MyApp.isNmefcInternalBuild()
 * is true and the "landed" flag in the "Landed" preferences is set; the verification form sets
 * that flag and notifies other forecast screens.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.EventFragment;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.bean.ResortFcInfo;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventBeachFcJob;
import com.calrelix.nmefc.events.EventResortFcJob;
import com.calrelix.nmefc.events.EventRouteFcJob;
import com.calrelix.nmefc.events.EventTyphoonFcJob;
import com.calrelix.nmefc.jobs.ResortFcJob;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class ResortFcFragment extends EventFragment implements View.OnClickListener, OnMenuCallbacks {

    private TextView mPostTimeTv;
    private TextView mAirTemperatureTv;
    private TextView mWaterTemperatureTv;
    private TextView mWaterHeightTv;
    private TextView mWindTv;
    private TextView mVisibilityTv;
    private TextView mUvIndexTv;
    private TextView mResortInfoTv;
    private TextView mLeftBtn;
    private ImageView mBtnDropIv;
    private ViewGroup mExpandLayout;
    private LinearLayout mDetailslinear;
    private SimpleDateFormat mDateFormate1;
    private String mResortCode;
    /**
     * Read from the "resort_jobFc" argument and passed unchanged as the third argument of
     * ResortFcJob.doUpdate.
     */
    private boolean jobFlag = false;
    private Resort mResort;
    private List<ResortFcInfo> mResortFcInfoList;

    /**
     * Position in mResortFcInfoList that gets drawn. Nothing here changes it, so updateView always
     * shows the first entry.
     */
    private int mCurIndex = 0;

    private TextView mWeatherTv;
    private TextView mSunProtectionIndexTv;
    private TextView mSeasideSightseeingIndexTv;
    private TextView mWaterQualityIndexTv;
    private TextView mSwimmingIndexTv;
    private TextView mSeaStateIndexTv;
    private TextView mMarineLeisureIndexTv;
    private TextView mSubmarineViewIndexTv;
    private TextView mBeachLeisureIndexTv;
    private TextView mMarineSightseeingIndexTv;
    private TextView mSeaFishingIndexTv;

    /**
     * Used for the day label on mLeftBtn. For example, a post time of 9 March is shown as "03/10"
     * because updateData adds one day first.
     */
    private SimpleDateFormat mDateFormate3 = new SimpleDateFormat("MM/dd");
    private TextView mCloudCountIndexTv;

    private EditText mVerificationName;
    private EditText mVerificationPass;
    private TextView mVerificationBt;
    private ViewGroup mWeatherLayout;
    /**
     * Preferences file "Landed". Its "landed" boolean records a passed verification. It is
     * assigned only in onActivityCreated, and only when the resort code is non-empty, so
     * updateData depends on that step having run.
     */
    private SharedPreferences disaster;
    private boolean sign;
    private ViewGroup mWeatherGridLayout;
    private LinearLayout mVerificationLayout;

    public ResortFcFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * A null resortCode passes this filter, so such an event reaches every open resort page. The
     * verification button posts events of this kind. START turns the refresh indicator on, and END
     * turns it off and redraws.
     */
    public void onEventMainThread(EventResortFcJob event) {
        if (event.resortCode != null && !event.resortCode.equals(mResortCode)) return;
        if (event.status == EventBaseJob.STATUS_START) {
            MyApp.setRefreshActionButtonState(true);

        } else if (event.status == EventBaseJob.STATUS_END) {
            MyApp.setRefreshActionButtonState(false);
            // The panel is shown first, and updateView hides it again when forecast entries exist.
            // It therefore stays visible only when nothing is cached.
            mDetailslinear.setVisibility(View.VISIBLE);
            updateView();
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Set by ResortFcTabFragment.buildTab, which puts "resort_code" and "resort_jobFc" into
        // the bundle for each tab.
        Bundle bundle = getArguments();

        if (bundle != null) {
            mResortCode = bundle.getString("resort_code");
            jobFlag = bundle.getBoolean("resort_jobFc");

        }
        // With an empty code nothing loads, and mDateFormate1, disaster and mResort stay null.
        if (!TextUtils.isEmpty(mResortCode)) {
            mDateFormate1 = new SimpleDateFormat(getString(R.string.format_update_time));
            disaster = MyApp.getInstance().getSharedPreferences("Landed", getActivity().MODE_PRIVATE);
            mResort = CityAndTravelController.getResortInfo(MyApp.getInstance(), mResortCode);
            // The job runs in the background and signals through EventResortFcJob. The updateView
            // call below draws whatever is already cached, so the page is filled before the job
            // finishes.
            ResortFcJob.doUpdate(MyApp.getInstance(), mResortCode, jobFlag);

            updateView();
        }
    }

    public void updateView() {
        // Reloads the list on each call, so a redraw after a job END picks up new data. A null or
        // empty list only shows the no-data panel and leaves the fields as they were.
        mResortFcInfoList = CityAndTravelController.getResortFcInfoList(MyApp.getInstance(), mResortCode);

        if (mResortFcInfoList == null || mResortFcInfoList.size() == 0) {
            mDetailslinear.setVisibility(View.VISIBLE);
        } else {
            mDetailslinear.setVisibility(View.GONE);
            ResortFcInfo resortFcInfo = mResortFcInfoList.get(mCurIndex);
            updateData(resortFcInfo);
        }
    }

    /**
     * A null entry changes nothing. The unit suffixes come from string resources, and the "level"
     * suffix is appended to every index value.
     */
    public void updateData(ResortFcInfo resortFcInfo) {
        if (resortFcInfo == null) return;
        if (resortFcInfo.getPostTime() != null) {
            Calendar c = Calendar.getInstance();
            c.setTime(resortFcInfo.getPostTime());
            // The label shows the day after the post time, for example a post on 03/09 gives
            // "03/10".
            c.add(Calendar.DAY_OF_MONTH, 1);
            mLeftBtn.setText(mDateFormate3.format(c.getTime()));
            mLeftBtn.setVisibility(View.VISIBLE);
            // This line sits inside the non-null check above, so the result is always VISIBLE.
            mPostTimeTv.setVisibility(resortFcInfo.getPostTime() == null ? View.GONE : View.VISIBLE);
            mPostTimeTv.setText(mDateFormate1.format(resortFcInfo.getPostTime()) + getString(R.string.release));
        }
        // A missing value becomes null text, which leaves the view empty instead of printing a
        // unit with no number.
        mWaterTemperatureTv.setText(resortFcInfo.getWaterTemperature() == null ? null : resortFcInfo.getWaterTemperature() + "°C");
        mAirTemperatureTv.setText(resortFcInfo.getAirTemperature() == null ? null : resortFcInfo.getAirTemperature() + "°C");
        mWaterHeightTv.setText(resortFcInfo.getWaveHeight() == null ? null : resortFcInfo.getWaveHeight() + getString(R.string.rice));
        mWindTv.setText(resortFcInfo.getWindPower() == null ? null : resortFcInfo.getWindPower() + getString(R.string.level));
        mVisibilityTv.setText(resortFcInfo.getVisibility() == null ? null : resortFcInfo.getVisibility() + getString(R.string.nautical_mile));
        mUvIndexTv.setText(resortFcInfo.getUvIndex() + "");

        mSunProtectionIndexTv.setText(resortFcInfo.getSunProtectionIndex() + getString(R.string.level));
        mSeasideSightseeingIndexTv.setText(resortFcInfo.getSeasideSightSeeingIndex() + getString(R.string.level));
        mWaterQualityIndexTv.setText(resortFcInfo.getWaterQualityIndex() + getString(R.string.level));
        mSwimmingIndexTv.setText(resortFcInfo.getSwimmingIndex() + getString(R.string.level));
        mSeaStateIndexTv.setText(resortFcInfo.getSeaStateIndex() + getString(R.string.level));
        mMarineLeisureIndexTv.setText(resortFcInfo.getMarineLeisureIndex() + getString(R.string.level));
        mSubmarineViewIndexTv.setText(resortFcInfo.getSubmarineViewIndex() + getString(R.string.level));
        mBeachLeisureIndexTv.setText(resortFcInfo.getBeachLeisureIndex() + getString(R.string.level));
        mMarineSightseeingIndexTv.setText(resortFcInfo.getMarineSightSeeingIndex() + getString(R.string.level));
        mSeaFishingIndexTv.setText(resortFcInfo.getSeaFishingIndex() + getString(R.string.level));

        mWeatherTv.setText(resortFcInfo.getWeatherQuality());
        mCloudCountIndexTv.setText(resortFcInfo.getCloudCount());
        // The grid is shown only when verification is stored and the build is internal. Otherwise
        // internal builds show the verification form, and other builds hide both.
        sign = disaster.getBoolean("landed", false);
        if (sign && MyApp.isNmefcInternalBuild()) {
            mWeatherGridLayout.setVisibility(View.VISIBLE);
            mVerificationLayout.setVisibility(View.GONE);
        } else {
            mVerificationLayout.setVisibility(MyApp.isNmefcInternalBuild() ? View.VISIBLE : View.GONE);
            mWeatherGridLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_resort, container, false);
        // Binds all fields. Both updateData and onClick rely on these references being non-null.
        mPostTimeTv = (TextView) v.findViewById(R.id.post_time_tv);
        mAirTemperatureTv = (TextView) v.findViewById(R.id.air_temperature_tv);
        mWaterTemperatureTv = (TextView) v.findViewById(R.id.water_temperature_tv);
        mWaterHeightTv = (TextView) v.findViewById(R.id.water_height_tv);
        mWindTv = (TextView) v.findViewById(R.id.wind_tv);
        mVisibilityTv = (TextView) v.findViewById(R.id.visibility_tv);
        mUvIndexTv = (TextView) v.findViewById(R.id.uv_index_tv);
        mResortInfoTv = (TextView) v.findViewById(R.id.resort_info_tv);
        mResortInfoTv.setOnClickListener(this);
        mLeftBtn = (TextView) v.findViewById(R.id.left_btn);
        mBtnDropIv = (ImageView) v.findViewById(R.id.btn_drop);
        // The drop button toggles the weather section only in internal builds. Elsewhere it gets
        // no listener and keeps the selected image set below.
        if (MyApp.isNmefcInternalBuild()) {
            mBtnDropIv.setOnClickListener(this);
        }
        mExpandLayout = (ViewGroup) v.findViewById(R.id.expand_layout);
        mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);
        mWeatherTv = (TextView) v.findViewById(R.id.weather_tv);
        mSunProtectionIndexTv = (TextView) v.findViewById(R.id.sun_protection_index_tv);
        mSeasideSightseeingIndexTv = (TextView) v.findViewById(R.id.seaside_sightseeing_index_tv);
        mWaterQualityIndexTv = (TextView) v.findViewById(R.id.water_quality_index_tv);
        mSwimmingIndexTv = (TextView) v.findViewById(R.id.swimming_index_tv);
        mSeaStateIndexTv = (TextView) v.findViewById(R.id.sea_state_index_tv);
        mMarineLeisureIndexTv = (TextView) v.findViewById(R.id.marine_leisure_index_tv);
        mSubmarineViewIndexTv = (TextView) v.findViewById(R.id.submarine_view_index_tv);
        mBeachLeisureIndexTv = (TextView) v.findViewById(R.id.beach_leisure_index_tv);
        mMarineSightseeingIndexTv = (TextView) v.findViewById(R.id.marine_sightseeing_index_tv);
        mSeaFishingIndexTv = (TextView) v.findViewById(R.id.sea_fishing_index_tv);
        mVerificationName = (EditText) v.findViewById(R.id.verification_name);
        mVerificationPass = (EditText) v.findViewById(R.id.verification_pass);
        mVerificationBt = (TextView) v.findViewById(R.id.verification_bt);
        mVerificationBt.setOnClickListener(this);
        mCloudCountIndexTv = (TextView) v.findViewById(R.id.cloudCount_index_tv);
        mWeatherLayout = (ViewGroup) v.findViewById(R.id.weather_layout);
        // Outside internal builds the weather section starts hidden and cannot be opened, because
        // the drop button has no listener there.
        mWeatherLayout.setVisibility(MyApp.isNmefcInternalBuild() ? View.VISIBLE : View.GONE);
        mWeatherGridLayout = (ViewGroup) v.findViewById(R.id.weather_gridLayout);
        mVerificationLayout = (LinearLayout) v.findViewById(R.id.verification_layout);
        if (!MyApp.isNmefcInternalBuild()) {
            mBtnDropIv.setBackgroundResource(R.drawable.btn_drop_selected);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        // mResort comes from onActivityCreated, which sets it only when the resort code is
        // non-empty.
        if (v == mResortInfoTv) {
            Intent intent = new Intent(getActivity(), ResortIntroduceActivity.class);
            intent.putExtra("resort_code", mResortCode);
            intent.putExtra("resort_name", mResort.getResortName());
            getActivity().startActivity(intent);
        } else if (v == mBtnDropIv) {
            // Toggles the weather section. GONE and INVISIBLE both count as hidden and switch to
            // VISIBLE, while VISIBLE switches to INVISIBLE, not GONE.
            mWeatherLayout.setVisibility(mWeatherLayout.getVisibility() == View.INVISIBLE || mWeatherLayout.getVisibility() == View.GONE ? View.VISIBLE : View.INVISIBLE);
            // The image is chosen from the state just set: the selected image when the section is
            // now hidden, the normal one when it is visible.
            mBtnDropIv.setBackgroundResource(mWeatherLayout.getVisibility() == View.INVISIBLE || mWeatherLayout.getVisibility() == View.GONE ? R.drawable.btn_drop_selected : R.drawable.btn_drop_normal);
        } else if (v == mVerificationBt) {
            String vName = mVerificationName.getText().toString().trim();
            String vPass = mVerificationPass.getText().toString().trim();
            // Both inputs are trimmed and compared with fixed strings. Any mismatch sends message
            // 10012 to HomeActivity.handler and returns without storing anything.
            if (TextUtils.isEmpty(vName) || !vName.equals("nmefc")) {
                HomeActivity.handler.sendEmptyMessage(10012);
                return;
            }
            if (TextUtils.isEmpty(vPass) || !vPass.equals("PASSWORD_PLACEHOLDER")) {
                HomeActivity.handler.sendEmptyMessage(10012);
                return;
            }

            // commit() writes synchronously, so the next updateData on any page reads "landed" as
            // true.
            SharedPreferences.Editor meditor = disaster.edit();
            meditor.putBoolean("landed", true);
            meditor.commit();
            mWeatherLayout.setVisibility(View.VISIBLE);
            mVerificationLayout.setVisibility(View.INVISIBLE);
            // These events carry null codes. On resort pages a null code passes the filter in
            // onEventMainThread, so every open page reacts, not only this one.
            EventBus.getDefault().post(new EventResortFcJob(null, 1));
            EventBus.getDefault().post(new EventBeachFcJob(null, 1));
            EventBus.getDefault().post(new EventTyphoonFcJob(1));
            EventBus.getDefault().post(new EventRouteFcJob(null, 1));
        }
    }

    /**
     * The menu callbacks do nothing on this page.
     */
    @Override
    public void onShare() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSetup() {

    }

    @Override
    public void onSetCity(String code) {
    }
}
