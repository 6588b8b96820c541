/*
 * Base for map screens: it inflates a subclass layout holding a MyCustomMapView, forwards fragment
 * lifecycle events to that map, and fills two overlays from lists the subclass supplies. After the
 * activity is created it restores the map state, then builds the popup overlay, a graphics overlay
 * and a point overlay, and draws them from getGraphicList and getPointList. Taps on points and
 * popups go back to the subclass through onPointItemTap, getPointPopupView and onPopupClicked. The
 * location methods are empty hooks here, and any click this fragment receives calls startLocal.
 */
package com.calrelix.nmefc.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.GraphicsOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.PopupClickListener;
import com.baidu.mapapi.map.PopupOverlay;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.calrelix.nmefc.R;
import com.calrelix.nmefc.map.MyCustomMapView;
import com.calrelix.nmefc.map.MyPointOverlay;

import java.util.List;

public abstract class BaseMapFragment extends EventFragment implements View.OnClickListener {
    private enum E_BUTTON_TYPE {
        LOC, COMPASS, FOLLOW;
    }

    public MyCustomMapView mMapView = null;               // 地图View
    public MapController mMapController = null;             // 地图Controller
    LocationClient mLocClient;
    private boolean mShowLocale = false;

    MyCustomPointOverlay mCustomPointOverlay = null; //自定义在地图显示的点覆盖物
    GraphicsOverlay mGraphicsOverlay = null;
    LocationData mLocData = null;
    ViewGroup mLocalPopView = null;
    public PopupOverlay mCustomPopOverlay = null;     //自定义泡泡覆盖物

    public void setShowLocale(boolean showLocale) {
        this.mShowLocale = showLocale;
    }

    public void setCenter(GeoPoint geoPoint) {
        // Needs the controller set up in onCreateView.
        mMapController.setCenter(geoPoint);
    }

    public void setZoom(int level) {
        mMapController.setZoom(level);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Restores the map state saved by onSaveInstanceState before the overlays are added.
        mMapView.onRestoreInstanceState(savedInstanceState);
        initMap();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // getLayoutId must name a layout with a bmapView of type MyCustomMapView; the cast fails
        // otherwise.
        View v = inflater.inflate(getLayoutId(), container, false);
        mMapView = (MyCustomMapView) v.findViewById(R.id.bmapView);
        mMapController = mMapView.getController();
        mMapController.enableClick(true);
        // The map starts at zoom level 5; subclasses can change it through setZoom.
        mMapController.setZoom(5.0F);
        return v;
    }

    public abstract int getLayoutId();

    @Override
    public void onClick(View v) {
        startLocal();
    }

    @Override
    public void onPause() {
        // The map is paused before the fragment itself.
        mMapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        // The map resumes before the fragment itself.
        mMapView.onResume();
        super.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Overlays are cleared before the map is destroyed, since clearOverlays still refreshes
        // the map.
        clearOverlays();
        mMapView.destroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    /**
     * 初始化地图
     */
    protected void initMap() {
        // The popup overlay must exist before the point overlay, whose getPopupOverlay returns
        // mCustomPopOverlay. showCustom comes last because it needs both overlays.
        createCustomPopupOverlay();
        addCustomGraphic();
        addCustomPoint();
        showCustom();
    }

    /**
     * 添加覆盖物
     */
    public void addCustomGraphic() {

        mGraphicsOverlay = new GraphicsOverlay(mMapView);

        mMapView.getOverlays().add(mGraphicsOverlay);

        mMapView.refresh();
    }

    /**
     * 添加覆盖物
     */
    public void addCustomPoint() {
        mCustomPointOverlay = new MyCustomPointOverlay(mMapView);
        mMapView.getOverlays().add(mCustomPointOverlay);
        mMapView.refresh();
    }

    /**
     * 显示覆盖物
     */
    public void showCustom() {
        refreshCustomGraphic();
        refreshCustomPoint();
    }

    /**
     * 刷新覆盖物
     */
    public void refreshCustomGraphic() {
        // Old graphics are removed first, so each refresh shows only the current list; a null or
        // empty list leaves the overlay empty.
        mGraphicsOverlay.removeAll();
        List<Graphic> graphicList = getGraphicList();
        if (graphicList != null && graphicList.size() > 0) {
            for (Graphic graphic : graphicList) {
                mGraphicsOverlay.setData(graphic);
            }
        }
        mMapView.refresh();
    }

    /**
     * 刷新覆盖物
     */
    public void refreshCustomPoint() {
        mCustomPointOverlay.removeAll();
        List<OverlayItem> overlayItemList = getPointList();
        if (overlayItemList != null && overlayItemList.size() > 0) {
            // The whole list is added in one call.
            mCustomPointOverlay.addItem(overlayItemList);
        }
        mMapView.refresh();
    }


    public abstract List<Graphic> getGraphicList();

    public abstract List<OverlayItem> getPointList();


    public void initLocal() {
    }

    public class MyCustomPointOverlay extends MyPointOverlay {

        public MyCustomPointOverlay(MapView mapView) {
            // The default marker comes from map_default_point; getResources needs the fragment to
            // be attached.
            super(getResources().getDrawable(R.drawable.map_default_point), mapView);
        }

        public MyCustomPointOverlay(Drawable defaultMarker, MapView mapView) {
            super(defaultMarker, mapView);
        }

        @Override
        public PopupOverlay getPopupOverlay() {
            // Read on each call, so it returns the overlay set by createCustomPopupOverlay, or
            // null before that runs.
            return mCustomPopOverlay;
        }

        @Override
        public void onItemTap(OverlayItem item) {
            onPointItemTap(item);
        }

        @Override
        public View getCurPopupView(OverlayItem item) {
            return getPointPopupView(item);
        }
    }

    public void createCustomPopupOverlay() {
        // 泡泡点击响应回调（自定义）
        PopupClickListener popListener = new PopupClickListener() {
            @Override
            public void onClickedPopup(int index) {
                // Forwards the tapped popup's index to the subclass.
                onPopupClicked(index);
            }
        };
        mCustomPopOverlay = new PopupOverlay(mMapView, popListener);
    }

    public abstract void onPointItemTap(OverlayItem item);

    public abstract View getPointPopupView(OverlayItem item);

    public abstract void onPopupClicked(int index);

    public void startLocal() {
    }

    public void resumeLocal() {
    }

    public void stopLocal() {
    }

    public void clearOverlays() {
        // The graphics overlay is cleared only if it has been created.
        if (mGraphicsOverlay != null) {
            mGraphicsOverlay.removeAll();
        }
        if (mCustomPopOverlay != null) {
            mCustomPointOverlay.removeAll();
            // Hides any open popup as well as removing the points.
            mCustomPopOverlay.hidePop();
        }
        mMapView.refresh();
    }

}
