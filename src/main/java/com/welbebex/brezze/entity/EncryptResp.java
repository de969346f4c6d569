/*
 * Server answer carrying, in data.value, the Base64 text of a JSON object with the algorithm and
 * secret key for the OTP request; callers decode the Base64, then parse the JSON.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;

/**
 * The key for the OTP request.
 */
public class EncryptResp extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /** Base64 of the JSON {algorithm, secretKey}. */
        private String value;

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
