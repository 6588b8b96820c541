/*
 * Holds one row of the temp table for ORMLite: a generated _id, a name, a code and a boolean mark
 * flag, each stored under the column named in its annotation.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The field TempName is stored in column area_name and TempCode in column sea_area_number, so
 * queries must use those column names.
 */
@DatabaseTable(tableName = "temp")
public class Temp extends BaseColumn {

    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    /**
     * 表示海温名称
     */
    @DatabaseField(columnName = "area_name")
    private String TempName;

    /**
     * 表示海温编号
     */
    @DatabaseField(columnName = "sea_area_number")
    private String TempCode;

    /**
     * 表示该海温是否被关注
     */
    @DatabaseField(columnName = "mark")
    private boolean mark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTempName() {
        return TempName;
    }

    public void setTempName(String tempName) {
        TempName = tempName;
    }

    public String getTempCode() {
        return TempCode;
    }

    public void setTempCode(String tempCode) {
        TempCode = tempCode;
    }

    /**
     * mark is a primitive boolean, so a row built without setMark stores false.
     */
    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }
}
