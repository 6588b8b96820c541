/*
 * Temp code plus status; subscribers can filter by the code.
 */
package com.calrelix.nmefc.events;

public class EventTempFcJob extends EventBaseJob {

    public final String tempCode;

    public EventTempFcJob(String tempCode, int status) {
        this.tempCode = tempCode;
        this.status = status;
    }
}
