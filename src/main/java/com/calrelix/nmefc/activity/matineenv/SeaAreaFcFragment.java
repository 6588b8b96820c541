/*
 * Shows marine forecast sea areas as polygons on a map and, when the user taps inside one, a table
 * of that area's 24, 48 and 72 hour forecasts. On creation it draws whatever sea areas the
 * controller already holds and starts a sea-area list job. A successful list event starts the
 * forecast job, and a successful forecast event redraws the polygons. initGraphicView rebuilds
 * both the drawn graphics and the code-to-polygon map from the controller, and onTap hit-tests
 * that map to pick an area. The selected area, mCurSeaArea, is shared by drawing and tapping: it
 * decides which polygon gets the highlight border, so each change to it is followed by showCustom.
 */
package com.calrelix.nmefc.activity.matineenv;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.inqbarna.tablefixheaders.TableFixHeaders;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.activity.BaseMapFragment;
import com.calrelix.nmefc.activity.OnMenuCallbacks;
import com.calrelix.nmefc.activity.adapter.MatrixTableAdapter;
import com.calrelix.nmefc.bean.SeaArea;
import com.calrelix.nmefc.bean.SeaAreaFcInfo;
import com.calrelix.nmefc.controller.MatineenvController;
import com.calrelix.nmefc.events.EventSeaAreaFcJob;
import com.calrelix.nmefc.events.EventSeaListJob;
import com.calrelix.nmefc.jobs.SeaAreaFcJob;
import com.calrelix.nmefc.jobs.SeaAreaListJob;
import com.calrelix.nmefc.map.GeoUtils;
import com.calrelix.nmefc.map.GraphicUtil;
import com.calrelix.nmefc.map.MyCustomMapView;
import com.calrelix.nmefc.util.BitmapUtils;
import com.calrelix.nmefc.util.NetworkUitls;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Map taps arrive in onTap, and the menu actions are handled by onShare and onRefresh.
 */
