/*
 * Maps the ocean_fc_info table through ORMLite. oceanType names the bulletin kind, and the other
 * columns hold its number, post time, contact lines, title, text and image. The post time arrives
 * as text and is parsed in setTime, while every other setter stores its value as given. address,
 * fax, organization and oceanType are written only, with no getter here.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * One ocean forecast bulletin per oceanType (the sea-ice bulletin is OceanType.TYPE_ICE); a new
 * bulletin replaces the row of its type.
 */
@DatabaseTable(tableName = "ocean_fc_info")
public class OceanFcInfo extends BaseColumn {

    /**
     * The key is generated, and ocean_type has no unique constraint, so one row per type holds
     * only as long as writers replace rows by type.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "ocean_type")
    private int oceanType;
    @DatabaseField(columnName = "number")
    private String number;
    @DatabaseField(columnName = "time")
    private Date time;
    @DatabaseField(columnName = "address")
    private String address;
    @DatabaseField(columnName = "content")
    private String content;
    @DatabaseField(columnName = "fax")
    private String fax;
    @DatabaseField(columnName = "telephone")
    private String telephone;
    @DatabaseField(columnName = "organization")
    private String organization;
    @DatabaseField(columnName = "title1")
    private String title1;
    /**
     * The field and the column both keep the lowercase name imageurl, and its accessors follow it.
     */
    @DatabaseField(columnName = "imageurl")
    private String imageurl;

    public void setOceanType(int oceanType) {
        this.oceanType = oceanType;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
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
            // For example, "60000" gives a Date one minute after the epoch. Text that is not a
            // whole number, such as "12:30", throws a NumberFormatException to the caller.
            this.time = new Date(Long.parseLong(time));
        }
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getTelephone() {
        return telephone;
    }

    public void setTelephone(String telephone) {
        this.telephone = telephone;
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

    public String getImageurl() {
        return imageurl;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    /**
     * The type sent as "type" to ocean_fc_info and kept in ocean_type.
     */
    public static final class OceanType {
        /**
         * This number is both sent to the server and saved in rows, so renumbering it breaks both
         * the request and the stored data.
         */
        public static final int TYPE_ICE = 1;
    }
}
