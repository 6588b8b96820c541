/*
 * Maps the ocean_warn_info table through ORMLite: one warning with its number, issuing
 * organization, title, post time, text, level, phone and picture, tagged with disasterType.
 * setTime parses the post time from text, while the other setters store their values as given.
 * disasterType and organization are written only, with no getter here.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * The latest ocean warning per disasterType; a new warning replaces the row of its type.
 */
@DatabaseTable(tableName = "ocean_warn_info")
public class OceanWarnInfo extends BaseColumn {

    /**
     * The key is generated rather than taken from disaster_type, which has no unique constraint,
     * so one row per type holds only while writers replace rows by type.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "disaster_type")
    private int disasterType;
    @DatabaseField(columnName = "number")
    private String number;
    @DatabaseField(columnName = "organization")
    private String organization;
    @DatabaseField(columnName = "title1")
    private String title1;
    @DatabaseField(columnName = "time")
    private Date time;
    @DatabaseField(columnName = "content")
    private String content;
    /**
     * Kept as the text received; no ordering or range is applied here.
     */
    @DatabaseField(columnName = "warn_level")
    private String warnLevel;
    @DatabaseField(columnName = "tel")
    private String tel;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;

    public void setDisasterType(int disasterType) {
        this.disasterType = disasterType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public Date getTime() {
        return time;
    }

    /**
     * The text is epoch milliseconds, as for the other post times. Null or "" leaves the value
     * unchanged.
     */
    public void setTime(String time) {
        if (!TextUtils.isEmpty(time)) {
            // Parsed as milliseconds since the epoch: "60000" is one minute after it. Non-numeric
            // text, such as "12:30", throws a NumberFormatException to the caller.
            this.time = new Date(Long.parseLong(time));
        }
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getWarnLevel() {
        return warnLevel;
    }

    public void setWarnLevel(String warnLevel) {
        this.warnLevel = warnLevel;
    }

    public String getTel() {
        return tel;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * The type sent as "type" to warn_info and kept in disaster_type. The storm-surge pair is 1
     * (typhoon storm surge) and 2 (extratropical storm surge), as OceanWarnFragment2 asks for them.
     */
    public static final class DisasterType {
        /**
         * These values go to the server and into saved rows, so they must not be renumbered.
         */
        public static final int TYPE_TYPHOON = 1;
        public static final int TYPE_WAVE = 3;
        public static final int TYPE_TSUNAMI = 4;
        public static final int TYPE_ICE = 5;
    }
}
