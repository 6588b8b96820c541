/*
 * Reads fishery records and their wave and wind forecast rows from the local database through
 * DatabaseManager; nothing is written here. Fishery records are keyed by fishery_number. Both
 * forecast lists filter on that number when one is given, otherwise they return rows for all
 * fisheries, and they are sorted on prediction_time.
 */
package com.calrelix.nmefc.controller;

import android.content.Context;
import android.text.TextUtils;

import com.calrelix.nmefc.bean.Fishery;
import com.calrelix.nmefc.bean.FisheryWaveFcInfo;
import com.calrelix.nmefc.bean.FisheryWindFcInfo;
import com.calrelix.nmefc.database.DatabaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 渔业预报
 */
public class FishingController {

    /**
     * 获取渔业信息
     *
     * @param context
     * @param code
     * @return
     */
    public static Fishery getFisheryInfo(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // Uses the column-and-value overload of query instead of building a where map, as the
        // other lookups in these controllers do.
        return (Fishery) helper.query(Fishery.class,"fishery_number", code);
    }

    /**
     * 获取所有的渔业信息
     *
     * @param context
     * @return
     */
    public static List<Fishery> getFisheryInfos(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // An empty where map applies no filter, so every fishery comes back, sorted on
        // fishery_number.
        Map<String,Object> wheres = new HashMap<>();
        List<Fishery> fisheryInfos =helper.queryForAll(Fishery.class,wheres,"fishery_number",true);
        return fisheryInfos;
    }

    /**
     * 获取渔场浪高预测信息列表
     *
     * @param context
     * @param code
     * @return
     */
    public static List<FisheryWaveFcInfo> getFisheryWaveFcInfos(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        Map<String, Object> wheres = new HashMap<>();
        // A null or empty code adds no condition: for example, code "" returns the wave forecasts
        // of every fishery together, still sorted on prediction_time.
        if (!TextUtils.isEmpty(code)) {
            wheres.put("fishery_number", code);
        }
        List<FisheryWaveFcInfo> fisheryWaveFcInfos = helper.queryForAll(FisheryWaveFcInfo.class, wheres, "prediction_time", true);

        return fisheryWaveFcInfos;
    }


    /**
     * 获取渔场风力预测信息列表
     *
     * @param context
     * @param code
     * @return
     */
    public static List<FisheryWindFcInfo> getFisheryWindFcInfos(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        Map<String, Object> wheres = new HashMap<>();
        // Same optional filter as the wave list, applied here to the wind forecast rows.
        if (!TextUtils.isEmpty(code)) {
            wheres.put("fishery_number", code);
        }
        List<FisheryWindFcInfo> fisheryWindFcInfos = helper.queryForAll(FisheryWindFcInfo.class, wheres, "prediction_time", true);

        return fisheryWindFcInfos;
    }
}
