/*
 * Holds an issuer's IDs, a kcv, an encrypted DEK and user credentials as plain public strings,
 * with getters and setters that pass them straight through.
 */
package com.zalnovex.netspay.host.message;

public class IssuerUserCredential {
    public String issuerID;
    public String issuerPubKeyId;
    public String kcv;
    public String encryptedDEK;
    public String userCredentials;

    public String getEncryptedDEK() {
        return encryptedDEK;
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

    public String getUserCredentials() {
        return userCredentials;
    }

    public void setEncryptedDEK(String encryptedDEK) {
        this.encryptedDEK = encryptedDEK;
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

    public void setUserCredentials(String userCredentials) {
        this.userCredentials = userCredentials;
    }
}
