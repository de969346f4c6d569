package com.welbebex.brezze.http.request;

/**
 * Coordinates and filter/type are kept as strings because the setters take numbers and store their
 * string form.
 */
public class CouponRequest {
    /**
     * 1:generate QR code that can be scanned and collected; 2:for display only
     */
    private String filter;
    private String lat;
    private String lng;
    private String shopId;
    /**
     * 默认是0 get全部优惠券
     * status  0:Non-collected coupons; 1:Collected coupons; 2:invalid coupons;
     */
    private int status;
    /**
     * type 1: dining coupons; 2: entertainment coupons
     */
    private String type;

    /**
     * 1:generate QR code that can be scanned and collected; 2:for display only
     */
    public String getFilter() {
        return filter;
    }
    public String getLat() {
        return lat;
    }

    public String getLng() {
        return lng;
    }

    public String getShopId() {
        return shopId;
    }

    /**
     * status  0:Non-collected coupons; 1:Collected coupons; 2:invalid coupons;
     */
    public int getStatus() {
        return status;
    }

    /**
     * type 1: dining coupons; 2: entertainment coupons
     */
    public String getType() {
        return type;
    }

    /**
     * 1:generate QR code that can be scanned and collected; 2:for display only
     */
    public void setFilter(int filter) {
        // Concatenation turns an int into its decimal text, such as 2 into "2".
        this.filter = filter + "";
    }

    public void setLat(double lat) {
        // A double keeps its Java text form, such as 1.3 into "1.3" and 1.0 into "1.0".
        this.lat = lat + "";
    }

    public void setLng(double lng) {
        this.lng = lng + "";
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    /**
     * status  0:Non-collected coupons; 1:Collected coupons; 2:invalid coupons;
     */
    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * type 1: dining coupons; 2: entertainment coupons
     */
    public void setType(int type) {
        this.type = type + "";
    }
}
