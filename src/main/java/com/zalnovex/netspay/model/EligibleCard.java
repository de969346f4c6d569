/*
 * Holds the fields of an eligible card: BIN, card ID, fpan, issuer, expiry, PAN sequence and track
 * 2 discretionary data. With no constructor declared, instances start with every field null, and
 * the setters or direct field access fill them in.
 */
package com.zalnovex.netspay.model;

/**
 * Declared final, so no subclass can add fields or override the accessors.
 */
public final class EligibleCard {

    public String bin;

    public String cardID;

    public String fpan;

    public String issuerID;

    public String panExpiry;

    public String panSequence;

    public String track2DiscretionaryData;

    public String getBin() {
        return bin;
    }

    public String getCardID() {
        return cardID;
    }

    public String getFpan() {
        return fpan;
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
