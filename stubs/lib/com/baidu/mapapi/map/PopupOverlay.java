/*
 * STAND-IN written for this project: replaces the Baidu map SDK's PopupOverlay (a view shown above
 * a map point). It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.Rect;
import android.view.View;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * Shows one view at a time, its bottom centre yOffset pixels above a GeoPoint. It registers itself
 * with its map view, which draws it above every overlay and offers it taps first.
 */
public class PopupOverlay {
    private final MapView mapView;
    private final PopupClickListener listener;
    private View view;
    private GeoPoint point;
    private int yOffset;

    public PopupOverlay(MapView mapView, PopupClickListener listener) {
        this.mapView = mapView;
        this.listener = listener;
        mapView.addPopup(this);
    }

    public void showPopup(View view, GeoPoint point, int yOffset) {
        this.view = view;
        this.point = point;
        this.yOffset = yOffset;
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        mapView.refresh();
    }

    public void hidePop() {
        if (view != null) {
            view = null;
            point = null;
            mapView.refresh();
        }
    }

    private Rect bounds() {
        Point p = mapView.getProjection().toPixels(point, null);
        int w = view.getMeasuredWidth();
        int h = view.getMeasuredHeight();
        int left = p.x - w / 2;
        int top = p.y - yOffset - h;
        return new Rect(left, top, left + w, top + h);
    }

    void draw(Canvas canvas) {
        if (view != null) {
            Rect r = bounds();
            canvas.save();
            canvas.translate(r.left, r.top);
            view.draw(canvas);
            canvas.restore();
        }
    }

    /** A tap inside the shown popup goes to the listener and is consumed. */
    boolean dispatchTap(int x, int y) {
        if (view != null && bounds().contains(x, y)) {
            if (listener != null) {
                listener.onClickedPopup(0);
            }
            return true;
        }
        return false;
    }
}
