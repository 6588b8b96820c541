/*
 * ORMLite entity for the typhoon_fc_info table: one row per track point, tied to a typhoon by
 * typhoon_code and, for forecasts, to the issuing post by port_code and port_name. Position,
 * pressure, wind speed and the two radii are stored as plain numbers with no unit conversion, and
 * postTime can only be set from epoch-millisecond text. Readers tell forecast points from observed
 * points by the history flag and order forecast points by predictionTime.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One point of a typhoon track. history is false for a forecast point (from one port, hour
 * predictionTime after postTime) and true for an observed point (postTime is its time).
 */
@DatabaseTable(tableName = "typhoon_fc_info")
public class TyphoonFcInfo extends BaseColumn {

    /**
     * Generated by ORMLite on insert; getId returns 0 for a point that has not been saved yet.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "typhoon_code")
    private String typhoonCode;
    @DatabaseField(columnName = "port_code")
    private String portCode;
    @DatabaseField(columnName = "port_name")
    private String portName;
    @DatabaseField(columnName = "history")
    private boolean history;
    /**
     * Whole hours; an observed point keeps the default 0 unless a value is set.
     */
    @DatabaseField(columnName = "prediction_time")
    private int predictionTime;
    /**
     * lon and lat are doubles, so coordinates keep full precision, while the weather figures below
     * are floats.
     */
    @DatabaseField(columnName = "lon")
    private double lon;
    @DatabaseField(columnName = "lat")
    private double lat;
    @DatabaseField(columnName = "center_pressure")
    private float centerPressure;
    @DatabaseField(columnName = "wind_speed")
    private float windSpeed;
    @DatabaseField(columnName = "radius8")
    private float radius8;
    @DatabaseField(columnName = "radius10")
    private float radius10;
    @DatabaseField(columnName = "post_time")
    private Date postTime;

    public int getId() {
        return id;
    }

    public void setTyphoonCode(String typhoonCode) {
        this.typhoonCode = typhoonCode;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public boolean isHistory() {
        return history;
    }

    public void setHistory(boolean history) {
        this.history = history;
    }

    public int getPredictionTime() {
        return predictionTime;
    }

    public void setPredictionTime(int predictionTime) {
        this.predictionTime = predictionTime;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public float getCenterPressure() {
        return centerPressure;
    }

    public void setCenterPressure(float centerPressure) {
        this.centerPressure = centerPressure;
    }

    public float getWindSpeed() {
        return windSpeed;
    }

    public void setWindSpeed(float windSpeed) {
        this.windSpeed = windSpeed;
    }

    public float getRadius8() {
        return radius8;
    }

    public void setRadius8(float radius8) {
        this.radius8 = radius8;
    }

    public float getRadius10() {
        return radius10;
    }

    public void setRadius10(float radius10) {
        this.radius10 = radius10;
    }

    public Date getPostTime() {
        return postTime;
    }

    /**
     * The only setter for postTime: the text is epoch milliseconds. Null or "" leaves the value
     * unchanged, and non-numeric text throws NumberFormatException.
     */
    public void setPostTime(String postTime) {
        // TextUtils.isEmpty is true for both null and "", so those skip parsing. Long.parseLong
        // does not trim, so " 1000" throws, while "1000" gives a Date one second after the epoch.
        if (!TextUtils.isEmpty(postTime)) {
            this.postTime = new Date(Long.parseLong(postTime));
        }
    }
}
