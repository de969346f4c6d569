/*
 * Gson data holder for device and customer identity: a customer id, a device id and three hash
 * strings, each bound to the snake_case JSON key in its annotation.
 */
package com.caldefen.android;

public final class HashInfo {
    @com.google.gson.annotations.SerializedName("ad_hash")
    public String adHash;
    @com.google.gson.annotations.SerializedName("customer_id")
    public String customerId;
    @com.google.gson.annotations.SerializedName("dd_hash")
    public String ddHash;
    @com.google.gson.annotations.SerializedName("device_id")
    public String deviceId;
    @com.google.gson.annotations.SerializedName("td_hash")
    public String tdHash;
}
