/*
 * Holds one row of the route_fc_info table for ORMLite. It pairs routeCode, postTime and
 * predictionTime with text sea and weather readings, an image address and a note. Each annotated
 * field is stored under the column named in its annotation, and postTime may be filled either from
 * a Date or from text holding epoch milliseconds.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "route_fc_info")
public class RouteFcInfo extends BaseColumn {

    /**
     * ORMLite assigns _id on insert because of generatedId, so this is 0 on an object that has not
     * been created yet.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "route_code")
    private String routeCode;
    @DatabaseField(columnName = "post_time")
    private Date postTime;
    /**
     * predictionTime, like visibility further down, is a primitive int that defaults to 0 when
     * never set.
     */
    @DatabaseField(columnName = "prediction_time")
    private int predictionTime;
    /**
     * The imageUrl field is stored in the column named image, so query clauses must refer to
     * image.
     */
    @DatabaseField(columnName = "image")
    private String imageUrl;
    @DatabaseField(columnName = "note")
    private String note;
    @DatabaseField(columnName = "wave_level")
    private String waveLevel;
    @DatabaseField(columnName = "sea_state")
    private String seaState;
    /**
     * visibility is an int column while visualRange is a separate text column; setting one does
     * not touch the other.
     */
    @DatabaseField(columnName = "visibility")
    private int visibility;
    @DatabaseField(columnName = "visual_range")
    private String visualRange;
    @DatabaseField(columnName = "weather_appearance")
    private String weatherAppearance;
    @DatabaseField(columnName = "total_cloud_amount")
    private String totalCloudAmount;
    @DatabaseField(columnName = "wind_power")
    private String windPower;
    @DatabaseField(columnName = "wave_height")
    private String waveHeight;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWaveHeight() {
        return waveHeight;
    }

    public void setWaveHeight(String waveHeight) {
        this.waveHeight = waveHeight;
    }

    public String getWindPower() {
        return windPower;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }

    public String getTotalCloudAmount() {
        return totalCloudAmount;
    }

    public void setTotalCloudAmount(String totalCloudAmount) {
        this.totalCloudAmount = totalCloudAmount;
    }

    public String getWeatherAppearance() {
        return weatherAppearance;
    }

    public void setWeatherAppearance(String weatherAppearance) {
        this.weatherAppearance = weatherAppearance;
    }

    public int getVisibility() {
        return visibility;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public String getVisualRange() {
        return visualRange;
    }

    public void setVisualRange(String visualRange) {
        this.visualRange = visualRange;
    }

    public String getWaveLevel() {
        return waveLevel;
    }

    public void setWaveLevel(String waveLevel) {
        this.waveLevel = waveLevel;
    }

    public String getSeaState() {
        return seaState;
    }

    public void setSeaState(String seaState) {
        this.seaState = seaState;
    }

    public int getPredictionTime() {
        return predictionTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setPredictionTime(int predictionTime) {
        this.predictionTime = predictionTime;
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public Date getPostTime() {
        return postTime;
    }

    /**
     * The Date and String overloads make setPostTime(null) ambiguous at compile time, so a null
     * argument needs a cast.
     */
    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    /**
     * Takes epoch milliseconds as text, so "60000" yields a Date one minute after the epoch. Null
     * or empty text changes nothing, and non-numeric text throws NumberFormatException from
     * Long.parseLong.
     */
    public void setPostTime(String postTime) {
        if (!TextUtils.isEmpty(postTime)) {
            this.postTime = new Date(Long.parseLong(postTime));
        }
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }
}
