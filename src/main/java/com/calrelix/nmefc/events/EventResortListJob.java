/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventResortListJob extends EventBaseJob {
    public EventResortListJob(int status) {
        this.status = status;
    }
}
