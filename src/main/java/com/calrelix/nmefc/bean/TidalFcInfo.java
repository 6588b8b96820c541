/*
 * Holds one tide forecast record and maps it through ORMLite annotations onto the table
 * tidal_fc_info. A record has an image URL, a station code and name, forecast and prediction
 * times, two high and two low tides with their times and values, and 24 hourly water levels. Times
 * come in either as Date objects or as strings of epoch milliseconds, which the String overloads
 * parse. An empty or null string leaves the current value in place. No setter depends on another,
 * so fields can be filled in any order before the record is saved.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 潮位预报图信息
 */
@DatabaseTable(tableName = "tidal_fc_info")
public class TidalFcInfo extends BaseColumn {
    /**
     * The database assigns this key on insert, so a new object holds 0 until ORMLite writes the
     * generated value back after creation.
     */
    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;

    /**
     * Stored exactly as given; nothing here checks that the text is a well-formed URL.
     */
    @DatabaseField(columnName = "image_url")
    private String imageUrl;

    /**
     * Set only through the Date overload; unlike the tide times, this field has no String setter
     * that parses epoch milliseconds.
     */
    @DatabaseField(columnName = "forecast_date")
    private Date forecastDate;

    /**
     * Has only the String setter below, so it can be filled only from epoch-millisecond text, and
     * once set it cannot be cleared back to null through this class.
     */
    @DatabaseField(columnName = "prediction_time")
    private Date predictionTime;

    /**
     * Code and name are independent plain strings; nothing keeps them consistent with each other.
     */
    @DatabaseField(columnName = "tidal_code")
    private String tidalCode;

    @DatabaseField(columnName = "tidal_name")
    private String tidalName;

    /**
     * The suffixes 1 and 2 hold two separate occurrences of each tide kind. Each time has a String
     * and a Date setter, and each pairs with the value field of the same suffix.
     */
    @DatabaseField(columnName = "low_tide_time2")
    private Date lowTideTime2;

    @DatabaseField(columnName = "high_tide_time2")
    private Date highTideTime2;

    @DatabaseField(columnName = "low_tide_time1")
    private Date lowTideTime1;

    @DatabaseField(columnName = "high_tide_time1")
    private Date highTideTime1;

    /**
     * Tide heights are kept as text, so they are stored and returned without any numeric parsing
     * or unit conversion.
     */
    @DatabaseField(columnName = "low_tide_value2")
    private String lowTideValue2;

    @DatabaseField(columnName = "high_tide_value2")
    private String highTideValue2;

    @DatabaseField(columnName = "low_tide_value1")
    private String lowTideValue1;

    @DatabaseField(columnName = "high_tide_value1")
    private String highTideValue1;

    /**
     * Each hour from 0 to 23 is its own float column. Being primitive, an hour never set reads
     * 0.0, the same as a real level of zero.
     */
    @DatabaseField(columnName = "hour0_water_level")
    private float hour0WaterLevel;

    @DatabaseField(columnName = "hour1_water_level")
    private float hour1WaterLevel;

    @DatabaseField(columnName = "hour2_water_level")
    private float hour2WaterLevel;

    @DatabaseField(columnName = "hour3_water_level")
    private float hour3WaterLevel;

    @DatabaseField(columnName = "hour4_water_level")
    private float hour4WaterLevel;

    @DatabaseField(columnName = "hour5_water_level")
    private float hour5WaterLevel;

    @DatabaseField(columnName = "hour6_water_level")
    private float hour6WaterLevel;

    @DatabaseField(columnName = "hour7_water_level")
    private float hour7WaterLevel;

    @DatabaseField(columnName = "hour8_water_level")
    private float hour8WaterLevel;

    @DatabaseField(columnName = "hour9_water_level")
    private float hour9WaterLevel;

    @DatabaseField(columnName = "hour10_water_level")
    private float hour10WaterLevel;

    @DatabaseField(columnName = "hour11_water_level")
    private float hour11WaterLevel;

    @DatabaseField(columnName = "hour12_water_level")
    private float hour12WaterLevel;

    @DatabaseField(columnName = "hour13_water_level")
    private float hour13WaterLevel;

    @DatabaseField(columnName = "hour14_water_level")
    private float hour14WaterLevel;

    @DatabaseField(columnName = "hour15_water_level")
    private float hour15WaterLevel;

    @DatabaseField(columnName = "hour16_water_level")
    private float hour16WaterLevel;

    @DatabaseField(columnName = "hour17_water_level")
    private float hour17WaterLevel;

    @DatabaseField(columnName = "hour18_water_level")
    private float hour18WaterLevel;

    @DatabaseField(columnName = "hour19_water_level")
    private float hour19WaterLevel;

    @DatabaseField(columnName = "hour20_water_level")
    private float hour20WaterLevel;

    @DatabaseField(columnName = "hour21_water_level")
    private float hour21WaterLevel;

    @DatabaseField(columnName = "hour22_water_level")
    private float hour22WaterLevel;

