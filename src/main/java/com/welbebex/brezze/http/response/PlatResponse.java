/*
 * Standalone copy of BaseResponse's fields: status, message, row count, token and uid. It has no
 * Serializable or toString and is a separate type, not interchangeable with BaseResponse.
 */
package com.welbebex.brezze.http.response;

public class PlatResponse {
    /**
     * 1 success; < = 0 failure
     */
    private int status;
    private String resmsg;
    /**
     * total rows queried; total is 0 when failure
     */
    private int totalrow;
    private String token;
    private int uid;
    public int getStatus() {
        // A status of 0, the default before filling, already counts as failure under the rule
        // above.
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
