/*
 * Holds one city's data as a flat object: its code, its post time and an "fcData" list whose rows
 * carry only water temperature and wave height, both as strings. Its nested JsonHlTide is a
 * separate type from JsonCityFcInfo.JsonHlTide, where the same readings are floats.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonCityPushInfo {
	private String cityCode;

	/**
	 * The field name matches the key, so the annotation only keeps the key fixed if the field is
	 * renamed.
	 */
	@SerializedName("fcData")
	private List<JsonHlTide> fcData;

	private String postTime;

	public String getCityCode() {
		return cityCode;
	}

	public void setCityCode(String cityCode) {
		this.cityCode = cityCode;
	}

	public List<JsonHlTide> getFcData() {
		return fcData;
	}

	public void setFcData(List<JsonHlTide> fcData) {
		this.fcData = fcData;
	}

	public String getPostTime() {
		return postTime;
	}

	public void setPostTime(String postTime) {
		this.postTime = postTime;
	}

	public static class JsonHlTide {
		private String waterTemperature;
		private String waveHeight;

		public String getWaterTemperature() {
			return waterTemperature;
		}

		public void setWaterTemperature(String waterTemperature) {
			this.waterTemperature = waterTemperature;
		}

		public String getWaveHeight() {
			return waveHeight;
		}

		public void setWaveHeight(String waveHeight) {
			this.waveHeight = waveHeight;
		}
	}
}
