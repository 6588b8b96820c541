/*
 * Job priority levels and the 30-minute (1,800,000 ms) staleness limit.
 */
package com.calrelix.nmefc.jobs;

public class Priority {
    public static int LOW = 0;
    public static int MID = 500;
    public static int HIGH = 1000;
    public static long MIN_UPDATE_TIME = 1000 * 60 * 30; //	30 分钟
}
