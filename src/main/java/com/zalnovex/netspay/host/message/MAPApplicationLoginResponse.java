/*
 * Receives the application-login reply, which pairs the login result with a large set of values
 * the host returns. Gson fills each field from the JSON key named in its annotation. The String
 * fields hold session identifiers, keys, a MAC, gateway credentials and addresses. The Integer
 * fields hold intervals, limits and counts. isSuccessful and isExpired classify the reply from
 * respCode alone, and toDebugString renders every field as text.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

import java.util.Locale;

public class MAPApplicationLoginResponse {
    
    @SerializedName("messageType")
    public String messageType;
    
    @SerializedName("version")
    public String version;
    
    @SerializedName("applicationID")
    public String applicationID;
    
    /**
     * macKey and encKey are kept exactly as sent; nothing in this class decodes or checks them.
     */
    @SerializedName("macKey")
    public String macKey;
    
    @SerializedName("encKey")
    public String encKey;
    
    @SerializedName("sessionID")
    public String sessionID;
    
    /**
     * The only field read by isSuccessful and isExpired; both throw if it is null.
     */
    @SerializedName("respCode")
    public String respCode;
    
    @SerializedName("error")
    public String error;
    
    /**
     * The reply's own MAC value. This class only stores it and never checks it against the other
     * fields.
     */
    @SerializedName("mac")
    public String mac;

    /**
     * For these three fields the Java names and the JSON keys differ in capitalisation. The getter
     * for the secret drops API from its name while its setter keeps the field's full name.
     */
    @SerializedName("axwayApiId")
    public String axwayAPIID;

    @SerializedName("axwayApiSecret")
    public String axwayAPISecret;

    @SerializedName("axwayPublicKey")
    public String axwayPublicKey;

    @SerializedName("sdkPrimaryPublicIp")
    public String sdkPrimaryPublicIp;

    @SerializedName("sdkSecondaryPublicIp")
    public String sdkSecondaryPublicIp;

    /**
     * Unlike the numeric settings below, this one is a String, so it is passed on as text with no
     * parsing.
     */
    @SerializedName("qrCvmLimit")
    public String qrCVMLimit;

    /**
     * These are boxed Integer rather than int, so a key missing from the JSON leaves the field
     * null instead of zero. Unboxing a null one into an int throws NullPointerException.
     */
    @SerializedName("dbReEncryptInterval")
    public Integer dbReEncryptInterval;

    @SerializedName("cdcvmScreenTimeout")
    public Integer cdcvmScreenTimeout;

    @SerializedName("cdcvmValidInterval")
    public Integer cdcvmValidInterval;

    @SerializedName("cdcvmUnlockEffectiveInterval")
    public Integer cdcvmUnlockEffectiveInterval;

    @SerializedName("housekeepingInterval")
    public Integer housekeepingInterval;

    @SerializedName("maxTransForKeys")
    public Integer maxTransForKeys;

    @SerializedName("maxTTLForKeys")
    public Integer maxTTLForKeys;

    /**
     * The field, its accessors and the JSON key all use the spelling cummulativeAmtForKeys. The
     * annotation has to keep matching the host's key exactly, or the value is not read.
     */
    @SerializedName("cummulativeAmtForKeys")
    public Integer cummulativeAmtForKeys;

    @SerializedName("minTokens")
    public Integer minTokens;

    @SerializedName("retryInterval")
    public Integer retryInterval;

    @SerializedName("retryDuration")
    public Integer retryDuration;

    @SerializedName("pinTryLimit")
    public Integer pinTryLimit;

    /**
     * The value arrives under the JSON key tk. The name newWrappedTK exists only on the Java side.
     */
    @SerializedName("tk")
    public String newWrappedTK;

    @SerializedName("cardVersion")
    public String cardVersion;
    
    public String getApplicationID() {
        return applicationID;
    }

    public String getAxwayAPIID() {
        return axwayAPIID;
    }

    public String getAxwayPublicKey() {
        return axwayPublicKey;
    }

    public String getAxwaySecret() {
        return axwayAPISecret;
    }

    public String getCardVersion() {
        return cardVersion;
    }

    public Integer getCdcvmScreenTimeout() {
        return cdcvmScreenTimeout;
    }

    public Integer getCdcvmUnlockEffectiveInterval() {
        return cdcvmUnlockEffectiveInterval;
    }

    public Integer getCdcvmValidInterval() {
        return cdcvmValidInterval;
    }

    public Integer getCummulativeAmtForKeys() {
        return cummulativeAmtForKeys;
    }

    public Integer getDbReEncryptInterval() {
        return dbReEncryptInterval;
    }

    public String getEncKey() {
        return encKey;
    }

    public String getError() {
        return error;
    }

    public Integer getHousekeepingInterval() {
        return housekeepingInterval;
    }

    public String getMac() {
        return mac;
    }

    public String getMacKey() {
        return macKey;
    }

    public Integer getMaxTTLForKeys() {
        return maxTTLForKeys;
    }

    public Integer getMaxTransForKeys() {
        return maxTransForKeys;
    }

    public String getMessageType() {
        return messageType;
    }

    public Integer getMinTokens() {
        return minTokens;
    }

    public String getNewWrappedTK() {
        return newWrappedTK;
    }

    public Integer getPinTryLimit() {
        return pinTryLimit;
    }

    public String getQrCVMLimit() {
        return qrCVMLimit;
    }

    public String getRespCode() {
        return respCode;
    }

    public Integer getRetryDuration() {
        return retryDuration;
    }

    public Integer getRetryInterval() {
        return retryInterval;
    }

    public String getSdkPrimaryPublicIp() {
        return sdkPrimaryPublicIp;
    }

    public String getSdkSecondaryPublicIp() {
        return sdkSecondaryPublicIp;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getVersion() {
        return version;
    }

    /**
     * True only when respCode equals 03, ignoring case. For example, 03 gives true, while 3 or 003
     * give false. A null respCode throws NullPointerException, so confirm the reply carried one
     * first.
     */
    public boolean isExpired() {
        return respCode.compareToIgnoreCase("03") == 0;
    }

    /**
     * Locale.US keeps the upper-casing independent of the device's language setting. The
     * comparison then matches only the exact digits 00: 00 is success, while 0, 000 or an empty
     * string are not. As with isExpired, a null respCode throws NullPointerException.
     */
    public boolean isSuccessful() {
        return respCode.toUpperCase(Locale.US).compareToIgnoreCase("00") == 0;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public void setAxwayAPIID(String axwayAPIID) {
        this.axwayAPIID = axwayAPIID;
    }

    public void setAxwayAPISecret(String axwayAPISecret) {
        this.axwayAPISecret = axwayAPISecret;
    }

    public void setAxwayPublicKey(String axwayPublicKey) {
        this.axwayPublicKey = axwayPublicKey;
    }

    public void setCardVersion(String cardVersion) {
        this.cardVersion = cardVersion;
    }

    public void setCdcvmScreenTimeout(Integer cdcvmScreenTimeout) {
        this.cdcvmScreenTimeout = cdcvmScreenTimeout;
    }

    public void setCdcvmUnlockEffectiveInterval(Integer cdcvmUnlockEffectiveInterval) {
        this.cdcvmUnlockEffectiveInterval = cdcvmUnlockEffectiveInterval;
    }

    public void setCdcvmValidInterval(Integer cdcvmValidInterval) {
        this.cdcvmValidInterval = cdcvmValidInterval;
    }

    public void setCummulativeAmtForKeys(Integer cummulativeAmtForKeys) {
        this.cummulativeAmtForKeys = cummulativeAmtForKeys;
    }

    public void setDbReEncryptInterval(Integer dbReEncryptInterval) {
        this.dbReEncryptInterval = dbReEncryptInterval;
    }

    public void setEncKey(String encKey) {
        this.encKey = encKey;
    }

    public void setError(String error) {
        this.error = error;
    }

    public void setHousekeepingInterval(Integer housekeepingInterval) {
        this.housekeepingInterval = housekeepingInterval;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMacKey(String macKey) {
        this.macKey = macKey;
    }

    public void setMaxTTLForKeys(Integer maxTTLForKeys) {
        this.maxTTLForKeys = maxTTLForKeys;
    }

    public void setMaxTransForKeys(Integer maxTransForKeys) {
        this.maxTransForKeys = maxTransForKeys;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setMinTokens(Integer minTokens) {
        this.minTokens = minTokens;
    }

    public void setNewWrappedTK(String newWrappedTK) {
        this.newWrappedTK = newWrappedTK;
    }

    public void setPinTryLimit(Integer pinTryLimit) {
        this.pinTryLimit = pinTryLimit;
    }

    public void setQrCVMLimit(String qrCVMLimit) {
        this.qrCVMLimit = qrCVMLimit;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setRetryDuration(Integer retryDuration) {
        this.retryDuration = retryDuration;
    }

    public void setRetryInterval(Integer retryInterval) {
        this.retryInterval = retryInterval;
    }

    public void setSdkPrimaryPublicIp(String sdkPrimaryPublicIp) {
        this.sdkPrimaryPublicIp = sdkPrimaryPublicIp;
    }

    public void setSdkSecondaryPublicIp(String sdkSecondaryPublicIp) {
        this.sdkSecondaryPublicIp = sdkSecondaryPublicIp;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Builds a multi-line text by joining every field, one per line. String fields are wrapped in
     * single quotes and Integer fields are printed bare; null fields print as null. The output
     * includes the key, secret and MAC values as stored. Each label is typed by hand, so when a
     * field is added or renamed its label line must be edited too.
     */
    public String toDebugString() {
        return "MAPApplicationLoginResponse{" +
                "\nmessageType='" + messageType + '\'' +
                ",\nversion='" + version + '\'' +
                ",\napplicationID='" + applicationID + '\'' +
                ",\nmacKey='" + macKey + '\'' +
                ",\nencKey='" + encKey + '\'' +
                ",\nsessionID='" + sessionID + '\'' +
                ",\nrespCode='" + respCode + '\'' +
                ",\nerror='" + error + '\'' +
                ",\nmac='" + mac + '\'' +
                ",\naxwayAPIID='" + axwayAPIID + '\'' +
                ",\naxwayAPISecret='" + axwayAPISecret + '\'' +
                ",\naxwayPublicKey='" + axwayPublicKey + '\'' +
                ",\naxwayPublicKey='" + sdkPrimaryPublicIp + '\'' +
                ",\naxwayPublicKey='" + sdkSecondaryPublicIp + '\'' +
                ",\nqrCVMLimit='" + qrCVMLimit + '\'' +
                ",\ndbReEncryptInterval=" + dbReEncryptInterval +
                ",\ncdcvmScreenTimeout=" + cdcvmScreenTimeout +
                ",\ncdcvmValidInterval=" + cdcvmValidInterval +
                ",\ncdcvmUnlockEffectiveInterval=" + cdcvmUnlockEffectiveInterval +
                ",\nhousekeepingInterval=" + housekeepingInterval +
                ",\nmaxTransForKeys=" + maxTransForKeys +
                ",\nmaxTTLForKeys=" + maxTTLForKeys +
                ",\ncummulativeAmtForKeys=" + cummulativeAmtForKeys +
                ",\nminTokens=" + minTokens +
                ",\nretryInterval=" + retryInterval +
                ",\nretryDuration=" + retryDuration +
                ",\npinTryLimit=" + pinTryLimit +
                ",\nnewWrappedTK='" + newWrappedTK + '\'' +
                ",\ncardVersion='" + cardVersion + '\'' +
                ",\n}";
    }
}
