/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.CommonStatusCodes
 * (play-services-base, not served by Maven Central): the status codes the stand-ins answer with.
 */
package com.google.android.gms.common.api;

public class CommonStatusCodes {
    public static final int SIGN_IN_REQUIRED = 4;
    public static final int CANCELED = 16;

    private CommonStatusCodes() {
    }
}
