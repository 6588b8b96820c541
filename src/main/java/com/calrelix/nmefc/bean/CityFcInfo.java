/*
 * Holds one city forecast row for the city_fc_info table. The row carries water temperature, water
 * level, two high/low tide pairs (each a time plus a height) and the post time. Every Date field
 * has a second setter that accepts epoch-millisecond text, so string data can be assigned without
 * converting it first. All of these String setters skip null or empty input and keep the old
 * value. ORMLite fills the fields directly on reads, and the database assigns the _id on insert.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 城市预报表
 */
@DatabaseTable(tableName = "city_fc_info")
public class CityFcInfo extends BaseColumn {

    /**
     * With generatedId the key is assigned by the database on insert; a fresh instance holds 0
     * until ORMLite writes it back.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "city_code")
    private String cityCode;

    /**
     * The primitive int and float fields in this class default to 0 on a new instance, so a
     * missing reading looks the same as a real zero.
     */
    @DatabaseField(columnName = "prediction_time")
    private int predictionTime;
    /**
     * 水温
     */
    @DatabaseField(columnName = "water_temperature")
    private float waterTemperature;
    /**
     * 水位
     */
    @DatabaseField(columnName = "water_height")
    private float waterHeight;
    /**
     * 第一次高潮时间
     */
    @DatabaseField(columnName = "high_tide_time1")
    private Date highTideTime1;
    /**
     * 第一次高潮值
     */
    @DatabaseField(columnName = "high_tide_value1")
    private float highTideValue1;
    /**
     * 第一次低潮时间
     */
    @DatabaseField(columnName = "low_tide_time1")
    private Date lowTideTime1;
    /**
     * 第一次低潮值
     */
    @DatabaseField(columnName = "low_tide_value1")
    private float lowTideValue1;
    /**
     * 第二次高潮时间
     */
    @DatabaseField(columnName = "high_tide_time2")
    private Date highTideTime2;
    /**
     * 第二次潮高值
     */
    @DatabaseField(columnName = "high_tide_value2")
    private float highTideValue2;
    /**
     * 第二次低潮时间
     */
    @DatabaseField(columnName = "low_tide_time2")
    private Date lowTideTime2;
    /**
     * 第二次低潮值
     */
    @DatabaseField(columnName = "low_tide_value2")
    private float lowTideValue2;
    /**
     * 发布时间
     */
    @DatabaseField(columnName = "post_time")
    private Date postTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 水温
     */
    public float getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(float waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    /**
     * 水位
     */
    public float getWaterHeight() {
        return waterHeight;
    }

    public void setWaterHeight(float waterHeight) {
        this.waterHeight = waterHeight;
    }

    /**
     * 第一次高潮时间
     */
    public Date getHighTideTime1() {
        return highTideTime1;
    }

    /**
     * Because a String overload sits beside this one, calling it with a bare null will not compile
     * without a cast.
     */
    public void setHighTideTime1(Date highTideTime1) {
        this.highTideTime1 = highTideTime1;
    }

    /**
     * Reads the text as epoch milliseconds, so "3600000" becomes a Date one hour after the epoch.
     * Null or "" changes nothing, and non-numeric text throws NumberFormatException.
     */
    public void setHighTideTime1(String time) {
        if (!TextUtils.isEmpty(time)) {
            this.highTideTime1 = new Date(Long.parseLong(time));
        }
    }

    /**
     * 第一次高潮值
     */
    public float getHighTideValue1() {
        return highTideValue1;
    }

    public void setHighTideValue1(float highTideValue1) {
        this.highTideValue1 = highTideValue1;
    }

    /**
     * 第一次低潮时间
     */
    public Date getLowTideTime1() {
        return lowTideTime1;
    }

    public void setLowTideTime1(Date lowTideTime1) {
        this.lowTideTime1 = lowTideTime1;
    }

    /**
     * Uses the same parsing as setHighTideTime1(String); empty input keeps the previous first low
     * tide time.
     */
    public void setLowTideTime1(String time) {
        if (!TextUtils.isEmpty(time)) {
            this.lowTideTime1 = new Date(Long.parseLong(time));
        }
    }

    /**
     * 第一次低潮值
     */
    public float getLowTideValue1() {
        return lowTideValue1;
    }

    public void setLowTideValue1(float lowTideValue1) {
        this.lowTideValue1 = lowTideValue1;
    }

    /**
     * 第二次高潮时间
     */
    public Date getHighTideTime2() {
        return highTideTime2;
    }

    public void setHighTideTime2(Date highTideTime2) {
        this.highTideTime2 = highTideTime2;
    }

    /**
     * Uses the same parsing as setHighTideTime1(String); empty input keeps the previous second
     * high tide time.
     */
    public void setHighTideTime2(String time) {
        if (!TextUtils.isEmpty(time)) {
            this.highTideTime2 = new Date(Long.parseLong(time));
        }
    }

    /**
     * 第二次潮高值
     */
    public float getHighTideValue2() {
        return highTideValue2;
    }

    public void setHighTideValue2(float highTideValue2) {
        this.highTideValue2 = highTideValue2;
    }

    /**
     * 第二次低潮时间
     */
    public Date getLowTideTime2() {
        return lowTideTime2;
    }

    public void setLowTideTime2(Date lowTideTime2) {
        this.lowTideTime2 = lowTideTime2;
    }

    /**
     * Uses the same parsing as setHighTideTime1(String); empty input keeps the previous second low
     * tide time.
     */
    public void setLowTideTime2(String time) {
        if (!TextUtils.isEmpty(time)) {
            this.lowTideTime2 = new Date(Long.parseLong(time));
        }
    }

    /**
     * 第二次低潮值
     */
    public float getLowTideValue2() {
        return lowTideValue2;
    }

    public void setLowTideValue2(float lowTideValue2) {
        this.lowTideValue2 = lowTideValue2;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public Date getPostTime() {
        return postTime;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    /**
     * Parses epoch-millisecond text into postTime and skips null or empty input. A non-numeric
     * value throws NumberFormatException before any field changes.
     */
    public void setPostTime(String postTime) {
        if (!TextUtils.isEmpty(postTime)) {
            this.postTime = new Date(Long.parseLong(postTime));
        }
    }

    public int getPredictionTime() {
        return predictionTime;
    }

    public void setPredictionTime(int predictionTime) {
        this.predictionTime = predictionTime;
    }
}
