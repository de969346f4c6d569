package com.welbebex.brezze.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/** Opens Google Maps with directions, or the browser's maps page when the app is absent. */
public class MapJumpUtil {

    private static final String MAPS_PACKAGE = "com.google.android.apps.maps";

    public static void jumpToGoogleMap(Activity activity, String address) {
        open(activity, Uri.encode(address));
    }

    public static void jumpToGoogleMap(Activity activity, double lat, double lng) {
        open(activity, lat + "," + lng);
    }

    private static void open(Activity activity, String destination) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=" + destination));
        intent.setPackage(MAPS_PACKAGE);
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.google.com/maps/dir/?api=1&destination=" + destination));
        }
        activity.startActivity(intent);
    }
}
