/*
 * Gson target for the forecast-post list reply, whose code and name pairs match the port_code and
 * port_name columns of Typhoon.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the typhoon forecast-post list reply: result 0 means success; version is stored after the list is saved
 * and sent back with the next request.
 */
public class JsonTyphoonList {
    private int result;
    private String version;
    /**
     * Null when forecastPosts is absent and empty for []; the saver must handle both.
     */
    @SerializedName("forecastPosts")
    private List<JsonTyphoon> forecastPosts;

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public List<JsonTyphoon> getForecastPosts() {
        return forecastPosts;
    }

    public static class JsonTyphoon {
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
