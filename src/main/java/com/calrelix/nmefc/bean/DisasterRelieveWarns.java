/*
 * Holds one disaster warning row for the disaster_relieve_warns table. The row carries the issuing
 * organization, level, warning number, two titles, an outline, body text and contact details, plus
 * an int disaster type and a post time. Unlike the forecast classes, it has only a Date setter for
 * the post time, so callers must convert any timestamp text themselves before assigning it. All
 * fields are plain column mappings with direct getters and setters and no checks.
 */
package com.calrelix.nmefc.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

@DatabaseTable(tableName = "disaster_relieve_warns")
public class DisasterRelieveWarns extends BaseColumn {

    /**
     * With generatedId the database assigns this key on insert; a new instance holds 0 until then.
     */
    @DatabaseField(generatedId = true, columnName = "_id")
    private int id;

    /**
     * This is stored as a bare int that this class attaches no meaning to, and a new instance
     * holds 0.
     */
    @DatabaseField(columnName = "disaster_type")
    private int disasterType;

    @DatabaseField(columnName = "organization")
    private String organization;

    @DatabaseField(columnName = "warn_level")
    private String warnLevel;

    @DatabaseField(columnName = "post_time")
    private Date postTime;

    @DatabaseField(columnName = "warn_number")
    private String warnNumber;

    /**
     * This is kept as plain text; nothing in this class validates or fetches it.
     */
    @DatabaseField(columnName = "signature_url")
    private String signatureUrl;

    @DatabaseField(columnName = "outline")
    private String outline;

    @DatabaseField(columnName = "title1")
    private String title1;

    @DatabaseField(columnName = "title2")
    private String title2;

    @DatabaseField(columnName = "content")
    private String content;

    @DatabaseField(columnName = "linkman")
    private String linkman;

    @DatabaseField(columnName = "contact")
    private String contact;

    @DatabaseField(columnName = "fax")
    private String fax;

    @DatabaseField(columnName = "website")
    private String website;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDisasterType() {
        return disasterType;
    }

    public void setDisasterType(int disasterType) {
        this.disasterType = disasterType;
    }

    public String getOrganization() {
        return organization;
    }

    public void setOrganization(String organization) {
        this.organization = organization;
    }

    public String getWarnLevel() {
        return warnLevel;
    }

    public void setWarnLevel(String warnLevel) {
        this.warnLevel = warnLevel;
    }

    public String getTitle1() {
        return title1;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public Date getPostTime() {
        return postTime;
    }

    /**
     * This is the only way to set the post time, since there is no String overload here, so
     * passing null compiles and clears the value.
     */
    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    public String getWarnNumber() {
        return warnNumber;
    }

    public void setWarnNumber(String warnNumber) {
        this.warnNumber = warnNumber;
    }

    public String getSignatureUrl() {
        return signatureUrl;
    }

    public void setSignatureUrl(String signatureUrl) {
        this.signatureUrl = signatureUrl;
    }

    public String getOutline() {
        return outline;
    }

    public void setOutline(String outline) {
        this.outline = outline;
    }

    public String getTitle2() {
        return title2;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLinkman() {
        return linkman;
    }

    public void setLinkman(String linkman) {
        this.linkman = linkman;
    }

    public String getContact() {
        return contact;
    }

    public void setContact(String contact) {
        this.contact = contact;
    }

    public String getFax() {
        return fax;
    }

    public void setFax(String fax) {
        this.fax = fax;
    }

    public String getWebsite() {
        return website;
    }

    public void setWebsite(String website) {
        this.website = website;
    }
}
