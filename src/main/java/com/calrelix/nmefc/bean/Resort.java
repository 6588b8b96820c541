/*
 * Maps the resort table through ORMLite, with update_time inherited from BaseColumn. The database
 * generates _id on insert and the id has no accessor, so other code can find a row only through
 * columns such as resort_code. The list reply fills name, code and mark, and the info reply fills
 * the introduction and the two image columns.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per resort from the list; mark is true when the user follows it. The introduction
 * and image urls come from the resort-info reply (thumbnailUrl may be a comma list).
 */
@DatabaseTable(tableName = "resort")
public class Resort extends BaseColumn {

    /**
     * Left 0 before create; ORMLite writes the generated value back after the insert.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "resort_name")
    private String resortName;
    @DatabaseField(columnName = "resort_code")
    private String resortCode;
    /**
     * A primitive boolean, so every new resort starts unfollowed (false).
     */
    @DatabaseField(columnName = "mark")
    private boolean mark;
    @DatabaseField(columnName = "introduction")
    private String introduction;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    /**
     * Holds the whole comma list as received; this class does not split it.
     */
    @DatabaseField(columnName = "thumbnail_url")
    private String thumbnailUrl;

    public String getResortName() {
        return resortName;
    }

    public void setResortName(String resortName) {
        this.resortName = resortName;
    }

    public String getResortCode() {
        return resortCode;
    }

    public void setResortCode(String resortCode) {
        this.resortCode = resortCode;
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
