/*
 * STAND-IN written for this project: replaces the Baidu map SDK's Symbol (the style of a
 * Graphic) with the members the app's code uses. It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

/**
 * Style of a {@link Graphic}: a line style (colour, width), a surface style (colour, fill status,
 * outline width, optional stroke) or a point colour.
 */
public class Symbol {

    /** An ARGB colour with 0-255 components; built through a Symbol (it is an inner class). */
    public class Color {
        public int red;
        public int green;
        public int blue;
        public int alpha;

        public Color() {
            super();
        }

        /** Splits an Android ARGB int (e.g. 0xFFFF0000) into its components. */
        public Color(int argb) {
            alpha = (argb >>> 24) & 0xFF;
            red = (argb >> 16) & 0xFF;
            green = (argb >> 8) & 0xFF;
            blue = argb & 0xFF;
        }

        int toArgb() {
            return android.graphics.Color.argb(alpha, red, green, blue);
        }
    }

    /** An outline drawn around a surface: width in pixels and colour. */
    public static class Stroke {
        final int strokeWidth;
        final Color color;

        public Stroke(int strokeWidth, Color color) {
            this.strokeWidth = strokeWidth;
            this.color = color;
        }
    }

    Color lineColor;
    int lineWidth;
    Color surfaceColor;
    /** 1: the surface is filled with its colour; 0: only its outline is drawn in that colour. */
    int surfaceStatus;
    int surfaceLineWidth;
    Stroke stroke;
    Color pointColor;

    public void setLineSymbol(Color color, int width) {
        lineColor = color;
        lineWidth = width;
    }

    public void setSurface(Color color, int status, int linewidth) {
        setSurface(color, status, linewidth, null);
    }

    public void setSurface(Color color, int status, int linewidth, Stroke stroke) {
        surfaceColor = color;
        surfaceStatus = status;
        surfaceLineWidth = linewidth;
        this.stroke = stroke;
    }

    public void setPointSymbol(Color color) {
        pointColor = color;
    }
}
