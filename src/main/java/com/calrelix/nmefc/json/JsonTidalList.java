/*
 * Gson target for the tide-station list reply: the status, the list version and each station's
 * code and name.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the tide-station list reply: result 0 means success; version is stored after the list is saved
 * and sent back with the next request.
 */
public class JsonTidalList {
    /**
     * Gson leaves 0 when result is missing, which counts as success.
     */
    private int result;
    private String version;
    /**
     * Null without a tideStations key and empty for [], so callers must handle both.
     */
    @SerializedName("tideStations")
    private List<JsonTidal> tideStations;

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public List<JsonTidal> getTideStations() {
        return tideStations;
    }

    public static class JsonTidal {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
