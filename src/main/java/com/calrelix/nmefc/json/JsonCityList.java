/*
 * Gson target for the city list reply: the status, the list version and the code and name of each
 * city.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the city list reply: result 0 means success; version is stored after the list is saved
 * and sent back with the next request.
 */
public class JsonCityList {
    private int result;
    private String version;
    /**
     * A missing cities key gives null and an empty JSON array gives an empty list, so callers must
     * handle both.
     */
    @SerializedName("cities")
    private List<JsonCity> cities;

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public List<JsonCity> getCities() {
        return cities;
    }

    public static class JsonCity {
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
