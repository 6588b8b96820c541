/*
 * STAND-IN written for this project: replaces the Baidu map SDK's Graphic (a styled shape shown
 * by a GraphicsOverlay). It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.RectF;

import com.baidu.platform.comapi.basestruct.GeoPoint;

/** A {@link Geometry} drawn with a {@link Symbol}. */
public class Graphic {
    private final Geometry geometry;
    private final Symbol symbol;

    public Graphic(Geometry geometry, Symbol symbol) {
        this.geometry = geometry;
        this.symbol = symbol;
    }

    /** Draws the shape plainly onto the map's canvas. */
    void draw(Canvas canvas, MapView mapView, Paint paint) {
        if (geometry == null || symbol == null || geometry.points.length == 0) {
            return;
        }
        Projection projection = mapView.getProjection();
        GeoPoint[] pts = geometry.points;
        Point[] px = new Point[pts.length];
        for (int i = 0; i < pts.length; i++) {
            if (pts[i] == null) {
                return;
            }
            px[i] = projection.toPixels(pts[i], null);
        }
        switch (geometry.type) {
            case Geometry.POLYLINE:
                strokePath(canvas, paint, polyline(px, false), symbol.lineColor, symbol.lineWidth);
                break;
            case Geometry.ARC:
                Path arc = new Path();
                arc.moveTo(px[0].x, px[0].y);
                // A quadratic curve whose control point makes it pass through the middle point.
                arc.quadTo(2 * px[1].x - (px[0].x + px[2].x) / 2f, 2 * px[1].y - (px[0].y + px[2].y) / 2f,
                        px[2].x, px[2].y);
                strokePath(canvas, paint, arc, symbol.lineColor, symbol.lineWidth);
                break;
            case Geometry.POLYGON:
                drawSurface(canvas, paint, polyline(px, true));
                break;
            case Geometry.ENVELOPE:
                Path rect = new Path();
                rect.addRect(new RectF(Math.min(px[0].x, px[1].x), Math.min(px[0].y, px[1].y),
                        Math.max(px[0].x, px[1].x), Math.max(px[0].y, px[1].y)), Path.Direction.CW);
                drawSurface(canvas, paint, rect);
                break;
            case Geometry.POINT:
                if (symbol.pointColor != null) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(symbol.pointColor.toArgb());
                    canvas.drawCircle(px[0].x, px[0].y, Math.max(1, geometry.size) / 2f, paint);
                }
                break;
            case Geometry.CIRCLE:
                Path circle = new Path();
                circle.addCircle(px[0].x, px[0].y, mapView.metersToPixels(pts[0], geometry.size),
                        Path.Direction.CW);
                drawSurface(canvas, paint, circle);
                break;
            default:
                break;
        }
    }

    private static Path polyline(Point[] px, boolean close) {
        Path path = new Path();
        path.moveTo(px[0].x, px[0].y);
        for (int i = 1; i < px.length; i++) {
            path.lineTo(px[i].x, px[i].y);
        }
        if (close) {
            path.close();
        }
        return path;
    }

    /** Status 1 fills with the surface colour, status 0 outlines in it; a Stroke adds an outline. */
    private void drawSurface(Canvas canvas, Paint paint, Path path) {
        if (symbol.surfaceColor != null) {
            if (symbol.surfaceStatus == 1) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(symbol.surfaceColor.toArgb());
                canvas.drawPath(path, paint);
            } else {
                strokePath(canvas, paint, path, symbol.surfaceColor, symbol.surfaceLineWidth);
            }
        }
        if (symbol.stroke != null) {
            strokePath(canvas, paint, path, symbol.stroke.color, symbol.stroke.strokeWidth);
        }
    }

    private static void strokePath(Canvas canvas, Paint paint, Path path, Symbol.Color color, int width) {
        if (color == null) {
            return;
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Math.max(1, width));
        paint.setColor(color.toArgb());
        canvas.drawPath(path, paint);
    }
}
