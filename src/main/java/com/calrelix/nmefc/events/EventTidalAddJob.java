/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventTidalAddJob extends EventBaseJob {
    public EventTidalAddJob(int status) {
        this.status = status;
    }
}
