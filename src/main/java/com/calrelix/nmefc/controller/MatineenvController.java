/*
 * Reads marine environment data from the local database through DatabaseManager, and writes tidal
 * station and temperature records back. The data covers wave forecasts, ocean forecasts by type,
 * sea areas, tidal stations and temperature points, each with its forecast rows. Each static
 * method builds a where map, makes one manager call and returns its result, so nothing is kept
 * between calls. Station and area rows are keyed by a code column, and forecast lists filter on
 * that code and sort on a time column. Temperature records use the same sea_area_number key as sea
 * areas.
 */
package com.calrelix.nmefc.controller;

import android.content.Context;
import android.text.TextUtils;

import com.calrelix.nmefc.bean.OceanFcInfo;
import com.calrelix.nmefc.bean.SeaArea;
import com.calrelix.nmefc.bean.SeaAreaFcInfo;
import com.calrelix.nmefc.bean.Temp;
import com.calrelix.nmefc.bean.TempFcInfo;
import com.calrelix.nmefc.bean.Tidal;
import com.calrelix.nmefc.bean.TidalFcInfo;
import com.calrelix.nmefc.bean.WaveFcInfo;
import com.calrelix.nmefc.database.DatabaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 海洋环境预报
 */
public class MatineenvController {


    /**
     * 获取所有浪高数据
     *
     * @param context
     * @return
     */
    public static List<WaveFcInfo> getWaveFcInfos(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // The where map stays empty, so all wave forecast rows come back, sorted on
        // prediction_time.
        Map<String, Object> wheres = new HashMap<>();
        List<WaveFcInfo> waveFcInfos = helper.queryForAll(WaveFcInfo.class, wheres, "prediction_time", true);
        return waveFcInfos;
    }



    /**
     * 根据海洋预测种类获取预测信息
     *
     * @param context
     * @param oceanType
     * @return
     */
    public static OceanFcInfo getSeaIceFcInfo(Context context, int oceanType) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        Map<String, Object> wheres = new HashMap<>();

        // ocean_type is the only filter, so which forecast row is returned depends wholly on the
        // type number passed in.
        wheres.put("ocean_type", oceanType);

