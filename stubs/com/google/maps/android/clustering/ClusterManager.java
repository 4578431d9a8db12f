/*
 * Stand-in for android-maps-utils' clustering (com.google.maps.android.clustering
 * .ClusterManager): the served library needs the whole maps SDK (see README). It groups
 * nothing: cluster() has the renderer show every item as its own marker. Items may be added
 * and cleared on any thread; cluster() runs on the main thread. The stand-in map takes no taps
 * and calls none of its listeners, so no item's info window is ever clicked.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;

    public ClusterManager(Context context, GoogleMap map) {
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer = renderer;
    }

    /**
     * The listener is dropped here; android-maps-utils keeps it for info window clicks.
     */
    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
    }

    public void clearItems() {
        synchronized (items) {
            items.clear();
        }
    }

    public void addItems(Collection<T> newItems) {
        synchronized (items) {
            items.addAll(newItems);
        }
    }

    public void cluster() {
        List<T> current;
        synchronized (items) {
            current = new ArrayList<>(items);
        }
        // Renders every item ungrouped on the calling thread, where android-maps-utils clusters in
        // a background task.
        renderer.onItemsChanged(current);
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
