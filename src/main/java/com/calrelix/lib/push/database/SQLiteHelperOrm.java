/*
 * Opens push.db through ORMLite's SQLite helper and creates the push_info table from the PushInfo
 * annotations the first time the database is opened. getHelper hands out one shared instance, and
 * close clears it so the next getHelper opens a new one. A version change drops the table with any
 * rows still waiting and creates it again empty.
 */
package com.calrelix.lib.push.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.calrelix.lib.push.bean.PushInfo;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * The push library's own database (push.db) with its one table, push_info.
 */
public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

    public static final String DATABASE_NAME = "push.db";

    public static final int DATABASE_VERSION = 1;

    private static SQLiteHelperOrm helper = null;

    public SQLiteHelperOrm(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    public static synchronized SQLiteHelperOrm getHelper(Context context) {
        if (helper == null)
            helper = new SQLiteHelperOrm(context.getApplicationContext());
        return helper;
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // A failure is only logged, and the open still completes.
            TableUtils.createTable(connectionSource, PushInfo.class);
        } catch (SQLException e) {
            Log.e(SQLiteHelperOrm.class.getSimpleName(), "onCreate", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
                          int oldVersion, int newVersion) {
        try {
            // true makes ORMLite ignore errors, for example when the table is already gone. Every
            // stored message is lost on upgrade.
            TableUtils.dropTable(connectionSource, PushInfo.class, true);
            onCreate(database, connectionSource);
        } catch (SQLException e) {
            Log.e(SQLiteHelperOrm.class.getSimpleName(), "onUpgrade", e);
        }
    }

    @Override
    public void close() {
        super.close();
        // Cleared after super.close, so a later getHelper builds and opens a fresh helper instead
        // of returning the closed one.
        helper = null;
    }
}
