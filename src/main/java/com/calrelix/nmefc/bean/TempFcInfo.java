/*
 * Holds one row of the temp_fc_info table for ORMLite: an area number, an int predictionTime, an
 * image address and a postTime. postTime can only be set from text holding epoch milliseconds.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "temp_fc_info")
public class TempFcInfo extends BaseColumn {

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    /**
     * The field areaNumber is stored in column sea_area_number, the same column name used by the
     * temp and sea_area tables.
     */
    @DatabaseField(columnName = "sea_area_number")
    private String areaNumber;
    @DatabaseField(columnName = "prediction_time")
    private int predictionTime;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    @DatabaseField(columnName = "post_time")
    private Date postTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getAreaNumber() {
        return areaNumber;
    }

    public void setAreaNumber(String areaNumber) {
        this.areaNumber = areaNumber;
    }

    public int getPredictionTime() {
        return predictionTime;
    }

    public void setPredictionTime(int predictionTime) {
        this.predictionTime = predictionTime;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public Date getPostTime() {
        return postTime;
    }

    /**
     * Parses epoch milliseconds from text, so "5000" gives five seconds after the epoch. Null or
     * empty text leaves postTime unchanged, and non-numeric text throws NumberFormatException.
     */
    public void setPostTime(String postTime) {
        if (!TextUtils.isEmpty(postTime)) {
            this.postTime = new Date(Long.parseLong(postTime));
        }
    }
}
