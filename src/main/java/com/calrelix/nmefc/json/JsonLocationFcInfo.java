/*
 * Holds the reply of the register request. Unlike the other replies, it carries result as a string
 * together with an error string, and it overrides toString, equals and hashCode over both. URL and
 * PARAMS give the request path and the keys for device id, the two coordinates, type and version
 * type.
 */
package com.calrelix.nmefc.json;

public class JsonLocationFcInfo {
	/**
	 * A string, so an absent key reads as null, not 0 as with the int result codes of the other
	 * replies.
	 */
	private String result;
	private String error;

	@Override
	public String toString() {
		return "JsonLocationFcInfo{" +
				"result='" + result + '\'' +
				", error='" + error + '\'' +
				'}';
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (!(o instanceof JsonLocationFcInfo)) return false;

		JsonLocationFcInfo that = (JsonLocationFcInfo) o;

		// Null-safe on both fields: two nulls match, and a null against a non-null value does not.
		if (result != null ? !result.equals(that.result) : that.result != null) return false;
		return error != null ? error.equals(that.error) : that.error == null;

	}

	@Override
	public int hashCode() {
		// The local is named result1 so it does not shadow the field result; with both fields null
		// the hash is 0.
		int result1 = result != null ? result.hashCode() : 0;
		result1 = 31 * result1 + (error != null ? error.hashCode() : 0);
		return result1;
	}

	public String getResult() {
		return result;
	}

	public void setResult(String result) {
		this.result = result;
	}

	public String getError() {
		return error;
	}

	public void setError(String error) {
		this.error = error;
	}

	public static final String URL = "matine/v1/register/register";

	public static class PARAMS {
		/**
		 * 设备唯一标识
		 */
		public static final String DEVICEID = "deviceId";
		/**
		 * 东经
		 */
		public static final String EASTLONG = "eastLongitude";
		/**
		 * 北纬
		 */
		public static final String NORTHERN = "northernLatitude";
		/**
		 * 注册类型
		 */
		public static final String TYPE = "type";
		/**
		 * 应用版本类型,定制版还是通用版
		 */
		public static final String VERSION_TYPE = "versionType";

	}
}
