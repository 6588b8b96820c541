/*
 * Gson target for the warning reply: a status code plus one warnData object, all of whose fields
 * arrive as text.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the ocean warning reply; time is epoch milliseconds as text.
 */
public class JsonWarnInfo {
    /**
     * Defaults to 0, the success value, when absent.
     */
    private int result;
    /**
     * Null when the reply has no warnData object.
     */
    @SerializedName("warnData")
    private JsonWarnData warnData;

    public int getResult() {
        return result;
    }

    public JsonWarnData getWarnData() {
        return warnData;
    }

    public static class JsonWarnData {
        private String number;
        private String organization;
        private String title1;
        private String time;
        private String content;
        /**
         * Kept as text; this class does not map it to any level scale.
         */
        private String warnLevel;
        private String tel;
        /**
         * One string rather than a list, left for the reader to split.
         */
        private String images;

        public String getNumber() {
            return number;
        }

        public String getOrganization() {
            return organization;
        }

        public String getTitle1() {
            return title1;
        }

        public String getTime() {
            return time;
        }

        public String getContent() {
            return content;
        }

        public String getWarnLevel() {
            return warnLevel;
        }

        public String getTel() {
            return tel;
        }

        public String getImages() {
            return images;
        }
    }
}
