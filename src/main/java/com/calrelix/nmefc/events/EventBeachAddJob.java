/*
 * Status-only event; its type alone tells subscribers which job reported.
 */
package com.calrelix.nmefc.events;

public class EventBeachAddJob extends EventBaseJob {
    public EventBeachAddJob(int status) {
        this.status = status;
    }
}
