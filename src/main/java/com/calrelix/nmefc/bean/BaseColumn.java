/*
 * A superclass with no table of its own: ORMLite adds its update_time column to the table of each
 * annotated subclass.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;

import java.util.Date;

/**
 * Columns shared by every table. updateTime is when the row was last saved from the server; the
 * jobs compare it with Priority.MIN_UPDATE_TIME to decide whether to fetch again.
 */
public class BaseColumn {

    /**
     * Null until the first save from the server, so a row that was never refreshed has no time to
     * compare.
     */
    @DatabaseField(columnName = "update_time")
    private Date updateTime;

    public Date getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(Date updateTime) {
        this.updateTime = updateTime;
    }
}
