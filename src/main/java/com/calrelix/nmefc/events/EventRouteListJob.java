/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventRouteListJob extends EventBaseJob {
    public EventRouteListJob(int status) {
        this.status = status;
    }
}
