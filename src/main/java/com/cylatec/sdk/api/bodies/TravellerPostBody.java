/*
 * Holds the UserSettings that TravellerWrapper nests. The reference is stored as passed, and null
 * is accepted.
 */
package com.cylatec.sdk.api.bodies;

import android.support.annotation.Nullable;

import com.cylatec.sdk.core.models.UserSettings;

/**
 * The traveller's settings to change; null fields are left out and keep the server's value.
 */
public class TravellerPostBody {
    public final UserSettings settings;

    public TravellerPostBody(@Nullable UserSettings settings) {
        this.settings = settings;
    }
}
