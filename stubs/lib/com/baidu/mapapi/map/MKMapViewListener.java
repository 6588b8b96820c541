/*
 * STAND-IN written for this project: replaces the Baidu map SDK's MKMapViewListener with the
 * callbacks the app implements. It is not the Baidu SDK.
 */
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

/** Map view events, registered with MapView.regMapViewListener. */
public interface MKMapViewListener {
    /** After a drag of the map has ended. */
    void onMapMoveFinish();

    /** A base-map point of interest was tapped (the stand-in map has none). */
    void onClickMapPoi(MapPoi mapPoi);

    /** The snapshot asked for by MapView.getCurrentMap(). */
    void onGetCurrentMap(Bitmap bitmap);

    /** An animated move has ended (the stand-in map moves without animation, so never). */
    void onMapAnimationFinish();

    /** The map has been drawn for the first time. */
    void onMapLoadFinish();
}
