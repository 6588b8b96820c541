/*
 * Gson target holding the server's push switches as a list of type and status text pairs.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the push_setting_info reply: the switches the server keeps for this device.
 * type is a switch number (0 city, 1 beach, 2 resort, 3 typhoon) or a city code; status "1" is on.
 */
public class JsonForecastsSynchronous {
    /**
     * Null when the reply has no pushSettings key.
     */
    @SerializedName("pushSettings")
    private List<JsonSettings> pushSettings;

    public List<JsonSettings> getPushSettings() {
        return pushSettings;
    }

    public static class JsonSettings {
        private String type;
        /**
         * This is text, so "on" means equals("1"), not a numeric test.
         */
        private String status;

        public String getType() {
            return type;
        }

        public String getStatus() {
            return status;
        }
    }
}
