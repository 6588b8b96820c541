/*
 * Shows the forecast for one beach, with one day button for each 24, 48, 72 or 96 hour horizon
 * found in the cached records. onCreateView must run first, because every other method works on
 * the views it looks up. onActivityCreated reads the beach code from the arguments, starts
 * BeachFcJob and draws the cached records at once. onEventMainThread draws them again when a job
 * for this beach, or for no particular beach, ends. updateView links each record to a day button
 * and selects the earliest one, and onClick switches between them. A flag stored in the "Landed"
 * preferences decides whether internal builds show the weather grid or the verification form.
 */
package com.calrelix.nmefc.activity.citytravel;

import android.content.Intent;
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
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.bean.BeachFcInfo;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventBeachFcJob;
import com.calrelix.nmefc.events.EventResortFcJob;
import com.calrelix.nmefc.events.EventRouteFcJob;
import com.calrelix.nmefc.events.EventTyphoonFcJob;
import com.calrelix.nmefc.jobs.BeachFcJob;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class BeachFcFragment extends EventFragment implements View.OnClickListener, OnMenuCallbacks {
	private TextView mPostTimeTv;
	private TextView mAirTemperatureTv;
	private TextView mWaterTemperatureTv;
	private TextView mSwimmingTv;
	private TextView mSwimming2Tv;
	private TextView mPrompTv;
	private TextView mBeachInfoTv;
	private SimpleDateFormat mDateFormate1;
	/**
	 * Read from the "beach_jobFc" argument and passed unchanged to BeachFcJob.doUpdate.
	 */
	private boolean jobFlag = false;
	private LinearLayout mDetailslinear;
	private String mBeachCode;
	private List<BeachFcInfo> mBeachFcInfoList;
	private TextView mLeftBtn;
	private TextView mRightBtn;
	private TextView mRightBtnLast;
	private TextView mDateTv;
	private ImageView mBtnDropIv;
	/**
	 * These four fields hold the record's position in mBeachFcInfoList as a decimal string, or
	 * null when the current list has no record for that horizon; updateView fills them and onClick
	 * parses them back.
	 */
	private String mCurIndex24;
	private String mCurIndex48;
	private String mCurIndex72;
	private String mCurIndex96;
	/**
	 * Day-button label format, e.g. "03/11".
	 */
	private SimpleDateFormat mDateFormate3 = new SimpleDateFormat("MM/dd");
	private TextView mWindDirectionTv;
	private TextView mWindTv;
	private TextView mVisualRangeTv;
	private TextView mWaterHeightTv;
	private TextView mHealthIndexTv;
	private TextView mWaterQualityTv;
	private Beach mBeach;
	private TextView mWeatherTv;
	private TextView mWeatherPhenomenaTv;
	private ViewGroup mExpandLayout;
	private TextView mVerificationBt;
	private EditText mVerificationName;
	private EditText mVerificationPass;
	/**
	 * Copy of the "landed" flag, refreshed on every updateView.
	 */
	private boolean sign;
	private ViewGroup mWeatherGridLayout;
	private LinearLayout mVerificationLayout;
	/**
	 * Assigned only in onActivityCreated when a beach code is present, yet updateView and the
	 * verification branch of onClick both read it.
	 */
	private SharedPreferences disaster;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	public void onEventMainThread(EventBeachFcJob event) {
		// A null beach code passes this filter, so such an event reaches every BeachFcFragment,
		// like the ones onClick posts after verification.
		if (event.beachCode != null && !event.beachCode.equals(mBeachCode)) {
			return;
		}
		if (event.status == EventBaseJob.STATUS_START) {
			MyApp.setRefreshActionButtonState(true);
		} else if (event.status == EventBaseJob.STATUS_END) {
			mDetailslinear.setVisibility(View.VISIBLE);
			MyApp.setRefreshActionButtonState(false);
			// The job has stored new records, so updateView reads the list again from
			// CityAndTravelController.
			updateView();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			mBeachCode = bundle.getString("beach_code");
			jobFlag = bundle.getBoolean("beach_jobFc");
		}
		if (!TextUtils.isEmpty(mBeachCode)) {
			// Used by updateData to format the post time.
			mDateFormate1 = new SimpleDateFormat(getString(R.string.format_update_time));
			disaster = MyApp.getInstance().getSharedPreferences("Landed",
					getActivity().MODE_PRIVATE);
			mBeach = CityAndTravelController.getBeachInfo(MyApp.getInstance(), mBeachCode);
			// The job runs in the background, so updateView first shows whatever is already
			// cached; the STATUS_END event then redraws it.
			BeachFcJob.doUpdate(MyApp.getInstance(), mBeachCode, jobFlag);
			updateView();
		}

	}

	/**
	 * Rebuilds the day buttons from the cached list and then shows the first available horizon; on
	 * an empty or null list it shows only the details layout.
	 */
	public void updateView() {
		mBeachFcInfoList = CityAndTravelController.getBeachFcInfoList(MyApp.getInstance(),
				mBeachCode);
		if (mBeachFcInfoList == null || mBeachFcInfoList.size() == 0) {
			mDetailslinear.setVisibility(View.VISIBLE);
			return;
		} else {
			mDetailslinear.setVisibility(View.GONE);
		}
		// A reload may hold other horizons or positions than the last one.
		mCurIndex24 = mCurIndex48 = mCurIndex72 = mCurIndex96 = null;
		// All buttons start hidden, so only the horizons present in this list become visible
		// again.
		mLeftBtn.setVisibility(View.GONE);
		mDateTv.setVisibility(View.GONE);
		mRightBtn.setVisibility(View.GONE);
		mRightBtnLast.setVisibility(View.GONE);
		
		for (int i = 0; i < mBeachFcInfoList.size(); i++) {
			BeachFcInfo beachFcInfo = mBeachFcInfoList.get(i);
			Calendar c = Calendar.getInstance();
			// The day label is derived from the post time, so a record without one gets no button
			// and can never be selected.
			if (beachFcInfo.getPostTime() == null) {
				continue;
			}
			c.setTime(beachFcInfo.getPostTime());
			// Example: post time 03/10 with horizon 48 labels the middle button 03/12. If two
			// records share a horizon, the later one overwrites the position and the label.
			// Horizons other than the four cases are ignored.
			switch (beachFcInfo.getPredictionTime()) {
			case 24:
				c.add(Calendar.DAY_OF_MONTH, 1);
				mLeftBtn.setText(mDateFormate3.format(c.getTime()));
				mLeftBtn.setVisibility(View.VISIBLE);
				mCurIndex24 = i + "";
				break;
			case 48:
				c.add(Calendar.DAY_OF_MONTH, 2);
				mDateTv.setText(mDateFormate3.format(c.getTime()));
				mDateTv.setVisibility(View.VISIBLE);
				mCurIndex48 = i + "";
				break;
			case 72:
				c.add(Calendar.DAY_OF_MONTH, 3);
				mRightBtn.setText(mDateFormate3.format(c.getTime()));
				mRightBtn.setVisibility(View.VISIBLE);
				mCurIndex72 = i + "";
				break;
			case 96:
				c.add(Calendar.DAY_OF_MONTH, 4);
				mRightBtnLast.setText(mDateFormate3.format(c.getTime()));
				mRightBtnLast.setVisibility(View.VISIBLE);
				mCurIndex96 = i + "";
				break;

			default:
				break;
			}
		}
		

		// The earliest horizon present is selected. If none is set, updateData is not called and
		// the fields keep their earlier text.
		if (mCurIndex24 != null) {
			setBackground(1);
			updateData(mBeachFcInfoList.get(Integer.parseInt(mCurIndex24)));
		} else if (mCurIndex48 != null) {
			setBackground(2);
			updateData(mBeachFcInfoList.get(Integer.parseInt(mCurIndex48)));
		} else if (mCurIndex72 != null) {
			setBackground(3);
			updateData(mBeachFcInfoList.get(Integer.parseInt(mCurIndex72)));
		}else if (mCurIndex96 != null) {
			setBackground(4);
			updateData(mBeachFcInfoList.get(Integer.parseInt(mCurIndex96)));
		}

		sign = disaster.getBoolean("landed", false);
		// The weather grid appears only on internal builds after a successful verification.
		if (sign && MyApp.isNmefcInternalBuild()) {
			mWeatherGridLayout.setVisibility(View.VISIBLE);
			mVerificationLayout.setVisibility(View.GONE);
		} else {
			// Without the flag, internal builds show the verification form and the expand layout;
			// other builds show neither, and the weather grid is always hidden here.
			mVerificationLayout
					.setVisibility((MyApp.isNmefcInternalBuild()) ? View.VISIBLE : View.GONE);
			mWeatherGridLayout.setVisibility(View.GONE);
			mExpandLayout.setVisibility(MyApp.isNmefcInternalBuild() ? View.VISIBLE : View.GONE);
		}
	}

	/**
	 * Copies one record into the text views, adding a unit suffix to numeric fields.
	 */
	public void updateData(BeachFcInfo beachFcInfo) {
		// If the post time is null, the previous post-time text is left unchanged rather than
		// cleared.
		if (beachFcInfo.getPostTime() != null) {
			mPostTimeTv.setVisibility((beachFcInfo.getPostTime() == null) ? View.GONE
					: View.VISIBLE);
			mPostTimeTv.setText(mDateFormate1.format(beachFcInfo.getPostTime())
					+ getString(R.string.release));
		}
		// A null value sets null text, which empties the view instead of showing just the unit.
		mWaterTemperatureTv.setText((beachFcInfo.getWaterTemperature() == null) ? null:beachFcInfo.getWaterTemperature() + "\u00b0C");
		mAirTemperatureTv.setText((beachFcInfo.getAirTemperature() == null) ? null:beachFcInfo.getAirTemperature() + "\u00b0C");
		mSwimmingTv.setText(beachFcInfo.getSwimmingStatus());
		mSwimming2Tv.setText(beachFcInfo.getBestSwimmingTime());
		mPrompTv.setText(beachFcInfo.getNote());
		mWindDirectionTv.setText(beachFcInfo.getWindDirection());
		mWindTv.setText(beachFcInfo.getWindPower() + getString(R.string.level));
		mVisualRangeTv.setText((beachFcInfo.getVisualRange() == null) ? null:beachFcInfo.getVisualRange()
				+ getString(R.string.nautical_mile));
		mWaterHeightTv.setText((beachFcInfo.getWaveHeight() == null) ? null:beachFcInfo.getWaveHeight() + getString(R.string.rice));
		mHealthIndexTv.setText(beachFcInfo.getHealthIndex());
		mWaterQualityTv.setText(beachFcInfo.getWaterQuality());
		mWeatherTv.setText(beachFcInfo.getWeatherQuality());
		mWeatherPhenomenaTv.setText(beachFcInfo.getSkyStatus());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Every later method uses these references, so this lookup has to happen before
		// onActivityCreated and any event.
		View v = inflater.inflate(R.layout.fragment_beach, container, false);
		mPostTimeTv = (TextView) v.findViewById(R.id.post_time_tv);
		mAirTemperatureTv = (TextView) v.findViewById(R.id.air_temperature_tv);
		mWaterTemperatureTv = (TextView) v.findViewById(R.id.water_temperature_tv);
		mSwimmingTv = (TextView) v.findViewById(R.id.swimming_tv);
		mSwimming2Tv = (TextView) v.findViewById(R.id.swimming2_tv);
		mPrompTv = (TextView) v.findViewById(R.id.prompt_tv);
		mBeachInfoTv = (TextView) v.findViewById(R.id.beach_info_tv);
		mBeachInfoTv.setOnClickListener(this);
		mWeatherTv = (TextView) v.findViewById(R.id.weather_tv);
		mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);
		mLeftBtn = (TextView) v.findViewById(R.id.left_btn);
		mLeftBtn.setOnClickListener(this);
		mRightBtn = (TextView) v.findViewById(R.id.right_btn);
		mRightBtn.setOnClickListener(this);
		mDateTv = (TextView) v.findViewById(R.id.date_tv);
		mDateTv.setOnClickListener(this);
		mRightBtnLast = (TextView) v.findViewById(R.id.right_btn_last);
		mRightBtnLast.setOnClickListener(this);
		mBtnDropIv = (ImageView) v.findViewById(R.id.btn_drop);
		// Only internal builds can toggle the expand layout. Other builds show a fixed
		// btn_drop_selected background (set below).
		if (MyApp.isNmefcInternalBuild()) {
			mBtnDropIv.setOnClickListener(this);
		}
		mWindDirectionTv = (TextView) v.findViewById(R.id.wind_direction_tv);
		mWindTv = (TextView) v.findViewById(R.id.wind_tv);
		mVisualRangeTv = (TextView) v.findViewById(R.id.visual_range_tv);
		mWaterHeightTv = (TextView) v.findViewById(R.id.water_height_tv);
		mHealthIndexTv = (TextView) v.findViewById(R.id.health_index_tv);
		mWaterQualityTv = (TextView) v.findViewById(R.id.water_quality_tv);
		mWeatherPhenomenaTv = (TextView) v.findViewById(R.id.weather_phenomena);
		mExpandLayout = (ViewGroup) v.findViewById(R.id.expand_layout);
		mVerificationLayout = (LinearLayout) v.findViewById(R.id.verification_layout);
		mWeatherGridLayout = (ViewGroup) v.findViewById(R.id.weather_gridLayout);
		mVerificationName = (EditText) v.findViewById(R.id.verification_name);
		mVerificationPass = (EditText) v.findViewById(R.id.verification_pass);
		mVerificationBt = (TextView) v.findViewById(R.id.verification_bt);
		mVerificationBt.setOnClickListener(this);
		if (!MyApp.isNmefcInternalBuild()) {
			mBtnDropIv.setBackgroundResource((R.drawable.btn_drop_selected));
		}
		return v;
	}

	@Override
	public void onClick(View v) {
		if (v == mBeachInfoTv) {
			Intent intent = new Intent(getActivity(), BeachIntroduceActivity.class);
			intent.putExtra("beach_code", mBeachCode);
			// mBeach is set only in onActivityCreated when a beach code was given. The code and
			// the name are passed under these two extra keys.
			intent.putExtra("beah_name", mBeach.getBeachName());
			getActivity().startActivity(intent);

		} else if (v == mLeftBtn) {
			setBackground(1);
			updateData(mBeachFcInfoList.get(Integer.parseInt(mCurIndex24)));
		} else if (v == mRightBtn) {
			setBackground(3);
			updateData(mBeachFcInfoList.get(Integer.parseInt(mCurIndex72)));
		} else if (v == mDateTv) {
			setBackground(2);
			updateData(mBeachFcInfoList.get(Integer.parseInt(mCurIndex48)));
		} else if (v == mRightBtnLast) {
			setBackground(4);
			updateData(mBeachFcInfoList.get(Integer.parseInt(mCurIndex96)));
		} else if (v == mBtnDropIv) {
			// GONE, which updateView may set, counts as hidden here, so the first tap always shows
			// the layout; later taps switch between VISIBLE and INVISIBLE.
			mExpandLayout.setVisibility((mExpandLayout.getVisibility() == View.INVISIBLE || mExpandLayout
					.getVisibility() == View.GONE) ? View.VISIBLE : View.INVISIBLE);
			// The icon is chosen from the visibility just set: btn_drop_normal while shown,
			// btn_drop_selected while hidden.
			mBtnDropIv.setBackgroundResource((mExpandLayout.getVisibility() == View.INVISIBLE || mExpandLayout
					.getVisibility() == View.GONE) ? R.drawable.btn_drop_selected
					: R.drawable.btn_drop_normal);
		} else if (v == mVerificationBt) {
			String nameStr = mVerificationName.getText().toString().trim();
			String passStr = mVerificationPass.getText().toString().trim();
			// The trimmed name and then the password must each equal a fixed literal. On any
			// mismatch, message 10012 goes to HomeActivity.handler and nothing is stored.
			if (TextUtils.isEmpty(nameStr) || !nameStr.equals("demo_user")) {
				HomeActivity.handler.sendEmptyMessage(10012);
				return;
			}
			if (TextUtils.isEmpty(passStr) || !passStr.equals("PASSWORD_PLACEHOLDER")) {
				HomeActivity.handler.sendEmptyMessage(10012);
				return;
			}
			SharedPreferences.Editor meditor = disaster.edit();
			// commit writes the flag before the events below are posted, so fragments that read it
			// in updateView see true.
			meditor.putBoolean("landed", true);
			meditor.commit();
			mExpandLayout.setVisibility(View.VISIBLE);
			mVerificationLayout.setVisibility(View.INVISIBLE);
			// Each event has a null code where one applies. For beach fragments this passes the
			// filter in onEventMainThread, so every open tab reacts, not just this one.
			EventBus.getDefault().post(new EventResortFcJob(null, 1));
			EventBus.getDefault().post(new EventBeachFcJob(null, 1));
			EventBus.getDefault().post(new EventTyphoonFcJob(1));
			EventBus.getDefault().post(new EventRouteFcJob(null, 1));
		}
	}

	/**
	 * Values 1–4 select the 24, 48, 72 and 96 hour buttons. The chosen button gets time_style2 and
	 * the dark text color; the other three get time_style and white text. Any other value changes
	 * nothing.
	 */
	public void setBackground(int day) {
		switch (day) {
		case 1:
			mLeftBtn.setTextColor(Color.parseColor("#08457a"));
			mLeftBtn.setBackgroundResource(R.drawable.time_style2);

			mDateTv.setTextColor(Color.parseColor("#ffffff"));
			mDateTv.setBackgroundResource(R.drawable.time_style);

			mRightBtn.setTextColor(Color.parseColor("#ffffff"));
			mRightBtn.setBackgroundResource(R.drawable.time_style);

			mRightBtnLast.setTextColor(Color.parseColor("#ffffff"));
			mRightBtnLast.setBackgroundResource(R.drawable.time_style);
			break;
		case 2:
			mDateTv.setTextColor(Color.parseColor("#08457a"));
			mDateTv.setBackgroundResource(R.drawable.time_style2);

			mLeftBtn.setTextColor(Color.parseColor("#ffffff"));
			mLeftBtn.setBackgroundResource(R.drawable.time_style);

			mRightBtn.setTextColor(Color.parseColor("#ffffff"));
			mRightBtn.setBackgroundResource(R.drawable.time_style);

			mRightBtnLast.setTextColor(Color.parseColor("#ffffff"));
			mRightBtnLast.setBackgroundResource(R.drawable.time_style);
			break;
		case 3:
			mRightBtn.setTextColor(Color.parseColor("#08457a"));
			mRightBtn.setBackgroundResource(R.drawable.time_style2);

			mDateTv.setTextColor(Color.parseColor("#ffffff"));
			mDateTv.setBackgroundResource(R.drawable.time_style);

			mLeftBtn.setTextColor(Color.parseColor("#ffffff"));
			mLeftBtn.setBackgroundResource(R.drawable.time_style);

			mRightBtnLast.setTextColor(Color.parseColor("#ffffff"));
			mRightBtnLast.setBackgroundResource(R.drawable.time_style);
			break;
		case 4:
			mRightBtnLast.setTextColor(Color.parseColor("#08457a"));
			mRightBtnLast.setBackgroundResource(R.drawable.time_style2);

			mDateTv.setTextColor(Color.parseColor("#ffffff"));
			mDateTv.setBackgroundResource(R.drawable.time_style);

			mLeftBtn.setTextColor(Color.parseColor("#ffffff"));
			mLeftBtn.setBackgroundResource(R.drawable.time_style);

			mRightBtn.setTextColor(Color.parseColor("#ffffff"));
			mRightBtn.setBackgroundResource(R.drawable.time_style);
			break;
		default:
			break;
		}
	}

	/**
	 * These menu callbacks have no effect in this fragment.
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
