/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventTempAddJob extends EventBaseJob {
    public EventTempAddJob(int status) {
        this.status = status;
    }
}
