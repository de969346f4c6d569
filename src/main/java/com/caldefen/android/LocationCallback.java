/*
 * Receives location fixes for a GeofenceChecker. On each fix it passes the location and the threat
 * listener to reportMockLocation, then stores the result of checkLocation as the checker's active
 * state. The three provider and status callbacks are empty, so provider changes have no effect
 * here. decode rebuilds strings from the class's byte table; the two strings built in
 * onLocationChanged are discarded.
 */
package com.caldefen.android;

import android.location.Location;
import android.location.LocationListener;
import android.os.Bundle;

public final class LocationCallback implements LocationListener {
  public static final byte[] key = {};
  public GeofenceChecker owner;
  public ThreatResultCallback listener;
  
  public LocationCallback(final GeofenceChecker owner, final ThreatResultCallback listener) {
    this.owner = owner;
    this.listener = listener;
  }
  
  @Override
  public final void onStatusChanged(final String s, final int n, final Bundle bundle) {
  }
  
  @Override
  public final void onProviderEnabled(final String s) {
  }
  
  @Override
  public final void onProviderDisabled(final String s) {
  }
  
  @Override
  public final void onLocationChanged(final Location location) {
    // Runs before setActive, so reportMockLocation sees the checker's state from the previous fix.
    GeofenceChecker.reportMockLocation(this.owner, location, this.listener);
    GeofenceChecker.setActive(this.owner, GeofenceChecker.checkLocation(this.owner, location));
    decode(LocationCallback.key[22], LocationCallback.key[22] | 0x3A, LocationCallback.key[22]).intern();
    decode(LocationCallback.key[61], LocationCallback.key[7], LocationCallback.key[61]).intern();
    GeofenceChecker.isActive(this.owner);
  }
  
  // Rebuilds a string from the byte table.
  public static String decode(final int start, final int offset, final int length) {
    // Output length is 61 - length*53 and the first byte is 109 - start*38; length 1 gives 8
    // bytes. Each later byte subtracts the next table entry and adds 2. Reading starts at index
    // offset + 5, because index is advanced before each read.
    int startBase = 109;
    int sizeBase = 61;
    int index = offset + 4;
    int current = startBase - start * 38;
    byte[] table = LocationCallback.key;
    byte[] out = new byte[sizeBase - length * 53];
    int last = out.length - 1;
    int pos = 0;

    while (true) {
      ++index;
      out[pos] = (byte)current;
      if (pos == last) {
        break;
      }

      ++pos;
      current = current - table[index] + 2;
    }

    return new String(out, 0);
  }
}
