package com.calrelix.nmefc.events;

/**
 * The constructor's first argument is stored as routeCode, final afterwards.
 */
public class EventRouteInfoJob extends EventBaseJob {

    public final String routeCode;

    public EventRouteInfoJob(String beachCode, int status) {
        this.routeCode = beachCode;
        this.status = status;
    }
}
