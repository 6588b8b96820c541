/*
 * Extends the map view so that a tap on the map reaches one listener in decimal degrees.
 * setTapListener stores the listener and registers a map touch listener with the map. That touch
 * listener's onMapClick converts the clicked point and passes it on.
 */
package com.calrelix.nmefc.map;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.mapapi.map.MKMapTouchListener;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

/**
 * The app's map view: a Baidu MapView whose taps on the map (those no popup or marker took)
 * reach its OnMapTapListener as latitude and longitude in degrees.
 */
public class MyCustomMapView extends MapView {

	/**
	 * Receives the position of a tap in decimal degrees, latitude first.
	 */
	public interface OnMapTapListener {
		void onTap(double lat, double lon);
	}

	private OnMapTapListener mTapListener;

	public MyCustomMapView(Context context) {
		super(context);
	}

	public MyCustomMapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MyCustomMapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setTapListener(OnMapTapListener listener) {
		mTapListener = listener;
		// The registered callback reads mTapListener each time a click arrives, so a later
		// setTapListener(null) leaves clicks with nowhere to go.
		regMapTouchListner(new MKMapTouchListener() {
			@Override
			public void onMapClick(GeoPoint point) {
				// Example: a latitudeE6 of 39915000 is divided by 1E6 and arrives as 39.915.
				if (mTapListener != null) {
					// GeoPoint holds micro-degrees, latitude first.
					mTapListener.onTap(point.getLatitudeE6() / 1E6, point.getLongitudeE6() / 1E6);
				}
			}
		});
	}
}
