/*
 * Stand-in for android-maps-utils' com.google.maps.android.clustering.ClusterItem (built on
 * play-services-maps, which Maven Central does not serve): a point that may be clustered.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {

    LatLng getPosition();

    default String getTitle() {
        return null;
    }

    default String getSnippet() {
        return null;
    }
}
