/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model.LatLngBounds):
 * the maps SDK can't be had here (see README). A box from its south-west to its north-east
 * corner; it may cross the 180th meridian (west longitude greater than east). As the callers'
 * comments say (GeocodeResponse), a south-west corner north of the north-east one is rejected.
 */
package com.google.android.gms.maps.model;

public final class LatLngBounds {
    public final LatLng southwest;
    public final LatLng northeast;

    public LatLngBounds(LatLng southwest, LatLng northeast) {
        if (southwest.latitude > northeast.latitude) {
            throw new IllegalArgumentException("southern latitude exceeds northern latitude");
        }
        this.southwest = southwest;
        this.northeast = northeast;
    }
}
