package com.zalnovex.netspay.host.message;

import annotations.JsonFieldName;

/**
 * Request body for "regRequest" version "2.0"; instanceId goes out under the key "instanceID".
 */
public class MAPRegisterRequest {

    @JsonFieldName("messageType")
    public String messageType = "regRequest";

    @JsonFieldName("version")
    public String version = "2.0";

    @JsonFieldName("instanceID")
    public String instanceId;

    /**
     * A missing email or phone stays null and is handled as the JSON writer does nulls.
     */
    @JsonFieldName("email")
    public String email;

    @JsonFieldName("phone")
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
