/*
 * Holds the decoded JSON reply of the get_latest_app_version request: a result code and a single
 * nested version object rather than a list. Both levels override equals and hashCode over all
 * their fields. Two decoded replies with the same content therefore compare equal and hash alike,
 * so they behave as one key in a map or set. PARAMS lists the parameter keys together with the
 * string values they take.
 */
package com.calrelix.nmefc.json;

public class JsonLastVersionFcInfo {
	private JsonAppVersion latestAppVersion;

	private int result;

	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public JsonAppVersion getLatestAppVersion() {
		return latestAppVersion;
	}

	public void setLatestAppVersion(JsonAppVersion latestAppVersion) {
		this.latestAppVersion = latestAppVersion;
	}

	@Override
	public boolean equals(Object o) {
		// Compares the result code first, then the version object: two nulls count as equal,
		// otherwise the comparison goes to JsonAppVersion.equals.
		if (this == o) return true;
		if (!(o instanceof JsonLastVersionFcInfo)) return false;

		JsonLastVersionFcInfo that = (JsonLastVersionFcInfo) o;

		if (getResult() != that.getResult()) return false;
		return getLatestAppVersion() != null ? getLatestAppVersion().equals(that.getLatestAppVersion()) : that.getLatestAppVersion() == null;

	}

	@Override
	public int hashCode() {
		// Uses the same fields as equals, so equal objects get equal hashes; with result 1 and no
		// version object the hash is 31*1+0 = 31.
		int result = getResult();
		result = 31 * result + (getLatestAppVersion() != null ? getLatestAppVersion().hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "JsonLastVersionFcInfo{" +
				"result=" + result +
				", latestAppVersion=" + latestAppVersion +
				'}';
	}

	public static class JsonAppVersion {
		/**
		 * The underscored names are the JSON keys Gson binds to, while the accessors use camel
		 * case; renaming these fields would break the binding, renaming the accessors would not.
		 */
		private String app_version_code;
		private String app_version_name;
		private String platForm;
		private String url;

		public String getAppVersionCode() {
			return app_version_code;
		}

		public void setAppVersionCode(String app_version_code) {
			this.app_version_code = app_version_code;
		}

		public String getAppVersionName() {
			return app_version_name;
		}

		public void setAppVersionName(String app_version_name) {
			this.app_version_name = app_version_name;
		}

		public String getPlatForm() {
			return platForm;
		}

		public void setPlatForm(String platForm) {
			this.platForm = platForm;
		}

		public String getUrl() {
			return url;
		}

		public void setUrl(String url) {
			this.url = url;
		}

		@Override
		public String toString() {
			return "JsonAppVersion{" +
					"app_version_code='" + app_version_code + '\'' +
					", app_version_name='" + app_version_name + '\'' +
					", platForm='" + platForm + '\'' +
					", url='" + url + '\'' +
					'}';
		}

		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (!(o instanceof JsonAppVersion)) return false;

			JsonAppVersion that = (JsonAppVersion) o;

			// Each of the four strings is compared null-safely, and the first mismatch returns
			// false before the later fields are checked.
			if (app_version_code != null ? !app_version_code.equals(that.app_version_code) : that.app_version_code != null)
				return false;
			if (app_version_name != null ? !app_version_name.equals(that.app_version_name) : that.app_version_name != null)
				return false;
			if (platForm != null ? !platForm.equals(that.platForm) : that.platForm != null)
				return false;
			return url != null ? url.equals(that.url) : that.url == null;

		}

		@Override
		public int hashCode() {
			// With all four fields null the hash is 0; with only app_version_code set it is that
			// string's hash times 31 three times, wrapping on int overflow.
			int result = app_version_code != null ? app_version_code.hashCode() : 0;
			result = 31 * result + (app_version_name != null ? app_version_name.hashCode() : 0);
			result = 31 * result + (platForm != null ? platForm.hashCode() : 0);
			result = 31 * result + (url != null ? url.hashCode() : 0);
			return result;
		}
	}

	/**
	 * Relative path with no scheme, host or leading slash.
	 */
	public static final String URL = "matine/v1/system/get_latest_app_version";

	/**
	 * Values are sent as strings.
	 */
	public static class PARAMS {
		/**
		 * 应用版本类型,定制版还是通用版
		 */
		public static final String VERSION_TYPE = "versionType";
		/**
		 * 应用版本类型，pro定制版，general通用版
		 */
		public static String TYPE_VERSION_PRO = "1";
		/**
		 * TYPE_VERSION_PRO is "1" and this is "0"; both are text, as the class comment requires,
		 * for use under the VERSION_TYPE key.
		 */
		public static String TYPE_VERSION_GENERAL = "0";
		/**
		 * 平台类型 Android or iOS
		 */
		public static final String PLATFORM = "platform";
		/**
		 * Values for the PLATFORM key, again as text: "1" here and "0" for PLATFORM_IOS.
		 */
		public static String PLATFORM_ANDROID = "1";
		public static String PLATFORM_IOS = "0";
	}
}
