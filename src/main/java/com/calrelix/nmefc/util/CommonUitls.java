/*
 * Static helpers for the app's lists and subscriptions. They order typhoon records by post time
 * and convert ASCII between half-width and full-width forms. They also normalise a few punctuation
 * characters and order city, beach, resort, route and tidal lists by name using Chinese collation.
 * The Book methods mark the chosen item through CityAndTravelController, save it back and store
 * the code in a SharedPreferences file named after its kind. For cities, addCity then sends the
 * full list of codes and mark states through ApiToJson and broadcasts an upload request.
 */
package com.calrelix.nmefc.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.calrelix.nmefc.api.ApiToJson;
import com.calrelix.nmefc.bean.Beach;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.bean.Resort;
import com.calrelix.nmefc.bean.Route;
import com.calrelix.nmefc.bean.Tidal;
import com.calrelix.nmefc.bean.TyphoonFcInfo;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.json.JsonForecastswitch;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class CommonUitls {

    /**
     * Sorts the given list in place, so callers see the new order in the list they passed in.
     */
    public static List sortList(List list) {
        Collections.sort(list, new Comparator<TyphoonFcInfo>() {
            private Date getPostTime(TyphoonFcInfo m) {
                Date date = null;
                if (m != null && m.getPostTime() != null) {
                    try {
                        date = m.getPostTime();
                    } catch (Exception e) {
                    }
                }
                return date;
            }

            public int compare(TyphoonFcInfo o1, TyphoonFcInfo o2) {

                Date d1 = getPostTime(o1);
                Date d2 = getPostTime(o2);
                // Records with no post time sort before dated ones, and dated ones sort newest
                // first. For example, an earlier, a later and an undated record come out as
                // undated, later, earlier.
                if (d1 == null && d2 == null) {
                    return 0;
                }
                if (d1 == null) {
                    return -1;
                }
                if (d2 == null) {
                    return 1;
                }

                return d2.compareTo(d1);
            }
        });
        return null;
    }

    /**
     * 半角转全角
     *
     * @param input
     *            String.
     * @return 全角字符串.
     */
    public static String ToSBC(String input) {
        // Works on a copy of the characters; a null input throws NullPointerException.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // ASCII space 32 becomes the ideographic space 12288, and the continue keeps it out of
            // the shift below.
            if (c[i] == 32) {
                c[i] = (char) 12288;
                continue;
            }
            // Printable ASCII 33 to 126 moves into the full-width block by adding 65248, so 'A'
            // (65) becomes 65313. All other characters are left unchanged.
            if (c[i] > 32 && c[i] < 127)
                c[i] = (char) (c[i] + 65248);
        }
        return new String(c);
    }

    /**
     * 全角转半角
     *
     * @param input
     *            String.
     * @return 半角字符串
     */
    public static String ToDBC(String input) {
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            // This reverses ToSBC: 12288 goes back to 32, and 65281 to 65374 map back to 33 to 126
            // by subtracting 65248.
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }

            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    public static String StringFilter(String text) throws PatternSyntaxException {
        // replaceAll treats its first argument as a regex, but these three escaped characters have
        // no regex meaning, so each is replaced literally by its ASCII bracket or exclamation
        // mark.
        String newtext = text.replaceAll("\u3010", "[").replaceAll("\u3011", "]").replaceAll("\uFF01", "!");
        // The character class deletes every occurrence of both listed characters, and the result
        // is then trimmed.
        String REGEXP = "[\u300E\u300F]";
        Pattern p = Pattern.compile(REGEXP);
        Matcher m = p.matcher(newtext);
        return m.replaceAll("").trim();
    }

    /**
     * 按照中文方式显示排列
     */
    public static List<City> onSrotCity(List list) {
        // The list is rebuilt in name order without touching the input. Names are copied into an
        // array, sorted with the Chinese collator, and each sorted name then collects every item
        // carrying that name.
        List<City> list2 = new ArrayList<City>();

        Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
        String[] srot = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            City city = (City) list.get(i);
            srot[i] = city.getCityName();
        }
        // Collator.getInstance(Locale.CHINA) orders names by Chinese locale rules rather than by
        // raw char values.
        Arrays.sort(srot, cmp);
        // The nested loop costs n squared comparisons. A name shared by k items appears k times in
        // the array, so each of those items is added k times. A null name throws
        // NullPointerException.
        for (int j = 0; j < srot.length; j++) {
            for (int i = 0; i < list.size(); i++) {
                City city = (City) list.get(i);
                if (city.getCityName().equals("" + srot[j])) {
                    list2.add(city);
                }
            }
        }

        return list2;

    }

    /**
     * 按照中文方式显示排列
     */
    public static List<Beach> onSrotBeach(List list) {
        // Same name-ordering procedure as onSrotCity, applied to beach names.
        List<Beach> list2 = new ArrayList<Beach>();

        Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
        String[] srot = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Beach beach= (Beach) list.get(i);
            srot[i] = beach.getBeachName();
        }
        Arrays.sort(srot, cmp);
        for (int j = 0; j < srot.length; j++) {
            for (int i = 0; i < list.size(); i++) {
                Beach beach= (Beach) list.get(i);
                if (beach.getBeachName().equals("" + srot[j])) {
                    list2.add(beach);
                }
            }
        }

        return list2;

    }

    /**
     * 按照中文方式显示排列
     */
    public static List<Resort> onSrotResort(List list) {
        // Same name-ordering procedure as onSrotCity, applied to resort names.
        List<Resort> list2 = new ArrayList<Resort>();

        Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
        String[] srot = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Resort resort= (Resort) list.get(i);
            srot[i] = resort.getResortName();
        }
        Arrays.sort(srot, cmp);
        for (int j = 0; j < srot.length; j++) {
            for (int i = 0; i < list.size(); i++) {
                Resort resort= (Resort) list.get(i);
                if (resort.getResortName().equals("" + srot[j])) {
                    list2.add(resort);
                }
            }
        }

        return list2;

    }

    /**
     * 按照中文方式显示排列
     */
    public static List<Route> onSrotRoute(List list) {
        // Same name-ordering procedure as onSrotCity, applied to route names.
        List<Route> list2 = new ArrayList<Route>();

        Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
        String[] srot = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Route route= (Route) list.get(i);
            srot[i] = route.getRouteName();
        }
        Arrays.sort(srot, cmp);
        for (int j = 0; j < srot.length; j++) {
            for (int i = 0; i < list.size(); i++) {
                Route route= (Route) list.get(i);
                if (route.getRouteName().equals("" + srot[j])) {
                    list2.add(route);
                }
            }
        }

        return list2;

    }

    /**
     * 按照中文方式显示排列
     */
    public static List<Tidal> onSrotTidal(List list) {
        // Same name-ordering procedure as onSrotCity, applied to tidal names.
        List<Tidal> list2 = new ArrayList<Tidal>();

        Comparator cmp = Collator.getInstance(java.util.Locale.CHINA);
        String[] srot = new String[list.size()];
        for (int i = 0; i < list.size(); i++) {
            Tidal tidal= (Tidal) list.get(i);
            srot[i] = tidal.getTidalName();
        }
        Arrays.sort(srot, cmp);
        for (int j = 0; j < srot.length; j++) {
            for (int i = 0; i < list.size(); i++) {
                Tidal tidal= (Tidal) list.get(i);
                if (tidal.getTidalName().equals("" + srot[j])) {
                    list2.add(tidal);
                }
            }
        }

        return list2;

    }

    public static void BookCity(Context context,String code) {
        if (TextUtils.isEmpty(code))
            return;

        SharedPreferences prefs = context.getSharedPreferences(
              "BookCity", Context.MODE_PRIVATE);

        List<City> citys = CityAndTravelController.getCityList(context);

        // With no stored cities, only the preference write below happens.
        if (citys == null || citys.size() == 0) {

        } else {
            // The city is marked, saved back, and then the whole city list's push settings are
            // re-sent through addCity.
            City city1 = CityAndTravelController.getCityInfo(context, code);
            city1.setMark(true);
            CityAndTravelController.saveCity(context, city1);
            addCity(context);
        }

        SharedPreferences.Editor meditor = prefs.edit();
        // Each call overwrites "code", so this file only remembers the most recently booked city.
        meditor.putString("code", code);
          // commit writes synchronously, so the code is on disk before the method returns.
          meditor.commit();
    }

    public static void addCity(Context context) {
        List<City> mCityList = CityAndTravelController.getCityList(context);
        // An empty or null city list sends nothing and broadcasts nothing.
        if (mCityList != null && mCityList.size() != 0) {
            JsonForecastswitch jsonForecastswitch = new JsonForecastswitch();
            StringBuffer codes = new StringBuffer();
            StringBuffer statuses = new StringBuffer();
            for (City ct : mCityList) {
                // Codes and mark flags are built in the same order. For cities A marked and B
                // unmarked, codes becomes "A,B," and statuses becomes "1,0,".
                codes.append(ct.getCityCode() + ",");
                statuses.append(ct.isMark() ? 1 : 0);
                statuses.append(",");
            }
            if (!codes.toString().equals("") && !statuses.toString().equals("")) {
                // Dropping the last character strips the trailing comma, giving "A,B" and "1,0".
                jsonForecastswitch.setType(codes.toString().substring(0, codes.length() - 1));
                jsonForecastswitch.setStatus(statuses.toString().substring(0, statuses.length() - 1));
                ApiToJson.setPushSwitches(jsonForecastswitch, context);
                // After the switches are handed to ApiToJson, this broadcast asks receivers to
                // upload the device coordinates.
                Intent it = new Intent("com.calrelix.lib.UPLOAD_DEVICE_COORDINATES");
                context.sendBroadcast(it);
            }

        }
    }

    public static void BookBeach(Context context,String code) {
        if (TextUtils.isEmpty(code))
            return;

        SharedPreferences prefs = context.getSharedPreferences(
                "BookBeach", Context.MODE_PRIVATE);

        List<Beach> beachs = CityAndTravelController.getBeachList(context);

        if (beachs == null || beachs.size() == 0) {

        } else {
            // Unlike BookCity, booking a beach does not call addCity, so no push settings are
            // sent.
            Beach beach= CityAndTravelController.getBeachInfo(context, code);
            beach.setMark(true);
            CityAndTravelController.saveBeach(context, beach);
        }

        SharedPreferences.Editor meditor = prefs.edit();
        // Besides the latest code under "code", each booked code is stored as its own true flag,
        // so earlier bookings stay recorded.
        meditor.putString("code", code).putBoolean(code, true);
        meditor.commit();
    }

    public static void BookResort(Context context,String code) {
        if (TextUtils.isEmpty(code))
            return;

        SharedPreferences prefs = context.getSharedPreferences(
                "BookResort", Context.MODE_PRIVATE);

        List<Resort> resorts = CityAndTravelController.getResortList(context);

        if (resorts == null || resorts.size() == 0) {

        } else {
            Resort resort = CityAndTravelController.getResortInfo(context, code);
            // A code that is not found leaves the stored resorts unchanged, but the code is still
            // written to preferences below.
            if(resort!=null){
                resort.setMark(true);
                CityAndTravelController.saveResort(context, resort);
            }

        }

        SharedPreferences.Editor meditor = prefs.edit();
        meditor.putString("code", code).putBoolean(code, true);
        meditor.commit();
    }
}
