/*
 * Describes a row of the nof_cached_card table for ORMLite. It inherits every CacheCardData
 * column, because ORMLite also maps annotated superclass fields, and adds six string columns whose
 * getters and setters do no checks.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "nof_cached_card")
public class NOFCacheCardData extends CacheCardData {

    /**
     * These column names are camelCase, unlike the snake_case names NOFCardData uses for similar
     * fields, so queries written for one table cannot be reused on the other.
     */
    public static final String  NOF_CARD_ID = "nofCardID" ;
    public static final String  MID = "mid" ;
    public static final String  AID = "aid" ;
    public static final String  MUID = "muid" ;
    public static final String  UUID = "uuid" ;
    public static final String  DEVICE_INFO = "deviceInfo" ;

    @DatabaseField(columnName = MID)
    public String mid;

    @DatabaseField(columnName = AID)
    public String aid;

    @DatabaseField(columnName = MUID)
    public String muid;

    @DatabaseField(columnName = UUID)
    public String uuid;

    @DatabaseField(columnName = NOF_CARD_ID)
    public String nofCardID;

    @DatabaseField(columnName = DEVICE_INFO)
    public String deviceInfo;


    public String getAid() {
        return aid;
    }

    public String getDeviceInfo() {
        return deviceInfo;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }


    /**
     * getNofCardId and setNofCardId read and write the nofCardID field, which is stored under the
     * nofCardID column.
     */
    public String getNofCardId() {
        return nofCardID;
    }


    public String getUuid() {
        return uuid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }


    public void setNofCardId(String nofCardId) {
        this.nofCardID = nofCardId;
    }


    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

}
