/*
 * Maps one fishery area to the fishery_info table as a generated _id, a number, a name, and two
 * text columns, area_gps and area_sn. The area_gps value is stored as a single String, so any
 * coordinate parsing happens outside this class.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fishery_info")
public class Fishery extends BaseColumn {

    /**
     * The database assigns this key on insert, because generatedId is set.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "fishery_number")
    private String fisheryNumber;

    @DatabaseField(columnName = "fishery_name")
    private String fisheryName;

    @DatabaseField(columnName = "area_gps")
    private String areaGps;

    /**
     * The field sn maps to the column area_sn, so queries must use area_sn.
     */
    @DatabaseField(columnName = "area_sn")
    private String sn;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFisheryName() {
        return fisheryName;
    }

    public void setFisheryName(String fisheryName) {
        this.fisheryName = fisheryName;
    }

    public String getFisheryNumber() {
        return fisheryNumber;
    }

    public void setFisheryNumber(String fisheryNumber) {
        this.fisheryNumber = fisheryNumber;
    }

    public String getAreaGps() {
        return areaGps;
    }


    public void setAreaGps(String areaGps) {
        this.areaGps = areaGps;
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }
}
