/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.UiSettings): the maps
 * SDK can't be had here (see README). Whether the user's gestures move the map; the stand-in map
 * takes no gestures either way, so it keeps nothing.
 */
package com.google.android.gms.maps;

public final class UiSettings {
    UiSettings() {
    }

    /**
     * The flag is ignored here; the Maps SDK turns all gestures on or off.
     */
    public void setAllGesturesEnabled(boolean enabled) {
    }
}
