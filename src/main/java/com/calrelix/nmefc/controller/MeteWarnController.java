/*
 * Reads typhoon (extratropical cyclone) records, port records, typhoon track forecast rows and
 * wind farm forecasts from the local database through DatabaseManager, and saves typhoon records.
 * Track queries split on a history flag: the current-track lists ask for history false and the
 * history list asks for true. Each adds typhoon and port codes as filters only when they are
 * non-empty. Track lists use a raw order-by string so several columns sort in turn.
 * getTyphoonCodesByPort builds a raw select to list the distinct typhoon codes stored for the
 * given ports.
 */
package com.calrelix.nmefc.controller;

import android.content.Context;
import android.text.TextUtils;

import com.calrelix.nmefc.bean.Typhoon;
import com.calrelix.nmefc.bean.TyphoonFcInfo;
import com.calrelix.nmefc.bean.TyphoonInfo;
import com.calrelix.nmefc.bean.WindfarmInfo;
import com.calrelix.nmefc.database.DatabaseManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 气象预警
 *
 */
public class MeteWarnController {
    /**
     * 获取台风（温带气旋）信息
     *
     * @param context
     * @param code
     * @return
     */
    public static TyphoonInfo getTyphoonInfo(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();
        params.put("typhoon_code", code);
        return (TyphoonInfo) helper.query(TyphoonInfo.class, params);
    }

    /**
     * 获取台风（温带气旋）信息列表
     *
     * @param context
     * @return
     */
    public static List<TyphoonInfo> getTyphoonInfoList(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();
        // The empty map applies no filter, so every typhoon record comes back, sorted on
        // typhoon_code.
        List<TyphoonInfo> typhoonInfoList = helper.queryForAll(TyphoonInfo.class, params, "typhoon_code", true);
        return typhoonInfoList;
    }

