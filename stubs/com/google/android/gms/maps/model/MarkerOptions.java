/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model.MarkerOptions):
 * the maps SDK can't be had here (see README). What a marker is made from: its position; the
 * stand-in map shows no info window and draws no icon, so title, snippet and icon are not kept.
 */
package com.google.android.gms.maps.model;

public final class MarkerOptions {
    LatLng position;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions title(String title) {
        // Title, snippet and icon are dropped here, unlike the Maps SDK, which keeps them.
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        return this;
    }
}
