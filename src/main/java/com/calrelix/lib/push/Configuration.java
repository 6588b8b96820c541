/*
 * Keeps the push library's settings in the private preferences file "push_configuration" and works
 * out the default server address. putString and getString pass the token and the server URL
 * through Encryptor, so those two are stored as hex ciphertext. The device uuid, heartbeat period
 * and first-boot flag are stored as plain values. getPushServerUrl falls back to getSrvAddr, which
 * fills the shared static DEFAULT_PUSH_SERVER once and reuses it. Every write uses commit, so each
 * setter returns only after the value is saved.
 */
package com.calrelix.lib.push;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.calrelix.nmefc.BuildConfig;

/**
 * This class encapsulates all the configurations used for androidPush
 *
 */
public class Configuration {
    /**
     * getSrvAddr fills this lazily. Once it is non-null, it is returned without reading "srv_pref"
     * again, so a later change there takes effect in this process only if this field is set back
     * to null.
     */
    public static String DEFAULT_PUSH_SERVER;
    //PUSH服务器地址
    private static final String DEFAULT_PUSH_SERVER_REAL
            = "ws://push.example:9090/websocket";

    public static final int DEFAULT_HEART_BEAT_PERIOD = 10 * 1000; // in millisecond

    private static final String PREF_NAME = "push_configuration";

    private static final String PUSH_TOKEN = "push_token";
    private static final String PUSH_SERVER_URL = "push_server_url";
    /**
     * The stored key spelling must stay as it is, because renaming it would orphan saved periods
     * and reads would fall back to the default.
     */
    private static final String HEART_BEAT_PERIOD = "heat_beat_period";
    private static final String FIRST_BOOT = "first_boot";

    private static String DEVICE_UUID = "device_uuid";

    private static String getSrvAddr(Context ctx) {
        // This runs on every call before the null check, so in an internal build the fixed address
        // always wins over the cached value and the preferences.
        if(BuildConfig.isInternalVersion)
            DEFAULT_PUSH_SERVER = "ws://192.168.10.85:8080/websocket";
        if(DEFAULT_PUSH_SERVER == null) {
            String pushSrvAddr = "";
            DEFAULT_PUSH_SERVER = DEFAULT_PUSH_SERVER_REAL;
            SharedPreferences preferences = ctx.getSharedPreferences("srv_pref", Context.MODE_PRIVATE);
            pushSrvAddr = preferences.getString("pushSrvAddr", "");
            if(!TextUtils.isEmpty(pushSrvAddr))
                DEFAULT_PUSH_SERVER = "ws://" + pushSrvAddr + "/websocket";
            Log.d("ApiToJson", "init acme server push:"+DEFAULT_PUSH_SERVER);
        }
        return DEFAULT_PUSH_SERVER;
    }

    private static void putString(Context context, String key, String value) {
        SharedPreferences mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();

        try {
            // If encryption throws, the plain value is written instead. Null or empty input
            // encrypts to "", so clearing a setting stores an empty string.
            value = Encryptor.encrypt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        mEditor.putString(key, value).commit();
    }

    private static String getString(Context context, String key, String defValue) {
        SharedPreferences mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String returnValue = defValue;
        String encryptValue = mPreferences.getString(key, defValue);

        // When the key is missing, the plain default comes back, and it must not be passed to
        // decrypt, hence the equality check. A stored empty string also yields the default, so
        // after setPushServerUrl with "", getPushServerUrl returns getSrvAddr's address again.
        if (!TextUtils.isEmpty(encryptValue) && !TextUtils.equals(encryptValue, defValue)) {
            try {
                returnValue = Encryptor.decrypt(encryptValue);
            } catch (Exception e) {
                returnValue = defValue;
                e.printStackTrace();
            }
        }


        return returnValue;
    }

    /**
     * get device uuid from sharedPreferece
     */
    public static String getDeviceUuid(
            Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        String id = mPreferences.getString(DEVICE_UUID, "");

        // if no device uuid is stored, create one locally
        if (TextUtils.isEmpty(id)) {
            // The generated id is returned but not written back here, so a later call may create
            // it again unless setDeviceUuid stores one.
            id = Util.createDeviceUuid(context);
        }

        return id;
    }

    /**
     * set device uuid to sharedPreference
     */
    public static void setDeviceUuid(
        Context context, String uuid) {
        SharedPreferences mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPreferences.edit();
        // This value is stored unencrypted, unlike the token and the server URL.
        mEditor.putString(DEVICE_UUID, uuid).commit();
    }


    /**
     * get push server url from sharedPreference
     */
    public static String getPushServerUrl(Context context) {
        // getSrvAddr runs on every call, even when a URL is stored, so its assignment to
        // DEFAULT_PUSH_SERVER happens either way.
        return getString(context, PUSH_SERVER_URL, getSrvAddr(context));
    }

    public static void setPushServerUrl(Context context, String url) {
        putString(context, PUSH_SERVER_URL, url);
    }

    /**
     * get push token from sharedPreference
     */
    public static String getPushToken(Context context) {
        return getString(context, PUSH_TOKEN, "");
    }

    public static void setPushToken(Context context, String token) {
        putString(context, PUSH_TOKEN, token);
    }

    /**
     * Only the stored token is blanked, so later reads return "". The stored server URL is not
     * touched.
     */
    public static void clearPushToken(Context context) {
        setPushToken(context, "");
    }

    /**
     * get heart beat period from sharedPreference
     */
    public static long getHeartBeatPeriod(Context context) {
        SharedPreferences mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        // When nothing is stored, the int default widens to 10000 ms.
        return mPreferences.getLong(HEART_BEAT_PERIOD,
                DEFAULT_HEART_BEAT_PERIOD);
    }

    public static void setHeartBeatPeriod(Context context, long period) {
        SharedPreferences mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        mPreferences.edit().putLong(HEART_BEAT_PERIOD, period).commit();
    }

    /**
	 * Determine whether push is started for the first time.
	 */
	public static boolean isFirstBoot(Context context) {
		SharedPreferences mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		return mPreferences.getBoolean(FIRST_BOOT, true);
	}
	
	public static void setFirstBoot(Context context, boolean value) {
		SharedPreferences mPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		mPreferences.edit().putBoolean(FIRST_BOOT, value).commit();
	}
}
