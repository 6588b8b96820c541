/*
 * Route code, final once set, plus status; subscribers can filter by code.
 */
package com.calrelix.nmefc.events;

public class EventRouteFcJob extends EventBaseJob {

    public final String routeCode;

    public EventRouteFcJob(String routeCode, int status) {
        this.routeCode = routeCode;
        this.status = status;
    }
}
