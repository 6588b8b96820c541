/*
 * STAND-IN written for this project: replaces the Baidu map SDK's DistanceUtil. It is not the
 * Baidu SDK.
 */
package com.baidu.mapapi.utils;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** Great-circle distance between two GeoPoints. */
public class DistanceUtil {
    private static final double EARTH_RADIUS_M = 6378137.0;

    /** Distance in metres (haversine on a sphere of the WGS84 equatorial radius). */
    public static double getDistance(GeoPoint p1, GeoPoint p2) {
        double lat1 = Math.toRadians(p1.getLatitudeE6() / 1e6);
        double lat2 = Math.toRadians(p2.getLatitudeE6() / 1e6);
        double dLat = lat2 - lat1;
        double dLon = Math.toRadians((p2.getLongitudeE6() - p1.getLongitudeE6()) / 1e6);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * EARTH_RADIUS_M * Math.asin(Math.min(1, Math.sqrt(h)));
    }
}
