/*
 * STAND-IN written for this project: replaces the Baidu map SDK's ItemizedOverlay (a layer of
 * tappable markers). It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * Markers drawn at their points (the item's own marker, else the default one). A tap on a marker
 * calls {@link #onTap(int)} with its index; a tap elsewhere calls {@link #onTap(GeoPoint, MapView)}.
 */
public class ItemizedOverlay extends Overlay {
    /** Size used for a marker drawable without an intrinsic size (e.g. a plain colour). */
    private static final int FALLBACK_MARKER_PX = 32;

    private final Drawable defaultMarker;
    private final List<OverlayItem> items = new ArrayList<OverlayItem>();

    public ItemizedOverlay(Drawable defaultMarker, MapView mapView) {
        this.defaultMarker = defaultMarker;
    }

    /** Adds the items in order; null entries hold no marker and are left out. */
    public void addItem(List<OverlayItem> newItems) {
        for (OverlayItem item : newItems) {
            if (item != null) {
                items.add(item);
            }
        }
    }

    public void removeAll() {
        items.clear();
    }

    public OverlayItem getItem(int index) {
        return items.get(index);
    }

    /** Called with the index of the tapped marker; true consumes the tap. */
    protected boolean onTap(int index) {
        return false;
    }

    /** Called for a tap on the map that hit none of this overlay's markers; true consumes it. */
    public boolean onTap(GeoPoint point, MapView mapView) {
        return false;
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        for (OverlayItem item : items) {
            Drawable marker = markerOf(item);
            if (marker != null) {
                marker.setBounds(bounds(item, marker, mapView));
                marker.draw(canvas);
            }
        }
    }

    @Override
    boolean dispatchTap(int x, int y, GeoPoint point, MapView mapView) {
        // The marker drawn last is on top, so it is tested first.
        for (int i = items.size() - 1; i >= 0; i--) {
            OverlayItem item = items.get(i);
            Drawable marker = markerOf(item);
            if (marker != null && bounds(item, marker, mapView).contains(x, y)) {
                if (onTap(i)) {
                    return true;
                }
                break;
            }
        }
        return onTap(point, mapView);
    }

    private Drawable markerOf(OverlayItem item) {
        return item.getMarker() != null ? item.getMarker() : defaultMarker;
    }

    private static Rect bounds(OverlayItem item, Drawable marker, MapView mapView) {
        Point p = mapView.getProjection().toPixels(item.getPoint(), null);
        int w = marker.getIntrinsicWidth() > 0 ? marker.getIntrinsicWidth() : FALLBACK_MARKER_PX;
        int h = marker.getIntrinsicHeight() > 0 ? marker.getIntrinsicHeight() : FALLBACK_MARKER_PX;
        int top = item.getAnchor() == OverlayItem.ALIGN_CENTER ? p.y - h / 2 : p.y - h;
        return new Rect(p.x - w / 2, top, p.x - w / 2 + w, top + h);
    }
}
