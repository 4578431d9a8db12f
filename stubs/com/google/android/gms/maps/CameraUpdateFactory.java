/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.CameraUpdateFactory):
 * the maps SDK can't be had here (see README). Makes camera moves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    /**
     * Ignores its arguments; in Play services the update carries them to the camera.
     */
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }

    public static CameraUpdate newLatLngBounds(LatLngBounds bounds, int padding) {
        return new CameraUpdate();
    }
}
