/*
 * Holds a geocode reply as plain public fields, the type that the calls in GoogleMapsApi decode
 * into. It holds a list of results, each with a geometry whose bounds are two corner points, and a
 * list of address components. Small helpers turn the corner points into map types and pick the
 * country out of the components.
 */
package com.cylatec.sdk.gui.apis;

import android.support.annotation.Nullable;
import android.support.v4.util.Pair;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

import java.util.List;

public class GeocodeResponse {

    public static class Result {

        public Geometry geometry;
        public List<AddressComponent> addressComponents;

        public static class Geometry {

            public static class Bounds {

                public static class Point {
                    public double lat;
                    public double lng;

                    public LatLng toLatLng() {
                        return new LatLng(lat, lng);
                    }
                }

                public Point northeast;
                public Point southwest;

                public LatLngBounds toLatLngBounds() {
                    // LatLngBounds takes the southwest corner first and the northeast corner
                    // second, so this argument order must not be swapped.
                    return new LatLngBounds(southwest.toLatLng(), northeast.toLatLng());
                }
            }

            public Bounds bounds;
        }

        @Nullable
        public Pair<String, String> getCountry() {
            // Returns the first component whose types include "country" as (short name, long
            // name), or null when no component has that type.
            for (AddressComponent ac : addressComponents) {
                if (ac.types.contains("country")) {
                    return new Pair<>(ac.shortName, ac.longName);
                }
            }
            return null;
        }

        public class AddressComponent {
            public String shortName;
            public String longName;
            public List<String> types;
        }
    }

    public List<Result> results;

}
