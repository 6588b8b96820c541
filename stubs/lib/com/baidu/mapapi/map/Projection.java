/*
 * STAND-IN written for this project: replaces the Baidu map SDK's Projection (screen pixels <->
 * GeoPoints). It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Converts between the map view's pixels and GeoPoints at the map's current centre and zoom. */
public interface Projection {
    GeoPoint fromPixels(int x, int y);

    /** Fills out (or a new Point when out is null) with the pixel of the GeoPoint and returns it. */
    Point toPixels(GeoPoint in, Point out);
}
