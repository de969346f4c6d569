/*
 * Carries a longitude/latitude point, a search distance and a paging offset, with getters, setters
 * and a toString for logging.
 */
package com.welbebex.brezze.http.request;

public class LocationRequest {
//    distance	距离:单位米
//    lat	Latitude
//    lng	Longitude
//    offset	偏移量:单次10 单位：个

    private double distance;
    private double lat;
    private double lng;
    private int offset ;

    /**
     * Arguments go longitude first, then latitude; swapping them silently moves the point.
     */
    public LocationRequest(double lng, double lat, double distance, int offset) {
        this.lng = lng;
        this.lat = lat;
        this.distance = distance;
        this.offset = offset;
    }

    /**
     * Leaves offset at its default of 0.
     */
    public LocationRequest(double lng, double lat, double distance) {
        this.lng = lng;
        this.lat = lat;
        this.distance = distance;
    }

    public double getDistance() {
        return distance;
    }

    public double getLat() {
        return lat;
    }

    public double getLng() {
        return lng;
    }

    public int getOffset() {
        return offset;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    @Override
    public String toString() {
        // Prints lng before lat, in the constructor's order rather than the field order.
        return "LocationRequest{" +
                "lng=" + lng +
                ", lat=" + lat +
                ", distance=" + distance +
                ", offset=" + offset +
                '}';
    }
}
