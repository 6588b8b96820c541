/*
 * Holds one row of the sea_area_fc_info table for ORMLite. It carries an area number and name,
 * text readings for waves, surge, surface temperature and flow, an int predictionTime and a
 * postTime. The number and name columns reuse the names sea_area_number and sea_area_name that the
 * sea_area table also uses. postTime can only be set from epoch-millisecond text, while ORMLite
 * fills the field directly when loading a row.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "sea_area_fc_info")
public class SeaAreaFcInfo extends BaseColumn {

    /**
     * The generated _id is assigned by ORMLite on insert, so it reads 0 before the row is created.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "sea_area_number")
    private String seaAreaNumber;
    @DatabaseField(columnName = "sea_area_name")
    private String seaAreaName;
    /**
     * The readings from wave height through max flow direction are all text, so their units and
     * format stay as supplied and nothing here parses them.
     */
    @DatabaseField(columnName = "wave_height")
    private String waveHeight;
    @DatabaseField(columnName = "surge_height")
    private String surgeHeight;
    @DatabaseField(columnName = "sea_surface_temperature")
    private String seaSurfaceTemperature;
    @DatabaseField(columnName = "average_flow_speed")
    private String averageFlowSpeed;
    @DatabaseField(columnName = "max_flow_speed")
    private String maxFlowSpeed;
    @DatabaseField(columnName = "average_flow_direction")
    private String averageFlowDirection;
    @DatabaseField(columnName = "max_flow_direction")
    private String maxFlowDirection;
    /**
     * predictionTime is a primitive int, so a row that never had it set stores 0.
     */
    @DatabaseField(columnName = "prediction_time")
    private int predictionTime;
    /**
     * No Date setter exists for postTime in this class, so from Java it can only be set through
     * the String overload below.
     */
    @DatabaseField(columnName = "post_time")
    private Date postTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSeaAreaNumber() {
        return seaAreaNumber;
    }

    public void setSeaAreaNumber(String seaAreaNumber) {
        this.seaAreaNumber = seaAreaNumber;
    }

    public String getSeaAreaName() {
        return seaAreaName;
    }

    public void setSeaAreaName(String seaAreaName) {
        this.seaAreaName = seaAreaName;
    }

    public String getWaveHeight() {
        return waveHeight;
    }

    public void setWaveHeight(String waveHeight) {
        this.waveHeight = waveHeight;
    }

    public String getSurgeHeight() {
        return surgeHeight;
    }

    public void setSurgeHeight(String surgeHeight) {
        this.surgeHeight = surgeHeight;
    }

    public String getSeaSurfaceTemperature() {
        return seaSurfaceTemperature;
    }

    public void setSeaSurfaceTemperature(String seaSurfaceTemperature) {
        this.seaSurfaceTemperature = seaSurfaceTemperature;
    }

    public String getAverageFlowSpeed() {
        return averageFlowSpeed;
    }

    public void setAverageFlowSpeed(String averageFlowSpeed) {
        this.averageFlowSpeed = averageFlowSpeed;
    }

    public String getMaxFlowSpeed() {
        return maxFlowSpeed;
    }

    public void setMaxFlowSpeed(String maxFlowSpeed) {
        this.maxFlowSpeed = maxFlowSpeed;
    }

    public String getAverageFlowDirection() {
        return averageFlowDirection;
    }

    public void setAverageFlowDirection(String averageFlowDirection) {
        this.averageFlowDirection = averageFlowDirection;
    }

    public String getMaxFlowDirection() {
        return maxFlowDirection;
    }

    public void setMaxFlowDirection(String maxFlowDirection) {
        this.maxFlowDirection = maxFlowDirection;
    }

    public int getPredictionTime() {
        return predictionTime;
    }

    public void setPredictionTime(int predictionTime) {
        this.predictionTime = predictionTime;
    }

    public Date getPostTime() {
        return postTime;
    }

    /**
     * Treats the text as epoch milliseconds, for example "60000" gives one minute after the epoch.
     * Null or empty text leaves postTime unchanged, which is null on a fresh object, and
     * non-numeric text throws NumberFormatException.
     */
    public void setPostTime(String postTime) {
        if (!TextUtils.isEmpty(postTime)) {
            this.postTime = new Date(Long.parseLong(postTime));
        }
    }
}
