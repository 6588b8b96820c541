package com.calrelix.nmefc.events;

/**
 * Keyed by the screen type sent with the request, which is final once constructed.
 */
public class EventWindfarmFcJob extends EventBaseJob {

    public final String screenType;

    public EventWindfarmFcJob(String screenType, int status) {
        this.screenType = screenType;
        this.status = status;
    }
}
