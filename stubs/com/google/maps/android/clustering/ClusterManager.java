/*
 * Stand-in for android-maps-utils' clustering (com.google.maps.android.clustering
 * .ClusterManager): the served library needs the whole maps SDK (see README). It groups
 * nothing: cluster() has the renderer show every item as its own marker. Items may be added
 * and cleared on any thread; cluster() runs on the main thread. As the map's listener it routes
 * a tap on an item's info window to the item listener.
 */
package com.google.maps.android.clustering;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Marker;
import com.google.maps.android.clustering.view.ClusterRenderer;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ClusterManager<T extends ClusterItem> implements GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnInfoWindowClickListener {
    private final List<T> items = new ArrayList<>();
    private ClusterRenderer<T> renderer;
    private OnClusterItemInfoWindowClickListener<T> itemInfoWindowClickListener;

    public ClusterManager(Context context, GoogleMap map) {
        renderer = new DefaultClusterRenderer<>(context, map, this);
    }

    public void setRenderer(ClusterRenderer<T> renderer) {
        this.renderer.onRemove();
        this.renderer = renderer;
    }

    public void setOnClusterItemInfoWindowClickListener(OnClusterItemInfoWindowClickListener<T> listener) {
        itemInfoWindowClickListener = listener;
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
        renderer.onItemsChanged(current);
    }

    /** Nothing to regroup: every item is shown at any zoom. */
    @Override
    public void onCameraChange(CameraPosition position) {
    }

    /** Leaves the tap to the map, which shows the info window. */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    @Override
    public void onInfoWindowClick(Marker marker) {
        T item = renderer.getClusterItem(marker);
        if (item != null && itemInfoWindowClickListener != null) {
            itemInfoWindowClickListener.onClusterItemInfoWindowClick(item);
        }
    }

    public interface OnClusterItemInfoWindowClickListener<T extends ClusterItem> {
        void onClusterItemInfoWindowClick(T item);
    }
}
