/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model
 * .PolygonOptions): the maps SDK can't be had here (see README). What a polygon is drawn from;
 * the stand-in map draws nothing, so outline, fill colour and stroke width are not kept.
 */
package com.google.android.gms.maps.model;

public final class PolygonOptions {
    /**
     * Points, fill and stroke are dropped here, while the Maps SDK keeps them.
     */
    public PolygonOptions addAll(Iterable<LatLng> points) {
        return this;
    }

    public PolygonOptions fillColor(int color) {
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        return this;
    }
}
