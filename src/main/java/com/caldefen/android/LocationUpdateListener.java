/*
 * Receives location updates. For each new fix, GeofenceChecker first reports a mock location to
 * the consumer. Then the tracker's active flag is set from checkLocation on the same fix and read
 * back through isActive. The status and provider callbacks are left empty.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class LocationUpdateListener implements LocationListener {
    // string equivalent constants
    public static final byte[] encodedStrings = {};

    // region Default constructor
    public GeofenceChecker tracker;
    public ThreatResultCallback consumer;

    public LocationUpdateListener(GeofenceChecker tracker, ThreatResultCallback consumer) {
        this.tracker = tracker;
        this.consumer = consumer;
    }
    // endregion

    // string decoder
    public static String decodeString(int lengthOffset, int valueOffset, int positionOffset) {
        byte[] data = encodedStrings;
        int value = valueOffset * 38 + 71;
        int length = lengthOffset * 49 + 8;
        int position = 60 - positionOffset * 56;
        byte[] s = new byte[length];
        int i = -1;
        int last = length - 1;
        while (true) {
            i++;
            s[i] = (byte) value;
            if (i == last) {
                // A hibyte of 0 maps each byte to its unsigned char value.
                return new String(s, 0);
            }
            value = value + data[position] + 2;
            position++;
        }
    }

    @Override
    public final void onLocationChanged(Location loc) {
        // The mock report uses the same fix as checkLocation and runs before the active flag is
        // updated.
        GeofenceChecker.reportMockLocation(this.tracker, loc, this.consumer);
        GeofenceChecker tracker = this.tracker;
        GeofenceChecker.setActive(tracker, GeofenceChecker.checkLocation(tracker, loc));
        byte[] data = encodedStrings;
        byte firstKey = data[57];
        decodeString(firstKey, firstKey, firstKey).intern();
        byte secondKey = data[3];
        decodeString(secondKey, secondKey, secondKey).intern();
        GeofenceChecker.isActive(this.tracker);
    }

    @Override
    public final void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public final void onProviderEnabled(String provider) {
    }

    @Override
    public final void onProviderDisabled(String provider) {
    }
}
