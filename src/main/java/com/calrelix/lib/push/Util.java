/*
 * Static helpers for the push library: debug logging under the tag Push or a caller's tag, a
 * device id that stays the same across runs, and an MD5 digest.
 */
package com.calrelix.lib.push;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.UUID;

/**
 * Logging, the device id and MD5 for the push library.
 */
public class Util {
    private static final String TAG = "Push";

    public static void log(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }

    /**
     * Built only from values fixed for the device (its Android id, serial and model), so every call
     * on the same device gives the same id although Configuration does not store it.
     */
    public static String createDeviceUuid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // If ANDROID_ID is null, string concatenation inserts the text "null", so an id still
        // forms. nameUUIDFromBytes builds a name-based UUID from the seed's bytes in the platform
        // default charset.
        String seed = androidId + Build.SERIAL + Build.MANUFACTURER + Build.MODEL;
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString();
    }

    /**
     * The 16-byte MD5 digest of the input.
     */
    public static byte[] getMD5(byte[] input) {
        try {
            return MessageDigest.getInstance("MD5").digest(input);
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this path is not expected. It is rethrown
            // unchecked so callers need no try block.
            throw new IllegalStateException(e);
        }
    }
}
