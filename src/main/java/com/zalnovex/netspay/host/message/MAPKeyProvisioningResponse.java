/*
 * Receives the key-provisioning reply from the host: a key session ID, a public key with its
 * exponent, a server random value, a response code and an error. Gson fills each field from the
 * JSON key in its annotation. No field has a starting value, so any key absent from the reply
 * leaves its field null.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPKeyProvisioningResponse {
    @SerializedName("messageType")
    public String messageType;

    /**
     * Uses the same JSON key, keySessionId, that the account-provision-result and account-verify
     * requests write.
     */
    @SerializedName("keySessionId")
    public String keySessionID;

    /**
     * Fields ending in _H are stored as the strings sent. Their accessors drop the suffix, and
     * their JSON keys differ from both the field and accessor names.
     */
    @SerializedName("netsPubKeyProvisioning")
    public String publicKey_H;

    @SerializedName("exponent")
    public String exponent_H;

    @SerializedName("respCode")
    public String respCode;

    @SerializedName("error")
    public String error;

    @SerializedName("serverRandomNum")
    public String serverRandom_H;

    @SerializedName("version")
    public String version;

    public String getError() {
        return error;
    }

    public String getExponent() {
        return exponent_H;
    }

    public String getKeySessionID() {
        return keySessionID;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPublicKey() {
        return publicKey_H;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getServerRandom() {
        return serverRandom_H;
    }

    public String getVersion() {
        return version;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setExponent(String exponent_H) {
        this.exponent_H = exponent_H;
    }

    public void setKeySessionID(String keySessionID) {
        this.keySessionID = keySessionID;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPublicKey(String publicKey_H) {
        this.publicKey_H = publicKey_H;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setServerRandom(String serverRandom_H) {
        this.serverRandom_H = serverRandom_H;
    }

    public void setVersion(String version) {
        this.version = version;
    }
}
