/*
 * Watches device location against a circle (latitude, longitude, radius in metres) taken from a
 * GeofenceConfig. startTracking creates two listeners bound to this checker and a
 * ThreatResultCallback, then posts a LocationRequestTask to the main looper. The static accessors
 * expose the manager, listeners and active flag to other code in the package. checkLocation
 * measures the haversine distance to the centre; outside the radius it unregisters whichever
 * listeners exist and posts a SubmitRequestTask. reportMockLocation reports a threat and queues a
 * dialog for a location from a mock provider.
 */
package com.caldefen.android;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;

public final class GeofenceChecker {

    /**
     * Step table for decodeText; several call sites also read single entries as key arguments, so
     * an entry can feed both a string and another string's parameters.
     */
    public static final byte[] encodedTable = {100, 55, -6, 61, -17, 4, 1, 14, -8, -5, 85, -75, -2, 13, 3, -18, 12, -5, 2, 53, 27,
            -1, 13, -7, 13, -12, -2, 13, 3, -18, 12, -5, 2, 3, -10, 1, 4, -4, 8, 72, -81, 14, -7, -1, -6, 18, 17, -26,
            13, 4, -18, 16, -13, 84, -69, -8, -2, 83, -70, -8, -2, 0, 6, 0, 37, -34, 13, 3, -18, 12, -5, 2, 35, -28, -9,
            0, 16, -8, 10, -12, 0, 76, 0, -29, -9, 10, 2, -8, 12, -1, 70, -68, -8, 14, 0, -9, 8, 2, 68, 3, -10, 1, 4,
            -4, 8, 72, -81, 14, -7, -1, -6, 18, 17, -26, 13, 4, -18, 16, -13, 84, -69, -8, -2, 83, -77, 10, -14, -2, 9,
            -2, 8, 13, -12, 11, -13, 4, 7, 6, 55, -65, 12, -12, 6, 5, -9, 1, 11, -5, 2, 65, -18, -1, 1, -1, -13, 1, -11,
            29, -11, 15, -16, 0, 15, -25, 20, -2, 13, 3, -18, 12, -5, 2, -8, -2, 7, -33, 13, -7, 32, -34, 13, 3, -18,
            12, -5, 2, 44, -36, 4, 3, -7, 32, -22, -14, -2, 9, -2, 8, 32, -34, 13, 3, -18, 12, -5, 2, 35, -28, -9, 0,
            16, -8, 10, -12, 83, -72, -9, 84, -77, -6, 10, 1, -2, 13, 3, -18, 12, -5, 2, -14, 1, 81, -72, -9, 84, -77,
            0, -4, 85, -86, 15, -10, 13, 0, -4, 79, -81, 18, -2, -4, -11, 3, -29, -9, 42, -30, -8, 12, -1, 39, -40, -2,
            40, -34, 13, 3, -18, 12, -5, 2, 35, -28, -9, 0, 16, -8, 10, -12, 83, -72, -9, 84, -77, -6, 10, 1, -14, 1,
            81, -72, -9, 84, -86, 15, -10, 13, 0, -4, 79, -81, 18, -2, -4, -11, 3, 3, -9, 17, -6, 2, -8, 12, -1};
    /**
     * Combined with fixed constants by & to form decodeText offsets: 254 & 0x3db = 218, 254 &
     * 0x3a8 = 168 and 254 & 0x3f8 = 248. Because the field is mutable, changing it shifts each of
     * those offsets.
     */
    public static int mask = 254;

    public final Context context;
    public final boolean enabled;
    public final double targetLatitude;
    public final double targetLongitude;
    public final double radius;

    public LocationManager locationManager;
    /**
     * Both listener fields stay null until startTracking runs; checkLocation calls removeUpdates
     * only for the ones that are non-null and does not clear them afterwards.
     */
    public LocationUpdateListener networkListener;
    public LocationCallback gpsListener;
    /**
     * Read and written only through isActive and setActive; no method in this class changes it.
     */
    public boolean active;

    public GeofenceChecker(GeofenceConfig config, byte ignored) {
        this(config);
    }

