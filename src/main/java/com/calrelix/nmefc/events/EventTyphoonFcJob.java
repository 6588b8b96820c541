/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventTyphoonFcJob extends EventBaseJob {

    public EventTyphoonFcJob(int status) {
        this.status = status;
    }
}
