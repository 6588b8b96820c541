/*
 * Beach code plus status, posted by BeachFcJob when each beach sync starts and ends.
 */
package com.calrelix.nmefc.events;

public class EventBeachFcJob extends EventBaseJob {

    public final String beachCode;

    public EventBeachFcJob(String beachCode, int status) {
        this.beachCode = beachCode;
        this.status = status;
    }
}
