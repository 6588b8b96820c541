/*
 * Resort code, final once set, plus status; subscribers can filter by code.
 */
package com.calrelix.nmefc.events;

public class EventResortFcJob extends EventBaseJob {

    public final String resortCode;

    public EventResortFcJob(String resortCode, int status) {
        this.resortCode = resortCode;
        this.status = status;
    }
}
