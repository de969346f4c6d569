/*
 * Minimal Serializable reply holding only status, resmsg and totalrow, with no data payload,
 * unlike StripBackResponse. totalrow is declared at the end of the class but starts at 0 like the
 * other int.
 */
package com.welbebex.brezze.http.response;

import java.io.Serializable;

public class StripPayResponse implements Serializable {

    /**
     * status : 1
     * resmsg : success
     * totalrow : 0
     */

    private int status;
    private String resmsg;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getResmsg() {
        return resmsg;
    }

    public void setResmsg(String resmsg) {
        this.resmsg = resmsg;
    }

    public int getTotalrow() {
        return totalrow;
    }

    public void setTotalrow(int totalrow) {
        this.totalrow = totalrow;
    }

    private int totalrow;
}
