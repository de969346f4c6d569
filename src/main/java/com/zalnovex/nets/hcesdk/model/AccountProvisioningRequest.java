/*
 * Carries request-level key fields together with the list of AccountProvisioningCard entries to
 * provision. All fields are public, and the setters store values unchecked.
 */
package com.zalnovex.nets.hcesdk.model;

import java.util.List;

public class AccountProvisioningRequest {
    /**
     * ikcv and encryptedIDEK exist only at request level; the cards carry their own kcv and
     * encryptedDEK fields.
     */
    public String ikcv;
    public String encryptedIDEK;
    public String kcv3;
    public String kcv4;
    public String encryptedDEK3;
    public String encryptedDEK4;
    /**
     * Null until setCards runs; getCards hands back this same list, not a copy.
     */
    public List<AccountProvisioningCard> cards;

    public List<AccountProvisioningCard> getCards() {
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

    public String getIkcv() {
        return ikcv;
    }

    public String getKcv3() {
        return kcv3;
    }

    public String getKcv4() {
        return kcv4;
    }

    public void setCards(List<AccountProvisioningCard> cards) {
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

    public void setIkcv(String ikcv) {
        this.ikcv = ikcv;
    }

    public void setKcv3(String kcv3) {
        this.kcv3 = kcv3;
    }

    public void setKcv4(String kcv4) {
        this.kcv4 = kcv4;
    }
}