public class SeaAreaFcFragment extends BaseMapFragment implements View.OnClickListener,
    MyCustomMapView.OnMapTapListener, OnMenuCallbacks {

  private LinearLayout mReloadlinear;
  private LinearLayout mDetailslinear;
  private LinearLayout mNoDataLinear;
  private ViewGroup mSeaItemVg;

  private TableFixHeaders mTable;
  private MatrixTableAdapter<String> mTableAdapter;
  private TextView mPostTimeTv;

  /**
   * Polygon graphics handed to the base map by getGraphicList; cleared and refilled on every
   * initGraphicView call, with one entry per sea area whose GPS string is non-empty.
   */
  private List<Graphic> mGraphicList = new ArrayList<Graphic>();
  /**
   * Maps a sea area number to its polygon vertices; rebuilt together with mGraphicList and read
   * only by onTap for hit-testing. A duplicate number keeps only the last polygon here, although
   * both polygons are still drawn.
   */
  private Map<String, GeoPoint[]> mGeoAreaMap = new HashMap<String, GeoPoint[]>();

  private SimpleDateFormat mDateFormate1; // 预报时间
  /**
   * Built in onActivityCreated from a string resource, because resources need an attached context;
   * it formats the release time shown above the table.
   */
  private SimpleDateFormat mDateFormate2;

  private List<SeaArea> mSeaAreaList = new ArrayList<SeaArea>();
  /**
   * Currently selected sea area, or null when none is selected; set by updateTable and cleared by
   * a tap outside all areas or by onRefresh.
   */
  private SeaArea mCurSeaArea;
  private List<SeaAreaFcInfo> mCurSeaAreaFcInfoList = new ArrayList<SeaAreaFcInfo>();

  MKMapViewListener mkMapListener = null;

  public SeaAreaFcFragment() {
    mDateFormate1 = new SimpleDateFormat("MM月dd日");
  }

  /**
   * Status 0 shows the no-data view; status 1 hides it and redraws the polygons so that newly
   * stored data appear. Any other status changes nothing.
   */
  public void onEventMainThread(EventSeaAreaFcJob event) {
    if (event.status == 0) {
      mNoDataLinear.setVisibility(View.VISIBLE);
      MyApp.setRefreshActionButtonState(true);
    } else if (event.status == 1) {
      mNoDataLinear.setVisibility(View.GONE);
      MyApp.setRefreshActionButtonState(false);
      showCustom();
    }
  }

  /**
   * A successful list update chains into a non-forced forecast update, so the forecast job starts
   * only after the list job reports success.
   */
  public void onEventMainThread(EventSeaListJob event) {
    if (event.status == 0) {
      mNoDataLinear.setVisibility(View.VISIBLE);
      MyApp.setRefreshActionButtonState(true);
    } else if (event.status == 1) {
      mNoDataLinear.setVisibility(View.GONE);
      MyApp.setRefreshActionButtonState(false);
      SeaAreaFcJob.doUpdate(MyApp.getInstance(), false);
    }
  }

  @Override
  public int getLayoutId() {
    return R.layout.fragment_sea_area;
  }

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
    return null;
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

    // Coordinates are in millionths of a degree with latitude first, the same scale
    // initGraphicView uses for polygon vertices.
    GeoPoint point = new GeoPoint(31571161, 123746416);
    setCenter(point);

    showCustom();

    // init the Matrix explorer
    mTableAdapter = new MatrixTableAdapter<String>(MyApp.getInstance(), null);
    mTable.setAdapter(mTableAdapter);
    mMapView.setTapListener(this);

    mDateFormate2 = new SimpleDateFormat(getString(R.string.format_update_time2));

    // Starts the chain: list job, list event, forecast job, forecast event, redraw.
    SeaAreaListJob.doUpdate(MyApp.getInstance());

    mkMapListener = new MKMapViewListener() {
      @Override
      public void onMapMoveFinish() {

      }

      @Override
      public void onClickMapPoi(MapPoi mapPoiInfo) {

      }

      @Override
      public void onGetCurrentMap(Bitmap b) {
        // Called with the captured map after onShare. The map bitmap is combined through
        // BitmapUtils.doodle with the image already stored at this path, and the result is written
        // back to the same path.
        Bitmap mybitmap = BitmapUtils.readBitmap("/Screen_1.png");
        mybitmap = BitmapUtils.doodle(mybitmap, b);
        BitmapUtils.saveBitmap("/Screen_1.png", mybitmap);
      }

      @Override
      public void onMapAnimationFinish() {

      }

      @Override
      public void onMapLoadFinish() {

      }
    };
    mMapView.regMapViewListener(MyApp.getInstance().mBMapManager, mkMapListener);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View v = super.onCreateView(inflater, container, savedInstanceState);
    mSeaItemVg = (ViewGroup) v.findViewById(R.id.item_vg);
    mTable = (TableFixHeaders) v.findViewById(R.id.table);
    mPostTimeTv = (TextView) v.findViewById(R.id.post_time_tv);
    mSeaItemVg.setVisibility(View.GONE);

    mReloadlinear = (LinearLayout) v.findViewById(R.id.reload_linear);
    mReloadlinear.setOnClickListener(this);
    mDetailslinear = (LinearLayout) v.findViewById(R.id.details_linear);

    mNoDataLinear = (LinearLayout) v.findViewById(R.id.no_data);

    // 有网络异常且列表中无数据时给提示
    if (NetworkUitls.Initial(MyApp.getInstance()) &
        NetworkUitls.noNetworkTips(MyApp.getInstance())) {
      mReloadlinear.setVisibility(View.VISIBLE);
    }
    return v;
  }

  @Override
  public void onClick(View v) {
    if (v == mReloadlinear) {
      onRefresh();
    }
  }

  @SuppressWarnings("deprecation")
  private void initGraphicView() {
    mGeoAreaMap.clear();
    mGraphicList.clear();
    // The list comes from the controller's stored data, not from the network; a null or empty
    // result shows the details placeholder instead.
    mSeaAreaList = MatineenvController.getSeaAreaInfos(MyApp.getInstance());

    if (mSeaAreaList != null && mSeaAreaList.size() != 0) {
      mDetailslinear.setVisibility(View.GONE);
      mReloadlinear.setVisibility(View.GONE);

      for (int i = 0; i < mSeaAreaList.size(); i++) {
        SeaArea seaArea = mSeaAreaList.get(i);
        final String code = seaArea.getSeaAreaNumber();
        String areaGps = seaArea.getAreaGps(); // "122,36;123,37;123,35"

        if (!TextUtils.isEmpty(areaGps)) {

          // Vertices are separated by ';' and each one is "lon,lat". Every segment must hold two
          // numbers, or the parse throws.
          String[] areas = areaGps.split(";");
          GeoPoint[] polygonPoints = new GeoPoint[areas.length];
          for (int j = 0; j < areas.length; j++) {
            String area = areas[j];
            String[] areaArr = area.split(",");
            double lon = Double.parseDouble(areaArr[0]);
            double lat = Double.parseDouble(areaArr[1]);
            // Longitude comes first in the text but latitude first in GeoPoint; for "122,36" this
            // gives GeoPoint(36000000, 122000000).
            GeoPoint point = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));

            polygonPoints[j] = point;
          }

          mGeoAreaMap.put(code, polygonPoints);

          // With no selection no polygon is highlighted; otherwise only the area whose number
          // equals the selected area's number is highlighted.
          boolean selected =
              mCurSeaArea == null ? false : mCurSeaArea.getSeaAreaNumber().equals(code);
          mGraphicList.add(drawPolygon(polygonPoints, selected));
        }
      }
    } else {
      mDetailslinear.setVisibility(View.VISIBLE);
    }
  }

  public Graphic drawPolygon(GeoPoint[] polygonPoints, boolean selected) {
    // Every area gets the same fill, so only the border colour marks the selected area.
    int fillColor = getResources().getColor(R.color.fish_fill_wave_color1);
    Graphic graphic =
        GraphicUtil
            .drawPolygon(
                polygonPoints,
                1,
                fillColor,
                5,
                selected ? getResources().getColor(R.color.fish_fill_wind_color12) : getResources()
                    .getColor(R.color.border_color), 3);
    return graphic;
  }

  @Override
  public void onTap(double lat, double lon) {
    // Tap coordinates are scaled to millionths of a degree to match the stored vertices.
    GeoPoint point = new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
    String foundCode = null;
    // HashMap iteration order is unspecified, so when polygons overlap, the area chosen for a
    // shared point does not follow the order of the sea area list.
    for (Map.Entry<String, GeoPoint[]> entry : mGeoAreaMap.entrySet()) {
      String code = entry.getKey();
      GeoPoint[] geoPoints = entry.getValue();
      if (GeoUtils.isPointInPolygon(point, geoPoints)) {
        foundCode = code;
        break;
      }
    }

    // A tap outside all areas hides the panel, and redraws only if something was selected, which
    // avoids a needless rebuild.
    if (TextUtils.isEmpty(foundCode)) {
      mSeaItemVg.setVisibility(View.GONE);
      mPostTimeTv.setVisibility(View.GONE);
      if (mCurSeaArea != null) {
        mCurSeaArea = null;
        showCustom();
      }
    } else {
      // The release time is hidden first; updateTable shows it again only when the area has
      // forecasts.
      mPostTimeTv.setVisibility(View.GONE);
      mSeaItemVg.setVisibility(View.VISIBLE);
      updateTable(foundCode);
      // The redraw moves the highlight to the tapped area, because updateTable sets mCurSeaArea
      // even when it finds no forecasts.
      showCustom();
    }

  }

  private void updateTable(final String code) {
    // The area and its forecasts are reloaded from the controller on every tap.
    mCurSeaArea = MatineenvController.getSeaAreaInfo(MyApp.getInstance(), code);
    mCurSeaAreaFcInfoList = MatineenvController.getSeaAreaFcInfos(MyApp.getInstance(), code);

    String[][] data;
    if (mCurSeaAreaFcInfoList != null && mCurSeaAreaFcInfoList.size() != 0) {
      // Row 0 is the header and row i+1 holds forecast i, so three forecasts give a four-row
      // table.
      data = new String[mCurSeaAreaFcInfoList.size() + 1][6];
      data[0] =
          new String[]{getString(R.string.sea_area_name), getString(R.string.date_text),
              getString(R.string.sea_area_wave_height), getString(R.string.sea_area_surge_height),
              getString(R.string.sea_area_temperature), getString(R.string.sea_area_flow_speed),
              getString(R.string.sea_area_flow_direction)};
      // Declared outside the loop, so a prediction time other than 24, 48 or 72 reuses the
      // previous row's date, or an empty string on the first row.
      String rowDate = "";
      for (int i = 0; i < mCurSeaAreaFcInfoList.size(); i++) {
        SeaAreaFcInfo seaAreaFcInfo = mCurSeaAreaFcInfoList.get(i);

        Calendar c = Calendar.getInstance();
        c.setTime(seaAreaFcInfo.getPostTime());

        // The row date is the post time plus the lead time in whole days; a forecast posted on day
        // D with lead 48 shows day D+2 in month-day form.
        switch (seaAreaFcInfo.getPredictionTime()) {
          case 24:
            c.add(Calendar.DATE, 1);
            rowDate = mDateFormate1.format(c.getTime());
            break;
          case 48:
            c.add(Calendar.DATE, 2);
            rowDate = mDateFormate1.format(c.getTime());
            break;
          case 72:
            c.add(Calendar.DATE, 3);
            rowDate = mDateFormate1.format(c.getTime());
            break;
        }

        // Only the first row carries the area name. Flow speed and flow direction are shown as
        // average/maximum.
        data[i + 1] =
            new String[]{i == 0 ? mCurSeaArea.getSeaAreaName() : "", rowDate,
                seaAreaFcInfo.getWaveHeight() + getString(R.string.rice),
                seaAreaFcInfo.getSurgeHeight() + getString(R.string.rice),
                seaAreaFcInfo.getSeaSurfaceTemperature() + "°C",
                seaAreaFcInfo.getAverageFlowSpeed() + "/" + seaAreaFcInfo.getMaxFlowSpeed(),
                seaAreaFcInfo.getAverageFlowDirection() + "/" + seaAreaFcInfo.getMaxFlowDirection()};
      }

      mPostTimeTv.setVisibility(View.VISIBLE);
      // The release time is taken from the first forecast entry.
      mPostTimeTv.setText(mDateFormate2.format(mCurSeaAreaFcInfoList.get(0).getPostTime()) + " "
          + getString(R.string.release));
      mTableAdapter.setInformation(data);
      mTableAdapter.notifyDataSetChanged();
    } else {
      // Without forecasts the panel is hidden and the adapter keeps its previous data.
      mSeaItemVg.setVisibility(View.GONE);
    }
  }

  @Override
  public void onShare() {
    // 截取当前地图，结果在 onGetCurrentMap 中处理
    mMapView.getCurrentMap();
  }

  @Override
  public void onRefresh() {
    // Refresh drops the selection and hides the panel, then forces the forecast job; that job's
    // success event redraws the polygons.
    mSeaItemVg.setVisibility(View.GONE);
    if (mCurSeaArea != null) {
      mCurSeaArea = null;
      showCustom();
    }
    SeaAreaFcJob.doUpdate(MyApp.getInstance(), true);
  }

  @Override
  public void onSetup() {

  }

  @Override
  public void onSetCity(String code) {

  }
}
