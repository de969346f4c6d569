/*
 * Carries a user profile as a response: data is a DataBean with identity, contact, balance, points
 * and VIP fields. Most getters return their field directly. getVips is the only one that replaces
 * a value, turning null into 0L. fatherId starts at -1 rather than 0, and toString prints every
 * field of the bean inside braces.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

public class ProfileInfo extends BaseResponse {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private int type;
        private int uid;
        private String name;
        private String head;
        private String code;
        private String phone;
        private int sex;
        /**
         * birth is a long and birthday a String; they are stored separately, and nothing here
         * derives one from the other.
         */
        private long birth;
        private String birthday;
        private String email;
        /**
         * defaultPay, deposit, amount, money and point are ints, so they hold whole numbers only
         * and cannot exceed 2147483647.
         */
        private int defaultPay;
        private int deposit;
        private int amount;
        private int money;
        private String payword;
        private int point;
        private int vipType;
        /**
         * A boxed Long so that it can be null, unlike the primitive fields, which default to 0.
         */
        private Long vips;
        /**
         * The -1 default sets this field apart from the unset ints, which read 0; e.g. new
         * DataBean().getFatherId() returns -1 while getUid() returns 0.
         */
        private int fatherId = -1;

        public int getAmount() {
            return amount;
        }

        public long getBirth() {
            return birth;
        }

        public String getBirthday() {
            return birthday;
        }

        public String getCode() {
            return code;
        }

        public int getDefaultPay() {
            return defaultPay;
        }

        public int getDeposit() {
            return deposit;
        }

        public String getEmail() {
            return email;
        }

        public int getFatherId() {
            return fatherId;
        }

        public String getHead() {
            return head;
        }

        public int getMoney() {
            return money;
        }

        public String getName() {
            return name;
        }

        public String getPayword() {
            return payword;
        }

        public String getPhone() {
            return phone;
        }

        public int getPoint() {
            return point;
        }

        public int getSex() {
            return sex;
        }

        public int getType() {
            return type;
        }

        public int getUid() {
            return uid;
        }

        public int getVipType() {
            return vipType;
        }

        /**
         * Maps null to 0L, so callers can unbox the result without a null check; setVips(null)
         * still stores null.
         */
        public Long getVips() {
            return vips == null ? 0L : vips;
        }

        public void setAmount(int amount) {
            this.amount = amount;
        }

        public void setBirth(long birth) {
            this.birth = birth;
        }

        public void setBirthday(String birthday) {
            this.birthday = birthday;
        }

        public void setCode(String code) {
            this.code = code;
        }

        public void setDefaultPay(int defaultPay) {
            this.defaultPay = defaultPay;
        }

        public void setDeposit(int deposit) {
            this.deposit = deposit;
        }

        public void setEmail(String email) {
            this.email = email;
        }

        public void setFatherId(int fatherId) {
            this.fatherId = fatherId;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPayword(String payword) {
            this.payword = payword;
        }

        public void setPhone(String phone) {
            this.phone = phone;
        }

        public void setPoint(int point) {
            this.point = point;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setVipType(int vipType) {
            this.vipType = vipType;
        }

        public void setVips(Long vips) {
            this.vips = vips;
        }

        @Override
        public String toString() {
            // Concatenates the raw fields rather than calling the getters, so a null vips prints
            // as vips=null even though getVips returns 0. String fields are wrapped in single
            // quotes, and a null one prints as 'null'.
            return "{" +
                    "type=" + type +
                    ", uid=" + uid +
                    ", name='" + name + '\'' +
                    ", head='" + head + '\'' +
                    ", code='" + code + '\'' +
                    ", phone='" + phone + '\'' +
                    ", sex=" + sex +
                    ", birth=" + birth +
                    ", birthday='" + birthday + '\'' +
                    ", email='" + email + '\'' +
                    ", defaultPay=" + defaultPay +
                    ", deposit=" + deposit +
                    ", amount=" + amount +
                    ", money=" + money +
                    ", payword='" + payword + '\'' +
                    ", point=" + point +
                    ", vipType=" + vipType +
                    ", vips=" + vips +
                    ", fatherId=" + fatherId +
                    '}';
        }
    }

}
