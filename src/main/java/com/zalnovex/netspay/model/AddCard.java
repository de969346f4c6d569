/*
 * Card data that Gson maps to and from JSON by the annotated keys, with plain getters and setters
 * for each field. The toString and clone methods each pick a subset of the fields, so adding a
 * field means deciding separately whether to log it and whether to copy it.
 */
package com.zalnovex.netspay.model;

import android.graphics.drawable.Drawable;

import com.google.gson.annotations.SerializedName;

public class AddCard {

    /**
     * Set to the fully qualified class name, such as com.zalnovex.netspay.model.AddCard, through
     * getName rather than getSimpleName.
     */
    public static final String LOGTAG = AddCard.class.getName();

    @SerializedName("bin")
    public String bin;

    @SerializedName("cardID")
    public String cardID;

    /**
     * The only field that is not a String; it holds a Drawable object under the same Gson naming
     * as the rest.
     */
    @SerializedName("cardImage")
    public Drawable cardImage;

    @SerializedName("cardFaceIndex")
    public String cardfaceIndex;

    @SerializedName("cvv2")
    public String cvv2;

    @SerializedName("expiry")
    public String expiry;

    @SerializedName("issuerID")
    public String issuerID;

    @SerializedName("maskedPAN")
    public String maskedPAN;

    @SerializedName("pan")
    public String pan;

    public String getBin() {
        return bin;
    }

    public String getCardID() {
        return cardID;
    }

    public Drawable getCardImage() {
        return cardImage;
    }

    public String getCardfaceIndex() {
        return cardfaceIndex;
    }

    public String getCvv2() {
        return cvv2;
    }

    public String getExpiry() {
        return expiry;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getMaskedPAN() {
        return maskedPAN;
    }

    public String getPan() {
        return pan;
    }

    public void setBin(String bin) {
        this.bin = bin;
    }

    public void setCardID(String cardID) {
        this.cardID = cardID;
    }

    public void setCardImage(Drawable cardImage) {
        this.cardImage = cardImage;
    }

    public void setCardfaceIndex(String cardfaceIndex) {
        this.cardfaceIndex = cardfaceIndex;
    }

    public void setCvv2(String cvv2) {
        this.cvv2 = cvv2;
    }

    public void setExpiry(String expiry) {
        this.expiry = expiry;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setMaskedPAN(String maskedPAN) {
        this.maskedPAN = maskedPAN;
    }

    public void setPan(String pan) {
        this.pan = pan;
    }

    /**
     * Prints only maskedPAN, cardfaceIndex, cardID and cardImage; pan, cvv2, expiry, bin and
     * issuerID never appear in the output.
     */
    @Override
    public String toString() {
        return "AddCard{" +
                "maskedPAN='" + maskedPAN + '\'' +
                ", cardfaceIndex='" + cardfaceIndex + '\'' +
                ", cardID='" + cardID + '\'' +
                ", cardImage='" + cardImage + '\'' +
                '}';
    }


    /**
     * Builds the copy with new and setters instead of super.clone, so the class needs no
     * Cloneable. Only cardfaceIndex, cardID, cardImage, maskedPAN and issuerID are copied; pan,
     * cvv2, expiry and bin stay null in the copy. The Drawable reference is shared, not
     * duplicated.
     */
    @Override
    public AddCard clone(){
        AddCard clonedCard = new AddCard();
        clonedCard.setCardfaceIndex(getCardfaceIndex());
        clonedCard.setCardID(getCardID());
        clonedCard.setCardImage(getCardImage());
        clonedCard.setMaskedPAN(getMaskedPAN());
        clonedCard.setIssuerID(getIssuerID());
        return clonedCard;
    }
}
