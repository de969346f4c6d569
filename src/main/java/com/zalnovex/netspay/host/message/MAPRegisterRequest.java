/*
 * Models the regRequest message: messageType and version are preset, and callers set only
 * instanceId, email and phone. Gson writes each value under its annotated key.
 */
package com.zalnovex.netspay.host.message;

import com.google.gson.annotations.SerializedName;

public class MAPRegisterRequest {

    @SerializedName("messageType")
    public String messageType = "regRequest";

    @SerializedName("version")
    public String version = "2.0";

    /**
     * The field instanceId is sent under the key "instanceID", so renaming the field leaves the
     * wire format unchanged.
     */
    @SerializedName("instanceID")
    public String instanceId;

    @SerializedName("email")
    public String email;

    @SerializedName("phone")
    public String phone;

    public String getEmail() {
        return email;
    }

    public String getInstanceId() {
        return instanceId;
    }

    public String getMessageType() {
        return messageType;
    }

    public String getPhone() {
        return phone;
    }

    public String getVersion() {
        return version;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setInstanceId(String instanceId) {
        this.instanceId = instanceId;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
