package com.cylatec.sdk.gui.ui.maps;

import android.content.Context;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.maps.android.clustering.ClusterItem;

import java.util.List;

/**
 * Supplies the items, info-window labels, pin icon and click handling for one kind of clustered
 * map object.
 */
public interface ClusterItemManager<T extends ClusterItem> {

    /**
     * The adapter calls this with the new list just before it calls getClusterItems, so that call
     * should reflect this list.
     */
    public void updateList(List<T> items);

    /**
     * A simple call back that fires when the info window for this map object is clicked.
     */
    public void onInfoWindowClicked(Context ctx, T clusterItem);

    /**
     * The items to display on the map.
     * See: {@link com.google.maps.android.clustering.ClusterManager#addItems(java.util.Collection)}
     */
    public List<T> getClusterItems();

    /**
     * The snippet to display in the info window for the given map object.
     */
    public String getInfoWindowSnippet(T posnabl);
    /**
     * The title to display in the info window for the given map object.
     */
    public String getInfoWindowTitle(T posnabl);

    /**
     * The icon to use for the map pin.
     */
    public BitmapDescriptor getMarker();

}//end interface ClusterItemManager
