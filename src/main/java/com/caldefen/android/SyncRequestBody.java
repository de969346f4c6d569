package com.caldefen.android;

public final class SyncRequestBody {
    @f0.c_2("ad_hash")
    public String adHash;
    @f0.c_2("app_info")
    public AppInfo appInfo;
    @f0.c_2("customer_id")
    public String customerId;
    @f0.c_2("device_id")
    public String deviceId;
}
