/*
 * Plain data holder that Gson maps to and from a JSON object describing the app. It holds the
 * bundle id, the signatory hash and several component version strings, each bound to the JSON key
 * named in its annotation.
 */
package com.caldefen.android;

public final class AppInfo {
    @com.google.gson.annotations.SerializedName("")
    public String blankValue;
    @com.google.gson.annotations.SerializedName("app_bundle_id")
    public String appBundleId;
    @com.google.gson.annotations.SerializedName("app_signatory_hash")
    public String appSignatoryHash;
    @com.google.gson.annotations.SerializedName("ta_otp_ver")
    public String taOtpVer;
    @com.google.gson.annotations.SerializedName("ta_pki_ver")
    public String taPkiVer;
    @com.google.gson.annotations.SerializedName("vos_processor_ver")
    public String vosProcessorVer;
    @com.google.gson.annotations.SerializedName("vtap_ver")
    public String vtapVer;
    @com.google.gson.annotations.SerializedName("vg_ver")
    public String vgVer;
}
