/*
 * Immutable holder for four merchant application identifiers, all set once in the constructor and
 * read through getters.
 */
package com.zalnovex.netspay.model;

/**
 * Class to encapsulate merchant application information.
 */
public final class MerchantInfo {
    public final String mid;
    public final String aid;
    public final String muid;
    public final String uuid;

    /**
     * Takes its arguments in the order mid, aid, muid, uuid.
     */
    public MerchantInfo(String mid, String aid, String muid, String uuid) {
        this.mid = mid;
        this.aid = aid;
        this.muid = muid;
        this.uuid = uuid;
    }

    public String getAid() {
        return aid;
    }

    public String getMid() {
        return mid;
    }

    public String getMuid() {
        return muid;
    }

    public String getUuid() {
        return uuid;
    }
}
