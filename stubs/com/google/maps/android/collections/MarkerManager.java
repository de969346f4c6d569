/*
 * Stand-in for android-maps-utils' com.google.maps.android.collections.MarkerManager (built on
 * play-services-maps, which Maven Central does not serve): the map whose markers a
 * ClusterManager draws.
 */
package com.google.maps.android.collections;

import com.google.android.gms.maps.GoogleMap;

/**
 * Only holds the map; the library's class also keeps marker collections.
 */
public class MarkerManager {

    private final GoogleMap map;

    public MarkerManager(GoogleMap map) {
        this.map = map;
    }

    public GoogleMap getMap() {
        return map;
    }
}
