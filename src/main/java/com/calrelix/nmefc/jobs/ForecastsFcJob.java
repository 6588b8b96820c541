package com.calrelix.nmefc.jobs;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;
import com.calrelix.nmefc.bean.City;
import com.calrelix.nmefc.controller.CityAndTravelController;
import com.calrelix.nmefc.events.EventBaseJob;
import com.calrelix.nmefc.events.EventCityListJob;
import com.calrelix.nmefc.json.JsonForecastsSynchronous;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * Applies push settings from a JSON string, either as switches in the "pushSwitch" preferences or
 * as city marks.
 */
public class ForecastsFcJob {
	private static List<City> mCityList;
	/**
	 * Assigned only in getJson, so getForecast must not run before getJson.
	 */
	private static SharedPreferences disaster;

	/**
	 * chose 2 writes switches. chose 1 marks cities, then posts EventCityListJob(3). Any other
	 * value changes nothing. A missing or empty settings list returns before any event.
	 */
	public static void getJson(String json, Context context, int chose) {

		disaster = context.getSharedPreferences("pushSwitch", Context.MODE_PRIVATE);

		Log.i("BooK", "====================  JSON  " + json);

		Gson gson = new Gson();
		JsonForecastsSynchronous jsonfroecasts = gson.fromJson(json, JsonForecastsSynchronous.class);

		if (jsonfroecasts != null) {

			List<JsonForecastsSynchronous.JsonSettings> JsonSettinglist = jsonfroecasts.getPushSettings();

			if (JsonSettinglist == null || JsonSettinglist.size() == 0) {
				return;
			} else {

				for (JsonForecastsSynchronous.JsonSettings jsonFcData : JsonSettinglist) {
					String type = jsonFcData.getType();
					String status = jsonFcData.getStatus();

					if (chose == 2) {
						// status, and for chose 2 also type, must be numeric strings, or parseInt
						// throws NumberFormatException.
						getForecast(Integer.parseInt(type), Integer.parseInt(status));
					} else if (chose == 1) {
						getForecastCity(type, Integer.parseInt(status), context);
					}
				}

				if (chose == 1) {
					EventBus.getDefault().post(new EventCityListJob(
							 EventBaseJob.STATUS_TURN));
				}

			}
		}
	}

	public static void getForecast(int type, int statu) {

		SharedPreferences.Editor meditor = disaster.edit();

		String mtype = "";

		switch (type) {
		case 0:
			mtype = "city";
			break;
		case 1:
			mtype = "beach";
			break;
		case 2:
			mtype = "resort";
			break;
		case 3:
			mtype = "typhoon";
			break;

		default:
			break;
		}

		// Only status 1 turns a switch on. Any other number turns it off.
		meditor.putBoolean(mtype, statu == 1 ? true : false);
		meditor.commit();

	}

	public static void getForecastCity(String type, int statu, Context context) {
		mCityList = CityAndTravelController.getCityList(context);

		if (mCityList != null) {

			for (int i = 0; i < mCityList.size(); i++) {
				
				City city = mCityList.get(i);

				// type is compared with the city code as text. Every matching city is saved.
				if (type.equals(city.getCityCode())) {
					city.setMark((statu==1)?(true):(false));
					CityAndTravelController.saveCity(context, city);
				}

			}

		}
	}

}
