/*
 * Holds the decoded JSON reply of the site_warn_info request, shaped like the port reply: a result
 * code and a list of sites, each with wave and wind lists of hourly rows. The nested types are
 * separate from the port ones. They differ in one field: waveHeightLow is a float here and an int
 * for ports. URL and PARAMS give the request path and parameter key names.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonFishSiteWarnInfo {
	/**
	 * Null when the reply has no "fishSites" key.
	 */
	private List<JsonSite> fishSites;

	/**
	 * Left at 0 when the reply omits the key.
	 */
	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public List<JsonSite> getFishSites() {
		return fishSites;
	}

	public void setFishSites(List<JsonSite> fishSites) {
		this.fishSites = fishSites;
	}

	public static class JsonSite {
		private String siteCode;
		private String siteName;
		private String postTime;

		public String getSiteCode() {
			return siteCode;
		}

		public void setSiteCode(String siteCode) {
			this.siteCode = siteCode;
		}

		public String getSiteName() {
			return siteName;
		}

		public void setSiteName(String siteName) {
			this.siteName = siteName;
		}

		public String getPostTime() {
			return postTime;
		}

		public void setPostTime(String postTime) {
			this.postTime = postTime;
		}

		/**
		 * Declared after the accessors above it, yet Gson fills it the same way; the annotation
		 * repeats the field name, so it only matters if the field is renamed.
		 */
		@SerializedName("waveFcData")
		private List<JsonWaveFcData> waveFcData;

		public List<JsonWaveFcData> getWaveFcData() {
			return waveFcData;
		}

		public void setWaveFcData(List<JsonWaveFcData> waveFcData) {
			this.waveFcData = waveFcData;
		}

		@SerializedName("windFcData")
		private List<JsonWindFcData> windFcData;

		public List<JsonWindFcData> getWindFcData() {
			return windFcData;
		}

		public void setWindFcData(List<JsonWindFcData> windFcData) {
			this.windFcData = windFcData;
		}
	}

	/**
	 * One row of a site's windFcData list. windPowerLow is an int, so a fractional value there
	 * fails to parse, and an absent one reads as 0.
	 */
	public static class JsonWindFcData {
		private int hour;
		private String windDirection;
		private String windPowerDesc;
		private String trend;
		private int windPowerLow;

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public String getWindPowerDesc() {
			return windPowerDesc;
		}

		public void setWindPowerDesc(String windPowerDesc) {
			this.windPowerDesc = windPowerDesc;
		}

		public int getWindPowerLow() {
			return windPowerLow;
		}

		public void setWindPowerLow(int windPowerLow) {
			this.windPowerLow = windPowerLow;
		}

		public String getWindDirection() {
			return windDirection;
		}

		public void setWindDirection(String windDirection) {
			this.windDirection = windDirection;
		}


		public String getTrend() {
			return trend;
		}

		public void setTrend(String trend) {
			this.trend = trend;
		}

	}

	public static class JsonWaveFcData {
		private int hour;
		private String waveHeightDesc;
		private String trend;
		/**
		 * A float, so 1.5 is kept as 1.5; the port type's int field would reject the same value.
		 */
		private float waveHeightLow;

		public int getHour() {
			return hour;
		}

		public void setHour(int hour) {
			this.hour = hour;
		}

		public String getWaveHeightDesc() {
			return waveHeightDesc;
		}

		public void setWaveHeightDesc(String waveHeightDesc) {
			this.waveHeightDesc = waveHeightDesc;
		}

		public float getWaveHeightLow() {
			return waveHeightLow;
		}

		public void setWaveHeightLow(float waveHeightLow) {
			this.waveHeightLow = waveHeightLow;
		}

		public String getTrend() {
			return trend;
		}

		public void setTrend(String trend) {
			this.trend = trend;
		}

	}

	/**
	 * Relative path with no scheme, host or leading slash.
	 */
	public static final String URL = "matine/v1/fishing/site_warn_info";

	/**
	 * Parameter key names only, the same two keys as the port request.
	 */
	public static class PARAMS {
		/**
		 * 设备唯一标识
		 */
		public static final String DEVICEID = "deviceId";
		public static final String CODES = "codes";
	}
}
