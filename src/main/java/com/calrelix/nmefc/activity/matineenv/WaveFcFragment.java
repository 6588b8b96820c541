/*
 * Shows wave forecast images for the 24, 48 and 72 hour horizons, chosen with three date labels.
 * The fragment registers on EventBus in onCreate and unregisters in onDestroy; when EventWaveFcJob
 * posts status 1, updateView reads the stored forecasts again. updateView ties each prediction
 * time to one label and keeps that record's list position as a string. Clicks use those positions
 * to pass the chosen record to updatedate, which shows its image or a placeholder through the
 * image-viewer helpers it inherits. The date formats created in onActivityCreated must exist
 * before either method runs.
 */
package com.calrelix.nmefc.activity.matineenv;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.ImageViewFragment;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.bean.WaveFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventWaveFcJob;
import com.calrelix.nmefc.jobs.WaveFcJob;
import com.calrelix.nmefc.util.BitmapUtils;
import com.calrelix.nmefc.util.NetworkUitls;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WaveFcFragment extends ImageViewFragment implements View.OnClickListener, OnMenuCallbacks {

	private SimpleDateFormat mDateFormate1, mDateFormate2, mDateFormate3;
	private TextView mPostTimeTv;
	private TextView mLeftBtn;
	private TextView mRightBtn;
	private TextView mDateTv;
	private List<WaveFcInfo> mWaveFcInfoList;
	private String mCurIndex24, mCurIndex48, mCurIndex72;
	private LinearLayout mReloadlinear;
	private LinearLayout mDetailslinear;

	@Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Registering here pairs with the unregister in onDestroy, so events keep arriving for the
        // fragment's whole life.
        EventBus.getDefault().register(this);
        setType("wave");
    }
	
	public void onEventMainThread(EventWaveFcJob event) {
		if (event.status == 0) {
            MyApp.setRefreshActionButtonState(true);
		} else if (event.status == 1) {
            MyApp.setRefreshActionButtonState(false);
			updateView();
		}
	}
	
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // These formats come from string resources and must be created before updateView, which is
        // called just below.
        mDateFormate1 = new SimpleDateFormat(getString(R.string.format_update_time));
        mDateFormate3 = new SimpleDateFormat(getString(R.string.format_update_time3));
        mDateFormate2 = new SimpleDateFormat(getString(R.string.format_time));

        // The stored list is shown at once and shown again when the job posts status 1. onRefresh
        // calls the same job with true.
        WaveFcJob.doUpdate(MyApp.getInstance(), false);
        updateView();
    }
    
    public void updateView(){
    	mWaveFcInfoList = MatineenvController.getWaveFcInfos(MyApp.getInstance());
    	// Indices of an earlier list must not outlive it.
    	mCurIndex24 = mCurIndex48 = mCurIndex72 = null;
    	if(mWaveFcInfoList == null || mWaveFcInfoList.size()==0){
    		mDetailslinear.setVisibility(View.VISIBLE);
    		return;
    	}else{
    		mDetailslinear.setVisibility(View.GONE);
    		mReloadlinear.setVisibility(View.GONE);
    	}
    	// If two records share a prediction time, the later one overwrites the label and the
    	// index. Records with any other prediction time are skipped.
    	for(int i=0; i< mWaveFcInfoList.size(); i++){
    		WaveFcInfo waveFcInfo = mWaveFcInfoList.get(i);
    		Calendar c = Calendar.getInstance();
    		// Without a post time the labels count from today.
    		if (waveFcInfo.getPostTime() != null) {
    			c.setTime(waveFcInfo.getPostTime());
    		}
    		Date date;
    		switch(waveFcInfo.getPredictionTime()){
    		case 24:
    			// Each label shows the post date moved forward by whole days. For a record posted
    			// on day D, the 24 h label shows D+1, the 48 h label D+2 and the 72 h label D+3,
    			// all in format 3.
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
    		}
    	}
    	// The default selection is the 24 h record, then 48 h, then 72 h. If none of them is
    	// present, nothing is selected and no image is loaded.
    	if(mCurIndex24 != null){
            setBackground(1);
            updatedate(mWaveFcInfoList.get(Integer.parseInt(mCurIndex24)));
    	}else if(mCurIndex48 != null){
    		setBackground(2);
    		updatedate(mWaveFcInfoList.get(Integer.parseInt(mCurIndex48)));
    	}else if(mCurIndex72 != null){
    		setBackground(3);
    		updatedate(mWaveFcInfoList.get(Integer.parseInt(mCurIndex72)));
    	}
    }
    
    public void updatedate(WaveFcInfo waveFcInfo){
    	if(waveFcInfo != null){
    		// INVISIBLE rather than GONE keeps the space for the post time, so the layout does not
    		// shift.
    		mPostTimeTv.setVisibility(waveFcInfo.getPostTime() == null ? View.INVISIBLE
                    : View.VISIBLE);
            if (waveFcInfo.getPostTime() != null) {
                mPostTimeTv.setText(mDateFormate1.format(waveFcInfo.getPostTime())+getString(R.string.release));
            }
            
            setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mPhotoView.setWhetherUpdate(true);
            // A missing or empty image URL loads a placeholder file from the SD card path. The
            // message then names the forecast time worked out by getPredictionTime.
            if(TextUtils.isEmpty(waveFcInfo.getImageUrl())){
            	mNoImgTv.setVisibility(View.VISIBLE);
                setImageUrls(BitmapUtils.getSDCardPath()+"/no_picture.png");
                mNoImgTv.setText(getResources().getString(R.string.no_wave_img, getPredictionTime(waveFcInfo.getPostTime(),waveFcInfo.getPredictionTime())));
            }else{
            	mNoImgTv.setVisibility(View.GONE);
            	setImageUrls(waveFcInfo.getImageUrl());
            }
    	}
    }
    
    private String getPredictionTime(Date postDate, int time) {
    	String ret = "";
    	if (postDate != null) {
    		// Adds the horizon in milliseconds. For time 72 that is 72 × 3600 × 1000 =
    		// 259,200,000, which fits in an int. A null post date gives an empty string.
    		ret = mDateFormate2.format(new Date(postDate.getTime() + (time * 3600 * 1000)));
    	}
        return ret;
    }
        
	@Override
    public View onCreateView (LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View v = inflater.inflate(R.layout.fragment_wave_fc, container, false);
        // initView receives the inflated view before this class looks up its own fields.
        initView(v);

        mPostTimeTv = (TextView) v.findViewById(R.id.post_time_tv);
        //一天
        mLeftBtn = (TextView) v.findViewById(R.id.left1_btn);
        mLeftBtn.setOnClickListener(this);
        //三天
        mRightBtn = (TextView) v.findViewById(R.id.right1_btn);
        mRightBtn.setOnClickListener(this);
        //二天
        mDateTv = (TextView) v.findViewById(R.id.date1_tv);
        mDateTv.setOnClickListener(this);
        
        //刷新
        mReloadlinear = (LinearLayout)v.findViewById(R.id.reload_linear);
        mReloadlinear.setOnClickListener(this);
        mDetailslinear = (LinearLayout)v.findViewById(R.id.details_linear);
        // The single & calls both helpers every time, and the reload layout is shown only when
        // both return true.
        if(NetworkUitls.Initial(MyApp.getInstance()) & NetworkUitls.noNetworkTips(MyApp.getInstance())){
        	mReloadlinear.setVisibility(View.VISIBLE);
        }
        return v;
    }
    
    @Override
    public void onClick(View v) {
        // A label works only once updateView has found a record for it. A click on a label with no
        // index, or on any other view, goes to the base class's onClick.
        if (v == mLeftBtn && mCurIndex24 != null) {
        	setBackground(1);
        	updatedate(mWaveFcInfoList.get(Integer.parseInt(mCurIndex24)));
        } else if (v == mRightBtn && mCurIndex72 != null){
        	setBackground(3);
        	updatedate(mWaveFcInfoList.get(Integer.parseInt(mCurIndex72)));
        } else if (v == mDateTv && mCurIndex48 != null){
        	setBackground(2);
        	updatedate(mWaveFcInfoList.get(Integer.parseInt(mCurIndex48)));
        } else if(v == mReloadlinear){
        	onRefresh();
        } else {
        	super.onClick(v);
        }
    }

    /**
     * 设置选中状态
     * @param index
     */
    public void setBackground(int index){
    	// Values 1, 2 and 3 select the left, middle and right label. The selected one gets dark
    	// text and time_style2, and the other two get white text and time_style. Any other value
    	// changes nothing.
    	switch(index){
    	case 1:mLeftBtn.setTextColor(Color.parseColor("#08457a"));
        mLeftBtn.setBackgroundResource(R.drawable.time_style2);
    	mDateTv.setTextColor(Color.parseColor("#ffffff"));
        mDateTv.setBackgroundResource(R.drawable.time_style);
        mRightBtn.setTextColor(Color.parseColor("#ffffff"));
        mRightBtn.setBackgroundResource(R.drawable.time_style);
        break;
    	case 2:mDateTv.setTextColor(Color.parseColor("#08457a"));
        mDateTv.setBackgroundResource(R.drawable.time_style2);
        mLeftBtn.setTextColor(Color.parseColor("#ffffff"));
        mLeftBtn.setBackgroundResource(R.drawable.time_style);
        mRightBtn.setTextColor(Color.parseColor("#ffffff"));
        mRightBtn.setBackgroundResource(R.drawable.time_style);
        break;
    	case 3: mRightBtn.setTextColor(Color.parseColor("#08457a"));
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
        // The new data reaches the screen only through EventWaveFcJob, which calls updateView on
        // status 1.
        WaveFcJob.doUpdate(MyApp.getInstance(), true);

	}

	@Override
	public void onSetup() {
		
	}

	@Override
	public void onSetCity(String cityId) {
		
	}
    
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops event delivery to a fragment whose views are gone.
        EventBus.getDefault().unregister(this);
    }
}
