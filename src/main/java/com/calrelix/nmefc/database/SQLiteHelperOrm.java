/*
 * Defines the app's local SQLite database through OrmLite, with one table per bean class, and
 * seeds some lookup rows. Android invokes onCreate when the database file is first opened and
 * onUpgrade when the stored schema version is lower than DATABASE_VERSION. An upgrade drops every
 * table and calls onCreate again, so all stored rows are lost and only the seed rows return.
 * Callers share one instance through getHelper, and close clears it so the next getHelper call
 * builds a fresh helper. Each init method builds beans in memory and inserts them in one
 * DatabaseManager.create call, but only initTemp runs from the shown code.
 */
package com.calrelix.nmefc.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;
import com.calrelix.nmefc.MyApp;
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.bean.BeachFcInfo;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.bean.CityFcInfo;
import com.calrelix.nmefc.bean.FishPortInfo;
import com.calrelix.nmefc.bean.FishPortWaveFcInfo;
import com.calrelix.nmefc.bean.FishPortWindFcInfo;
import com.calrelix.nmefc.bean.Fishery;
import com.calrelix.nmefc.bean.FisheryWaveFcInfo;
import com.calrelix.nmefc.bean.FisheryWindFcInfo;
import com.calrelix.nmefc.bean.OceanFcInfo;
import com.calrelix.nmefc.bean.OceanWarnInfo;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.bean.ResortFcInfo;
import com.calrelix.nmefc.bean.Route;
import com.calrelix.nmefc.bean.RouteFcInfo;
import com.calrelix.nmefc.bean.SeaArea;
import com.calrelix.nmefc.bean.SeaAreaFcInfo;
import com.calrelix.nmefc.bean.Temp;
import com.calrelix.nmefc.bean.TempFcInfo;
import com.calrelix.nmefc.bean.Tidal;
import com.calrelix.nmefc.bean.TidalFcInfo;
import com.calrelix.nmefc.bean.Typhoon;
import com.calrelix.nmefc.bean.TyphoonFcInfo;
import com.calrelix.nmefc.bean.TyphoonInfo;
import com.calrelix.nmefc.bean.VersionInfo;
import com.calrelix.nmefc.bean.WaveFcInfo;
import com.calrelix.nmefc.bean.WindfarmInfo;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * As an OrmLiteSqliteOpenHelper, it supplies the ConnectionSource that the onCreate and onUpgrade
 * callbacks receive.
 */
