package com.caldefen.android;

public final class DeviceInfo2 {
    @f0.c_2("device_id")
    public String deviceId;

    @f0.c_2("type")
    public String type;

    @f0.c_2("os")
    public String os;

    @f0.c_2("os_ver")
    public String osVersion;

    @f0.c_2("model")
    public String model;

    @f0.c_2("architecture")
    public String architecture;

    @f0.c_2("device_location")
    public String deviceLocation;
}
