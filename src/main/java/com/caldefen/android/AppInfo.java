package com.caldefen.android;

public final class AppInfo {
    @f0.c_2("")
    public String blankValue;
    @f0.c_2("app_bundle_id")
    public String appBundleId;
    @f0.c_2("app_signatory_hash")
    public String appSignatoryHash;
    @f0.c_2("ta_otp_ver")
    public String taOtpVer;
    @f0.c_2("ta_pki_ver")
    public String taPkiVer;
    @f0.c_2("vos_processor_ver")
    public String vosProcessorVer;
    @f0.c_2("vtap_ver")
    public String vtapVer;
    @f0.c_2("vg_ver")
    public String vgVer;
}
