/*
 * STAND-IN written for this project: replaces the Baidu map SDK's MapPoi type (a point of
 * interest of the base map). The stand-in map draws no base map and so has no points of
 * interest: none is ever handed to MKMapViewListener.onClickMapPoi. It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

/** A point of interest of the base map; the app only receives it in a callback it leaves empty. */
public class MapPoi {
}
