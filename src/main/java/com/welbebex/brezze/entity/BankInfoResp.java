/*
 * Server answer listing the user's saved cards; each BankBean holds one card's fields behind plain
 * getters and setters.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * The saved cards.
 */
public class BankInfoResp extends BaseResponse {
    /**
     * Stays null unless set, so readers check it before walking the list.
     */
    private List<BankBean> data;

    public List<BankBean> getData() {
        return data;
    }

    public void setData(List<BankBean> data) {
        this.data = data;
    }

    /**
     * One saved card. Every field is a primitive or a String, so Java serialization handles it
     * with no extra code.
     */
    public static class BankBean implements Serializable {
        private int id;
        /** Last four digits. */
        private String bankNo;
        private String brand;
        private String customerId;
        private String funding;
        private int isExpired;
        private int status;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getBankNo() {
            return bankNo;
        }

        public void setBankNo(String bankNo) {
            this.bankNo = bankNo;
        }

        public String getBrand() {
            return brand;
        }

        public void setBrand(String brand) {
            this.brand = brand;
        }

        public String getCustomerId() {
            return customerId;
        }

        public void setCustomerId(String customerId) {
            this.customerId = customerId;
        }

        public String getFunding() {
            return funding;
        }

        public void setFunding(String funding) {
            this.funding = funding;
        }

        public int getIsExpired() {
            return isExpired;
        }

        public void setIsExpired(int isExpired) {
            this.isExpired = isExpired;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
