/*
 * Carries one page of merchants from the server: data holds one DataBean per merchant with its
 * place, picture, status and power bank counts. Each DataBean is Serializable on its own, so a
 * single merchant can be passed on without the outer answer.
 */
package com.welbebex.brezze.entity;

import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Nearby merchants (paged).
 */
public class MerchantListInfo extends BaseResponse {
    /**
     * Null until set; getData returns this list itself, so changes made through it show here too.
     */
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements Serializable {
        private int id;
        private String name;
        private String address;
        private String img;
        /**
         * Latitude and longitude as plain doubles; a merchant never given them reads 0, 0.
         */
        private double lat;
        private double lng;
        /**
         * Kept as a raw int and handed back unchanged; its values are not read here.
         */
        private int status;
        /** Power banks to rent. */
        private int posit;
        /** Free slots. */
        private int noposit;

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

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public String getImg() {
            return img;
        }

        public void setImg(String img) {
            this.img = img;
        }

        public double getLat() {
            return lat;
        }

        public void setLat(double lat) {
            this.lat = lat;
        }

        public double getLng() {
            return lng;
        }

        public void setLng(double lng) {
            this.lng = lng;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public int getPosit() {
            return posit;
        }

        public void setPosit(int posit) {
            this.posit = posit;
        }

        public int getNoposit() {
            return noposit;
        }

        public void setNoposit(int noposit) {
            this.noposit = noposit;
        }
    }
}
