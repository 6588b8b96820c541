/*
 * Static helpers for three jobs: a persistent first-run flag kept in the private preferences file
 * "Initial", a check for a connected network, and the app's version read from the package manager.
 * The flag's getter and setter use the same file and key. The getter falls back to true when the
 * key was never written, so a fresh install reads as initial.
 */
package com.calrelix.nmefc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network state and the app's version, plus the "Initial" flag: true until the first home screen
 * of the installation is closed (HomeActivity clears it in onDestroy).
 */
public class NetworkUitls {
	private static final String PREF = "Initial";
	private static final String KEY = "initial";

	/**
	 * @return true while the app has not yet closed its first home screen
	 */
	public static boolean Initial(Context context) {
		return context.getSharedPreferences(PREF, Context.MODE_PRIVATE).getBoolean(KEY, true);
	}

	public static void Initial(boolean initial, Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences(PREF, Context.MODE_PRIVATE).edit();
		editor.putBoolean(KEY, initial);
		// commit writes synchronously, so the flag is on disk before the method returns.
		editor.commit();
	}

	/**
	 * @return true when there is no connected network (the caller then shows its network tips)
	 */
	public static boolean noNetworkTips(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service and a missing active network both count as offline. A network that
		// exists but is not yet connected also counts as offline.
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info == null || !info.isConnected();
	}

	/**
	 * @return the app's versionName, or "" when the package is unknown
	 */
	public static String DetermineversionName(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : info.versionName;
	}

	/**
	 * @return the app's versionCode as a string, or "" when the package is unknown
	 */
	public static String DetermineversionCode(Context context) {
		PackageInfo info = packageInfo(context);
		return info == null ? "" : String.valueOf(info.versionCode);
	}

	private static PackageInfo packageInfo(Context context) {
		try {
			// Flags 0 asks only for the basic package data. NameNotFoundException becomes null,
			// which both version getters turn into their empty result.
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
		} catch (PackageManager.NameNotFoundException e) {
			return null;
		}
	}
}
