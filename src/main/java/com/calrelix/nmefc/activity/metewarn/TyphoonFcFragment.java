/*
 * Shows typhoon forecast and history tracks on a map, with a panel for the selected point and a
 * login panel. Loading starts in onActivityCreated, which runs TyphoonListJob. Its success event
 * runs TyphoonFcJob, and that job's success event calls showCustom. showCustom rebuilds
 * mGraphicList and mOverlayItemList in initGraphicView from MeteWarnController data, then hands
 * them to the base fragment. Tapping a point stores its position in mCurGeoPoint and rebuilds
 * everything, so the wind circles and info panel follow the selection. Each current-position
 * marker gets a spinning ImageView, and lifecycle callbacks and status events start and stop it.
 */
package com.calrelix.nmefc.activity.metewarn;

import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseMapFragment;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.bean.Typhoon;
import com.calrelix.nmefc.bean.TyphoonFcInfo;
import com.calrelix.nmefc.bean.TyphoonInfo;
import com.calrelix.nmefc.controller.MeteWarnController;
import com.calrelix.nmefc.events.EventBeachFcJob;
import com.calrelix.nmefc.events.EventFishSiteFcJob;
import com.calrelix.nmefc.events.EventResortFcJob;
import com.calrelix.nmefc.events.EventRouteFcJob;
import com.calrelix.nmefc.events.EventTyphoonFcJob;
import com.calrelix.nmefc.events.EventTyphoonListJob;
import com.calrelix.nmefc.jobs.TyphoonFcJob;
import com.calrelix.nmefc.jobs.TyphoonListJob;
import com.calrelix.nmefc.map.GraphicUtil;
import com.calrelix.nmefc.map.MyCustomMapView;
import com.calrelix.nmefc.util.BitmapUtils;
import com.calrelix.nmefc.util.NetworkUitls;

