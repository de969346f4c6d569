/*
 * Response whose data is a list of RentOrder entries, each one rental record with ids, cost,
 * status codes, creation time, order number, sno, address, promoId, and minute, hour and day rate
 * fields. RentOrder carries every field of QueryBorrowOneInfo.DataBean and adds uid, address and
 * promoId. Its status field already matches the JSON key, so it needs no serialized-name mapping.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

import java.util.List;

public class QueryBorrowResponse extends BaseResponse {

    /**
     * Null until setData runs. getData returns the list itself, so any changes a caller makes to
     * it also change this response.
     */
    private List<RentOrder> data;

    public List<RentOrder> getData() {
        return data;
    }

    public void setData(List<RentOrder> data) {
        this.data = data;
    }

    public static class RentOrder {
        private int id;
        private int cost;
        private int rmStatus;
        private int used;
        private int status;
        private int uid;
        /**
         * create_time is a long. The rate fields feel_minute, hour_money and day_money are ints,
         * and this class does no arithmetic with them.
         */
        private long create_time;
        private String orderno;
        private String sno;
        private String address;
        /**
         * promoId is a String, so it is null when unset, unlike the int fields, which read 0.
         */
        private String promoId;
        private int feel_minute;
        private int hour_money;
        private int day_money;

        public int getId() {
            return id;
        }

        public int getCost() {
            return cost;
        }


        public long getCreate_time() {
            return create_time;
        }

        public String getOrderno() {
            return orderno;
        }

        public int getStatus() {
            return status;
        }

        public String getSno() {
            return sno;
        }

        public String getAddress() {
            return address;
        }

        public String getPromoId() {
            return promoId;
        }

        public int getUid() {
            return uid;
        }

        public int getRmStatus() {
            return rmStatus;
        }

        public int getUsed() {
            return used;
        }

        public int getFeel_minute() {
            return feel_minute;
        }

        public int getDay_money() {
            return day_money;
        }

        public int getHour_money() {
            return hour_money;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setDay_money(int day_money) {
            this.day_money = day_money;
        }

        public void setFeel_minute(int feel_minute) {
            this.feel_minute = feel_minute;
        }

        public void setHour_money(int hour_money) {
            this.hour_money = hour_money;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setPromoId(String promoId) {
            this.promoId = promoId;
        }

        public void setRmStatus(int rmStatus) {
            this.rmStatus = rmStatus;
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

        public void setUsed(int used) {
            this.used = used;
        }

        @Override
        public String toString() {
            // Fields print in a different order from their declarations, starting with id, uid and
            // create_time. String fields are quoted, and a null one prints as 'null'; e.g. an
            // unset address gives address='null'.
            return "RentOrder{" +
                    "id=" + id +
                    ", uid=" + uid +
                    ", create_time=" + create_time +
                    ", used=" + used +
                    ", orderno='" + orderno + '\'' +
                    ", sno='" + sno + '\'' +
                    ", status=" + status +
                    ", rmStatus=" + rmStatus +
                    ", cost=" + cost +
                    ", address='" + address + '\'' +
                    ", promoId='" + promoId + '\'' +
                    ", feel_minute=" + feel_minute +
                    ", hour_money=" + hour_money +
                    ", day_money=" + day_money +
                    '}';
        }
    }
}
