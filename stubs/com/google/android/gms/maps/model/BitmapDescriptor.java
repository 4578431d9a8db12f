/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model
 * .BitmapDescriptor): the maps SDK can't be had here (see README). A marker image; the stand-in
 * map draws nothing, so it holds nothing.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    BitmapDescriptor() {
    }
}
