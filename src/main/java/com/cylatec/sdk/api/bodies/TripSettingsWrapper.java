/*
 * Nests one TripSettingsPostBody; the reference is fixed at construction, whatever was passed.
 */
package com.cylatec.sdk.api.bodies;

/**
 * Body of trips.changeSettings: {"trip_settings": {...}}.
 */
public class TripSettingsWrapper {
    public final TripSettingsPostBody tripSettings;

    public TripSettingsWrapper(TripSettingsPostBody tripSettings) {
        this.tripSettings = tripSettings;
    }
}
