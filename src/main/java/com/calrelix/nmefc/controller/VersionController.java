/*
 * Returns every stored VersionInfo row through DatabaseManager's unfiltered queryForAll, with no
 * where condition and no sort column, so the rows arrive in whatever order the manager yields.
 */
package com.calrelix.nmefc.controller;

import android.content.Context;

import com.calrelix.nmefc.bean.VersionInfo;
import com.calrelix.nmefc.database.DatabaseManager;

import java.util.List;

/**
 * 版本信息
 *
 */
public class VersionController {
    /**
     * 版本信息
     *
     * @param context
     * @return
     */
    public static List<VersionInfo> getVersionFcInfoList(Context context) {
        DatabaseManager helper = DatabaseManager.getInstance(context);
        return helper.queryForAll(VersionInfo.class);
    }

}
