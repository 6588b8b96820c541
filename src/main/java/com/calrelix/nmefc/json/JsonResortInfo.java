/*
 * Gson target for the resort introduction reply: a status code plus one resort with its code,
 * name, introduction and image list.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the resort introduction reply: result 0 means success.
 */
public class JsonResortInfo {
    /**
     * Gson leaves 0 here when the key is absent, and callers read 0 as success.
     */
    private int result;
    /**
     * Null when the reply carries no resort object, so check it before calling getImages.
     */
    @SerializedName("resort")
    private JsonResort resort;

    public int getResult() {
        return result;
    }

    public JsonResort getResort() {
        return resort;
    }

    /**
     * images must be present: the saver walks it without a null check.
     */
    public static class JsonResort {
        private String code;
        private String name;
        private String introduce;
        @SerializedName("images")
        private List<JsonImage> images;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }

        public String getIntroduce() {
            return introduce;
        }

        public List<JsonImage> getImages() {
            return images;
        }
    }

    /**
     * Fields map by name; the small and big picture addresses are each null when absent.
     */
    public static class JsonImage {
        private String smallImage;
        private String bigImage;

        public String getSmallImage() {
            return smallImage;
        }

        public String getBigImage() {
            return bigImage;
        }
    }
}
