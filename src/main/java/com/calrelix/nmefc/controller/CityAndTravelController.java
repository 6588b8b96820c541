/*
 * Reads and writes the locally stored records for beaches, cities and resorts, plus the forecast
 * rows that belong to each, through the shared DatabaseManager instance. Every method is static,
 * fetches the manager with the caller's Context and makes one call on it, so the class keeps no
 * state between calls. Single lookups put one code column and its value into a where map. List
 * reads either take every row, or keep only rows whose mark column is true and sort them on the
 * code column. Forecast reads filter on the owner's code and sort on a time column, while saves
 * and bulk updates all go through createOrUpdate.
 */
package com.calrelix.nmefc.controller;

import android.content.Context;

import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.bean.BeachFcInfo;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.bean.CityFcInfo;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.bean.ResortFcInfo;
import com.calrelix.nmefc.database.DatabaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 城市预报
 */
public class CityAndTravelController {
    /**
     * 根据海滩编码获取海滩相关信息
     *
     * @param context
     * @param beachCode
     * @return
     */
    public static Beach getBeachInfo(Context context, String beachCode) {
        // The manager is looked up on each call instead of being held in a field, so this class
        // never keeps a Context.
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 海滩编码
        params.put("beach_code", beachCode);

        // query returns an untyped object that is cast here; what comes back when no beach has
        // this code is decided inside DatabaseManager.query, not here.
        Beach beach = (Beach) helper.query(Beach.class, params);
        return beach;
    }

    /**
     * 获取所有海滩信息
     *
     * @param context
     * @return
     */
    public static List<Beach> getBeachList(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // No where map and no sort column are given, so every beach row comes back in whatever
        // order queryForAll yields.
        List<Beach> beachList = helper.queryForAll(Beach.class);
        return beachList;
    }

    /**
     * Returns only beaches whose mark column equals true, sorted on beach_code; the true after the
     * column name is the sort flag passed to queryForAll, separate from the true used as the
     * filter value.
     */
    public static List<Beach> getBeachListMark(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // 先取得mark的
        Map<String, Object> wheres = new HashMap<>();
        wheres.put("mark", true);
        List<Beach> beachList = helper.queryForAll(Beach.class, wheres, "beach_code", true);
        return beachList;
    }

    /**
     * 获取海滩预测信息列表
     *
     * @param context
     * @param beachCode
     * @return
     */
    public static List<BeachFcInfo> getBeachFcInfoList(Context context, String beachCode) {
        // Rows are matched on beach_code alone, so every stored forecast for that beach comes
        // back, sorted on prediction_time.
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 海滩编码
        params.put("beach_code", beachCode);

        // 取得预测结果
        List<BeachFcInfo> beachFcList = helper.queryForAll(BeachFcInfo.class, params, "prediction_time", true);
        return beachFcList;
    }

    /***
     * 更新海滩数据
     * @param context
     * @param beachList
     */
    public static void updateBeachList(Context context, List<Beach> beachList) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // The whole list goes to the list overload of createOrUpdate in one call, while saveBeach
        // uses the single-object overload.
        helper.createOrUpdate(beachList);
    }

    /***
     * 保存
     * @param context
     * @param beach
     */
    public static void saveBeach(Context context, Beach beach) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        helper.createOrUpdate(beach);
    }

    /**
     * 根据城市编码获取城市相关信息
     *
     * @param context
     * @param cityCode
     * @return
     */
    public static City getCityInfo(Context context, String cityCode) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 城市编码
        params.put("city_code", cityCode);

        // Same lookup pattern as getBeachInfo, keyed on city_code instead of beach_code.
        City city = (City) helper.query(City.class, params);
        return city;
    }

    /**
     * 获取所有城市信息
     *
     * @param context
     * @return
     */
    public static List<City> getCityList(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // Unfiltered and unsorted, unlike getCityListMark, which keeps only marked cities.
        return helper.queryForAll(City.class);
    }

    public static List<City> getCityListMark(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        // 先取得mark的
        Map<String, Object> wheres = new HashMap<>();
        wheres.put("mark", true);
        // Only cities with mark set to true are returned, ordered on city_code.
        return helper.queryForAll(City.class, wheres, "city_code", true);
    }

    /**
     * 获取城市预测信息列表
     *
     * @param context
     * @param cityCode
     * @return
     */
    public static List<CityFcInfo> getCityFcInfoList(Context context, String cityCode) {
        // City forecast rows are sorted on high_tide_time1 instead of prediction_time as beach
        // forecasts are, so their order follows the first high-tide time of each row.
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 城市编码
        params.put("city_code", cityCode);

        // 取得预测结果
        List<CityFcInfo> cityFcList = helper.queryForAll(CityFcInfo.class, params, "high_tide_time1", true);
        return cityFcList;
    }

    /***
     * 更新城市数据
     * @param context
     * @param cityList
     */
    public static void updateCityList(Context context, List<City> cityList) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // Passes the full city list to createOrUpdate in a single call.
        helper.createOrUpdate(cityList);
    }

    /***
     * 保存
     * @param context
     * @param city
     */
    public static void saveCity(Context context, City city) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        helper.createOrUpdate(city);
    }

    /**
     * 根据度假村编码获取相关信息
     *
     * @param context
     * @param resortCode
     * @return
     */
    public static Resort getResortInfo(Context context, String resortCode) {
        // Resort lookups match on resort_code, the same single-column pattern used for beaches and
        // cities.
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 度假村编码
        params.put("resort_code", resortCode);

        return (Resort) helper.query(Resort.class, params);
    }

    /**
     * 获取所有度假村信息
     *
     * @param context
     * @return
     */
    public static List<Resort> getResortList(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        List<Resort> resortList = helper.queryForAll(Resort.class);
        return resortList;
    }

    public static List<Resort> getResortListMark(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // 先取得mark的
        Map<String, Object> wheres = new HashMap<>();
        wheres.put("mark", true);
        // Keeps only resorts whose mark is true, sorted on resort_code.
        List<Resort> resortList = helper.queryForAll(Resort.class, wheres, "resort_code", true);
        return resortList;
    }

    /**
     * 获取度假村预测信息列表
     *
     * @param context
     * @param resortCode
     * @return
     */
    public static List<ResortFcInfo> getResortFcInfoList(Context context, String resortCode) {
        // Resort forecast rows are ordered on post_time, unlike beach and city forecasts, which
        // use prediction_time and high_tide_time1.
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 度假村编码
        params.put("resort_code", resortCode);

        // 取得预测结果
        List<ResortFcInfo> resortFcList = helper.queryForAll(ResortFcInfo.class, params, "post_time", true);
        return resortFcList;
    }

    /***
     * 更新数据
     * @param context
     * @param resortList
     */
    public static void updateResortList(Context context, List<Resort> resortList) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // Hands the whole resort list to createOrUpdate in one call; saveResort below writes a
        // single resort.
        helper.createOrUpdate(resortList);
    }

    /***
     * 保存
     * @param context
     * @param resort
     */
    public static void saveResort(Context context, Resort resort) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        helper.createOrUpdate(resort);
    }
}
