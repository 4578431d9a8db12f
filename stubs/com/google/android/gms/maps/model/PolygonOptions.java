/*
 * Stand-in for Google Play services' maps model (com.google.android.gms.maps.model
 * .PolygonOptions): the maps SDK can't be had here (see README). What a polygon is drawn from:
 * its outline, fill colour and stroke width.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolygonOptions {
    private final List<LatLng> points = new ArrayList<>();
    private int fillColor;
    private float strokeWidth = 10;

    public PolygonOptions addAll(Iterable<LatLng> points) {
        for (LatLng p : points) {
            this.points.add(p);
        }
        return this;
    }

    public PolygonOptions fillColor(int color) {
        fillColor = color;
        return this;
    }

    public PolygonOptions strokeWidth(float width) {
        strokeWidth = width;
        return this;
    }

    public List<LatLng> getPoints() {
        return points;
    }
}
