/*
 * Holds the merchant and card details of one NOF query result, all set once through the
 * constructor. There are no setters, but the public fields can still be reassigned directly.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * This class holds the attributes of NofQuery Card. Related to {@link NofCard}
 */

public class NofQueryCard {
    public String merchantName;
    public String cardFaceIndex;
    public String lastDigits;
    public String multiCardSupport;
    public String mid;
    public String aid;
    public String muid;
    public String uuid;

    /**
     * All eight parameters are Strings, so swapping two arguments compiles silently; the order is
     * merchantName, cardFaceIndex, lastDigits, multiCardSupport, then mid, aid, muid, uuid.
     */
    public NofQueryCard(String merchantName, String cardFaceIndex, String lastDigits,
                        String multiCardSupport, String mid, String aid, String muid,
                        String uuid) {
        this.merchantName = merchantName;
        this.cardFaceIndex = cardFaceIndex;
        this.lastDigits = lastDigits;
        this.multiCardSupport = multiCardSupport;
        this.mid = mid;
        this.aid = aid;
        this.muid = muid;
        this.uuid = uuid;
    }

    public String getAid() {
        return aid;
    }

    public String getCardFaceIndex() {
        return cardFaceIndex;
    }

    public String getLastDigits() {
        return lastDigits;
    }

    public String getMerchantName() {
        return merchantName;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getMultiCardSupport() {
        return multiCardSupport;
    }

    public String getUuid() {
        return uuid;
    }
}
