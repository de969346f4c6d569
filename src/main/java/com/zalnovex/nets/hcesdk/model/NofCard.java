/*
 * Extends Card with the identifiers that make up a MerchantInfo plus a separate NOF card ID,
 * filled from a NOFCardData row or by setters.
 */
package com.zalnovex.nets.hcesdk.model;

import com.zalnovex.nets.hcesdk.orm.database.NOFCardData;
import com.zalnovex.netspay.model.MerchantInfo;

/**
 * This class holds the attributes of a NOF Card data. Related to {@link Card}
 */

public class NofCard extends Card {
    public String mid;
    public String aid;
    public String muid;
    public String uuid;
    public String nofCardID;


    public String getAid() {
        return aid;
    }

    /**
     * Builds a new MerchantInfo on every call from the current mid, aid, muid and uuid, in that
     * order, so later setter calls show only in later results.
     */
    public MerchantInfo getMerchantInfo() {
        return new MerchantInfo(mid, aid, muid, uuid);
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getNofCardID() {
        return nofCardID;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public void setMuid(String muid) {
        this.muid = muid;
    }

    public void setNofCardID(String nofCardID) {
        this.nofCardID = nofCardID;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Runs Card(CardData) first, so its state mapping applies, then copies the five NOF fields.
     */
    public NofCard(NOFCardData card) {
        super(card);
        this.nofCardID = card.getNofCardID();
        this.mid = card.getMid();
        this.aid = card.getAid();
        this.muid = card.getMuid();
        this.uuid = card.getUuid();
    }

    /**
     * The five NOF fields stay null with this constructor.
     */
    public NofCard(String issuerID, String maskedRealPan, String cardID, String cardFaceIndex) {
        super(issuerID, maskedRealPan, cardID, cardFaceIndex);
    }

    public NofCard() {
    }

}
