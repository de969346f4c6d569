/*
 * Verification details for one card: its identifier, PAN, BIN, sequence, expiry and track 2
 * discretionary data. The constructor sets all six fields at once, and the setters can change any
 * of them afterwards, since the class does no checks of its own.
 */
package com.zalnovex.netspay.model;

public class CardVerifyStatus {

    public String cardId;
    public String pan, bin;
    public String panSequence, panExpiry, track2DiscretionaryData;

    /**
     * The parameter order is cardId, bin, pan, which is not the order of the assignments below.
     * Callers must pass bin second and pan third, or the two values end up swapped without any
     * error.
     */
    public CardVerifyStatus(String cardId, String bin, String pan, String panSequence, String panExpiry, String track2DiscretionaryData) {
        this.cardId = cardId;
        this.pan = pan;
        this.bin = bin;
        this.panSequence = panSequence;
        this.panExpiry = panExpiry;
        this.track2DiscretionaryData = track2DiscretionaryData;
    }

    public String getBin() {
        return bin;
    }

    public String getCardId() {
        return cardId;
    }

    public String getPan() {
        return pan;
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

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPan(String pan) {
        this.pan = pan;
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

    /**
     * Leaves out bin but includes the full pan, so the printed text carries everything except the
     * BIN.
     */
    @Override
    public String toString() {
        return "CardVerifyStatus{" +
                "cardId='" + cardId + '\'' +
                ", pan='" + pan + '\'' +
                ", panSequence='" + panSequence + '\'' +
                ", panExpiry='" + panExpiry + '\'' +
                ", track2DiscretionaryData='" + track2DiscretionaryData + '\'' +
                '}';
    }
}
