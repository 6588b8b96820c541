/*
 * STAND-IN written for this project: replaces the Baidu location SDK's BDLocation. It is not the
 * Baidu SDK.
 */
package com.baidu.location;

/**
 * One location result. A result without a position ({@link #TypeCriteriaException}) has NaN
 * coordinates, so no range check on them passes.
 */
public class BDLocation {
    /** A fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** No position could be found (no provider had a fix, or access was refused). */
    public static final int TypeCriteriaException = 62;
    /** A fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
