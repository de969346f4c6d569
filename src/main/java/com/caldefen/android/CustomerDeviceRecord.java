package com.caldefen.android;

public final class CustomerDeviceRecord {
    @f0.c_2("dd_hash")
    public String ddHash;

    @f0.c_2("customer_id")
    public String customerId;

    @f0.c_2("device_info")
    public DeviceInfo2 deviceInfo;
}
