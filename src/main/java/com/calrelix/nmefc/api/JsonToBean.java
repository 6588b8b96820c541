/*
 * Copies parsed forecast-service responses into database rows through the DatabaseManager
 * singleton, one static saver per response type. List savers replace a whole table, write the
 * list's version into the "Version" preferences and, for most lists, copy bookmark flags from a
 * per-list preferences file into each row. Forecast savers delete and rewrite only the child rows
 * whose code appears in the response, and most of them first look up the parent row by that code
 * and skip entries whose parent is not stored, so the matching list is expected to have been saved
 * first. Every row written here gets the current time as its update time, except the list rows for
 * beaches, resorts, tide stations, sea areas, typhoons, routes and fish sites.
 */
package com.calrelix.nmefc.api;

import android.content.Context;
import android.content.SharedPreferences;

import com.calrelix.nmefc.activity.BaseVersion;
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.bean.BeachFcInfo;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.bean.CityFcInfo;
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
import com.calrelix.nmefc.bean.TempFcInfo;
import com.calrelix.nmefc.bean.Tidal;
import com.calrelix.nmefc.bean.TidalFcInfo;
import com.calrelix.nmefc.bean.Typhoon;
import com.calrelix.nmefc.bean.TyphoonFcInfo;
import com.calrelix.nmefc.bean.TyphoonInfo;
import com.calrelix.nmefc.bean.VersionInfo;
import com.calrelix.nmefc.bean.WaveFcInfo;
import com.calrelix.nmefc.bean.WindfarmInfo;
import com.calrelix.nmefc.database.DatabaseManager;
import com.calrelix.nmefc.json.JsonBeachFcInfo;
import com.calrelix.nmefc.json.JsonBeachInfo;
import com.calrelix.nmefc.json.JsonBeachList;
import com.calrelix.nmefc.json.JsonCityFcInfo;
import com.calrelix.nmefc.json.JsonCityInfo;
import com.calrelix.nmefc.json.JsonCityList;
import com.calrelix.nmefc.json.JsonFishPortWarnInfo;
import com.calrelix.nmefc.json.JsonFishSiteList;
import com.calrelix.nmefc.json.JsonFishSiteWarnInfo;
import com.calrelix.nmefc.json.JsonLastVersionFcInfo;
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
import com.calrelix.nmefc.util.CommonUitls;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds no state of its own: every method is static and gets DatabaseManager.getInstance(context)
 * when it needs the database, so calls share only what that singleton and the preferences files
 * hold.
 */
public class JsonToBean {
    /**
     * 计数
     *
     * @param context
     * @param tClass  将要执行计数的表
     */
    public static int count(Context context, Class tClass) {
        // Has no empty-table or error handling of its own; the count is whatever DatabaseManager
        // reports for the table mapped to tClass, such as City.class for the city list.
        DatabaseManager databaseManager = DatabaseManager.getInstance(context);
        return databaseManager.count(tClass);
    }

    /**
     * Mode 0 is Context.MODE_PRIVATE, so the "Version" file is readable only by this app; each
     * list saver calls this with its BaseVersion key so later code can compare stored and server
     * list versions.
     */
    public static void saveVersion(Context context, String key, String value) {
        SharedPreferences preferences = context.getSharedPreferences("Version", 0);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(key, value);
        // commit() writes to disk synchronously and returns a success flag that is ignored here,
        // so the version is on disk by the time this method returns, unless the write failed.
        editor.commit();
    }

    //城市列表
    public static void saveJsonCityListToBean(Context context, JsonCityList jsonCityList) {
        // The "code" entry in BookCity marks the matching city in the new list.
        // Each list saver opens its own preferences (jobs of several lists run at once).
        SharedPreferences bookCity = context.getSharedPreferences("BookCity", 0);
        // A null response, or a response whose city list is null or empty, leaves both the City
        // table and the stored city version untouched.
        if (jsonCityList != null) {
            List<JsonCityList.JsonCity> jsonCities = jsonCityList.getCities();
            if (jsonCities != null && jsonCities.size() != 0) {
                // removeAll runs only after the list is known to be non-empty, so a partial or
                // empty response never wipes the stored cities.
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                //先删除所有数据
                databaseManager.removeAll(City.class);
                //对表的版本更新
                saveVersion(context, BaseVersion.CITY, jsonCityList.getVersion() + "");
                // The new rows carry only name, code, update time and mark, so an introduction or
                // image URLs written earlier by saveJsonCityInfoToBean are lost when the table is
                // rebuilt here.
                List<City> cityList = new ArrayList<City>();
                for (JsonCityList.JsonCity jsonCity : jsonCities) {
                    City city = new City();
                    city.setCityName(jsonCity.getName());
                    city.setCityCode(jsonCity.getCode());
                    city.setUpdateTime(new Date());
                    // The preference is read again on every pass but never changes inside the
                    // loop, so every city is compared against the same stored code.
                    String code = bookCity.getString("code", "");
                    // Unlike the other list savers, cities have no per-code boolean: only the city
                    // whose code equals BookCity's "code" entry is marked, e.g. stored "A1" with
                    // codes A1 and B2 marks A1 and leaves B2 unmarked; a null code from the
                    // response just compares unequal.
                    if (code.equals(jsonCity.getCode())) {
                        city.setMark(true);
                    }
                    cityList.add(city);
                }
                // All cities are inserted in one create call after the loop, so the table is empty
                // between the removeAll above and this line.
                databaseManager.create(cityList);
            }
        }
    }

