/*
 * Response whose data is a single DataBean describing one order: cost, creation time, order
 * number, payment state, sno, status and uid, all plain fields moved only through getters and
 * setters.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

public class OrderRenting extends BaseResponse {

    /**
     * Null until setData runs; getData returns it as is.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int cost;
        /**
         * A long rather than an int, so values above 2147483647 fit without overflow.
         */
        private long creatime;
        private String orderno;
        /**
         * paymentState and status are separate int codes; this class neither decodes them nor ties
         * one to the other.
         */
        private int paymentState;
        private String sno;
        private int status;
        private int uid;

        public int getCost() {
            return cost;
        }

        public long getCreatime() {
            return creatime;
        }

        public String getOrderno() {
            return orderno;
        }

        public int getPaymentState() {
            return paymentState;
        }

        public String getSno() {
            return sno;
        }

        public int getStatus() {
            return status;
        }

        public int getUid() {
            return uid;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setCreatime(long creatime) {
            this.creatime = creatime;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setPaymentState(int paymentState) {
            this.paymentState = paymentState;
        }

        public void setSno(String sno) {
            this.sno = sno;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }
    }
}
