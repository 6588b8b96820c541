/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventWaveFcJob extends EventBaseJob {

    public EventWaveFcJob(int status) {
        this.status = status;
    }
}
