/*
 * ORMLite entity for the version_info table, filled field by field from the server's version
 * reply. Every column is stored as text, even size, version code, forceUpdate and minSdk. Only
 * appVersionCode and url have getters, so any comparison against the running app must parse the
 * text itself.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The latest app version known from the server; the table holds one row.
 */
@DatabaseTable(tableName = "version_info")
public class VersionInfo extends BaseColumn {

    /**
     * Assigned by ORMLite on insert; keeping a single row depends on callers clearing or updating
     * the table, not on this class.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;
    @DatabaseField(columnName = "app_name")
    private String appName;
    @DatabaseField(columnName = "app_author")
    private String appAuthor;
    @DatabaseField(columnName = "app_icon")
    private String appIcon;
    @DatabaseField(columnName = "app_size")
    private String appSize;
    /**
     * This is text, not a number: as strings "10" sorts before "9", so parse it to an int before
     * comparing versions.
     */
    @DatabaseField(columnName = "app_version_code")
    private String appVersionCode;
    @DatabaseField(columnName = "app_version_name")
    private String appVersionName;
    @DatabaseField(columnName = "url")
    private String url;
    @DatabaseField(columnName = "update_info")
    private String updateInfo;
    /**
     * Raw text from the server; nothing here turns it into a boolean.
     */
    @DatabaseField(columnName = "force_update")
    private String forceUpdate;
    @DatabaseField(columnName = "min_sdk")
    private String minSdk;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setAppAuthor(String appAuthor) {
        this.appAuthor = appAuthor;
    }

    public void setAppIcon(String appIcon) {
        this.appIcon = appIcon;
    }

    public void setAppSize(String appSize) {
        this.appSize = appSize;
    }

    public String getAppVersionCode() {
        return appVersionCode;
    }

    public void setAppVersionCode(String appVersionCode) {
        this.appVersionCode = appVersionCode;
    }

    public void setAppVersionName(String appVersionName) {
        this.appVersionName = appVersionName;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUpdateInfo(String updateInfo) {
        this.updateInfo = updateInfo;
    }

    public void setForceUpdate(String forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public void setMinSdk(String minSdk) {
        this.minSdk = minSdk;
    }
}
