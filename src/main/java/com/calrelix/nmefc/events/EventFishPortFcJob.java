/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventFishPortFcJob extends EventBaseJob {

    public EventFishPortFcJob(int status) {
        this.status = status;
    }
}
