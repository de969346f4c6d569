/*
 * Stand-in for android-maps-utils' com.google.maps.android.clustering.Cluster (built on
 * play-services-maps, which Maven Central does not serve): items drawn as one marker.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

import java.util.Collection;

public interface Cluster<T extends ClusterItem> {

    LatLng getPosition();

    Collection<T> getItems();

    int getSize();
}
