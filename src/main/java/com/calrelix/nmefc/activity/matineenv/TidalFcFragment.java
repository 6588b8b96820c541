/*
 * Shows the tide forecast for the code passed as the "tidal_code" argument. Up to three
 * TidalFcInfo entries become three date buttons, and the selected entry fills a four-row table of
 * high and low tides and a TidalView graph of hourly levels. onActivityCreated schedules
 * TidalFcJob and draws stored data at once; each EventTidalFcJob with status 1 for this code, or
 * with a null code, reloads through updateView. updateView records which list position each button
 * shows, and both updateView and onClick hand the chosen entry to updatedate, which picks the
 * table row order and then redraws the graph.
 */
package com.calrelix.nmefc.activity.matineenv;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.EventFragment;
import com.calrelix.nmefc.bean.HeightCity;
import com.calrelix.nmefc.bean.TidalFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventTidalFcJob;
import com.calrelix.nmefc.jobs.TidalFcJob;
import com.calrelix.nmefc.view.TidalView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TidalFcFragment extends EventFragment implements
		View.OnClickListener, View.OnTouchListener {
	/**
	 * Formats tide times as 24-hour hours and minutes; toGraphMinutes also splits this text back
	 * into numbers.
	 */
	private SimpleDateFormat mDateFormate2 = new SimpleDateFormat("HH:mm");
	/**
	 * Button date label, padded with a space on each side: 5 March formats as " 03/05 ".
	 */
	private SimpleDateFormat mDateFormate3 = new SimpleDateFormat(" MM/dd ");
	private TextView mLeftBtn;
	private TextView mDateTv;
	private TextView mRightBtn;
	/**
	 * Each holds, as text, the list position shown on the left, middle or right button, or null
	 * when the last reload had no such entry.
	 */
	private String mCurIndex24;
	private String mCurIndex48;
	private String mCurIndex72;
	private TextView mTime1Tv,mTime2Tv,mTime3Tv,mTime4Tv,
	mTide1Tv,mTide2Tv,mTide3Tv,mTide4Tv;
	private LinearLayout mDetailslinear;
	private TidalView tidalview;
	private String mTidalCode;
	private List<TidalFcInfo> mTidalFcInfoList;
	/**
	 * Sorted x positions handed to TidalView: one per hour plus one per known tide time.
	 */
	private List<Integer> listdata;
	/**
	 * X positions of the tide extremes only, in the order high1, low1, high2, low2, as far as each
	 * exists.
	 */
	private List<Integer> listHigh;
	/**
	 * Maps each x position to a water level truncated to int.
	 */
	private Map<Integer ,Integer> mapdata;
	/**
	 * Scale from hours to x positions.
	 */
	private int minute = 60;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	/**
	 * EventBus delivers onEventMainThread on the main thread. A null tidalCode applies to every
	 * open forecast. Status 0 turns the refresh indicator on; status 1 turns it off and reloads;
	 * any other status is ignored.
	 */
	public void onEventMainThread(EventTidalFcJob event) {
    	if (event.tidalCode == null || event.tidalCode.equals(mTidalCode)) {
    		if (event.status == 0) {
    			MyApp.setRefreshActionButtonState(true);
    		} else if (event.status == 1) {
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
			mTidalCode = bundle.getString("tidal_code");
		}
		// Without a code, no job is scheduled and the view stays as inflated. This runs after
		// onCreateView, so the views updateView touches already exist.
		if (!TextUtils.isEmpty(mTidalCode)) {
	        // schedule the job to update view
	        TidalFcJob.doUpdate(MyApp.getInstance(), mTidalCode, false);
	        // update view at begin
	        updateView();
		}
	}
	public void updateView() {
		mTidalFcInfoList = MatineenvController.getTidalFcInfoList(MyApp.getInstance(), mTidalCode);
		// Indices of an earlier, possibly longer list must not outlive it.
		mCurIndex24 = mCurIndex48 = mCurIndex72 = null;
		// An empty or missing list shows mDetailslinear and returns, leaving buttons, table and
		// graph with their earlier content.
		if(mTidalFcInfoList == null ||mTidalFcInfoList.size() == 0){
			mDetailslinear.setVisibility(View.VISIBLE);
			return;
		}else{
			mDetailslinear.setVisibility(View.GONE);
		}
		// Only the first three entries get a button; any further entries are not shown.
		for(int i = 0; i < mTidalFcInfoList.size(); i++) {
			TidalFcInfo mTidalFcInfo = mTidalFcInfoList.get(i);
			mTidalFcInfo.getPredictionTime();
			switch(i) {
			case 0:
				mLeftBtn.setText(""+mDateFormate3.format(mTidalFcInfo.getPredictionTime()));
				mLeftBtn.setVisibility(View.VISIBLE);
				mCurIndex24 = ""+i;
				break;
			case 1:
				mDateTv.setText(""+mDateFormate3.format(mTidalFcInfo.getPredictionTime()));
				mDateTv.setVisibility(View.VISIBLE);
				mCurIndex48 = ""+i;
				break;
			case 2:
				mRightBtn.setText(""+mDateFormate3.format(mTidalFcInfo.getPredictionTime()));
				mRightBtn.setVisibility(View.VISIBLE);
				mCurIndex72 = ""+i;
				break;
			}
		}
		
		//默认是24小时的
		if(mCurIndex24 != null){
			// A non-empty list always stores index 0 above, so the left button and the first entry
			// are selected after each reload.
			setBackground(1);
			updatedate(mTidalFcInfoList.get(Integer.parseInt(mCurIndex24)));
			
		}else if(mCurIndex48 != null){
			setBackground(2);
			updatedate(mTidalFcInfoList.get(Integer.parseInt(mCurIndex48)));
		}else if(mCurIndex72 != null){
			setBackground(3);
			updatedate(mTidalFcInfoList.get(Integer.parseInt(mCurIndex72)));
			
		}
	}
	public void updatedate(final TidalFcInfo mTidalFcInfo){
		
        // Every missing tide gets this one parsed curDate object, so such dates share a reference.
        DateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date curDate = null;
		try {
			curDate = formatter.parse("2028-12-12");
		} catch (Exception e) {
			e.printStackTrace();
		}// 把字符串转换为日期类型
		// Each HeightCity pairs a tide time with a label, in the fixed order high1, low1, high2,
		// low2; a tide whose value is null takes curDate instead of its time.
		List<HeightCity> heightlist = new ArrayList<HeightCity>();
		HeightCity heightcity = new HeightCity();
		heightcity.setDate((mTidalFcInfo.getHighTideValue1() != null? mTidalFcInfo.getHighTideTime1():curDate));
		heightcity.setHght("height1");
		heightlist.add(heightcity);
		HeightCity heighttwo = new HeightCity();
		heighttwo.setDate((mTidalFcInfo.getLowTideValue1() != null? mTidalFcInfo.getLowTideTime1():curDate));
		heighttwo.setHght("low1");
		heightlist.add(heighttwo);
		HeightCity heightthree = new HeightCity();
		heightthree.setDate((mTidalFcInfo.getHighTideValue2() != null? mTidalFcInfo.getHighTideTime2():curDate));
		heightthree.setHght("height2");
		heightlist.add(heightthree);
		HeightCity heightfour = new HeightCity();
		heightfour.setDate((mTidalFcInfo.getLowTideValue2() != null? mTidalFcInfo.getLowTideTime2():curDate));
		heightfour.setHght("low2");
		heightlist.add(heightfour);
		
		// The same four dates, sorted ascending, show which tides come first and second.
		List<Date> dates = new ArrayList<Date>();
		dates.add(mTidalFcInfo.getHighTideValue2() != null? mTidalFcInfo.getHighTideTime2():curDate);
		dates.add(mTidalFcInfo.getLowTideValue2() != null? mTidalFcInfo.getLowTideTime2():curDate);
		dates.add(mTidalFcInfo.getHighTideValue1() != null? mTidalFcInfo.getHighTideTime1():curDate);
		dates.add(mTidalFcInfo.getLowTideValue1() != null? mTidalFcInfo.getLowTideTime1():curDate);
		Collections.sort(dates);
		String value = "";
		String valuelast = "";
		// Matching uses reference equality (==), not equals, so an entry is found only when the
		// very same Date object is in both lists; when several entries share curDate, the last
		// match in the loop wins.
		for(int i = 0; i < heightlist.size(); i++){
			if(dates.get(0) == heightlist.get(i).getDate()){
				value = heightlist.get(i).getHght();
			}
			if(dates.get(1) == heightlist.get(i).getDate()){
				valuelast = heightlist.get(i).getHght();
			}
		}
		
		// pick the table layout from the order of the two earliest tides
		if(value != null && value.equals("height1")){
			// Earliest high1 then low2 gives the low-first table; earliest high1 followed by
			// anything else gives the high-first table. Likewise, earliest low1 then high2 gives
			// high-first, and otherwise low-first.
			if(valuelast != null && valuelast.equals("low2")){
				updateTableLowView(mTidalFcInfo);
			}else{
				updateTableHeightView(mTidalFcInfo);
			}
		}
		else if(value != null && value.equals("low1")){
			if(valuelast != null && valuelast.equals("height2")){
				updateTableHeightView(mTidalFcInfo);
	       }else{
				updateTableLowView(mTidalFcInfo);
	       }
		}
		// If the earliest tide is high2 or low2, or no label matched, neither table method runs
		// and the rows keep their last text; the graph is redrawn in every case.
		updateGraphView(mTidalFcInfo);
    }
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_tidal, container, false);
		// These references are kept for every later update, so updateView and the click handler
		// depend on this method having run.
		tidalview = (TidalView) v.findViewById(R.id.graph);
		mLeftBtn = (TextView) v.findViewById(R.id.left_btn);
		mLeftBtn.setOnClickListener(this);
		mRightBtn = (TextView) v.findViewById(R.id.right_btn);
		mRightBtn.setOnClickListener(this);
		mDateTv = (TextView) v.findViewById(R.id.date_tv);
		mDateTv.setOnClickListener(this);
		mTime1Tv = (TextView) v.findViewById(R.id.time1);
		mTime2Tv = (TextView) v.findViewById(R.id.time2);
		mTime3Tv = (TextView) v.findViewById(R.id.time3);
		mTime4Tv = (TextView) v.findViewById(R.id.time4);
		mTide1Tv = (TextView) v.findViewById(R.id.tide1);
		mTide2Tv = (TextView) v.findViewById(R.id.tide2);
		mTide3Tv = (TextView) v.findViewById(R.id.tide3);
		mTide4Tv = (TextView) v.findViewById(R.id.tide4);
		mDetailslinear = (LinearLayout)v.findViewById(R.id.details_linear);
		return v;
	}

	@Override
	public void onClick(View view) {
		// Each branch parses the index that updateView stored for that button; a button the last
		// reload left without an entry does nothing.
		if( view == mLeftBtn && mCurIndex24 != null ) {
			setBackground(1);
			updatedate(mTidalFcInfoList.get(Integer.parseInt(mCurIndex24)));
		} else if( view == mRightBtn && mCurIndex72 != null ) {
			setBackground(3);
			updatedate(mTidalFcInfoList.get(Integer.parseInt(mCurIndex72)));
		} else if( view == mDateTv && mCurIndex48 != null ) {
			setBackground(2);
			updatedate(mTidalFcInfoList.get(Integer.parseInt(mCurIndex48)));
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returning false leaves the touch unconsumed, so normal handling continues.
		return false;
	}
	/**
	 * X values are minutes shifted by one hour: hour N's level sits at (N+1)*60, giving 60 to
	 * 1440, which matches toGraphMinutes. A high tide at 03:25 becomes 265, between hour 3 (240) and
	 * hour 4 (300).
	 */
	public void updateGraphView(TidalFcInfo mTidalFcInfo){
		// Fresh collections on each call, so points from a previously shown day never carry over.
		listdata = new ArrayList<Integer>();
		listHigh = new ArrayList<Integer>();
		mapdata = new HashMap<Integer, Integer>();
		listdata.add(minute*1);
		listdata.add(minute*2);
		listdata.add(minute*3);
		listdata.add(minute*4);
		listdata.add(minute*5);
		listdata.add(minute*6);
		listdata.add(minute*7);
		listdata.add(minute*8);
		listdata.add(minute*9);
		listdata.add(minute*10);
		listdata.add(minute*11);
		listdata.add(minute*12);
		listdata.add(minute*13);
		listdata.add(minute*14);
		listdata.add(minute*15);
		listdata.add(minute*16);
		listdata.add(minute*17);
		listdata.add(minute*18);
		listdata.add(minute*19);
		listdata.add(minute*20);
		listdata.add(minute*21);
		listdata.add(minute*22);
		listdata.add(minute*23);
		listdata.add(minute*24);
		// Levels are cast to int, dropping any fraction: 152.7 becomes 152.
		mapdata.put(minute*1, (int)mTidalFcInfo.getHour0WaterLevel());
		mapdata.put(minute*2, (int)mTidalFcInfo.getHour1WaterLevel());
		mapdata.put(minute*3, (int)mTidalFcInfo.getHour2WaterLevel());
		mapdata.put(minute*4, (int)mTidalFcInfo.getHour3WaterLevel());
		mapdata.put(minute*5, (int)mTidalFcInfo.getHour4WaterLevel());
		mapdata.put(minute*6, (int)mTidalFcInfo.getHour5WaterLevel());
		mapdata.put(minute*7, (int)mTidalFcInfo.getHour6WaterLevel());
		mapdata.put(minute*8, (int)mTidalFcInfo.getHour7WaterLevel());
		mapdata.put(minute*9, (int)mTidalFcInfo.getHour8WaterLevel());
		mapdata.put(minute*10, (int)mTidalFcInfo.getHour9WaterLevel());
		mapdata.put(minute*11, (int)mTidalFcInfo.getHour10WaterLevel());
		mapdata.put(minute*12, (int)mTidalFcInfo.getHour11WaterLevel());
		mapdata.put(minute*13, (int)mTidalFcInfo.getHour12WaterLevel());
		mapdata.put(minute*14, (int)mTidalFcInfo.getHour13WaterLevel());
		mapdata.put(minute*15, (int)mTidalFcInfo.getHour14WaterLevel());
		mapdata.put(minute*16, (int)mTidalFcInfo.getHour15WaterLevel());
		mapdata.put(minute*17, (int)mTidalFcInfo.getHour16WaterLevel());
		mapdata.put(minute*18, (int)mTidalFcInfo.getHour17WaterLevel());
		mapdata.put(minute*19, (int)mTidalFcInfo.getHour18WaterLevel());
		mapdata.put(minute*20, (int)mTidalFcInfo.getHour19WaterLevel());
		mapdata.put(minute*21, (int)mTidalFcInfo.getHour20WaterLevel());
		mapdata.put(minute*22, (int)mTidalFcInfo.getHour21WaterLevel());
		mapdata.put(minute*23, (int)mTidalFcInfo.getHour22WaterLevel());
		mapdata.put(minute*24, (int)mTidalFcInfo.getHour23WaterLevel());
		
		// Extremes are added only when their value text is non-empty; the text is parsed as a
		// float and truncated like the hourly levels. A tide exactly on the hour, such as 04:00 at
		// 300, replaces hour 4's level in mapdata and puts 300 into listdata twice.
		if (!TextUtils.isEmpty(mTidalFcInfo.getHighTideValue1())) {
			float mfloat = Float.valueOf(mTidalFcInfo.getHighTideValue1());
			mapdata.put(toGraphMinutes(mTidalFcInfo.getHighTideTime1()), (int)mfloat);
			
			listdata.add(toGraphMinutes(mTidalFcInfo.getHighTideTime1()));
			listHigh.add(toGraphMinutes(mTidalFcInfo.getHighTideTime1()));
		}
		if (!TextUtils.isEmpty(mTidalFcInfo.getLowTideValue1())) {
			float mfloat = Float.valueOf(mTidalFcInfo.getLowTideValue1());
			mapdata.put(toGraphMinutes(mTidalFcInfo.getLowTideTime1()), (int)mfloat);
			
			listdata.add(toGraphMinutes(mTidalFcInfo.getLowTideTime1()));
			listHigh.add(toGraphMinutes(mTidalFcInfo.getLowTideTime1()));
		}
		if (!TextUtils.isEmpty(mTidalFcInfo.getHighTideValue2())) {
			float mfloat = Float.valueOf(mTidalFcInfo.getHighTideValue2());
			mapdata.put(toGraphMinutes(mTidalFcInfo.getHighTideTime2()), (int)mfloat);
			
			listdata.add(toGraphMinutes(mTidalFcInfo.getHighTideTime2()));
			listHigh.add(toGraphMinutes(mTidalFcInfo.getHighTideTime2()));
		}
		if (!TextUtils.isEmpty(mTidalFcInfo.getLowTideValue2())) {
			float mfloat = Float.valueOf(mTidalFcInfo.getLowTideValue2());
			mapdata.put(toGraphMinutes(mTidalFcInfo.getLowTideTime2()), (int)mfloat);
			
			listdata.add(toGraphMinutes(mTidalFcInfo.getLowTideTime2()));
			listHigh.add(toGraphMinutes(mTidalFcInfo.getLowTideTime2()));
		}
		// Sorting places the extremes among the hourly points in time order; all three collections
		// are set before reloadData.
		Collections.sort(listdata);
		tidalview.setMhourdate(listdata);
		tidalview.setMhourMap(mapdata);
		tidalview.setListHigh(listHigh);
		tidalview.reloadData();
		// postInvalidate queues a redraw and may also be called off the main thread.
		tidalview.postInvalidate();
	}
	
	/**
	 * The hour shift matches the hourly points: 23:59 gives (23+1)*60+59 = 1499, so an extreme may
	 * lie past the last hourly point at 1440. Hours come from the formatter's default time zone.
	 */
	public int toGraphMinutes(Date time){
		String[] times =mDateFormate2.format(time).split(":");
		int numhour = Integer.parseInt(times[0])+1;
		int minutes = numhour*60+Integer.parseInt(times[1]);
		return minutes;
	}
	/**
	 * 1, 2 and 3 select the left, middle and right button: the chosen one gets dark text on
	 * time_style2, the other two white text on time_style. Other values change nothing.
	 */
	public  void setBackground(int index){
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
	 * Table rows in order high1, low1, high2, low2. A null value shows "无" in both the time and
	 * the height cell, and the time getter is then not read.
	 */
	public void updateTableHeightView(TidalFcInfo mTidalFcInfo){
		mTime1Tv.setText(mTidalFcInfo.getHighTideValue1() == null?"无":mDateFormate2.format(mTidalFcInfo.getHighTideTime1()));
		mTime2Tv.setText(mTidalFcInfo.getLowTideValue1() == null?"无":mDateFormate2.format(mTidalFcInfo.getLowTideTime1()));
		mTime3Tv.setText(mTidalFcInfo.getHighTideValue2() == null?"无":mDateFormate2.format(mTidalFcInfo.getHighTideTime2()));
		mTime4Tv.setText(mTidalFcInfo.getLowTideValue2() == null?"无":mDateFormate2.format(mTidalFcInfo.getLowTideTime2()));
		
		mTide1Tv.setText(mTidalFcInfo.getHighTideValue1() == null?"无":mTidalFcInfo.getHighTideValue1());
		mTide2Tv.setText(mTidalFcInfo.getLowTideValue1() == null?"无":mTidalFcInfo.getLowTideValue1());
		mTide3Tv.setText(mTidalFcInfo.getHighTideValue2() == null?"无":mTidalFcInfo.getHighTideValue2());
		mTide4Tv.setText(mTidalFcInfo.getLowTideValue2() == null?"无":mTidalFcInfo.getLowTideValue2());
	}
/**
 * Same layout as updateTableHeightView with the low tides first: low1, high1, low2, high2.
 */
public void updateTableLowView(TidalFcInfo mTidalFcInfo){
		
	mTime1Tv.setText(mTidalFcInfo.getLowTideValue1() == null?"无":mDateFormate2.format(mTidalFcInfo.getLowTideTime1()));
	mTime2Tv.setText(mTidalFcInfo.getHighTideValue1() == null?"无":mDateFormate2.format(mTidalFcInfo.getHighTideTime1()));
	mTime3Tv.setText(mTidalFcInfo.getLowTideValue2() == null?"无":mDateFormate2.format(mTidalFcInfo.getLowTideTime2()));
	mTime4Tv.setText(mTidalFcInfo.getHighTideValue2() == null?"无":mDateFormate2.format(mTidalFcInfo.getHighTideTime2()));
		
	mTide1Tv.setText(mTidalFcInfo.getLowTideValue1() == null?"无":mTidalFcInfo.getLowTideValue1());
	mTide2Tv.setText(mTidalFcInfo.getHighTideValue1() == null?"无":mTidalFcInfo.getHighTideValue1());
	mTide3Tv.setText(mTidalFcInfo.getLowTideValue2() == null?"无":mTidalFcInfo.getLowTideValue2());
	mTide4Tv.setText(mTidalFcInfo.getHighTideValue2() == null?"无":mTidalFcInfo.getHighTideValue2());
	}
}
