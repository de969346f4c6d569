/*
 * Carries the memberships on sale: data holds one DataBean per product with its id, name, comment
 * and price.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Memberships on sale in the wallet.
 */
public class ProductInfo extends BaseResponse {
    /**
     * Null until set; getData returns this list itself.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        /**
         * Product id as an int; it is stored and returned unchanged.
         */
        private int id;
        private String name;
        private String comment;
        /** Price in cents. */
        private int price;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getComment() {
            return comment;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        /**
         * Returns cents, so a price of 990 is 9.90 in whole units after dividing by 100.
         */
        public int getPrice() {
            return price;
        }

        public void setPrice(int price) {
            this.price = price;
        }
    }
}
