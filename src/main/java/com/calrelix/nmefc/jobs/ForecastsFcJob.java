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
	 * Assigned only in applyPushSettings, so saveForecastSwitch must not run before it.
	 */
	private static SharedPreferences pushSwitch;

	/**
	 * choice 2 writes switches. choice 1 marks cities, then posts EventCityListJob(3). Any other
	 * value changes nothing. A missing or empty settings list returns before any event.
	 */
	public static void applyPushSettings(String json, Context context, int choice) {

		pushSwitch = context.getSharedPreferences("pushSwitch", Context.MODE_PRIVATE);

		Log.i("BooK", "====================  JSON  " + json);

		Gson gson = new Gson();
		JsonForecastsSynchronous jsonForecasts = gson.fromJson(json, JsonForecastsSynchronous.class);

		if (jsonForecasts != null) {

			List<JsonForecastsSynchronous.JsonSettings> settingList = jsonForecasts.getPushSettings();

			if (settingList == null || settingList.size() == 0) {
				return;
			} else {

				for (JsonForecastsSynchronous.JsonSettings setting : settingList) {
					String type = setting.getType();
					String status = setting.getStatus();

					if (choice == 2) {
						// status, and for choice 2 also type, must be numeric strings, or parseInt
						// throws NumberFormatException.
						saveForecastSwitch(Integer.parseInt(type), Integer.parseInt(status));
					} else if (choice == 1) {
						markCity(type, Integer.parseInt(status), context);
					}
				}

				if (choice == 1) {
					EventBus.getDefault().post(new EventCityListJob(
							 EventBaseJob.STATUS_TURN));
				}

			}
		}
	}

	public static void saveForecastSwitch(int type, int status) {

		SharedPreferences.Editor editor = pushSwitch.edit();

		String key = "";

		switch (type) {
		case 0:
			key = "city";
			break;
		case 1:
			key = "beach";
			break;
		case 2:
			key = "resort";
			break;
		case 3:
			key = "typhoon";
			break;

		default:
			break;
		}

		// Only status 1 turns a switch on. Any other number turns it off.
		editor.putBoolean(key, status == 1);
		editor.commit();

	}

	public static void markCity(String cityCode, int status, Context context) {
		mCityList = CityAndTravelController.getCityList(context);

		if (mCityList != null) {

			for (int i = 0; i < mCityList.size(); i++) {
				
				City city = mCityList.get(i);

				// cityCode is compared with each city's code as text. Every matching city is saved.
				if (cityCode.equals(city.getCityCode())) {
					city.setMark(status == 1);
					CityAndTravelController.saveCity(context, city);
				}

			}

		}
	}

}
