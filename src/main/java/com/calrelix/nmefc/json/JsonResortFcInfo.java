/*
 * Gson target for the resort forecast response: a result code and a flat list of records, each
 * carrying text readings and a run of integer indices. Only the outer list is annotated; every
 * field in a record binds to a JSON key spelled exactly like the field. Absent keys leave Strings
 * and the list null and the int indices at 0. Field order in the class does not have to match key
 * order in the JSON, since Gson binds by name. URL and PARAMS supply the relative path and
 * parameter names for the request.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonResortFcInfo
{
    /**
     * Relative path with no host and no leading slash.
     */
    public static final String URL = "matine/v1/citytravel/resort_fc_info";
    /**
     * Server status code; its values carry no meaning in this class, and an absent key reads as 0.
     */
    private int result;
    /**
     * The annotation repeats the field name, so under Gson's default naming it changes nothing,
     * but it pins the key if a different naming policy is set on the Gson instance.
     */
    @SerializedName("forecastData")
    private List<JsonForecastData> forecastData;

    public int getResult()
    {
        return result;
    }

    public void setResult(int result)
    {
        this.result = result;
    }

    public List<JsonForecastData> getForecastData()
    {
        return forecastData;
    }

    public void setForecastData(List<JsonForecastData> forecastData)
    {
        this.forecastData = forecastData;
    }

    /**
     * Holds parameter names only, not values; next to the near-sea set, this one adds CODES.
     */
    public static class PARAMS
    {
        public static final String LOCALE = "locale";
        public static final String DEVICEID = "deviceId";
        public static final String CODES = "codes";
    }

    /**
     * One record per resort; with no annotations here, renaming any field changes which key it
     * reads and leaves the old value unread.
     */
    public static class JsonForecastData
    {
        /**
         * Nothing here enforces unique codes, so duplicate resortCode entries in the list are kept
         * as separate records.
         */
        private String resortCode;
        private String resortName;
        private String postTime;
        /**
         * Readings from here to visibility are Strings kept as sent, so units and number formats
         * are left to the caller.
         */
        private String airTemperature;
        private String waterTemperature;
        private String waveHeight;
        private String precipitation;
        private String windPower;
        private String visibility;
        /**
         * Indices from here to fishingIndex are ints: an absent or null key leaves 0,
         * indistinguishable from a real 0, and a fractional or non-numeric value makes Gson fail
         * the whole parse instead of defaulting.
         */
        private int uvIndex;
        private int sunblockIndex;
        private int seasideIndex;
        private int waterQualityIndex;
        private int swimmingIndex;
        private int seaStateIndex;
        private int marineLeisureIndex;
        private int underwaterIndex;
        private int beachIndex;
        private int marineTourismIndex;
        private int fishingIndex;
        /**
         * Text fields resume after the indices; weatherAppearance and cloudCount are Strings even
         * where the content may be numeric.
         */
        private String weatherAppearance;
        private String cloudCount;

        public String getResortCode()
        {
            return resortCode;
        }

        public void setResortCode(String resortCode)
        {
            this.resortCode = resortCode;
        }

        public String getResortName()
        {
            return resortName;
        }

        public void setResortName(String resortName)
        {
            this.resortName = resortName;
        }

        public String getPostTime()
        {
            return postTime;
        }

        public void setPostTime(String postTime)
        {
            this.postTime = postTime;
        }

        public String getAirTemperature()
        {
            return airTemperature;
        }

        public void setAirTemperature(String airTemperature)
        {
            this.airTemperature = airTemperature;
        }

        public String getWaterTemperature()
        {
            return waterTemperature;
        }

        public void setWaterTemperature(String waterTemperature)
        {
            this.waterTemperature = waterTemperature;
        }

        public String getWaveHeight()
        {
            return waveHeight;
        }

        public void setWaveHeight(String waveHeight)
        {
            this.waveHeight = waveHeight;
        }

        public String getPrecipitation()
        {
            return precipitation;
        }

        public void setPrecipitation(String precipitation)
        {
            this.precipitation = precipitation;
        }

        public String getWindPower()
        {
            return windPower;
        }

        public void setWindPower(String windPower)
        {
            this.windPower = windPower;
        }

        public String getVisibility()
        {
            return visibility;
        }

        public void setVisibility(String visibility)
        {
            this.visibility = visibility;
        }

        public int getUvIndex()
        {
            return uvIndex;
        }

        public void setUvIndex(int uvIndex)
        {
            this.uvIndex = uvIndex;
        }

        public int getSunblockIndex()
        {
            return sunblockIndex;
        }

        public void setSunblockIndex(int sunblockIndex)
        {
            this.sunblockIndex = sunblockIndex;
        }

        public int getSeasideIndex()
        {
            return seasideIndex;
        }

        public void setSeasideIndex(int seasideIndex)
        {
            this.seasideIndex = seasideIndex;
        }

        public int getWaterQualityIndex()
        {
            return waterQualityIndex;
        }

        public void setWaterQualityIndex(int waterQualityIndex)
        {
            this.waterQualityIndex = waterQualityIndex;
        }

        public int getSwimmingIndex()
        {
            return swimmingIndex;
        }

        public void setSwimmingIndex(int swimmingIndex)
        {
            this.swimmingIndex = swimmingIndex;
        }

        public int getSeaStateIndex()
        {
            return seaStateIndex;
        }

        public void setSeaStateIndex(int seaStateIndex)
        {
            this.seaStateIndex = seaStateIndex;
        }

        public int getMarineLeisureIndex()
        {
            return marineLeisureIndex;
        }

        public void setMarineLeisureIndex(int marineLeisureIndex)
        {
            this.marineLeisureIndex = marineLeisureIndex;
        }

        public int getUnderwaterIndex()
        {
            return underwaterIndex;
        }

        public void setUnderwaterIndex(int underwaterIndex)
        {
            this.underwaterIndex = underwaterIndex;
        }

        public int getBeachIndex()
        {
            return beachIndex;
        }

        public void setBeachIndex(int beachIndex)
        {
            this.beachIndex = beachIndex;
        }

        public int getMarineTourismIndex()
        {
            return marineTourismIndex;
        }

        public void setMarineTourismIndex(int marineTourismIndex)
        {
            this.marineTourismIndex = marineTourismIndex;
        }

        public int getFishingIndex()
        {
            return fishingIndex;
        }

        public void setFishingIndex(int fishingIndex)
        {
            this.fishingIndex = fishingIndex;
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

}
