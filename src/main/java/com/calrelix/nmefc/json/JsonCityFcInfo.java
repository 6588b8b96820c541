/*
 * Holds the decoded JSON reply of the city_fc_info request: a result code and a list of per-city
 * entries under "forecastData". Each entry holds a list of "hlTide" rows. Unlike the beach types,
 * the readings in each row are floats, so an absent reading becomes 0.0 rather than null. URL and
 * PARAMS give the request path and parameter key names.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonCityFcInfo {
	/**
	 * Left at 0 when the reply omits the key.
	 */
	private int result;

	/**
	 * The JSON key "forecastData" differs from the field name, so this annotation is what gets the
	 * list filled.
	 */
	@SerializedName("forecastData")
	private List<JsonForecastData> forecastDataList;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<JsonForecastData> getForecastDataList() {
		return forecastDataList;
	}

	public void setForecastDataList(List<JsonForecastData> forecastDataList) {
		this.forecastDataList = forecastDataList;
	}

	public static class JsonForecastData {
		private String cityCode;

		private String postTime;

		/**
		 * Maps the JSON key "hlTide" onto the plural field name; without it the list would stay
		 * null.
		 */
		@SerializedName("hlTide")
		private List<JsonHlTide> hlTides;

		public String getCityCode() {
			return cityCode;
		}

		public void setCityCode(String cityCode) {
			this.cityCode = cityCode;
		}

		public String getPostTime() {
			return postTime;
		}

		public void setPostTime(String postTime) {
			this.postTime = postTime;
		}

		public List<JsonHlTide> getHlTides() {
			return hlTides;
		}

		public void setHlTides(List<JsonHlTide> hlTides) {
			this.hlTides = hlTides;
		}
	}

	/**
	 * One row of a city's hlTide list. It holds two low and two high pairs, each a time string
	 * with a float value, plus water temperature, wave height and an hour.
	 */
	public static class JsonHlTide {
		private String lowTime1;
		private float lowValue1;
		private String lowTime2;
		private float lowValue2;
		/**
		 * Matched to the JSON key spelled "hihgTime1", and its accessors keep that spelling; the
		 * second high time uses the key "highTime2".
		 */
		private String hihgTime1;
		private float highValue1;
		private String highTime2;
		private float highValue2;
		/**
		 * A float here, while JsonCityPushInfo.JsonHlTide reads waterTemperature and waveHeight as
		 * strings, so rows of the two types can't be swapped for each other.
		 */
		private float waterTemperature;
		private float waveHeight;
		private int hour;

		public float getWaterTemperature() {
			return waterTemperature;
		}

		public void setWaterTemperature(float waterTemperature) {
			this.waterTemperature = waterTemperature;
		}

		public float getWaveHeight() {
			return waveHeight;
		}

		public void setWaveHeight(float waveHeight) {
			this.waveHeight = waveHeight;
		}

		public String getLowTime1() {
			return lowTime1;
		}

		public void setLowTime1(String lowTime1) {
			this.lowTime1 = lowTime1;
		}

		public float getLowValue1() {
			return lowValue1;
		}

		public void setLowValue1(float lowValue1) {
			this.lowValue1 = lowValue1;
		}

		public String getLowTime2() {
			return lowTime2;
		}

		public void setLowTime2(String lowTime2) {
			this.lowTime2 = lowTime2;
		}

		public float getLowValue2() {
			return lowValue2;
		}

		public void setLowValue2(float lowValue2) {
			this.lowValue2 = lowValue2;
		}

		public String getHihgTime1() {
			return hihgTime1;
		}

		public void setHihgTime1(String hihgTime1) {
			this.hihgTime1 = hihgTime1;
		}

		public float getHighValue1() {
			return highValue1;
		}

		public void setHighValue1(float highValue1) {
			this.highValue1 = highValue1;
		}

		public String getHighTime2() {
			return highTime2;
		}

		public void setHighTime2(String highTime2) {
			this.highTime2 = highTime2;
		}

		public float getHighValue2() {
			return highValue2;
		}

		public void setHighValue2(float highValue2) {
			this.highValue2 = highValue2;
		}

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}
	}

	/**
	 * Relative path with no scheme, host or leading slash.
	 */
	public static final String URL = "matine/v1/citytravel/city_fc_info";

	/**
	 * Parameter key names only; unlike the beach request there is no LOCALE key.
	 */
	public static class PARAMS {
		/**
		 * 设备唯一标识
		 */
		public static final String DEVICEID = "deviceId";
		public static final String CODES = "codes";
	}
}
