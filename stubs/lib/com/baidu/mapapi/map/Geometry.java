/*
 * STAND-IN written for this project: replaces the Baidu map SDK's Geometry with the shapes the
 * app's code builds. It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** The shape of a {@link Graphic}: one of polyline, arc, polygon, envelope, point or circle. */
public class Geometry {
    static final int NONE = 0;
    static final int POLYLINE = 1;
    static final int ARC = 2;
    static final int POLYGON = 3;
    static final int ENVELOPE = 4;
    static final int POINT = 5;
    static final int CIRCLE = 6;

    int type = NONE;
    GeoPoint[] points = new GeoPoint[0];
    /** Point size in pixels (POINT) or radius in metres (CIRCLE). */
    int size;

    public void setPolyLine(GeoPoint[] points) {
        set(POLYLINE, points, 0);
    }

    /** An arc from the first point through the second to the third. */
    public void setArc(GeoPoint start, GeoPoint middle, GeoPoint end) {
        set(ARC, new GeoPoint[]{start, middle, end}, 0);
    }

    public void setPolygon(GeoPoint[] points) {
        set(POLYGON, points, 0);
    }

    /** A rectangle spanned by two opposite corners. */
    public void setEnvelope(GeoPoint corner1, GeoPoint corner2) {
        set(ENVELOPE, new GeoPoint[]{corner1, corner2}, 0);
    }

    /** A dot of the given size in pixels. */
    public void setPoint(GeoPoint point, int pixelSize) {
        set(POINT, new GeoPoint[]{point}, pixelSize);
    }

    /** A circle with the given radius in metres. */
    public void setCircle(GeoPoint center, int radiusMeters) {
        set(CIRCLE, new GeoPoint[]{center}, radiusMeters);
    }

    private void set(int type, GeoPoint[] points, int size) {
        this.type = type;
        this.points = points == null ? new GeoPoint[0] : points;
        this.size = size;
    }
}
