package com.caldefen.android;

public final class HashInfo {
    @f0.c_2("ad_hash")
    public String adHash;
    @f0.c_2("customer_id")
    public String customerId;
    @f0.c_2("dd_hash")
    public String ddHash;
    @f0.c_2("device_id")
    public String deviceId;
    @f0.c_2("td_hash")
    public String tdHash;
}
