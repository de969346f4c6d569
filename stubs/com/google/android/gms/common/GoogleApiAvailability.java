/*
 * Stand-in for Google Play services' com.google.android.gms.common.GoogleApiAvailability
 * (play-services-base, not served by Maven Central). The services the app uses (maps, location,
 * sign-in, wallet) are the stand-ins beside this file, which are always present, so the answer
 * is SUCCESS.
 */
package com.google.android.gms.common;

import android.content.Context;

public class GoogleApiAvailability {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    private GoogleApiAvailability() {
    }

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    public int isGooglePlayServicesAvailable(Context context) {
        // Unlike Play services, checks no installed package.
        return context != null ? ConnectionResult.SUCCESS : ConnectionResult.SERVICE_MISSING;
    }
}
