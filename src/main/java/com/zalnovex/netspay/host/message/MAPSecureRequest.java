/*
 * Wraps an outgoing payload in the envelope of a secure request, serialized to JSON by Gson.
 * messageType and version start with fixed values and have no setters, so every instance carries
 * that pair unless the public fields are written directly. The caller supplies applicationID,
 * instanceId, sessionID and the payload string.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPSecureRequest {

    @SerializedName("messageType")
    public String messageType = "secureRequest";
    @SerializedName("version")
    public String version = "2.0";
    @SerializedName("applicationID")
    public String applicationID;
    /**
     * The Java field is instanceId, but its JSON key is instanceID, taken from the annotation.
     */
    @SerializedName("instanceID")
    public String instanceId;
    @SerializedName("sessionID")
    public String sessionID;
    @SerializedName("payload")
    public String payload;

    public String getMessageType() {
        return messageType;
    }

    public String getVersion() {
        return version;
    }

    public String getApplicationID() {
        return applicationID;
    }

    public void setApplicationID(String applicationID) {
        this.applicationID = applicationID;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public String getPayload() {
        return payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getSessionID() {
        return sessionID;
    }

    public void setSessionID(String sessionID) {
        this.sessionID = sessionID;
    }
}
