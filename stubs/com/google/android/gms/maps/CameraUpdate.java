/*
 * Stand-in for Google Play services' maps SDK (com.google.android.gms.maps.CameraUpdate): the
 * maps SDK can't be had here (see README). A camera move: to a target and zoom, or to fit bounds
 * with a padding in pixels into the map's view.
 */
package com.google.android.gms.maps;

import android.view.View;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {
    private final LatLng target;
    private final float zoom;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, float zoom, LatLngBounds bounds, int padding) {
        this.target = target;
        this.zoom = zoom;
        this.bounds = bounds;
        this.padding = padding;
    }

    /**
     * The camera after this move. A bounds move takes the largest zoom (2 to 21) at which the
     * bounds fit the view less the padding, a world 256 dp wide at zoom 0 (latitude taken
     * linearly); while the view has no size the zoom stays.
     */
    CameraPosition applyTo(CameraPosition current, View view) {
        if (bounds == null) {
            return new CameraPosition(target, zoom);
        }
        float newZoom = current.zoom;
        if (view != null && view.getWidth() > 2 * padding && view.getHeight() > 2 * padding) {
            float density = view.getResources().getDisplayMetrics().density;
            double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
            if (lngSpan < 0) {
                lngSpan += 360;
            }
            double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
            double zoomX = log2((view.getWidth() - 2 * padding) / density * 360 / (256 * lngSpan));
            double zoomY = log2((view.getHeight() - 2 * padding) / density * 180 / (256 * latSpan));
            newZoom = (float) Math.max(2, Math.min(21, Math.min(zoomX, zoomY)));
        }
        return new CameraPosition(bounds.getCenter(), newZoom);
    }

    private static double log2(double x) {
        return Math.log(x) / Math.log(2);
    }
}
