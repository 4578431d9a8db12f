/*
 * Requests location updates from a plain thread, which has no Looper, then simulates a GPS fix and
 * checks that the listener receives it exactly once.
 */
package com.cylatec.sdk.controller.util;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocationUtilTest {
    @Test
    public void updatesRequestedFromAThreadWithoutALooperReachTheListener() throws InterruptedException {
        final Application app = RuntimeEnvironment.getApplication();
        // The permission is granted and the GPS provider enabled before the request is made.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager manager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        final List<Location> fixes = new ArrayList<>();
        Thread requester = new Thread(() -> LocationUtil.requestLocationUpdates(app, fixes::add));
        requester.start();
        // Joining makes sure the request has been made before the fix is simulated.
        requester.join();

        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.85);
        paris.setLongitude(2.35);
        shadowOf(manager).simulateLocation(paris);
        // The fix is only counted after the main looper runs, which is where the update is
        // expected to reach the listener.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, fixes.size());
    }
}
