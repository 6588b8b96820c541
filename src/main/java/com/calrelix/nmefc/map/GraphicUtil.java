/*
 * Builds Baidu map Graphic objects for lines, arcs, polygons, rectangular envelopes, points and
 * circles. Each shape has overloads that take plain ints (a packed color, a width, a status and
 * optionally outline settings), build a Symbol from them and delegate to the overload that takes a
 * Symbol. Only that overload creates the Geometry, sets its coordinates and pairs it with the
 * Symbol in a new Graphic. When the Symbol is null, it substitutes a hard-coded style for that
 * shape. The class keeps no state, so calls are independent.
 */
package com.calrelix.nmefc.map;

import com.baidu.mapapi.map.Geometry;
import com.baidu.mapapi.map.Graphic;
import com.baidu.mapapi.map.Symbol;
import com.baidu.mapapi.map.Symbol.Stroke;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class GraphicUtil {
	
	// 绘线
	public static Graphic drawLine(GeoPoint[] linePoints, int color, int width) {

		// Color is an inner class of Symbol, so each color must be created through a Symbol
		// instance; the same symbol that will carry the style is used, and the packed int color
		// goes to the Color constructor as given.
		Symbol lineSymbol = new Symbol();
		lineSymbol.setLineSymbol(lineSymbol.new Color(color), width);
		return drawLine(linePoints, lineSymbol);

	}

	/**
	 * The points go straight to setPolyLine without a length check, and a null symbol is replaced
	 * by a default rather than rejected.
	 */
	public static Graphic drawLine(GeoPoint[] linePoints, Symbol lineSymbol) {

		// 构建几何图形
		Geometry lineGeometry = new Geometry();
		// 设置坐标
		lineGeometry.setPolyLine(linePoints);
		// 设定样式
		if (lineSymbol == null) {
			// Default line style: opaque pure red (red 255, green 0, blue 0, alpha 255) at width
			// 10.
			lineSymbol = new Symbol();
			Symbol.Color lineColor = lineSymbol.new Color();
			lineColor.red = 255;
			lineColor.green = 0;
			lineColor.blue = 0;
			lineColor.alpha = 255;
			lineSymbol.setLineSymbol(lineColor, 10);
		}
		// 生成Grahic
		return new Graphic(lineGeometry, lineSymbol);

	}

	// 绘弧
	public static Graphic drawArc(GeoPoint geoPoint1, GeoPoint geoPoint2,
			GeoPoint geoPoint3, int color, int width) {

		// Same pattern as the line overloads, but the three points stay separate because setArc
		// takes exactly three coordinates, not an array.
		Symbol arcSymbol = new Symbol();
		arcSymbol.setLineSymbol(arcSymbol.new Color(color), width);
		return drawArc(geoPoint1, geoPoint2, geoPoint3, arcSymbol);

	}

	public static Graphic drawArc(GeoPoint geoPoint1, GeoPoint geoPoint2,
			GeoPoint geoPoint3, Symbol arcSymbol) {

		// 构建弧形图形
		Geometry arcGeometry = new Geometry();
		// 设置曲线的组成坐标
		arcGeometry.setArc(geoPoint1, geoPoint2, geoPoint3);
		// 设置样式
		if (arcSymbol == null) {
			// Default arc style: opaque red 255, green 0, blue 225 at width 4, thinner than the
			// default line.
			arcSymbol = new Symbol();
			Symbol.Color arcColor = arcSymbol.new Color();
			arcColor.red = 255;
			arcColor.green = 0;
			arcColor.blue = 225;
			arcColor.alpha = 255;
			arcSymbol.setLineSymbol(arcColor, 4);
		}
		// 生成Grahic
		return new Graphic(arcGeometry, arcSymbol);

	}

	// 绘制多边形
	public static Graphic drawPolygon(GeoPoint[] polygonPoints, int status,
			int color, int linewidth, Stroke stroke) {

		// The polygon overloads differ only in the outline. This one takes a prebuilt Stroke, the
		// next builds one from an outline color and width, and the third passes no Stroke; status
		// and linewidth go to setSurface as given.
		Symbol polygonSymbol = new Symbol();
		polygonSymbol.setSurface(polygonSymbol.new Color(color), status,
				linewidth, stroke);
		return drawPolygon(polygonPoints, polygonSymbol);

	}

	public static Graphic drawPolygon(GeoPoint[] polygonPoints, int status,
			int color, int linewidth, int stokecolor, int strokewidth) {

		// The outline color is created through the same Symbol, as the inner Color class requires;
		// the Stroke takes the width first, then the color.
		Symbol polygonSymbol = new Symbol();
		polygonSymbol.setSurface(polygonSymbol.new Color(color), status,
				linewidth, new Stroke(strokewidth, polygonSymbol.new Color(
						stokecolor)));
		return drawPolygon(polygonPoints, polygonSymbol);

	}

	public static Graphic drawPolygon(GeoPoint[] polygonPoints, int status,
			int color, int linewidth) {

		Symbol polygonSymbol = new Symbol();
		polygonSymbol.setSurface(polygonSymbol.new Color(color), status,
				linewidth);
		return drawPolygon(polygonPoints, polygonSymbol);

	}

	public static Graphic drawPolygon(GeoPoint[] polygonPoints,
			Symbol polygonSymbol) {

		// 构建多边形图形
		Geometry polygonGeometry = new Geometry();
		// 设置多边形的组成坐标
		polygonGeometry.setPolygon(polygonPoints);
		// 设置样式
		if (polygonSymbol == null) {
			// Default polygon surface: black at alpha 100, passed with status 1 and width 5 and no
			// Stroke.
			polygonSymbol = new Symbol();
			Symbol.Color polygonColor = polygonSymbol.new Color();
			polygonColor.red = 0;
			polygonColor.green = 0;
			polygonColor.blue = 0;
			polygonColor.alpha = 100;
			polygonSymbol.setSurface(polygonColor, 1, 5);
		}
		// 生成Grahic
		return new Graphic(polygonGeometry, polygonSymbol);

	}

	// 绘制矩形
	public static Graphic drawEnvelope(GeoPoint geoPoint1, GeoPoint geoPoint2,
			int status, int color, int linewidth) {

		// The envelope overloads mirror the polygon ones, but two corner points fix the shape
		// instead of a point array.
		Symbol envelopSymbol = new Symbol();
		envelopSymbol.setSurface(envelopSymbol.new Color(color), status,
				linewidth);
		return drawEnvelope(geoPoint1, geoPoint2, envelopSymbol);

	}

	public static Graphic drawEnvelope(GeoPoint geoPoint1, GeoPoint geoPoint2,
			int status, int color, int linewidth, Stroke stroke) {

		Symbol envelopSymbol = new Symbol();
		envelopSymbol.setSurface(envelopSymbol.new Color(color), status,
				linewidth, stroke);
		return drawEnvelope(geoPoint1, geoPoint2, envelopSymbol);

	}

	public static Graphic drawEnvelope(GeoPoint geoPoint1, GeoPoint geoPoint2,
			int status, int color, int linewidth, int stokecolor, int strokewidth) {

		Symbol envelopSymbol = new Symbol();
		envelopSymbol.setSurface(envelopSymbol.new Color(color), status,
				linewidth, new Stroke(strokewidth, envelopSymbol.new Color(
						stokecolor)));
		return drawEnvelope(geoPoint1, geoPoint2, envelopSymbol);

	}

	public static Graphic drawEnvelope(GeoPoint geoPoint1, GeoPoint geoPoint2,
			Symbol envelopSymbol) {

		// 构建矩形图形
		Geometry envelopGeometry = new Geometry();
		// 设置信封的组成坐标
		envelopGeometry.setEnvelope(geoPoint1, geoPoint2);
		// 设置样式
		if (envelopSymbol == null) {
			// Default envelope surface: blue at alpha 126 with status 1 and width 5, the same
			// surface arguments as the default polygon.
			envelopSymbol = new Symbol();
			Symbol.Color envelopColor = envelopSymbol.new Color();
			envelopColor.red = 0;
			envelopColor.green = 0;
			envelopColor.blue = 255;
			envelopColor.alpha = 126;
			envelopSymbol.setSurface(envelopColor, 1, 5);
		}
		// 生成Grahic
		return new Graphic(envelopGeometry, envelopSymbol);

	}

	// 绘制点
	public static Graphic drawPoint(GeoPoint pt1, int color) {

		Symbol pointSymbol = new Symbol();
		pointSymbol.setPointSymbol(pointSymbol.new Color(color));
		return drawPoint(pt1, pointSymbol);

	}

	/**
	 * Both point overloads end here, so setPoint always receives 10 as its second argument; the
	 * caller can change only the color.
	 */
	public static Graphic drawPoint(GeoPoint pt1, Symbol pointSymbol) {

		// 构建点图形
		Geometry pointGeometry = new Geometry();
		// 设置点的坐标
		pointGeometry.setPoint(pt1, 10);
		// 设置样式
		if (pointSymbol == null) {
			// Default point color: red 0, green 126, blue 255, fully opaque.
			pointSymbol = new Symbol();
			Symbol.Color pointColor = pointSymbol.new Color();
			pointColor.red = 0;
			pointColor.green = 126;
			pointColor.blue = 255;
			pointColor.alpha = 255;
			pointSymbol.setPointSymbol(pointColor);
		}
		// 生成图形
		return new Graphic(pointGeometry, pointSymbol);

	}

	// 绘制圆
	public static Graphic drawCircle(GeoPoint geoPoint, int radius, int status,
			int color, int linewidth) {

		// The circle overloads follow the same three outline variants as polygons; radius is an
		// int handed straight to setCircle.
		Symbol circleSymbol = new Symbol();
		circleSymbol.setSurface(circleSymbol.new Color(color), status, linewidth);
		return drawCircle(geoPoint, radius, circleSymbol);

	}

	public static Graphic drawCircle(GeoPoint geoPoint, int radius, int status,
			int color, int linewidth, Stroke stroke) {

		Symbol circleSymbol = new Symbol();
		circleSymbol.setSurface(circleSymbol.new Color(color), status,
				linewidth, stroke);
		return drawCircle(geoPoint, radius, circleSymbol);

	}

	public static Graphic drawCircle(GeoPoint geoPoint, int radius, int status,
			int color, int linewidth, int stokecolor, int strokewidth) {

		Symbol circleSymbol = new Symbol();
		circleSymbol
				.setSurface(circleSymbol.new Color(color), status, linewidth,
						new Stroke(strokewidth, circleSymbol.new Color(
								stokecolor)));
		return drawCircle(geoPoint, radius, circleSymbol);

	}

	public static Graphic drawCircle(GeoPoint geoPoint, int radius,
			Symbol circleSymbol) {

		// 构造图形
		Geometry circleGeometry = new Geometry();
		// 设置圆
		circleGeometry.setCircle(geoPoint, radius);
		// 设置样式
		if (circleSymbol == null) {
			// Default circle: green fill at alpha 126 with status 1 and width 3. Unlike the other
			// defaults, it adds an explicit Stroke of width 3 with its own color.
			circleSymbol = new Symbol();
			Symbol.Color circleColor = circleSymbol.new Color();
			circleColor.red = 0;
			circleColor.green = 255;
			circleColor.blue = 0;
			circleColor.alpha = 126;
			circleSymbol.setSurface(circleColor, 1, 3, new Stroke(3,
					circleSymbol.new Color(0xFFFF0000)));
		}
		// 生成Grahic
		return new Graphic(circleGeometry, circleSymbol);

	}

}
