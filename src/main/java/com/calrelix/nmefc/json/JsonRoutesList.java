/*
 * Gson target for the route list reply: the status, the list version and the code and name of
 * every route, matching the route_code and route_name columns of Route.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model of the route list reply: result 0 means success; version is stored after the list is saved
 * and sent back with the next request.
 */
public class JsonRoutesList {
    private int result;
    private String version;
    /**
     * A missing routes key gives null rather than an empty list.
     */
    @SerializedName("routes")
    private List<JsonRoute> routes;

    public int getResult() {
        return result;
    }

    public String getVersion() {
        return version;
    }

    public List<JsonRoute> getRoutes() {
        return routes;
    }

    public static class JsonRoute {
        private String code;
        private String name;

        public String getCode() {
            return code;
        }

        public String getName() {
            return name;
        }
    }
}
