/*
 * Holds one wave forecast row for a fishing port in the fish_port_wave_fc_info table, linked to
 * the port by fisheryNumber. The row carries the post organization, post time, prediction time, an
 * int type, trend text, and a wave height description with its lower bound. It has the same fields
 * and column names as FisheryWaveFcInfo but is stored in its own table. The post time can be set
 * from a Date or from epoch-millisecond text.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "fish_port_wave_fc_info")
public class FishPortWaveFcInfo extends BaseColumn {

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    /**
     * The column here is fishery_number, while FishPortInfo stores the port number under
     * fish_port_number, so matching the two needs both column names.
     */
    @DatabaseField(columnName = "fishery_number")
    private String fisheryNumber;

    @DatabaseField(columnName = "post_organization")
    private String postOrganization;

    @DatabaseField(columnName = "post_time")
    private Date postTime;
    /**
     * 预报时效
     */
    @DatabaseField(columnName = "prediction_time")
    private int predictionTime;

    /**
     * 预报类型
     */
    @DatabaseField(columnName = "type")
    private int type;

    /**
     * 趋势
     */
    @DatabaseField(columnName = "trend")
    private String trend;
    /**
     * 有效浪高描述
     */
    @DatabaseField(columnName = "wave_height_desc")
    private String waveHeightDesc;
    /**
     * 有效浪高最小值
     */
    @DatabaseField(columnName = "wave_height_low")
    private float waveHeightLow;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFisheryNumber() {
        return fisheryNumber;
    }

    public void setFisheryNumber(String fisheryNumber) {
        this.fisheryNumber = fisheryNumber;
    }

    public String getPostOrganization() {
        return postOrganization;
    }

    public void setPostOrganization(String postOrganization) {
        this.postOrganization = postOrganization;
    }

    public Date getPostTime() {
        return postTime;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    /**
     * Parses epoch-millisecond text, so "60000" gives a Date one minute after the epoch. Null or
     * "" keeps the current value, and non-numeric text throws NumberFormatException.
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

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }

    /**
     * 有效浪高描述
     */
    public String getWaveHeightDesc() {
        return waveHeightDesc;
    }

    public void setWaveHeightDesc(String waveHeightDesc) {
        this.waveHeightDesc = waveHeightDesc;
    }

    /**
     * 有效浪高最小值
     */
    public float getWaveHeightLow() {
        return waveHeightLow;
    }

    public void setWaveHeightLow(float waveHeightLow) {
        this.waveHeightLow = waveHeightLow;
    }
}
