/*
 * Stand-in for Google Play services' com.google.android.gms.location.LocationServices: Play
 * services can't be had here (see README). The fused last location is the newest last known
 * location of the framework LocationManager's enabled providers (null when there is none).
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class LocationServices {
    public static final Api API = new Api();

    public static final FusedLocationProviderApi FusedLocationApi = new FusedLocationProviderApi() {
        @Override
        public Location getLastLocation(GoogleApiClient client) {
            LocationManager lm = (LocationManager) client.getContext().getSystemService(Context.LOCATION_SERVICE);
            Location newest = null;
            if (lm != null) {
                for (String provider : lm.getProviders(true)) {
                    Location l = lm.getLastKnownLocation(provider);
                    // Only a strictly later fix replaces the kept one, so on equal times the
                    // provider listed first wins.
                    if (l != null && (newest == null || l.getTime() > newest.getTime())) {
                        newest = l;
                    }
                }
            }
            return newest;
        }
    };

    private LocationServices() {
    }
}
