/*
 * PushMessageJob uses LOW; the three levels are spaced 500 apart, from 0 to 1000.
 */
package com.calrelix.lib.push.jobs;

/**
 * JobQueue.addJobInBackground接口要求提供priority参数
 * 修改这里的int可以保证有限执行高优先级的任务
 *
 */
public class Priority {
    public static int LOW = 0;
    public static int MID = 500;
    public static int HIGH = 1000;
}
