/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventVersionFcInfoJob extends EventBaseJob {

    public EventVersionFcInfoJob(int status) {
        this.status = status;
    }
}
