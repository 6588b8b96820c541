/*
 * ORMLite entity for the typhoon table, pairing a post's display name with its code under the same
 * port_code column name that TyphoonFcInfo uses.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One forecast post (port) that publishes typhoon tracks, from metewarn/port_list.
 */
@DatabaseTable(tableName = "typhoon")
public class Typhoon extends BaseColumn {

    /**
     * Assigned by ORMLite on insert; this class exposes no accessor for it, so callers work with
     * the port code.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "port_name")
    private String portName;
    @DatabaseField(columnName = "port_code")
    private String portCode;

    public String getPortName() {
        return portName;
    }

    public void setPortName(String portName) {
        this.portName = portName;
    }

    public String getPortCode() {
        return portCode;
    }

    public void setPortCode(String portCode) {
        this.portCode = portCode;
    }
}
