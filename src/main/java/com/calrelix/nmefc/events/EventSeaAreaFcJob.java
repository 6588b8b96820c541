/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventSeaAreaFcJob extends EventBaseJob {

    public EventSeaAreaFcJob(int status) {
        this.status = status;
    }
}
