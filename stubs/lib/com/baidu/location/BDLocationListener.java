/*
 * STAND-IN written for this project: replaces the Baidu location SDK's BDLocationListener. It is
 * not the Baidu SDK.
 */
package com.baidu.location;

/** Receives the results of a {@link LocationClient}, on the main thread. */
public interface BDLocationListener {
    void onReceiveLocation(BDLocation location);
}
