/*
 * Gson target for the sea-area list reply: the status, the list version and, for each area, its
 * code, name and position text.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the sea-area list reply: result 0 means success; version is stored after the list is saved
 * and sent back with the next request.
 */
public class JsonSeaIceList {
    private int result;
    private String version;
    /**
     * Null when seaAreas is absent and empty for [], so callers must handle both.
     */
    @SerializedName("seaAreas")
    private List<JsonSea> seaAreas;

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public List<JsonSea> getSeaAreas() {
        return seaAreas;
    }

    public static class JsonSea {
        private String code;
        private String name;
        /**
         * Raw position text; nothing here parses it.
         */
        private String gpsStr;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getGpsStr() {
            return gpsStr;
        }
    }
}
