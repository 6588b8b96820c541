/*
 * Route code, final once set, plus status; subscribers can filter by code.
 */
package com.calrelix.nmefc.events;

public class EventRouteInfoJob extends EventBaseJob {

    public final String routeCode;

    public EventRouteInfoJob(String routeCode, int status) {
        this.routeCode = routeCode;
        this.status = status;
    }
}
