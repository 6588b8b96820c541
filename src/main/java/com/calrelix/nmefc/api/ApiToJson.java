/*
 * Builds request URLs against a server base chosen once per process, then fetches and returns
 * typed JSON objects from it through Ion, and sends a few form requests on worker threads. Every
 * URL goes through getSrvAddr, which fixes the base on its first call, and then through buildUrl,
 * which appends the URL-encoded query pairs. The blocking fetchers return null on failure, and
 * most of them also post TOAST_TIPS to HomeActivity.handler when that static handler is set, so
 * callers must check for null. Because get() waits for the response, these fetchers block whatever
 * thread calls them. The threaded senders report back through a Handler message, a static job
 * method, or only a log line.
 */
package com.calrelix.nmefc.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.koushikdutta.ion.Ion;
import com.calrelix.lib.push.IPush;
import com.calrelix.nmefc.BuildConfig;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.activity.BaseVersion;
import com.calrelix.nmefc.activity.HomeActivity;
import com.calrelix.nmefc.activity.setup.BaseSetupActionbar;
import com.calrelix.nmefc.jobs.ForecastsFcJob;
import com.calrelix.nmefc.json.JsonBeachFcInfo;
import com.calrelix.nmefc.json.JsonBeachInfo;
import com.calrelix.nmefc.json.JsonBeachList;
import com.calrelix.nmefc.json.JsonCityFcInfo;
import com.calrelix.nmefc.json.JsonCityInfo;
import com.calrelix.nmefc.json.JsonCityList;
import com.calrelix.nmefc.json.JsonFishPortList;
import com.calrelix.nmefc.json.JsonFishPortWarnInfo;
import com.calrelix.nmefc.json.JsonFishSiteList;
import com.calrelix.nmefc.json.JsonFishSiteWarnInfo;
import com.calrelix.nmefc.json.JsonForecastswitch;
import com.calrelix.nmefc.json.JsonLastVersionFcInfo;
import com.calrelix.nmefc.json.JsonLocationFcInfo;
import com.calrelix.nmefc.json.JsonNearSeaFcInfo;
import com.calrelix.nmefc.json.JsonResortFcInfo;
import com.calrelix.nmefc.json.JsonResortInfo;
import com.calrelix.nmefc.json.JsonResortList;
import com.calrelix.nmefc.json.JsonRouteFcInfo;
import com.calrelix.nmefc.json.JsonRoutesList;
import com.calrelix.nmefc.json.JsonSeaIceFcInfo;
import com.calrelix.nmefc.json.JsonSeaIceList;
import com.calrelix.nmefc.json.JsonTempFcInfo;
import com.calrelix.nmefc.json.JsonTidalFcInfo;
import com.calrelix.nmefc.json.JsonTidalList;
import com.calrelix.nmefc.json.JsonTyphoonFcInfo;
import com.calrelix.nmefc.json.JsonTyphoonList;
import com.calrelix.nmefc.json.JsonVersionFcInfo;
import com.calrelix.nmefc.json.JsonWarnInfo;
import com.calrelix.nmefc.json.JsonWaveFcInfo;
import com.calrelix.nmefc.json.JsonWindfarmInfo;
import com.calrelix.nmefc.util.LocationUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutionException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.CharArrayBuffer;
import org.apache.http.util.EntityUtils;

public class ApiToJson {

    private static final String TAG = "ApiToJson";
    /**
     * Default base when BuildConfig.isInternalVersion is false. A non-empty saved srvAddr
     * preference replaces it, and so does the test base.
     */
    private static final String BASE_URL_REAL = "http://api.forecast.example:8080/api-webapp/";
    /**
     * Base chosen when BuildConfig.isInternalVersion is true, unless the saved srvAddr preference
     * replaces it.
     */
    private static final String BASE_URL_REAL_TEST = "http://192.168.10.85:8080/api-webapp/";

    /**
     * Cached base URL shared by every request method. It stays null until the first getSrvAddr
     * call and is never reset afterwards, so a later change to the srvAddr preference only reaches
     * requests in a new process.
     */
    private static String BASE_URL = null;

