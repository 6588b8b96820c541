/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventLastVersionFcInfoJob extends EventBaseJob {

    public EventLastVersionFcInfoJob(int status) {
        this.status = status;
    }
}
