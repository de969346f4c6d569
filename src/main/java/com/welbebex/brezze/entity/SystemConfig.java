/*
 * Holds a configuration response on two levels. The top level has comment, isForce, isDebug,
 * version and download fields, and a data part bundles the app settings (ConfigBean) with a
 * VersionBean that repeats those same five version fields. Nothing copies values between the
 * top-level and nested version fields, so which set is filled depends on the incoming data, and
 * callers must read the matching one. ConfigBean's fields use snake_case names, most of its values
 * are strings even when they look numeric, and only getDeposit changes what it returns.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

public class SystemConfig extends BaseResponse {

    private String comment;
    private int isForce;
    private int isDebug;
    /**
     * A plain string here, while DataBean's field of the same name is a VersionBean object.
     */
    private String version;
    private String download;
    /**
     * Stays null until setData is called or the data is filled in, so callers of getData must
     * handle null before reaching config or version.
     */
    private DataBean data;

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * isForce and isDebug are ints rather than booleans, so any check compares against a specific
     * number, and an unset value reads as 0.
     */
    public int getIsForce() {
        return isForce;
    }

    public void setIsForce(int isForce) {
        this.isForce = isForce;
    }

    public int getIsDebug() {
        return isDebug;
    }

    public void setIsDebug(int isDebug) {
        this.isDebug = isDebug;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    /**
     * Static nested, so it can be created without an outer SystemConfig; it only groups the two
     * beans below.
     */
    public static class DataBean {

        private ConfigBean config;
        private VersionBean version;

        public ConfigBean getConfig() {
            return config;
        }

        public void setConfig(ConfigBean config) {
            this.config = config;
        }

        public VersionBean getVersion() {
            return version;
        }

        public void setVersion(VersionBean version) {
            this.version = version;
        }

        /**
         * Int fields here read as 0 when never set, so a flag such as switch_alipay or
         * billing_instructions_switch that is absent from the data behaves as 0.
         */
        public static class ConfigBean {

            private int billing_instructions_switch;
            private String copyright;
            private double deposit;
            private String contact;
            private String website;
            private String price_per_device;
            private int switch_alipay;
            /**
             * Point, duration and price values are strings, so any arithmetic on them needs
             * parsing by the caller, which must cope with null or with text that is not a number.
             */
            private String point_money;
            private String invite_point;
            private String reward_point;
            private String effective_duration;
            private String max_per_day;
            private String company;
            private String email;

            private String cost_rule;
            private String cost_per_hour;
            private String index_background;
            /**
             * Unlike price_per_device and cost_per_hour, this amount is an int and needs no
             * parsing.
             */
            private int powerbank_swap_amount;
            private String project;

            public String getCompany() {
                return company;
            }

            public void setCompany(String company) {
                this.company = company;
            }

            public String getEmail() {
                return email;
            }

            public void setEmail(String email) {
                this.email = email;
            }

            public String getProject() {
                return project;
            }

            public void setProject(String project) {
                this.project = project;
            }

            public int getPowerbank_swap_amount() {
                return powerbank_swap_amount;
            }

            public void setPowerbank_swap_amount(int powerbank_swap_amount) {
                this.powerbank_swap_amount = powerbank_swap_amount;
            }

            public String getIndex_background() {
                return index_background;
            }

            public void setIndex_background(String index_background) {
                this.index_background = index_background;
            }

            public String getCost_rule() {
                return cost_rule;
            }

            public void setCost_rule(String cost_rule) {
                this.cost_rule = cost_rule;
            }

            public String getCost_per_hour() {
                return cost_per_hour;
            }

            public void setCost_per_hour(String cost_per_hour) {
                this.cost_per_hour = cost_per_hour;
            }

            public String getEffective_duration() {
                return effective_duration;
            }

            public void setEffective_duration(String effective_duration) {
                this.effective_duration = effective_duration;
            }

            public String getMax_per_day() {
                return max_per_day;
            }

            public void setMax_per_day(String max_per_day) {
                this.max_per_day = max_per_day;
            }

            public String getPoint_money() {
                return point_money;
            }

            public void setPoint_money(String point_money) {
                this.point_money = point_money;
            }

            public String getInvite_point() {
                return invite_point;
            }

            public void setInvite_point(String invite_point) {
                this.invite_point = invite_point;
            }

            public String getReward_point() {
                return reward_point;
            }

            public void setReward_point(String reward_point) {
                this.reward_point = reward_point;
            }

            public int getSwitch_alipay() {
                return switch_alipay;
            }

            public void setSwitch_alipay(int switch_alipay) {
                this.switch_alipay = switch_alipay;
            }

            public int getBilling_instructions_switch() {
                return billing_instructions_switch;
            }

            public void setBilling_instructions_switch(int billing_instructions_switch) {
                this.billing_instructions_switch = billing_instructions_switch;
            }

            public String getCopyright() {
                return copyright;
            }

            public void setCopyright(String copyright) {
                this.copyright = copyright;
            }

            /**
             * Divides the stored value by 100 using double division, so a stored 2500 reads as
             * 25.0 and a stored 150 reads as 1.5.
             */
            public double getDeposit() {
                return deposit / 100;
            }

            /**
             * Stores the value without scaling, so passing getDeposit's result back in makes the
             * next read 100 times smaller: 2500 becomes 25.0, then 0.25.
             */
            public void setDeposit(double deposit) {
                this.deposit = deposit;
            }

            public String getContact() {
                return contact;
            }

            public void setContact(String contact) {
                this.contact = contact;
            }

            public String getWebsite() {
                return website;
            }

            public void setWebsite(String website) {
                this.website = website;
            }

            public String getPrice_per_device() {
                return price_per_device;
            }

            public void setPrice_per_device(String price_per_device) {
                this.price_per_device = price_per_device;
            }
        }

        /**
         * Has the same five fields as the top level of SystemConfig but is a separate object,
         * reached through getData().getVersion().
         */
        public static class VersionBean {

            private String comment;
            private int isForce;
            private int isDebug;
            private String version;
            private String download;

            public String getComment() {
                return comment;
            }

            public void setComment(String comment) {
                this.comment = comment;
            }

            public int getIsForce() {
                return isForce;
            }

            public void setIsForce(int isForce) {
                this.isForce = isForce;
            }

            public int getIsDebug() {
                return isDebug;
            }

            public void setIsDebug(int isDebug) {
                this.isDebug = isDebug;
            }

            public String getVersion() {
                return version;
            }

            public void setVersion(String version) {
                this.version = version;
            }

            public String getDownload() {
                return download;
            }

            public void setDownload(String download) {
                this.download = download;
            }
        }
    }


}
