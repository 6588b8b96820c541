/*
 * A plain holder, not a table: date orders the tides, and value is written but has no getter here.
 */
package com.calrelix.nmefc.bean;

import java.util.Date;

/**
 * One high or low tide of a day, used only to sort the tides by time: hght names which
 * ("height1", "low1", "height2", "low2").
 */
public class HeightCity {

    private Date date;
    private String hght;
    private float value;

    public Date getDate() {
        return date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getHght() {
        return hght;
    }

    public void setHght(String hght) {
        this.hght = hght;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
