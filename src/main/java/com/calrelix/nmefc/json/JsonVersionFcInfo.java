/*
 * Gson-mapped model for the client app version check response: a numeric result plus one nested
 * JsonClientAppInfo object holding the published app's download URL, version, package, size,
 * update notes and flags, all as strings. URL gives the relative endpoint path and PARAMS the
 * query keys to send with it. The classes only carry data: no getter or setter validates or
 * converts a value, so any numeric comparison of version codes or SDK levels happens wherever
 * these strings are read.
 */
package com.calrelix.nmefc.json;

import com.google.gson.annotations.SerializedName;

public class JsonVersionFcInfo {

    /**
     * Holds only a relative path, with no scheme or host.
     */
    public static final String URL = "matine/v1/system/check_client_app";

    /**
     * Left at 0 when the response has no result key, since Gson keeps the Java default for absent
     * fields.
     */
    private int result;
    /**
     * Declared as a single object, so the response must carry a JSON object under this key; Gson
     * rejects an array here with a syntax error. The annotation pins the JSON key, so renaming the
     * Java field does not change the wire format.
     */
    @SerializedName("clientAppInfos")
    private JsonClientAppInfo clientAppInfos;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public JsonClientAppInfo getClientAppInfos() {
        return clientAppInfos;
    }

    public void setClientAppInfos(JsonClientAppInfo clientAppInfos) {
        this.clientAppInfos = clientAppInfos;
    }

    @Override
    public String toString() {
        // The nested object prints through its own toString, or as the text null when Gson found
        // no clientAppInfos key.
        return "JsonVersionFcInfo{" +
                "result=" + result +
                ", clientAppInfos=" + clientAppInfos +
                '}';
    }

    /**
     * Every field is a String, including the version code, force-update flag, minimum SDK and
     * size, and Gson leaves any absent key as null, so readers must handle null before parsing
     * these values.
     */
    public static class JsonClientAppInfo {
        private String url;
        private String appVersionCode;
        private String appAuthor;
        private String appIcon;
        private String appName;
        private String pkgName;
        private String platform;
        private String appVersionName;
        private String appSize;
        private String updateInfo;
        private String updateTime;
        private String forceUpdate;
        private String minSdk;

        public String getAppVersionCode() {
            return appVersionCode;
        }

        public void setAppVersionCode(String appVersionCode) {
            this.appVersionCode = appVersionCode;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getPkgName() {
            return pkgName;
        }

        public void setPkgName(String pkgName) {
            this.pkgName = pkgName;
        }

        public String getPlatform() {
            return platform;
        }

        public void setPlatform(String platform) {
            this.platform = platform;
        }

        public String getAppVersionName() {
            return appVersionName;
        }

        public void setAppVersionName(String appVersionName) {
            this.appVersionName = appVersionName;
        }

        public String getForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(String forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getMinSdk() {
            return minSdk;
        }

        public void setMinSdk(String minSdk) {
            this.minSdk = minSdk;
        }

        public String getAppSize() {
            return appSize;
        }

        public void setAppSize(String appSize) {
            this.appSize = appSize;
        }

        public String getUpdateInfo() {
            return updateInfo;
        }

        public void setUpdateInfo(String updateInfo) {
            this.updateInfo = updateInfo;
        }

        public String getAppName() {
            return appName;
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getAppIcon() {
            return appIcon;
        }

        public void setAppIcon(String appIcon) {
            this.appIcon = appIcon;
        }

        public String getAppAuthor() {
            return appAuthor;
        }

        public void setAppAuthor(String appAuthor) {
            this.appAuthor = appAuthor;
        }

        public String getUpdateTime() {
            return updateTime;
        }

        public void setUpdateTime(String updateTime) {
            this.updateTime = updateTime;
        }

        @Override
        public String toString() {
            // Prints all thirteen fields in an order different from their declaration; a null
            // field appears as the quoted text 'null'.
            return "JsonClientAppInfo{" +
                    "url='" + url + '\'' +
                    ", appVersionCode='" + appVersionCode + '\'' +
                    ", pkgName='" + pkgName + '\'' +
                    ", platform='" + platform + '\'' +
                    ", appVersionName='" + appVersionName + '\'' +
                    ", forceUpdate='" + forceUpdate + '\'' +
                    ", minSdk='" + minSdk + '\'' +
                    ", appSize='" + appSize + '\'' +
                    ", updateInfo='" + updateInfo + '\'' +
                    ", appName='" + appName + '\'' +
                    ", appIcon='" + appIcon + '\'' +
                    ", appAuthor='" + appAuthor + '\'' +
                    ", updateTime='" + updateTime + '\'' +
                    '}';
        }
    }

    /**
     * Query parameter keys for the version check. The strings must match what the server expects.
     */
    public static class PARAMS {
        public static final String PKG_NAME = "pkg_name";
        public static final String VERSION_CODE = "version_code";
    }

}
