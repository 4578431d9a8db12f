/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model
 * .CameraPosition): the maps SDK can't be had here (see README). Where the camera looks, and
 * its zoom.
 */
package com.google.android.gms.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
