/*
 * Beach code plus status, posted by BeachInfoJob around its fetch of one beach.
 */
package com.calrelix.nmefc.events;

public class EventBeachInfoJob extends EventBaseJob {

    public final String beachCode;

    public EventBeachInfoJob(String beachCode, int status) {
        this.beachCode = beachCode;
        this.status = status;
    }
}
