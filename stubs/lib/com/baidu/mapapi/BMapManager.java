/*
 * STAND-IN written for this project: replaces the Baidu map SDK's BMapManager. The stand-in map
 * needs no engine, key or network, so init always succeeds. It is not the Baidu SDK.
 */
package com.baidu.mapapi;

import android.content.Context;

/** The map engine handle the app creates once and passes to its map views. */
public class BMapManager {

    /** The stand-in engine keeps nothing from the context: it draws locally and has no key. */
    public BMapManager(Context context) {
        super();
    }

    /** Starts the local engine: reports permission state 0 (granted) to the listener, returns true. */
    public boolean init(MKGeneralListener listener) {
        if (listener != null) {
            listener.onGetPermissionState(0);
        }
        return true;
    }
}
