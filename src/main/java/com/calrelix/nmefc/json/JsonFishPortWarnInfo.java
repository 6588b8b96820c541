/*
 * Holds the decoded JSON reply of the port_warn_info request: a result code and a list of ports.
 * Each port has separate wave and wind lists of hourly rows. Gson binds fields by name wherever
 * they are declared, so the list fields placed between methods in JsonPort are filled like those
 * at the top. URL and PARAMS give the request path and parameter key names.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class JsonFishPortWarnInfo {
	
	/**
	 * Null when the reply has no "fishPorts" key.
	 */
	private List<JsonPort> fishPorts;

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

	public List<JsonPort> getFishPorts() {
		return fishPorts;
	}

	public void setFishPorts(List<JsonPort> fishPorts) {
		this.fishPorts = fishPorts;
	}

	public static class JsonPort {
		private String portCode;
		private String postTime;
		private String portName;

		public String getPortCode() {
			return portCode;
		}

		public void setPortCode(String portCode) {
			this.portCode = portCode;
		}

		public String getPortName() {
			return portName;
		}

		public void setPortName(String portName) {
			this.portName = portName;
		}

		public String getPostTime() {
			return postTime;
		}

		public void setPostTime(String postTime) {
			this.postTime = postTime;
		}
		
		/**
		 * Declared after the accessors above it, but Gson still binds it; each row has an hour, a
		 * description, a trend and an integer low value.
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
	 * One row of a port's windFcData list. windPowerLow is an int, so a fractional number under
	 * that key fails to parse instead of being rounded.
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

	/**
	 * One row of a port's waveFcData list. waveHeightLow is an int here but a float in
	 * JsonFishSiteWarnInfo.JsonWaveFcData, so a value of 1.5 parses for a site but fails for a
	 * port.
	 */
	public static class JsonWaveFcData {
		private int hour;
		private String waveHeightDesc;
		private String trend;
		private int waveHeightLow;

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

		public int getWaveHeightLow() {
			return waveHeightLow;
		}

		public void setWaveHeightLow(int waveHeightLow) {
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
	public static final String URL = "matine/v1/fishing/port_warn_info";

	/**
	 * Parameter key names only; the same two keys appear in the site request.
	 */
	public static class PARAMS {
		/**
		 * 设备唯一标识
		 */
		public static final String DEVICEID = "deviceId";
		public static final String CODES = "codes";
	}
}
