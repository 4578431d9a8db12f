/*
 * Renders single map items for a cluster manager. Each unclustered item's marker gets the title
 * and snippet that the item manager returns for it, shown in its info window, plus the one shared
 * icon passed to the constructor. Grouping items into clusters is left to DefaultClusterRenderer.
 */
package com.cylatec.sdk.gui.ui.maps;

import android.content.Context;
import android.support.annotation.NonNull;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.google.maps.android.clustering.view.DefaultClusterRenderer;

class ClusterItemRenderer<T extends ClusterItem> extends DefaultClusterRenderer<T> {

    private BitmapDescriptor icon;
    private ClusterItemManager<T> clusItemMan;

    public ClusterItemRenderer(@NonNull Context ctx, @NonNull GoogleMap googleMap, @NonNull BitmapDescriptor markerIcon, @NonNull ClusterItemManager<T> clusterItemManager, @NonNull ClusterManager<T> clusterManager) {
        super(ctx, googleMap, clusterManager);
        clusItemMan = clusterItemManager;
        icon = markerIcon;
    }

    @Override
    protected void onBeforeClusterItemRendered(T item, MarkerOptions markerOptions) {
        markerOptions.snippet(clusItemMan.getInfoWindowSnippet(item));
        markerOptions.title(clusItemMan.getInfoWindowTitle(item));
        markerOptions.icon(icon);
    }

}//end class ClusterItemRenderer