    /**
     * Resolves the base in two steps on the first call only. The build flag picks one of the two
     * constants, then a non-empty "srvAddr" string in the "srv_pref" preferences overrides both.
     * The override is wrapped as the http scheme, the stored host text, and the api-webapp path.
     * For example, a stored "host:9000" yields a base of host:9000 followed by /api-webapp/. Every
     * later call returns the cached string without reading preferences.
     */
    private static String getSrvAddr() {

        if (BASE_URL == null) {

            if (BuildConfig.isInternalVersion) {
                BASE_URL = BASE_URL_REAL_TEST;
            } else {
                BASE_URL = BASE_URL_REAL;// 清单出来用真正的服务器
            }
            // Mode 0 equals Context.MODE_PRIVATE. The preference file is read through the
            // application context, so no caller's context is held here.
            SharedPreferences preferences = MyApp.getInstance().getApplicationContext().getSharedPreferences(
                    "srv_pref", 0);

            String SrvAddr = preferences.getString("srvAddr", "");

            // The "" default means no override is saved, and the build-flag choice stays in place.
            if (!TextUtils.isEmpty(SrvAddr)) {
                BASE_URL = "http://" + SrvAddr + "/api-webapp/";
            }

            Log.d(TAG, "init nmefc server:" + BASE_URL);
        }

        return BASE_URL;
    }

    /**
     * Turns a URI into a stable key: the MD5 digest of its string's bytes, read as a non-negative
     * BigInteger and printed in hex. Leading zero nibbles are dropped, so the key can be shorter
     * than 32 characters. For example, a digest whose first byte is 0x0a gives 31 hex digits.
     */
    private static String uriToKey(URI uri) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes() uses the platform default charset. The same URI string therefore maps to
            // the same key on a given device.
            byte[] md5bytes = md.digest(uri.toString().getBytes());

