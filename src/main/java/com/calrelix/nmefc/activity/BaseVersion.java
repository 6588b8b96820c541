/*
 * Holds public static string keys for city, beach, resort, route, tidal, fishing-site, typhoon and
 * sea-area data; the keys are not final.
 */
package com.calrelix.nmefc.activity;

public class BaseVersion {
	public static String CITY=  "city";
	public static String BEACH = "beach";
	public static String RESORT = "resort";
	public static String ROUTE = "route";
	public static String TIDAL = "tidal";
	public static String FISHSITE = "fishSite";
	public static String TYPHOON = "typhoon";
	public static String SEAAREA = "seaArea";

}
