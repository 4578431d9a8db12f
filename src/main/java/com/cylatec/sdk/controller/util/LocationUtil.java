package com.cylatec.sdk.controller.util;

import android.Manifest;
import android.app.Service;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.cylatec.sdk.core.util.DevLog;

import java.util.List;

/**
 * Handles making sure location permissions are available and recording location data.
 */
public class LocationUtil {

    private static final String TAG = "LocationUtil";

    // The minimum time (in milliseconds) the user must wait between location update requests.
    private static final int MIN_TIME_BW_UPDATES_ms = 1000*60*5;

    // The minimum distance (in meters) the user must travel between location update requests.
    private static final int MIN_DISTANCE_CHANGE_FOR_UPDATES_m = 100;

    /**
     * Attempts to retrieve the best cached location info for the device without requesting location updates.
     * This can, and likely will, return null if no prior location has been identified using the device.
     * @param ctx Context for retrieving {@link LocationManager}
     * @return The cached location.
     */
    @Nullable
    public static Location getCachedLocation(@NonNull Context ctx) {

        Location loc = null;
        // Either fine or coarse permission is enough. Every method in this class repeats this
        // check.
        int permission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
        if (permission == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {

            LocationManager mLocationManager = (LocationManager) ctx.getSystemService(Service.LOCATION_SERVICE);

            // Only enabled providers are listed, so a disabled provider's last fix is never used.
            List<String> providers = mLocationManager.getProviders(true);
            for (String provider : providers) {

                Location l = mLocationManager.getLastKnownLocation(provider);
                if (l == null) {
                    continue;
                }
                // A lower getAccuracy value is a smaller error radius. The most accurate fix wins
                // regardless of its age. The result is null without permission or when no provider
                // has a fix.
                if (loc == null || l.getAccuracy() < loc.getAccuracy()) {
                    loc = l;
                }
            }
        }
        return loc;
    }

    /**
     * Starts location collection processes and updates.
     * @param ctx
     */
    public static void requestLocationUpdates(@NonNull Context ctx) {
         // The no-op listener keeps the updates requested without handling the fixes.
         requestLocationUpdates(ctx, new LocationListener() {
             @Override
             public void onLocationChanged(Location location) { }
             @Override
             public void onStatusChanged(String provider, int status, Bundle extras) { }
             @Override
             public void onProviderEnabled(String provider) { }
             @Override
             public void onProviderDisabled(String provider) { }
         });
    }

    /**
     * Starts location collection processes and updates.
     * @param ctx
     */
    public static void requestLocationUpdates(@NonNull Context ctx, @NonNull LocationListener locationListener) {

        // The listener is called on this thread's Looper, or on the main one when this thread has
        // none: a Looper prepared here would never loop.
        Looper myloop = Looper.myLooper();
        if (myloop == null) {
            myloop = Looper.getMainLooper();
        }

        // (5 min, 100 meters minimum)
        int permission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
        // Without either permission this returns silently and requests nothing.
        if (permission == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {

            LocationManager mLocationManager = (LocationManager) ctx.getSystemService(Service.LOCATION_SERVICE);
            if (mLocationManager == null) {
                Log.e(TAG, "Location service inaccessible");
                return;
            }

            // When both providers are enabled, the same listener is registered with each and
            // receives fixes from both.
            if (mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
                DevLog.f("Network Location Provider enabled, requesting updates...");
                mLocationManager.requestLocationUpdates(
                        LocationManager.NETWORK_PROVIDER,
                        MIN_TIME_BW_UPDATES_ms,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES_m,
                        locationListener,
                        myloop);
            }
            if (mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                DevLog.f("GPS Location Provider enabled, requesting updates...");
                mLocationManager.requestLocationUpdates(
                        LocationManager.GPS_PROVIDER,
                        MIN_TIME_BW_UPDATES_ms,
                        MIN_DISTANCE_CHANGE_FOR_UPDATES_m,
                        locationListener,
                        myloop);
            }
        }
    }

    /**
     * Checks to make sure the application has the permissions needed to retrieve geolocation data. If the permissions
     * are not available the application can prompt the user to grant access.
     * @param ctx
     * @return true if permission is available to collect geo location data, false otherwise.
     */
    public static boolean checkPermissions(@NonNull Context ctx) {
        int permission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);
        return permission == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    /**
     * Gets the device current location from the google api client provided.
     * {@link com.google.android.gms.common.api.GoogleApiClient}. If permission is missing returns null location.
     * @return the location
     */
    @Nullable
    public static Location getLocation(@NonNull Context ctx, @NonNull GoogleApiClient gapi) {

        // Check that the permissions are granted for the location data.
        int permission = ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION);

        if (permission == PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED) {

            // Returns the fused provider's last fix, which can be null when no fix is available.
            return LocationServices.FusedLocationApi.getLastLocation(gapi);
        }
        return null;
    }
}
