/*
 * Holds one beach forecast row that ORMLite reads from and writes to the beach_fc_info table, with
 * one annotated field per column and plain getters and setters. Callers fill an instance through
 * the setters, then hand it to an ORMLite DAO. One of those setters is a String overload that
 * turns epoch-millisecond text into the post time. On reads, ORMLite fills the fields itself.
 * Field names and column names do not always match, so queries must use the columnName string
 * written on each annotation rather than the Java field name.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * DAO queries and schema creation use this table name, so renaming the class leaves the stored
 * table unchanged.
 */
@DatabaseTable(tableName = "beach_fc_info")
public class BeachFcInfo extends BaseColumn {

    /**
     * With generatedId the database assigns this key on insert, so a new instance holds 0 until
     * ORMLite writes the generated value back after create.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "beach_code")
    private String beachCode;
    /**
     * 预报时效
     */
    @DatabaseField(columnName = "prediction_time")
    private int predictionTime;
    /**
     * 水温
     */
    @DatabaseField(columnName = "water_temperature")
    private String waterTemperature;
    /**
     * 游泳状况
     */
    @DatabaseField(columnName = "swimming_status")
    private String swimmingStatus;
    /**
     * 备注
     */
    @DatabaseField(columnName = "note")
    private String note;
    /**
     * 最佳游泳时间
     */
    @DatabaseField(columnName = "best_swimming_time")
    private String bestSwimmingTime;

    @DatabaseField(columnName = "wind_direction")
    private String windDirection;

    /**
     * This is a primitive int, unlike the String wind and temperature fields around it, so it
     * defaults to 0 rather than null.
     */
    @DatabaseField(columnName = "wind_power")
    private int windPower;

    @DatabaseField(columnName = "air_temperature")
    private String airTemperature;

    @DatabaseField(columnName = "visual_range")
    private String visualRange;
    /**
     * 发布时间
     */
    @DatabaseField(columnName = "post_time")
    private Date postTime;

    /**
     * The column is named skyStatus_quality, not sky_status, so raw queries on this field must use
     * that exact string.
     */
    @DatabaseField(columnName = "skyStatus_quality")
    private String skyStatus;

    /**
     * The field weatherlity maps to the column weather_quality. Outside ORMLite it is read and
     * written only through getWeatherQuality and setWeatherQuality.
     */
    @DatabaseField(columnName = "weather_quality")
    private String weatherlity;

    /**
     * This is a primitive float, so a new instance reads 0.0 until set.
     */
    @DatabaseField(columnName = "floating_material")
    private float floatingMaterial;

    @DatabaseField(columnName = "water_quality")
    private String waterQuality;

    @DatabaseField(columnName = "wave_height")
    private String waveHeight;

    @DatabaseField(columnName = "health_index")
    private String healthIndex;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /*
     * 预报时效
     * */
    public int getPredictionTime() {
        return predictionTime;
    }

    public void setPredictionTime(int predictionTime) {
        this.predictionTime = predictionTime;
    }

    /*
     * 水温
     * */
    public String getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(String waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    /**
     * 游泳状况
     */
    public String getSwimmingStatus() {
        return swimmingStatus;
    }

    public void setSwimmingStatus(String swimmingStatus) {
        this.swimmingStatus = swimmingStatus;
    }

    public String getNote() {
        return note;
    }

    /**
     * 备注
     */
    public void setNote(String note) {
        this.note = note;
    }

    /**
     * 最佳游泳时间
     */
    public String getBestSwimmingTime() {
        return bestSwimmingTime;
    }

    public void setBestSwimmingTime(String bestSwimmingTime) {
        this.bestSwimmingTime = bestSwimmingTime;
    }

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public int getWindPower() {
        return windPower;
    }

    public void setWindPower(int windPower) {
        this.windPower = windPower;
    }

    public String getAirTemperature() {
        return airTemperature;
    }

    public void setAirTemperature(String airTemperature) {
        this.airTemperature = airTemperature;
    }

    public String getVisualRange() {
        return visualRange;
    }

    public void setVisualRange(String visualRange) {
        this.visualRange = visualRange;
    }

    /**
     * 漂浮物
     */
    public float getFloatingMaterial() {
        return floatingMaterial;
    }

    public void setFloatingMaterial(float floatingMaterial) {
        this.floatingMaterial = floatingMaterial;
    }

    /**
     * 浪高说明
     */
    public String getWaveHeight() {
        return waveHeight;
    }

    public void setWaveHeight(String waveHeight) {
        this.waveHeight = waveHeight;
    }

    /**
     * 海滩健康指数
     */
    public String getHealthIndex() {
        return healthIndex;
    }

    public void setHealthIndex(String healthIndex) {
        this.healthIndex = healthIndex;
    }

    /**
     * 水质描述
     */
    public String getWaterQuality() {
        return waterQuality;
    }

    public void setWaterQuality(String waterQuality) {
        this.waterQuality = waterQuality;
    }

    public Date getPostTime() {
        return postTime;
    }

    /**
     * Takes a Date directly. Because a String overload also exists, a bare null argument is
     * ambiguous and will not compile; it must be cast to Date or String.
     */
    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    /**
     * Parses the text as milliseconds since the epoch, so "0" yields the epoch instant itself.
     * Null or "" leaves the current postTime untouched instead of clearing it. Text that is not a
     * whole number, such as "12.5", makes Long.parseLong throw NumberFormatException out to the
     * caller.
     */
    public void setPostTime(String postTime) {
        if (!TextUtils.isEmpty(postTime)) {
            this.postTime = new Date(Long.parseLong(postTime));
        }
    }

    public String getSkyStatus() {
        return skyStatus;
    }

    public void setSkyStatus(String skyStatus) {
        this.skyStatus = skyStatus;
    }

    public String getWeatherQuality() {
        return weatherlity;
    }

    public void setWeatherQuality(String weatherQuality) {
        this.weatherlity = weatherQuality;
    }

    public String getBeachCode() {
        return beachCode;
    }

    public void setBeachCode(String beachCode) {
        this.beachCode = beachCode;
    }
}