public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {

    /**
     * Name of the database file.
     */
    public static final String DATABASE_NAME = "nmefc.db";

    /**
     * Version of the database schema.
     */
    public static final int DATABASE_VERSION = 8;

    /**
     * 设计为单例模式
     */
    private static SQLiteHelperOrm helper = null;

    /**
     * Held so that the init methods can look up DatabaseManager while the schema is being created.
     */
    private Context context;

    /**
     * Calling this directly creates a helper separate from the one cached in the static field, so
     * getHelper will not return it.
     */
    public SQLiteHelperOrm(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
    }

    /**
     * Synchronized so that two threads racing on the first call still create only one helper. Once
     * the helper exists, the context argument is ignored and the cached instance is returned.
     */
    public static synchronized SQLiteHelperOrm getHelper(Context context) {
        if (helper == null)
            helper = new SQLiteHelperOrm(context);
        return helper;
    }

    /**
     * Falls back to the application instance from MyApp as the context, for code that builds the
     * helper without one.
     */
    public SQLiteHelperOrm() {
        this(MyApp.getInstance());
    }

    @Override
    public void onCreate(SQLiteDatabase database,
                         ConnectionSource connectionSource) {
        // Tables are created one after another, so an SQLException on any table skips every later
        // table and initData. The error is only logged, so the database open still returns to its
        // caller.
        try {
            //create table.
            TableUtils.createTable(connectionSource, Beach.class);
            TableUtils.createTable(connectionSource, BeachFcInfo.class);

            TableUtils.createTable(connectionSource, City.class);
            TableUtils.createTable(connectionSource, CityFcInfo.class);

            TableUtils.createTable(connectionSource, Resort.class);
            TableUtils.createTable(connectionSource, ResortFcInfo.class);

            TableUtils.createTable(connectionSource, Route.class);
            TableUtils.createTable(connectionSource, RouteFcInfo.class);

            TableUtils.createTable(connectionSource, Temp.class);
            TableUtils.createTable(connectionSource, TempFcInfo.class);

            TableUtils.createTable(connectionSource, WaveFcInfo.class);

            TableUtils.createTable(connectionSource, WindfarmInfo.class);

            TableUtils.createTable(connectionSource, TyphoonInfo.class);

            TableUtils.createTable(connectionSource, Typhoon.class);
            TableUtils.createTable(connectionSource, TyphoonFcInfo.class);

            TableUtils.createTable(connectionSource, OceanWarnInfo.class);

            TableUtils.createTable(connectionSource, Tidal.class);
            TableUtils.createTable(connectionSource, TidalFcInfo.class);

            TableUtils.createTable(connectionSource, SeaArea.class);
            TableUtils.createTable(connectionSource, SeaAreaFcInfo.class);
            TableUtils.createTable(connectionSource, OceanFcInfo.class);

            TableUtils.createTable(connectionSource, FisheryWaveFcInfo.class);
            TableUtils.createTable(connectionSource, FisheryWindFcInfo.class);
            TableUtils.createTable(connectionSource, Fishery.class);

            TableUtils.createTable(connectionSource, FishPortWaveFcInfo.class);
            TableUtils.createTable(connectionSource, FishPortWindFcInfo.class);
            TableUtils.createTable(connectionSource, FishPortInfo.class);

            TableUtils.createTable(connectionSource, VersionInfo.class);

            // Seeding runs only here, which means on first creation and after each upgrade's
            // rebuild; it goes through DatabaseManager, not through this connectionSource.
            initData();
        } catch (SQLException e) {
            // Swallowing the exception means callers cannot tell that the schema or seed rows are
            // incomplete.
            Log.e(SQLiteHelperOrm.class.getSimpleName(), "onCreate", e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase sqLiteDatabase,
                          ConnectionSource connectionSource, int oldVersion,
                          int newVersion) {
        // Each drop passes ignoreErrors=true, so a table that was never created does not abort the
        // loop. The list mirrors onCreate, so a new bean table must be added in both places or it
        // will survive upgrades with its old columns.
        try {
            TableUtils.dropTable(connectionSource, Beach.class, true);
            TableUtils.dropTable(connectionSource, BeachFcInfo.class, true);

            TableUtils.dropTable(connectionSource, City.class, true);
            TableUtils.dropTable(connectionSource, CityFcInfo.class, true);

            TableUtils.dropTable(connectionSource, Resort.class, true);
            TableUtils.dropTable(connectionSource, ResortFcInfo.class, true);

            TableUtils.dropTable(connectionSource, Route.class, true);
            TableUtils.dropTable(connectionSource, RouteFcInfo.class, true);

            TableUtils.dropTable(connectionSource, Temp.class, true);
            TableUtils.dropTable(connectionSource, TempFcInfo.class, true);

            TableUtils.dropTable(connectionSource, WaveFcInfo.class, true);

            TableUtils.dropTable(connectionSource, WindfarmInfo.class, true);

            TableUtils.dropTable(connectionSource, TyphoonInfo.class, true);
            TableUtils.dropTable(connectionSource, Typhoon.class, true);
            TableUtils.dropTable(connectionSource, TyphoonFcInfo.class, true);

            TableUtils.dropTable(connectionSource, OceanWarnInfo.class, true);

            TableUtils.dropTable(connectionSource, Tidal.class, true);
            TableUtils.dropTable(connectionSource, TidalFcInfo.class, true);

            TableUtils.dropTable(connectionSource, SeaArea.class, true);
            TableUtils.dropTable(connectionSource, SeaAreaFcInfo.class, true);
            TableUtils.dropTable(connectionSource, OceanFcInfo.class, true);

            TableUtils.dropTable(connectionSource, FisheryWaveFcInfo.class, true);
            TableUtils.dropTable(connectionSource, FisheryWindFcInfo.class, true);
            TableUtils.dropTable(connectionSource, Fishery.class, true);

            TableUtils.dropTable(connectionSource, FishPortWaveFcInfo.class, true);
            TableUtils.dropTable(connectionSource, FishPortWindFcInfo.class, true);
            TableUtils.dropTable(connectionSource, FishPortInfo.class, true);

            TableUtils.dropTable(connectionSource, VersionInfo.class, true);

            // re create table
            onCreate(sqLiteDatabase, connectionSource);
        } catch (SQLException e) {
            // If a drop still throws, onCreate is not reached, and the upgrade finishes with
            // whatever tables remain.
            Log.e(SQLiteHelperOrm.class.getSimpleName(), "onUpgrade", e);
        }
    }

    /**
     * Only the temperature table is seeded; initSeaArea, initFisheryArea, initTyphoonPort and
     * initTidal are public but not called from this class.
     */
    public void initData() {
        //init basic table
        initTemp();
    }

    /**
     * Builds two sea-area polygons and inserts both with one create call. Each polygon is text in
     * the form "a,b;a,b;...;" with a trailing semicolon, and any parser reading it must cope with
     * the stray spaces after some semicolons.
     */
    public void initSeaArea() {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        List<SeaArea> seaAreas = new ArrayList<>();
        SeaArea seaArea = new SeaArea();
        seaArea.setSeaAreaNumber("1");
        seaArea.setSeaAreaName("渤海");
        //渤海（1）北纬22.00度西经120.00度，北纬20.00度西经120.00度，北纬20.00度西经119.50度，北纬22.00度西经115.00度；北纬22.88度西经115.00度，北纬22.82度西经115.45度，北纬22.90度西经115.69度，北纬22.80度西经115.82度，北纬23.05度西经116.47度，北纬23.52度西经116.95度，北纬22.00度西经120.00度。
        StringBuilder builder = new StringBuilder();
        // Each pair puts the longitude first and the latitude second: "北纬22.00度西经120.00度" in the
        // comment above becomes "120.00,22.00". The ring is closed by repeating that point at the
        // end.
        builder.append("120.00,22.00;120.00,20.00; 119.50,20.00; 115.00,22.00;115.00,22.88;115.45,22.82;115.69,22.90;115.82,22.80;116.47,23.05;116.95,23.52;120.00,22.00;");
        seaArea.setAreaGps(builder.toString());
        seaAreas.add(seaArea);

        SeaArea seaArea1 = new SeaArea();
        seaArea1.setSeaAreaNumber("2");
        seaArea1.setSeaAreaName("黄海北部");
        builder = new StringBuilder();
        // Five points, where the last point 125.00,30.00 repeats the first to close the ring, as
        // in the first area.
        builder.append("125.00,30.00; 130.00,30.00; 130.00,25.00; 127.50,27.50; 125.00,30.00;");
        seaArea1.setAreaGps(builder.toString());
        seaAreas.add(seaArea1);

        manager.create(seaAreas);
    }

    /**
     * Builds two fishery areas with numeric-string codes 101 and 102 and inserts both together.
     */
    public void initFisheryArea() {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        List<Fishery> fisheryInfos = new ArrayList<>();
        Fishery fisheryInfo = new Fishery();
        fisheryInfo.setFisheryName("渤海湾渔场");
        fisheryInfo.setFisheryNumber("101");
        StringBuilder sb = new StringBuilder();
        //北纬35.315075度东经121.827232度；北纬34.826864度东经124.512662度；北纬33.061525度东经124.042929度；北纬33.151044度东经121.747462度。
        sb.append("35.315075,121.827232;34.826864,124.512662;33.061525,124.042929;33.151044,121.747462;");
        fisheryInfo.setAreaGps(sb.toString());
        fisheryInfos.add(fisheryInfo);

        Fishery fisheryInfo1 = new Fishery();
        fisheryInfo1.setFisheryName("滦河口渔场");
        fisheryInfo1.setFisheryNumber("102");
        sb = new StringBuilder();
        //北纬31.333093度东经123.855057度；北纬31.457375度东经126.004074度；北纬29.227023度东经126.197236度；北纬28.055402度东经124.229327度；北纬29.470320度东经123.263478度。
        sb.append("31.333093,123.855057;31.457375,126.004074;29.227023,126.197236;28.055402,124.229327;29.47032,123.263478;");
        fisheryInfo1.setAreaGps(sb.toString());
        fisheryInfos.add(fisheryInfo1);

        manager.create(fisheryInfos);
    }

    /**
     * Seeds six rows that pair a code with a country or region name. The codes do not share one
     * format ("-1", "YB1001", "004"), so they should be compared as exact strings, not parsed as
     * numbers.
     */
    public void initTyphoonPort() {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        List<Typhoon> typhoonPortInfoList = new ArrayList<>();

        Typhoon typhoonPortInfo = new Typhoon();
        // The only negative code, attached to the first entry in the list.
        typhoonPortInfo.setPortCode("-1");
        typhoonPortInfo.setPortName("中国");
        typhoonPortInfoList.add(typhoonPortInfo);

        Typhoon typhoonPortInfo1 = new Typhoon();
        typhoonPortInfo1.setPortCode("YB1001");
        typhoonPortInfo1.setPortName("日本");
        typhoonPortInfoList.add(typhoonPortInfo1);

        Typhoon typhoonPortInfo2 = new Typhoon();
        typhoonPortInfo2.setPortCode("YB1002");
        typhoonPortInfo2.setPortName("韩国");
        typhoonPortInfoList.add(typhoonPortInfo2);

        Typhoon typhoonPortInfo3 = new Typhoon();
        typhoonPortInfo3.setPortCode("004");
        typhoonPortInfo3.setPortName("美国");
        typhoonPortInfoList.add(typhoonPortInfo3);

        Typhoon typhoonPortInfo4 = new Typhoon();
        typhoonPortInfo4.setPortCode("005");
        typhoonPortInfo4.setPortName("台湾");
        typhoonPortInfoList.add(typhoonPortInfo4);

        Typhoon typhoonPortInfo5 = new Typhoon();
        typhoonPortInfo5.setPortCode("006");
        typhoonPortInfo5.setPortName("香港");
        typhoonPortInfoList.add(typhoonPortInfo5);

        // Inserts all six rows together; nothing here checks for existing rows, so calling this
        // twice on the same table adds the list again unless the Typhoon mapping rejects
        // duplicates.
        manager.create(typhoonPortInfoList);
    }

    /**
     * Seeds the three temperature regions with codes A201 to A203. This is the seed that initData
     * runs on database creation.
     */
    public void initTemp() {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        List<Temp> tempList = new ArrayList<>();
        Temp tempInfo = new Temp();
        tempInfo.setTempCode("A201");
        tempInfo.setTempName("渤海");
        tempList.add(tempInfo);

        Temp tempInfo1 = new Temp();
        tempInfo1.setTempCode("A202");
        tempInfo1.setTempName("黄东海");
        tempList.add(tempInfo1);

        Temp tempInfo2 = new Temp();
        tempInfo2.setTempCode("A203");
        tempInfo2.setTempName("南海");
        tempList.add(tempInfo2);

        // Hands the whole list to DatabaseManager, which resolves the DAO for Temp.
        manager.create(tempList);
    }

    /**
     * Seeds five tide stations keyed by six-digit code strings, for example 210200 for 大连. Like
     * the other seeders, it inserts without checking for earlier rows.
     */
    public void initTidal() {
        DatabaseManager manager = DatabaseManager.getInstance(context);
        List<Tidal> tidalList = new ArrayList<>();
        Tidal tidalInfo = new Tidal();
        tidalInfo.setTidalCode("210200");
        tidalInfo.setTidalName("大连");
        tidalList.add(tidalInfo);

        Tidal tidalInfo1 = new Tidal();
        tidalInfo1.setTidalCode("120100");
        tidalInfo1.setTidalName("天津");
        tidalList.add(tidalInfo1);

        Tidal tidalInfo2 = new Tidal();
        tidalInfo2.setTidalCode("370200");
        tidalInfo2.setTidalName("青岛");
        tidalList.add(tidalInfo2);

        Tidal tidalInfo3 = new Tidal();
        tidalInfo3.setTidalCode("320700");
        tidalInfo3.setTidalName("连云港");
        tidalList.add(tidalInfo3);

        Tidal tidalInfo4 = new Tidal();
        tidalInfo4.setTidalCode("310100");
        tidalInfo4.setTidalName("上海");
        tidalList.add(tidalInfo4);

        // All five rows go through one create call, as in the other seeders.
        manager.create(tidalList);
    }

    @Override
    public void close() {
        // Closes the underlying connections before the cached instance is released.
        super.close();
        // Clearing the static field makes the next getHelper call build a new helper. Code that
        // still holds the old reference keeps a closed helper.
        helper = null;
    }
}
