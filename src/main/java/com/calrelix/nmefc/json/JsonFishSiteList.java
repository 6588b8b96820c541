/*
 * Gson target for the fishing-ground list reply: the status, the list version and, for each site,
 * its code, name, position text and sn.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the fishing-ground list reply: result 0 means success; version is stored after the list is saved
 * and sent back with the next request.
 */
public class JsonFishSiteList {
    /**
     * A missing result stays 0, the success value.
     */
    private int result;
    private String version;
    @SerializedName("fishSites")
    private List<JsonSite> fishSites;

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public List<JsonSite> getFishSites() {
        return fishSites;
    }

    public static class JsonSite {
        private String code;
        private String name;
        /**
         * Kept as the server's raw text; nothing here parses it into coordinates.
         */
        private String gpsStr;
        /**
         * Passed through as text with no interpretation.
         */
        private String sn;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getGpsStr() {
            return gpsStr;
        }

        public String getSn() {
            return sn;
        }
    }
}
