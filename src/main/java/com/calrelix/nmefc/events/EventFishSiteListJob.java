/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventFishSiteListJob extends EventBaseJob {

    public EventFishSiteListJob(int status) {
        this.status = status;
    }
}
