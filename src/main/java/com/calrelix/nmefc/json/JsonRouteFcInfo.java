/*
 * Gson target for the route forecast response, nested two levels deep: a result code, a list of
 * routes, and under each route a list of hourly forecast entries read from the fcData key. Each
 * route carries its own code, name, update time and image reference alongside that list, so those
 * values apply to all of its entries. Absent keys leave lists and Strings null and ints at 0. URL
 * and PARAMS give the relative request path and the parameter names.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonRouteFcInfo
{
    /**
     * Relative path with no host and no leading slash.
     */
    public static final String URL = "matine/v1/route/route_fc_info";
    /**
     * Server status code; an absent key reads as 0.
     */
    private int result;
    /**
     * The annotation equals the field name, which keeps the key bound even if a naming policy is
     * configured or the field is renamed.
     */
    @SerializedName("routes")
    private List<JsonRoute> routes;

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public List<JsonRoute> getRoutes()
    {
        return routes;
    }

    public void setRoutes(List<JsonRoute> routes)
    {
        this.routes = routes;
    }

    /**
     * Route-level header: postTime and image belong to the route, not to each hourly entry in
     * fcDatas.
     */
    public static class JsonRoute
    {
        private String routeCode;
        private String routeName;
        private String postTime; // 更新时间
        private String image; // 图片链接
        /**
         * The key is fcData while the field is fcDatas; the annotation is the only link between
         * them, and the list is null when the key is absent.
         */
        @SerializedName("fcData")
        private List<JsonFcData> fcDatas;

        public String getRouteCode()
        {
            return routeCode;
        }

        public void setRouteCode(String routeCode)
        {
            this.routeCode = routeCode;
        }

        public String getRouteName()
        {
            return routeName;
        }

        public void setRouteName(String routeName)
        {
            this.routeName = routeName;
        }

        public String getPostTime()
        {
            return postTime;
        }

        public void setPostTime(String postTime)
        {
            this.postTime = postTime;
        }

        public String getImage()
        {
            return image;
        }

        public void setImage(String image)
        {
            this.image = image;
        }

        public List<JsonFcData> getFcDatas()
        {
            return fcDatas;
        }

        public void setFcDatas(List<JsonFcData> fcDatas)
        {
            this.fcDatas = fcDatas;
        }
    }

    /**
     * Separate from the near-sea and typhoon JsonFcData types despite the shared simple name, so
     * imports must be qualified when more than one is used.
     */
    public static class JsonFcData
    {
        private int hour; // 预报时间 小时
        private String waveHeight; // 海浪 浪高
        private String waveLevel; // 海浪 浪级
        /**
         * visibility is the only int reading in this record; a fractional or non-numeric value for
         * its key makes Gson fail the whole parse rather than default to 0.
         */
        private int visibility; // 能见度
        /**
         * Field and key are both spelled sighDistance; without an annotation, renaming the field
         * stops it being read.
         */
        private String sighDistance; // 目标识别距离
        private String windPower; // 风力等级
        private String seaState; // 海况等级
        /**
         * prompt, weatherAppearance and cloudCount are free Strings with no checks here.
         */
        private String prompt; // 海区提示
        private String weatherAppearance; // 天气现象
        private String cloudCount; // 云量

        public int getHour()
        {
            return hour;
        }

        public void setHour(int hour)
        {
            this.hour = hour;
        }

        public String getWaveHeight()
        {
            return waveHeight;
        }

        public void setWaveHeight(String waveHeight)
        {
            this.waveHeight = waveHeight;
        }

        public String getWaveLevel()
        {
            return waveLevel;
        }

        public void setWaveLevel(String waveLevel)
        {
            this.waveLevel = waveLevel;
        }

        public int getVisibility()
        {
            return visibility;
        }

        public void setVisibility(int visibility)
        {
            this.visibility = visibility;
        }

        public String getSighDistance()
        {
            return sighDistance;
        }

        public void setSighDistance(String sighDistance)
        {
            this.sighDistance = sighDistance;
        }

        public String getWindPower()
        {
            return windPower;
        }

        public void setWindPower(String windPower)
        {
            this.windPower = windPower;
        }

        public String getSeaState()
        {
            return seaState;
        }

        public void setSeaState(String seaState)
        {
            this.seaState = seaState;
        }

        public String getPrompt()
        {
            return prompt;
        }

        public void setPrompt(String prompt)
        {
            this.prompt = prompt;
        }

        public String getWeatherAppearance()
        {
            return weatherAppearance;
        }

        public void setWeatherAppearance(String weatherAppearance)
        {
            this.weatherAppearance = weatherAppearance;
        }

        public String getCloudCount()
        {
            return cloudCount;
        }

        public void setCloudCount(String cloudCount)
        {
            this.cloudCount = cloudCount;
        }
    }

    public static class PARAMS
    {
        public static final String LOCALE = "locale";
        public static final String DEVICEID = "deviceId";
        public static final String CODES = "codes";
    }

}
