/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.MarkerOptions (play-services-maps,
 * not served by Maven Central): what a new marker shows and where.
 */
package com.google.android.gms.maps.model;

/**
 * Only position, title and icon; the real class also takes snippet, anchor, alpha and more.
 */
public final class MarkerOptions {

    private LatLng position;
    private String title;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        if (position == null) {
            throw new IllegalArgumentException("latlng cannot be null - a position is required.");
        }
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
