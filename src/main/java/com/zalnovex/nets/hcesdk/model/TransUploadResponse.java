/*
 * Holds the reply as two public strings, a response code and an error text, both null until
 * assigned.
 */
package com.zalnovex.nets.hcesdk.model;

/**
 * The host's answer to a transaction upload.
 */
public class TransUploadResponse {

    public String respCode;
    public String error;

    public TransUploadResponse() {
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
