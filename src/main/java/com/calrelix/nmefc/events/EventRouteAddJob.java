/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventRouteAddJob extends EventBaseJob {
    public EventRouteAddJob(int status) {
        this.status = status;
    }
}
