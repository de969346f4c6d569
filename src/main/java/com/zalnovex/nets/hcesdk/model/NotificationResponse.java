package com.zalnovex.nets.hcesdk.model;

/**
 * The host's answer to a notification (replenish result, lifecycle update, account provisioning result).
 */
public class NotificationResponse {

    /**
     * Both fields stay null until set; nothing here checks respCode against any value.
     */
    public String respCode;
    public String error;

    public NotificationResponse() {
    }

    public String getRespCode() {
        return respCode;
    }

    public String getError() {
        return error;
    }

    public void setRespCode(String respCode) {
        this.respCode = respCode;
    }

    public void setError(String error) {
        this.error = error;
    }
}
