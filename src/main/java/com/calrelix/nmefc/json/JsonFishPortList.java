/*
 * Only the status is mapped; Gson ignores every other key in the reply.
 */
package com.calrelix.nmefc.json;

/**
 * Gson model of the fishing-port list reply (ApiToJson.getJsonFishPortList has no caller yet).
 */
public class JsonFishPortList {
    private int result;
}
