/*
 * Stand-in for android-maps-utils' clustering (com.google.maps.android.clustering.view
 * .ClusterRenderer): the served library needs the whole maps SDK (see README). Shows a
 * ClusterManager's items on its map; the stand-in groups nothing, so it is handed the items.
 */
package com.google.maps.android.clustering.view;

import com.google.maps.android.clustering.ClusterItem;

import java.util.Collection;

public interface ClusterRenderer<T extends ClusterItem> {
    /** Replaces the shown markers with one per item. */
    void onItemsChanged(Collection<T> items);
}
