/*
 * Holds a marker's id, title, snippet and map position in final fields set once by the
 * constructor.
 */
package com.calrelix.nmefc.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapMarker {
	public final int id;
	public final String title;
	public final String snippet;
	public final GeoPoint geoPoint;

	public MapMarker(int id, String title, String snippet, double geoLat,
			double geoLng) {
		this.id = id;
		this.title = title;
		this.snippet = snippet;
		// Degrees become integer microdegrees by multiplying by 1E6 and truncating toward zero;
		// for example, 30.5 gives 30500000.
		this.geoPoint = new GeoPoint((int) (geoLat * 1E6),
				(int) (geoLng * 1E6));
	}
}
