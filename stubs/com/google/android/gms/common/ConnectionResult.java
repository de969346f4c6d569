/*
 * Stand-in for Google Play services' com.google.android.gms.common.ConnectionResult
 * (play-services-base, not served by Maven Central): the availability codes.
 */
package com.google.android.gms.common;

public class ConnectionResult {
    public static final int SUCCESS = 0;
    public static final int SERVICE_MISSING = 1;

    private ConnectionResult() {
    }
}
