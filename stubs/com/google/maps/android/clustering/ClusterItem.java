/*
 * Stand-in for android-maps-utils' clustering (com.google.maps.android.clustering.ClusterItem):
 * the served library needs the whole maps SDK (see README). An item with a position on the map.
 */
package com.google.maps.android.clustering;

import com.google.android.gms.maps.model.LatLng;

public interface ClusterItem {
    LatLng getPosition();
}
