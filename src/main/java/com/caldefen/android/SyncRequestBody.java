/*
 * Gson request body that combines the ad hash, customer id, device id and a nested AppInfo object,
 * each under its annotated JSON key.
 */
package com.caldefen.android;

public final class SyncRequestBody {
    @com.google.gson.annotations.SerializedName("ad_hash")
    public String adHash;
    @com.google.gson.annotations.SerializedName("app_info")
    public AppInfo appInfo;
    @com.google.gson.annotations.SerializedName("customer_id")
    public String customerId;
    @com.google.gson.annotations.SerializedName("device_id")
    public String deviceId;
}
