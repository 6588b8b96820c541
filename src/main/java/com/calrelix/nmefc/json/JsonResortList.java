/*
 * Gson target for the resort list reply: the status, the list version and each resort's code and
 * name.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the resort list reply: result 0 means success; version is stored after the list is saved
 * and sent back with the next request.
 */
public class JsonResortList {
    private int result;
    private String version;
    /**
     * Null without a resorts key and empty for []; both cases need handling before the list is
     * saved.
     */
    @SerializedName("resorts")
    private List<JsonResort> resorts;

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public List<JsonResort> getResorts() {
        return resorts;
    }

    public static class JsonResort {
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
