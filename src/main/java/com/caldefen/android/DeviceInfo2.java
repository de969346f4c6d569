/*
 * Gson data holder for one device's id, type, OS name and version, model, architecture and
 * location, all strings under snake_case keys; CustomerDeviceRecord nests it as device_info.
 */
package com.caldefen.android;

public final class DeviceInfo2 {
    @com.google.gson.annotations.SerializedName("device_id")
    public String deviceId;

    @com.google.gson.annotations.SerializedName("type")
    public String type;

    @com.google.gson.annotations.SerializedName("os")
    public String os;

    @com.google.gson.annotations.SerializedName("os_ver")
    public String osVersion;

    @com.google.gson.annotations.SerializedName("model")
    public String model;

    @com.google.gson.annotations.SerializedName("architecture")
    public String architecture;

    @com.google.gson.annotations.SerializedName("device_location")
    public String deviceLocation;
}
