/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model
 * .PolygonOptions): the maps SDK can't be had here (see README). What a polygon is drawn from:
 * its outline; the stand-in map draws nothing, so fill colour and stroke width are not kept.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }
}
