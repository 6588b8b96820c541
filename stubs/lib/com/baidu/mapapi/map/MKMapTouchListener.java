/*
 * STAND-IN written for this project: replaces the Baidu map SDK's MKMapTouchListener (taps on
 * the map). It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Told of a tap on the map that no popup or overlay consumed, with the tapped GeoPoint. */
public interface MKMapTouchListener {
    void onMapClick(GeoPoint point);
}