        OceanFcInfo oceanFcInfo = (OceanFcInfo) helper.query(OceanFcInfo.class, wheres);
        return oceanFcInfo;
    }

    /**
     * 获取单个海区信息
     *
     * @param context
     * @param code
     * @return
     */
    public static SeaArea getSeaAreaInfo(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        Map<String, Object> wheres = new HashMap<>();

        // Sea areas are matched on sea_area_number, the same column the temperature methods below
        // use.
        wheres.put("sea_area_number", code);

        SeaArea seaArea = (SeaArea) helper.query(SeaArea.class, wheres);
        return seaArea;
    }

    public static List<SeaArea> getSeaAreaInfos(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        Map<String, Object> wheres = new HashMap<>();


        // The empty map means no filter: every sea area is returned, sorted on sea_area_number.
        return helper.queryForAll(SeaArea.class, wheres, "sea_area_number", true);
    }


    /**
     * 获取海区预测信息
     *
     * @param context
     * @param code
     * @return
     */
    public static List<SeaAreaFcInfo> getSeaAreaFcInfos(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        Map<String, Object> wheres = new HashMap<>();

        // A null or empty code leaves the map empty, so forecasts for every sea area come back
        // together, sorted on prediction_time.
        if (!TextUtils.isEmpty(code)) {
            wheres.put("sea_area_number", code);
        }
        List<SeaAreaFcInfo> seaAreaFcInfos = helper.queryForAll(SeaAreaFcInfo.class, wheres, "prediction_time", true);
        return seaAreaFcInfos;
    }


    /**
     * 根据潮汐站编码获取潮汐站相关信息
     *
     * @param context
     * @param tidalCode
     * @return
     */
    public static Tidal getTidalInfo(Context context, String tidalCode) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 潮汐站编码
        params.put("tidal_code", tidalCode);

        // Tidal stations are looked up by tidal_code through the untyped query result, which is
        // cast to Tidal.
        Tidal tidal = (Tidal) helper.query(Tidal.class, params);
        return tidal;
    }

    /**
     * 获取所有潮汐站信息
     *
     * @param context
     * @return
     */
    public static List<Tidal> getTidalList(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        return helper.queryForAll(Tidal.class);
    }

    public static List<Tidal> getTidalListMark(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        // 先取得mark的
        Map<String, Object> wheres = new HashMap<>();
        wheres.put("mark", true);
        // Only stations with mark equal to true are kept, ordered on tidal_code.
        return helper.queryForAll(Tidal.class, wheres, "tidal_code", true);
    }

    /**
     * 获取潮汐预测信息列表
     *
     * @param context
     * @param tidalCode
     * @return
     */
    public static List<TidalFcInfo> getTidalFcInfoList(Context context, String tidalCode) {
        // The code is put into the map even when empty, unlike getSeaAreaFcInfos; rows are sorted
        // on high_tide_time1, matching the city forecast order.
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 潮汐站编码
        params.put("tidal_code", tidalCode);

        // 取得预测结果
        List<TidalFcInfo> tidalFcList = helper.queryForAll(TidalFcInfo.class, params, "high_tide_time1", true);
        return tidalFcList;
    }

    /***
     * 更新潮汐站数据
     * @param context
     * @param tidalList
     */
    public static void updateTidalList(Context context, List<Tidal> tidalList) {
        // Each station in tidalList goes through createOrUpdate.
        DatabaseManager helper = DatabaseManager.getInstance(context);
        helper.createOrUpdate(tidalList);
    }

    /***
     * 保存
     * @param context
     * @param tidal
     */
    public static void saveTidal(Context context, Tidal tidal) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // Writes one tidal station through the single-object createOrUpdate overload.
        helper.createOrUpdate(tidal);
    }


    /**
     * 根据温度编码获取温度相关信息
     *
     * @param context
     * @param tempCode
     * @return
     */
    public static Temp getTempInfo(Context context, String tempCode) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 温度编码
        params.put("sea_area_number", tempCode);

        // The temperature code is matched against sea_area_number, so a temperature record is
        // found by the same number as its sea area.
        return (Temp) helper.query(Temp.class, params);
    }

    /**
     * 获取所有温度信息
     *
     * @param context
     * @return
     */
    public static List<Temp> getTempList(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // Returns every temperature record with no filter or sort column.
        return helper.queryForAll(Temp.class);
    }

    public static List<Temp> getTempListMark(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        // 先取得mark的
        Map<String, Object> wheres = new HashMap<>();
        wheres.put("mark", true);
        // Keeps only temperature records whose mark is true, sorted on sea_area_number.
        return helper.queryForAll(Temp.class, wheres, "sea_area_number", true);
    }

    /**
     * 获取温度信息列表
     *
     * @param context
     * @param tempCode
     * @return
     */
    public static List<TempFcInfo> getTempFcInfoList(Context context, String tempCode) {
        // Filters forecast rows on sea_area_number and sorts them on prediction_time; an empty
        // code is still added as a condition, not skipped.
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 温度编码
        params.put("sea_area_number", tempCode);

        // 取得预测结果
        return helper.queryForAll(TempFcInfo.class, params, "prediction_time", true);
    }

    /***
     * 更新温度数据
     * @param context
     * @param tempList
     */
    public static void updateTempList(Context context, List<Temp> tempList) {
        // Every element of tempList is written with createOrUpdate.
        DatabaseManager helper = DatabaseManager.getInstance(context);
        helper.createOrUpdate(tempList);
    }

    /***
     * 保存
     * @param context
     * @param temp
     */
    public static void saveTemp(Context context, Temp temp) {
        // Writes one temperature record with createOrUpdate.
        DatabaseManager helper = DatabaseManager.getInstance(context);
        helper.createOrUpdate(temp);
    }


}
