/*
 * Stand-in for Google Play services' legacy Places API (com.google.android.gms.location.places
 * .Place): Play services can't be had here (see README). A picked place: its name and position.
 */
package com.google.android.gms.location.places;

import com.google.android.gms.maps.model.LatLng;

public interface Place {
    CharSequence getName();

    LatLng getLatLng();
}
