/*
 * Describes one row of the cached_card table for ORMLite. Each public field is bound to a column
 * whose name comes from the matching constant, and the getters and setters read and write those
 * fields with no checks or conversion. NOFCacheCardData extends this class, so these columns also
 * appear in that subclass's table.
 */
package com.zalnovex.nets.hcesdk.orm.database;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/** Database card data */
@DatabaseTable(tableName = "cached_card")
public class CacheCardData {

    /**
     * Column names are kept as constants so query code can name a column without repeating the
     * literal; renaming one here means tables already created under the old name no longer match
     * the field.
     */
    public static final String RECORD_ID = "id";
    public static final String ISSUER_ID = "issuerID";
    public static final String CARD_ID = "cardID";
    public static final String BIN = "bin";
    public static final String FPAN = "fpan";
    public static final String PAN_SEQUENCE = "panSequence";
    public static final String PAN_EXPIRY = "panExpiry";
    /**
     * The column name string is spelled differently from the field it maps, so queries must use
     * this constant, not the field name.
     */
    public static final String TRACK2_DISC_DATA = "track2DiscrectionaryData";


    /**
     * With generatedId the database assigns this value on insert, and a new object holds 0 until
     * then.
     */
    @DatabaseField(generatedId = true, columnName = RECORD_ID)
    public long id;

    @DatabaseField(columnName = ISSUER_ID)
    public String issuerID;

    @DatabaseField(columnName = CARD_ID)
    public String cardID;

    @DatabaseField(columnName = BIN)
    public String bin;

    @DatabaseField(columnName = FPAN)
    public String fpan;

    @DatabaseField(columnName = PAN_SEQUENCE)
    public String panSequence;

    @DatabaseField(columnName = PAN_EXPIRY)
    public String panExpiry;

    @DatabaseField(columnName = TRACK2_DISC_DATA)
    public String track2DiscretionaryData;



    public String getBin() {
        return bin;
    }

    public String getCardID() {
        return cardID;
    }


    public String getFPAN() {
        return fpan;
    }

    public long getId() {
        return id;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getPanExpiry() {
        return panExpiry;
    }


    public String getPanSequence() {
        return panSequence;
    }

    public String getTrack2DiscretionaryData() {
        return track2DiscretionaryData;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }


    public void setFpan(String fpan) {
        this.fpan = fpan;
    }

    public void setId(long id) {
        this.id = id;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setPanExpiry(String panExpiry) {
        this.panExpiry = panExpiry;
    }

    public void setPanSequence(String panSequence) {
        this.panSequence = panSequence;
    }

    public void setTrack2DiscretionaryData(String track2DiscretionaryData) {
        this.track2DiscretionaryData = track2DiscretionaryData;
    }
}
