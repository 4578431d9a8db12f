/*
 * Stand-in for android-maps-utils' clustering (com.google.maps.android.clustering.view
 * .DefaultClusterRenderer): the served library needs the whole maps SDK (see README). Puts each
 * item on the map as a marker at its position, letting onBeforeClusterItemRendered dress the
 * marker first, in place of the markers it showed before. Call it on the main thread.
 */
package com.google.maps.android.clustering.view;

import android.content.Context;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DefaultClusterRenderer<T extends ClusterItem> implements ClusterRenderer<T> {
    private final GoogleMap map;
    private final List<Marker> shown = new ArrayList<>();

    public DefaultClusterRenderer(Context context, GoogleMap map, ClusterManager<T> clusterManager) {
        // context and clusterManager are ignored here; android-maps-utils uses both.
        this.map = map;
    }

    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
    }

    @Override
    public void onItemsChanged(Collection<T> items) {
        // Every marker is removed and remade on each call, with no reuse or animation as in
        // android-maps-utils.
        for (Marker m : shown) {
            m.remove();
        }
        shown.clear();
        for (T item : items) {
            MarkerOptions options = new MarkerOptions().position(item.getPosition());
            onBeforeClusterItemRendered(item, options);
            shown.add(map.addMarker(options));
        }
    }
}
