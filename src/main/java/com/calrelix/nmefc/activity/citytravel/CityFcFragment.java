/*
 * Shows one city's tide forecast: post time, water temperature, water height and a four-point
 * graph of two high and two low tides, with up to three date tabs for the 24, 48 and 72-hour
 * forecasts. onActivityCreated reads "city_code" and "city_jobFc", starts CityFcJob and draws the
 * stored data. Each EventCityFcJob with a null or matching code sets the app's refresh button, and
 * an END event redraws. updateView maps each entry's horizon to a tab and selects one; updateData
 * fills the texts, and onHighlowSort picks the graph order from which tide comes first.
 * onCreateView must have run first, since updateView uses its views.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.echo.holographlibrary.LineGraph;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.EventFragment;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.bean.CityFcInfo;
import com.calrelix.nmefc.bean.HeightCity;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventCityFcJob;
import com.calrelix.nmefc.jobs.CityFcJob;
import com.calrelix.nmefc.view.GraphView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CityFcFragment extends EventFragment implements View.OnClickListener, OnMenuCallbacks {
    private String mCityCode;

    private LineGraph mLineGraphView;
    private TextView mPostTimeTv;
    private TextView mWaterTemperatureTv;
    private TextView mWaterHeightTv;
    private TextView mLeftBtn;
    private TextView mDateTv;
    private TextView mRightBtn;
    private TextView mCityinfo;
    private LinearLayout mDetailslinear;


    private City mCity;
    private List<CityFcInfo> mCityFcInfoList;

    /**
     * Format 1 labels the post time, format 2 ("HH:mm") labels tide times and format 3 labels the
     * tabs; all three are built only when the city code is non-empty.
     */
    private SimpleDateFormat mDateFormate1;
    private SimpleDateFormat mDateFormate2;
    private SimpleDateFormat mDateFormate3;

    /**
     * List indices of the 24, 48 and 72-hour entries. They are kept as strings and parsed back
     * when a tab is chosen; null means the last loaded list has no such entry.
     */
    private String mCurIndex24;
    private String mCurIndex48;
    private String mCurIndex72;

    /**
     * Read from the "city_jobFc" argument (false when absent) and passed unchanged to
     * CityFcJob.doUpdate.
     */
    private boolean  jobFlag=false;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public void onEventMainThread(EventCityFcJob event) {
        // An event with a null city code applies to every city fragment.
        if (event.cityCode == null || event.cityCode.equals(mCityCode)) {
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
            mCityCode = bundle.getString("city_code");
            jobFlag=bundle.getBoolean("city_jobFc");
        }

        if (!TextUtils.isEmpty(mCityCode)) {
            // The formats and mCity are set only here, so a fragment without a city code draws
            // nothing.
            mDateFormate1 = new SimpleDateFormat(getString(R.string.format_update_time));
            mDateFormate2 = new SimpleDateFormat("HH:mm");
            mDateFormate3 = new SimpleDateFormat(getString(R.string.format_update_time3));

            mCity = CityAndTravelController.getCityInfo(MyApp.getInstance(), mCityCode);
            CityFcJob.doUpdate(MyApp.getInstance(), mCityCode,jobFlag);

            updateView();
        }
    }

    public void updateView() {
        mCityFcInfoList = CityAndTravelController.getCityFcInfoList(MyApp.getInstance(), mCityCode);
        // With no stored entries the details_linear view is shown and the tabs keep their last
        // state.
        if (mCityFcInfoList == null || mCityFcInfoList.size() == 0) {
            mDetailslinear.setVisibility(View.VISIBLE);
        } else {
            mDetailslinear.setVisibility(View.GONE);
            // A reload may hold other horizons or positions than the last one.
            mCurIndex24 = mCurIndex48 = mCurIndex72 = null;
            // All tabs are hidden and then shown again only for horizons that are present.
            mLeftBtn.setVisibility(View.GONE);
            mDateTv.setVisibility(View.GONE);
            mRightBtn.setVisibility(View.GONE);
            for (int i = 0; i < mCityFcInfoList.size(); i++) {
                CityFcInfo cityFcInfo = mCityFcInfoList.get(i);
                Date date;
                Calendar c = Calendar.getInstance();
                // Entries without a post time get no tab. Each tab date is the post time plus 1, 2
                // or 3 days; for example, an entry posted on the 10th with prediction 48 labels
                // the middle tab with the 12th. If two entries share a horizon, the later index
                // wins.
                if (cityFcInfo.getPostTime() != null) {
                    c.setTime(cityFcInfo.getPostTime());
                    // Prediction times other than 24, 48 and 72 are skipped.
                    switch (cityFcInfo.getPredictionTime()) {
                        case 24:
                            c.add(Calendar.DATE, 1);
                            date = c.getTime();
                            mLeftBtn.setText(mDateFormate3.format(date));
                            mLeftBtn.setVisibility(View.VISIBLE);
                            mCurIndex24 = "" + i;
                            break;
                        case 48:
                            c.add(Calendar.DATE, 2);
                            date = c.getTime();
                            mDateTv.setText(mDateFormate3.format(date));
                            mDateTv.setVisibility(View.VISIBLE);
                            mCurIndex48 = "" + i;
                            break;
                        case 72:
                            c.add(Calendar.DATE, 3);
                            date = c.getTime();
                            mRightBtn.setText(mDateFormate3.format(date));
                            mRightBtn.setVisibility(View.VISIBLE);
                            mCurIndex72 = "" + i;
                            break;
                        default:
                            break;
                    }
                }

            }
            // The first horizon present among 24, 48 and 72 is selected; with only 48 and 72
            // loaded, the middle tab is highlighted and its entry is shown.
            if (mCurIndex24 != null) {
                setBackground(1);
                updateData(mCityFcInfoList.get(Integer.parseInt(mCurIndex24)));
            } else if (mCurIndex48 != null) {
                setBackground(2);
                updateData(mCityFcInfoList.get(Integer.parseInt(mCurIndex48)));
            } else if (mCurIndex72 != null) {
                setBackground(3);
                updateData(mCityFcInfoList.get(Integer.parseInt(mCurIndex72)));
            }

        }


    }

    public void updateData(CityFcInfo cityFcInfo) {
        // Without a post time the label keeps its earlier text.
        if (cityFcInfo.getPostTime() != null) {
            mPostTimeTv.setVisibility(cityFcInfo.getPostTime() == null ? View.GONE : View.VISIBLE);
            mPostTimeTv.setText(mDateFormate1.format(cityFcInfo.getPostTime()) + getString(R.string.release));
        }
        // Temperature and height are shown as raw numbers with a unit suffix.
        mWaterTemperatureTv.setText(cityFcInfo.getWaterTemperature() + "°C");
        mWaterHeightTv.setText(cityFcInfo.getWaterHeight() + getString(R.string.rice));
        onHighlowSort(cityFcInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_city, container, false);

        mLineGraphView = (LineGraph) v.findViewById(R.id.graph);
        mPostTimeTv = (TextView) v.findViewById(R.id.post_time_tv);
        mWaterTemperatureTv = (TextView) v.findViewById(R.id.water_temperature_tv);
        mWaterHeightTv = (TextView) v.findViewById(R.id.water_height_tv);

        mLeftBtn = (TextView) v.findViewById(R.id.left_btn);
        mLeftBtn.setOnClickListener(this);

        mRightBtn = (TextView) v.findViewById(R.id.right_btn);
        mRightBtn.setOnClickListener(this);

        mDateTv = (TextView) v.findViewById(R.id.date_tv);
        mDateTv.setOnClickListener(this);

        mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);

        mCityinfo = (TextView) v.findViewById(R.id.city_info_tv);
        mCityinfo.setOnClickListener(this);

        return v;
    }

    @Override
    public void onClick(View v) {
        // Each tab is shown only after updateView stored its index: the left tab is 24 h, the
        // middle tab (mDateTv) 48 h and the right tab 72 h.
        if (v == mLeftBtn) {
            setBackground(1);
            updateData(mCityFcInfoList.get(Integer.parseInt(mCurIndex24)));
        } else if (v == mRightBtn) {
            setBackground(3);
            updateData(mCityFcInfoList.get(Integer.parseInt(mCurIndex72)));
        } else if (v == mDateTv) {
            setBackground(2);
            updateData(mCityFcInfoList.get(Integer.parseInt(mCurIndex48)));
        } else if (v == mCityinfo) {
            // The city name comes from mCity, loaded in onActivityCreated.
            Intent intent = new Intent(getActivity(), CityIntroduceActivity.class);
            intent.putExtra("city_code", mCityCode);
            intent.putExtra("city_name", mCity.getCityName());
            getActivity().startActivity(intent);
        }

    }

    /**
     * 设置背景颜色
     */
    public void setBackground(int index) {
        // 1, 2 and 3 select the left, middle and right tab; the chosen tab gets the #08457a text
        // and time_style2, and the other two get white text and time_style. Any other index
        // changes nothing.
        switch (index) {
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


    /**
     * 对时间进行排序 显示高低潮
     */
    public void onHighlowSort(CityFcInfo cityFcInfo) {
        // Four entries are tagged height1, low1, height2 and low2. A tide with a value of 9999 or
        // more counts as absent and gets one placeholder date, parsed once per call and shared by
        // every absent tide.
        List<HeightCity> heightlist = new ArrayList<HeightCity>();
        HeightCity height = new HeightCity();
        DateFormat dd = new SimpleDateFormat("yyyy-MM-dd"); // 设置日期格式
        Date date=null;
        try {

            date=   dd.parse("2028-12-12");
        } catch (Exception e) {
            e.printStackTrace();
        }

        height.setDate((cityFcInfo.getHighTideValue1() < 9999) ? cityFcInfo.getHighTideTime1() : date);
        height.setValue(cityFcInfo.getHighTideValue1());
        height.setHght("height1");
        heightlist.add(height);

        HeightCity height1 = new HeightCity();
        height1.setDate((cityFcInfo.getLowTideValue1() < 9999) ? cityFcInfo.getLowTideTime1() : date);
        height1.setValue(cityFcInfo.getLowTideValue1());
        height1.setHght("low1");
        heightlist.add(height1);

        HeightCity height2 = new HeightCity();
        height2.setDate((cityFcInfo.getHighTideValue2() < 9999) ? cityFcInfo.getHighTideTime2() : date);
        height2.setValue(cityFcInfo.getHighTideValue2());
        height2.setHght("height2");
        heightlist.add(height2);

        HeightCity height3 = new HeightCity();
        height3.setDate((cityFcInfo.getLowTideValue2() < 9999) ? cityFcInfo.getLowTideTime2() : date);
        height3.setValue(cityFcInfo.getLowTideValue2());
        height3.setHght("low2");
        heightlist.add(height3);

        // This list holds the same Date references as the tagged entries, so the tags can be found
        // again after sorting.
        List<Date> dates = new ArrayList<Date>();
        dates.add((cityFcInfo.getHighTideValue1() < 9999) ? cityFcInfo.getHighTideTime1() : date);
        dates.add((cityFcInfo.getLowTideValue1() < 9999) ? cityFcInfo.getLowTideTime1() : date);
        dates.add((cityFcInfo.getHighTideValue2() < 9999) ? cityFcInfo.getHighTideTime2() : date);
        dates.add((cityFcInfo.getLowTideValue2() < 9999) ? cityFcInfo.getLowTideTime2() : date);
        Collections.sort(dates);


        // If no tag is matched, both stay empty and no graph branch below runs.
        String firstTide = "";
        String secondTide = "";
        for (int i = 0; i < heightlist.size(); i++) {


            // This compares references, not values, which works because both lists share the Date
            // objects. Absent tides share the placeholder, so the last matching entry's tag wins.
            if (dates.get(0) == heightlist.get(i).getDate()) {

                firstTide = heightlist.get(i).getHght();
            }

            if (dates.get(1) == heightlist.get(i).getDate()) {

                secondTide = heightlist.get(i).getHght();
            }


        }

        // The two earliest tags pick the order. For example, with low1 at 08:00 and height1 at
        // 14:00, the first tide is low1 and the second is not height2, so updateGraphView2 draws
        // low first. If the first tide is height2 or low2, neither graph is drawn and the old
        // graph stays.
        if (firstTide != null && firstTide.equals("height1")) {
            if (secondTide != null && secondTide.equals("low2")) {
                updateGraphView2(cityFcInfo);
            } else {
                updateGraphView(cityFcInfo);

            }


        } else if (firstTide != null && firstTide.equals("low1")) {

            if (secondTide != null && secondTide.equals("height2")) {

                updateGraphView(cityFcInfo);
            } else {
                updateGraphView2(cityFcInfo);
            }
        }

    }

    // A value of 9999 or more is no tide, and gets no time label.
    private String tideTimeText(float value, Date time) {
        return value < 9999 ? mDateFormate2.format(time) : "";
    }

    // 高低  高低
    public void updateGraphView(CityFcInfo cityFcInfo) {
        // Points go high1, low1, high2, low2 with the 75/-75 amplitudes alternating by position;
        // absent tides get empty labels, but their raw values are still plotted.
        String[] texts = new String[4];
        float[] values = new float[4];
        float[] amplitudes = new float[4];

        texts[0] = tideTimeText(cityFcInfo.getHighTideValue1(), cityFcInfo.getHighTideTime1());
        texts[1] = tideTimeText(cityFcInfo.getLowTideValue1(), cityFcInfo.getLowTideTime1());
        texts[2] = tideTimeText(cityFcInfo.getHighTideValue2(), cityFcInfo.getHighTideTime2());
        texts[3] = tideTimeText(cityFcInfo.getLowTideValue2(), cityFcInfo.getLowTideTime2());


        values[0] = cityFcInfo.getHighTideValue1();
        values[1] = cityFcInfo.getLowTideValue1();

        values[2] = cityFcInfo.getHighTideValue2();
        values[3] = cityFcInfo.getLowTideValue2();

        amplitudes[0] = 75f;
        amplitudes[1] = -75f;
        amplitudes[2] = 75f;
        amplitudes[3] = -75f;
        GraphView.updateGraphView(mLineGraphView, texts, values, amplitudes);
    }

    // 低高  低高  反过来
    public void updateGraphView2(CityFcInfo cityFcInfo) {
        // Same as updateGraphView but low-first, with the amplitude pattern still set by position,
        // and drawn through GraphView.updateGraphView2.
        String[] texts = new String[4];
        float[] values = new float[4];
        float[] amplitudes = new float[4];

        texts[0] = tideTimeText(cityFcInfo.getLowTideValue1(), cityFcInfo.getLowTideTime1());
        texts[1] = tideTimeText(cityFcInfo.getHighTideValue1(), cityFcInfo.getHighTideTime1());
        texts[2] = tideTimeText(cityFcInfo.getLowTideValue2(), cityFcInfo.getLowTideTime2());
        texts[3] = tideTimeText(cityFcInfo.getHighTideValue2(), cityFcInfo.getHighTideTime2());


        values[0] = cityFcInfo.getLowTideValue1();
        values[1] = cityFcInfo.getHighTideValue1();

        values[2] = cityFcInfo.getLowTideValue2();
        values[3] = cityFcInfo.getHighTideValue2();

        amplitudes[0] = 75f;
        amplitudes[1] = -75f;
        amplitudes[2] = 75f;
        amplitudes[3] = -75f;
        GraphView.updateGraphView2(mLineGraphView, texts, values, amplitudes);
    }



    /**
     * These OnMenuCallbacks hooks are empty, so setup, refresh, share and city-change calls have
     * no effect on this fragment.
     */
    @Override
    public void onSetup() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onShare() {

    }

    @Override
    public void onSetCity(String code) {

    }

}