    @DatabaseField(columnName = "hour23_water_level")
    private float hour23WaterLevel;

    /**
     * Returns 0 until the object has been inserted, or has been loaded from the table.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Date getForecastDate() {
        return forecastDate;
    }

    public void setForecastDate(Date forecastDate) {
        this.forecastDate = forecastDate;
    }

    public float getHour0WaterLevel() {
        return hour0WaterLevel;
    }

    public void setHour0WaterLevel(float hour0WaterLevel) {
        this.hour0WaterLevel = hour0WaterLevel;
    }

    public float getHour1WaterLevel() {
        return hour1WaterLevel;
    }

    public void setHour1WaterLevel(float hour1WaterLevel) {
        this.hour1WaterLevel = hour1WaterLevel;
    }

    public float getHour2WaterLevel() {
        return hour2WaterLevel;
    }

    public void setHour2WaterLevel(float hour2WaterLevel) {
        this.hour2WaterLevel = hour2WaterLevel;
    }

    public float getHour3WaterLevel() {
        return hour3WaterLevel;
    }

    public void setHour3WaterLevel(float hour3WaterLevel) {
        this.hour3WaterLevel = hour3WaterLevel;
    }

    public float getHour4WaterLevel() {
        return hour4WaterLevel;
    }

    public void setHour4WaterLevel(float hour4WaterLevel) {
        this.hour4WaterLevel = hour4WaterLevel;
    }

    public float getHour5WaterLevel() {
        return hour5WaterLevel;
    }

    public void setHour5WaterLevel(float hour5WaterLevel) {
        this.hour5WaterLevel = hour5WaterLevel;
    }

    public float getHour6WaterLevel() {
        return hour6WaterLevel;
    }

    public void setHour6WaterLevel(float hour6WaterLevel) {
        this.hour6WaterLevel = hour6WaterLevel;
    }

    public float getHour7WaterLevel() {
        return hour7WaterLevel;
    }

    public void setHour7WaterLevel(float hour7WaterLevel) {
        this.hour7WaterLevel = hour7WaterLevel;
    }

    public float getHour8WaterLevel() {
        return hour8WaterLevel;
    }

    public void setHour8WaterLevel(float hour8WaterLevel) {
        this.hour8WaterLevel = hour8WaterLevel;
    }

    public float getHour9WaterLevel() {
        return hour9WaterLevel;
    }

    public void setHour9WaterLevel(float hour9WaterLevel) {
        this.hour9WaterLevel = hour9WaterLevel;
    }

    public float getHour10WaterLevel() {
        return hour10WaterLevel;
    }

    public void setHour10WaterLevel(float hour10WaterLevel) {
        this.hour10WaterLevel = hour10WaterLevel;
    }

    public float getHour11WaterLevel() {
        return hour11WaterLevel;
    }

    public void setHour11WaterLevel(float hour11WaterLevel) {
        this.hour11WaterLevel = hour11WaterLevel;
    }

    public float getHour12WaterLevel() {
        return hour12WaterLevel;
    }

    public void setHour12WaterLevel(float hour12WaterLevel) {
        this.hour12WaterLevel = hour12WaterLevel;
    }

    public float getHour13WaterLevel() {
        return hour13WaterLevel;
    }

    public void setHour13WaterLevel(float hour13WaterLevel) {
        this.hour13WaterLevel = hour13WaterLevel;
    }

    public float getHour14WaterLevel() {
        return hour14WaterLevel;
    }

    public void setHour14WaterLevel(float hour14WaterLevel) {
        this.hour14WaterLevel = hour14WaterLevel;
    }

    public float getHour15WaterLevel() {
        return hour15WaterLevel;
    }

    public void setHour15WaterLevel(float hour15WaterLevel) {
        this.hour15WaterLevel = hour15WaterLevel;
    }

    public float getHour16WaterLevel() {
        return hour16WaterLevel;
    }

    public void setHour16WaterLevel(float hour16WaterLevel) {
        this.hour16WaterLevel = hour16WaterLevel;
    }

    public float getHour17WaterLevel() {
        return hour17WaterLevel;
    }

    public void setHour17WaterLevel(float hour17WaterLevel) {
        this.hour17WaterLevel = hour17WaterLevel;
    }

    public float getHour18WaterLevel() {
        return hour18WaterLevel;
    }

    public void setHour18WaterLevel(float hour18WaterLevel) {
        this.hour18WaterLevel = hour18WaterLevel;
    }

    public float getHour19WaterLevel() {
        return hour19WaterLevel;
    }

    public void setHour19WaterLevel(float hour19WaterLevel) {
        this.hour19WaterLevel = hour19WaterLevel;
    }

    public float getHour20WaterLevel() {
        return hour20WaterLevel;
    }

    public void setHour20WaterLevel(float hour20WaterLevel) {
        this.hour20WaterLevel = hour20WaterLevel;
    }

    public float getHour21WaterLevel() {
        return hour21WaterLevel;
    }

    public void setHour21WaterLevel(float hour21WaterLevel) {
        this.hour21WaterLevel = hour21WaterLevel;
    }

    public float getHour22WaterLevel() {
        return hour22WaterLevel;
    }

    public void setHour22WaterLevel(float hour22WaterLevel) {
        this.hour22WaterLevel = hour22WaterLevel;
    }

    public float getHour23WaterLevel() {
        return hour23WaterLevel;
    }

    public void setHour23WaterLevel(float hour23WaterLevel) {
        this.hour23WaterLevel = hour23WaterLevel;
    }

    /**
     * Returns the stored Date reference itself, so changing the returned object changes this
     * record; the same holds for every Date getter here.
     */
    public Date getHighTideTime1() {
        return highTideTime1;
    }

