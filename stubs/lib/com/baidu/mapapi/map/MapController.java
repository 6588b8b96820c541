/*
 * STAND-IN written for this project: replaces the Baidu map SDK's MapController. It is not the
 * Baidu SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Moves and zooms its {@link MapView} and switches its tap handling. */
public class MapController {
    static final float MIN_ZOOM = 3f;
    static final float MAX_ZOOM = 19f;

    private final MapView mapView;

    MapController(MapView mapView) {
        this.mapView = mapView;
    }

    public void setCenter(GeoPoint point) {
        mapView.setCenterPoint(point);
    }

    /** Sets the zoom level, kept within 3..19; each level doubles the scale. Returns the level set. */
    public float setZoom(float level) {
        float zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
        mapView.setZoomLevel(zoom);
        return zoom;
    }

    /** With false, taps on the map reach neither its overlays nor its tap listener. */
    public void enableClick(boolean enable) {
        mapView.setClickEnabled(enable);
    }
}
