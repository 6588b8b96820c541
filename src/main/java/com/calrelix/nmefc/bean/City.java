/*
 * Maps the city table through ORMLite, with update_time inherited from BaseColumn. The database
 * generates _id on insert and the id has no accessor, so other code can find a row only through
 * columns such as city_code. The list reply fills name, code and mark, and the info reply fills
 * the text and image columns.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per city from the list; mark is true when the user follows it. The introduction
 * and image urls come from the city-info reply (thumbnailUrl may be a comma list).
 */
@DatabaseTable(tableName = "city")
public class City extends BaseColumn {

    /**
     * Leave it 0 before create; ORMLite fills it in from the inserted row.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "city_name")
    private String cityName;
    @DatabaseField(columnName = "city_code")
    private String cityCode;
    /**
     * Primitive boolean: a new city starts unfollowed (false) until it is set.
     */
    @DatabaseField(columnName = "mark")
    private boolean mark;
    @DatabaseField(columnName = "introduction")
    private String introduction;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    /**
     * Stored as one string even when it lists several urls; no splitting happens in this class.
     */
    @DatabaseField(columnName = "thumbnail_url")
    private String thumbnailUrl;

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }

    public String getIntroduction() {
        return introduction;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }
}
