/*
 * STAND-IN written for this project: replaces the Baidu map SDK's MapView with a plain view that
 * keeps a centre, a zoom level, overlays and child views, draws them on a plain background, and
 * runs their taps. It shows no base map tiles. It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * A map view with a simple linear projection: around the centre, one degree of latitude or
 * longitude is 256 * density * 2^zoom / 360 pixels. Overlays are drawn in list order, popups on
 * top of them, then child views placed at their GeoPoints. A tap goes to the popups, then to the
 * overlays from the top one down, and, when none consumes it, to the touch listener. A drag pans.
 */
public class MapView extends ViewGroup {
    private static final String STATE_LAT = "com.baidu.mapapi.map.MapView.centerLatE6";
    private static final String STATE_LON = "com.baidu.mapapi.map.MapView.centerLonE6";
    private static final String STATE_ZOOM = "com.baidu.mapapi.map.MapView.zoom";
    private static final int BACKGROUND = 0xFFCFE3F2;
    private static final int GRID = 0x40406080;
    private static final double METERS_PER_DEGREE = 111320.0;

    private final MapController controller = new MapController(this);
    private final List<Overlay> overlays = new ArrayList<Overlay>();
    private final List<PopupOverlay> popups = new ArrayList<PopupOverlay>();
    private final Paint gridPaint = new Paint();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int touchSlop;

    private double centerLat = 39.915;
    private double centerLon = 116.404;
    private float zoom = 12f;
    private boolean clickEnabled = true;
    private boolean paused;
    private boolean loadReported;
    private MKMapViewListener mapViewListener;
    private MKMapTouchListener touchListener;

    private float downX, downY, lastX, lastY;
    private boolean dragging;

    public MapView(Context context) {
        this(context, null);
    }

    public MapView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MapView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setWillNotDraw(false);
        gridPaint.setColor(GRID);
        gridPaint.setStrokeWidth(1);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /** Child-view placement: the view is put at a GeoPoint, aligned to it by Gravity flags. */
    public static class LayoutParams extends ViewGroup.LayoutParams {
        final GeoPoint point;
        final int align;

        /**
         * align tells where the point lies on the view, e.g. Gravity.CENTER (17): at its centre;
         * Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL: at its bottom centre.
         */
        public LayoutParams(int width, int height, GeoPoint point, int align) {
            super(width, height);
            this.point = point;
            this.align = align;
        }
    }

    public MapController getController() {
        return controller;
    }

    public List<Overlay> getOverlays() {
        return overlays;
    }

    public Projection getProjection() {
        return projection;
    }

    /** Redraws the overlays and places the child views again. */
    public void refresh() {
        requestLayout();
        invalidate();
    }

