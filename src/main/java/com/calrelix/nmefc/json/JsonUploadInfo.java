/*
 * Holds the relative register path and the wire names of its request parameters; it has no fields,
 * so nothing is deserialized into it.
 */
package com.calrelix.nmefc.json;

public class JsonUploadInfo
{
    public static final String URL = "matine/v1/register/register";
    public static final String DEVICEID = "deviceId";
    public static final String TYPE = "type";
    public static final String EASTLONG = "eastLongitude";
    public static final String NORTHERN = "northernLatitude";
    public static final String VERSION_TYPE = "versionType";
}
