/*
 * Maps one fishing port to the fish_port_info table as a generated _id plus a number and a name.
 * The fields are called fisheryNumber and fisheryName, but the columns are fish_port_number and
 * fish_port_name, so queries must use the column strings.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "fish_port_info")
public class FishPortInfo extends BaseColumn {

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    @DatabaseField(columnName = "fish_port_number")
    private String fisheryNumber;

    @DatabaseField(columnName = "fish_port_name")
    private String fisheryName;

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
}
