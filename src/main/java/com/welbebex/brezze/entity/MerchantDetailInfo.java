/*
 * Describes one merchant as a response: data holds a DataBean with contact, location, opening-time
 * and image fields, plus a list of CabBean entries with per-cabinet counts. Values move only
 * through getters and setters. getWall and getWebsite turn null into an empty string, so callers
 * can use those two without null checks. Every other reference getter can still return null.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;

import java.util.List;

public class MerchantDetailInfo extends BaseResponse {

    /**
     * Null until setData runs; getData returns it without a null check.
     */
    private DataBean data;


    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        private String address;
        private String contacts;
        /**
         * Typed as Object, so whatever value is stored comes back untouched; callers must check
         * its runtime type before using it.
         */
        private Object costArge;
        private int id;
        private String img;
        /**
         * Primitive doubles default to 0.0, so a bean whose coordinates were never set reports
         * 0.0, 0.0 rather than null.
         */
        private double lat;
        private double lng;
        private String name;
        private String openTime;
        private String wall;
        private String website;
        /**
         * cabinet and wallImage are stored and returned by reference, so a caller that edits the
         * returned list changes this bean's list too.
         */
        private List<CabBean> cabinet;
        private List<String> wallImage;

        public String getAddress() {
            return address;
        }

        public List<CabBean> getCabinet() {
            return cabinet;
        }

        public String getContacts() {
            return contacts;
        }

        public Object getCostArge() {
            return costArge;
        }

        public int getId() {
            return id;
        }

        public String getImg() {
            return img;
        }

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }

        public String getName() {
            return name;
        }

        public String getOpenTime() {
            return openTime;
        }

        /**
         * Only the getter normalizes: setWall(null) stores null, and getWall then returns an empty
         * string.
         */
        public String getWall() {
            return wall == null ? "" : wall;
        }

        public List<String> getWallImage() {
            return wallImage;
        }

        /**
         * Uses the same null-to-empty rule as getWall; these two are the only fields given that
         * treatment.
         */
        public String getWebsite() {
            return website == null ? "" : website;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setCabinet(List<CabBean> cabinet) {
            this.cabinet = cabinet;
        }

        public void setContacts(String contacts) {
            this.contacts = contacts;
        }

        public void setCostArge(Object costArge) {
            this.costArge = costArge;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setOpenTime(String openTime) {
            this.openTime = openTime;
        }

        public void setWall(String wall) {
            this.wall = wall;
        }

        public void setWallImage(List<String> wallImage) {
            this.wallImage = wallImage;
        }

        public void setWebsite(String website) {
            this.website = website;
        }

        /**
         * One entry per cabinet: an int cid, four int counts and a remark. The counts are
         * independent values, and nothing here checks that they add up to a total or stay
         * non-negative.
         */
        public static class CabBean {

            private int badCount;
            private int cid;
            private int freeCount;
            private int lowPower;
            private String remark;
            private int usedCount;

            public int getBadCount() {
                return badCount;
            }

            public int getCid() {
                return cid;
            }

            public int getFreeCount() {
                return freeCount;
            }

            public int getLowPower() {
                return lowPower;
            }

            public String getRemark() {
                return remark;
            }

            public int getUsedCount() {
                return usedCount;
            }

            public void setBadCount(int badCount) {
                this.badCount = badCount;
            }

            public void setCid(int cid) {
                this.cid = cid;
            }

            public void setFreeCount(int freeCount) {
                this.freeCount = freeCount;
            }

            public void setLowPower(int lowPower) {
                this.lowPower = lowPower;
            }

            public void setRemark(String remark) {
                this.remark = remark;
            }

            public void setUsedCount(int usedCount) {
                this.usedCount = usedCount;
            }
        }
    }
}
