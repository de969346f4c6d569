/*
 * Server answer listing coupons, each with an id, code, short text, image and value in cents.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Coupons of the user or of an outlet.
 */
public class CouponsInfo extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * Holds only primitives and Strings, so Java serialization needs no extra code.
     */
    public static class DataBean implements Serializable {
        private int id;
        private String code;
        private String brief;
        private String image;
        /** What the coupon takes off, in cents. */
        private int worth;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getBrief() {
            return brief;
        }

        public void setBrief(String brief) {
            this.brief = brief;
        }

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        /**
         * Value in cents, so 150 means 1.50 off; it can be subtracted from a cost in cents, such
         * as BorrowDetailsInfo's, without converting.
         */
        public int getWorth() {
            return worth;
        }

        public void setWorth(int worth) {
            this.worth = worth;
        }
    }
}
