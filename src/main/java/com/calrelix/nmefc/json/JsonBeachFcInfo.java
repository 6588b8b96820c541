/*
 * Holds the decoded JSON reply of the beach_fc_info request: a result code and a list of beaches,
 * each with its own list of hourly rows. Gson binds each field to the JSON key of the same name.
 * @SerializedName changes that only where the field name differs from the key. The shape is
 * therefore reply, then beaches, then fcData rows. URL and PARAMS give the request path and the
 * names of its parameter keys.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonBeachFcInfo {
	/**
	 * Stays null when the reply has no "beaches" key, so code that iterates it needs a null check.
	 */
	private List<JsonBeach> beaches;

	/**
	 * Left at 0 when the key is absent, so a missing result reads the same as a reply that sent 0.
	 */
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<JsonBeach> getBeaches() {
		return beaches;
	}

	public void setBeaches(List<JsonBeach> beaches) {
		this.beaches = beaches;
	}

	/**
	 * One beach in the reply; beachCode, beachName and postTime are filled from JSON keys spelled
	 * exactly like the fields.
	 */
	public static class JsonBeach {
		private String beachCode;
		private String beachName;
		private String postTime;

		/**
		 * The JSON key is "fcData" while the field is fcDatas, so dropping this annotation would
		 * leave the list null after parsing.
		 */
		@SerializedName("fcData")
		private List<JsonFcData> fcDatas;

		public String getBeachCode() {
			return beachCode;
		}

		public void setBeachCode(String beachCode) {
			this.beachCode = beachCode;
		}

		public String getBeachName() {
			return beachName;
		}

		public void setBeachName(String beachName) {
			this.beachName = beachName;
		}

		public String getPostTime() {
			return postTime;
		}

		public void setPostTime(String postTime) {
			this.postTime = postTime;
		}

		public List<JsonFcData> getFcDatas() {
			return fcDatas;
		}

		public void setFcDatas(List<JsonFcData> fcDatas) {
			this.fcDatas = fcDatas;
		}
	}

	/**
	 * One row of a beach's fcData list. hour and windPower are ints, so a non-numeric value there
	 * makes parsing fail and a missing one reads as 0. Every other reading is kept as the string
	 * the server sent.
	 */
	public static class JsonFcData {
		private int hour;
		private String airTemperature;
		/**
		 * Bound to the JSON key "sighDistance" exactly as spelled; changing the spelling here
		 * would stop the field being filled.
		 */
		private String sighDistance;
		private String waveHeight;
		private String healthIndex;
		private String waterQuality;
		private String weatherAppearance;
		private String skyStatus;
		private String windDirection;
		private int windPower;
		private String swimmingStatus;
		private String waterTemperature;
		private String swimmingPeriod;
		private String prompt;

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public String getWaterTemperature() {
			return waterTemperature;
		}

		public void setWaterTemperature(String waterTemperature) {
			this.waterTemperature = waterTemperature;
		}

		public String getSwimmingStatus() {
			return swimmingStatus;
		}

		public void setSwimmingStatus(String swimmingStatus) {
			this.swimmingStatus = swimmingStatus;
		}

		public String getPrompt() {
			return prompt;
		}

		public void setPrompt(String prompt) {
			this.prompt = prompt;
		}

		public String getSwimmingPeriod() {
			return swimmingPeriod;
		}

		public void setSwimmingPeriod(String swimmingPeriod) {
			this.swimmingPeriod = swimmingPeriod;
		}

		public String getWindDirection() {
			return windDirection;
		}

		public void setWindDirection(String windDirection) {
			this.windDirection = windDirection;
		}

		public int getWindPower() {
			return windPower;
		}

		public void setWindPower(int windPower) {
			this.windPower = windPower;
		}

		public String getAirTemperature() {
			return airTemperature;
		}

		public void setAirTemperature(String airTemperature) {
			this.airTemperature = airTemperature;
		}

		public String getSighDistance() {
			return sighDistance;
		}

		public void setSighDistance(String sighDistance) {
			this.sighDistance = sighDistance;
		}

		public String getWaveHeight() {
			return waveHeight;
		}

		public void setWaveHeight(String waveHeight) {
			this.waveHeight = waveHeight;
		}

		public String getHealthIndex() {
			return healthIndex;
		}

		public void setHealthIndex(String healthIndex) {
			this.healthIndex = healthIndex;
		}

		public String getWaterQuality() {
			return waterQuality;
		}

		public void setWaterQuality(String waterQuality) {
			this.waterQuality = waterQuality;
		}

		public String getWeatherAppearance() {
			return weatherAppearance;
		}

		public void setWeatherAppearance(String weatherAppearance) {
			this.weatherAppearance = weatherAppearance;
		}

		public String getSkyStatus() {
			return skyStatus;
		}

		public void setSkyStatus(String skyStatus) {
			this.skyStatus = skyStatus;
		}
	}

	/**
	 * Relative path with no scheme, host or leading slash.
	 */
	public static final String URL = "matine/v1/citytravel/beach_fc_info";

	/**
	 * Names of the request parameter keys, not their values; what goes under DEVICEID, CODES and
	 * LOCALE is up to the caller.
	 */
	public static class PARAMS {
		/**
		 * 设备唯一标识
		 */
		public static final String DEVICEID = "deviceId";
		public static final String CODES = "codes";
		public static final String LOCALE = "locale";
	}
}
