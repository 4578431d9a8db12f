/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model
 * .BitmapDescriptor): the maps SDK can't be had here (see README). A marker image, named by its
 * drawable resource id.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    @Override
    public String toString() {
        return "BitmapDescriptor{resourceId=0x" + Integer.toHexString(resourceId) + "}";
    }
}
