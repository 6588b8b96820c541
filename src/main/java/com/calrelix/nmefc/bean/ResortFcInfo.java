/*
 * Holds one row of the resort_fc_info table for ORMLite: a resortCode and postTime, a group of
 * text readings such as temperatures, wave height and visibility, and a run of integer index
 * scores. Each annotated field is stored under the column named in its annotation, and ORMLite
 * reads and writes the fields directly. Callers use the getters and setters instead. postTime may
 * be filled from a Date or from text holding epoch milliseconds. The weather-quality value is
 * reached only through getWeatherQuality and setWeatherQuality.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "resort_fc_info")
public class ResortFcInfo extends BaseColumn {

    /**
     * The generated _id is filled by ORMLite when the row is inserted, so it stays 0 on an object
     * that has not been created.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "post_time")
    private Date postTime;
    /**
     * The resort_code column carries no unique or index setting in its annotation, so several rows
     * may hold the same code.
     */
    @DatabaseField(columnName = "resort_code")
    private String resortCode;
    /**
     * The field is named weatherlity while the column is weather_quality; queries must use the
     * column name, and Java code getWeatherQuality and setWeatherQuality.
     */
    @DatabaseField(columnName = "weather_quality")
    private String weatherlity;
    /**
     * The readings from water temperature through visibility are kept as text, so units and
     * formatting stay exactly as given and nothing in this class parses them.
     */
    @DatabaseField(columnName = "water_temperature")
    private String waterTemperature;
    @DatabaseField(columnName = "air_temperature")
    private String airTemperature;
    @DatabaseField(columnName = "wave_height")
    private String waveHeight;
    @DatabaseField(columnName = "cloud_count")
    private String cloudCount;
    @DatabaseField(columnName = "precipitation")
    private String precipitation;
    /**
     * This column alone is spelled in camel case as windPower, so a query on it must use that
     * exact name and not wind_power.
     */
    @DatabaseField(columnName = "windPower")
    private String windPower;
    @DatabaseField(columnName = "visibility")
    private String visibility;
    /**
     * The index fields from here on are primitive ints, so an index that is never set is stored as
     * 0 and cannot be told apart from a real score of 0.
     */
    @DatabaseField(columnName = "uv_index")
    private int uvIndex;
    @DatabaseField(columnName = "sun_protection_index")
    private int sunProtectionIndex;
    /**
     * The field names write SightSeeing with a capital S, while the columns
     * seaside_sightseeing_index and marine_sightseeing_index write sightseeing as one word;
     * queries must use the column form.
     */
    @DatabaseField(columnName = "seaside_sightseeing_index")
    private int seasideSightSeeingIndex;
    @DatabaseField(columnName = "marine_sightseeing_index")
    private int marineSightSeeingIndex;
    @DatabaseField(columnName = "water_quality_index")
    private int waterQualityIndex;
    @DatabaseField(columnName = "swimming_index")
    private int swimmingIndex;
    @DatabaseField(columnName = "sea_state_index")
    private int seaStateIndex;
    @DatabaseField(columnName = "marine_leisure_index")
    private int marineLeisureIndex;
    @DatabaseField(columnName = "submarine_view_index")
    private int submarineViewIndex;
    @DatabaseField(columnName = "beach_leisure_index")
    private int beachLeisureIndex;
    @DatabaseField(columnName = "sea_fishing_index")
    private int seaFishingIndex;



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getWaterTemperature() {
        return waterTemperature;
    }

    public void setWaterTemperature(String waterTemperature) {
        this.waterTemperature = waterTemperature;
    }

    public String getAirTemperature() {
        return airTemperature;
    }

    public void setAirTemperature(String airTemperature) {
        this.airTemperature = airTemperature;
    }

    public String getWaveHeight() {
        return waveHeight;
    }

    public void setWaveHeight(String waveHeight) {
        this.waveHeight = waveHeight;
    }

    public String getCloudCount() {
        return cloudCount;
    }

    public void setCloudCount(String cloudCount) {
        this.cloudCount = cloudCount;
    }

    public String getPrecipitation() {
        return precipitation;
    }

    public void setPrecipitation(String precipitation) {
        this.precipitation = precipitation;
    }

    public String getWindPower() {
        return windPower;
    }

    public void setWindPower(String windPower) {
        this.windPower = windPower;
    }

    public String getVisibility() {
        return visibility;
    }

    public void setVisibility(String visibility) {
        this.visibility = visibility;
    }

    public int getUvIndex() {
        return uvIndex;
    }

    public void setUvIndex(int uvIndex) {
        this.uvIndex = uvIndex;
    }

    public int getSunProtectionIndex() {
        return sunProtectionIndex;
    }

    public void setSunProtectionIndex(int sunProtectionIndex) {
        this.sunProtectionIndex = sunProtectionIndex;
    }

    public int getSeasideSightSeeingIndex() {
        return seasideSightSeeingIndex;
    }

    public void setSeasideSightSeeingIndex(int seasideSightSeeingIndex) {
        this.seasideSightSeeingIndex = seasideSightSeeingIndex;
    }

    public int getMarineSightSeeingIndex() {
        return marineSightSeeingIndex;
    }

    public void setMarineSightSeeingIndex(int marineSightSeeingIndex) {
        this.marineSightSeeingIndex = marineSightSeeingIndex;
    }

    public int getWaterQualityIndex() {
        return waterQualityIndex;
    }

    public void setWaterQualityIndex(int waterQualityIndex) {
        this.waterQualityIndex = waterQualityIndex;
    }

    public int getSwimmingIndex() {
        return swimmingIndex;
    }

    public void setSwimmingIndex(int swimmingIndex) {
        this.swimmingIndex = swimmingIndex;
    }

    public int getSeaStateIndex() {
        return seaStateIndex;
    }

    public void setSeaStateIndex(int seaStateIndex) {
        this.seaStateIndex = seaStateIndex;
    }

    public int getMarineLeisureIndex() {
        return marineLeisureIndex;
    }

    public void setMarineLeisureIndex(int marineLeisureIndex) {
        this.marineLeisureIndex = marineLeisureIndex;
    }

    public int getSubmarineViewIndex() {
        return submarineViewIndex;
    }

    public void setSubmarineViewIndex(int submarineViewIndex) {
        this.submarineViewIndex = submarineViewIndex;
    }

    public int getBeachLeisureIndex() {
        return beachLeisureIndex;
    }

    public void setBeachLeisureIndex(int beachLeisureIndex) {
        this.beachLeisureIndex = beachLeisureIndex;
    }

    public int getSeaFishingIndex() {
        return seaFishingIndex;
    }

    public void setSeaFishingIndex(int seaFishingIndex) {
        this.seaFishingIndex = seaFishingIndex;
    }

    public Date getPostTime() {
        return postTime;
    }

    /**
     * Because setPostTime is overloaded for Date and String, a bare setPostTime(null) is ambiguous
     * and fails to compile; callers clearing the value must cast the null to Date.
     */
    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    /**
     * Reads the text as epoch milliseconds, so "86400000" gives a Date one day after the epoch.
     * Null or empty text keeps the existing postTime, and text that is not a whole number throws
     * NumberFormatException.
     */
    public void setPostTime(String postTime) {
        if (!TextUtils.isEmpty(postTime)) {
            this.postTime = new Date(Long.parseLong(postTime));
        }
    }

    public String getResortCode() {
        return resortCode;
    }

    public void setResortCode(String resortCode) {
        this.resortCode = resortCode;
    }

    public String getWeatherQuality() {
        return weatherlity;
    }

    public void setWeatherQuality(String weatherQuality) {
        this.weatherlity = weatherQuality;
    }
}
