package com.cylatec.sdk.controller;

import android.app.Application;
import android.location.Location;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.util.LocationUtil;

/**
 * Base application class that reports the app being destroyed to Cylatec analytics.
 */
public class CylatecApplication extends Application
{
    @Override
    public void onTerminate()
    {
        super.onTerminate();

        // instance is set only by CylatecController.init, so nothing is sent if no controller was
        // built. Android calls onTerminate only in emulated process environments.
        if (CylatecController.instance != null)
        {
            // May be null, in which case the latitude and longitude are sent as null.
            Location loc = LocationUtil.getCachedLocation(this);

            CylatecController.instance.jobs.analytics.sendSdkEvent(
                    new SdkEvent.Builder()
                            .setOccurredAtNow()
                            .setName(SdkEvent.Names.AppDestroyed)
                            .setEventType(SdkEvent.EventTypes.AppDestroyed)
                            .setLatitude(loc == null ? null : loc.getLatitude())
                            .setLongitude(loc == null ? null : loc.getLongitude())
                            .build()
            ).start();
        }
    }
}