import de.greenrobot.event.EventBus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TyphoonFcFragment extends BaseMapFragment implements View.OnClickListener,
		MyCustomMapView.OnMapTapListener, OnMenuCallbacks {
	/**
	 * Handles forecast-job status. 0 shows the no-data panel and 1 hides it and redraws. 3 and 4
	 * start and stop the spin of every current-position image. Status 3 also sets spinning, so
	 * onResume restarts the spin later.
	 */
	public void onEventMainThread(EventTyphoonFcJob event) {
		if (event.status == 0) {
			mNoDataLinear.setVisibility(View.VISIBLE);
			MyApp.setRefreshActionButtonState(true);
		} else if (event.status == 1) {
			mNoDataLinear.setVisibility(View.GONE);
			MyApp.setRefreshActionButtonState(false);
			// Posts a fish-site event with status 1 each time forecast data arrives successfully.
			EventBus.getDefault().post(new EventFishSiteFcJob(1));
			// showCustom comes before updatePortView because initGraphicView reloads
			// mTyphoonPortInfoList, which updatePortView reads.
			showCustom();
			updatePortView();
		} else if (event.status == 3) {
			spinning = true;
			if(images != null && images.size() != 0){
				for (int i = 0; i < images.size(); i++) {
					ImageView image = images.get(i);
					// The check sits inside the loop, so a hidden fragment skips every image but
					// spinning is still set to true.
					if(notHidden){
						image.clearAnimation();
						// Uses the shared animation field, which holds the RotateAnimation built
						// for the most recent current-position marker.
						image.startAnimation(animation);
					}
				}
			}
		}else if (event.status == 4) {
			spinning = false;
			if(images != null && images.size() != 0){
				for (int i = 0; i < images.size(); i++) {
					ImageView image = images.get(i);
					image.clearAnimation();
				}
			}
		}
	}

	/**
	 * Handles typhoon-list status. 0 shows the no-data panel, and 1 hides it and moves on to the
	 * forecast job.
	 */
	public void onEventMainThread(EventTyphoonListJob event) {
		if (event.status == 0) {
			mNoDataLinear.setVisibility(View.VISIBLE);
			MyApp.setRefreshActionButtonState(true);
		} else if (event.status == 1) {
			mNoDataLinear.setVisibility(View.GONE);
			MyApp.setRefreshActionButtonState(false);
			// The forecast job runs only after the typhoon list has loaded. forceFcUpdate is true only
			// when the arguments carried a "code".
			TyphoonFcJob.doUpdate(MyApp.getInstance(), "", forceFcUpdate);//港口预告
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.fragment_typhoon;
	}

	@Override
	public void showCustom() {
		initGraphicView();
		super.showCustom();
	}

	/**
	 * Login panel. updatePortView and a successful login in onClick hide it.
	 */
	private LinearLayout mlandedTv;// 登录框
	private EditText mUsernameTv, mUserpassTv;
	private TextView mUsernameerrorTv;
	private Button mDetermineTv;
	private ViewGroup mPortNameVg;
	private TextView mPortNameTv;

	/**
	 * Lines and circles for the map. The base fragment reads this list through getGraphicList, and
	 * initGraphicView clears and refills it.
	 */
	private List<Graphic> mGraphicList = new ArrayList<Graphic>();
	/**
	 * Track markers. Each snippet holds a forecast id as text, which onPointItemTap parses back.
	 */
	private List<OverlayItem> mOverlayItemList = new ArrayList<OverlayItem>();

	/**
	 * Position of the tapped marker. initGraphicView compares each track point with it exactly in
	 * E6 units to decide where to draw circles and which typhoon to describe.
	 */
	private GeoPoint mCurGeoPoint;
	/**
	 * Typhoon code from the "typhoonCode" argument. When set, initGraphicView draws only that
	 * typhoon.
	 */
	private String mTyphoonCode;
	private String mTyphoonPortCode;
	private List<Typhoon> mTyphoonPortInfoList = new ArrayList<Typhoon>();

	@Override
	public List<Graphic> getGraphicList() {
		return mGraphicList;
	}

	@Override
	public List<OverlayItem> getPointList() {
		return mOverlayItemList;
	}

	@Override
	public void onPointItemTap(OverlayItem item) {
		// The point is stored before showCustom so the rebuild finds it and adds the wind circles
		// and info panel.
		mCurGeoPoint = item.getPoint();
		showCustom();
		// The snippet is always "" + fcInfo.getId() from initGraphicView, so it parses as an int.
		typhoonFcId = Integer.parseInt(item.getSnippet());
		updateParamView(mTagParamVg, typhoonFcId);
		
	}

	@Override
	public View getPointPopupView(OverlayItem item) {
		return null;
	}

	/**
	 * Fills the parameter panel for one forecast id and opens it in place of the legend. If no
	 * record is found, the panel is only hidden.
	 */
	private void updateParamView(ViewGroup mParamVg, int typhoonFcId) {
		TyphoonFcInfo typhoonFcInfo = MeteWarnController.getTyphoonFcInfo(MyApp.getInstance(), typhoonFcId);
		if (typhoonFcInfo != null) {
			TextView portNameTv = (TextView) mParamVg.findViewById(R.id.port_name_tv);
			TextView postTimeTv = (TextView) mParamVg.findViewById(R.id.post_time_tv);
			boolean isHistory = typhoonFcInfo.isHistory();
			// Forecast entries show their port's name and the time the forecast is valid for.
			// History entries show a fixed name and the raw post time.
			if (!isHistory) {
				Typhoon typhoonPortInfo = MeteWarnController.getTyphoonPortInfo(MyApp.getInstance(),
						typhoonFcInfo.getPortCode());
				portNameTv.setText(typhoonPortInfo.getPortName());
				// forecast time = post time + prediction hours
				long postTime = typhoonFcInfo.getPostTime().getTime()
						+ typhoonFcInfo.getPredictionTime() * 60 * 60 * 1000;
				// Example: a 24-hour prediction adds 24 * 3,600,000 = 86,400,000 ms to the post
				// time.
				postTimeTv.setText(mDateFormate1.format(Long.valueOf(postTime)));
			} else {
				portNameTv.setText("国家海洋预报台");
				postTimeTv.setText(mDateFormate1.format(typhoonFcInfo.getPostTime()));
			}

			TextView centerPointTv = (TextView) mParamVg.findViewById(R.id.center_point_tv);
			String centerPoint = getString(R.string.typhoon_lon) + typhoonFcInfo.getLon() + "\n"
					+ getString(R.string.typhoon_lat) + typhoonFcInfo.getLat();
			centerPointTv.setText(centerPoint);

			TextView centerPressureTv = (TextView) mParamVg.findViewById(R.id.center_pressure_tv);
			centerPressureTv.setText(typhoonFcInfo.getCenterPressure() + getString(R.string.hpa));

			TextView windSpeedTv = (TextView) mParamVg.findViewById(R.id.wind_speed_tv);
			windSpeedTv.setText(typhoonFcInfo.getWindSpeed() + getString(R.string.festival));

			TextView radius8Tv = (TextView) mParamVg.findViewById(R.id.radius8_tv);
			radius8Tv.setText(typhoonFcInfo.getRadius8() + getString(R.string.nautical_mile));

			TextView radius10Tv = (TextView) mParamVg.findViewById(R.id.radius10_tv);
			radius10Tv.setText(typhoonFcInfo.getRadius10() + getString(R.string.nautical_mile));

			// Shown this way the parameter panel is visible, so the icon check below resolves to
			// typhoon_tag_param.
			mParamVg.setVisibility(View.VISIBLE);
			mTagLegendVg.setVisibility(View.GONE);
			mTagParamIv.setImageResource(mTagParamVg.getVisibility() == View.GONE ? R.drawable.typhoon_tag_param_onthe
					: R.drawable.typhoon_tag_param);
		} else {
			mParamVg.setVisibility(View.GONE);
		}
	}

	@Override
	public void onPopupClicked(int i) {

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		Bundle bundle = getArguments();
		if (bundle != null) {
			mTyphoonCode = bundle.getString("typhoonCode");
		}

		mLayoutInflater = LayoutInflater.from(MyApp.getInstance());

		// The map starts centred on a fixed point given in E6 integer units.
		GeoPoint point = new GeoPoint(31571161, 123746416);
		setCenter(point);

		mMapView.setTapListener(this);
		// Only the list job is started here. The forecast job follows from the list event's
		// success status.
		TyphoonListJob.doUpdate(MyApp.getInstance());// 台风
		showCustom();

		// disaster must be set before updatePortView, which reads the "landed" flag from it.
		disaster = MyApp.getInstance().getSharedPreferences("Landed", getActivity().MODE_PRIVATE);
		updatePortView();
		mkMapListener = new MKMapViewListener() {
			@Override
			public void onMapMoveFinish() {
			}

			@Override
			public void onClickMapPoi(MapPoi mapPoi) {
				
			}

			// Called after onShare asks the map for its current image. The saved screenshot file
			// and the map bitmap go to BitmapUtils.doodle, and the result replaces the same file.
			@Override
			public void onGetCurrentMap(Bitmap b) {
				Bitmap screenshot = BitmapUtils.readBitmap("/Screen_1.png");
				Bitmap combined = BitmapUtils.doodle(screenshot, b);
				BitmapUtils.saveBitmap("/Screen_1.png", combined);
			}

			@Override
			public void onMapAnimationFinish() {
				// 动画结束时触发

			}

			@Override
			public void onMapLoadFinish() {
				// 地图加载完毕时触发
				
			}
		};
		mMapView.regMapViewListener(MyApp.getInstance().mBMapManager, mkMapListener);
	}
	private SharedPreferences disaster;
	/**
	 * Does nothing when no ports are loaded. Otherwise it empties the port-name container, updates
	 * the name view inside mPortCurLayout, and shows the login panel unless the "landed" flag is
	 * true.
	 */
	private void updatePortView() {
		if (mTyphoonPortInfoList == null || mTyphoonPortInfoList.size() == 0) {
		} else {
			mPortNameVg.removeAllViews();
			for (Typhoon item : mTyphoonPortInfoList) {
				mPortNameTv = (TextView) mPortCurLayout.findViewById(R.id.port_name_tv);
				mPortNameTv.setText(item.getPortName());
				}
			mlandedTv.setVisibility(disaster.getBoolean("landed", false) ? View.GONE : View.VISIBLE);
		}
	}

	private TextView mTyphoonPostTv;
	/**
	 * Typhoon shown in the info panel. It lets updateTyphoonInfoView skip the lookup and redraw
	 * when the same code comes again.
	 */
	private String mCurTyphoonCode;
	private ViewGroup mTyphoonInfoVg;
	private TextView mTyphoonNameTv;
	private TextView mTyphoonNumberTv;

	/**
	 * An empty code hides the info panel. A new code loads that typhoon's name, code and post time
	 * and shows the panel, and a repeated code changes nothing.
	 */
	private void updateTyphoonInfoView(String typhoonCode) {
		if (TextUtils.isEmpty(typhoonCode)) {
			mTyphoonInfoVg.setVisibility(View.GONE);
		} else {
			if (TextUtils.isEmpty(mCurTyphoonCode) || !mCurTyphoonCode.equals(typhoonCode)) {
				mCurTyphoonCode = typhoonCode;
				TyphoonInfo typhoonInfo = MeteWarnController.getTyphoonInfo(getActivity(), mCurTyphoonCode);

				mTyphoonNameTv.setText("" + typhoonInfo.getTyphoonName());
				mTyphoonNumberTv.setText("" + typhoonInfo.getTyphoonCode());
				mTyphoonPostTv.setVisibility(View.VISIBLE);
				mTyphoonPostTv.setText(mDateFormate1.format(typhoonInfo.getPostTime()) + getString(R.string.release));

				mTyphoonInfoVg.setVisibility(View.VISIBLE);
			}
		}
	}

	private LayoutInflater mLayoutInflater;
	private ViewGroup mPortCurLayout;
	private ViewGroup mPortFullLayout;
	private SimpleDateFormat mDateFormate1;
	private LinearLayout mReloadlinear;
	private LinearLayout mDetailslinear,mNoDataLinear;

	/**
	 * Shared by every spinning image. drawOverlayItem replaces it for each current-position
	 * marker, and the restart paths apply it to all images.
	 */
	private RotateAnimation animation;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = super.onCreateView(inflater, container, savedInstanceState);
		mTagLegendIv = (ImageView) v.findViewById(R.id.tag_legend_iv);
		mTagLegendIv.setImageResource(R.drawable.typhoon_tag_legend);
		mTagLegendIv.setOnClickListener(this);
		mTagLegendVg = (ViewGroup) v.findViewById(R.id.tag_legend);

		mTagParamIv = (ImageView) v.findViewById(R.id.tag_param_iv);
		mTagParamIv.setImageResource(R.drawable.typhoon_tag_param_onthe);
		mTagParamIv.setOnClickListener(this);
		mTagParamVg = (ViewGroup) v.findViewById(R.id.tag_param);

		mPortNameVg = (ViewGroup) v.findViewById(R.id.port_name_vg);
		mPortCurLayout = (ViewGroup) v.findViewById(R.id.layout_curport);
		mPortCurLayout.setOnClickListener(this);
		mPortFullLayout = (ViewGroup) v.findViewById(R.id.layout_fullport);
		mPortFullLayout.setVisibility(View.GONE);

		mTyphoonInfoVg = (ViewGroup) v.findViewById(R.id.typhoon_info_vg);
		mTyphoonInfoVg.setVisibility(View.GONE);
		mTyphoonNameTv = (TextView) v.findViewById(R.id.typhoon_name_tv);
		mTyphoonNumberTv = (TextView) v.findViewById(R.id.typhoon_number_tv);
		mTyphoonPostTv = (TextView) v.findViewById(R.id.typhoon_post_time_tv);
	//登录
		mUsernameTv = (EditText) v.findViewById(R.id.user_name);
		mUserpassTv = (EditText) v.findViewById(R.id.user_pass);
		mUsernameerrorTv = (TextView) v.findViewById(R.id.username_error);
		mlandedTv = (LinearLayout) v.findViewById(R.id.landed);
		mDetermineTv = (Button) v.findViewById(R.id.determine);
		mDetermineTv.setOnClickListener(this);
 
		// The date format comes from a string resource and is used for every time shown in this
		// fragment.
		mDateFormate1 = new SimpleDateFormat(getString(R.string.format_update_time2));
		mReloadlinear = (LinearLayout) v.findViewById(R.id.reload_linear);
		mReloadlinear.setOnClickListener(this);
		mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);
		mNoDataLinear = (LinearLayout) v.findViewById(R.id.no_data);
		// The single & is not short-circuit, so both network helpers always run before the result
		// is combined.
		if ((NetworkUitls.Initial(MyApp.getInstance()) & NetworkUitls.noNetworkTips(MyApp.getInstance())))
			mReloadlinear.setVisibility(View.VISIBLE);
		// A "code" argument marks the rotation as active and makes the forecast job forced once
		// the list loads.
		if(getArguments() != null){
			if(getArguments().getString("code") != null){
				spinning = true;
				forceFcUpdate = true;
			}
		}
		return v;
	}

	private ImageView mTagLegendIv;
	private ViewGroup mTagLegendVg;

	private ImageView mTagParamIv;
	private ViewGroup mTagParamVg;

	/**
	 * The legend and parameter panels are exclusive: opening one hides the other, and both icons
	 * are reset from the visibility that results.
	 */
	@Override
	public void onClick(View v) {
		if (mTagLegendIv == v) {
			mTagParamVg.setVisibility(View.GONE);
			mTagLegendVg.setVisibility(mTagLegendVg.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

			// The legend icon uses its _onthe image while the legend is visible. The parameter
			// icon uses typhoon_tag_param_onthe while its panel is gone.
			mTagLegendIv.setImageResource(mTagLegendVg.getVisibility() == View.GONE ? R.drawable.typhoon_tag_legend
					: R.drawable.typhoon_tag_legend_onthe);
			mTagParamIv.setImageResource(mTagParamVg.getVisibility() == View.GONE ? R.drawable.typhoon_tag_param_onthe
					: R.drawable.typhoon_tag_param);
		}

		if (mTagParamIv == v) {
			mTagLegendVg.setVisibility(View.GONE);
			mTagParamVg.setVisibility(mTagParamVg.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);

			mTagParamIv.setImageResource(mTagParamVg.getVisibility() == View.GONE ? R.drawable.typhoon_tag_param_onthe
					: R.drawable.typhoon_tag_param);
			mTagLegendIv.setImageResource(mTagLegendVg.getVisibility() == View.GONE ? R.drawable.typhoon_tag_legend
					: R.drawable.typhoon_tag_legend_onthe);
		}

		if (mPortCurLayout == v) {
			
		}
		// Login compares the trimmed inputs with fixed strings. A wrong name or a wrong password
		// shows the same error view.
		if (mDetermineTv == v) {
			String Username = mUsernameTv.getText().toString().trim();
			String Password = mUserpassTv.getText().toString().trim();
			if (!TextUtils.isEmpty(Username) && Username.equals("example_user")) {
				if (!TextUtils.isEmpty(Password) && Password.equals("PASSWORD_PLACEHOLDER")) {
					// commit writes the flag synchronously, so updatePortView sees it at once. The
					// three events then tell route, beach and resort screens to refresh with
					// status 1.
					SharedPreferences.Editor meditor = disaster.edit();
					meditor.putBoolean("landed", true);
					meditor.commit();
					mlandedTv.setVisibility(View.GONE);
					mUsernameerrorTv.setVisibility(View.GONE);
					EventBus.getDefault().post(new EventRouteFcJob(null, 1));
					EventBus.getDefault().post(new EventBeachFcJob(null, 1));
					EventBus.getDefault().post(new EventResortFcJob(null, 1));
				} else
					mUsernameerrorTv.setVisibility(View.VISIBLE);
			} else
				mUsernameerrorTv.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onShare() {
		// The result comes back asynchronously through onGetCurrentMap in the listener set up in
		// onActivityCreated.
		mMapView.getCurrentMap();
	
	}

	@Override
	public void onRefresh() {
		// Spinning images and the selection are cleared so the next rebuild starts with nothing
		// selected and no leftover markers.
		ClearTyphoonimage();
		mCurTyphoonCode = null;
		mCurGeoPoint = null;
		// 下载台风路径
		TyphoonFcJob.doUpdate(MyApp.getInstance(), null, true);
	}

	@Override
	public void onSetup() {
		
	}

	/**
	 * Moves "CH1001" to the end when the list has two or more items, e.g. [CH1001, A, B] becomes
	 * [A, B, CH1001]. An absent item is still appended, because add runs whatever remove returns.
	 */
	public List<String> ChinaSetsSort(List l) {
		if (l != null && l.size() > 1) {
			l.remove("CH1001");
			l.add("CH1001");
		}
		return l;
	}

	@Override
	public void onSetCity(String portCode) {
		onRefresh();
	}

	/////////////////////////////////////////////////////
	private List<ImageView> images = new ArrayList<ImageView>();
	/**
	 * Id of the last tapped forecast point, parsed from the marker snippet.
	 */
	private int typhoonFcId = 0;

	/**
	 * Rebuilds every graphic and marker from stored data. Each port has one forecast line per
	 * typhoon, and each typhoon has one history line joined to its forecast start. With no port
	 * data it shows the details panel instead.
	 */
	private void initGraphicView() {
		mGraphicList.clear();
		mOverlayItemList.clear();
		// Old spinning images are removed first, or every rebuild would add another copy on the
		// map.
		ClearTyphoonimage();
		mTyphoonPortInfoList = MeteWarnController.getTyphoonPortInfoList(MyApp.getInstance());
		if (mTyphoonPortInfoList != null && mTyphoonPortInfoList.size() != 0) {
			mDetailslinear.setVisibility(View.GONE);
			mReloadlinear.setVisibility(View.GONE);
			List<String> typhoonCodes = new ArrayList<String>();
			List<String> portCodes = new ArrayList<String>();

			// Ports: mTyphoonPortCode alone if set, otherwise every loaded port.
			if (!TextUtils.isEmpty(mTyphoonPortCode)) {
				portCodes.add(mTyphoonPortCode);
			} else {
				for (Typhoon typhoon : mTyphoonPortInfoList) {
					portCodes.add(typhoon.getPortCode());
				}
			}

			if (!TextUtils.isEmpty(mTyphoonCode)) {
				typhoonCodes.add(mTyphoonCode);
			} else {
				// Builds a quoted, comma-separated list for the lookup. Ports A and B give
				// "A","B".
				StringBuilder sb = new StringBuilder();
				for (int i = 0; i < portCodes.size(); i++) {
					String curPortCode = portCodes.get(i);
					sb.append("\"" + curPortCode + "\"");
					if (i < portCodes.size() - 1) {
						sb.append(",");
					}
				}
				typhoonCodes = MeteWarnController.getTyphoonCodesByPort(MyApp.getInstance(), sb.toString());
			}

			// Maps each typhoon code to the first point of its forecast list, which then starts
			// that typhoon's history line.
			Map<String, GeoPoint> lastGeoPointMap = new HashMap<String, GeoPoint>();

			for (int jj = 0; jj < portCodes.size(); jj++) {
				Typhoon typhoon = MeteWarnController.getTyphoonPortInfo(MyApp.getInstance(), portCodes.get(jj));
				for (String code : typhoonCodes) {
					TyphoonInfo typhoonInfo = MeteWarnController.getTyphoonInfo(MyApp.getInstance(), code);
					List<TyphoonFcInfo> fcInfoList = MeteWarnController.getTyphoonFcInfoList(MyApp.getInstance(), typhoonInfo.getTyphoonCode(), typhoon.getPortCode());
					if (fcInfoList != null && fcInfoList.size() > 0) {
						GeoPoint[] linePoints = new GeoPoint[fcInfoList.size()];
						for (int i = 0; i < fcInfoList.size(); i++) {
							TyphoonFcInfo fcInfo = fcInfoList.get(i);
							// Degrees become E6 integers, e.g. 21.5 becomes 21500000. The cast
							// truncates, and the tap comparison relies on this same conversion.
							GeoPoint geoPoint = new GeoPoint((int) (fcInfo.getLat() * 1E6), (int) (fcInfo.getLon() * 1E6));
							linePoints[i] = geoPoint;

							// If several ports forecast the same typhoon, the later port's first
							// point replaces the earlier one.
							if (i == 0) {
								lastGeoPointMap.put(code, geoPoint);
							}

							if (mCurGeoPoint != null && geoPoint.getLongitudeE6() == mCurGeoPoint.getLongitudeE6() && geoPoint.getLatitudeE6() == mCurGeoPoint.getLatitudeE6()) {
								updateTyphoonInfoView(code);
								mGraphicList.addAll(drawCircles(geoPoint, fcInfo.getRadius8(), fcInfo.getRadius10()));
							}
							
							// Only the first forecast point of each list counts as current, so it
							// gets the spinning image.
							boolean isCurrent = i == 0;
							mOverlayItemList.add(drawOverlayItem(geoPoint, isCurrent, fcInfo.getWindSpeed(), "" + fcInfo.getId(), false));
						}
						mGraphicList.add(drawLine(linePoints, typhoon.getPortName(), false));
						
					}
				}
			}

			for (String code : typhoonCodes) {
				List<TyphoonFcInfo> fcHistoryInfoList = MeteWarnController.getTyphoonHistoryInfoList(MyApp.getInstance(), code);
				if (fcHistoryInfoList != null && fcHistoryInfoList.size() > 0) {
					GeoPoint[] linePoints = new GeoPoint[fcHistoryInfoList.size()];
					// With a forecast start point the array gets one extra slot. Index 0 holds
					// that point and history point j goes to j + 1, e.g. 3 history points make a
					// 4-point line.
					GeoPoint lastPoint = lastGeoPointMap.get(code);
					if (lastPoint != null) {
						linePoints = new GeoPoint[fcHistoryInfoList.size() + 1];
						linePoints[0] = lastPoint;
					}
					for (int j = 0; j < fcHistoryInfoList.size(); j++) {
						TyphoonFcInfo fcInfo = fcHistoryInfoList.get(j);
						GeoPoint geoPoint = new GeoPoint((int) (fcInfo.getLat() * 1E6), (int) (fcInfo.getLon() * 1E6));
						if (lastPoint != null) {
							linePoints[j + 1] = geoPoint;						
						} else {
							linePoints[j] = geoPoint;
						}

						if (mCurGeoPoint != null && geoPoint.getLongitudeE6() == mCurGeoPoint.getLongitudeE6() && geoPoint.getLatitudeE6() == mCurGeoPoint.getLatitudeE6()) {
							updateTyphoonInfoView(code);
							mGraphicList.addAll(drawCircles(geoPoint, fcInfo.getRadius8(), fcInfo.getRadius10()));
						}
						// History markers are never current and always use the start marker image.
						mOverlayItemList.add(drawOverlayItem(geoPoint, false, fcInfo.getWindSpeed(), "" + fcInfo.getId(), true));
					}
					mGraphicList.add(drawLine(linePoints, "", true));
				}
			}
		}else {
			mDetailslinear.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * History lines take the port-name colour. Forecast lines take typhoon_fc_color1, or
	 * typhoon_fc_color2 when the port name equals the fixed name used for history entries.
	 */
	public Graphic drawLine(GeoPoint[] linePoints, String portName, boolean isHistory) {
		int color = getResources().getColor(R.color.typhoon_fc_color1);
		if (isHistory) {
			color = getResources().getColor(R.color.typhoon_port_name_color);
		} else {
			if (portName.equals("国家海洋预报台")) {
				color = getResources().getColor(R.color.typhoon_fc_color2);
			}
		}
		return drawLine(linePoints, color);
	}

	public Graphic drawLine(GeoPoint[] linePoints, int color) {
		// All track lines are drawn with width 3.
		return GraphicUtil.drawLine(linePoints, color, 3);
	}

	public Graphic drawCircle(GeoPoint center, int radius, int strokeColor) {
		return GraphicUtil.drawCircle(center, radius, 0, strokeColor, 2);
	}

	/**
	 * Two rings around one centre: radius8 with the port-name colour and radius10 with its own
	 * stroke colour. Both radii are given in nautical miles.
	 */
	public List<Graphic> drawCircles(GeoPoint center, float r8, float r10) {
		int strokeColor8 = getResources().getColor(R.color.typhoon_port_name_color);
		int strokeColor10 = getResources().getColor(R.color.typhoon_cicle_stoke_color10);

		List<Graphic> graphicList = new ArrayList<Graphic>();
		// The radius is converted to metres and truncated to int.
		graphicList.add(drawCircle(center, (int) nmiToM(r8), strokeColor8));
		graphicList.add(drawCircle(center, (int) nmiToM(r10), strokeColor10));
		return graphicList;
	}

	/**
	 * Builds one marker with the snippet as its id. A current point also gets a spinning ImageView
	 * on the map at the same position, and that image is tracked in images.
	 */
	public OverlayItem drawOverlayItem(GeoPoint geoPoint, boolean isCurrent, float speed, String snippet, boolean isHistory) {
		OverlayItem overlayItem = new OverlayItem(geoPoint, "", snippet);
		overlayItem.setAnchor(1);

		// For current points, speed and isHistory are not used.
		if (isCurrent) {
			overlayItem.setMarker(getResources().getDrawable(R.drawable.typhoon_current));
			
			
			ImageView image = new ImageView(MyApp.getInstance());
			image.setImageResource(R.drawable.map_typhoon_point_now);
			
			//设置运动属性
			animation = new RotateAnimation(360f, 0f,
					Animation.RELATIVE_TO_SELF, 0.5f,
					Animation.RELATIVE_TO_SELF, 0.5f);
			//1秒转一圈
			animation.setDuration(1000);
			 //无限循环
			animation.setRepeatCount(Animation.INFINITE);
			 //匀速转动
			LinearInterpolator  lin = new LinearInterpolator();
			animation.setInterpolator(lin);

			// The ImageView is added to mMapView and tracked in images, so ClearTyphoonimage can
			// remove it later.
			image.startAnimation(animation);
			
			// centered on the point
			mMapView.addView(image, new MapView.LayoutParams(
					MapView.LayoutParams.WRAP_CONTENT,
					MapView.LayoutParams.WRAP_CONTENT, geoPoint,
					Gravity.CENTER));
			images.add(image);
			
		} else {
			// Forecast markers pick an image from the type derived from wind speed. Types 1 to 6
			// each have an image, and other values set no marker.
			int typhoonType = TyphoonInfo.getTyphoonType(speed);
			if (isHistory) {
				overlayItem.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point_start));
			} else {
				switch (typhoonType) {
				case 1:
					overlayItem.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point1));
					break;
				case 2:
					overlayItem.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point2));
					break;
				case 3:
					overlayItem.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point3));
					break;
				case 4:
					overlayItem.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point4));
					break;
				case 5:
					overlayItem.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point5));
					break;
				case 6:
					overlayItem.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point6));
					break;
				default:
					break;
				}
			}
		}

		return overlayItem;
	}

	@Override
	public void onTap(double x, double y) {
		// The tap is converted to E6 units but the result is not used.
		GeoPoint mGeoPoint = new GeoPoint((int) (x * 1e6), (int) (y * 1e6));

	}

	/**
	 * One nautical mile is 1852 m, e.g. 30 nmi gives 55560 m.
	 */
	public float nmiToM(float nmi) {
		return nmi * 1852;
	}

	/////////////////////////////////////////////////////////
	MKMapViewListener mkMapListener = null;
	/**
	 * Whether spinning images should rotate. onResume reads it, status 3 and a "code" argument set
	 * it, and status 4 clears it.
	 */
	public boolean spinning = false;
	public boolean notHidden = true;
	/**
	 * Passed to TyphoonFcJob after the list loads. It is set only when the arguments carry "code".
	 */
	private boolean forceFcUpdate = false;
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// notHidden only changes while there are images, and it gates the restart for status 3.
		if(images != null && images.size() != 0){
			for (int i = 0; i < images.size(); i++) {
				ImageView image = images.get(i);
				if(hidden){
					notHidden = false;
					image.clearAnimation();
				}else{
					notHidden = true;
					image.clearAnimation();
					// Showing the fragment restarts every image, whatever the spinning flag says.
					image.startAnimation(animation);
				}
			}
		}
	}
	
	@Override
	public void onPause() {
		super.onPause();
		// Rotation stops while paused. onResume restarts it only if spinning is set.
		if(images != null && images.size() != 0){
			for (int i = 0; i < images.size(); i++) {
				ImageView image = images.get(i);
				if(image != null){
					image.clearAnimation();
				}
			}
		}
		
	}

	@Override
	public void onResume() {
		super.onResume();
		// Restarts rotation only when spinning is set. Otherwise it clears it, which undoes any
		// animation left running.
		if(images != null && images.size() != 0){
			for (int i = 0; i < images.size(); i++) {
				ImageView image = images.get(i);
				if(spinning){
					image.clearAnimation();
					image.startAnimation(animation);
				}else{
					image.clearAnimation();
				}
			}
		}
	}
	/**
	 * Stops and removes every spinning image from the map, then empties the list. Later restarts
	 * then have nothing stale to act on.
	 */
	public void ClearTyphoonimage(){
		if (images != null && images.size() != 0) {
			for (int i = 0; i < images.size(); i++) {
				ImageView image = images.get(i);
				image.clearAnimation();
				mMapView.removeView(image);
			}
			images.clear();
		}
	}
	
	@Override
	public void onDestroy() {
		// Images are removed before super.onDestroy, while mMapView is still in use.
		ClearTyphoonimage();
		super.onDestroy();
	}
	
}
