/*
 * Groups one issuer's key identifiers, check values and encrypted keys with the list of Card
 * objects under it, as one JSON element mapped by Gson. Every field has an explicit JSON key, and
 * the getters and setters pass values, including the list reference, through unchanged.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class IssuerCard {
    @SerializedName("issuerID")
    public String issuerID;
    @SerializedName("issuerPubKeyId")
    public String issuerPubKeyId;
    /**
     * The keys kcv3, kcv4, encryptedDEK3, encryptedDEK4 and hppPubKeyId used here appear under the
     * same names in MAPAccountProvisionRequest, so those values can be copied across field for
     * field; encryptedIDEK has no same-named counterpart there.
     */
    @SerializedName("kcv")
    public String kcv;
    @SerializedName("kcv3")
    public String kcv3;
    @SerializedName("kcv4")
    public String kcv4;
    @SerializedName("encryptedIDEK")
    public String encryptedIDEK;
    @SerializedName("encryptedDEK3")
    public String encryptedDEK3;
    @SerializedName("encryptedDEK4")
    public String encryptedDEK4;
    @SerializedName("hppPubKeyId")
    public String hppPubKeyId;
    /**
     * Declared as ArrayList rather than List, so Gson builds an ArrayList and setCards accepts
     * only that type; the field is null when the key is absent and an empty list when the JSON
     * array is empty.
     */
    @SerializedName("cards")
    public ArrayList<Card> cards;

    public ArrayList<Card> getCards() {
        return cards;
    }

    public String getEncryptedDEK3() {
        return encryptedDEK3;
    }

    public String getEncryptedDEK4() {
        return encryptedDEK4;
    }

    public String getEncryptedIDEK() {
        return encryptedIDEK;
    }

    public String getHppPubKeyId() {
        return hppPubKeyId;
    }

    public String getIssuerID() {
        return issuerID;
    }

    public String getIssuerPubKeyId() {
        return issuerPubKeyId;
    }

    public String getKcv() {
        return kcv;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
    }

    public void setCards(ArrayList<Card> cards) {
        this.cards = cards;
    }

    public void setEncryptedDEK3(String encryptedDEK3) {
        this.encryptedDEK3 = encryptedDEK3;
    }

    public void setEncryptedDEK4(String encryptedDEK4) {
        this.encryptedDEK4 = encryptedDEK4;
    }

    public void setEncryptedIDEK(String encryptedIDEK) {
        this.encryptedIDEK = encryptedIDEK;
    }

    public void setHppPubKeyId(String hppPubKeyId) {
        this.hppPubKeyId = hppPubKeyId;
    }

    public void setIssuerID(String issuerID) {
        this.issuerID = issuerID;
    }

    public void setIssuerPubKeyId(String issuerPubKeyId) {
        this.issuerPubKeyId = issuerPubKeyId;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
    }
}
