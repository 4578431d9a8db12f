/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model.Marker): the
 * maps SDK can't be had here (see README). A marker on a stand-in GoogleMap, which makes it;
 * remove() takes it off that map.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {
    private final LatLng position;
    private final List<Marker> shownIn;

    /** Made by GoogleMap.addMarker; shownIn is the map's list of markers. */
    public Marker(MarkerOptions options, List<Marker> shownIn) {
        this.position = options.position;
        this.shownIn = shownIn;
    }

    public LatLng getPosition() {
        // This stays fixed at creation here, while the Maps SDK reports the marker's current
        // position.
        return position;
    }

    public void remove() {
        shownIn.remove(this);
    }
}
