/*
 * Gson payload with customer and device ids, a nested ThreatList, two hash strings and an int
 * full_list value. Every field has @Expose, so each is still written by a Gson built with
 * excludeFieldsWithoutExposeAnnotation.
 */
package com.caldefen.android;

public final class ThreatReport {
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("customer_id")
    public int customerId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("threat_info")
    public ThreatList threatInfo;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("device_id")
    public String deviceId;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("p_hash")
    public String pHash;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("c_hash")
    public String cHash;
    @com.google.gson.annotations.Expose
    @com.google.gson.annotations.SerializedName("full_list")
    public int fullList;
}