            // Signum 1 makes the value non-negative even when the digest's top bit is set. Without
            // it, toString(16) could start with a minus sign.
            return new BigInteger(1, md5bytes).toString(16);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this rethrow turns a checked exception that
            // should not occur into an unchecked one.
            throw new RuntimeException(e);
        }

    }

    /**
     * Device id sent as "deviceId" by most fetchers and by every form POST. It comes entirely from
     * IPush.
     */
    public static String getDeviceId(Context context) {

        return IPush.getDeviceUuid(context);
    }

    /**
     * Reads a stored list version from the private "Version" preferences. When the key was never
     * written it returns "0", so a fresh install asks each list endpoint for version 0.
     */
    public static String getVersion(Context context, String keyName) {
        SharedPreferences sp = context.getSharedPreferences("Version", Context.MODE_PRIVATE);
        return sp.getString(keyName, "0");
    }

    /**
     * Derives a file path for a URL: the app cache directory, an "ion" subdirectory, the hex key
     * from uriToKey, and a ".1" suffix. The same URL string always yields the same path, because
     * the key depends only on the URL text.
     */
    public static String getIonPath(Context context, String url) {
        return context.getCacheDir() + "/ion/" + uriToKey(URI.create(url)) + ".1";
    }

    /**
     * Appends the query as "?" followed by key=value& pairs. A null or empty map returns the URL
     * unchanged. For example, base "u" with {type=2} becomes "u?type=2&", with a trailing "&".
     * Pair order follows HashMap iteration, not the order of the put calls. Keys are appended as
     * given, while values are URL-encoded. A null value makes URLEncoder throw
     * NullPointerException, which this method does not catch.
     */
    public static String buildUrl(String url, Map<String, String> params) {

        StringBuffer sb = new StringBuffer(url);
        Map.Entry<String, String> entry = null;
        String key = null;
        String value = null;

        if ((params != null) && (params.size() > 0)) {
            sb.append("?");
            for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext(); ) {
                entry = it.next();
                key = entry.getKey();
                value = entry.getValue();
                try {
                    // Values are encoded as UTF-8 form data, so a space becomes "+" and non-ASCII
                    // text becomes %XX byte triples. For example, "a b" becomes "a+b".
                    sb.append(key + "=" + URLEncoder.encode(value, "UTF-8") + "&");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        return sb.toString();
    }

    /**
     * Blocking fetch of beach forecasts for the given codes and locale. It catches only
     * InterruptedException and ExecutionException. An interrupt returns null without a toast, and
     * any other exception propagates to the caller.
     */
    public static JsonBeachFcInfo getJsonBeachFcInfo(Context context, String codes, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("codes", codes);
        params.put("locale", screenType);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/citytravel/beach_fc_info", params);
        Log.i("getJsonBeachFcInfo", "=======================" + url);
        JsonBeachFcInfo result = null;
        try {
            // Ion performs the GET and maps the JSON body onto the class. get() waits until the
            // request completes or fails, so result stays null on every failure path.
            result = Ion.with(context, url).as(JsonBeachFcInfo.class).get();

        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {

            // The handler is static and can be null when HomeActivity is not set up. The null
            // check keeps a failed fetch from throwing while the UI is absent.
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Fetches one beach by a single "code" rather than the comma-style "codes" of the forecast
     * call. It catches every Exception, so any failure returns null after the optional toast.
     */
    public static JsonBeachInfo getJsonBeachInfo(Context context, String code, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("locale", screenType);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/citytravel/beach_info", params);
        Log.i("JsonBeachInfo", "==================" + url);
        JsonBeachInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonBeachInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Beach list request. It sends the locally stored BEACH version and the locale, but no
     * deviceId.
     */
    public static JsonBeachList getJsonBeachList(Context context, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", getVersion(context, BaseVersion.BEACH));
        params.put("locale", screenType);

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/citytravel/beach_list", params);
        Log.i("JsonBeachList", "=========================" + url);
        JsonBeachList result = null;
        try {
            result = Ion.with(context, url).as(JsonBeachList.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * City forecasts for the given codes. Only codes and deviceId are sent, and no locale.
     */
    public static JsonCityFcInfo getJsonCityFcInfo(Context context, String codes) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("codes", codes);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/citytravel/city_fc_info", params);
        Log.i("JsonCityFcInfo", "=========================" + url);
        JsonCityFcInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonCityFcInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * City list request. The "version" query value is always read from the stored CITY entry, not
     * taken from the version argument.
     */
    public static JsonCityList getJsonCityList(Context context, String version, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", getVersion(context, BaseVersion.CITY));
        params.put("locale", screenType);

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/citytravel/city_list", params);
        Log.i("JsonCityList", "===============================" + url);
        JsonCityList result = null;
        try {
            result = Ion.with(context, url).as(JsonCityList.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Single-city detail by "code", locale and deviceId. Failures return null, as in the other
     * catch-all fetchers.
     */
    public static JsonCityInfo getJsonCityInfo(Context context, String code, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("locale", screenType);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/citytravel/city_info", params);
        Log.i("JsonCityInfo", "==========================" + url);
        JsonCityInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonCityInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Reads the same stored FISHSITE version as getJsonFishSiteList, so both fishing lists are
     * requested with one shared version value. No log line is written for this URL.
     */
    public static JsonFishPortList getJsonFishPortList(Context context, String version, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", getVersion(context, BaseVersion.FISHSITE));
        params.put("locale", screenType);

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/fishing/fishport_list", params);
        JsonFishPortList result = null;
        try {

            result = Ion.with(context, url).as(JsonFishPortList.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    public static JsonFishPortWarnInfo getJsonFishPortWarnInfo(Context mContext, String codes) {
        return null;
    }

    /**
     * Fishing site list, sent with the stored FISHSITE version and the locale.
     */
    public static JsonFishSiteList getJsonFishSiteList(Context context, String version, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", getVersion(context, BaseVersion.FISHSITE));
        params.put("locale", screenType);

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/fishing/fishsite_list", params);
        Log.i("JsonFishSiteList", "===================" + url);
        JsonFishSiteList result = null;
        try {
            result = Ion.with(context, url).as(JsonFishSiteList.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The single code argument is sent under the "codes" key that the site warning endpoint
     * expects.
     */
    public static JsonFishSiteWarnInfo getJsonFishSiteWarnInfo(Context context, String code) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("codes", code);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/fishing/site_warn_info", params);
        Log.i("JsonFishSiteWarnInfo", "=================" + url);
        JsonFishSiteWarnInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonFishSiteWarnInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Sea area list, returned as a JsonSeaIceList. It sends the stored SEAAREA version and
     * deviceId, but no locale.
     */
    public static JsonSeaIceList getJsonSeaList(Context context, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", getVersion(context, BaseVersion.SEAAREA));
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/matineenv/sea_area_list", params);
        JsonSeaIceList result = null;
        try {

            result = Ion.with(context, url).as(JsonSeaIceList.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Near-sea forecast. Only locale and deviceId identify the request.
     */
    public static JsonNearSeaFcInfo getJsonNearSeaFcInfo(Context context, String screenType) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("locale", screenType);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/matineenv/near_sea_fc_info", params);
        Log.i("JsonNearSeaFcInfo", "==========================" + url);
        JsonNearSeaFcInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonNearSeaFcInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * The int type becomes its decimal string through concatenation, so 3 is sent as type=3. It is
     * sent together with locale and deviceId to the ocean forecast endpoint.
     */
    public static JsonSeaIceFcInfo getJsonSeaIceFcInfo(Context context, int type, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("locale", screenType);
        params.put("deviceId", getDeviceId(context));
        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/matineenv/ocean_fc_info", params);
        Log.i("JsonSeaIceFcInfo", "========================" + url);
        JsonSeaIceFcInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonSeaIceFcInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Resort forecasts for the given codes, sent with locale and deviceId.
     */
    public static JsonResortFcInfo getJsonResortFcInfo(Context context, String codes, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("codes", codes);
        params.put("locale", screenType);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/citytravel/resort_fc_info", params);
        Log.i("JsonResortFcInfo", "============================" + url);
        JsonResortFcInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonResortFcInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Single resort detail by "code". It returns null on any failure.
     */
    public static JsonResortInfo getJsonResortInfo(Context context, String code, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("code", code);
        params.put("locale", screenType);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/citytravel/resort_info", params);
        Log.i("JsonResortInfo", "=======================" + url);
        JsonResortInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonResortInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Resort list, sent with the stored RESORT version and the locale.
     */
    public static JsonResortList getJsonResortList(Context context, String version, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", getVersion(context, BaseVersion.RESORT));
        params.put("locale", screenType);

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/citytravel/resort_list", params);
        Log.i("JsonResortList", "=======================" + url);
        JsonResortList result = null;
        try {
            result = Ion.with(context, url).as(JsonResortList.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Route forecasts for the given codes, from the route endpoint group rather than the
     * citytravel group.
     */
    public static JsonRouteFcInfo getJsonRouteFcInfo(Context context, String codes, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("codes", codes);
        params.put("locale", screenType);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/route/route_fc_info", params);
        Log.i("JsonRouteFcInfo", "=====================" + url);
        JsonRouteFcInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonRouteFcInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Route list, sent with the stored ROUTE version and the locale.
     */
    public static JsonRoutesList getJsonRoutesList(Context context, String version, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", getVersion(context, BaseVersion.ROUTE));
        params.put("locale", screenType);

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/route/routes_list", params);
        Log.i("JsonRoutesList", "==================" + url);
        JsonRoutesList result = null;
        try {
            result = Ion.with(context, url).as(JsonRoutesList.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Temperature forecast for a scope string, sent with deviceId and no locale.
     */
    public static JsonTempFcInfo getJsonTempFcInfo(Context context, String scope) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("scope", scope);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/matineenv/temp_fc_info", params);
        Log.i("JsonTempFcInfo", "=====================" + url);
        JsonTempFcInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonTempFcInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Tide station list. Only the stored TIDAL version is sent, with no locale and no deviceId.
     */
    public static JsonTidalList getJsonTidalList(Context context, String version, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", getVersion(context, BaseVersion.TIDAL));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/matineenv/tide_station_list", params);
        Log.i("JsonTidalList", "======================" + url);
        JsonTidalList result = null;
        try {
            result = Ion.with(context, url).as(JsonTidalList.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Tidal forecast, where the cities string is the only selector besides deviceId.
     */
    public static JsonTidalFcInfo getJsonTidalFcInfo(Context context, String cities) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("cities", cities);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/matineenv/tidal_fc_info", params);
        Log.i("JsonTidalFcInfo", "==========================" + url);
        JsonTidalFcInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonTidalFcInfo.class).get();

        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Port list from the metewarn group, sent with only the stored TYPHOON version. The log line
     * puts the class name directly before the URL.
     */
    public static JsonTyphoonList getJsonTyphoonList(Context context, String version, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version", getVersion(context, BaseVersion.TYPHOON));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/metewarn/port_list", params);
        Log.i("JsonTyphoonList", "======================JsonTyphoonList" + url);
        JsonTyphoonList result = null;
        try {
            result = Ion.with(context, url).as(JsonTyphoonList.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Typhoon details for the given codes. The log line starts with the raw codes so that request
     * and input can be matched.
     */
    public static JsonTyphoonFcInfo getJsonTyphoonInfoList(Context context, String codes) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("codes", codes);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/metewarn/typhoons_info", params);
        Log.i("JsonTyphoonFcInfo", codes + "==========================" + url);
        JsonTyphoonFcInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonTyphoonFcInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Warning info of a numeric type, converted as in getJsonSeaIceFcInfo, and sent with locale
     * and deviceId.
     */
    public static JsonWarnInfo getJsonWarnInfo(Context context, int type, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("type", type + "");
        params.put("locale", screenType);
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/matinedis/warn_info", params);
        Log.i("JsonWarnInfourl", "=================" + url);
        JsonWarnInfo result = null;
        try {
            result = Ion.with(context, url).as(JsonWarnInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Wave forecast, identified by deviceId alone.
     */
    public static JsonWaveFcInfo getJsonWaveFcInfo(Context context) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/matineenv/wave_fc_info", params);
        Log.i("JsonWaveFcInfo", "=========================" + url);
        JsonWaveFcInfo jsonWaveFcInfo = null;
        try {
            jsonWaveFcInfo = Ion.with(context, url).as(JsonWaveFcInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return jsonWaveFcInfo;
    }

    /**
     * Wind farm info. Unlike the other fetchers, this one sends the screen type under the
     * "screenType" key instead of "locale".
     */
    public static JsonWindfarmInfo getJsonWindfarmInfo(Context context, String screenType) {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("screenType", screenType);
        params.put("deviceId", ApiToJson.getDeviceId(context));

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/metewarn/windfarm_info", params);
        Log.i("JsonWindfarmInfo", "========================" + url);
        JsonWindfarmInfo jsonWindfarmInfo = null;
        try {
            jsonWindfarmInfo = Ion.with(context, url).as(JsonWindfarmInfo.class).get();
        } catch (Exception e) {
            if (HomeActivity.handler != null) {
                HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
            }
            e.printStackTrace();
        }

        return jsonWindfarmInfo;
    }

    /*** 检查新版本
     * @param context,screenType
     **********/
    public static JsonVersionFcInfo getJsonVersionInfo(Context context, String screenType) {
        // The screenType argument is sent as "version_code", paired with the app's package name.
        // Failures return null without a toast, so a failed update check stays silent.
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("version_code", screenType);
        params.put("pkg_name", context.getPackageName());

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/system/check_client_app", params);
        Log.i("JsonVersionFcInfo", "==================" + url);
        Log.d(TAG, "getJsonVersionInfo " + url);
        JsonVersionFcInfo jsonVersionFcInfo = null;
        try {
            jsonVersionFcInfo = Ion.with(context, url).as(JsonVersionFcInfo.class).get();
            // Logs the result object's toString, which can show null if the body mapped to
            // nothing.
            Log.d(TAG, "getJsonVersionInfo check resault " + jsonVersionFcInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonVersionFcInfo;
    }

    /**
     * Blocking location registration as a GET, with type fixed to "1" and coordinates passed
     * through as strings. Only InterruptedException and ExecutionException are caught, neither
     * triggers a toast, and both lead to a null return.
     */
    public static JsonLocationFcInfo registerLocation(String deviceId, String eastLongitude,
                                           String northernLatitude, Context context) {

        String url = null;
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("deviceId", deviceId);
        params.put("eastLongitude", eastLongitude);
        params.put("northernLatitude", northernLatitude);
        params.put("type", "1");
        if (TextUtils.equals("1", "0")) {
            params.put("versionType", "1");
        }

        url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/register/register", params);
        Log.d(TAG, "check url: " + url);

        JsonLocationFcInfo jsonLocationFcInfo = null;
        try {
            jsonLocationFcInfo = Ion.with(context, url).as(JsonLocationFcInfo.class).get();
            Log.d(TAG, "getLocationFcInfo: " + jsonLocationFcInfo);
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (ExecutionException e) {
            e.printStackTrace();
        }

        return jsonLocationFcInfo;
    }

    /**
     * Runs the same registration GET as registerLocation, but on a new thread with Apache
     * HttpClient instead of Ion. It reads the whole body for logging and then always posts one
     * MSG_UPLOAD_OK message to the given handler. The handler must be non-null, because
     * sendMessage is called on it without a check. Exceptions from run() never reach this method's
     * caller.
     */
    public static void registerLocationAsync(final String deviceId, final String eastLongitude,
                                             final String northernLatitude, final Handler handler) throws Exception {

        new Thread(new Runnable() {
            // Success flag of this one-shot Runnable. It starts false and stays false on an
            // exception or any status other than 200.
            boolean flag = false;

            @Override
            public void run() {
                HttpClient httpclient = new DefaultHttpClient();

                String url = null;
                HashMap<String, String> params = new HashMap<String, String>();
                params.put("deviceId", deviceId);
                params.put("eastLongitude", eastLongitude);
                params.put("northernLatitude", northernLatitude);
                params.put("type", "1");
                if (TextUtils.equals("1", "0")) {
                    params.put("versionType", "1");
                }

                url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/register/register", params);
                Log.d("WWW", "check url: " + url);

                final HttpGet httpGet = new HttpGet(url);
                HttpResponse response;

                try {
                    response = httpclient.execute(httpGet);
                    Log.d("WWW", "check response status code: " + response.getStatusLine().getStatusCode());
                    HttpEntity entity = response.getEntity();
                    InputStream inStream = entity.getContent();
                    String charset = "UTF-8";
                    @SuppressWarnings("deprecation")
                    Reader reader = new BufferedReader(new InputStreamReader(inStream, charset));
                    // getContentLength returns -1 when the length is unknown, so 4096 becomes the
                    // starting capacity. For example, a chunked reply starts with 4096 chars.
                    // CharArrayBuffer grows past this as needed.
                    int i = (int) entity.getContentLength();
                    if (i < 0) {
                        i = 4096;
                    }
                    CharArrayBuffer buffer = new CharArrayBuffer(i);
                    try {
                        final char[] tmp = new char[1024];
                        int l;
                        // Reads in 1024-char chunks until read returns -1. Nothing is parsed, and
                        // the text is used only for the log line below.
                        while ((l = reader.read(tmp)) != -1) {
                            buffer.append(tmp, 0, l);
                        }
                    } finally {
                        // Closing in finally releases the stream even when read throws. The
                        // IOException then still reaches the outer catch.
                        reader.close();
                    }

                    Log.d("WWW", "### " + buffer.toString());

                    // The status is checked after the body is drained, so a non-200 body is still
                    // logged before the flag is decided.
                    if (response.getStatusLine().getStatusCode() == 200) {
                        flag = true;
                    }
                } catch (ClientProtocolException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    // Each call creates its own client, and shutting its connection manager frees
                    // the connection whether the request succeeded or threw.
                    httpclient.getConnectionManager().shutdown();
                }
                // A failed request reaches the handler too, with "request" false.
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putBoolean("request", flag);
                message.setData(bundle);
                message.what = LocationUtils.MSG_UPLOAD_OK;
                handler.sendMessage(message);
            }
        }).start();
    }

    /**
     * The feedback URL is built on the caller's thread, so getSrvAddr runs there. An empty content
     * string starts no request. Any other value, null included, starts a thread that POSTs
     * deviceId and the text as "words".
     */
    public static void sendFeedback(final String content, final Context context, final Handler handler) throws Exception {

        String path = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/user/feedback", null);
        if (content == null || !content.equals("")) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    HttpClient httpclient = new DefaultHttpClient();
                    HttpPost httppost = new HttpPost(path);
                    try {
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                        nameValuePairs.add(new BasicNameValuePair("deviceId", getDeviceId(context)));
                        nameValuePairs.add(new BasicNameValuePair("words", content));
                        // The form body is encoded as UTF-8, so non-ASCII feedback is sent as
                        // UTF-8 bytes.
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                        HttpResponse response = httpclient.execute(httppost);
                        // The FEEDBACK message is posted only on status 200 and only if a handler
                        // was passed. Other statuses produce no message at all.
                        if (response.getStatusLine().getStatusCode() == 200) {
                            if (handler != null) {
                                handler.sendEmptyMessage(BaseSetupActionbar.FEEDBACK);
                            }
                        }
                    } catch (Exception e) {

                        // Feedback failures reuse the global toast path of the fetchers, not the
                        // handler passed in.
                        if (HomeActivity.handler != null) {
                            HomeActivity.handler.sendEmptyMessage(HomeActivity.TOAST_TIPS);
                        }
                        e.printStackTrace();
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }

                }
            }).start();
        }
    }

    /**
     * POSTs the switch types and statuses from the given object on a new thread. The outcome is
     * only logged, and no caller is notified on success or failure.
     */
    public static void setPushSwitches(JsonForecastswitch pushSwitches, final Context context) {
        final String path = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/publish/set_push", null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(path);

                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("deviceId", getDeviceId(context)));
                    nameValuePairs.add(new BasicNameValuePair("types", pushSwitches.getType()));
                    nameValuePairs.add(new BasicNameValuePair("statuses", pushSwitches.getStatus()));
                    // No charset is passed here, unlike the other form POSTs, so the library's
                    // default form encoding applies to these values.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));

                    HttpResponse response = httpclient.execute(httppost);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        Log.i("getJsonForecaseInfo", "=========================预报开关");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * POSTs deviceId on a new thread. On status 200 it passes the raw response body and the
     * caller's type to ForecastsFcJob.applyPushSettings, which therefore runs on that worker
     * thread. Other statuses and all exceptions are only logged.
     */
    public static void getPushSettings(final Context context, final int type) throws Exception {
        final String path = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/publish/push_setting_info", null);

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(path);
                try {
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
                    nameValuePairs.add(new BasicNameValuePair("deviceId", ApiToJson.getDeviceId(context)));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));

                    HttpResponse response = httpclient.execute(httppost);
                    if (response.getStatusLine().getStatusCode() == 200) {
                        // EntityUtils.toString reads the whole body into memory before handing it
                        // over, so applyPushSettings receives complete text.
                        ForecastsFcJob.applyPushSettings(EntityUtils.toString(response.getEntity()), context, type);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    httpclient.getConnectionManager().shutdown();
                }
            }
        }).start();
    }

    /**
     * Asks for the latest app version using the Android platform constant and versionType "1". No
     * deviceId is sent, and failures return null without a toast.
     */
    public static JsonLastVersionFcInfo getLastVersionInfo(Context ctx) {
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("platform", JsonLastVersionFcInfo.PARAMS.PLATFORM_ANDROID);
        params.put("versionType", "1");

        String url = ApiToJson.buildUrl(getSrvAddr() + "matine/v1/system/get_latest_app_version", params);
        Log.d(TAG, "getLastVersionInfo: " + url);

        JsonLastVersionFcInfo jsonLastVersionFcInfo = null;
        try {
            jsonLastVersionFcInfo = Ion.with(ctx, url).as(JsonLastVersionFcInfo.class).get();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return jsonLastVersionFcInfo;
    }
}
