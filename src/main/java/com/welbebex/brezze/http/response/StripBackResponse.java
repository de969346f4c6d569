/*
 * Top-level reply with status, resmsg and totalrow, plus a nested StripBack data object holding a
 * success flag, order number, client secret and amount, matching the JSON sample above.
 */
package com.welbebex.brezze.http.response;

import java.io.Serializable;

public class StripBackResponse implements Serializable {

    /**
     * status : 1
     * resmsg : success
     * totalrow : 0
     * data : {"success":0,"orderNo":61522,"clientSecret":"dasdasda";"amount":400000}
     */

    private int status;
    private String resmsg;
    private int totalrow;
    /**
     * Null until setData is called; check it before reading getData().getClientSecret().
     */
    private StripBack data;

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

    public StripBack getData() {
        return data;
    }

    public void setData(StripBack data) {
        this.data = data;
    }

    public static class StripBack {
        /**
         * success : 0
         * orderNo : 61522
         * clientSecret : dasdasda
         * amount : 400000
         */

        private int success;
        /**
         * The sample shows a bare number here, but it is held as text.
         */
        private String orderNo;
        private String clientSecret;
        /**
         * A double, though the sample value 400000 is whole; no unit is stated.
         */
        private double amount;

        /**
         * Kept as a raw int; nothing here interprets the sample's 0.
         */
        public int getSuccess() {
            return success;
        }

        public void setSuccess(int success) {
            this.success = success;
        }

        public String getOrderNo() {
            return orderNo;
        }

        public void setOrderNo(String orderNo) {
            this.orderNo = orderNo;
        }

        public String getClientSecret() {
            return clientSecret;
        }

        public void setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }
    }
}
