/*
 * STAND-IN written for this project: replaces the Baidu map SDK's GraphicsOverlay (a layer of
 * styled shapes). It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.ArrayList;
import java.util.List;

/** A layer of {@link Graphic}s drawn in the order they were added. */
public class GraphicsOverlay extends Overlay {
    private final List<Graphic> graphics = new ArrayList<Graphic>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicsOverlay(MapView mapView) {
        super();
    }

    /** Adds a graphic and returns its id (its position in the layer). */
    public long setData(Graphic graphic) {
        graphics.add(graphic);
        return graphics.size() - 1;
    }

    public void removeAll() {
        graphics.clear();
    }

    @Override
    void draw(Canvas canvas, MapView mapView) {
        for (Graphic graphic : graphics) {
            graphic.draw(canvas, mapView, paint);
        }
    }
}