    public GeofenceChecker(GeofenceConfig config) {
        this.enabled = config.enabled;
        this.targetLatitude = config.latitude;
        this.targetLongitude = config.longitude;
        this.radius = config.radius;
        this.context = config.context;
        byte[] table = encodedTable;
        // The service name is decoded from offset 218, so reading starts at index 222; the cast
        // throws ClassCastException if the service returned is not a LocationManager.
        this.locationManager = (LocationManager) context.getSystemService(decodeText(-table[175], table[136], mask & 0x3db));
    }

    @Override
    public final boolean equals(Object obj) {
        GeofenceChecker other = (GeofenceChecker) obj;
        // Only enabled, centre and radius are compared; context, manager, listeners and active are
        // ignored, and == on doubles means NaN fields never match while 0.0 equals -0.0.
        return other.enabled == this.enabled &&
               other.targetLatitude == this.targetLatitude &&
               other.targetLongitude == this.targetLongitude &&
               other.radius == this.radius;
    }

    public static Context getContext(GeofenceChecker checker) {
        return checker.context;
    }

    public static LocationManager getLocationManager(GeofenceChecker checker) {
        return checker.locationManager;
    }

    /**
     * Each static setter stores the value on the given checker and returns that same value.
     */
    public static LocationManager setLocationManager(GeofenceChecker checker, LocationManager locationManager) {
        checker.locationManager = locationManager;
        return locationManager;
    }

    public static boolean isActive(GeofenceChecker checker) {
        return checker.active;
    }

    public static boolean setActive(GeofenceChecker checker, boolean active) {
        checker.active = active;
        return active;
    }

    public static LocationListener getGpsListener(GeofenceChecker checker) {
        return checker.gpsListener;
    }

    public static LocationListener getNetworkListener(GeofenceChecker checker) {
        return checker.networkListener;
    }

    /**
     * Nothing happens unless isFromMockProvider is true; then the callback gets a one-element
     * threat list parsed from decoded JSON text (offset 168) and null as its second argument, and
     * a dialog request is queued after it.
     */
    public static void reportMockLocation(GeofenceChecker checker, Location location, ThreatResultCallback callback) {
        boolean isMock = location.isFromMockProvider();
        if (isMock) {
            ArrayList threats = new ArrayList<>();
            byte[] table = encodedTable;
            threats.add(ThreatInfo.parseJson(decodeText(table[164] + 1, table[186], mask & 0x3a8)));
            callback.onResult(threats, null);
            // The value 5 is passed through unchanged to DialogRequest, and the three text values
            // are read from AppContext at call time.
            DialogRequest request = new DialogRequest(checker.context, 5,
                AppContext.dialogTitle, AppContext.dialogMessage, AppContext.dialogButtonText);
            DialogQueue.getInstance();
            DialogQueue.enqueue(request);
        }
    }

