/*
 * Status-only event; subscribers tell it apart by its type alone.
 */
package com.calrelix.nmefc.events;

public class EventCityListJob extends EventBaseJob{
    public EventCityListJob(int status) {
        this.status = status;
    }
}
