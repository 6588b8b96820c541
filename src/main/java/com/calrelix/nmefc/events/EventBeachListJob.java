/*
 * Status-only event, posted by BeachListJob before and after fetching the list.
 */
package com.calrelix.nmefc.events;

public class EventBeachListJob extends EventBaseJob {
    public EventBeachListJob(int status) {
        this.status = status;
    }
}
