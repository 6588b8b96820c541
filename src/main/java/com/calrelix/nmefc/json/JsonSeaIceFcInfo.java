/*
 * Gson target for the bulletin reply: a status code plus one fcData object whose fields, including
 * images, all arrive as text.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

/**
 * Gson model of the ocean (sea-ice) bulletin reply; time is epoch milliseconds as text.
 */
public class JsonSeaIceFcInfo {
    /**
     * A missing result stays 0, the same success value the list replies use.
     */
    private int result;
    @SerializedName("fcData")
    private JsonFcData fcData;

    public int getResult() {
        return result;
    }

    public JsonFcData getFcData() {
        return fcData;
    }

    public static class JsonFcData {
        private String number;
        /**
         * Needs Long.parseLong before use; blank or non-numeric text would throw there, so check
         * it first.
         */
        private String time;
        private String address;
        private String content;
        private String fax;
        private String tel;
        private String organization;
        private String title1;
        /**
         * A single string, not a list; splitting it into addresses is left to the reader.
         */
        private String images;

        public String getNumber() {
            return number;
        }

        public String getTime() {
            return time;
        }

        public String getAddress() {
            return address;
        }

        public String getContent() {
            return content;
        }

        public String getFax() {
            return fax;
        }

        public String getTel() {
            return tel;
        }

        public String getOrganization() {
            return organization;
        }

        public String getTitle1() {
            return title1;
        }

        public String getImages() {
            return images;
        }
    }
}
