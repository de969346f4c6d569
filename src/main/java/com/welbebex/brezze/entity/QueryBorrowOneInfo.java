/*
 * Response whose data is a single DataBean describing one borrow record: ids, cost, status codes,
 * order number, sno, creation time, and minute, hour and day rate fields. Gson fills statusX from
 * the JSON key "status" through @SerializedName, while every other field maps to a key with its
 * own name.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

import com.google.gson.annotations.SerializedName;

public class QueryBorrowOneInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int id;
        private int cost;
        private int rmStatus;
        private int used;
        private String orderno;
        private String sno;
        /**
         * Without this annotation, Gson would look for a key named statusX and leave the field at
         * 0 when the payload has only "status".
         */
        @SerializedName("status")
        private int statusX;
        /**
         * A long, so values over 2147483647 fit. The snake_case names must stay as they are,
         * because Gson matches them to keys spelled the same way.
         */
        private long create_time;
        private int feel_minute;
        private int day_money;
        private int hour_money;

        public int getId() {
            return id;
        }

        public int getCost() {
            return cost;
        }

        public int getRmStatus() {
            return rmStatus;
        }

        public int getUsed() {
            return used;
        }

        public String getOrderno() {
            return orderno;
        }

        public String getSno() {
            return sno;
        }

        /**
         * The getter and setter keep the X suffix; only the JSON key is "status".
         */
        public int getStatusX() {
            return statusX;
        }

        public long getCreate_time() {
            return create_time;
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

        public void setId(int id) {
            this.id = id;
        }

        public void setCost(int cost) {
            this.cost = cost;
        }

        public void setRmStatus(int rmStatus) {
            this.rmStatus = rmStatus;
        }

        public void setUsed(int used) {
            this.used = used;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public void setSno(String sno) {
            this.sno = sno;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        public void setFeel_minute(int feel_minute) {
            this.feel_minute = feel_minute;
        }

        public void setDay_money(int day_money) {
            this.day_money = day_money;
        }

        public void setHour_money(int hour_money) {
            this.hour_money = hour_money;
        }

    }
}
