/*
 * Gson target for the near-sea forecast response: a result code plus a list of forecast records
 * read from the forecastData key, one record per point code and hour. Gson fills the private
 * fields by reflection, so the setters are not needed for parsing. Keys missing from the JSON
 * leave ints at 0 and Strings and the list at null, so callers must check the list before
 * iterating it. The URL and PARAMS constants give the relative request path and the parameter
 * names a caller sends to get this payload.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonNearSeaFcInfo
{
    /**
     * Relative path with no host and no leading slash.
     */
    public static final String URL = "matine/v1/matineenv/near_sea_fc_info";
    /**
     * Server status code; no value is interpreted here, and an absent key reads as 0.
     */
    private int result;
    /**
     * The JSON key differs from the Java name, so this annotation is the only link; renaming the
     * field is harmless, changing the string is not.
     */
    @SerializedName("forecastData")
    private List<JsonFcData> fcDatas;

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public List<JsonFcData> getFcDatas()
    {
        return fcDatas;
    }

    public void setFcDatas(List<JsonFcData> fcDatas)
    {
        this.fcDatas = fcDatas;
    }

    /**
     * A nested type separate from the JsonFcData classes in the route and typhoon responses, so
     * code using more than one must qualify the name.
     */
    public static class JsonFcData
    {
        private String postTime; // 更新时间
        /**
         * Parsed as an int, so an absent or null key leaves 0, which cannot be told apart from a
         * real hour 0.
         */
        private int hour; // 预报时间 小时
        private String code; // 预报点编号
        /**
         * Readings from here down arrive as Strings and stay unparsed, so any numeric use needs
         * parsing by the caller.
         */
        private String waveHeight; // 海浪 浪高
        /**
         * The snake_case keys from here down need these annotations; the unannotated fields above
         * bind to keys spelled exactly like the field names.
         */
        @SerializedName("surge_height")
        private String surgeHeight; // 潮位
        @SerializedName("sea_temperature")
        private String seaTemperature; // 海水温度
        @SerializedName("average_flow_speed")
        private String averageFlowSpeed; // 平均流速
        @SerializedName("max_flow_speed")
        private String maxFlowSpeed; // 最大流速
        @SerializedName("average_flow_direction")
        private String averageFlowDirection; // 平均流向
        @SerializedName("max_flow_direction")
        private String maxFlowDirection; // 最大流向

        public String getPostTime()
        {
            return postTime;
        }

        public void setPostTime(String postTime)
        {
            this.postTime = postTime;
        }

        public int getHour()
        {
            return hour;
        }

        public void setHour(int hour)
        {
            this.hour = hour;
        }

        public String getCode()
        {
            return code;
        }

        public void setCode(String code)
        {
            this.code = code;
        }

        public String getWaveHeight()
        {
            return waveHeight;
        }

        public void setWaveHeight(String waveHeight)
        {
            this.waveHeight = waveHeight;
        }

        public String getSurgeHeight()
        {
            return surgeHeight;
        }

        public void setSurgeHeight(String surgeHeight)
        {
            this.surgeHeight = surgeHeight;
        }

        public String getSeaTemperature()
        {
            return seaTemperature;
        }

        public void setSeaTemperature(String seaTemperature)
        {
            this.seaTemperature = seaTemperature;
        }

        public String getAverageFlowSpeed()
        {
            return averageFlowSpeed;
        }

        public void setAverageFlowSpeed(String averageFlowSpeed)
        {
            this.averageFlowSpeed = averageFlowSpeed;
        }

        public String getMaxFlowSpeed()
        {
            return maxFlowSpeed;
        }

        public void setMaxFlowSpeed(String maxFlowSpeed)
        {
            this.maxFlowSpeed = maxFlowSpeed;
        }

        public String getAverageFlowDirection()
        {
            return averageFlowDirection;
        }

        public void setAverageFlowDirection(String averageFlowDirection)
        {
            this.averageFlowDirection = averageFlowDirection;
        }

        public String getMaxFlowDirection()
        {
            return maxFlowDirection;
        }

        public void setMaxFlowDirection(String maxFlowDirection)
        {
            this.maxFlowDirection = maxFlowDirection;
        }
    }

    public static class PARAMS
    {
        public static final String LOCALE = "locale";
        public static final String DEVICEID = "deviceId";
    }

}
