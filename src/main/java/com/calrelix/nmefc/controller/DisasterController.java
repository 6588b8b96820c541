/*
 * Fetches and stores ocean disaster warning records keyed by an integer disaster type, using the
 * shared DatabaseManager. getWarnInfo looks up one record by disaster_type, and saveWarnInfo
 * writes one through createOrUpdate.
 */
package com.calrelix.nmefc.controller;

import android.content.Context;

import com.calrelix.nmefc.bean.OceanWarnInfo;
import com.calrelix.nmefc.database.DatabaseManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 海洋灾害预警
 *
 */
public class DisasterController {
    /**
     * 获取海洋灾害预警信息
     *
     * @param context
     * @param disasterType
     * @return
     */
    public static OceanWarnInfo getWarnInfo(Context context, int disasterType) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 海洋灾害种类
        params.put("disaster_type", disasterType);

        // The int parameter is boxed into the where map, and the untyped result of query is cast
        // to OceanWarnInfo.
        OceanWarnInfo oceanWarnInfo = (OceanWarnInfo) helper.query(OceanWarnInfo.class, params);
        return oceanWarnInfo;
    }

    /***
     * 保存
     * @param context
     * @param oceanWarnInfo
     */
    public static void saveWarnInfo(Context context, OceanWarnInfo oceanWarnInfo) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        helper.createOrUpdate(oceanWarnInfo);
    }
}
