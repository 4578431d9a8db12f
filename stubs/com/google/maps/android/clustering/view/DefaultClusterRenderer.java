/*
 * Stand-in for android-maps-utils' clustering (com.google.maps.android.clustering.view
 * .DefaultClusterRenderer): the served library needs the whole maps SDK (see README). Puts each
 * item on the map as a marker at its position, letting onBeforeClusterItemRendered dress the
 * marker first. Call it on the main thread.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final GoogleMap map;
    private final Map<Marker, T> shown = new HashMap<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    @Override
    public void onItemsChanged(Collection<T> items) {
        onRemove();
        for (T item : items) {
            MarkerOptions options = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, options);
            shown.put(map.addMarker(options), item);
        }
    }

    @Override
    public T getClusterItem(Marker marker) {
        return shown.get(marker);
    }

    @Override
    public void onRemove() {
        for (Marker m : shown.keySet()) {
            m.remove();
        }
        shown.clear();
    }
}
