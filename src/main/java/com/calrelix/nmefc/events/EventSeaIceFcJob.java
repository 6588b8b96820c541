/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventSeaIceFcJob extends EventBaseJob {

    public EventSeaIceFcJob(int status) {
        this.status = status;
    }
}
