/*
 * Base for job events: five status codes, start through stop, and the mutable status each event
 * carries.
 */
package com.calrelix.nmefc.events;

public class EventBaseJob {
    public static final int STATUS_START = 0;
    public static final int STATUS_END = 1;
    public static final int STATUS_FAIL = 2;
    public static final int STATUS_TURN = 3;
    public static final int STATUS_STOP = 4;

    public int status;
}
