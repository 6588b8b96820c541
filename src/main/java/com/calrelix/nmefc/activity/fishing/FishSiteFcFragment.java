/*
 * Shows fishing areas on a Baidu map as polygons filled by the forecast wave height or wind level,
 * can overlay typhoon forecast and history tracks, and shows a small table for the area the user
 * taps. Loading is driven by events: onActivityCreated starts the fishery list job, its success
 * event starts the forecast job, and that job's success event calls showCustom. showCustom
 * rebuilds every graphic from FishingController and MeteWarnController data through
 * initGraphicView. mCurType chooses wave or wind for both the fill colours and the table, and
 * mCurFisheryInfo marks the selected area, so a change to either is followed by showCustom.
 * Typhoon current positions are ImageViews added directly onto the map view, and their spin
 * follows the status events and the fragment lifecycle through images, animation and spinning.
 */
package com.calrelix.nmefc.activity.fishing;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseMapFragment;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.activity.adapter.MatrixTableAdapter;
import com.calrelix.nmefc.bean.Fishery;
import com.calrelix.nmefc.bean.FisheryWaveFcInfo;
import com.calrelix.nmefc.bean.FisheryWindFcInfo;
import com.calrelix.nmefc.bean.Typhoon;
import com.calrelix.nmefc.bean.TyphoonFcInfo;
import com.calrelix.nmefc.bean.TyphoonInfo;
import com.calrelix.nmefc.controller.FishingController;
import com.calrelix.nmefc.controller.MeteWarnController;
import com.calrelix.nmefc.events.EventFishSiteFcJob;
import com.calrelix.nmefc.events.EventFishSiteListJob;
import com.calrelix.nmefc.jobs.FishSiteFcJob;
import com.calrelix.nmefc.jobs.FishSiteListJob;
import com.calrelix.nmefc.jobs.TyphoonFcJob;
import com.calrelix.nmefc.map.GeoUtils;
import com.calrelix.nmefc.map.GraphicUtil;
import com.calrelix.nmefc.map.MyCustomMapView;
import com.calrelix.nmefc.util.BitmapUtils;
import com.calrelix.nmefc.util.NetworkUitls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Handles map taps to select a fishery, and menu callbacks for refresh and share; the map shows
 * whatever mGraphicList and mOverlayItemList hold after the last showCustom.
 */
public class FishSiteFcFragment extends BaseMapFragment implements View.OnClickListener, MyCustomMapView.OnMapTapListener, OnMenuCallbacks {

    /**
     * Forecast kinds held in mCurType; drawPolygon draws any other value as a plain polygon with
     * no colour choice.
     */
    private static final int TYPE_WAVE = 0;
    private static final int TYPE_WIND = 1;
    private LinearLayout mReloadlinear;
    private LinearLayout mDetailslinear;
    private ViewGroup mItemVg;
    private TableFixHeaders mTable;
    private TextView mPosttimeTv;
    private TextView mWaveFcBtn;
    private TextView mWindFcBtn;

    private MatrixTableAdapter<String> mTableAdapter;
    /**
     * Rebuilt from scratch by initGraphicView on each showCustom and returned by getGraphicList;
     * it holds the typhoon lines first, when the path box is checked, and then the fishery
     * polygons.
     */
    private List<Graphic> mGraphicList = new ArrayList<Graphic>();
    /**
     * Maps each drawn fishery number to its main polygon only, for hit testing in onTap; the
     * split-off small areas are not stored, so a tap that lands only inside a small area selects
     * nothing.
     */
    private Map<String, GeoPoint[]> mGeoAreaMap = new HashMap<String, GeoPoint[]>();
    private List<FisheryWaveFcInfo> mCurFisheryWaveFcInfoList = new ArrayList<FisheryWaveFcInfo>();
    private List<FisheryWindFcInfo> mCurFisheryWindFcInfoList = new ArrayList<FisheryWindFcInfo>();
    private List<Fishery> mFisheryInfoList = new ArrayList<Fishery>();
    private LinearLayout mNoDataLinear;

    /**
     * The fishery whose table is shown; while it is non-null its polygons get the highlight
     * stroke. onTap on a miss and onRefresh reset it to null.
     */
    private Fishery mCurFisheryInfo;
    MKMapViewListener mkMapListener = null;
    private int mCurType = TYPE_WAVE;
    private SimpleDateFormat mDateFormate2;
    /**
     * Fishery number from the last tap that hit a polygon, or null when the last tap hit none;
     * onClick uses it to refresh the table for the new forecast kind.
     */
    private String fishCode = null;
    private List<OverlayItem> mOverlayItemList = new ArrayList<OverlayItem>();
    private List<Typhoon> mTyphoonPortInfoList = new ArrayList<Typhoon>();
    /**
     * True after a status 3 event and false after a status 4 event; onResume reads it to decide
     * whether to restart the spin.
     */
    public boolean spinning = false;
    /**
     * Shared by every current-position image; drawOverlayItem replaces it each time it builds one,
     * so later restarts use the newest instance.
     */
    private RotateAnimation animation;
    /**
     * Current-position views added to mMapView; ClearTyphoonimage removes them from the map and
     * empties this list.
     */
    private List<ImageView> images = new ArrayList<ImageView>();
    private CheckBox mTyphoonPathCb;
    private ImageView mWaveWindPower;
    /**
     * Set by drawTyphoonPaths to whether the port query found no typhoon codes, and read by the
     * path checkbox listener.
     */
    private boolean noTyphoonCodes = false;

