/*
 * Gson data holder pairing a customer id and a hash string with a nested DeviceInfo2 under
 * snake_case keys.
 */
package com.caldefen.android;

public final class CustomerDeviceRecord {
    @com.google.gson.annotations.SerializedName("dd_hash")
    public String ddHash;

    @com.google.gson.annotations.SerializedName("customer_id")
    public String customerId;

    @com.google.gson.annotations.SerializedName("device_info")
    public DeviceInfo2 deviceInfo;
}
