package com.zalnovex.netspay.host.message;

import f0.c_2;

/**
 * Response to key provisioning. The _H fields are reached through getters and setters without the
 * suffix, such as getPublicKey and getExponent.
 */
public class MAPKeyProvisioningResponse {
    @c_2("messageType")
    public String messageType;

    @c_2("keySessionId")
    public String keySessionID;

    /**
     * The field is publicKey_H, but its annotation string is "netsPubKeyProvisioning".
     */
    @c_2("netsPubKeyProvisioning")
    public String publicKey_H;

    @c_2("exponent")
    public String exponent_H;

    @c_2("respCode")
    public String respCode;

    @c_2("error")
    public String error;

    /**
     * The annotation string is "serverRandomNum", which maps to serverRandom_H and its
     * getServerRandom accessor.
     */
    @c_2("serverRandomNum")
    public String serverRandom_H;

    @c_2("version")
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
