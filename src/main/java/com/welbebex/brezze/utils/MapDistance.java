package com.welbebex.brezze.utils;

import java.util.Locale;

/** Distance between two points on the earth, as text ("850m", "3.2km"). */
public class MapDistance {

    private static final double EARTH_RADIUS_M = 6378137.0;

    private static final MapDistance INSTANCE = new MapDistance();

    public static MapDistance getInstance() {
        return INSTANCE;
    }

    public String getLongDistance(double lng1, double lat1, double lng2, double lat2) {
        double radLat1 = Math.toRadians(lat1);
        double radLat2 = Math.toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = Math.toRadians(lng1) - Math.toRadians(lng2);
        double s = 2 * Math.asin(Math.sqrt(Math.pow(Math.sin(a / 2), 2)
                + Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)));
        double meters = s * EARTH_RADIUS_M;
        if (meters < 1000) {
            return String.format(Locale.ENGLISH, "%dm", Math.round(meters));
        }
        return String.format(Locale.ENGLISH, "%.1fkm", meters / 1000);
    }
}
