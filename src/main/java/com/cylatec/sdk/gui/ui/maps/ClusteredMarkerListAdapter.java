package com.cylatec.sdk.gui.ui.maps;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.maps.android.clustering.ClusterItem;
import com.google.maps.android.clustering.ClusterManager;
import com.cylatec.sdk.core.util.AsyncUtil;
import com.cylatec.sdk.gui.utils.GeoUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Use this to map objects to Map Markers.
 */
public class ClusteredMarkerListAdapter<T extends ClusterItem> implements ClusterManager.OnClusterItemInfoWindowClickListener<T> {

    /**
     * Guards items between the background update and callers of getPositionable.
     */
    private final Object listLock = new Object();
    private List<T> items;
    private GoogleMap map;
    private Activity act;
    private ClusterItemManager<T> clusterItemMgr;
    private ClusterManager<T> clusterManager;

    public ClusteredMarkerListAdapter(@NonNull Activity act, @NonNull GoogleMap googleMap, @NonNull ClusterItemManager<T> clusterItemManager) {
        this.act = act;
        this.map = googleMap;
        this.items = new ArrayList<>();
        clusterItemMgr = clusterItemManager;
        setupClusterManager();
    }

    /**
     * Retrieve the {@link ClusterItem} T associated with the given marker `m`.
     * @return  The positionable associated with the marker `m` or `null` if none exists.
     */
    @Nullable
    public T getPositionable(@NonNull Marker m) {
        // this strategy doesn't work if the positionable has changed position (ie. because of an update to list)
        synchronized (listLock) {
            // The cluster renderer makes the markers, so the item is the one at the marker's
            // position.
            for (T item : items) {
                if (m.getPosition().equals(item.getPosition())) {
                    return item;
                }
            }
            return null;
        }
    }

    /**
     * Optionally override this to manipulate the look of the Marker for the
     * given {@link ClusterItem} T.
     */
    protected @NonNull
    MarkerOptions getMarkerOptionsFor(@NonNull T item) {
        return new MarkerOptions().position(item.getPosition());
    }

    /**
     * Replaces the shown items and reclusters. The item work runs on a background thread.
     * cluster() and the camera move run on the UI thread. When moveMap is true, the camera
     * animates to the bounding box of the new items with 100 px padding.
     */
    public void updateMap(@NonNull final List<T> newPosnabls, final boolean moveMap) {
        AsyncUtil.runInBG(new Runnable() {
            @Override
            public void run() {
                synchronized (listLock) {
                    items = newPosnabls;
                }
                // hand the new list to the item manager
                clusterItemMgr.updateList(items);
                // Clearing first replaces the set, so repeated updates do not add items twice.
                clusterManager.clearItems();
                clusterManager.addItems(clusterItemMgr.getClusterItems());
                // Computed off the UI thread and captured as final for the UI runnable.
                final LatLngBounds bounds = GeoUtil.computeBoundingBox(GeoUtil.asLatLngList(items));
                act.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clusterManager.cluster();
                        if (moveMap) {
                            map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 100));
                        }
                    }
                });
            }
        });
    }

    /**
     * The ClusterManager receives the map's camera, marker and info-window events, so it can
     * recluster on camera changes and route clicks. The renderer and click listener are set here,
     * before any cluster() call from updateMap.
     */
    private void setupClusterManager() {
        clusterManager = new ClusterManager<T>(act, map);
        map.setOnCameraChangeListener(clusterManager);
        map.setOnMarkerClickListener(clusterManager);
        map.setOnInfoWindowClickListener(clusterManager);
        // getMarker is called only once, here, and every item shares that icon.
        clusterManager.setRenderer(new ClusterItemRenderer<>(act, map, clusterItemMgr.getMarker(), clusterItemMgr, clusterManager));
        clusterManager.setOnClusterItemInfoWindowClickListener(this);
    }

    @Override
    public void onClusterItemInfoWindowClick(T item) {
        clusterItemMgr.onInfoWindowClicked(act, item);
    }
}//end class ClusteredMarkerListAdapter
