/*
 * STAND-IN written for this project: replaces the Baidu map SDK's OverlayItem (a marker shown by
 * an ItemizedOverlay). It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** A marker at a GeoPoint with a snippet and an optional own marker drawable (the title is not shown). */
public class OverlayItem {
    /** Anchor: the marker is centred on its point. */
    static final int ALIGN_CENTER = 1;
    /** Anchor (the default): the marker's bottom centre sits on its point. */
    static final int ALIGN_BOTTON = 2;

    private final GeoPoint point;
    private final String snippet;
    private Drawable marker;
    private int anchor = ALIGN_BOTTON;

    public OverlayItem(GeoPoint point, String title, String snippet) {
        this.point = point;
        this.snippet = snippet;
    }

    public GeoPoint getPoint() {
        return point;
    }

    public String getSnippet() {
        return snippet;
    }

    public void setAnchor(int anchor) {
        this.anchor = anchor;
    }

    public void setMarker(Drawable marker) {
        this.marker = marker;
    }

    Drawable getMarker() {
        return marker;
    }

    int getAnchor() {
        return anchor;
    }
}
