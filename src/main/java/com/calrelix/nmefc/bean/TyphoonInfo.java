/*
 * Maps a typhoon's name, code and post time onto the table typhoon_info through ORMLite. It also
 * sorts a wind speed into one of six TyphoonType constants using fixed inclusive thresholds.
 */
package com.calrelix.nmefc.bean;

import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 台风编码
 */
@DatabaseTable(tableName = "typhoon_info")
public class TyphoonInfo extends BaseColumn {
    @DatabaseField(columnName = "_id", generatedId = true)
    private int id;

    @DatabaseField(columnName = "typhoon_name")
    private String typhoonName;

    @DatabaseField(columnName = "typhoon_code")
    private String typhoonCode;

    @DatabaseField(columnName = "post_time")
    private Date postTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTyphoonName() {
        return typhoonName;
    }

    public void setTyphoonName(String typhoonName) {
        this.typhoonName = typhoonName;
    }

    public String getTyphoonCode() {
        return typhoonCode;
    }

    public void setTyphoonCode(String typhoonCode) {
        this.typhoonCode = typhoonCode;
    }

    public Date getPostTime() {
        return postTime;
    }

    public void setPostTime(Date postTime) {
        this.postTime = postTime;
    }

    /**
     * Parses epoch milliseconds; null or "" leaves postTime unchanged, and non-integer text throws
     * NumberFormatException.
     */
    public void setPostTime(String postTime) {
        if (!TextUtils.isEmpty(postTime)) {
            this.postTime = new Date(Long.parseLong(postTime));
        }
    }

    /**
     * Each bound is an inclusive upper limit, checked in ascending order. For example, 87 returns
     * 2, 87.5 returns 3, and 200 returns 6. A NaN speed fails every comparison and falls through
     * to 6.
     */
    public static int getTyphoonType(float windSpeed) {
        if (windSpeed <= 62) {
            return TyphoonType.TYPE_TYPHOON_1;
        } else if (windSpeed <= 87) {
            return TyphoonType.TYPE_TYPHOON_2;
        } else if (windSpeed <= 117) {
            return TyphoonType.TYPE_TYPHOON_3;
        } else if (windSpeed <= 149) {
            return TyphoonType.TYPE_TYPHOON_4;
        } else if (windSpeed <= 184) {
            return TyphoonType.TYPE_TYPHOON_5;
        } else { // >184
            return TyphoonType.TYPE_TYPHOON_6;
        }
    }

    /**
     * The constants ascend from 1 to 6 in step with the speed bands in getTyphoonType.
     */
    public static final class TyphoonType {
        public static final int TYPE_TYPHOON_1 = 1;
        public static final int TYPE_TYPHOON_2 = 2;
        public static final int TYPE_TYPHOON_3 = 3;
        public static final int TYPE_TYPHOON_4 = 4;
        public static final int TYPE_TYPHOON_5 = 5;
        public static final int TYPE_TYPHOON_6 = 6;
    }
}
