/*
 * Holds one row of the sea_area table for ORMLite: a generated _id plus an area name, an area
 * number and a text areaGps value. Each of these is stored under the column named in its
 * annotation.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "sea_area")
public class SeaArea extends BaseColumn{

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    /**
     * 表示海区名称
     */
    @DatabaseField(columnName = "sea_area_name")
    private String seaAreaName;

    /**
     * 表示海区编号
     */
    @DatabaseField(columnName = "sea_area_number")
    private String seaAreaNumber;

    /**
     * areaGps is kept as a single string; nothing in this class splits or parses it.
     */
    @DatabaseField(columnName = "area_gps")
    private String areaGps;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getSeaAreaName() {
        return seaAreaName;
    }

    public void setSeaAreaName(String seaAreaName) {
        this.seaAreaName = seaAreaName;
    }

    public String getSeaAreaNumber() {
        return seaAreaNumber;
    }

    public void setSeaAreaNumber(String seaAreaNumber) {
        this.seaAreaNumber = seaAreaNumber;
    }

    public String getAreaGps() {
        return areaGps;
    }

    public void setAreaGps(String areaGps) {
        this.areaGps = areaGps;
    }
}
