/*
 * Describes the signed-in user: data holds one DataBean with the login token, the phone and its
 * dialing code, profile fields, points, the renter type, the registration flag and any linked
 * social ids. DataBean is Serializable, so the user can be passed on without the outer answer.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;

/**
 * The signed-in user, as login answers it; DataManager keeps it as JSON.
 */
public class UserInfo extends BaseResponse {
    /**
     * Null until set; getData returns this same DataBean, so setters called through it change the
     * held user.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int uid;
        /**
         * The login token, held as a plain string and handed back unchanged by getToken.
         */
        private String token;
        /** Dialing code of the phone. */
        private String code;
        private String phone;
        private String name;
        /** Avatar URL. */
        private String head;
        /**
         * Sex and point are raw ints; an instance never given them reads 0.
         */
        private int sex;
        private int point;
        /** 3 = special renter, who may rent with an unpaid order. */
        private int type;
        /** 0 = a social login without a phone yet. */
        private int isRegister;
        /** Linked Google id, if any. */
        private String google;
        /** Linked Facebook id, if any. */
        private String facebook;

        public int getUid() {
            return uid;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getCode() {
            return code;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public String getPhone() {
            return phone;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getHead() {
            return head;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public int getPoint() {
            return point;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        /**
         * Only 3 marks the special renter; an unset type reads 0, which is not special.
         */
        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * Reads 0 when never set, the same value as a social login without a phone, so a missing
         * flag cannot be told apart from that case.
         */
        public int getIsRegister() {
            return isRegister;
        }

        public void setIsRegister(int isRegister) {
            this.isRegister = isRegister;
        }

        /**
         * Null when no Google id is linked or the field was never set.
         */
        public String getGoogle() {
            return google;
        }

        public void setGoogle(String google) {
            this.google = google;
        }

        public String getFacebook() {
            return facebook;
        }

        public void setFacebook(String facebook) {
            this.facebook = facebook;
        }
    }
}