    /**
     * 保存台风（温带气旋）信息
     *
     * @param context
     * @param typhoonInfo
     */
    public static void saveTyphoonInfo(Context context, TyphoonInfo typhoonInfo) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        helper.createOrUpdate(typhoonInfo);
    }


    /**
     * 获取台风港口信息列表
     *
     * @param context
     * @return
     */
    public static List<Typhoon> getTyphoonPortInfoList(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // All port records are returned with no filter and no sort column.
        List<Typhoon> typhoonPortInfoList = helper.queryForAll(Typhoon.class);
        return typhoonPortInfoList;
    }


    /**
     * 获取台风港口信息
     *
     * @param context
     * @param code
     * @return
     */
    public static Typhoon getTyphoonPortInfo(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        Map<String, Object> params = new HashMap<>();
        // This overload looks up a port by its port_code string; the overload below takes an int
        // and matches the _id column, and Java picks between them by the argument's type.
        params.put("port_code", code);
        Typhoon typhoonPortInfo = (Typhoon) helper.query(Typhoon.class, params);
        return typhoonPortInfo;
    }

    /**
     * 获取台风港口信息
     *
     * @param context
     * @param id
     * @return
     */
    public static Typhoon getTyphoonPortInfo(Context context, int id) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        Map<String, Object> params = new HashMap<>();
        // Matches on the _id primary key column rather than on port_code.
        params.put("_id", id);
        Typhoon typhoonPortInfo = (Typhoon) helper.query(Typhoon.class, params);
        return typhoonPortInfo;
    }

    /**
     * 根据主键取台风路径
     *
     * @param context
     * @param id      主键
     * @return
     */
    public static TyphoonFcInfo getTyphoonFcInfo(Context context, int id) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();
        params.put("_id", id);

        // Fetches a single track row by its _id, whatever its history flag.
        return (TyphoonFcInfo) helper.query(TyphoonFcInfo.class, params);
    }

    /**
     * 根据台风编号和港口号取台风路径
     *
     * @param context
     * @param code
     * @param portcode
     * @return
     */
    public static List<TyphoonFcInfo> getTyphoonFcInfoList(Context context, String code, String portcode) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> wheres = new HashMap<>();
        // 目前先取非历史数据
        wheres.put("history", false);

        // Both codes are optional: with both empty, the only condition is history false, so every
        // current track point of every typhoon and port is returned.
        if (!TextUtils.isEmpty(code)) {
            wheres.put("typhoon_code", code);
        }

        if (!TextUtils.isEmpty(portcode)) {
            wheres.put("port_code", portcode);
        }


        // The raw order string sorts by port first, then typhoon, then time, so all rows for one
        // port and typhoon sit next to each other in time order.
        List<TyphoonFcInfo> typhoonFcInfoList = helper.queryForAllOrderbyRaw(TyphoonFcInfo.class,
                wheres,
                "port_code asc," +
                        "typhoon_code asc," +
                        "prediction_time asc"
        );

        return typhoonFcInfoList;
    }


    /**
     * 根据台风编号取台风路径
     *
     * @param context
     * @param code
     * @return
     */
    public static List<TyphoonFcInfo> getTyphoonFcInfoList(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> wheres = new HashMap<>();
        // 目前先取非历史数据
        wheres.put("history", false);

        // Same query as the three-argument version without a port filter; port_code still leads
        // the sort, so one typhoon's points come grouped by port.
        if (!TextUtils.isEmpty(code)) {
            wheres.put("typhoon_code", code);
        }

        List<TyphoonFcInfo> typhoons = helper.queryForAllOrderbyRaw(TyphoonFcInfo.class,
                wheres,
                "port_code asc," +
                        "typhoon_code asc," +
                        "prediction_time asc"
        );

        return typhoons;
    }

    /**
     * 根据编码取历史台风路径信息
     *
     * @param context
     * @param code
     * @return
     */
    public static List<TyphoonFcInfo> getTyphoonHistoryInfoList(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> wheres = new HashMap<>();
        // 取历史数据
        wheres.put("history", true);

        if (!TextUtils.isEmpty(code)) {
            wheres.put("typhoon_code", code);
        }

        // This ordering leaves out port_code, so within one typhoon the rows follow
        // prediction_time alone, whatever their port.
        List<TyphoonFcInfo> typhoonFcInfoList = helper.queryForAllOrderbyRaw(TyphoonFcInfo.class,
                wheres,
                "typhoon_code asc," +
                        "prediction_time asc"
        );

        return typhoonFcInfoList;
    }


    /**
     * Builds select "typhoon_code" from typhoon_fc_info, with an optional where port_code in
     * (portCodes), grouped by typhoon_code, and returns the first column of each row, giving one
     * entry per distinct code. portCodes is pasted between the parentheses exactly as given, so it
     * must already be a comma-separated SQL value list such as 'A','B'. A null or empty value
     * drops the where clause and returns every code in the table. Unlike the track queries, no
     * history condition is applied.
     */
    public static List<String> getTyphoonCodesByPort(Context context, String portCodes) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        StringBuilder sb = new StringBuilder();


        sb.append("select ");
        sb.append("\"typhoon_code\"");
        sb.append(" from typhoon_fc_info");

        long nowTime = System.currentTimeMillis();

        // 这里定位2天
        long searchTime = nowTime - (2 * 24 * 60 * 60 * 1000);
        SimpleDateFormat dateFormate = new SimpleDateFormat("yyyy-MM-dd");
        dateFormate.format(new Date(searchTime));
        if (!TextUtils.isEmpty(portCodes)) {
            sb.append(" where port_code in (" + portCodes + ")");
        }
        sb.append(" group by \"typhoon_code\"");


        List<String> typhoonCodes = new ArrayList<>();

        List<String[]> result = helper.queryRaw(TyphoonFcInfo.class, sb.toString());
        // A null or empty result leaves the list empty, so the method never returns null.
        if (result != null && result.size() > 0) {
            for (String[] ss : result) {
                typhoonCodes.add(ss[0]);
            }
        }

        return typhoonCodes;


    }


    /**
     * 获取风场预测信息列表
     *
     * @param context
     * @return
     */
    public static List<WindfarmInfo> getWindfarmInfoList(Context context) {
        // Uses the queryForAll overload without a where map: all wind farm rows, sorted on
        // prediction_time.
        DatabaseManager helper = DatabaseManager.getInstance(context);

        // 取得预测结果
        return helper.queryForAll(WindfarmInfo.class, "prediction_time", true);
    }

}