    /**
     * Returns true when the location lies within the configured radius (haversine distance in metres);
     * otherwise stops the location updates and returns false.
     */
    public static boolean checkLocation(GeofenceChecker checker, Location location) {
        double lat = location.getLatitude();
        double lon = location.getLongitude();
        byte[] table = encodedTable;
        decodeText(-table[175], table[186], mask & 0x3f8);
        decodeText(23, table[51], table[61]);
        byte lengthKey = table[259];
        int startKey = table[39] - 1;
        decodeText(lengthKey, startKey, startKey | 0x38);
        // a is sin²(Δlat/2), with degrees converted to radians by π/180.
        double a = (Math.sin(((((checker.targetLatitude - lat) * Math.PI) / 180.0) / 2.0)) * Math.sin((((checker.targetLatitude - lat) * Math.PI) / 180.0) / 2.0));
        // b is cos(lat)·cos(targetLat)·sin²(Δlon/2); a + b is the haversine term h, which is 0 for
        // identical points and near 1 for antipodal ones.
        double b = (Math.cos((lat * Math.PI) / 180.0) * Math.cos((checker.targetLatitude * Math.PI) / 180.0) * Math.sin((((checker.targetLongitude - lon) * Math.PI) / 180.0) / 2.0) * Math.sin((((checker.targetLongitude - lon) * Math.PI) / 180.0) / 2.0));
        // c = 2·atan2(√h, √(1−h)) is the central angle in radians, from 0 up to π.
        double c = (2.0 * Math.atan2(Math.sqrt(a + b), Math.sqrt(1.0 - (a + b))));
        // An Earth radius of 6371 km times c, then ×1000 for metres. For example, points 0.001° of
        // latitude apart give c ≈ 1.745e-5 and a distance of about 111 m.
        double distance = ((6371.0 * c) * 1000.0);
        // A point exactly on the boundary counts as inside, and a true result leaves the listeners
        // registered; a NaN distance fails this test and takes the outside path.
        if (distance <= checker.radius) {
            decodeText(-table[175], table[186], mask & 0x3f8);
            int insideLengthKey = table[164] + 1;
            byte insideStartKey = table[45];
            decodeText(insideLengthKey, insideStartKey, insideStartKey | 0x108);
            return true;
        }
        decodeText(-table[175], table[186], mask & 0x3f8);
        decodeText(table[46], table[45], 225);
        decodeText(-table[175], table[186], mask & 0x3f8);
        byte outsideLengthKey = table[45];
        byte outsideStartKey = table[61];
        decodeText(outsideLengthKey, outsideStartKey, outsideStartKey | 0x39);
        if (checker.networkListener != null) {
            decodeText(-table[175], table[186], mask & 0x3f8);
            decodeText(table[16], table[51], table[157]);
            checker.locationManager.removeUpdates(checker.networkListener);
        } else {
            decodeText(-table[175], table[186], mask & 0x3f8);
            byte missingLengthKey = table[13];
            byte missingStartKey = table[62];
            decodeText(missingLengthKey, missingStartKey, missingStartKey | 0xf9);
        }
        if (checker.gpsListener != null) {
            decodeText(-table[175], table[186], mask & 0x3f8);
            byte removeLengthKey = table[38];
            byte removeStartKey = table[51];
            decodeText(removeLengthKey, removeStartKey, removeStartKey | 0x4f);
            checker.locationManager.removeUpdates(checker.gpsListener);
        } else {
            decodeText(-table[175], table[186], mask & 0x3f8);
            decodeText(table[128], table[62], 187);
        }
        // The submit task is posted to the main looper, so it runs on the main thread afterwards
        // rather than inside this call.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new SubmitRequestTask(checker));
        return false;
    }

    /**
     * Decodes a string from the encoded table.
     */
    public static String decodeText(final int lengthKey, final int startKey, final int offset) {
        // The result has 41 - lengthKey bytes and starts at code 115 - startKey; each later code
        // is the previous one minus table[offset + 4 + i], plus 1. lengthKey 40 returns one byte
        // without reading the table, and 41 or more throws.
        int current = 115 - startKey;
        int length = 41 - lengthKey;
        int index = offset + 4;
        byte[] table = encodedTable;
        byte[] out = new byte[length];
        int last = length - 1;
        int pos = 0;
        while (true) {
            out[pos] = (byte) current;
            if (pos == last) {
                // The hibyte constructor maps each byte to a char in 0..255, and intern returns
                // the shared instance.
                return new String(out, 0).intern();
            }
            pos++;
            int delta = -table[index];
            index++;
            current = current + delta + 1;
        }
    }

    public static void startTracking(GeofenceChecker checker, ThreatResultCallback callback) {
        // Both listeners are assigned before the request task is posted, so the task finds both
        // fields set when it runs.
        checker.networkListener = new LocationUpdateListener(checker, callback);
        checker.gpsListener = new LocationCallback(checker, callback);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new LocationRequestTask(checker));
    }

    /**
     * Mutable settings holder in which only context is fixed at construction. The other fields
     * default to false and 0.0, so an unset radius of 0 counts as inside only at a distance of
     * exactly 0.
     */
    public static final class GeofenceConfig {
        public final Context context;
        public boolean enabled;
        public double latitude;
        public double longitude;
        public double radius;

        public GeofenceConfig(Context context) {
            this.context = context;
        }
    }
}
