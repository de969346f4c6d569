/*
 * Gson data holder linking a device id and customer id with one misc_info string.
 */
package com.caldefen.android;

public final class DeviceSummary {

    @com.google.gson.annotations.SerializedName("device_id")
    public String deviceId;
    @com.google.gson.annotations.SerializedName("misc_info")
    public String miscInfo;
    @com.google.gson.annotations.SerializedName("customer_id")
    public String customerId;
}
