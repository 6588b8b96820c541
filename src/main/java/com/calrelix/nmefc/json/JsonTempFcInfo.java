/*
 * Gson target for the sea-temperature reply: fcData lists scopes, and each scope carries its own
 * postTime text and its list of hour and image pairs.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the sea-temperature forecast reply: one entry per scope (sea area), each with
 * its images per hour.
 */
public class JsonTempFcInfo {
    private int result;
    @SerializedName("fcData")
    private List<JsonScopeData> fcData;

    public int getResult() {
        return result;
    }

    public List<JsonScopeData> getFcData() {
        return fcData;
    }

    public static class JsonScopeData {
        private String scope;
        /**
         * Set per scope, so different sea areas can carry different post times.
         */
        private String postTime;
        @SerializedName("fcds")
        private List<JsonData> fcds;

        public String getScope() {
            return scope;
        }

        public String getPostTime() {
            return postTime;
        }

        public List<JsonData> getFcds() {
            return fcds;
        }
    }

    /**
     * hour -1 marks an entry that is not stored.
     */
    public static class JsonData {
        /**
         * An int, so a missing hour reads as 0, a real hour, not the -1 skip mark.
         */
        private int hour;
        private String imageUrl;

        public int getHour() {
            return hour;
        }

        public String getImageUrl() {
            return imageUrl;
        }
    }
}
