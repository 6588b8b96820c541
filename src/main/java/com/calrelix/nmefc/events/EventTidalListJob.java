/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventTidalListJob extends EventBaseJob {
    public EventTidalListJob(int status) {
        this.status = status;
    }
}
