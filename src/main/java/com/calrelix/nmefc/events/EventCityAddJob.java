/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventCityAddJob extends EventBaseJob {
    public EventCityAddJob(int status) {
        this.status = status;
    }
}
