/*
 * STAND-IN written for this project: replaces the Baidu map SDK's LocationData (a position in
 * degrees). It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

/** A located position in degrees. */
public class LocationData {
    public double latitude;
    public double longitude;
}
