/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.OnMapReadyCallback):
 * the maps SDK can't be had here (see README). Told when a map is ready for use.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
    void onMapReady(GoogleMap googleMap);
}
