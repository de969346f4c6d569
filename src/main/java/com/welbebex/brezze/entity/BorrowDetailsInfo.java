/*
 * Server answer with the details of one rental, kept in a DataBean. Gson matches fields to JSON
 * keys by name unless @SerializedName says otherwise, so the snake_case fields keep the JSON
 * spelling.
 */
package com.welbebex.brezze.entity;

import com.google.gson.annotations.SerializedName;
import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;

/**
 * Details of one rental.
 */
public class BorrowDetailsInfo extends BaseResponse {
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Holds only primitives and Strings, so Java serialization needs no extra code. The annotation
     * sends the JSON key status into statusX: renaming the field is safe, but removing the
     * annotation is not.
     */
    public static class DataBean implements Serializable {
        /** Order status (JSON "status"). */
        @SerializedName("status")
        private int statusX;
        /** 0 = unpaid. */
        private int rmStatus;
        private String sno;
        private String orderno;
        private long create_time;
        /** Seconds of use. */
        private int used;
        /** Cents. */
        private int cost;
        private int charge_way;
        private int couponMoney;
        private String ez;
        private String address;
        private String returnAddress;
        /** Free minutes. */
        private int feel_minute;
        private int hour_money;
        private int day_money;
        private int billVersion;
        private String billDescription;

        /**
         * Holds the JSON status value; the payment state is in rmStatus instead.
         */
        public int getStatusX() {
            return statusX;
        }

        public void setStatusX(int statusX) {
            this.statusX = statusX;
        }

        /**
         * 0 means unpaid; other values are not defined here.
         */
        public int getRmStatus() {
            return rmStatus;
        }

        public void setRmStatus(int rmStatus) {
            this.rmStatus = rmStatus;
        }

        public String getSno() {
            return sno;
        }

        public void setSno(String sno) {
            this.sno = sno;
        }

        public String getOrderno() {
            return orderno;
        }

        public void setOrderno(String orderno) {
            this.orderno = orderno;
        }

        public long getCreate_time() {
            return create_time;
        }

        public void setCreate_time(long create_time) {
            this.create_time = create_time;
        }

        /**
         * Seconds, so 5400 means 90 minutes; divide by 60 for minutes.
         */
        public int getUsed() {
            return used;
        }

        /**
         * Expects seconds, matching the server's used field; passing minutes would shrink
         * durations sixty-fold.
         */
        public void setUsed(int used) {
            this.used = used;
        }

        /**
         * In cents: 250 stands for 2.50 in the currency's main unit.
         */
        public int getCost() {
            return cost;
        }

        /**
         * Expects cents, not whole units.
         */
        public void setCost(int cost) {
            this.cost = cost;
        }

        public int getCharge_way() {
            return charge_way;
        }

        public void setCharge_way(int charge_way) {
            this.charge_way = charge_way;
        }

        public int getCouponMoney() {
            return couponMoney;
        }

        public void setCouponMoney(int couponMoney) {
            this.couponMoney = couponMoney;
        }

        public String getEz() {
            return ez;
        }

        public void setEz(String ez) {
            this.ez = ez;
        }

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getReturnAddress() {
            return returnAddress;
        }

        public void setReturnAddress(String returnAddress) {
            this.returnAddress = returnAddress;
        }

        /**
         * Free minutes; convert used from seconds before comparing, so 30 free minutes cover 1800
         * seconds of use.
         */
        public int getFeel_minute() {
            return feel_minute;
        }

        public void setFeel_minute(int feel_minute) {
            this.feel_minute = feel_minute;
        }

        public int getHour_money() {
            return hour_money;
        }

        public void setHour_money(int hour_money) {
            this.hour_money = hour_money;
        }

        public int getDay_money() {
            return day_money;
        }

        public void setDay_money(int day_money) {
            this.day_money = day_money;
        }

        public int getBillVersion() {
            return billVersion;
        }

        public void setBillVersion(int billVersion) {
            this.billVersion = billVersion;
        }

        public String getBillDescription() {
            return billDescription;
        }

        public void setBillDescription(String billDescription) {
            this.billDescription = billDescription;
        }
    }
}
