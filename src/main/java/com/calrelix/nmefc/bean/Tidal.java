/*
 * Holds one row of the tidal table for ORMLite, with a generated _id, a name, a code and a boolean
 * mark flag. It is laid out like Temp but uses its own column names, tidal_name and tidal_code.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "tidal")
public class Tidal extends BaseColumn{

    /**
     * ORMLite fills the generated _id on insert, so this stays 0 until the row has been created.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    /**
     * 表示潮时站点名称
     */
    @DatabaseField(columnName = "tidal_name")
    private String tidalName;

    /**
     * 表示潮时站点编号
     */
    @DatabaseField(columnName = "tidal_code")
    private String tidalCode;

    /**
     * 表示该潮时站点是否被关注
     */
    @DatabaseField(columnName = "mark")
    private boolean mark;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTidalName() {
        return tidalName;
    }

    public void setTidalName(String tidalName) {
        this.tidalName = tidalName;
    }

    public String getTidalCode() {
        return tidalCode;
    }

    public void setTidalCode(String tidalCode) {
        this.tidalCode = tidalCode;
    }

    /**
     * mark is a primitive boolean, so a row that never had setMark called stores false.
     */
    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }
}
