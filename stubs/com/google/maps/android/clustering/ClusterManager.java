/*
 * Stand-in for android-maps-utils' com.google.maps.android.clustering.ClusterManager (built on
 * play-services-maps, which Maven Central does not serve). It groups the items that lie within
 * about 100 dp of each other at the camera's zoom (a grid of that size over the Web-Mercator
 * world), hands the groups to its renderer, groups again when the zoom changes, and turns a tap
 * on an item's marker into an item click.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;
import com.google.maps.android.collections.MarkerManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Groups items on the calling thread and by fixed grid cells of about 100 dp. This differs from
 * the library's default, which clusters off the main thread by distance around each item. As a
 * result, two nearby items on either side of a cell edge stay apart here.
 */
public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraIdleListener, GoogleMap.OnMarkerClickListener {

    public interface OnClusterItemClickListener<T extends ClusterItem> {
        boolean onClusterItemClick(T item);
    }

    private static final double GRID_DP = 100.0;
    private static final double TILE_DP = 256.0;

    private final GoogleMap map;
    private final MarkerManager markerManager;
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterItemClickListener<T> itemClickListener;
    private Float clusteredZoom;

    public ClusterManager(Context context, GoogleMap map) {
        this(context, map, new MarkerManager(map));
    }

    public ClusterManager(Context context, GoogleMap map, MarkerManager markerManager) {
        this.map = map;
        this.markerManager = markerManager;
        this.renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public MarkerManager getMarkerManager() {
        return markerManager;
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
        // The previous renderer's markers stay on the map here, unlike the library, which removes
        // them before switching renderers.
        cluster();
    }

    public void setOnClusterItemClickListener(OnClusterItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    public void clearItems() {
        items.clear();
    }

    public boolean addItem(T item) {
        return items.add(item);
    }

    /** Groups the items at the camera's zoom now and has the renderer draw the groups. */
    public void cluster() {
        float zoom = map.getCameraPosition().zoom;
        clusteredZoom = zoom;
        double cells = Math.pow(2, zoom) * TILE_DP / GRID_DP;
        Map<Long, StaticCluster<T>> grid = new LinkedHashMap<>();
        for (T item : items) {
            LatLng p = item.getPosition();
            double x = (p.longitude + 180.0) / 360.0;
            double sin = Math.sin(Math.toRadians(Math.max(-85.0511, Math.min(85.0511, p.latitude))));
            double y = 0.5 - Math.log((1 + sin) / (1 - sin)) / (4 * Math.PI);
            long key = ((long) Math.floor(x * cells) << 32) ^ (long) Math.floor(y * cells);
            StaticCluster<T> cluster = grid.get(key);
            if (cluster == null) {
                cluster = new StaticCluster<>();
                grid.put(key, cluster);
            }
            cluster.items.add(item);
        }
        renderer.onClustersChanged(new LinkedHashSet<>(grid.values()));
    }

    @Override
    public void onCameraIdle() {
        CameraPosition position = map.getCameraPosition();
        if (clusteredZoom == null || clusteredZoom != position.zoom) {
            cluster();
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        return item != null && itemClickListener != null && itemClickListener.onClusterItemClick(item);
    }

    private static final class StaticCluster<T extends ClusterItem> implements Cluster<T> {
        final List<T> items = new ArrayList<>();

        /** The mean of the items' points. */
        @Override
        public LatLng getPosition() {
            double lat = 0;
            double lng = 0;
            for (T item : items) {
                lat += item.getPosition().latitude;
                lng += item.getPosition().longitude;
            }
            // Uses the mean of the items, unlike the library, whose clusters keep a position fixed
            // when they are made.
            return new LatLng(lat / items.size(), lng / items.size());
        }

        @Override
        public Collection<T> getItems() {
            return Collections.unmodifiableList(items);
        }

        @Override
        public int getSize() {
            return items.size();
        }
    }
}
