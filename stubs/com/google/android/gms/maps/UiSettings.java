/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.UiSettings): the maps
 * SDK can't be had here (see README). Keeps whether the user's gestures move the map; the
 * stand-in map takes no gestures either way.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    private boolean allGesturesEnabled = true;

    UiSettings() {
    }

    public void setAllGesturesEnabled(boolean enabled) {
        allGesturesEnabled = enabled;
    }
}
