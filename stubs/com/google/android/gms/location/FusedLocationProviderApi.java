/*
 * Stand-in for Google Play services' com.google.android.gms.location.FusedLocationProviderApi:
 * Play services can't be had here (see README). See LocationServices for what it answers.
 */
package com.google.android.gms.location;

import android.location.Location;

import com.google.android.gms.common.api.GoogleApiClient;

public interface FusedLocationProviderApi {
    Location getLastLocation(GoogleApiClient client);
}
