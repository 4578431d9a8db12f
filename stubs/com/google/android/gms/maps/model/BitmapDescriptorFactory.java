/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model
 * .BitmapDescriptorFactory): the maps SDK can't be had here (see README). Makes marker images.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {
    private BitmapDescriptorFactory() {
    }

    public static BitmapDescriptor fromResource(int resourceId) {
        // resourceId is ignored here, unlike the Maps SDK, which uses that drawable.
        return new BitmapDescriptor();
    }
}
