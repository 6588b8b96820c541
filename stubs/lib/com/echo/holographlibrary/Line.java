/*
 * STAND-IN written for this project: replaces the HoloGraph library's Line. It is not that
 * library.
 */
package com.echo.holographlibrary;

import android.graphics.PathEffect;

import java.util.ArrayList;
import java.util.List;

/** A polyline of {@link LinePoint}s with its colour, width, dash effect and point dots. */
public class Line {
    final List<LinePoint> points = new ArrayList<LinePoint>();
    int color = 0xFF33B5E5;
    int strokeWidth = 3;
    boolean showingPoints;
    PathEffect pathEffect;

    public void addPoint(LinePoint point) {
        points.add(point);
    }

    public void setColor(int color) {
        this.color = color;
    }

    /** Line width in pixels; shown points are dots of this radius. */
    public void setStrokeWidth(int strokeWidth) {
        this.strokeWidth = strokeWidth;
    }

    /** True draws a dot at each point whose own show-point switch is on. */
    public void setShowingPoints(boolean showingPoints) {
        this.showingPoints = showingPoints;
    }

    public void setPathEffect(PathEffect pathEffect) {
        this.pathEffect = pathEffect;
    }
}
