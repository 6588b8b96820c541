/*
 * Gson target for the typhoon response, nested three levels deep: a result code, a list of
 * typhoons from the typhoonInfo key, and under each typhoon both a list of ports and a list of
 * past track points. Each port holds its own list of hourly forecast points. Track points and
 * forecast points read the same position keys, pionte and piontn, but forecast points expose them
 * as lon and lat through annotations. Absent keys leave lists null and numbers at 0.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonTyphoonFcInfo
{
    /**
     * Relative path with no host and no leading slash.
     */
    public static final String URL = "matine/v1/metewarn/typhoons_info";
    /**
     * Server status code; an absent key reads as 0.
     */
    private int result;
    /**
     * The key is typhoonInfo, singular, while the field is plural; the annotation is the only
     * link.
     */
    @SerializedName("typhoonInfo")
    private List<JsonTyphoonInfo> typhoonInfos;

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public List<JsonTyphoonInfo> getTyphoonInfos()
    {
        return typhoonInfos;
    }

    public void setTyphoonInfos(List<JsonTyphoonInfo> typhoonInfos)
    {
        this.typhoonInfos = typhoonInfos;
    }

    /**
     * No locale parameter here, unlike the near-sea, resort and route requests.
     */
    public static class PARAMS
    {
        public static final String DEVICEID = "deviceId";
        public static final String CODES = "codes";
    }

    /**
     * Past track point; position stays under the raw key names pionte and piontn, held as doubles.
     */
    public static class JsonHistoryData
    {
        private String time; // 台风更新时间
        /**
         * A missing coordinate key reads as 0.0, which is itself a valid coordinate, so absence
         * cannot be detected from the value alone.
         */
        private double pionte; // 台风当前位置经度
        private double piontn; // 台风当前位置纬度
        /**
         * The remaining measurements are floats; an absent or null key leaves 0.0.
         */
        private float centerPressure; // 台风中心气压
        private float windSpeed; // 台风中心最大风速
        private float radius8; // 8级风圈范围
        private float radius10; // 10级以上风圈范围


        public String getTime()
        {
            return time;
        }

        public void setTime(String time)
        {
            this.time = time;
        }

        public double getPionte()
        {
            return pionte;
        }

        public void setPionte(double pionte)
        {
            this.pionte = pionte;
        }

        public double getPiontn()
        {
            return piontn;
        }

        public void setPiontn(double piontn)
        {
            this.piontn = piontn;
        }

        public float getCenterPressure()
        {
            return centerPressure;
        }

        public void setCenterPressure(float centerPressure)
        {
            this.centerPressure = centerPressure;
        }

        public float getWindSpeed()
        {
            return windSpeed;
        }

        public void setWindSpeed(float windSpeed)
        {
            this.windSpeed = windSpeed;
        }

        public float getRadius8()
        {
            return radius8;
        }

        public void setRadius8(float radius8)
        {
            this.radius8 = radius8;
        }

        public float getRadius10()
        {
            return radius10;
        }

        public void setRadius10(float radius10)
        {
            this.radius10 = radius10;
        }
    }

    /**
     * Forecast point for one port; it reads the same position keys as JsonHistoryData but stores
     * them as lat and lon.
     */
    public static class JsonFcData
    {
        /**
         * hour has no annotation, so it reads the key hour and defaults to 0 when that key is
         * absent.
         */
        private int hour;
        /**
         * The mapping is piontn to lat and pionte to lon; swapping the two annotation strings
         * would swap the coordinates without any parse error.
         */
        @SerializedName("piontn")
        private double lat; // 台风预报点纬度
        @SerializedName("pionte")
        private double lon; // 台风预报点经度
        private float centerPressure; // 台风中心气压
        private float windSpeed; // 台风中心最大风速
        private float radius8; // 8级风圈范围
        private float radius10; // 10级以上风圈范围


        public int getHour()
        {
            return hour;
        }

        public void setHour(int hour)
        {
            this.hour = hour;
        }

        public double getLon()
        {
            return lon;
        }

        public void setLon(double lon)
        {
            this.lon = lon;
        }

        public double getLat()
        {
            return lat;
        }

        public void setLat(double lat)
        {
            this.lat = lat;
        }

        public float getCenterPressure()
        {
            return centerPressure;
        }

        public void setCenterPressure(float centerPressure)
        {
            this.centerPressure = centerPressure;
        }

        public float getWindSpeed()
        {
            return windSpeed;
        }

        public void setWindSpeed(float windSpeed)
        {
            this.windSpeed = windSpeed;
        }

        public float getRadius8()
        {
            return radius8;
        }

        public void setRadius8(float radius8)
        {
            this.radius8 = radius8;
        }

        public float getRadius10()
        {
            return radius10;
        }

        public void setRadius10(float radius10)
        {
            this.radius10 = radius10;
        }
    }

    /**
     * One port within a typhoon; its fcData key feeds a list of the JsonFcData type declared in
     * this class, not the near-sea or route one.
     */
    public static class JsonPortInfo
    {
        private String portCode; // 地区编号
        private String portName;
        @SerializedName("fcData")
        private List<JsonFcData> fcData;


        public String getPortCode()
        {
            return portCode;
        }

        public void setPortCode(String portCode)
        {
            this.portCode = portCode;
        }

        public String getPortName()
        {
            return portName;
        }

        public void setPortName(String portName)
        {
            this.portName = portName;
        }

        public List<JsonFcData> getFcData()
        {
            return fcData;
        }

        public void setFcData(List<JsonFcData> fcData)
        {
            this.fcData = fcData;
        }
    }

    /**
     * Top-level typhoon record; portInfo and historyData are independent lists, and either is null
     * when its key is absent.
     */
    public static class JsonTyphoonInfo
    {
        private String name; // 台风名称
        /**
         * Held as a String, so the id keeps whatever characters the server sends.
         */
        private String typhoonId; // 台风编号
        private String postTime; // 台风更新时间
        @SerializedName("portInfo")
        private List<JsonPortInfo> portInfo;
        @SerializedName("historyData")
        private List<JsonHistoryData> historyData;


        public String getName()
        {
            return name;
        }

        public void setName(String name)
        {
            this.name = name;
        }

        public String getTyphoonId()
        {
            return typhoonId;
        }

        public void setTyphoonId(String typhoonId)
        {
            this.typhoonId = typhoonId;
        }

        public String getPostTime()
        {
            return postTime;
        }

        public void setPostTime(String postTime)
        {
            this.postTime = postTime;
        }

        public List<JsonPortInfo> getPortInfo()
        {
            return portInfo;
        }

        public void setPortInfo(List<JsonPortInfo> portInfo)
        {
            this.portInfo = portInfo;
        }

        public List<JsonHistoryData> getHistoryData()
        {
            return historyData;
        }

        public void setHistoryData(List<JsonHistoryData> historyData)
        {
            this.historyData = historyData;
        }
    }

}
