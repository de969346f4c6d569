/*
 * Stand-in for Google Maps' com.google.android.gms.maps.UiSettings (play-services-maps, not served
 * by Maven Central): the map's on-screen controls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean myLocationButtonEnabled = true;

    UiSettings() {
    }

    /**
     * Only stored; no button is drawn.
     */
    public void setMyLocationButtonEnabled(boolean enabled) {
        this.myLocationButtonEnabled = enabled;
    }

    public boolean isMyLocationButtonEnabled() {
        return myLocationButtonEnabled;
    }
}
