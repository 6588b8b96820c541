/*
 * STAND-IN written for this project: replaces the HoloGraph library's LinePoint, in the form the
 * app's code calls (double coordinates, a text label with its style, a show-point switch). It is
 * not that library.
 */
package com.echo.holographlibrary;

/** A point of a {@link Line}, with an optional label drawn near it. */
public class LinePoint {

    /** A label: its text, colours, size, and vertical distance in pixels from its point. */
    public static class TextProp {
        String text;
        float textPadding;
        int textBgColor;
        float textSize = 20f;
        int textColor = 0xFF000000;

        public void setText(String text) {
            this.text = text;
        }

        /** Pixels from the point to the label's centre: negative above the point, positive below. */
        public void setTextPadding(float textPadding) {
            this.textPadding = textPadding;
        }

        /** A colour other than 0 (transparent) draws a rounded box behind the label. */
        public void setTextBgColor(int textBgColor) {
            this.textBgColor = textBgColor;
        }

        public void setTextSize(float textSize) {
            this.textSize = textSize;
        }

        public void setTextColor(int textColor) {
            this.textColor = textColor;
        }
    }

    final double x;
    final double y;
    TextProp yTextProp;
    boolean showPoint = true;

    public LinePoint(double x, double y) {
        this.x = x;
        this.y = y;
    }

    /** The label drawn at this point (whether or not the point itself is shown). */
    public void setYTextProp(TextProp yTextProp) {
        this.yTextProp = yTextProp;
    }

    /** False hides this point's dot even when its line shows points; it can then not be tapped. */
    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
    }
}
