/*
 * Registers the GeofenceChecker's two listeners for location updates with the system
 * LocationManager. On the first run it fetches that manager from the checker's context and caches
 * it on the checker. Each registration asks for updates no more often than every 30000 ms and only
 * after a move of 100 m; these are the minTime and minDistance arguments of
 * requestLocationUpdates.
 */
package com.caldefen.android;

import android.location.LocationManager;

public final class LocationRequestTask implements Runnable {
  public static final byte[] key = {};
  public GeofenceChecker owner;
  
  public LocationRequestTask(final GeofenceChecker owner) {
    this.owner = owner;
  }
  
  @Override
  public final void run() {
    // The manager is fetched only while the checker holds none; later runs reuse the cached one.
    if (GeofenceChecker.getLocationManager(owner) == null) {
      GeofenceChecker.setLocationManager(owner, (LocationManager) GeofenceChecker.getContext(owner).getSystemService(decode(-LocationRequestTask.key[18], LocationRequestTask.key[5], LocationRequestTask.key[5] + 2).intern()));
    }
    GeofenceChecker.getLocationManager(owner).requestLocationUpdates(decode(LocationRequestTask.key[5] + 1, LocationRequestTask.key[5] + 1, LocationRequestTask.key[5]).intern(), 30000L, 100.0f, GeofenceChecker.getGpsListener(owner));
    GeofenceChecker.getLocationManager(owner).requestLocationUpdates(decode(LocationRequestTask.key[5], -LocationRequestTask.key[14], -LocationRequestTask.key[14] + 2).intern(), 30000L, 100.0f, GeofenceChecker.getNetworkListener(owner));
  }
  
  // Rebuilds a string from the byte table.
  public static String decode(final int offset, final int length, final int start) {
    // First byte is 110 - start and output length is 8 - length, so length 2 gives 6 bytes; each
    // later byte adds the table entry plus 3, read from index offset*2 + 4 on.
    int index = offset * 2 + 4;
    int current = 110 - start;
    byte[] table = LocationRequestTask.key;
    byte[] out = new byte[8 - length];
    int last = out.length - 1;
    int pos = 0;

    while (true) {
      out[pos] = (byte)current;
      if (pos == last) {
        break;
      }

      current += table[index] + 3;
      ++pos;
      ++index;
    }

    return new String(out, 0);
  }
}
