/*
 * Holds only constants: the feedback request's relative path and the names of its two parameter
 * keys.
 */
package com.calrelix.nmefc.json;

public class JsonFeedbackInfo {
    /**
     * 设备唯一标识
     */
    public static final String DEVICEID = "deviceId";
    public static final String WORDS = "words";

    public static final String URL = "matine/v1/user/feedback";
}
