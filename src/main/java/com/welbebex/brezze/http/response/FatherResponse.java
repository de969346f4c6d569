/*
 * Reply that adds one nested DataBean to the inherited status, message, row count, token and uid
 * fields; getData is null until setData is called, so check before reading from it.
 */
package com.welbebex.brezze.http.response;

public class FatherResponse extends BaseResponse {


    /**
     * status : 1
     * resmsg : success
     */

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created on its own without an outer FatherResponse.
     */
    public static class DataBean {
        /**
         * fatherId : 55
         * des : em
         */

        private int fatherId;
        /**
         * The strings stay null and fatherId and money stay 0 until set.
         */
        private String fatherName;
        private String fatherPhone;
        private String head;
        /**
         * Whole numbers only; no unit is stated here.
         */
        private int money;
        private String relat;

        public int getFatherId() {
            return fatherId;
        }

        public void setFatherId(int fatherId) {
            this.fatherId = fatherId;
        }

        public String getFatherName() {
            return fatherName;
        }

        public void setFatherName(String fatherName) {
            this.fatherName = fatherName;
        }

        public String getFatherPhone() {
            return fatherPhone;
        }

        public void setFatherPhone(String fatherPhone) {
            this.fatherPhone = fatherPhone;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getRelat() {
            return relat;
        }

        public void setRelat(String relat) {
            this.relat = relat;
        }
    }
}
