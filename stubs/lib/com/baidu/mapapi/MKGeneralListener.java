/*
 * STAND-IN written for this project: replaces the Baidu map SDK's MKGeneralListener with the
 * callbacks the app implements. It is not the Baidu SDK.
 */
package com.baidu.mapapi;

/** Engine-wide callbacks handed to {@link BMapManager#init(MKGeneralListener)}. */
public interface MKGeneralListener {
    /** Reports a network problem of the map engine; the stand-in has no network. */
    void onGetNetworkState(int iError);

    /** Reports the key/permission check; 0 means granted. */
    void onGetPermissionState(int iError);
}
