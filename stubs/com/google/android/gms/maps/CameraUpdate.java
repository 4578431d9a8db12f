/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.CameraUpdate): the
 * maps SDK can't be had here (see README). A camera move: to a target and zoom, or to fit bounds.
 * The stand-in map draws nothing, so the padding around the bounds changes nothing.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
    }
}
