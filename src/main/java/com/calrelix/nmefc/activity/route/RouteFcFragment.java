/*
 * Shows the forecast for one route, chosen by the route_code argument, with up to three period
 * tabs for 24, 48 and 72 hours. Without that argument nothing is loaded. onActivityCreated starts
 * RouteFcJob and renders the controller's cached list. EventRouteFcJob events for this route, or
 * with a null code, toggle the refresh indicator and re-render on the end status. updateView
 * records which list index holds each period, labels the tabs with dates and selects the first
 * period found, and a tab click then shows that entry through updateData. A login form in the
 * internal build stores a flag in the Landed preferences that unlocks the weather grid.
 */
package com.calrelix.nmefc.activity.route;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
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
import com.calrelix.nmefc.bean.Route;
import com.calrelix.nmefc.bean.RouteFcInfo;
import com.calrelix.nmefc.controller.RouteController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventBeachFcJob;
import com.calrelix.nmefc.events.EventResortFcJob;
import com.calrelix.nmefc.events.EventRouteFcJob;
import com.calrelix.nmefc.events.EventTyphoonFcJob;
import com.calrelix.nmefc.jobs.RouteFcJob;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RouteFcFragment extends EventFragment implements View.OnClickListener, OnMenuCallbacks {
    /**
     * These are the left, middle and right period tabs, for the 24, 48 and 72 hour entries in that
     * order.
     */
    private TextView mLeftBtn;
    private TextView mRightBtn;
    private TextView mDateTv;
    private List<RouteFcInfo> mRouteFcInfoList;
    /**
     * These are list indices stored as strings, or null when the current list has no entry for
     * that period. The click handler parses them back.
     */
    private String mCurIndex24;
    private String mCurIndex48;
    private String mCurIndex72;
    private TextView mPostTimeTv;
    private TextView mWaterHeightTv;
    private TextView mWaveLevelTv;
    private TextView mVisibilityTv;
    private TextView mVisualRangeTv;
    private TextView mCloudCountTv;
    private TextView mWeatherTv;
    private TextView mWindTv;
    private TextView mPrompTv;
    private ImageView mBtnDropIv;
    private ViewGroup mExpandLayout;
    private LinearLayout mDetailslinear;
    private LinearLayout mVerificationLayout;
    private ViewGroup mWeatherGridLayout;
    private EditText mVerificationName;
    private EditText mVerificationPass;
    private TextView mVerificationBt;
    private SimpleDateFormat mDateFormate1;
    /**
     * This is the Landed preferences file. Its landed flag records a passed login.
     */
    private SharedPreferences diaster;
    private Route mRoute;
    private String mRouteCode;
    /**
     * The tab label format shows month and day only.
     */
    private SimpleDateFormat mDateFormate3 = new SimpleDateFormat("MM/dd");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onEventMainThread(EventRouteFcJob event) {
        // A null route code is a broadcast that every route fragment accepts.
        if (event.routeCode == null || event.routeCode.equals(mRouteCode)) {
            if (event.status == EventBaseJob.STATUS_START) {
                MyApp.setRefreshActionButtonState(true);
            } else if (event.status == EventBaseJob.STATUS_END) {
                MyApp.setRefreshActionButtonState(false);
                updateView();
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mRouteCode = bundle.getString("route_code");
        }
        // Without a route code, the formatter, the preferences and mRoute stay null, and nothing
        // is loaded.
        if (!TextUtils.isEmpty(mRouteCode)) {
            mDateFormate1 = new SimpleDateFormat(getString(R.string.format_update_time));
            diaster = MyApp.getInstance().getSharedPreferences("Landed", Activity.MODE_PRIVATE);
            mRoute = RouteController.getRouteInfo(MyApp.getInstance(), mRouteCode);
            RouteFcJob.doUpdate(MyApp.getInstance(), mRouteCode, false);
            updateView();
        }
    }

    /**
     * Reads the cached list for mRouteCode and skips entries without a post time. Each tab date is
     * the post time plus 1, 2 or 3 days: a post time of 03/10 with prediction 48 labels the middle
     * tab 03/12. If two entries share a period, the later index wins. Prediction values other than
     * 24, 48 and 72 are ignored.
     */
    public void updateView() {
        mRouteFcInfoList = RouteController.getRouteFcInfoList(MyApp.getInstance(), mRouteCode);
        if (mRouteFcInfoList == null || mRouteFcInfoList.size() == 0) {
            mDetailslinear.setVisibility(View.VISIBLE);
        } else {
            mDetailslinear.setVisibility(View.GONE);
            // A reload may hold other periods or positions than the last one.
            mCurIndex24 = mCurIndex48 = mCurIndex72 = null;
            mLeftBtn.setVisibility(View.GONE);
            mDateTv.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
            for (int i = 0; i < mRouteFcInfoList.size(); i++) {
                RouteFcInfo routeFcInfo = mRouteFcInfoList.get(i);
                Calendar calendar = Calendar.getInstance();
                Date time;
                if (routeFcInfo.getPostTime() == null) {
                    continue;
                }
                calendar.setTime(routeFcInfo.getPostTime());
                switch (routeFcInfo.getPredictionTime()) {
                    case 24:
                        calendar.add(Calendar.DATE, 1);
                        time = calendar.getTime();
                        mLeftBtn.setText(mDateFormate3.format(time));
                        mLeftBtn.setVisibility(View.VISIBLE);
                        updateData(routeFcInfo);
                        mCurIndex24 = i + "";
                        break;
                    case 48:
                        calendar.add(Calendar.DATE, 2);
                        time = calendar.getTime();
                        mDateTv.setText(mDateFormate3.format(time));
                        mDateTv.setVisibility(View.VISIBLE);
                        updateData(routeFcInfo);
                        mCurIndex48 = i + "";
                        break;
                    case 72:
                        calendar.add(Calendar.DATE, 3);
                        time = calendar.getTime();
                        mRightBtn.setText(mDateFormate3.format(time));
                        mRightBtn.setVisibility(View.VISIBLE);
                        updateData(routeFcInfo);
                        mCurIndex72 = i + "";
                        break;
                }
            }

            // The first period found is selected, in the order 24, 48, 72. This overrides the
            // updateData calls made in the loop.
            if (mCurIndex24 != null) {
                setBackground(1);
                updateData(mRouteFcInfoList.get(Integer.parseInt(mCurIndex24)));
            } else if (mCurIndex48 != null) {
                setBackground(2);
                updateData(mRouteFcInfoList.get(Integer.parseInt(mCurIndex48)));
            } else if (mCurIndex72 != null) {
                setBackground(3);
                updateData(mRouteFcInfoList.get(Integer.parseInt(mCurIndex72)));
            }
            // The grid shows only when logged in and in the internal build. The login form shows
            // only when not logged in and in the internal build. Otherwise both stay hidden.
            sign = diaster.getBoolean("landed", false);
            if (sign) {
                if (MyApp.isNmefcInternalBuild()) {
                    mWeatherGridLayout.setVisibility(View.VISIBLE);
                    mVerificationLayout.setVisibility(View.GONE);
                } else {
                    mVerificationLayout.setVisibility(View.GONE);
                    mWeatherGridLayout.setVisibility(View.GONE);
                }
            } else {
                mVerificationLayout.setVisibility(MyApp.isNmefcInternalBuild()?View.VISIBLE:View.GONE);
                mWeatherGridLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * This holds the landed flag as read by the last updateView.
     */
    private boolean sign;

    /**
     * Fills the detail views from one entry. Wave height and wind power get their unit suffix only
     * when they are non-null, and their text is cleared otherwise. Visibility is joined to its
     * unit without a null check, so a null value shows as "null" followed by the unit.
     */
    public void updateData(RouteFcInfo routeFcInfo) {
        // Without a post time, the label keeps whatever the previous entry set.
        if (routeFcInfo.getPostTime() != null) {
            mPostTimeTv.setVisibility(routeFcInfo.getPostTime() == null ? View.GONE : View.VISIBLE);
            mPostTimeTv.setText(mDateFormate1.format(routeFcInfo.getPostTime()) + getString(R.string.release));
        }
        mWaterHeightTv.setText(routeFcInfo.getWaveHeight() == null ? null : routeFcInfo.getWaveHeight() + getString(R.string.rice));
        mWaveLevelTv.setText(routeFcInfo.getWaveLevel());
        mVisibilityTv.setText(routeFcInfo.getVisibility() + getString(R.string.nautical_mile));
        mVisualRangeTv.setText(routeFcInfo.getVisualRange());
        mWindTv.setText(routeFcInfo.getWindPower() == null ? null : routeFcInfo.getWindPower() + getString(R.string.level));
        mWeatherTv.setText(routeFcInfo.getWeatherAppearance());
        mPrompTv.setText(routeFcInfo.getNote());
        mCloudCountTv.setText(routeFcInfo.getTotalCloudAmount());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_route, container, false);

        mDateTv = (TextView) v.findViewById(R.id.date_tv);
        mDateTv.setOnClickListener(this);
        mLeftBtn = (TextView) v.findViewById(R.id.left_btn);
        mLeftBtn.setOnClickListener(this);
        mRightBtn = (TextView) v.findViewById(R.id.right_btn);
        mRightBtn.setOnClickListener(this);
        mWeatherTv = (TextView) v.findViewById(R.id.weather_tv);
        mPostTimeTv = (TextView) v.findViewById(R.id.post_time_tv);
        mWaterHeightTv = (TextView) v.findViewById(R.id.swimming_tv);
        mWaveLevelTv = (TextView) v.findViewById(R.id.wave_level_tv);
        mVisibilityTv = (TextView) v.findViewById(R.id.visibility_tv);
        mVisualRangeTv = (TextView) v.findViewById(R.id.visual_range_tv);
        mCloudCountTv = (TextView) v.findViewById(R.id.cloudCount_title_tv);
        mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);
        mWindTv = (TextView) v.findViewById(R.id.wind_title_tv);
        mPrompTv = (TextView) v.findViewById(R.id.prompt_tv);
        mBtnDropIv = (ImageView) v.findViewById(R.id.btn_drop);
        // Only the internal build lets the drop arrow toggle the expand panel. In other builds the
        // panel starts GONE and the arrow shows its selected drawable.
        if (MyApp.isNmefcInternalBuild()) {
            mBtnDropIv.setOnClickListener(this);
        }
        mExpandLayout = (ViewGroup) v.findViewById(R.id.expand_layout);
        mVerificationLayout = (LinearLayout) v.findViewById(R.id.verification_layout);
        mWeatherGridLayout = (ViewGroup) v.findViewById(R.id.weather_gridLayout);
        mVerificationName = (EditText) v.findViewById(R.id.verification_name);
        mVerificationPass = (EditText) v.findViewById(R.id.verification_pass);
        mVerificationBt = (TextView) v.findViewById(R.id.verification_bt);
        mVerificationBt.setOnClickListener(this);
        mExpandLayout.setVisibility(MyApp.isNmefcInternalBuild()?View.VISIBLE:View.GONE);
        if (!MyApp.isNmefcInternalBuild()) {
            mBtnDropIv.setBackgroundResource(R.drawable.btn_drop_selected);
        }
        return v;
    }

    @Override
    public void onClick(View v) {
        if (v == mLeftBtn) {
            setBackground(1);

            // updateView makes this tab visible in the same step that sets mCurIndex24. The same
            // pairing holds for the other two tabs.
            updateData(mRouteFcInfoList.get(Integer.parseInt(mCurIndex24)));

        } else if (v == mRightBtn) {
            setBackground(3);

            updateData(mRouteFcInfoList.get(Integer.parseInt(mCurIndex72)));

        } else if (v == mDateTv) {
            setBackground(2);
            updateData(mRouteFcInfoList.get(Integer.parseInt(mCurIndex48)));

        } else if (v == mBtnDropIv) {
            // Toggles the panel between VISIBLE and INVISIBLE, and GONE counts as hidden. The
            // arrow drawable is then picked from the new state: selected when hidden, normal when
            // shown.
            mExpandLayout.setVisibility((mExpandLayout.getVisibility() == View.INVISIBLE||mExpandLayout.getVisibility() == View.GONE) ? View.VISIBLE : View.INVISIBLE);
            mBtnDropIv.setBackgroundResource((mExpandLayout.getVisibility() == View.INVISIBLE||mExpandLayout.getVisibility() == View.GONE) ? R.drawable.btn_drop_selected : R.drawable.btn_drop_normal);
        } else if (v == mVerificationBt) {
            // Both fields are trimmed before the comparison, so spaces around the input are
            // ignored.
            String username = mVerificationName.getText().toString().trim();
            String password = mVerificationPass.getText().toString().trim();
            if (!TextUtils.isEmpty(username) && username.equals("operator")) {
                if (!TextUtils.isEmpty(password) && password.equals("<PASSWORD>")) {
                    // On a match, the landed flag is committed, the form is hidden and the panel
                    // shown. Then status 1 events with null codes are posted for the route,
                    // resort, beach and typhoon listeners.
                    SharedPreferences.Editor meditor = diaster.edit();
                    meditor.putBoolean("landed", true);
                    meditor.commit();
                    mExpandLayout.setVisibility(View.VISIBLE);
                    mVerificationLayout.setVisibility(View.INVISIBLE);
                    EventBus.getDefault().post(new EventRouteFcJob(null, 1));
                    EventBus.getDefault().post(new EventResortFcJob(null, 1));
                    EventBus.getDefault().post(new EventBeachFcJob(null, 1));
                    EventBus.getDefault().post(new EventRouteFcJob(null, 1));
                    EventBus.getDefault().post(new EventTyphoonFcJob(1));
                } else {
                    // Any mismatch, including an empty field, sends message 10012 to
                    // HomeActivity's handler.
                    HomeActivity.handler.sendEmptyMessage(10012);
                }
            } else {
                HomeActivity.handler.sendEmptyMessage(10012);
            }

        }
    }

    /**
     * The values 1, 2 and 3 select the left, middle and right tab. The chosen tab gets the dark
     * text and the time_style2 background, and the other two get white text and time_style. Any
     * other value changes nothing.
     */
    public void setBackground(int i) {
        switch (i) {
            case 1:
                mLeftBtn.setTextColor(Color.parseColor("#08457a"));
                mLeftBtn.setBackgroundResource(R.drawable.time_style2);

                mDateTv.setTextColor(Color.parseColor("#ffffff"));
                mDateTv.setBackgroundResource(R.drawable.time_style);
                mRightBtn.setTextColor(Color.parseColor("#ffffff"));
                mRightBtn.setBackgroundResource(R.drawable.time_style);

                break;
            case 2:
                mDateTv.setTextColor(Color.parseColor("#08457a"));
                mDateTv.setBackgroundResource(R.drawable.time_style2);
                mLeftBtn.setTextColor(Color.parseColor("#ffffff"));
                mLeftBtn.setBackgroundResource(R.drawable.time_style);
                mRightBtn.setTextColor(Color.parseColor("#ffffff"));
                mRightBtn.setBackgroundResource(R.drawable.time_style);
                break;
            case 3:
                mRightBtn.setTextColor(Color.parseColor("#08457a"));
                mRightBtn.setBackgroundResource(R.drawable.time_style2);
                mDateTv.setTextColor(Color.parseColor("#ffffff"));
                mDateTv.setBackgroundResource(R.drawable.time_style);
                mLeftBtn.setTextColor(Color.parseColor("#ffffff"));
                mLeftBtn.setBackgroundResource(R.drawable.time_style);
                break;
        }
    }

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
    public void onSetCity(String cityCode) {

    }

}
