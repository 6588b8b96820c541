/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventTyphoonListJob extends EventBaseJob {
    public EventTyphoonListJob(int status) {
        this.status = status;
    }
}
