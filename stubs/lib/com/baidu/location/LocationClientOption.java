/*
 * STAND-IN written for this project: replaces the Baidu location SDK's LocationClientOption. It
 * is not the Baidu SDK.
 */
package com.baidu.location;

/** How a {@link LocationClient} locates. */
public class LocationClientOption {
    boolean openGps;
    String coorType = "gcj02";
    int scanSpan;

    /** With true the GPS provider's fix is preferred to the network provider's. */
    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /**
     * The coordinate system asked for. The stand-in reports the device's own (WGS84) coordinates
     * whatever is asked; it keeps the value only as the caller's request.
     */
    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between results; below 1000 the client locates once per start. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
