/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices
 * (play-services-location, not served by Maven Central).
 */
package com.google.android.gms.location;

import android.content.Context;

public final class LocationServices {

    private LocationServices() {
    }

    public static FusedLocationProviderClient getFusedLocationProviderClient(Context context) {
        return new FusedLocationProviderClient(context);
    }
}
