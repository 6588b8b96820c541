/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventResortAddJob extends EventBaseJob {
    public EventResortAddJob(int status) {
        this.status = status;
    }
}
