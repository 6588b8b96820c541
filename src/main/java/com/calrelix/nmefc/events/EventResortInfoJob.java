/*
 * Resort code, final once set, plus status; subscribers can filter by code.
 */
package com.calrelix.nmefc.events;

public class EventResortInfoJob extends EventBaseJob {

    public final String resortCode;

    public EventResortInfoJob(String resortCode, int status) {
        this.resortCode = resortCode;
        this.status = status;
    }
}
