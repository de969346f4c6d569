package com.caldefen.android;

public final class ThreatReport {
    @f0.a
    @f0.c_2("customer_id")
    public int customerId;
    @f0.a
    @f0.c_2("threat_info")
    public ThreatList threatInfo;
    @f0.a
    @f0.c_2("device_id")
    public String deviceId;
    @f0.a
    @f0.c_2("p_hash")
    public String pHash;
    @f0.a
    @f0.c_2("c_hash")
    public String cHash;
    @f0.a
    @f0.c_2("full_list")
    public int fullList;
}
