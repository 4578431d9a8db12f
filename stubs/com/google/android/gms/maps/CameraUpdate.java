/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.CameraUpdate): the
 * maps SDK can't be had here (see README). A camera move; the stand-in map draws nothing, so it
 * keeps no target, zoom or bounds.
 */
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
