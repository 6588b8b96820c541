/*
 * Reads and writes shipping route records and their forecast rows in the local database through
 * DatabaseManager. Routes are keyed by route_code. getRouteListMark returns only routes whose mark
 * is true, getRouteList returns every route, and route forecasts are filtered by route_code and
 * sorted on prediction_time. Single routes and route lists are both saved with createOrUpdate.
 */
package com.calrelix.nmefc.controller;

import android.content.Context;

import com.calrelix.nmefc.bean.Route;
import com.calrelix.nmefc.bean.RouteFcInfo;
import com.calrelix.nmefc.database.DatabaseManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 航路预报
 *
 */
public class RouteController {
    /**
     * 根据航路编码获取航路相关信息
     *
     * @param context
     * @param routeCode
     * @return
     */
    public static Route getRouteInfo(Context context, String routeCode) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();

        // 航路编码
        params.put("route_code", routeCode);

        // The untyped result of query is cast to Route; the outcome for an unknown code is decided
        // inside DatabaseManager.query.
        Route route = (Route) helper.query(Route.class, params);
        return route;
    }

    /***
     * 保存
     * @param context
     * @param route
     */
    public static void saveRoute(Context context, Route route) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        helper.createOrUpdate(route);
    }

    /**
     * 获取航路信息
     *
     * @param context
     * @return
     */
    public static List<Route> getRouteListMark(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> wheres = new HashMap<>();
        // Only routes with mark set to true pass, and they are ordered on route_code.
        wheres.put("mark", true);

        List<Route> routeList = helper.queryForAll(Route.class, wheres, "route_code", true);
        return routeList;
    }

    /**
     * 根据航路编号获取航路预报列表
     *
     * @param context
     * @param code
     * @return
     */
    public static List<RouteFcInfo> getRouteFcInfoList(Context context, String code) {
        DatabaseManager helper = DatabaseManager.getInstance(context);

        Map<String, Object> params = new HashMap<>();
        // The code is added to the map even when null or empty, unlike the fishery and sea area
        // forecast queries, which skip an empty code.
        params.put("route_code", code);

        List<RouteFcInfo> routeFcList = helper.queryForAll(RouteFcInfo.class, params, "prediction_time", true);
        return routeFcList;
    }

    /**
     * 获取所有航路信息
     *
     * @param context
     * @return
     */
    public static List<Route> getRouteList(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // No filter and no sort column, so unmarked routes are included too.
        List<Route> routeList = helper.queryForAll(Route.class);
        return routeList;
    }

    /***
     * 更新数据
     * @param context
     * @param routeList
     */
    public static void updateRouteList(Context context, List<Route> routeList) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        // The whole list goes to the list overload of createOrUpdate in one call.
        helper.createOrUpdate(routeList);
    }


}
