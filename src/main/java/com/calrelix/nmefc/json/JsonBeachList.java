/*
 * Gson target for the beach list reply, holding the status, the list version and each beach's code
 * and name.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the beach list reply: result 0 means success; version is stored after the list is saved
 * and sent back with the next request.
 */
public class JsonBeachList {
    private int result;
    private String version;
    /**
     * This is null when the reply has no beaches key and empty when it sends [], so a saver must
     * check both.
     */
    @SerializedName("beaches")
    private List<JsonBeach> beaches;

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public List<JsonBeach> getBeaches() {
        return beaches;
    }

    public static class JsonBeach {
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
