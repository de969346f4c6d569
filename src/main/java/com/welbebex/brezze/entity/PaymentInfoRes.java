/*
 * Response whose data is a DataBean of payment details: two double amounts, an app ID, a client
 * secret, an order number and a transaction request string.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

public class PaymentInfoRes extends BaseResponse {
    /**
     * Null until setData runs; getData returns it without a null check.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * amount and money are doubles, so fractional values keep their decimal part, subject to
         * binary floating-point rounding; e.g. 0.1 is stored as the nearest double.
         */
        private double amount;
        private String appID;
        private String clientSecret;
        private double money;
        private String orderno;
        /**
         * Kept as an opaque string; nothing here parses it.
         */
        private String txReq;
        private String backOrder;

        public double getAmount() {
            return amount;
        }

        public String getAppID() {
            return appID;
        }

        public String getClientSecret() {
            return clientSecret;
        }

        public double getMoney() {
            return money;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getTxReq() {
            return txReq;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public void setAppID(String appID) {
            this.appID = appID;
        }

        public void setClientSecret(String clientSecret) {
            this.clientSecret = clientSecret;
        }

        public void setMoney(double money) {
            this.money = money;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setTxReq(String txReq) {
            this.txReq = txReq;
        }

    }
}
