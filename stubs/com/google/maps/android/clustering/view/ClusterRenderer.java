/*
 * Stand-in for android-maps-utils' com.google.maps.android.clustering.view.ClusterRenderer (built
 * on play-services-maps, which Maven Central does not serve): draws the clusters it is given.
 */
package com.google.maps.android.clustering.view;

import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.Cluster;
import com.google.maps.android.clustering.ClusterItem;

import java.util.Set;

public interface ClusterRenderer<T extends ClusterItem> {

    void onClustersChanged(Set<? extends Cluster<T>> clusters);

    /** The single item a marker stands for, or null (a cluster marker or not this renderer's). */
    T getClusterItem(Marker marker);
}
