/*
 * Maps a JSON message with the same messageType, version and pubKey keys as DHRequest, plus kcv,
 * tk, instanceID and respCode, all kept as strings exactly as Gson reads them.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class DHResponse {
    @SerializedName("messageType")
    public String messageType;
    /**
     * Gson builds the object through the implicit no-argument constructor, so this 2.0 initializer
     * runs first and survives whenever the parsed JSON has no version key.
     */
    @SerializedName("version")
    public String version = "2.0";
    @SerializedName("pubKey")
    public String pubKey;
    @SerializedName("kcv")
    public String kcv;
    @SerializedName("tk")
    public String tk;
    /**
     * The JSON key instanceID maps to the field instanceId; the field can be renamed, but the
     * annotation string has to stay as the message spells it.
     */
    @SerializedName("instanceID")
    public String instanceId;
    @SerializedName("respCode")
    public String respCode;

    public String getInstanceId() {
        return instanceId;
    }

    public String getKcv() {
        return kcv;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPubKey() {
        return pubKey;
    }

    public String getRespCode() {
        return respCode;
    }

    public String getTk() {
        return tk;
    }

    public String getVersion() {
        return version;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setKcv(String kcv) {
        this.kcv = kcv;
    }

    public void setMessageType(String messageType) {
        this.messageType = messageType;
    }

    public void setPubKey(String pubKey) {
        this.pubKey = pubKey;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }

    @Override
    public String toString() {
        return "DHResponse{" +
                "messageType='" + messageType + '\'' +
                "version='" + version + '\'' +
                "pubKey='" + pubKey + '\'' +
                ", kcv='" + kcv + '\'' +
                ", tk='" + tk + '\'' +
                ", instanceId='" + instanceId + '\'' +
                ", respCode='" + respCode + '\'' +
                '}';
    }
}
