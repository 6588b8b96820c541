package com.calrelix.nmefc.events;

/**
 * Keyed by the field named tempCode, which is final once constructed.
 */
public class EventWindfarmFcJob extends EventBaseJob {

    public final String tempCode;

    public EventWindfarmFcJob(String tempCode, int status) {
        this.tempCode = tempCode;
        this.status = status;
    }
}