    public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
        mapViewListener = listener;
    }

    /** The listener told of taps that no popup or overlay consumed. */
    public void regMapTouchListner(MKMapTouchListener listener) {
        touchListener = listener;
    }

    /**
     * Draws the map as it is now into a bitmap and hands it, later on the main thread, to the
     * registered MKMapViewListener's onGetCurrentMap. Returns false when no listener is registered.
     */
    public boolean getCurrentMap() {
        final MKMapViewListener listener = mapViewListener;
        if (listener == null) {
            return false;
        }
        int w = getWidth() > 0 ? getWidth() : Math.max(1, getMeasuredWidth());
        int h = getHeight() > 0 ? getHeight() : Math.max(1, getMeasuredHeight());
        final Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                listener.onGetCurrentMap(bitmap);
            }
        });
        return true;
    }

    /** While paused the map takes no touches. */
    public void onPause() {
        paused = true;
    }

    public void onResume() {
        paused = false;
        refresh();
    }

    /** Drops overlays, popups, child views and listeners; the view is not used afterwards. */
    public void destroy() {
        overlays.clear();
        popups.clear();
        removeAllViews();
        mapViewListener = null;
        touchListener = null;
        mainHandler.removeCallbacksAndMessages(null);
    }

    /** Saves the centre and zoom level. */
    public void onSaveInstanceState(Bundle outState) {
        outState.putDouble(STATE_LAT, centerLat);
        outState.putDouble(STATE_LON, centerLon);
        outState.putFloat(STATE_ZOOM, zoom);
    }

    /** Restores the centre and zoom level saved by onSaveInstanceState; null changes nothing. */
    public void onRestoreInstanceState(Bundle savedState) {
        if (savedState != null && savedState.containsKey(STATE_ZOOM)) {
            centerLat = savedState.getDouble(STATE_LAT);
            centerLon = savedState.getDouble(STATE_LON);
            zoom = savedState.getFloat(STATE_ZOOM);
            refresh();
        }
    }

    // ---- used by the controller, overlays and popups of this package ----

    void setCenterPoint(GeoPoint point) {
        centerLat = point.getLatitudeE6() / 1e6;
        centerLon = point.getLongitudeE6() / 1e6;
        refresh();
    }

    void setZoomLevel(float level) {
        zoom = level;
        refresh();
    }

    void setClickEnabled(boolean enabled) {
        clickEnabled = enabled;
    }

    void addPopup(PopupOverlay popup) {
        popups.add(popup);
    }

    /** Pixels per degree at the current zoom. */
    private double pixelsPerDegree() {
        // Pixels per degree are the same for latitude and longitude at every latitude in this
        // stub, whereas the Baidu SDK's map uses a Mercator projection, on which a degree of
        // latitude grows taller away from the equator.
        return 256.0 * getResources().getDisplayMetrics().density * Math.pow(2, zoom) / 360.0;
    }

    /** The length in pixels of a distance in metres at the given point. */
    float metersToPixels(GeoPoint at, int meters) {
        // The point at is ignored, so a radius in metres gives the same pixels at any latitude; on
        // the Baidu SDK's Mercator map the same distance spans more pixels farther from the
        // equator.
        return (float) (meters / METERS_PER_DEGREE * pixelsPerDegree());
    }

    private final Projection projection = new Projection() {
        @Override
        public GeoPoint fromPixels(int x, int y) {
            double ppd = pixelsPerDegree();
            double lon = centerLon + (x - getWidth() / 2.0) / ppd;
            double lat = centerLat - (y - getHeight() / 2.0) / ppd;
            return new GeoPoint((int) Math.round(lat * 1e6), (int) Math.round(lon * 1e6));
        }

        @Override
        public Point toPixels(GeoPoint in, Point out) {
            double ppd = pixelsPerDegree();
            Point p = out != null ? out : new Point();
            p.x = (int) Math.round(getWidth() / 2.0 + (in.getLongitudeE6() / 1e6 - centerLon) * ppd);
            p.y = (int) Math.round(getHeight() / 2.0 - (in.getLatitudeE6() / 1e6 - centerLat) * ppd);
            return p;
        }
    };

    // ---- view mechanics ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
        measureChildren(MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.AT_MOST),
                MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.AT_MOST));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int left = 0;
            int top = 0;
            if (child.getLayoutParams() instanceof LayoutParams
                    && ((LayoutParams) child.getLayoutParams()).point != null) {
                LayoutParams lp = (LayoutParams) child.getLayoutParams();
                Point p = projection.toPixels(lp.point, null);
                int hGravity = lp.align & Gravity.HORIZONTAL_GRAVITY_MASK;
                int vGravity = lp.align & Gravity.VERTICAL_GRAVITY_MASK;
                left = hGravity == Gravity.CENTER_HORIZONTAL ? p.x - w / 2
                        : hGravity == Gravity.RIGHT ? p.x - w : p.x;
                top = vGravity == Gravity.CENTER_VERTICAL ? p.y - h / 2
                        : vGravity == Gravity.BOTTOM ? p.y - h : p.y;
            }
            child.layout(left, top, left + w, top + h);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(BACKGROUND);
        drawGrid(canvas);
        for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
            overlay.draw(canvas, this);
        }
        for (PopupOverlay popup : new ArrayList<PopupOverlay>(popups)) {
            popup.draw(canvas);
        }
        if (!loadReported && mapViewListener != null) {
            loadReported = true;
            final MKMapViewListener listener = mapViewListener;
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onMapLoadFinish();
                }
            });
        }
    }

    /** Meridians and parallels every 5 degrees, so the map shows where it is. */
    private void drawGrid(Canvas canvas) {
        GeoPoint topLeft = projection.fromPixels(0, 0);
        GeoPoint bottomRight = projection.fromPixels(getWidth(), getHeight());
        double ppd = pixelsPerDegree();
        double step = 5;
        for (double lon = Math.ceil(topLeft.getLongitudeE6() / 1e6 / step) * step;
             lon <= bottomRight.getLongitudeE6() / 1e6; lon += step) {
            float x = (float) (getWidth() / 2.0 + (lon - centerLon) * ppd);
            canvas.drawLine(x, 0, x, getHeight(), gridPaint);
        }
        for (double lat = Math.ceil(bottomRight.getLatitudeE6() / 1e6 / step) * step;
             lat <= topLeft.getLatitudeE6() / 1e6; lat += step) {
            float y = (float) (getHeight() / 2.0 - (lat - centerLat) * ppd);
            canvas.drawLine(0, y, getWidth(), y, gridPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (paused) {
            return false;
        }
        // Only a one-finger drag and a tap are handled; pinch and double-tap zoom, which the Baidu
        // SDK's map view offers, do nothing in this stub.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                downY = lastY = event.getY();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging && (Math.abs(event.getX() - downX) > touchSlop
                        || Math.abs(event.getY() - downY) > touchSlop)) {
                    dragging = true;
                }
                if (dragging) {
                    double ppd = pixelsPerDegree();
                    centerLon -= (event.getX() - lastX) / ppd;
                    centerLat += (event.getY() - lastY) / ppd;
                    lastX = event.getX();
                    lastY = event.getY();
                    refresh();
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (dragging) {
                    dragging = false;
                    if (mapViewListener != null) {
                        mapViewListener.onMapMoveFinish();
                    }
                } else if (clickEnabled) {
                    dispatchMapTap((int) event.getX(), (int) event.getY());
                }
                return true;
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Popups first, then overlays from the top one down, then the touch listener. */
    private void dispatchMapTap(int x, int y) {
        GeoPoint point = projection.fromPixels(x, y);
        for (int i = popups.size() - 1; i >= 0; i--) {
            if (popups.get(i).dispatchTap(x, y)) {
                refresh();
                return;
            }
        }
        List<Overlay> current = new ArrayList<Overlay>(overlays);
        for (int i = current.size() - 1; i >= 0; i--) {
            if (current.get(i).dispatchTap(x, y, point, this)) {
                refresh();
                return;
            }
        }
        if (touchListener != null) {
            touchListener.onMapClick(point);
        }
    }
}
