/*
 * STAND-IN written for this project: replaces the Baidu location SDK's LocationClient. It asks
 * Android's own LocationManager for its last known fix instead of Baidu's location service. It is
 * not the Baidu SDK.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * After start(), hands its listeners a {@link BDLocation} made from the last known fix of the GPS
 * provider (when the option opens GPS) or of the network provider, at once and then every scan
 * span (when it is 1000 ms or more) until stop(). With no fix it hands a
 * {@link BDLocation#TypeCriteriaException} result. Results arrive on the main thread.
 */
public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    private final Runnable locate = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(location);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            } else {
                started = false;
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(locate);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(locate);
    }

    private BDLocation currentLocation() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (manager != null) {
            if (option.openGps) {
                Location gps = lastKnown(manager, LocationManager.GPS_PROVIDER);
                if (gps != null) {
                    return new BDLocation(BDLocation.TypeGpsLocation, gps.getLatitude(), gps.getLongitude());
                }
            }
            Location network = lastKnown(manager, LocationManager.NETWORK_PROVIDER);
            if (network != null) {
                return new BDLocation(BDLocation.TypeNetWorkLocation, network.getLatitude(),
                        network.getLongitude());
            }
        }
        // A failed fix carries NaN coordinates in this stub, whereas the Baidu SDK reports
        // 4.9E-324 (Double.MIN_VALUE) as the latitude and longitude of a failed location.
        return new BDLocation(BDLocation.TypeCriteriaException, Double.NaN, Double.NaN);
    }

    private static Location lastKnown(LocationManager manager, String provider) {
        try {
            return manager.getLastKnownLocation(provider);
        } catch (SecurityException e) {
            // Without the location permission there is no fix to report.
            return null;
        } catch (IllegalArgumentException e) {
            // The device has no such provider.
            return null;
        }
    }
}
