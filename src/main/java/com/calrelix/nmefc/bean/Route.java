/*
 * ORMLite entity for the route table: each instance maps to one row, and the name, code and mark
 * columns are read and written only through the accessors below.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per ocean route from the list; mark is true when the user follows it.
 */
@DatabaseTable(tableName = "route")
public class Route extends BaseColumn {

    /**
     * Assigned by ORMLite when the row is created; an unsaved Route still holds 0.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "route_name")
    private String routeName;
    @DatabaseField(columnName = "route_code")
    private String routeCode;
    /**
     * A new Route starts false until setMark(true) is called and the row is saved.
     */
    @DatabaseField(columnName = "mark")
    private boolean mark;

    public String getRouteName() {
        return routeName;
    }

    public void setRouteName(String routeName) {
        this.routeName = routeName;
    }

    public String getRouteCode() {
        return routeCode;
    }

    public void setRouteCode(String routeCode) {
        this.routeCode = routeCode;
    }

    public boolean isMark() {
        return mark;
    }

    public void setMark(boolean mark) {
        this.mark = mark;
    }
}
