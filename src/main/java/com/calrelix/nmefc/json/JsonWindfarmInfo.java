/*
 * Gson target for the windfarm reply: a status plus one windFarm object with a postTime text and a
 * list of hour and image pairs, each of which fits one WindfarmInfo row.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the windfarm forecast reply: one image per hour.
 */
public class JsonWindfarmInfo {
    private int result;
    @SerializedName("windFarm")
    private JsonWindFarm windFarm;

    public int getResult() {
        return result;
    }

    public JsonWindFarm getWindFarm() {
        return windFarm;
    }

    public static class JsonWindFarm {
        private String postTime;
        /**
         * Null when the reply has no data key, and empty for [].
         */
        @SerializedName("data")
        private List<JsonData> data;

        public String getPostTime() {
            return postTime;
        }

        public List<JsonData> getData() {
            return data;
        }
    }

    public static class JsonData {
        /**
         * A missing hour reads as 0, so an entry without it lands at hour 0.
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
