/*
 * Holds one card's identifiers, masked numbers, expiry and state, either copied from a CardData
 * row or set field by field. The CardData constructor turns the stored state text into one of the
 * lowercase constants declared here, while setCardState stores any string unchanged. The tlvs map,
 * keyed by EmvTag, is filled only through setTlvs.
 */
package com.zalnovex.nets.hcesdk.model;

import com.zalnovex.nets.hcesdk.orm.database.CardData;
import com.quamera.nofsdk.core.Tlv;
import com.quamera.nofsdk.core.EmvTag;

import java.util.HashMap;

/**
 * This class holds the attributes of a Card.
 */
public class Card {

    public String cardState;
    public String cardResult;
    public String cardFaceIndex;
    public String issuerID;
    public String cardID;
    public String tokenID;
    public String maskedRealPan;
    public String maskedPan;
    public String cardholderName;
    public String expiry;
    public HashMap<EmvTag, Tlv>  tlvs;
    /**
     * Canonical lowercase state values; the CardData constructor writes ACTIVE or SUSPENDED, never
     * DELETED.
     */
    public static final String ACTIVE = "active";
    public static final String SUSPENDED = "suspended";
    public static final String DELETED = "deleted";

    /**
     * cardholderName, cardResult and tlvs are not copied and stay null; a null card throws
     * NullPointerException.
     */
    public Card(CardData card) {
        this.cardFaceIndex = card.getCardFaceIdex();
        this.issuerID =card.getIssuerID();
        this.cardID=card.getCardID();
        this.tokenID = card.getTokenID();
        this.maskedRealPan  = card.getMaskedRealPan();
        this.maskedPan=card.getMaskedPan();
        this.expiry = card.getExpiry();
        // The match ignores case: "ACTIVE" becomes "active" and "Suspended" becomes "suspended",
        // while "deleted", any other text or null leaves cardState null.
        if(card.getCardState()!=null) {
            if (card.getCardState().equalsIgnoreCase(ACTIVE))
                this.cardState = ACTIVE;
            else if (card.getCardState().equalsIgnoreCase(SUSPENDED))
                this.cardState = SUSPENDED;
        }
    }

    public String getCardFaceIndex() {
        return cardFaceIndex;
    }

    public String getCardID() {
        return cardID;
    }

    public String getCardResult() {
        return cardResult;
    }

    public String getCardState() {
        return cardState;
    }

    public String getCardholderName() {
        return cardholderName;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getMaskedPan() {
        return maskedPan;
    }

    public String getMaskedRealPan() {
        return maskedRealPan;
    }

    public HashMap<EmvTag, Tlv> getTlvs() {
        return tlvs;
    }

    public String getTokenID() {
        return tokenID;
    }

    public void setCardFaceIndex(String cardFaceIndex) {
        this.cardFaceIndex = cardFaceIndex;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardResult(String cardResult) {
        this.cardResult = cardResult;
    }

    /**
     * No normalisation happens here, so "ACTIVE" stays uppercase and will not equal the ACTIVE
     * constant under equals.
     */
    public void setCardState(String cardState) {
        this.cardState = cardState;
    }

    public void setCardholderName(String cardholderName) {
        this.cardholderName = cardholderName;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMaskedPan(String maskedPan) {
        this.maskedPan = maskedPan;
    }

    public void setMaskedRealPan(String maskedRealPan) {
        this.maskedRealPan = maskedRealPan;
    }

    public void setTlvs(HashMap<EmvTag, Tlv> tlvs) {
        this.tlvs = tlvs;
    }

    public void setTokenID(String tokenID) {
        this.tokenID = tokenID;
    }

    /**
     * Sets only these four fields; cardState, maskedPan, expiry, tokenID and tlvs remain null.
     */
    public Card(String issuerID, String maskedRealPan, String cardID,String cardFaceIndex) {
        this.issuerID = issuerID;
        this.maskedRealPan = maskedRealPan;
        this.cardID = cardID;
        this.cardFaceIndex = cardFaceIndex;
    }

    public Card() {
    }
}