    /**
     * TextUtils.isEmpty is true for null and for "", and both leave the previous value untouched.
     * Other text is read as milliseconds since the epoch: "86400000" becomes one day after the
     * epoch. Text such as "12.5" or "abc" throws NumberFormatException, and the field keeps its
     * old value.
     */
    public void setHighTideTime1(String highTideTime1) {
        if (!TextUtils.isEmpty(highTideTime1)) {
            this.highTideTime1 = new Date(Long.parseLong(highTideTime1));
        }
    }

    public Date getLowTideTime1() {
        return lowTideTime1;
    }

    /**
     * Same parsing rule as setHighTideTime1(String): empty or null is ignored, and non-integer
     * text throws.
     */
    public void setLowTideTime1(String lowTideTime1) {
        if (!TextUtils.isEmpty(lowTideTime1)) {
            this.lowTideTime1 = new Date(Long.parseLong(lowTideTime1));
        }
    }

    public Date getHighTideTime2() {
        return highTideTime2;
    }

    /**
     * Same parsing rule as the other String tide-time setters.
     */
    public void setHighTideTime2(String highTideTime2) {
        if (!TextUtils.isEmpty(highTideTime2)) {
            this.highTideTime2 = new Date(Long.parseLong(highTideTime2));
        }
    }

    public Date getLowTideTime2() {
        return lowTideTime2;
    }

    /**
     * Same parsing rule as the other String tide-time setters.
     */
    public void setLowTideTime2(String lowTideTime2) {
        if (!TextUtils.isEmpty(lowTideTime2)) {
            this.lowTideTime2 = new Date(Long.parseLong(lowTideTime2));
        }
    }

    /**
     * Stores the reference as given, and null clears the field. A call with a bare null literal
     * does not compile, because both overloads accept null, so it needs a cast such as (Date)
     * null.
     */
    public void setHighTideTime1(Date highTideTime1) {
        this.highTideTime1 = highTideTime1;
    }

    /**
     * Date overload of setLowTideTime1; a bare null needs a cast here too.
     */
    public void setLowTideTime1(Date lowTideTime1) {
        this.lowTideTime1 = lowTideTime1;
    }
    /**
     * Date overload of setLowTideTime2; unlike the String overload, passing null clears the field.
     */
    public void setLowTideTime2(Date lowTideTime2) {
        this.lowTideTime2 = lowTideTime2;
    }

    /**
     * Date overload of setHighTideTime2; unlike the String overload, passing null clears the
     * field.
     */
    public void setHighTideTime2(Date highTideTime2) {
        this.highTideTime2 = highTideTime2;
    }

    public Date getPredictionTime() {
        return predictionTime;
    }

    /**
     * Only parses epoch-millisecond text: "0" gives the epoch itself, while null or "" leaves the
     * previous prediction time in place.
     */
    public void setPredictionTime(String predictionTime) {
        if (!TextUtils.isEmpty(predictionTime)) {
            this.predictionTime = new Date(Long.parseLong(predictionTime));
        }
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTidalCode() {
        return tidalCode;
    }

    public void setTidalCode(String tidalCode) {
        this.tidalCode = tidalCode;
    }

    public String getTidalName() {
        return tidalName;
    }

    public void setTidalName(String tidalName) {
        this.tidalName = tidalName;
    }

    public String getLowTideValue2() {
        return lowTideValue2;
    }

    /**
     * Paired with lowTideTime2 by suffix only; setting one does not touch the other.
     */
    public void setLowTideValue2(String lowTideValue2) {
        this.lowTideValue2 = lowTideValue2;
    }

    public String getHighTideValue2() {
        return highTideValue2;
    }

    public void setHighTideValue2(String highTideValue2) {
        this.highTideValue2 = highTideValue2;
    }

    public String getLowTideValue1() {
        return lowTideValue1;
    }

    public void setLowTideValue1(String lowTideValue1) {
        this.lowTideValue1 = lowTideValue1;
    }

    public String getHighTideValue1() {
        return highTideValue1;
    }

    public void setHighTideValue1(String highTideValue1) {
        this.highTideValue1 = highTideValue1;
    }
}
