/*
 * Common envelope for server replies: status code, message, row count, token and user id,
 * Serializable so instances can go through Java serialization. FatherResponse and RefundRequest
 * extend it and inherit these fields.
 */
package com.welbebex.brezze.http.response;

import java.io.Serializable;

public class BaseResponse implements Serializable {
    /**
     * agent_app_id : 2
     * uid : 20009
     * status : 1
     * resmsg : login success
     * token : <token> (String(256))
     * deposit_free : 0
     */

    private int status;
    private String resmsg;
    private int totalrow;
    private String token;
    private int uid;
    public int getStatus() {
        return status;
    }

    public String getResmsg() {
        return resmsg;
    }

    public int getTotalrow() {
        return totalrow;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }

    public void setTotalrow(int totalrow) {
        this.totalrow = totalrow;
    }

    @Override
    public String toString() {
        // Leaves out token and uid, so logging this does not print the token.
        return "BaseResponse{" +
                "resmsg='" + resmsg + '\'' +
                ", status=" + status +
                ", totalrow=" + totalrow +
                '}';
    }

    public String getToken() {
        return token;
    }

    public int getUid() {
        return uid;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }
}
