/*
 * Tidal code, final once set, plus status; subscribers can filter by code.
 */
package com.calrelix.nmefc.events;

public class EventTidalFcJob extends EventBaseJob {

    public final String tidalCode;

    public EventTidalFcJob(String tidalCode, int status) {
        this.tidalCode = tidalCode;
        this.status = status;
    }
}