    /**
     * 解析城市预报数据，并保存其中的潮汐数据
     *
     * @param context
     * @param jsonCityFcInfo
     */
    public static void saveJsonCityFcToBean(Context context, JsonCityFcInfo jsonCityFcInfo) {
        // Null input, a null forecast list or an empty one change nothing; no rows are removed in
        // those cases.
        if (jsonCityFcInfo != null) {
            List<JsonCityFcInfo.JsonForecastData> jsonForecastDataList = jsonCityFcInfo.getForecastDataList();

            if (jsonForecastDataList != null && jsonForecastDataList.size() != 0) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                for (JsonCityFcInfo.JsonForecastData jsonForecastData : jsonForecastDataList) {
                    // The lookup returns the stored City with that code or null; forecast entries
                    // for cities not yet saved by saveJsonCityListToBean are skipped entirely,
                    // with no rows removed or added.
                    City city = (City) databaseManager.query(City.class, "city_code",
                            jsonForecastData.getCityCode());

                    //根据城市编码删除预测数据
                    if (city != null) {

                        // The parent's update time is refreshed and saved even when the tide list
                        // turns out to be null, so the city records when its forecast was last
                        // fetched.
                        city.setUpdateTime(new Date());
                        databaseManager.createOrUpdate(city);
                        // Deleting this city's old rows before inserting makes repeated downloads
                        // replace rather than append; with a null tide list the city is left with
                        // no forecast rows at all.
                        databaseManager.remove(CityFcInfo.class,
                                "city_code", jsonForecastData.getCityCode());

                        List<JsonCityFcInfo.JsonHlTide> jsonHlTides = jsonForecastData.getHlTides();

                        if (jsonHlTides != null) {
                            List<CityFcInfo> cityFcInfoList = new ArrayList<CityFcInfo>();
                            // One CityFcInfo row per tide entry, e.g. three entries for city "X"
                            // replace all of X's old rows with three new ones.
                            for (JsonCityFcInfo.JsonHlTide jsonHlTide : jsonHlTides) {
                                CityFcInfo cityFcInfo = new CityFcInfo();
                                // The tide entry's wave height is stored in the waterHeight
                                // column; the names differ, so callers reading waterHeight get
                                // this value.
                                cityFcInfo.setWaterHeight(jsonHlTide.getWaveHeight());
                                cityFcInfo.setWaterTemperature(jsonHlTide.getWaterTemperature());
                                cityFcInfo.setHighTideTime1(jsonHlTide.getHihgTime1());
                                cityFcInfo.setHighTideValue1(jsonHlTide.getHighValue1());
                                cityFcInfo.setLowTideTime1(jsonHlTide.getLowTime1());
                                cityFcInfo.setLowTideValue1(jsonHlTide.getLowValue1());
                                cityFcInfo.setHighTideTime2(jsonHlTide.getHighTime2());
                                cityFcInfo.setHighTideValue2(jsonHlTide.getHighValue2());
                                cityFcInfo.setLowTideTime2(jsonHlTide.getLowTime2());
                                cityFcInfo.setLowTideValue2(jsonHlTide.getLowValue2());
                                cityFcInfo.setPredictionTime(jsonHlTide.getHour());
                                // City code and post time come from the enclosing forecast entry
                                // and are the same for every row of this city, which is how rows
                                // are found and deleted again at the remove above.
                                cityFcInfo.setCityCode(jsonForecastData.getCityCode());
                                cityFcInfo.setPostTime(jsonForecastData.getPostTime());
                                cityFcInfo.setUpdateTime(new Date());

                                cityFcInfoList.add(cityFcInfo);
                            }

                            // Rows are inserted per city inside the loop, so cities processed
                            // before a failure keep their new forecast.
                            databaseManager.create(cityFcInfoList);
                        }

                    }
                }

            }
        }
    }

    /**
     * 解析城市介绍数据
     *
     * @param context
     * @param jsonCityInfo
     */
    public static void saveJsonCityInfoToBean(Context context, JsonCityInfo jsonCityInfo) {
        // Only null input is guarded; the city object and its image list are used without null
        // checks.
        if (jsonCityInfo != null) {
            JsonCityInfo.JsonCity jsonCity = jsonCityInfo.getCity();

            DatabaseManager databaseManager = DatabaseManager.getInstance(context);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("city_code", jsonCity.getCode());
            // Looks the city up by an exact match on the city_code column; when it is missing a
            // fresh City is built from the response instead.
            City city = (City) databaseManager.query(City.class, params);

            if (city == null) city = new City();

            // Code and name are overwritten from the response as well, so this saver can also
            // rename a stored city.
            city.setCityCode(jsonCity.getCode());
            city.setCityName(jsonCity.getName());
            city.setIntroduction(jsonCity.getIntroduce());

            // Each image overwrites the previous URLs, so only the last image in the list is kept;
            // an empty list leaves the stored URLs as they were.
            for (JsonCityInfo.JsonImage jsonImage : jsonCity.getImages()) {
                city.setImageUrl(jsonImage.getSmallImage());
                city.setThumbnailUrl(jsonImage.getBigImage());
            }
            // The row is saved with update() rather than the createOrUpdate used by the forecast
            // savers.
            city.setUpdateTime(new Date());
            databaseManager.update(city);
        }
    }

    //海滩列表
    public static void saveJsonBeachListToBean(Context context, JsonBeachList jsonBeachList) {
        // BookBeach holds the choose screen's boolean per code; its "code" entry (a pushed
        // beach) marks a beach that has no boolean of its own.
        SharedPreferences bookBeach = context.getSharedPreferences("BookBeach", 0);
        // Null input or a null or empty beach list leaves the Beach table and the beach version as
        // they were.
        if (jsonBeachList != null) {
            List<JsonBeachList.JsonBeach> jsonBeaches = jsonBeachList.getBeaches();
            if (jsonBeaches != null && jsonBeaches.size() != 0) {

                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                //先删除所有数据
                databaseManager.removeAll(Beach.class);
                //对表的版本更新
                saveVersion(context, BaseVersion.BEACH, jsonBeachList.getVersion() + "");
                // Beach rows are created with only name, code and mark; no update time is set
                // here.
                List<Beach> beachList = new ArrayList<Beach>();

                for (JsonBeachList.JsonBeach jsonBeach : jsonBeaches) {
                    Beach beach = new Beach();
                    beach.setBeachName(jsonBeach.getName());
                    beach.setBeachCode(jsonBeach.getCode());
                    String code = bookBeach.getString("code", "");
                    // The per-code boolean wins when present and the "code" match is only the
                    // fallback, e.g. BookBeach holding "B7"=false and "code"="B7" leaves B7
                    // unmarked, while no "B7" key and "code"="B7" marks it.
                    if (bookBeach.getBoolean("" + jsonBeach.getCode(), code.equals(jsonBeach.getCode()))) {
                        beach.setMark(true);
                    }

                    beachList.add(beach);
                }
                // One batch insert for all beaches after the loop.
                databaseManager.create(beachList);
            }
        }
    }

    /**
     * 解析沙滩介绍数据，
     * 再根据沙滩编码找到数据库中的对应的数据，然后修改对应的列
     *
     * @param context
     * @param jsonBeachInfo
     */
    public static void saveJsonBeachInfoToBean(Context context, JsonBeachInfo jsonBeachInfo) {
        // Like the city version: only null input is guarded, and the beach and its images are read
        // without further checks.
        if (jsonBeachInfo != null) {
            JsonBeachInfo.JsonBeach jsonBeach = jsonBeachInfo.getBeach();
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
            Map<String, Object> params = new HashMap<String, Object>();
            params.put("beach_code", jsonBeach.getCode());
            // Matches on the beach_code column; an unknown code yields a new Beach that is filled
            // entirely from the response.
            Beach beach = (Beach) databaseManager.query(Beach.class, params);
            if (beach == null) {
                beach = new Beach();
            }
            beach.setBeachCode(jsonBeach.getCode());
            beach.setBeachName(jsonBeach.getName());
            beach.setIntroduction(jsonBeach.getIntroduce());
            // The last image in the list decides both URLs; earlier images are overwritten and an
            // empty list keeps the stored URLs.
            for (JsonBeachInfo.JsonImage jsonImage : jsonBeach.getImages()) {
                beach.setImageUrl(jsonImage.getSmallImage());
                beach.setThumbnailUrl(jsonImage.getBigImage());
            }
            beach.setUpdateTime(new Date());
            // Saved through update(), so the introduction stays until the beach list is next
            // rebuilt.
            databaseManager.update(beach);
        }
    }

    /**
     * 解析沙滩游览的天气预报
     *
     * @param context
     * @param jsonBeachFcInfo
     */
    public static void saveJsonBeachFcInfoToBean(Context context, JsonBeachFcInfo jsonBeachFcInfo) {
        // No rows are removed when the input, its beach list or that list is empty.
        if (jsonBeachFcInfo != null) {
            List<JsonBeachFcInfo.JsonBeach> jsonBeachList = jsonBeachFcInfo.getBeaches();

            if (jsonBeachList != null && jsonBeachList.size() != 0) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                for (JsonBeachFcInfo.JsonBeach jsonBeach : jsonBeachList) {
                    // Beaches not already stored by saveJsonBeachListToBean are skipped, so their
                    // forecast is dropped rather than saved without a parent.
                    Beach beach = (Beach) databaseManager.query(Beach.class,
                            "beach_code", jsonBeach.getBeachCode());

                    if (beach != null) {
                        // The stored beach's update time records this fetch even if its forecast
                        // list is null.
                        beach.setUpdateTime(new Date());
                        databaseManager.createOrUpdate(beach);
                        // Old forecast rows of this beach are deleted first, so the beach's rows
                        // after the call are exactly the entries in this response, or none when
                        // getFcDatas returns null.
                        databaseManager.remove(BeachFcInfo.class,
                                "beach_code", jsonBeach.getBeachCode());
                        List<JsonBeachFcInfo.JsonFcData> jsonFcDataList = jsonBeach.getFcDatas();
                        if (jsonFcDataList != null) {
                            List<BeachFcInfo> beachFcInfoList = new ArrayList<BeachFcInfo>();
                            for (JsonBeachFcInfo.JsonFcData jsonFcData : jsonFcDataList) {
                                BeachFcInfo beachFcInfo = new BeachFcInfo();
                                beachFcInfo.setBeachCode(jsonBeach.getBeachCode());
                                beachFcInfo.setAirTemperature(jsonFcData.getAirTemperature());
                                beachFcInfo.setWaterTemperature(jsonFcData.getWaterTemperature());
                                beachFcInfo.setWaveHeight(jsonFcData.getWaveHeight());
                                beachFcInfo.setSwimmingStatus(jsonFcData.getSwimmingStatus());
                                // Several JSON fields land in columns with other names: swimming
                                // period to bestSwimmingTime, weather appearance to
                                // weatherQuality, sight distance to visualRange and prompt to
                                // note.
                                beachFcInfo.setBestSwimmingTime(jsonFcData.getSwimmingPeriod());
                                beachFcInfo.setWindDirection(jsonFcData.getWindDirection());
                                beachFcInfo.setHealthIndex(jsonFcData.getHealthIndex());
                                beachFcInfo.setWeatherQuality(jsonFcData.getWeatherAppearance());
                                beachFcInfo.setWindPower(jsonFcData.getWindPower());
                                beachFcInfo.setVisualRange(jsonFcData.getSighDistance());
                                beachFcInfo.setPredictionTime(jsonFcData.getHour());
                                beachFcInfo.setWaterQuality(jsonFcData.getWaterQuality());
                                beachFcInfo.setSkyStatus(jsonFcData.getSkyStatus());
                                beachFcInfo.setNote(jsonFcData.getPrompt());
                                // Every row of one beach shares that beach's post time, taken from
                                // the beach entry rather than from each forecast point.
                                beachFcInfo.setPostTime(jsonBeach.getPostTime());
                                beachFcInfo.setUpdateTime(new Date());

                                beachFcInfoList.add(beachFcInfo);
                            }

                            // Inserted per beach inside the loop, right after that beach's old
                            // rows were removed.
                            databaseManager.create(beachFcInfoList);

                        }
                    }


                }
            }

        }
    }

    //滨海浴场列表
    public static void saveJsonResortListToBean(Context context, JsonResortList jsonResortList) {
        // Marks come from BookResort as in the beach list: the boolean per code, else "code".
        SharedPreferences bookResort = context.getSharedPreferences("BookResort", 0);
        // Null input or an empty resort list changes neither the Resort table nor its version.
        if (jsonResortList != null) {
            List<JsonResortList.JsonResort> jsonResorts = jsonResortList.getResorts();

            if (jsonResorts != null && jsonResorts.size() != 0) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                //先删除所有数据
                databaseManager.removeAll(Resort.class);
                //对表的版本进行更新
                saveVersion(context, BaseVersion.RESORT, jsonResortList.getVersion() + "");
                List<Resort> resortList = new ArrayList<Resort>();

                for (JsonResortList.JsonResort jsonResort : jsonResorts) {
                    Resort resort = new Resort();
                    resort.setResortCode(jsonResort.getCode());
                    resort.setResortName(jsonResort.getName());
                    String code = bookResort.getString("code", "");
                    // Same rule as beaches, e.g. "R2"=true marks R2 whatever "code" holds, and
                    // "code"="R5" marks R5 only when BookResort has no "R5" boolean.
                    if (bookResort.getBoolean("" + jsonResort.getCode(), code.equals(jsonResort.getCode()))) {
                        resort.setMark(true);
                    }
                    resortList.add(resort);
                }
                // All resorts go in with one create call once the loop ends.
                databaseManager.create(resortList);
            }
        }
    }

    /**
     * 解析滨海浴场的基本信息
     *
     * @param context
     * @param jsonResortInfo
     */
    public static void saveJsonResortInfoToBean(Context context, JsonResortInfo jsonResortInfo) {
        // Only null input is guarded; getResort() and its image list are used as returned.
        if (jsonResortInfo != null) {
            JsonResortInfo.JsonResort jsonResort = jsonResortInfo.getResort();
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);

            Map<String, Object> params = new HashMap<String, Object>();
            params.put("resort_code", jsonResort.getCode());

            // Finds the stored resort by resort_code or starts a new one, so this call also works
            // before the resort list has been saved.
            Resort resort = (Resort) databaseManager.query(Resort.class, params);

            if (resort == null) resort = new Resort();

            resort.setResortCode(jsonResort.getCode());
            resort.setResortName(jsonResort.getName());
            resort.setIntroduction(jsonResort.getIntroduce());

            // Only the last image survives the loop; with no images the stored URLs stay
            // unchanged.
            for (JsonResortInfo.JsonImage jsonImage : jsonResort.getImages()) {
                resort.setImageUrl(jsonImage.getSmallImage());
                resort.setThumbnailUrl(jsonImage.getBigImage());
            }
            resort.setUpdateTime(new Date());

            // Written with update(), keeping the same row the list saver created.
            databaseManager.update(resort);
        }
    }

    /**
     * 解析滨海浴场的天气预报
     *
     * @param context
     * @param jsonResortFcInfo
     */
    public static void saveJsonResortFcInfoToBean(Context context, JsonResortFcInfo jsonResortFcInfo) {
        // With no forecast entries nothing is removed, so the stored resort forecasts remain.
        if (jsonResortFcInfo != null) {
            List<JsonResortFcInfo.JsonForecastData> jsonForecastDataList =
                    jsonResortFcInfo.getForecastData();
            if (jsonForecastDataList != null && jsonForecastDataList.size() != 0) {

                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                // Unlike the city and beach forecasts, each forecast entry becomes one
                // ResortFcInfo row, and all rows are gathered here and inserted once after the
                // loop.
                List<ResortFcInfo> resortFcList = new ArrayList<ResortFcInfo>();

                for (JsonResortFcInfo.JsonForecastData jsonForecastData : jsonForecastDataList) {
                    // Entries for resorts not yet stored are ignored.
                    Resort resort = (Resort) databaseManager.query(Resort.class,
                            "resort_code", jsonForecastData.getResortCode());

                    if (resort != null) {

                        resort.setUpdateTime(new Date());
                        databaseManager.createOrUpdate(resort);

                        // Removal happens per entry but the insert only at the end, so two entries
                        // with the same resort code both end up stored: the second removal runs
                        // before either row exists.
                        databaseManager.remove(ResortFcInfo.class,
                                "resort_code", jsonForecastData.getResortCode());

                        ResortFcInfo resortFcInfo = new ResortFcInfo();
                        // The code is taken from the stored resort, which equals the entry's code
                        // because it was the lookup key.
                        resortFcInfo.setResortCode(resort.getResortCode());
                        resortFcInfo.setWaterTemperature(jsonForecastData.getWaterTemperature());
                        resortFcInfo.setWaveHeight(jsonForecastData.getWaveHeight());
                        resortFcInfo.setPrecipitation(jsonForecastData.getPrecipitation());
                        resortFcInfo.setWindPower(jsonForecastData.getWindPower());
                        resortFcInfo.setAirTemperature(jsonForecastData.getAirTemperature());
                        resortFcInfo.setVisibility(jsonForecastData.getVisibility());
                        resortFcInfo.setUvIndex(jsonForecastData.getUvIndex());
                        // Several columns differ from the JSON names: sunblock to sunProtection,
                        // underwater to submarineView, marine tourism to marineSightSeeing,
                        // seaside to seasideSightSeeing, beach to beachLeisure and fishing to
                        // seaFishing.
                        resortFcInfo.setSunProtectionIndex(jsonForecastData.getSunblockIndex());
                        resortFcInfo.setWaterQualityIndex(jsonForecastData.getWaterQualityIndex());
                        resortFcInfo.setSeaStateIndex(jsonForecastData.getSeaStateIndex());
                        resortFcInfo.setSubmarineViewIndex(jsonForecastData.getUnderwaterIndex());
                        resortFcInfo.setMarineSightSeeingIndex(jsonForecastData.getMarineTourismIndex());
                        resortFcInfo.setSeasideSightSeeingIndex(jsonForecastData.getSeasideIndex());
                        resortFcInfo.setSwimmingIndex(jsonForecastData.getSwimmingIndex());
                        resortFcInfo.setMarineLeisureIndex(jsonForecastData.getMarineLeisureIndex());
                        resortFcInfo.setBeachLeisureIndex(jsonForecastData.getBeachIndex());
                        resortFcInfo.setSeaFishingIndex(jsonForecastData.getFishingIndex());
                        resortFcInfo.setPostTime(jsonForecastData.getPostTime());
                        resortFcInfo.setWeatherQuality(jsonForecastData.getWeatherAppearance());
                        resortFcInfo.setCloudCount(jsonForecastData.getCloudCount());
                        resortFcInfo.setUpdateTime(new Date());

                        resortFcList.add(resortFcInfo);
                    }

                }
                // The single insert of every resort forecast gathered above; resorts skipped in
                // the loop contribute nothing.
                databaseManager.create(resortFcList);
            }
        }
    }

    /**
     * 解析海浪预报数据
     *
     * @param context
     * @param jsonWaveFcInfo
     */
    public static void saveJsonWaveFcInfoToBean(Context context, JsonWaveFcInfo jsonWaveFcInfo) {
        // A null response or a null wave-data object leaves the WaveFcInfo table as it was.
        if (jsonWaveFcInfo != null) {
            JsonWaveFcInfo.JsonWaveData jsonWaveData = jsonWaveFcInfo.getWaveData();
            if (jsonWaveData != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                // The table is cleared before the data list is checked, so a wave-data object with
                // no data empties the table and returns without inserting anything.
                databaseManager.removeAll(WaveFcInfo.class);

                List<JsonWaveFcInfo.JsonData> jsonDataList = jsonWaveData.getData();
                if (jsonDataList == null || jsonDataList.size() == 0) {
                    return;
                }

                List<WaveFcInfo> waveFcInfos = new ArrayList<WaveFcInfo>();
                // One row per forecast hour, each sharing the post time of the wave-data object.
                for (JsonWaveFcInfo.JsonData jsonData : jsonWaveData.getData()) {
                    WaveFcInfo waveFcInfo = new WaveFcInfo();
                    waveFcInfo.setPostTime(jsonWaveData.getPostTime());
                    waveFcInfo.setPredictionTime(jsonData.getHour());
                    waveFcInfo.setImageUrl(jsonData.getImageUrl());
                    waveFcInfo.setUpdateTime(new Date());

                    waveFcInfos.add(waveFcInfo);
                }
                // All rows are inserted in one create call.
                databaseManager.create(waveFcInfos);
            }
        }
    }

    /**
     * 按海域解析预报图片数据
     *
     * @param context
     * @param jsonTempFcInfo
     */
    public static void saveJsonTempFcInfoToBean(Context context, JsonTempFcInfo jsonTempFcInfo) {
        // A null response or an empty scope list leaves every stored TempFcInfo row in place.
        if (jsonTempFcInfo != null) {
            List<JsonTempFcInfo.JsonScopeData> jsonScopeDataList = jsonTempFcInfo.getFcData();
            if (jsonScopeDataList != null && jsonScopeDataList.size() != 0) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                List<TempFcInfo> tempFcInfoList = new ArrayList<TempFcInfo>();
                for (JsonTempFcInfo.JsonScopeData jsonScopeData : jsonScopeDataList) {
                    List<JsonTempFcInfo.JsonData> jsonDataList = jsonScopeData.getFcds();
                    // Scopes with no data are skipped before their rows are removed, so their old
                    // rows stay.
                    if (jsonDataList == null || jsonDataList.size() == 0) {
                        continue;
                    }
                    // Only rows for this scope are replaced. Scopes absent from the response, or
                    // with no data in it, keep their rows.
                    databaseManager.remove(TempFcInfo.class,
                            "sea_area_number", jsonScopeData.getScope());
                    for (JsonTempFcInfo.JsonData jsonData : jsonScopeData.getFcds()) {
                        // Entries whose hour is -1 are not stored, though the scope's old rows
                        // were already removed; a scope whose entries all have hour -1 ends up
                        // with no rows.
                        if (jsonData.getHour() != -1) {
                            TempFcInfo tempFcInfo = new TempFcInfo();
                            // The scope is stored in the areaNumber field, whose sea_area_number
                            // column is the key the removal above deletes by.
                            tempFcInfo.setAreaNumber(jsonScopeData.getScope());

                            tempFcInfo.setPostTime(jsonScopeData.getPostTime());
                            tempFcInfo.setPredictionTime(jsonData.getHour());
                            tempFcInfo.setImageUrl(jsonData.getImageUrl());
                            tempFcInfo.setUpdateTime(new Date());

                            tempFcInfoList.add(tempFcInfo);
                        }
                    }
                }
                // Rows from all scopes are inserted together once every scope has been cleared.
                databaseManager.create(tempFcInfoList);
            }
        }
    }

    //潮汐点列表
    public static void saveJsonTidalListToBean(Context context, JsonTidalList jsonTidalList) {
        // Marks come from BookTidal as in the beach list: the boolean per code, else "code".
        SharedPreferences bookTidal = context.getSharedPreferences("BookTidal", 0);
        // Null input or an empty station list leaves the Tidal table and the tide version
        // untouched.
        if (jsonTidalList != null) {
            List<JsonTidalList.JsonTidal> jsonTidals = jsonTidalList.getTideStations();
            if (jsonTidals != null && jsonTidals.size() != 0) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                //先删除所有数据
                databaseManager.removeAll(Tidal.class);

                //对表进行版本更新
                saveVersion(context, BaseVersion.TIDAL, jsonTidalList.getVersion() + "");

                List<Tidal> tidalList = new ArrayList<Tidal>();

                for (JsonTidalList.JsonTidal jsonTidal : jsonTidals) {
                    Tidal tidal = new Tidal();
                    tidal.setTidalName(jsonTidal.getName());
                    tidal.setTidalCode(jsonTidal.getCode());
                    String code = bookTidal.getString("code", "");
                    // Same fallback as beaches: with "T3"=false stored, T3 is unmarked even if
                    // "code" is "T3"; with no "T3" key, "code"="T3" marks it.
                    if (bookTidal.getBoolean("" + jsonTidal.getCode(), code.equals(jsonTidal.getCode()))) {
                        tidal.setMark(true);
                    }
                    tidalList.add(tidal);
                }

                // One batch insert once all stations are built; stations get name, code and mark
                // only.
                databaseManager.create(tidalList);

            }
        }
    }

    /**
     * 潮汐预报
     *
     * @param context
     * @param jsonTidalFcInfo
     */
    public static void saveJsonTidalFcToBean(Context context, JsonTidalFcInfo jsonTidalFcInfo) {
        // Nothing is removed when the forecast list is null or empty.
        if (jsonTidalFcInfo != null) {
            List<JsonTidalFcInfo.JsonForecastData> jsonForecastDataList = jsonTidalFcInfo.getForecastData();
            if (jsonForecastDataList != null && jsonForecastDataList.size() != 0) {

                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                for (JsonTidalFcInfo.JsonForecastData jsonTidal : jsonForecastDataList) {
                    // The station code arrives in the entry's city-code field and is matched
                    // against tidal_code; unknown stations are skipped.
                    Tidal tidal = (Tidal) databaseManager.query(Tidal.class,
                            "tidal_code", jsonTidal.getCityCode());

                    if (tidal != null) {
                        // The station's update time is refreshed before its forecast rows are
                        // replaced.
                        tidal.setUpdateTime(new Date());
                        databaseManager.createOrUpdate(tidal);

                        // Old rows for this station are deleted, so a null data list leaves the
                        // station with no forecast rows.
                        databaseManager.remove(TidalFcInfo.class,
                                "tidal_code", jsonTidal.getCityCode());


                        List<JsonTidalFcInfo.JsonHlTide> jsonFcDataList = jsonTidal.getDatas();

                        if (jsonFcDataList != null) {

                            List<TidalFcInfo> tidalFcInfoList = new ArrayList<TidalFcInfo>();

                            for (JsonTidalFcInfo.JsonHlTide jsonFcData : jsonFcDataList) {
                                TidalFcInfo tidalFcInfo = new TidalFcInfo();

                                tidalFcInfo.setTidalCode(jsonTidal.getCityCode());
                                // Each data entry is one row keyed by its tide time, with the
                                // station name copied from the forecast entry.
                                tidalFcInfo.setPredictionTime(jsonFcData.getTideTime());
                                tidalFcInfo.setTidalName(jsonTidal.getCityName());
                                // The 24 hourly water levels, hour0 through hour23, are copied one
                                // per column in the same order.
                                tidalFcInfo.setHour0WaterLevel(jsonFcData.getHour0());
                                tidalFcInfo.setHour1WaterLevel(jsonFcData.getHour1());
                                tidalFcInfo.setHour2WaterLevel(jsonFcData.getHour2());
                                tidalFcInfo.setHour3WaterLevel(jsonFcData.getHour3());
                                tidalFcInfo.setHour4WaterLevel(jsonFcData.getHour4());
                                tidalFcInfo.setHour5WaterLevel(jsonFcData.getHour5());
                                tidalFcInfo.setHour6WaterLevel(jsonFcData.getHour6());
                                tidalFcInfo.setHour7WaterLevel(jsonFcData.getHour7());
                                tidalFcInfo.setHour8WaterLevel(jsonFcData.getHour8());
                                tidalFcInfo.setHour9WaterLevel(jsonFcData.getHour9());
                                tidalFcInfo.setHour10WaterLevel(jsonFcData.getHour10());
                                tidalFcInfo.setHour11WaterLevel(jsonFcData.getHour11());
                                tidalFcInfo.setHour12WaterLevel(jsonFcData.getHour12());
                                tidalFcInfo.setHour13WaterLevel(jsonFcData.getHour13());
                                tidalFcInfo.setHour14WaterLevel(jsonFcData.getHour14());
                                tidalFcInfo.setHour15WaterLevel(jsonFcData.getHour15());
                                tidalFcInfo.setHour16WaterLevel(jsonFcData.getHour16());
                                tidalFcInfo.setHour17WaterLevel(jsonFcData.getHour17());
                                tidalFcInfo.setHour18WaterLevel(jsonFcData.getHour18());
                                tidalFcInfo.setHour19WaterLevel(jsonFcData.getHour19());
                                tidalFcInfo.setHour20WaterLevel(jsonFcData.getHour20());
                                tidalFcInfo.setHour21WaterLevel(jsonFcData.getHour21());
                                tidalFcInfo.setHour22WaterLevel(jsonFcData.getHour22());
                                tidalFcInfo.setHour23WaterLevel(jsonFcData.getHour23());
                                // Two high and two low tides per row, each as a time and a value.
                                tidalFcInfo.setHighTideTime1(jsonFcData.getHihgTime1());
                                tidalFcInfo.setHighTideValue1(jsonFcData.getHighValue1());
                                tidalFcInfo.setLowTideTime1(jsonFcData.getLowTime1());
                                tidalFcInfo.setLowTideValue1(jsonFcData.getLowValue1());
                                tidalFcInfo.setHighTideTime2(jsonFcData.getHihgTime2());
                                tidalFcInfo.setHighTideValue2(jsonFcData.getHighValue2());
                                tidalFcInfo.setLowTideTime2(jsonFcData.getLowTime2());
                                tidalFcInfo.setLowTideValue2(jsonFcData.getLowValue2());
                                tidalFcInfo.setUpdateTime(new Date());

                                tidalFcInfoList.add(tidalFcInfo);

                            }
                            // Inserted per station inside the loop, right after its old rows were
                            // removed.
                            databaseManager.create(tidalFcInfoList);
                        }
                    }

                }
            }
        }
    }

    //海域列表
    public static void saveJsonSeaListToBean(Context context, JsonSeaIceList jsonSeaIceList) {
        // A null or empty sea-area list leaves the SeaArea table and its version unchanged.
        if (jsonSeaIceList != null) {
            List<JsonSeaIceList.JsonSea> jsonSeas = jsonSeaIceList.getSeaAreas();
            if (jsonSeas != null && jsonSeas.size() != 0) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                //先删除所有数据
                databaseManager.removeAll(SeaArea.class);
                //对表的版本进行更新
                saveVersion(context, BaseVersion.SEAAREA, jsonSeaIceList.getVersion() + "");

                // Sea areas have no bookmark preferences and get no mark or update time, only
                // name, number and the GPS string as received.
                List<SeaArea> seaAreaList = new ArrayList<SeaArea>();

                for (JsonSeaIceList.JsonSea jsonSea : jsonSeas) {
                    SeaArea seaArea = new SeaArea();
                    seaArea.setSeaAreaName(jsonSea.getName());
                    seaArea.setSeaAreaNumber(jsonSea.getCode());
                    seaArea.setAreaGps(jsonSea.getGpsStr());

                    seaAreaList.add(seaArea);
                }

                // All sea areas are inserted in one batch after the table was emptied above.
                databaseManager.create(seaAreaList);

            }
        }
    }

    /**
     * 邻近海洋预报
     *
     * @param context
     * @param jsonNearSeaFcInfo
     */
    public static void saveJsonNearSeaFcInfoToBean(Context context, JsonNearSeaFcInfo jsonNearSeaFcInfo) {
        // The table is cleared only when the response has at least one entry, so an empty response
        // keeps the previous near-sea forecast.
        if (jsonNearSeaFcInfo != null) {
            List<JsonNearSeaFcInfo.JsonFcData> jsonFcDataList = jsonNearSeaFcInfo.getFcDatas();
            if (jsonFcDataList != null && jsonFcDataList.size() != 0) {

                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                // All sea areas are replaced together, not per area, so an area missing from this
                // response loses its rows.
                databaseManager.removeAll(SeaAreaFcInfo.class);

                List<SeaAreaFcInfo> seaAreaFcInfoList = new ArrayList<SeaAreaFcInfo>();

                for (JsonNearSeaFcInfo.JsonFcData jsonFcData : jsonFcDataList) {
                    SeaAreaFcInfo seaAreaFcInfo = new SeaAreaFcInfo();
                    // Rows are keyed by the entry's code in seaAreaNumber with no check against
                    // the SeaArea table.
                    seaAreaFcInfo.setSeaAreaNumber(jsonFcData.getCode());
                    seaAreaFcInfo.setPostTime(jsonFcData.getPostTime());
                    seaAreaFcInfo.setPredictionTime(jsonFcData.getHour());
                    seaAreaFcInfo.setAverageFlowDirection(jsonFcData.getAverageFlowDirection());
                    seaAreaFcInfo.setMaxFlowDirection(jsonFcData.getMaxFlowDirection());
                    seaAreaFcInfo.setAverageFlowSpeed(jsonFcData.getAverageFlowSpeed());
                    seaAreaFcInfo.setMaxFlowSpeed(jsonFcData.getMaxFlowSpeed());
                    seaAreaFcInfo.setSeaSurfaceTemperature(jsonFcData.getSeaTemperature());
                    seaAreaFcInfo.setSurgeHeight(jsonFcData.getSurgeHeight());
                    seaAreaFcInfo.setWaveHeight(jsonFcData.getWaveHeight());
                    seaAreaFcInfo.setUpdateTime(new Date());

                    seaAreaFcInfoList.add(seaAreaFcInfo);
                }
                // All rows are inserted with one create call.
                databaseManager.create(seaAreaFcInfoList);
            }

        }
    }

    /**
     * 解析海洋预报的基本数据
     *
     * @param context
     * @param jsonSeaIceFcInfo
     */
    public static void saveJsonSeaIceFcInfoToBean(Context context, JsonSeaIceFcInfo jsonSeaIceFcInfo,
                                                  int oceanType) {
        // oceanType partitions OceanFcInfo, so a call only touches rows of its own type; null
        // input or null forecast data changes nothing.
        if (jsonSeaIceFcInfo != null) {
            JsonSeaIceFcInfo.JsonFcData jsonFcData = jsonSeaIceFcInfo.getFcData();

            if (jsonFcData != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                // Deleting by ocean_type before the create leaves the given type with just the one
                // new row, e.g. two calls with type 1 leave one row of type 1.
                databaseManager.remove(OceanFcInfo.class,
                        "ocean_type", oceanType);

                OceanFcInfo oceanFcInfo = new OceanFcInfo();
                oceanFcInfo.setOceanType(oceanType);
                oceanFcInfo.setNumber(jsonFcData.getNumber());
                oceanFcInfo.setTime(jsonFcData.getTime());
                oceanFcInfo.setAddress(jsonFcData.getAddress());
                oceanFcInfo.setContent(jsonFcData.getContent());
                oceanFcInfo.setFax(jsonFcData.getFax());
                oceanFcInfo.setTelephone(jsonFcData.getTel());
                oceanFcInfo.setOrganization(jsonFcData.getOrganization());
                oceanFcInfo.setTitle1(jsonFcData.getTitle1());
                // The images value is stored as received in the imageurl field.
                oceanFcInfo.setImageurl(jsonFcData.getImages());
                oceanFcInfo.setUpdateTime(new Date());

                databaseManager.create(oceanFcInfo);
            }
        }
    }

    /**
     * 解析海洋预报的预警数据
     *
     * @param context
     * @param jsonWarnInfo
     */
    public static void saveJsonWarnInfoToBean(Context context, JsonWarnInfo jsonWarnInfo,
                                              int disasterType) {
        // disasterType partitions OceanWarnInfo the same way oceanType partitions the ocean
        // forecasts; null input or null warn data changes nothing.
        if (jsonWarnInfo != null) {
            JsonWarnInfo.JsonWarnData jsonWarnData = jsonWarnInfo.getWarnData();

            if (jsonWarnData != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                // Rows of this disaster type are deleted so the new warning is the only one stored
                // for it.
                databaseManager.remove(OceanWarnInfo.class,
                        "disaster_type", disasterType);

                OceanWarnInfo oceanWarnInfo = new OceanWarnInfo();
                oceanWarnInfo.setDisasterType(disasterType);
                oceanWarnInfo.setNumber(jsonWarnData.getNumber());
                oceanWarnInfo.setOrganization(jsonWarnData.getOrganization());
                oceanWarnInfo.setTitle1(jsonWarnData.getTitle1());
                oceanWarnInfo.setTime(jsonWarnData.getTime());
                oceanWarnInfo.setContent(jsonWarnData.getContent());
                oceanWarnInfo.setWarnLevel(jsonWarnData.getWarnLevel());
                oceanWarnInfo.setTel(jsonWarnData.getTel());
                oceanWarnInfo.setImageUrl(jsonWarnData.getImages());
                oceanWarnInfo.setUpdateTime(new Date());

                // A single row is created per call.
                databaseManager.create(oceanWarnInfo);
            }
        }
    }

    //解析台风列表
    public static void saveJsonTyphoonListToBean(Context context, JsonTyphoonList jsonTyphoonsList) {
        // Null input or an empty list leaves the Typhoon table and the typhoon version untouched.
        if (jsonTyphoonsList != null) {
            List<JsonTyphoonList.JsonTyphoon> jsonTyphoonList = jsonTyphoonsList.getForecastPosts();

            if (jsonTyphoonList != null && jsonTyphoonList.size() != 0) {

                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                //先删除所有数据
                databaseManager.removeAll(Typhoon.class);
                //对表进行更新
                saveVersion(context, BaseVersion.TYPHOON, jsonTyphoonsList.getVersion());

                List<Typhoon> typhoonList = new ArrayList<Typhoon>();

                for (JsonTyphoonList.JsonTyphoon jsonTyphoon : jsonTyphoonList) {
                    // The table was already cleared, so if no entry carries this publisher name
                    // the Typhoon table ends up empty.
                    if (jsonTyphoon.getName().equals("国家海洋预报台")) { //只显示国家海洋预报台发布的台风消息
                        Typhoon typhoon = new Typhoon();
                        // The entry's code and name are stored in the port code and port name
                        // fields.
                        typhoon.setPortCode(jsonTyphoon.getCode());
                        typhoon.setPortName(jsonTyphoon.getName());

                        typhoonList.add(typhoon);
                    }
                }
                // Only the filtered entries are inserted.
                databaseManager.create(typhoonList);
            }
        }
    }

    /**
     * Both branches clear TyphoonFcInfo first, so a response with a null typhoon list wipes every
     * stored typhoon forecast and history point; only null input leaves it alone.
     */
    public static void saveJsonTyphoonInfoListToBean(Context context, JsonTyphoonFcInfo jsonTyphoonInfoList) {
        if (jsonTyphoonInfoList != null) {
            List<JsonTyphoonFcInfo.JsonTyphoonInfo> typhoonInfoList = jsonTyphoonInfoList.getTyphoonInfos();
            DatabaseManager databaseManager = DatabaseManager.getInstance(context);
            if (typhoonInfoList == null) {
                databaseManager.removeAll(TyphoonFcInfo.class);
            } else {
                databaseManager.removeAll(TyphoonFcInfo.class);
                for (JsonTyphoonFcInfo.JsonTyphoonInfo jsonTyphoonInfo : typhoonInfoList) {

                    // TyphoonInfo rows are looked up rather than cleared, so typhoons missing from
                    // this response keep their info row while their forecast rows are gone.
                    TyphoonInfo typhoonInfo = (TyphoonInfo) databaseManager.query(TyphoonInfo.class,
                            "typhoon_code", jsonTyphoonInfo.getTyphoonId());

                    if (typhoonInfo == null) {
                        typhoonInfo = new TyphoonInfo();
                    }

                    // Name, code and post time are refreshed from the response whether the row
                    // existed or is new.
                    typhoonInfo.setTyphoonName(jsonTyphoonInfo.getName());
                    typhoonInfo.setTyphoonCode(jsonTyphoonInfo.getTyphoonId());
                    typhoonInfo.setPostTime(jsonTyphoonInfo.getPostTime());
                    typhoonInfo.setUpdateTime(new Date());
                    //更新台风信息
                    databaseManager.createOrUpdate(typhoonInfo);

                    List<JsonTyphoonFcInfo.JsonPortInfo> jsonPortInfoList = jsonTyphoonInfo.getPortInfo();

                    if (jsonPortInfoList != null) {
                        for (JsonTyphoonFcInfo.JsonPortInfo jsonPortInfo : jsonPortInfoList) {
                            // Two-column key: rows of this port for this typhoon.
                            Map<String, Object> params = new HashMap<String, Object>();
                            params.put("port_code", jsonPortInfo.getPortCode());
                            params.put("typhoon_code", jsonTyphoonInfo.getTyphoonId());

                            // The table was emptied at the start of the call, so this only drops
                            // rows written earlier in the same call when a port repeats for the
                            // same typhoon; the last repetition wins.
                            databaseManager.remove(TyphoonFcInfo.class, params);

                            String portName = jsonPortInfo.getPortName();
                            String portCode = jsonPortInfo.getPortCode();

                            List<JsonTyphoonFcInfo.JsonFcData> jsonFcDataList = jsonPortInfo.getFcData();

                            if (jsonFcDataList != null) {

                                List<TyphoonFcInfo> typhoonFcInfoList = new ArrayList<TyphoonFcInfo>();

                                for (JsonTyphoonFcInfo.JsonFcData jsonFcData : jsonFcDataList) {
                                    TyphoonFcInfo typhoonFcInfo = new TyphoonFcInfo();

                                    // Forecast points carry the port they belong to, while the
                                    // post time comes from the typhoon entry.
                                    typhoonFcInfo.setPortCode(portCode);
                                    typhoonFcInfo.setPortName(portName);
                                    typhoonFcInfo.setPredictionTime(jsonFcData.getHour());
                                    typhoonFcInfo.setLon(jsonFcData.getLon());
                                    typhoonFcInfo.setLat(jsonFcData.getLat());
                                    typhoonFcInfo.setCenterPressure(jsonFcData.getCenterPressure());
                                    typhoonFcInfo.setWindSpeed(jsonFcData.getWindSpeed());
                                    typhoonFcInfo.setRadius8(jsonFcData.getRadius8());
                                    typhoonFcInfo.setRadius10(jsonFcData.getRadius10());
                                    typhoonFcInfo.setPostTime(jsonTyphoonInfo.getPostTime());
                                    typhoonFcInfo.setUpdateTime(new Date());
                                    typhoonFcInfo.setTyphoonCode(jsonTyphoonInfo.getTyphoonId());

                                    // Forecast points are stored with history false to tell them
                                    // from the track points written below.
                                    typhoonFcInfo.setHistory(false);
                                    typhoonFcInfoList.add(typhoonFcInfo);
                                }

                                databaseManager.create(typhoonFcInfoList);
                            }
                        }
                    }

                    // History points are read per typhoon, independent of the port loop above.
                    List<JsonTyphoonFcInfo.JsonHistoryData> jsonHistoryDataList = jsonTyphoonInfo.getHistoryData();

                    if (jsonHistoryDataList != null) {
                        List<TyphoonFcInfo> typhoonFcInfoList = new ArrayList<TyphoonFcInfo>();

                        for (JsonTyphoonFcInfo.JsonHistoryData jsonHistoryData : jsonHistoryDataList) {
                            TyphoonFcInfo typhoonFcInfo = new TyphoonFcInfo();
                            // A history point has no port or prediction time; its own time is
                            // stored as the post time, with getPionte as longitude and getPiontn
                            // as latitude.
                            typhoonFcInfo.setPostTime(jsonHistoryData.getTime());
                            typhoonFcInfo.setLon(jsonHistoryData.getPionte());
                            typhoonFcInfo.setLat(jsonHistoryData.getPiontn());
                            typhoonFcInfo.setCenterPressure(jsonHistoryData.getCenterPressure());
                            typhoonFcInfo.setWindSpeed(jsonHistoryData.getWindSpeed());
                            typhoonFcInfo.setRadius8(jsonHistoryData.getRadius8());
                            typhoonFcInfo.setRadius10(jsonHistoryData.getRadius10());
                            typhoonFcInfo.setUpdateTime(new Date());
                            typhoonFcInfo.setTyphoonCode(jsonTyphoonInfo.getTyphoonId());
                            typhoonFcInfo.setHistory(true);

                            typhoonFcInfoList.add(typhoonFcInfo);
                        }
                        // History rows go through CommonUitls.sortList before the insert, so they
                        // are created in the order that sort leaves them.
                        CommonUitls.sortList(typhoonFcInfoList);
                        databaseManager.create(typhoonFcInfoList);
                    }
                }
            }
        }
    }

    /**
     * 解析风场数据
     *
     * @param context
     * @param jsonWindfarmInfo
     */
    public static void saveJsonWindfarmInfoToBean(Context context, JsonWindfarmInfo jsonWindfarmInfo) {
        // A null response or null wind-farm object changes nothing.
        if (jsonWindfarmInfo != null) {
            JsonWindfarmInfo.JsonWindFarm jsonWindFarm = jsonWindfarmInfo.getWindFarm();
            if (jsonWindFarm != null) {
                // Unlike the wave forecast, the data list is checked before the table is cleared,
                // so an empty list keeps the previous wind-farm rows.
                List<JsonWindfarmInfo.JsonData> jsonDataList = jsonWindFarm.getData();
                if (jsonDataList == null || jsonDataList.size() == 0) {
                    return;
                }

                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                // The whole table is replaced; there is no per-area key.
                databaseManager.removeAll(WindfarmInfo.class);

                List<WindfarmInfo> windfarmInfoList = new ArrayList<WindfarmInfo>();

                for (JsonWindfarmInfo.JsonData jsonData : jsonDataList) {
                    WindfarmInfo windfarmInfo = new WindfarmInfo();
                    // All rows share the wind-farm post time; each carries its own hour and image
                    // URL.
                    windfarmInfo.setPostTime(jsonWindFarm.getPostTime());
                    windfarmInfo.setPredictionTime(jsonData.getHour());
                    windfarmInfo.setImageUrl(jsonData.getImageUrl());
                    windfarmInfo.setUpdateTime(new Date());

                    windfarmInfoList.add(windfarmInfo);
                }
                // Inserted in one batch.
                databaseManager.create(windfarmInfoList);
            }
        }
    }

    //解析远洋航线列表
    public static void saveJsonRouteListToBean(Context context, JsonRoutesList jsonRoutesList) {
        // Marks come from BookRoute as in the beach list: the boolean per code, else "code".
        SharedPreferences bookRoute = context.getSharedPreferences("BookRoute", 0);
        // Null input or an empty route list changes neither the Route table nor the route version.
        if (jsonRoutesList != null) {
            List<JsonRoutesList.JsonRoute> jsonRouteList = jsonRoutesList.getRoutes();
            if (jsonRouteList != null && jsonRouteList.size() != 0) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                //先删除所有数据
                databaseManager.removeAll(Route.class);
                //对表执行更新操作
                saveVersion(context, BaseVersion.ROUTE, jsonRoutesList.getVersion() + "");
                List<Route> routeList = new ArrayList<Route>();

                for (JsonRoutesList.JsonRoute jsonRoute : jsonRouteList) {
                    Route route = new Route();
                    route.setRouteCode(jsonRoute.getCode());
                    route.setRouteName(jsonRoute.getName());
                    String code = bookRoute.getString("code", "");
                    // Same rule as beaches: a per-code boolean in BookRoute decides, and only when
                    // it is absent does a match with "code" mark the route.
                    if (bookRoute.getBoolean("" + jsonRoute.getCode(), code.equals(jsonRoute.getCode()))) {
                        route.setMark(true);
                    }
                    routeList.add(route);
                }
                // One batch insert for all routes.
                databaseManager.create(routeList);
            }
        }
    }

    //解析远洋航线预报
    public static void saveJsonRouteFcInfoToBean(Context context, JsonRouteFcInfo jsonRouteFcInfo) {
        // An empty route list just loops zero times; only a null list or null input skip the
        // block.
        if (jsonRouteFcInfo != null) {
            List<JsonRouteFcInfo.JsonRoute> jsonRouteList = jsonRouteFcInfo.getRoutes();
            if (jsonRouteList != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                for (JsonRouteFcInfo.JsonRoute jsonRoute : jsonRouteList) {

                    // The same route_code map serves both the delete of old forecast rows and the
                    // lookup of the parent route.
                    Map<String, Object> params = new HashMap<String, Object>();
                    params.put("route_code", jsonRoute.getRouteCode());

                    databaseManager.remove(RouteFcInfo.class, params);

                    Route route = (Route) databaseManager.query(Route.class,
                            params);
                    // Unlike the other forecast savers, a missing parent is created here, without
                    // a mark or update time, so route forecasts are stored even before the route
                    // list is downloaded.
                    if (route == null) route = new Route();
                    route.setRouteCode(jsonRoute.getRouteCode());
                    route.setRouteName(jsonRoute.getRouteName());
                    // Name is overwritten from the forecast entry, so the stored route name
                    // follows the latest forecast response.
                    databaseManager.createOrUpdate(route);
                    List<JsonRouteFcInfo.JsonFcData> jsonFcDataList = jsonRoute.getFcDatas();
                    // A null forecast list leaves the route with no forecast rows, since they were
                    // removed above.
                    if (jsonFcDataList != null) {
                        List<RouteFcInfo> routeFcDataList = new ArrayList<RouteFcInfo>();

                        for (JsonRouteFcInfo.JsonFcData jsonFcData : jsonFcDataList) {

                            RouteFcInfo routeFcInfo = new RouteFcInfo();
                            routeFcInfo.setWaveHeight(jsonFcData.getWaveHeight());
                            routeFcInfo.setPredictionTime(jsonFcData.getHour());
                            routeFcInfo.setNote(jsonFcData.getPrompt());
                            routeFcInfo.setWeatherAppearance(jsonFcData.getWeatherAppearance());
                            routeFcInfo.setTotalCloudAmount(jsonFcData.getCloudCount());
                            routeFcInfo.setRouteCode(jsonRoute.getRouteCode());
                            routeFcInfo.setVisualRange(jsonFcData.getSighDistance());
                            routeFcInfo.setVisibility(jsonFcData.getVisibility());
                            routeFcInfo.setWaveLevel(jsonFcData.getWaveLevel());
                            routeFcInfo.setWindPower(jsonFcData.getWindPower());
                            routeFcInfo.setSeaState(jsonFcData.getSeaState());
                            // The route's post time and image are copied into every forecast row
                            // of that route.
                            routeFcInfo.setPostTime(jsonRoute.getPostTime());
                            routeFcInfo.setImageUrl(jsonRoute.getImage());
                            routeFcInfo.setUpdateTime(new Date());


                            routeFcDataList.add(routeFcInfo);
                        }
                        // Inserted per route inside the loop.
                        databaseManager.create(routeFcDataList);
                    }
                }
            }
        }
    }

    /**
     * 解析渔港的渔情预报
     *
     * @param context
     * @param jsonFishPortWarnInfo
     */
    public static void saveJsonFishPortWarnInfoToBean(Context context,
                                                      JsonFishPortWarnInfo jsonFishPortWarnInfo) {

        // Only a null response or null port list are skipped; ports are not checked against any
        // stored table.
        if (jsonFishPortWarnInfo != null) {
            List<JsonFishPortWarnInfo.JsonPort> jsonPortList = jsonFishPortWarnInfo.getFishPorts();
            if (jsonPortList != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                // Wave and wind rows from every port are gathered into these two lists and
                // inserted once each after the loop.
                List<FishPortWaveFcInfo> fishPortWaveFcInfos = new ArrayList<FishPortWaveFcInfo>();
                List<FishPortWindFcInfo> fishPortWindFcInfos = new ArrayList<FishPortWindFcInfo>();

                for (JsonFishPortWarnInfo.JsonPort jsonPort : jsonPortList) {
                    // Old wave and wind rows for this port are removed before the new rows are
                    // inserted at the end.
                    databaseManager.remove(FishPortWaveFcInfo.class,
                            "fishery_number", jsonPort.getPortCode());
                    databaseManager.remove(FishPortWindFcInfo.class,
                            "fishery_number", jsonPort.getPortCode());
                    List<JsonFishPortWarnInfo.JsonWaveFcData> waveFcDataList = jsonPort.getWaveFcData();
                    if (waveFcDataList != null) {
                        for (JsonFishPortWarnInfo.JsonWaveFcData jsonWaveFcData : waveFcDataList) {
                            FishPortWaveFcInfo fishPortWaveFcInfo = new FishPortWaveFcInfo();
                            // The port code is stored in the fisheryNumber field, matching the
                            // fishery_number column the removal deletes by.
                            fishPortWaveFcInfo.setFisheryNumber(jsonPort.getPortCode());
                            fishPortWaveFcInfo.setPostTime(jsonPort.getPostTime());
                            fishPortWaveFcInfo.setPredictionTime(jsonWaveFcData.getHour());
                            // Each wave row holds the height description, the low height value and
                            // the trend for one forecast hour.
                            fishPortWaveFcInfo.setWaveHeightDesc(jsonWaveFcData.getWaveHeightDesc());
                            fishPortWaveFcInfo.setWaveHeightLow(jsonWaveFcData.getWaveHeightLow());
                            fishPortWaveFcInfo.setTrend(jsonWaveFcData.getTrend());
                            fishPortWaveFcInfo.setUpdateTime(new Date());

                            fishPortWaveFcInfos.add(fishPortWaveFcInfo);
                        }
                    }
                    List<JsonFishPortWarnInfo.JsonWindFcData> windFcDataList = jsonPort.getWindFcData();
                    if (windFcDataList != null) {
                        for (JsonFishPortWarnInfo.JsonWindFcData jsonWindFcData : windFcDataList) {
                            FishPortWindFcInfo fishPortWindFcInfo = new FishPortWindFcInfo();
                            fishPortWindFcInfo.setFisheryNumber(jsonPort.getPortCode());
                            fishPortWindFcInfo.setPostTime(jsonPort.getPostTime());
                            fishPortWindFcInfo.setPredictionTime(jsonWindFcData.getHour());
                            // Wind power desc and low values are stored as wind level desc and
                            // low.
                            fishPortWindFcInfo.setWindLevelDesc(jsonWindFcData.getWindPowerDesc());

                            fishPortWindFcInfo.setWindLevelLow(jsonWindFcData.getWindPowerLow());
                            fishPortWindFcInfo.setWindDirection(jsonWindFcData.getWindDirection());
                            fishPortWindFcInfo.setTrend(jsonWindFcData.getTrend());
                            fishPortWindFcInfo.setUpdateTime(new Date());

                            fishPortWindFcInfos.add(fishPortWindFcInfo);
                        }
                    }
                }
                // Wave rows are inserted before wind rows; all ports' removals have already run,
                // so no new row is deleted.
                databaseManager.create(fishPortWaveFcInfos);
                databaseManager.create(fishPortWindFcInfos);

            }
        }
    }

    //解析渔场点列表数据
    public static void saveJsonFishSiteListToBean(Context context, JsonFishSiteList jsonFishSitesList) {
        // Null input or an empty fish-site list leaves the Fishery table and the fish-site version
        // as they were.
        if (jsonFishSitesList != null) {
            List<JsonFishSiteList.JsonSite> jsonFishSiteList = jsonFishSitesList.getFishSites();

            if (jsonFishSiteList != null && jsonFishSiteList.size() != 0) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);
                //先删除所有数据
                databaseManager.removeAll(Fishery.class);
                //数据版本更新
                saveVersion(context, BaseVersion.FISHSITE, jsonFishSitesList.getVersion() + "");

                // Fisheries get no mark or update time; name, number, GPS string and sn are stored
                // as received.
                List<Fishery> fisheryList = new ArrayList<Fishery>();

                for (JsonFishSiteList.JsonSite jsonSite : jsonFishSiteList) {
                    Fishery fishery = new Fishery();
                    fishery.setFisheryName(jsonSite.getName());
                    fishery.setFisheryNumber(jsonSite.getCode());
                    fishery.setAreaGps(jsonSite.getGpsStr());
                    fishery.setSn(jsonSite.getSn());

                    fisheryList.add(fishery);
                }

                // All fisheries are inserted in one create call.
                databaseManager.create(fisheryList);
            }
        }
    }

    /**
     * 解析渔场的渔情预报
     *
     * @param context
     * @param jsonFishSiteWarnInfo
     */
    public static void saveJsonFishSiteWarnInfoToBean(Context context,
                                                      JsonFishSiteWarnInfo jsonFishSiteWarnInfo) {

        // Null input or a null site list are skipped; sites are matched against Fishery rows saved
        // by saveJsonFishSiteListToBean.
        if (jsonFishSiteWarnInfo != null) {
            List<JsonFishSiteWarnInfo.JsonSite> jsonSiteList = jsonFishSiteWarnInfo.getFishSites();
            if (jsonSiteList != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                // Wave and wind are handled in two separate passes over the same site list; all
                // wave rows are collected here first.
                List<FisheryWaveFcInfo> fisheryWaveFcInfos = new ArrayList<FisheryWaveFcInfo>();

                for (JsonFishSiteWarnInfo.JsonSite jsonSite : jsonSiteList) {
                    // Sites without a stored fishery are skipped in both passes, e.g. with S1
                    // stored and S9 not, only S1's rows are replaced.
                    Fishery fishery = (Fishery) databaseManager.query(Fishery.class,
                            "fishery_number", jsonSite.getSiteCode());
                    if (fishery != null) {
                        // The fishery's update time is set in this pass and again in the wind
                        // pass.
                        fishery.setUpdateTime(new Date());
                        databaseManager.createOrUpdate(fishery);

                        // Only this site's wave rows are removed here; its wind rows are cleared
                        // in the second pass.
                        databaseManager.remove(FisheryWaveFcInfo.class,
                                "fishery_number", jsonSite.getSiteCode());

                        List<JsonFishSiteWarnInfo.JsonWaveFcData> waveFcDataList = jsonSite.getWaveFcData();
                        if (null != waveFcDataList) {
                            for (JsonFishSiteWarnInfo.JsonWaveFcData jsonWaveFcData : waveFcDataList) {
                                FisheryWaveFcInfo fisheryWaveFcInfo = new FisheryWaveFcInfo();
                                fisheryWaveFcInfo.setFisheryNumber(jsonSite.getSiteCode());
                                fisheryWaveFcInfo.setPostTime(jsonSite.getPostTime());
                                fisheryWaveFcInfo.setPredictionTime(jsonWaveFcData.getHour());
                                fisheryWaveFcInfo.setWaveHeightDesc(jsonWaveFcData.getWaveHeightDesc());
                                fisheryWaveFcInfo.setWaveHeightLow(jsonWaveFcData.getWaveHeightLow());
                                fisheryWaveFcInfo.setTrend(jsonWaveFcData.getTrend());
                                fisheryWaveFcInfo.setUpdateTime(new Date());

                                fisheryWaveFcInfos.add(fisheryWaveFcInfo);
                            }
                        }
                    }
                }

                // The second pass repeats the lookup and parent update for the wind forecast.
                List<FisheryWindFcInfo> fisheryWindFcInfos = new ArrayList<FisheryWindFcInfo>();

                for (JsonFishSiteWarnInfo.JsonSite jsonSite : jsonSiteList) {
                    Fishery fishery = (Fishery) databaseManager.query(Fishery.class,
                            "fishery_number", jsonSite.getSiteCode());
                    if (fishery != null) {
                        fishery.setUpdateTime(new Date());
                        databaseManager.createOrUpdate(fishery);

                        // Removing wind rows per site keeps sites absent from the response
                        // untouched.
                        databaseManager.remove(FisheryWindFcInfo.class,
                                "fishery_number", jsonSite.getSiteCode());

                        List<JsonFishSiteWarnInfo.JsonWindFcData> windFcDataList = jsonSite.getWindFcData();

                        if (windFcDataList != null) {
                            for (JsonFishSiteWarnInfo.JsonWindFcData jsonWindFcData : windFcDataList) {
                                FisheryWindFcInfo fisheryWindFcInfo = new FisheryWindFcInfo();
                                fisheryWindFcInfo.setFisheryNumber(jsonSite.getSiteCode());
                                fisheryWindFcInfo.setPostTime(jsonSite.getPostTime());
                                fisheryWindFcInfo.setPredictionTime(jsonWindFcData.getHour());
                                fisheryWindFcInfo.setWindLevelDesc(jsonWindFcData.getWindPowerDesc());
                                fisheryWindFcInfo.setWindLevelLow(jsonWindFcData.getWindPowerLow());
                                fisheryWindFcInfo.setWindDirection(jsonWindFcData.getWindDirection());
                                fisheryWindFcInfo.setTrend(jsonWindFcData.getTrend());
                                fisheryWindFcInfo.setUpdateTime(new Date());

                                fisheryWindFcInfos.add(fisheryWindFcInfo);
                            }
                        }
                    }
                }
                // Both lists are inserted only after both passes, wave rows first.
                databaseManager.create(fisheryWaveFcInfos);
                databaseManager.create(fisheryWindFcInfos);
            }
        }
    }

    //解析最新版本的Apk包的基本信息
    public static void saveJsonVersionFcInfoToBean(Context context,
                                                   JsonVersionFcInfo jsonVersionInfo) {
        // Null input or null app info change nothing, so the stored version row survives a bad
        // response.
        if (jsonVersionInfo != null) {
            JsonVersionFcInfo.JsonClientAppInfo jsonVersionData = jsonVersionInfo.getClientAppInfos();

            if (jsonVersionData != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                //删除所有数据，只需存放最新版本信息
                databaseManager.removeAll(VersionInfo.class);

                VersionInfo versionInfo = new VersionInfo();

                versionInfo.setAppAuthor(jsonVersionData.getAppAuthor());
                versionInfo.setUrl(jsonVersionData.getUrl());
                versionInfo.setAppName(jsonVersionData.getAppName());
                versionInfo.setAppIcon(jsonVersionData.getAppIcon());
                versionInfo.setAppSize(jsonVersionData.getAppSize());
                versionInfo.setUpdateInfo(jsonVersionData.getUpdateInfo());
                versionInfo.setUpdateTime(new Date());
                versionInfo.setAppVersionCode(jsonVersionData.getAppVersionCode());
                versionInfo.setAppVersionName(jsonVersionData.getAppVersionName());
                // The force-update flag and minimum SDK are copied as received; this saver fills
                // every field the other version saver leaves unset.
                versionInfo.setForceUpdate(jsonVersionData.getForceUpdate());
                versionInfo.setMinSdk(jsonVersionData.getMinSdk());

                databaseManager.create(versionInfo);
            }
        }
    }

    //解析最新版本的Apk包的基本信息
    public static void saveJsonLastVersionInfoToBean(Context context,
                                                     JsonLastVersionFcInfo jsonLastVersionFcInfo) {
        // Writes the same VersionInfo table as saveJsonVersionFcInfoToBean, so whichever of the
        // two runs last decides the stored row.
        if (jsonLastVersionFcInfo != null) {
            JsonLastVersionFcInfo.JsonAppVersion latestAppVersion = jsonLastVersionFcInfo.getLatestAppVersion();

            if (latestAppVersion != null) {
                DatabaseManager databaseManager = DatabaseManager.getInstance(context);

                //删除所有数据，只需存放最新版本信息
                databaseManager.removeAll(VersionInfo.class);

                // Only URL, version code, version name and update time are set; the other fields
                // keep whatever the VersionInfo constructor leaves in them.
                VersionInfo versionInfo = new VersionInfo();
                versionInfo.setUrl(latestAppVersion.getUrl());
                versionInfo.setUpdateTime(new Date());
                versionInfo.setAppVersionCode(latestAppVersion.getAppVersionCode());
                versionInfo.setAppVersionName(latestAppVersion.getAppVersionName());

                // A single row is created.
                databaseManager.create(versionInfo);
            }
        }
    }
}
