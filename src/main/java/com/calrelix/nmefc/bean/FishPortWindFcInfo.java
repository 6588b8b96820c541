/*
 * Holds one wind forecast row for a fishing port in the fish_port_wind_fc_info table, linked to
 * the port by fisheryNumber. The row carries the post organization, post time, prediction time, an
 * int type, the wind direction, a wind level description, its lower bound and trend text. ORMLite
 * fills the fields on reads and assigns _id on insert. The post time has a second setter that
 * parses epoch-millisecond text and ignores empty input.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "fish_port_wind_fc_info")
public class FishPortWindFcInfo extends BaseColumn {

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    /**
     * The column is fishery_number, while FishPortInfo keeps the port number in fish_port_number,
     * so a lookup across the two tables must name both columns.
     */
    @DatabaseField(columnName = "fishery_number")
    private String fisheryNumber;

    @DatabaseField(columnName = "post_organization")
    private String postOrganization;

    /**
     * This stays null until one of the two setPostTime overloads assigns it.
     */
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
     * 风向
     */
    @DatabaseField(columnName = "wind_direction")
    private String windDirection;
    /**
     * 风力描述
     */
    @DatabaseField(columnName = "wind_level_desc")
    private String windLevelDesc;
    /**
     * 风力最小值
     */
    @DatabaseField(columnName = "wind_level_low")
    private int windLevelLow;
    /**
     * 风力趋势
     */
    @DatabaseField(columnName = "trend")
    private String trend;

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

    /**
     * A bare null argument is ambiguous between this and the String overload and needs a cast to
     * compile.
     */
    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    /**
     * Parses epoch-millisecond text into postTime and leaves the field untouched for null or "".
     * Non-numeric text throws NumberFormatException.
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

    /**
     * 风向
     */
    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    /**
     * 风力说明
     */
    public String getWindLevelDesc() {
        return windLevelDesc;
    }

    public void setWindLevelDesc(String windLevelDesc) {
        this.windLevelDesc = windLevelDesc;
    }

    /**
     * 风力最小值
     */
    public int getWindLevelLow() {
        return windLevelLow;
    }

    public void setWindLevelLow(int windLevelLow) {
        this.windLevelLow = windLevelLow;
    }

    /**
     * 风力趋势
     */
    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }
}