    /**
     * Status 0 shows the no-data panel and status 1 redraws the map. Statuses 3 and 4 start and
     * stop the spin of the typhoon images. spinning remembers which of these came last so that
     * onResume can restore it.
     */
    public void onEventMainThread(EventFishSiteFcJob event) {
        if (event.status == 0) {
            mNoDataLinear.setVisibility(View.VISIBLE);
            MyApp.setRefreshActionButtonState(true);
        } else if (event.status == 1) {
            mNoDataLinear.setVisibility(View.GONE);
            MyApp.setRefreshActionButtonState(false);
            showCustom();

        } else if (event.status == 3) {
            spinning = true;
            // A non-empty images list means drawOverlayItem has already assigned animation, so the
            // restart below never starts a null animation.
            if (images != null && images.size() != 0) {
                for (int i = 0; i < images.size(); i ++) {
                    ImageView image = images.get(i);
                    image.clearAnimation();
                    image.startAnimation(animation);
                }
            }
        } else if (event.status == 4) {
            spinning = false;
            if (images == null || images.size() == 0) {
            } else {
                for (int i = 0; i < images.size(); i++) {
                    ImageView image = images.get(i);
                    image.clearAnimation();
                }
            }
        }
    }



    /**
     * Second step of the load chain: once the fishery list job reports success, the forecast job
     * starts with the false flag, and its own status 1 event then triggers the redraw; status 0
     * only shows the no-data panel.
     */
    public void onEventMainThread(EventFishSiteListJob event) {
        if (event.status == 0) {
            mNoDataLinear.setVisibility(View.VISIBLE);
        } else if (event.status == 1) {
            mNoDataLinear.setVisibility(View.GONE);
            FishSiteFcJob.doUpdate(MyApp.getInstance(), false);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_fishshery;
    }

    /**
     * Rebuilds the graphic and overlay lists before the base implementation runs, so the base
     * class gets lists that match the current forecast type, selection and typhoon checkbox state.
     */
    @Override
    public void showCustom() {
        initGraphicView();
        super.showCustom();
    }

    @Override
    public List<Graphic> getGraphicList() {
        return mGraphicList;
    }

    @Override
    public List<OverlayItem> getPointList() {
        return mOverlayItemList;
    }

    @Override
    public void onPointItemTap(OverlayItem overlayItem) {

    }

    @Override
    public View getPointPopupView(OverlayItem overlayItem) {
        return null;
    }

    @Override
    public void onPopupClicked(int index) {

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // GeoPoint takes latitude and longitude each scaled by 1e6, the same conversion the area
        // strings go through in initGraphicView; this sets the initial map centre.
        GeoPoint center = new GeoPoint(31571161, 123746416);
        setCenter(center);

        // Formats the post time shown above the table; it has to exist before any updateTable
        // call.
        mDateFormate2 = new SimpleDateFormat(getString(R.string.format_update_time2));

        // Draws whatever FishingController already returns, so the map has content while the jobs
        // started below are running.
        showCustom();

        // The adapter starts with no data; updateTable fills it through setInformation on the
        // first tap that hits a fishery.
        mTableAdapter = new MatrixTableAdapter<String>(MyApp.getInstance(), null);
        mTable.setAdapter(mTableAdapter);

        mMapView.setTapListener(this);
        // Starts the load chain that ends in showCustom through the two onEventMainThread
        // handlers.
        FishSiteListJob.doUpdate(MyApp.getInstance());

        mkMapListener = new MKMapViewListener() {

            @Override
            public void onMapMoveFinish() {

            }

            @Override
            public void onClickMapPoi(MapPoi mapPoi) {

            }

            @Override
            public void onGetCurrentMap(Bitmap bitmap) {
                // Runs after onShare asks for the current map: the image at /Screen_1.png is read,
                // the map bitmap is combined with it by BitmapUtils.doodle, and the result is
                // written back to the same path.
                final Bitmap bitmap2 = BitmapUtils.readBitmap("/Screen_1.png");
                Bitmap finalmap = BitmapUtils.doodle(bitmap2, bitmap);
                BitmapUtils.saveBitmap("/Screen_1.png", finalmap);
            }

            @Override
            public void onMapAnimationFinish() {

            }

            @Override
            public void onMapLoadFinish() {
            }
        };

        // Registers the listener with the application's map manager so the result of getCurrentMap
        // reaches onGetCurrentMap.
        mMapView.regMapViewListener(MyApp.getInstance().mBMapManager, mkMapListener);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        mItemVg = (ViewGroup) view.findViewById(R.id.item_vg);
        // The table panel stays hidden until onTap finds a fishery.
        mItemVg.setVisibility(View.GONE);

        mTable = (TableFixHeaders) view.findViewById(R.id.table);
        mPosttimeTv = (TextView) view.findViewById(R.id.post_time_tv);
        mWaveFcBtn = (TextView) view.findViewById(R.id.wave_fc_btn);
        mWaveFcBtn.setOnClickListener(this);
        mWindFcBtn = (TextView) view.findViewById(R.id.wind_fc_btn);
        mWindFcBtn.setOnClickListener(this);
        // Outside the internal build the wave and wind switches and their labels are hidden, so
        // those buttons cannot move mCurType away from TYPE_WAVE.
        if (!MyApp.isNmefcInternalBuild()) {
            mWaveFcBtn.setVisibility(View.GONE);
            mWindFcBtn.setVisibility(View.GONE);
            view.findViewById(R.id.www).setVisibility(View.INVISIBLE);
            view.findViewById(R.id.typhoon_path_text).setVisibility(View.GONE);
        }

        mReloadlinear = (LinearLayout) view.findViewById(R.id.reload_linear);
        mReloadlinear.setOnClickListener(this);

        mDetailslinear = (LinearLayout) view.findViewById(R.id.details_linear);

        mNoDataLinear = (LinearLayout) view.findViewById(R.id.no_data);
        mWaveWindPower = (ImageView) view.findViewById(R.id.wave_wind_power);
        mWaveWindPower.setImageResource(R.drawable.fishing_ground_level);

        mTyphoonPathCb = (CheckBox) view.findViewById(R.id.typhoon_path);
        // The path checkbox is also hidden outside the internal build; while it is unchecked,
        // initGraphicView never draws typhoon paths.
        if (!MyApp.isNmefcInternalBuild()) {
            mTyphoonPathCb.setVisibility(View.GONE);
        }
        mTyphoonPathCb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // showCustom runs first so that noTyphoonCodes reflects the fresh typhoon query before
                // it is checked. When the fishery list is empty, drawTyphoonPaths is skipped and the
                // flag keeps its previous value.
                showCustom();
                if (isChecked && (noTyphoonCodes == true)) {
                    Toast.makeText(MyApp.getInstance(), "暂无最新台风", Toast.LENGTH_SHORT).show();
                }
            }
        });

        boolean initial = NetworkUitls.Initial(MyApp.getInstance());
        boolean noNetwork = NetworkUitls.noNetworkTips(MyApp.getInstance());
        // Both checks are always called, because the single & does not short-circuit; the reload
        // panel appears only when both return true, and initGraphicView hides it again once
        // fisheries are loaded.
        if ((initial & noNetwork)) {
            mReloadlinear.setVisibility(View.VISIBLE);
        }
        return view;
    }

    @Override
    public void onClick(View v) {

        // mCurType is set before updateTable and showCustom because both read it to choose between
        // the wave and wind lists; the legend image and the two button styles swap to mark the
        // active kind.
        if (mWaveFcBtn == v) {
            mCurType = TYPE_WAVE;
            mWaveWindPower.setImageResource(R.drawable.fishing_ground_level);
            mWaveFcBtn.setTextColor(Color.parseColor("#08457a"));
            mWaveFcBtn.setBackgroundResource(R.drawable.time_style2);
            mWindFcBtn.setTextColor(Color.parseColor("#ffffff"));
            mWindFcBtn.setBackgroundResource(R.drawable.time_style);
            // With no tapped fishery only the map colours change.
            if (fishCode != null) {
                updateTable(fishCode);
            }
            showCustom();
        } else if (mWindFcBtn == v) {
            // Mirrors the wave branch for wind levels, with the wind legend image.
            mWaveWindPower.setImageResource(R.drawable.wind_power);
            mCurType = TYPE_WIND;
            mWindFcBtn.setTextColor(Color.parseColor("#08457a"));
            mWindFcBtn.setBackgroundResource(R.drawable.time_style2);
            mWaveFcBtn.setTextColor(Color.parseColor("#ffffff"));
            mWaveFcBtn.setBackgroundResource(R.drawable.time_style);
            if (fishCode != null) {
                updateTable(fishCode);
            }
            showCustom();
        } else if (v == mReloadlinear) {
            // The reload panel triggers the same full refresh as the menu.
            onRefresh();
        }
    }

    /**
     * Clears the previous map content and typhoon images, then rebuilds them from
     * FishingController. Each area string is a semicolon-separated list of lon,lat pairs, and four
     * fishery numbers get their last four points drawn as a separate small area. A main polygon is
     * filled from the first forecast entry of the current kind, or from 0 when there is none; a
     * small area is always filled from the value 15.
     */
    private void initGraphicView() {
        mGeoAreaMap.clear();
        mGraphicList.clear();
        mOverlayItemList.clear();
        ClearTyphoonimage();
        mFisheryInfoList = FishingController.getFisheryInfos(MyApp.getInstance());

        // With no fisheries nothing is drawn and the details panel is shown instead; the typhoon
        // checkbox is ignored in that case.
        if (mFisheryInfoList == null || mFisheryInfoList.size() == 0) {
            mDetailslinear.setVisibility(View.VISIBLE);
        } else {
            mDetailslinear.setVisibility(View.GONE);
            mReloadlinear.setVisibility(View.GONE);

            // Typhoon lines and markers go into the lists before the fishery polygons are added.
            if (mTyphoonPathCb.isChecked()) {
                drawTyphoonPaths();
            }


            for (int i = 0; i < mFisheryInfoList.size(); i++) {
                Fishery fishery = mFisheryInfoList.get(i);
                // This local fishCode shadows the field of the same name; the field is not changed
                // here.
                String fishCode = fishery.getFisheryNumber();
                String areaGps = fishery.getAreaGps();
                String smallAreaGps = "";

                // These fisheries are split into a main area and a small area made of the last four points
                if (fishCode.equals("316")||fishCode.equals("320")||fishCode.equals("322")||fishCode.equals("321")) {
                    String[] areas = areaGps.split(";");
                    // For example, an area of six points gives a main string with the first two
                    // points and a small string with the last four. With four points or fewer the
                    // main string is empty, and the isEmpty check below skips the fishery.
                    String[] polygons = polygonsSmall(areas,fishCode);
                    areaGps = polygons[0];
                    smallAreaGps = polygons[1];
                }

                if (!TextUtils.isEmpty(areaGps)) {
                    String[] areas = areaGps.split(";");
                    // When no split happened, smallAreaGps is "" and splitting it yields one empty element.
                    // The length check below then fails and smallPolygonPoints[0] stays null, which is
                    // what guards the small-area drawing.
                    String[] smallAreas = smallAreaGps.split(";");
                    GeoPoint[] polygonPoints = new GeoPoint[areas.length];
                    GeoPoint[] smallPolygonPoints = new GeoPoint[smallAreas.length];

                    // The small polygon is only parsed when it has at least three points.
                    if (smallAreas.length > 2) {
                        for (int k = 0; k < smallAreas.length; k++) {
                            String area = smallAreas[k];
                            String[] latlon = area.split(",");
                            // The first number of each pair is longitude and the second is
                            // latitude, while GeoPoint takes latitude first; both are multiplied
                            // by 1e6 and truncated, so 123.5,31.2 becomes GeoPoint(31200000,
                            // 123500000).
                            double lon = Double.parseDouble(latlon[0]);
                            double lat = Double.parseDouble(latlon[1]);
                            GeoPoint geoPoint = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
                            smallPolygonPoints[k] = geoPoint;
                        }
                    }

                    for (int j = 0; j < areas.length; j++) {
                        String area = areas[j];
                        String[] latlon = area.split(",");
                        double lon = Double.parseDouble(latlon[0]);
                        double lat = Double.parseDouble(latlon[1]);
                        GeoPoint geoPoint = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
                        polygonPoints[j] = geoPoint;
                    }

                    // Only the main polygon is registered for tap hit testing.
                    mGeoAreaMap.put(fishCode, polygonPoints);

                    // The fill uses the first entry of the list whatever its prediction time,
                    // while updateTable shows the 24-hour entry. For example, a waveHeightLow of
                    // 2.5 falls in the 2 to 3 band and fills with fish_fill_wave_color3.
                    if (mCurType == TYPE_WAVE) {
                        List<FisheryWaveFcInfo> fisheryWaveFcInfoList = FishingController.getFisheryWaveFcInfos(MyApp.getInstance(), fishCode);

                        boolean selected = false;
                        if (mCurFisheryInfo != null) {
                            // The highlight applies to every polygon of the selected fishery, its
                            // small area included.
                            selected = mCurFisheryInfo.getFisheryNumber().equals(fishCode);
                        }
                        if (fisheryWaveFcInfoList != null && fisheryWaveFcInfoList.size() > 0) {
                            mGraphicList.add(drawPolygon(polygonPoints, mCurType, fisheryWaveFcInfoList.get(0).getWaveHeightLow(), selected));
                        } else {
                            mGraphicList.add(drawPolygon(polygonPoints, mCurType, 0, selected));
                        }
                        if (!smallAreaGps.equals("") && smallPolygonPoints[0] != null) {
                            // The value 15 falls in the 13 to 15 band of getWaveColor, which
                            // returns fish_fill_wind_color15.
                            mGraphicList.add(drawPolygon(smallPolygonPoints, mCurType, 15, selected));
                        }

                    } else if (mCurType == TYPE_WIND) {
                        // For example, a windLevelLow of 6 falls in the 5 to 6 band and fills with
                        // fish_fill_wind_color6.
                        List<FisheryWindFcInfo> fisheryWindFcInfoList = FishingController.getFisheryWindFcInfos(MyApp.getInstance(), fishCode);

                        boolean selected = false;
                        if (mCurFisheryInfo != null) {
                            selected = mCurFisheryInfo.getFisheryNumber().equals(fishCode);
                        }
                        if (fisheryWindFcInfoList != null && fisheryWindFcInfoList.size() > 0) {
                            mGraphicList.add(drawPolygon(polygonPoints, mCurType, fisheryWindFcInfoList.get(0).getWindLevelLow(), selected));
                        } else {
                            mGraphicList.add(drawPolygon(polygonPoints, mCurType, 0, selected));
                        }

                        if (!smallAreaGps.equals("") && smallPolygonPoints[0] != null) {
                            // The value 15 gives fish_fill_wind_color15 here as well, so small
                            // areas look the same in both modes.
                            mGraphicList.add(drawPolygon(smallPolygonPoints, mCurType, 15, selected));
                        }
                    }
                }
            }
        }
    }

    /**
     * Adds one forecast line for each pair of port and typhoon, one history line for each typhoon,
     * and a marker for each point, all appended to the lists initGraphicView has just cleared.
     * Each forecast track starts at its current position, which becomes a spinning image rather
     * than an overlay item. Each history track is prefixed with that point so the two lines meet.
     */
    private void drawTyphoonPaths() {

        mTyphoonPortInfoList = MeteWarnController.getTyphoonPortInfoList(MyApp.getInstance());
        List<String> typhoonCodes = new ArrayList<String>();
        List<String> portCodes = new ArrayList<String>();

        for (Typhoon portinfo : mTyphoonPortInfoList) {
            portCodes.add(portinfo.getPortCode());
        }

        // Each pass runs the query with the quoted list built so far, first "A" and then "A","B";
        // only the result of the last pass, which covers all ports, is kept. With no ports,
        // typhoonCodes stays the empty list created above.
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < portCodes.size(); i++) {
            String code = portCodes.get(i);
            sb.append("\"" + code + "\"");
            if (i < portCodes.size() - 1) {
                sb.append(",");
            }
            typhoonCodes = MeteWarnController.getTyphoonCodesByPort(MyApp.getInstance(), sb.toString());
        }

        // Holds the first forecast point of each typhoon; when several ports forecast the same
        // typhoon, the port processed last decides the value.
        Map<String, GeoPoint> lastGeoPointMap = new HashMap<String, GeoPoint>();

        for (int i = 0; i < portCodes.size(); i++) {
            Typhoon typhoonPort = MeteWarnController.getTyphoonPortInfo(MyApp.getInstance(), portCodes.get(i));

            for (String typhoonCode : typhoonCodes) {
                TyphoonInfo info = MeteWarnController.getTyphoonInfo(MyApp.getInstance(), typhoonCode);
                // Forecasts are looked up per typhoon and per port, so one typhoon can produce
                // several lines, which drawLine colours by port name.
                List<TyphoonFcInfo> fcInfoList = MeteWarnController.getTyphoonFcInfoList(MyApp.getInstance(), info.getTyphoonCode(), typhoonPort.getPortCode());

                if (fcInfoList == null || fcInfoList.size() <= 0) {
                    continue;
                }

                GeoPoint[] linePoints = new GeoPoint[fcInfoList.size()];
                for (int j = 0; j < fcInfoList.size(); j++) {
                    TyphoonFcInfo fcInfo = fcInfoList.get(j);
                    // Stored as latitude first, scaled by 1e6 and truncated to int.
                    linePoints[j] = new GeoPoint((int) (fcInfo.getLat() * 1E6), (int) (fcInfo.getLon() * 1E6));

                    if (j == 0) {
                        lastGeoPointMap.put(typhoonCode, linePoints[j]);
                    }

                    boolean isCurrent = j == 0;
                    String snippet = "" + fcInfo.getId();

                    // For j == 0, drawOverlayItem adds a rotating image to the map and returns
                    // null, and that null is appended here as well.
                    mOverlayItemList.add(drawOverlayItem(linePoints[j], isCurrent, fcInfo.getWindSpeed(), snippet, false));
                }
                mGraphicList.add(drawLine(linePoints, typhoonPort.getPortName(), false));
            }
        }

        for (String typhoonCode : typhoonCodes) {
            // Every history point gets the history marker, and the line gets the history colour.
            List<TyphoonFcInfo> fcInfoList = MeteWarnController.getTyphoonHistoryInfoList(MyApp.getInstance(), typhoonCode);


            if (fcInfoList == null || fcInfoList.size() <= 0) {
                continue;
            }

            GeoPoint linePoints[];

            // The history track is joined to the first forecast point, if there is one
            GeoPoint lastPoint = lastGeoPointMap.get(typhoonCode);
            if (lastPoint != null) {
                linePoints = new GeoPoint[fcInfoList.size() + 1];
                linePoints[0] = lastPoint;
            } else {
                linePoints = new GeoPoint[fcInfoList.size()];

            }

            for (int j = 0; j < fcInfoList.size(); j++) {
                TyphoonFcInfo fcInfo = fcInfoList.get(j);
                GeoPoint geoPoint = new GeoPoint((int) (fcInfo.getLat() * 1E6), (int) (fcInfo.getLon() * 1E6));
                if (lastPoint != null) {
                    linePoints[j + 1] = geoPoint;
                } else {
                    linePoints[j] = geoPoint;
                }
                String snippet = "" + fcInfo.getId();
                mOverlayItemList.add(drawOverlayItem(geoPoint, false, fcInfo.getWindSpeed(), snippet, true));
            }
            mGraphicList.add(drawLine(linePoints, "", true));
        }

        // Set after drawing, so the checkbox listener sees the value from this pass.
        if (typhoonCodes == null || typhoonCodes.size() == 0) {
            noTyphoonCodes = true;
        } else {
            noTyphoonCodes = false;
        }
    }


    /**
     * Loads the tapped fishery and its forecast list for mCurType and gives the table adapter a
     * header row and one value row. The value row comes from the entry whose prediction time is
     * 24; if several match, the last one wins, and if none match, row 1 stays the four nulls the
     * array was created with. A null or empty list hides the panel and leaves the adapter
     * unchanged.
     */
    private void updateTable(String fishCode) {
        mCurFisheryInfo = FishingController.getFisheryInfo(MyApp.getInstance(), fishCode);
        if (mCurType == TYPE_WAVE) {
            mCurFisheryWaveFcInfoList = FishingController.getFisheryWaveFcInfos(MyApp.getInstance(), fishCode);
            if (mCurFisheryWaveFcInfoList == null || mCurFisheryWaveFcInfoList.size() == 0) {
                mItemVg.setVisibility(View.GONE);
            } else {
                String[][] table = new String[2][4];
                // The wave header has three columns: number, name and wave height.
                table[0] = new String[]{
                        getString(R.string.fishery_number),
                        getString(R.string.fishery_name),
                        getString(R.string.sea_area_wave_height)
                };
                for (int i = 0; i < mCurFisheryWaveFcInfoList.size(); i++) {
                    FisheryWaveFcInfo li = mCurFisheryWaveFcInfoList.get(i);
                    if (li.getPredictionTime() == 24) {
                        table[1] = new String[]{
                                mCurFisheryInfo.getSn(),
                                mCurFisheryInfo.getFisheryName(),
                                li.getWaveHeightDesc()+getString(R.string.rice)
                        };
                    }
                }
                mPosttimeTv.setVisibility(View.VISIBLE);
                // The post time comes from the first entry of the list, not from the 24-hour
                // entry.
                mPosttimeTv.setText(mDateFormate2.format(mCurFisheryWaveFcInfoList.get(0).getPostTime()) + " " + getString(R.string.release));

                mTableAdapter.setInformation(table);
                mTableAdapter.notifyDataSetChanged();
            }
        } else if (mCurType == TYPE_WIND) {
            mCurFisheryWindFcInfoList = FishingController.getFisheryWindFcInfos(MyApp.getInstance(), fishCode);
            if (mCurFisheryWindFcInfoList == null || mCurFisheryWindFcInfoList.size() == 0) {
                mItemVg.setVisibility(View.GONE);
            } else {
                String[][] table = new String[2][4];
                // The wind header has four columns, with direction and level shown as text.
                table[0] = new String[]{
                        getString(R.string.fishery_number),
                        getString(R.string.fishery_name),
                        getString(R.string.fishery_wind_direction),
                        getString(R.string.fishery_wind_level)
                };
                for (int i = 0; i < mCurFisheryWindFcInfoList.size(); i++) {
                    FisheryWindFcInfo li = mCurFisheryWindFcInfoList.get(i);
                    if (li.getPredictionTime() == 24) {
                        table[1] = new String[]{
                                mCurFisheryInfo.getSn(),
                                mCurFisheryInfo.getFisheryName(),
                                "" + li.getWindDirection(),
                                "" + li.getWindLevelDesc()
                        };
                    }
                }
                mPosttimeTv.setVisibility(View.VISIBLE);
                mPosttimeTv.setText(mDateFormate2.format(mCurFisheryWindFcInfoList.get(0).getPostTime()) + " " + getString(R.string.release));

                mTableAdapter.setInformation(table);
                mTableAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Splits a list of area points into all but the last four and the last four, each rejoined
     * with a trailing semicolon that String.split later drops. For seven points a to g it returns
     * "a;b;c;" and "d;e;f;g;". With four points or fewer, every point goes to the small part and
     * the first string is empty.
     */
    public String[] polygonsSmall(String[] area,String number) {
        String[] polygons = new String[2];
        StringBuffer str = new StringBuffer();
        StringBuffer strS = new StringBuffer();

        for (int x = 0; x < area.length; x ++) {
            if (x < (area.length - 4)) {
                str.append(area[x] + ";");
            } else {
                strS.append(area[x] + ";");
            }
        }

        polygons[0] = str.toString();
        polygons[1] = strS.toString();

        return  polygons;
    }

    /**
     * Maps a wave height to a fill colour in bands one unit wide that include their upper bound,
     * so 1 gives color1 and 1.01 gives color2. Values up to 1, zero and negatives included, take
     * the first band; the band above 13 up to 15 uses fish_fill_wind_color15, and anything above
     * 15, or NaN, falls through to fish_fill_wave_color14.
     */
    public int getWaveColor(float waveHeightLow) {
        int color;
        if (waveHeightLow <= 1) {  //1米（含）以内
            color = getResources().getColor(R.color.fish_fill_wave_color1);
        } else if (1 < waveHeightLow && waveHeightLow <= 2) {  // 1米至2米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color2);
        } else if (2 < waveHeightLow && waveHeightLow <= 3) {  // 2米至3米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color3);
        } else if (3 < waveHeightLow && waveHeightLow <= 4) {  // 3米至4米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color4);
        } else if (4 < waveHeightLow && waveHeightLow <= 5) {  // 4米至5米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color5);
        } else if (5 < waveHeightLow && waveHeightLow <= 6) {  // 5米至6米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color6);
        } else if (6 < waveHeightLow && waveHeightLow <= 7) {  // 6米至7米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color7);
        } else if (7 < waveHeightLow && waveHeightLow <= 8) {  // 7米至8米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color8);
        } else if (8 < waveHeightLow && waveHeightLow <= 9) {  // 8米至9米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color9);
        } else if (9 < waveHeightLow && waveHeightLow <= 10) {  // 9米至10米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color10);
        } else if (10 < waveHeightLow && waveHeightLow <= 11) {  //10米至11米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color11);
        } else if (11 < waveHeightLow && waveHeightLow <= 12) {  // 11米至12米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color12);
        } else if (12 < waveHeightLow && waveHeightLow <= 13) {  // 12米至13米（含）
            color = getResources().getColor(R.color.fish_fill_wave_color13);
        } else if (13 < waveHeightLow && waveHeightLow <= 15) {
            color = getResources().getColor(R.color.fish_fill_wind_color15);
        } else {
            color = getResources().getColor(R.color.fish_fill_wave_color14);
        }
        return color;
    }

    /**
     * Uses the same banding for wind levels, so 3 gives fish_fill_wind_color3 and 3.5 gives
     * fish_fill_wind_color4; levels above 15, or NaN, reuse the wave colour
     * fish_fill_wave_color14.
     */
    public int getWindColor(float windLevelLow) {
        int color;
        if (windLevelLow <= 1) {  // 1级以内（含）
            color = getResources().getColor(R.color.fish_fill_wind_color1);
        } else if (1 < windLevelLow && windLevelLow <= 2) {  // 1级至2级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color2);
        } else if (2 < windLevelLow && windLevelLow <= 3) {  // 2级至3级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color3);
        } else if (3 < windLevelLow && windLevelLow <= 4) {  // 3级至4级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color4);
        } else if (4 < windLevelLow && windLevelLow <= 5) {  // 4级至5级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color5);
        } else if (5 < windLevelLow && windLevelLow <= 6) {  // 5级至6级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color6);
        } else if (6 < windLevelLow && windLevelLow <= 7) {  // 6级至7级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color7);
        } else if (7 < windLevelLow && windLevelLow <= 8) {  // 7级至8级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color8);
        } else if (8 < windLevelLow && windLevelLow <= 9) {  // 8级至9级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color9);
        } else if (9 < windLevelLow && windLevelLow <= 10) {  // 9级至10级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color10);
        } else if (10 < windLevelLow && windLevelLow <= 11) {  //10级至11级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color11);
        } else if (11 < windLevelLow && windLevelLow <= 12) {  // 11级至12级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color12);
        } else if (12 < windLevelLow && windLevelLow <= 13) {  // 12级至13级（含）
            color = getResources().getColor(R.color.fish_fill_wind_color13);
        } else if (13 < windLevelLow && windLevelLow <= 15) {
            color = getResources().getColor(R.color.fish_fill_wind_color15);
        } else {
            color = getResources().getColor(R.color.fish_fill_wave_color14);
        }
        return color;
    }

    @Override
    public void onShare() {
        // Only requests a snapshot; the bitmap arrives later in onGetCurrentMap, which merges it
        // and saves it.
        mMapView.getCurrentMap();

    }

    /**
     * Shortcut with value 1 and no highlight, which gives the first colour band for either kind.
     */
    public Graphic drawPolygon(GeoPoint[] geoPoints, int type) {
        return drawPolygon(geoPoints, type, 1, false);
    }

    /**
     * For both kinds the stroke is fish_fill_wind_color12 for the selected fishery and
     * border_color otherwise; any other type falls back to the two-argument GraphicUtil call
     * without colours.
     */
    public Graphic drawPolygon(GeoPoint[] geoPoints, int type, float value, boolean selected) {
        Graphic graphic = null;
        if (type == TYPE_WAVE) {
            int fillColor = getWaveColor(value);
            int strokeColor = 0;
            if (selected) {
                strokeColor = getResources().getColor(R.color.fish_fill_wind_color12);
            } else {
                strokeColor = getResources().getColor(R.color.border_color);
            }
            graphic = GraphicUtil.drawPolygon(geoPoints, 1, fillColor, 5, strokeColor, 3);
        } else if (type == TYPE_WIND) {
            int fillColor = getWindColor(value);
            graphic = GraphicUtil.drawPolygon(geoPoints, 1, fillColor, 5, selected ?
                    getResources().getColor(R.color.fish_fill_wind_color12) : getResources().getColor(R.color.border_color), 3);
        } else {
            graphic = GraphicUtil.drawPolygon(geoPoints, null);
        }
        return graphic;
    }

    /**
     * Finds the fishery whose main polygon contains the tap; if polygons overlap, the HashMap's
     * iteration order decides which one wins.
     */
    @Override
    public void onTap(double lat, double lon) {
        GeoPoint tap = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
        Iterator<Map.Entry<String, GeoPoint[]>> iter = mGeoAreaMap.entrySet().iterator();
        // Reset before the search, so a miss leaves fishCode null and onClick stops refreshing the
        // table.
        fishCode = null;
        while (iter.hasNext()) {
            Map.Entry<String, GeoPoint[]> entry = iter.next();
            String key = entry.getKey();
            GeoPoint[] vals = entry.getValue();
            if (GeoUtils.isPointInPolygon(tap, vals)) {
                fishCode = key;
                break;
            }
        }

        // On a miss the map is redrawn only if a selection existed, which removes its highlight;
        // repeated misses do not redraw.
        if (TextUtils.isEmpty(fishCode)) {
            mItemVg.setVisibility(View.GONE);
            mPosttimeTv.setVisibility(View.GONE);
            if (mCurFisheryInfo != null) {
                mCurFisheryInfo = null;
                showCustom();
            }
        } else {
            mPosttimeTv.setVisibility(View.GONE);
            mItemVg.setVisibility(View.VISIBLE);
            // updateTable sets mCurFisheryInfo first, so the redraw that follows highlights the
            // new fishery.
            updateTable(fishCode);
            showCustom();
        }
    }

    /**
     * Builds the map marker for one typhoon point. For the current point it adds a spinning
     * ImageView to the map, records it in images and returns null. Otherwise the marker depends on
     * isHistory or, for forecasts, on the typhoon type from the wind speed.
     */
    public OverlayItem drawOverlayItem(GeoPoint cent, boolean isCurrent, float windSpeed, String snippet, boolean isHistory) {
        OverlayItem item = null;
        if (isCurrent) {
            // The current position is shown as a rotating image view instead of an overlay item
            final ImageView image = new ImageView(MyApp.getInstance());
            image.setImageResource(R.drawable.map_typhoon_point_now);
            // Rotates from 360 to 0 degrees around the image centre once a second, repeating
            // without end at constant speed; the field keeps this newest instance for later
            // restarts.
            animation = new RotateAnimation(360f, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(1000);
            animation.setRepeatCount(Animation.INFINITE);
            LinearInterpolator lin = new LinearInterpolator();
            animation.setInterpolator(lin);
            image.startAnimation(animation);

            mMapView.addView(image, new MapView.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    cent,
                    Gravity.CENTER));

            images.add(image);

        } else {
            item = new OverlayItem(cent, "", snippet);
            item.setAnchor(1);
            if (isHistory) {
                item.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point_start));
            } else {
                // Types outside 1 to 6 leave the item without a marker set here.
                int type = TyphoonInfo.getTyphoonType(windSpeed);
                switch (type) {
                    case 1:
                        item.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point1));
                        break;
                    case 2:
                        item.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point2));
                        break;
                    case 3:
                        item.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point3));
                        break;
                    case 4:
                        item.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point4));
                        break;
                    case 5:
                        item.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point5));
                        break;
                    case 6:
                        item.setMarker(getResources().getDrawable(R.drawable.map_typhoon_point6));
                        break;
                }
            }
        }
        return item;
    }

    /**
     * Forecast lines default to typhoon_fc_color1 and switch to typhoon_fc_color2 when the port
     * name equals the literal in the check below; history lines always use
     * typhoon_port_name_color.
     */
    public Graphic drawLine(GeoPoint[] geoPoints, String portName, boolean isHistory) {
        int color = getResources().getColor(R.color.typhoon_fc_color1);
        if (isHistory) {
            color = getResources().getColor(R.color.typhoon_port_name_color);
        } else {
            if (portName.equals("国家海洋预报台")) {
                color = getResources().getColor(R.color.typhoon_fc_color2);
            }
        }
        return drawLine(geoPoints, color);
    }

    public Graphic drawLine(GeoPoint[] geoPoints, int lineColor) {
        return GraphicUtil.drawLine(geoPoints, lineColor, 3);
    }

    /**
     * Drops the selection and hides the table, forces the forecast job with the true flag and
     * starts the typhoon forecast job. The images are cleared at once, and the map is redrawn when
     * the forecast job's status 1 event arrives.
     */
    @Override
    public void onRefresh() {
        mItemVg.setVisibility(View.GONE);
        mCurFisheryInfo = null;
        FishSiteFcJob.doUpdate(MyApp.getInstance(), true);

        ClearTyphoonimage();
        TyphoonFcJob.doUpdate(MyApp.getInstance(), null, true);
    }

    @Override
    public void onSetup() {

    }

    @Override
    public void onSetCity(String cityAreaCode) {

    }

    /**
     * Stops the spin while paused and leaves spinning unchanged, so onResume can restart it.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (images != null && images.size() != 0) {
            for (int i = 0; i < images.size(); i ++) {
                ImageView image = images.get(i);
                if (image != null) {
                    image.clearAnimation();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Restarts each image with the shared animation field only if the last status event was 3;
        // otherwise any spin is cleared.
        if (!(images == null || images.size() == 0)) {
            for (int i = 0; i < images.size(); i++) {
                ImageView image = images.get(i);
                if (spinning) {
                    image.clearAnimation();
                    image.startAnimation(animation);
                } else {
                    image.clearAnimation();
                }
            }
        }
    }

    /**
     * Stops and detaches every current-position image and empties images; initGraphicView calls it
     * before each rebuild so the images do not pile up on the map.
     */
    public void ClearTyphoonimage() {
        if (!(images == null || images.size() == 0)) {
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
        // The images are removed from the map view before the base class tears it down.
        ClearTyphoonimage();
        super.onDestroy();
        mWaveWindPower = null;
    }
}
