/*
 * Holds the values of one row of the fishery_wind_fc_info table and maps them through ORMLite,
 * each annotated field being stored under the column named in its annotation. Callers fill and
 * read the row through the getters and setters, while ORMLite reads and writes the fields directly
 * when a row is stored or loaded. postTime can be set either from a Date or from text holding
 * epoch milliseconds.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "fishery_wind_fc_info")
public class FisheryWindFcInfo extends BaseColumn {

    /**
     * Because of generatedId, ORMLite assigns _id when the row is created, so a newly built object
     * holds 0 here until that insert fills in the generated key.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "fishery_number")
    private String fisheryNumber;
    @DatabaseField(columnName = "post_organization")
    private String postOrganization;
    @DatabaseField(columnName = "post_time")
    private Date postTime;
    /**
     * predictionTime, type and windLevelLow are primitive ints, so a value that is never set is
     * stored as 0 and reads back the same as a real 0.
     */
    @DatabaseField(columnName = "prediction_time")
    private int predictionTime;
    @DatabaseField(columnName = "type")
    private int type;
    @DatabaseField(columnName = "wind_direction")
    private String windDirection;
    @DatabaseField(columnName = "wind_level_desc")
    private String windLevelDesc;
    @DatabaseField(columnName = "wind_level_low")
    private int windLevelLow;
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
     * With two setPostTime overloads, a call written as setPostTime(null) is ambiguous and will
     * not compile; the null must be cast to Date or String.
     */
    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    /**
     * Parses the text as milliseconds since the epoch, so "1000" gives a Date one second after it.
     * A null or empty string leaves the earlier postTime in place, and non-numeric text makes
     * Long.parseLong throw NumberFormatException.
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

    public String getWindDirection() {
        return windDirection;
    }

    public void setWindDirection(String windDirection) {
        this.windDirection = windDirection;
    }

    public String getWindLevelDesc() {
        return windLevelDesc;
    }

    public void setWindLevelDesc(String windLevelDesc) {
        this.windLevelDesc = windLevelDesc;
    }

    public int getWindLevelLow() {
        return windLevelLow;
    }

    public void setWindLevelLow(int windLevelLow) {
        this.windLevelLow = windLevelLow;
    }

    public String getTrend() {
        return trend;
    }

    public void setTrend(String trend) {
        this.trend = trend;
    }
}
