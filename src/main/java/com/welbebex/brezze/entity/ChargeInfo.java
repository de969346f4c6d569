/*
 * Response whose data is a list of DataBean rows, each holding four int fields and a comment
 * string, moved only through getters and setters.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

import java.util.List;

public class ChargeInfo extends BaseResponse{

    /**
     * Null until setData is called, and getData returns the reference as is, so callers must
     * handle null as well as an empty list.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private int amount;
        private int charge;
        private int give;
        private int type;
        private String comment;

        /**
         * Declared explicitly because adding the five-argument constructor below removes Java's
         * implicit no-argument one; it leaves every int at 0 and comment null.
         */
        public DataBean() {
        }

        public int getAmount() {
            return amount;
        }

        public int getCharge() {
            return charge;
        }

        public String getComment() {
            return comment;
        }

        public int getGive() {
            return give;
        }

        public int getType() {
            return type;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setCharge(int charge) {
            this.charge = charge;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public void setGive(int give) {
            this.give = give;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Parameter order is amount, charge, comment, give, type, which differs from the field
         * order; e.g. new DataBean(100, 90, "x", 10, 1) sets charge to 90 and give to 10.
         */
        public DataBean(int amount, int charge, String comment, int give, int type) {
            this.amount = amount;
            this.charge = charge;
            this.comment = comment;
            this.give = give;
            this.type = type;
        }
    }
}
