/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventTempListJob extends EventBaseJob {
    public EventTempListJob(int status) {
        this.status = status;
    }
}
