/*
 * STAND-IN written for this project: replaces the Baidu map SDK's Overlay base class. It is not
 * the Baidu SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Something a {@link MapView} draws over the map and offers taps to (see MapView.getOverlays). */
public abstract class Overlay {

    /** Draws this overlay on the map's canvas. */
    abstract void draw(Canvas canvas, MapView mapView);

    /**
     * Offers a tap at pixel (x, y), GeoPoint point, to this overlay; true consumes it. By default
     * an overlay does not take taps.
     */
    boolean dispatchTap(int x, int y, GeoPoint point, MapView mapView) {
        return false;
    }
}
