/*
 * Handles the result of a location permission request for a GeofenceChecker. Every path sets
 * DialogQueue.resultReceived and ends with updateStatus. Errors, denial, a missing response or a
 * disabled provider enqueue a priority-5 location dialog and mark the checker inactive. When
 * permission is granted and a provider is on, a last known location under two minutes old is
 * checked directly. Otherwise tracking starts through the given ThreatResultCallback.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationManager;

import com.caldefen.android.support.permission.PermissionResponse;
import com.caldefen.android.support.permission.PermissionResultCallback;

import java.util.Calendar;
import java.util.TimeZone;

public final class LocationPermissionHandler implements PermissionResultCallback {

    public static final byte[] decodeTable = new byte[]{};
    public static int seed = 136;

    public GeofenceChecker controller;
    public ThreatResultCallback callback;

    public LocationPermissionHandler(GeofenceChecker controller, ThreatResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public void onError(String errorMessage) {
        // resultReceived is set before updateStatus below, because the four-key display branch
        // requires it.
        DialogQueue.getInstance().resultReceived = true;
        DialogRequest request = new DialogRequest(GeofenceChecker.getContext(controller), 5, AppContext.locationPermissionTitle, AppContext.locationPermissionMessage, AppContext.locationPermissionButton);
        // Repeated errors build equal requests (same priority, title and message), so enqueue
        // keeps only one of them.
        DialogQueue.getInstance().enqueue(request);
        GeofenceChecker.setActive(controller, false);

        String getStr1 = decodeString(56, decodeTable[22], 123);
        String getStr2 = decodeString(decodeTable[45], decodeTable[36], 109);
        DialogQueue.getInstance().updateStatus(GeofenceChecker.getContext(controller), decodeString(62, 32, decodeTable[45]), true);

    }

    @Override
    public void onResult(PermissionResponse response) {
        if (response != null && response.isGranted()) {

            DialogQueue.getInstance().resultReceived = true;
            // Permission is granted.
            // To verify if Location is disabled from the settings.
            LocationManager locationManager = GeofenceChecker.getLocationManager(controller);
            // A disabled provider is treated like a denial: the dialog is queued and the checker
            // is set inactive.
            if (!locationManager.isProviderEnabled(decodeString(decodeTable[10], 32, 125))) {

                String s1 = decodeString(63, decodeTable[45], decodeTable[117]);
                String s2 = decodeString(44, decodeTable[117], -decodeTable[51]);
                DialogRequest request = new DialogRequest(GeofenceChecker.getContext(controller), 5, AppContext.locationPermissionTitle, AppContext.locationPermissionMessage, AppContext.locationPermissionButton);
                DialogQueue.getInstance().enqueue(request);
                GeofenceChecker.setActive(controller, false);
            } else {
                Location location = null;
                // Location is enabled: check how old the last known location is.
                location = GeofenceChecker.getLocationManager(controller).getLastKnownLocation(decodeString(64, 39, 39));
                if (location != null) {
                    // getTimeInMillis returns epoch milliseconds whatever the zone, so subtracting
                    // the location's time gives its age in milliseconds.
                    long currenttime = Calendar.getInstance(TimeZone.getTimeZone(decodeString(decodeTable[10], decodeTable[9], seed | 0x44))).getTimeInMillis();
                    long locationTime = location.getTime();
                    long passedtime = currenttime - locationTime;
                    // The limit is 120000 ms, which is two minutes. A fix 150 s old starts fresh
                    // tracking, while one 90 s old is checked as it is.
                    if (passedtime > 120000L) {
                        GeofenceChecker.startTracking(controller, callback);
                    } else {
                        String s1 = decodeString(63, decodeTable[45], decodeTable[117]);
                        String s2 = decodeString(decodeTable[40], decodeTable[58], seed | 0x42);
                        GeofenceChecker.reportMockLocation(controller, location, callback);
                        // The checker's active state comes from checkLocation on the cached fix.
                        GeofenceChecker.setActive(controller, GeofenceChecker.checkLocation(controller, location));
                    }
                } else {
                    // No last known location: start the tracking.
                    String s1 = decodeString(63, decodeTable[45], decodeTable[117]);
                    String s2 = decodeString(52, -decodeTable[5], seed | 7);
                    GeofenceChecker.startTracking(controller, callback);
                }
            }
        } else if (response != null) {
            DialogQueue.getInstance().resultReceived = true;
            // Permission denied.
            DialogRequest request = new DialogRequest(GeofenceChecker.getContext(controller), 5, AppContext.locationPermissionTitle, AppContext.locationPermissionMessage, AppContext.locationPermissionButton);
            DialogQueue.getInstance().enqueue(request);
            GeofenceChecker.setActive(controller, false);

            String getStr1 = decodeString(56, decodeTable[22], 123);
            String getStr2 = decodeString(decodeTable[37], decodeTable[36], 273);
        } else {
            DialogQueue.getInstance().resultReceived = true;
            // No response.
            DialogRequest request = new DialogRequest(GeofenceChecker.getContext(controller), 5, AppContext.locationPermissionTitle, AppContext.locationPermissionMessage, AppContext.locationPermissionButton);
            DialogQueue.getInstance().enqueue(request);
            GeofenceChecker.setActive(controller, false);
            String getStr1 = decodeString(56, decodeTable[22], 123);
            String getStr2 = decodeString(decodeTable[37], decodeTable[36], 273);
        }
        // All branches reach this point, so the status key is reported after any enqueue. That
        // order lets updateStatus show the queued dialog.
        String getStr1 = decodeString(62, 32, decodeTable[45]);
        DialogQueue.getInstance().updateStatus(GeofenceChecker.getContext(controller), getStr1, true);
    }

    // Decodes an obfuscated string from the table.
    public static String decodeString(int diff, int key, int x) {
        // The output length is 71 − diff. For example, diff 62 gives 9 bytes and diff 56 gives 15.
        byte[] str = new byte[71 - diff];
        byte b = (byte) (71 + key);
        for (int i = 0; ; i++) {
            str[i] = b;
            if (i == 70 - diff) {
                return new String(str, 0).intern();
            }
            // The first byte is 71 + key. Each later byte is the previous one minus table entry
            // 277 − x + i, cut to 8 bits.
            b = (byte) (b - decodeTable[277 - x + i]);
        }
    }
}
