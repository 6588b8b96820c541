/*
 * Plain holder for the two comma lists, where the i-th status belongs to the i-th type. For
 * example, type "0,3" with status "1,0" turns city on and typhoon off.
 */
package com.calrelix.nmefc.json;

/**
 * The switches sent to set_push: type and status are parallel comma lists.
 */
public class JsonForecastswitch {
    private String type;
    private String status;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
