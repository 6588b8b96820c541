/*
 * Four callbacks, one per menu action; only onSetCity passes data, a city name.
 */
package com.calrelix.nmefc.activity;

public interface OnMenuCallbacks {
	void onSetCity(String cityName);
	void onRefresh();
	void onShare();
	void onSetup();
}
