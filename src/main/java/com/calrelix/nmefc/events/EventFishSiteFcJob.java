/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventFishSiteFcJob extends EventBaseJob {

    public EventFishSiteFcJob(int status) {
        this.status = status;
    }
}
