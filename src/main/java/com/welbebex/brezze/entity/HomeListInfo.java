/*
 * Server answer with the outlets around a point. Each DataBean is both a record of one outlet and
 * a ClusterItem, so the map clustering library can place it by lat and lng and show its name and
 * address as the marker title and snippet.
 */
package com.welbebex.brezze.entity;

import com.google.android.gms.maps.model.LatLng;
import com.google.maps.android.clustering.ClusterItem;
import com.welbebex.brezze.http.response.BaseResponse;
import java.io.Serializable;
import java.util.List;

/**
 * Outlets around a point, for the map.
 */
public class HomeListInfo extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean implements ClusterItem, Serializable {
        private int id;
        private String name;
        private String address;
        private String img;
        private double lat;
        private double lng;
        /** Outlet kind, 1 to 12 (picks the map icon). */
        private int type;
        /** 0 = closed. */
        private int status;
        /** Power banks to rent. */
        private int posit;
        /** Free slots. */
        private int noposit;

        /**
         * Leaves every field at its default, with lat and lng at 0, until set.
         */
        public DataBean() {
        }

        /**
         * Sets only the position and leaves the rest at defaults, which is enough for a point that
         * only needs getPosition.
         */
        public DataBean(double lat, double lng) {
            this.lat = lat;
            this.lng = lng;
        }

        /** Where the marker stands. */
        @Override
        public LatLng getPosition() {
            // Builds a new LatLng on each call from the current lat and lng, so changes made
            // through setLat and setLng show up in the next call.
            return new LatLng(lat, lng);
        }

        @Override
        public String getTitle() {
            return name;
        }

        @Override
        public String getSnippet() {
            return address;
        }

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

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * 0 means closed; other values are not defined here.
         */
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

        /**
         * Free slots where power banks can be returned, as opposed to posit, which counts those
         * ready to rent.
         */
        public int getNoposit() {
            return noposit;
        }

        public void setNoposit(int noposit) {
            this.noposit = noposit;
        }
    }
}
