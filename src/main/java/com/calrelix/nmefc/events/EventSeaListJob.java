/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventSeaListJob extends EventBaseJob {

    public EventSeaListJob(int status) {
        this.status = status;
    }
}
