/*
 * Gson target for the tide forecast response: a result code and a list of per-city records, each
 * holding a list of tide entries from the datas key. Each entry pairs 24 hourly float readings,
 * hour0 to hour23, with two high and two low time-and-value pairs kept as Strings. Only the list
 * fields carry annotations; every other field binds to a JSON key spelled exactly like the field.
 * Absent keys leave floats at 0.0 and Strings and lists null. URL and PARAMS give the relative
 * request path and the parameter names for the request.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonTidalFcInfo
{
    /**
     * Relative path with no host and no leading slash; it shares the matineenv prefix with the
     * near-sea path.
     */
    public static final String URL = "matine/v1/matineenv/tidal_fc_info";
    /**
     * Server status code; an absent key reads as 0.
     */
    private int result;
    /**
     * The annotation equals the field name, pinning the key against any configured naming policy
     * or a later rename.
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
     * Wire names of the request parameters.
     */
    public static class PARAMS
    {
        /**
         * Unlike the near-sea, resort and route parameter sets, this one has no locale entry and
         * uses cities rather than codes.
         */
        public static final String CITIES = "cities";
        public static final String DEVICEID = "deviceId";
    }

    /**
     * One city; cityCode and cityName label the whole list of entries below, and nothing here
     * requires either to be present.
     */
    public static class JsonForecastData
    {
        private String cityCode;
        private String cityName;
        /**
         * Key and field are both datas; the list is null, not empty, when the key is absent, so
         * callers must check before iterating.
         */
        @SerializedName("datas")
        private List<JsonHlTide> datas;

        public List<JsonHlTide> getDatas()
        {
            return datas;
        }

        public void setDatas(List<JsonHlTide> datas)
        {
            this.datas = datas;
        }

        public String getCityCode()
        {
            return cityCode;
        }

        public void setCityCode(String cityCode)
        {
            this.cityCode = cityCode;
        }

        public String getCityName()
        {
            return cityName;
        }

        public void setCityName(String cityName)
        {
            this.cityName = cityName;
        }
    }

    /**
     * One tide entry; with no annotations, each of its 33 fields binds to a JSON key of exactly
     * the same spelling.
     */
    public static class JsonHlTide
    {
        /**
         * Kept as a String, so its format is whatever the server sends and is not checked here.
         */
        private String tideTime;
        /**
         * The hourly readings are 24 separate fields rather than an array, so the series comes out
         * one getter at a time; a missing key leaves 0.0f, indistinguishable from a reading of
         * zero, and a non-numeric value fails the parse.
         */
        private float hour0;
        private float hour1;
        private float hour2;
        private float hour3;
        private float hour4;
        private float hour5;
        private float hour6;
        private float hour7;
        private float hour8;
        private float hour9;
        private float hour10;
        private float hour11;
        private float hour12;
        private float hour13;
        private float hour14;
        private float hour15;
        private float hour16;
        private float hour17;
        private float hour18;
        private float hour19;
        private float hour20;
        private float hour21;
        private float hour22;
        private float hour23;
        /**
         * The extremes come as two sets, 1 and 2, each a time and a value held as Strings, so
         * unlike the hourly floats an absent one stays null rather than 0; hihgTime1 and hihgTime2
         * read keys spelled exactly that way, so changing the field spelling without an annotation
         * leaves them null.
         */
        private String hihgTime1;
        private String highValue1;
        private String lowTime1;
        private String lowValue1;
        private String hihgTime2;
        private String highValue2;
        private String lowTime2;
        private String lowValue2;

        public String getTideTime()
        {
            return tideTime;
        }

        public void setTideTime(String tideTime)
        {
            this.tideTime = tideTime;
        }

        public float getHour0()
        {
            return hour0;
        }

        public void setHour0(float hour0)
        {
            this.hour0 = hour0;
        }

        public float getHour1()
        {
            return hour1;
        }

        public void setHour1(float hour1)
        {
            this.hour1 = hour1;
        }

        public float getHour2()
        {
            return hour2;
        }

        public void setHour2(float hour2)
        {
            this.hour2 = hour2;
        }

        public float getHour3()
        {
            return hour3;
        }

        public void setHour3(float hour3)
        {
            this.hour3 = hour3;
        }

        public float getHour4()
        {
            return hour4;
        }

        public void setHour4(float hour4)
        {
            this.hour4 = hour4;
        }

        public float getHour5()
        {
            return hour5;
        }

        public void setHour5(float hour5)
        {
            this.hour5 = hour5;
        }

        public float getHour6()
        {
            return hour6;
        }

        public void setHour6(float hour6)
        {
            this.hour6 = hour6;
        }

        public float getHour7()
        {
            return hour7;
        }

        public void setHour7(float hour7)
        {
            this.hour7 = hour7;
        }

        public float getHour8()
        {
            return hour8;
        }

        public void setHour8(float hour8)
        {
            this.hour8 = hour8;
        }

        public float getHour9()
        {
            return hour9;
        }

        public void setHour9(float hour9)
        {
            this.hour9 = hour9;
        }

        public float getHour10()
        {
            return hour10;
        }

        public void setHour10(float hour10)
        {
            this.hour10 = hour10;
        }

        public float getHour11()
        {
            return hour11;
        }

        public void setHour11(float hour11)
        {
            this.hour11 = hour11;
        }

        public float getHour12()
        {
            return hour12;
        }

        public void setHour12(float hour12)
        {
            this.hour12 = hour12;
        }

        public float getHour13()
        {
            return hour13;
        }

        public void setHour13(float hour13)
        {
            this.hour13 = hour13;
        }

        public float getHour14()
        {
            return hour14;
        }

        public void setHour14(float hour14)
        {
            this.hour14 = hour14;
        }

        public float getHour15()
        {
            return hour15;
        }

        public void setHour15(float hour15)
        {
            this.hour15 = hour15;
        }

        public float getHour16()
        {
            return hour16;
        }

        public void setHour16(float hour16)
        {
            this.hour16 = hour16;
        }

        public float getHour17()
        {
            return hour17;
        }

        public void setHour17(float hour17)
        {
            this.hour17 = hour17;
        }

        public float getHour18()
        {
            return hour18;
        }

        public void setHour18(float hour18)
        {
            this.hour18 = hour18;
        }

        public float getHour19()
        {
            return hour19;
        }

        public void setHour19(float hour19)
        {
            this.hour19 = hour19;
        }

        public float getHour20()
        {
            return hour20;
        }

        public void setHour20(float hour20)
        {
            this.hour20 = hour20;
        }

        public float getHour21()
        {
            return hour21;
        }

        public void setHour21(float hour21)
        {
            this.hour21 = hour21;
        }

        public float getHour22()
        {
            return hour22;
        }

        public void setHour22(float hour22)
        {
            this.hour22 = hour22;
        }

        public float getHour23()
        {
            return hour23;
        }

        public void setHour23(float hour23)
        {
            this.hour23 = hour23;
        }

        /**
         * Accessor names follow the field spelling, so callers use getHihgTime1 and getHihgTime2
         * as written.
         */
        public String getHihgTime1()
        {
            return hihgTime1;
        }

        public void setHihgTime1(String hihgTime1)
        {
            this.hihgTime1 = hihgTime1;
        }

        public String getHighValue1()
        {
            return highValue1;
        }

        public void setHighValue1(String highValue1)
        {
            this.highValue1 = highValue1;
        }

        public String getLowTime1()
        {
            return lowTime1;
        }

        public void setLowTime1(String lowTime1)
        {
            this.lowTime1 = lowTime1;
        }

        public String getLowValue1()
        {
            return lowValue1;
        }

        public void setLowValue1(String lowValue1)
        {
            this.lowValue1 = lowValue1;
        }

        public String getHihgTime2()
        {
            return hihgTime2;
        }

        public void setHihgTime2(String hihgTime2)
        {
            this.hihgTime2 = hihgTime2;
        }

        public String getHighValue2()
        {
            return highValue2;
        }

        public void setHighValue2(String highValue2)
        {
            this.highValue2 = highValue2;
        }

        public String getLowTime2()
        {
            return lowTime2;
        }

        public void setLowTime2(String lowTime2)
        {
            this.lowTime2 = lowTime2;
        }

        public String getLowValue2()
        {
            return lowValue2;
        }

        public void setLowValue2(String lowValue2)
        {
            this.lowValue2 = lowValue2;
        }
    }

}
