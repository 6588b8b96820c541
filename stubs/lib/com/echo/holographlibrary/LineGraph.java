/*
 * STAND-IN written for this project: replaces the HoloGraph library's LineGraph view. It is not
 * that library.
 */
package com.echo.holographlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws its lines scaled into the view: x from the smallest to the largest x of all points, y
 * over the range set by setRangeY (else over the points' own range), larger y higher up. Draws
 * the x axis (y = 0) unless turned off, each line with its style, the shown points as dots and
 * every point's label. A tap on or near a shown dot is reported to the point-click listener.
 */
public class LineGraph extends View {

    /** Told which point (line index in adding order, point index in its line) was tapped. */
    public interface OnPointClickedListener {
        void onClick(int lineIndex, int pointIndex);
    }

    private static final float MARGIN_FRACTION = 0.12f;

    private final List<Line> lines = new ArrayList<Line>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean rangeYSet;
    private float minY;
    private float maxY;
    private boolean showXAxis = true;
    private OnPointClickedListener listener;

    public LineGraph(Context context) {
        super(context);
    }

    public LineGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LineGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void removeAllLines() {
        lines.clear();
        postInvalidate();
    }

    public void addLine(Line line) {
        lines.add(line);
        postInvalidate();
    }

    public void setRangeY(int min, int max) {
        rangeYSet = true;
        minY = min;
        maxY = max;
        postInvalidate();
    }

    public void setShowXAxis(boolean showXAxis) {
        this.showXAxis = showXAxis;
        postInvalidate();
    }

    public void setOnPointClickedListener(OnPointClickedListener listener) {
        this.listener = listener;
    }

    // ---- scaling ----

    private double[] rangeX() {
        double lo = Double.MAX_VALUE;
        double hi = -Double.MAX_VALUE;
        for (Line line : lines) {
            for (LinePoint p : line.points) {
                lo = Math.min(lo, p.x);
                hi = Math.max(hi, p.x);
            }
        }
        return lo > hi ? new double[]{0, 1} : new double[]{lo, hi};
    }

    private double[] rangeY() {
        if (rangeYSet) {
            return new double[]{minY, maxY};
        }
        double lo = Double.MAX_VALUE;
        double hi = -Double.MAX_VALUE;
        for (Line line : lines) {
            for (LinePoint p : line.points) {
                lo = Math.min(lo, p.y);
                hi = Math.max(hi, p.y);
            }
        }
        return lo > hi ? new double[]{0, 1} : new double[]{lo, hi};
    }

    private RectF plotArea() {
        float w = getWidth() - getPaddingLeft() - getPaddingRight();
        float h = getHeight() - getPaddingTop() - getPaddingBottom();
        float mx = w * MARGIN_FRACTION / 2;
        float my = h * MARGIN_FRACTION;
        return new RectF(getPaddingLeft() + mx, getPaddingTop() + my,
                getPaddingLeft() + w - mx, getPaddingTop() + h - my);
    }

    private PointF toScreen(double x, double y, double[] rx, double[] ry, RectF area) {
        double spanX = rx[1] - rx[0] == 0 ? 1 : rx[1] - rx[0];
        double spanY = ry[1] - ry[0] == 0 ? 1 : ry[1] - ry[0];
        return new PointF((float) (area.left + (x - rx[0]) / spanX * area.width()),
                (float) (area.bottom - (y - ry[0]) / spanY * area.height()));
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        double[] rx = rangeX();
        double[] ry = rangeY();
        RectF area = plotArea();

        if (showXAxis && ry[0] <= 0 && ry[1] >= 0) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setPathEffect(null);
            paint.setStrokeWidth(2);
            paint.setColor(0xFF888888);
            float y0 = toScreen(rx[0], 0, rx, ry, area).y;
            canvas.drawLine(area.left, y0, area.right, y0, paint);
        }

        for (Line line : lines) {
            if (line.points.isEmpty()) {
                continue;
            }
            Path path = new Path();
            for (int i = 0; i < line.points.size(); i++) {
                LinePoint p = line.points.get(i);
                PointF s = toScreen(p.x, p.y, rx, ry, area);
                if (i == 0) {
                    path.moveTo(s.x, s.y);
                } else {
                    path.lineTo(s.x, s.y);
                }
            }
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(line.strokeWidth);
            paint.setColor(line.color);
            paint.setPathEffect(line.pathEffect);
            canvas.drawPath(path, paint);
            paint.setPathEffect(null);

            for (LinePoint p : line.points) {
                PointF s = toScreen(p.x, p.y, rx, ry, area);
                if (line.showingPoints && p.showPoint) {
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(line.color);
                    canvas.drawCircle(s.x, s.y, line.strokeWidth, paint);
                    paint.setColor(0xFFFFFFFF);
                    canvas.drawCircle(s.x, s.y, line.strokeWidth / 2f, paint);
                }
                if (p.yTextProp != null && p.yTextProp.text != null && p.yTextProp.text.length() > 0) {
                    drawLabel(canvas, p.yTextProp, s.x, s.y + p.yTextProp.textPadding);
                }
            }
        }
    }

    /** Draws a label centred on (cx, cy), over a rounded box when it has a background colour. */
    private void drawLabel(Canvas canvas, LinePoint.TextProp prop, float cx, float cy) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextSize(prop.textSize);
        paint.setTextAlign(Paint.Align.CENTER);
        float textWidth = paint.measureText(prop.text);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = cy - (fm.ascent + fm.descent) / 2;
        if (prop.textBgColor != 0) {
            float padX = prop.textSize / 3;
            float padY = prop.textSize / 4;
            paint.setColor(prop.textBgColor);
            canvas.drawRoundRect(new RectF(cx - textWidth / 2 - padX, baseline + fm.ascent - padY,
                    cx + textWidth / 2 + padX, baseline + fm.descent + padY), padX, padX, paint);
        }
        paint.setColor(prop.textColor);
        canvas.drawText(prop.text, cx, baseline, paint);
    }

    // ---- taps ----

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            return true;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_UP && listener != null) {
            double[] rx = rangeX();
            double[] ry = rangeY();
            RectF area = plotArea();
            int bestLine = -1;
            int bestPoint = -1;
            double bestDistance = Double.MAX_VALUE;
            for (int li = 0; li < lines.size(); li++) {
                Line line = lines.get(li);
                if (!line.showingPoints) {
                    continue;
                }
                for (int pi = 0; pi < line.points.size(); pi++) {
                    LinePoint p = line.points.get(pi);
                    if (!p.showPoint) {
                        continue;
                    }
                    PointF s = toScreen(p.x, p.y, rx, ry, area);
                    double d = Math.hypot(s.x - event.getX(), s.y - event.getY());
                    // A tap counts within twice the dot radius, and at least 24 px.
                    if (d <= Math.max(24, 2 * line.strokeWidth) && d < bestDistance) {
                        bestDistance = d;
                        bestLine = li;
                        bestPoint = pi;
                    }
                }
            }
            if (bestLine >= 0) {
                listener.onClick(bestLine, bestPoint);
                return true;
            }
        }
        return super.onTouchEvent(event);
    }
}
