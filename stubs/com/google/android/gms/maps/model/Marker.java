/*
 * Stand-in for Google Maps' com.google.android.gms.maps.model.Marker (play-services-maps, not
 * served by Maven Central): a marker on the map, drawn by the stand-in MapView as a clickable
 * child view.
 */
package com.google.android.gms.maps.model;

public final class Marker {

    /** What removes the marker from its map (set by the map that made it). */
    public interface Owner {
        void removeMarker(Marker marker);
    }

    private final Owner owner;
    /**
     * Fixed once made; Google's Marker can be moved with setPosition.
     */
    private final LatLng position;
    private final String title;
    private final BitmapDescriptor icon;
    private Object tag;

    public Marker(Owner owner, MarkerOptions options) {
        this.owner = owner;
        this.position = options.getPosition();
        this.title = options.getTitle();
        this.icon = options.getIcon();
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

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public void remove() {
        owner.removeMarker(this);
    }
}
