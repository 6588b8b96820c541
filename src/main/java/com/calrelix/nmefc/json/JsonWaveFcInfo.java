/*
 * Gson-mapped response of the wave forecast endpoint: a numeric result and a JsonWaveData block
 * with a post time and a list of hourly entries, each pairing an hour with an image URL. PARAMS
 * names the deviceId query key; the classes only hold data and do no checking.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * 获取浪高预报数据
 */
public class JsonWaveFcInfo {
    public static final String URL = "matine/v1/matineenv/wave_fc_info";

    private int result;

    @SerializedName("waveData")
    private JsonWaveData waveData;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public JsonWaveData getWaveData() {
        return waveData;
    }

    public void setWaveData(JsonWaveData waveData) {
        this.waveData = waveData;
    }

    public static class JsonWaveData {
        private String postTime;
        /**
         * The JSON key is waves while the accessors say data, so this annotation must stay if the
         * field is renamed; Gson leaves the list null when the key is absent.
         */
        @SerializedName("waves")
        private List<JsonData> data;

        public String getPostTime() {
            return postTime;
        }

        public void setPostTime(String postTime) {
            this.postTime = postTime;
        }

        public List<JsonData> getData() {
            return data;
        }

        public void setData(List<JsonData> data) {
            this.data = data;
        }
    }
    public static class JsonData {
        private int hour;
        private String imageUrl;

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }
    }
    public static class PARAMS {
        public static final String DEVICEID = "deviceId";
    }
}
