package com.caldefen.android;

public final class DeviceSummary {

    @f0.c_2("device_id")
    public String deviceId;
    @f0.c_2("misc_info")
    public String miscInfo;
    @f0.c_2("customer_id")
    public String customerId;
}
