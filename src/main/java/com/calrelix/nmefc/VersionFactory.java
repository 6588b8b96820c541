/*
 * Picks the launcher and main icon drawables from the build's version type. "0" selects the
 * professional icons, and any other value selects the public and general ones, so this build's "1"
 * gets the latter.
 */
package com.calrelix.nmefc;

import android.text.TextUtils;

/**
 * 根据应用的版本类型，即区分普通版本和专业版本。
 */
public class VersionFactory {
    public static final String VERSION_TYPE_GENERAL = "1";
    public static final String VERSION_TYPE_PRO = "0";

    public static int getSmallIconResByVersionType() {
        return TextUtils.equals(BuildConfig.versionType, VERSION_TYPE_PRO) ? R.drawable.launcher2pro
                : R.drawable.launcher2public;
    }

    public static int getMainIconResByVersionType() {
        return TextUtils.equals(BuildConfig.versionType, VERSION_TYPE_PRO) ? R.drawable.professional
                : R.drawable.general;
    }
}
