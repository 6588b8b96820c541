/*
 * Maps the beach table through ORMLite, with update_time inherited from BaseColumn. The key _id is
 * generated by the database and has no accessor, so other code can reach a row only by its other
 * columns, such as beach_code. The list reply fills name, code and mark, and the info reply fills
 * the text and image columns.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per beach from the list; mark is true when the user follows it. The introduction
 * and image urls come from the beach-info reply (thumbnailUrl may be a comma list).
 */
@DatabaseTable(tableName = "beach")
public class Beach extends BaseColumn {

    /**
     * Generated id: leave it 0 before create, and ORMLite sets it from the inserted row.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "beach_name")
    private String beachName;
    @DatabaseField(columnName = "beach_code")
    private String beachCode;
    /**
     * A primitive boolean, so a new row starts unfollowed (false) until it is set.
     */
    @DatabaseField(columnName = "mark")
    private boolean mark;
    @DatabaseField(columnName = "introduction")
    private String introduction;
    @DatabaseField(columnName = "image_url")
    private String imageUrl;
    /**
     * Kept as the raw comma list; nothing in this class splits it.
     */
    @DatabaseField(columnName = "thumbnail_url")
    private String thumbnailUrl;

    public String getBeachName() {
        return beachName;
    }

    public void setBeachName(String beachName) {
        this.beachName = beachName;
    }

    public String getBeachCode() {
        return beachCode;
    }

    public void setBeachCode(String beachCode) {
        this.beachCode = beachCode;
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
