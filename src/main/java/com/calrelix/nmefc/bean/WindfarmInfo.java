/*
 * ORMLite entity for the windfarm_info table, shaped like the wave table: an hour, an image URL
 * and a post time per row. The post time is built only from epoch-millisecond text.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One windfarm forecast image per horizon (predictionTime, hours).
 */
@DatabaseTable(tableName = "windfarm_info")
public class WindfarmInfo extends BaseColumn {

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    /**
     * A plain int of hours, so each horizon the reply lists needs its own row.
     */
    @DatabaseField(columnName = "prediction_time")
    private int predictionTime;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    @DatabaseField(columnName = "post_time")
    private Date postTime;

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
     * The only setter for postTime: the text is epoch milliseconds. Null or "" leaves the value
     * unchanged, and non-numeric text throws NumberFormatException.
     */
    public void setPostTime(String postTime) {
        // Parsing is skipped for null or "", so a reply without postTime keeps the old Date, or
        // null on a new object; "1000" becomes one second after the epoch.
        if (!TextUtils.isEmpty(postTime)) {
            this.postTime = new Date(Long.parseLong(postTime));
        }
    }
}
