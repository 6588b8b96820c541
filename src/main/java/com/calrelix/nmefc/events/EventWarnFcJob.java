/*
 * Status event that also carries an integer disaster type, fixed at construction.
 */
package com.calrelix.nmefc.events;

public class EventWarnFcJob extends EventBaseJob {

    public final int disasterType;

    public EventWarnFcJob(int disasterType, int status) {
        this.disasterType = disasterType;
        this.status = status;
    }
}
