/*
 * Immutable. The primitive boolean can never be null, so it is always present.
 */
package com.cylatec.sdk.api.bodies;

/**
 * A trip's settings: whether its alert notifications are muted.
 */
public class TripSettingsPostBody {
    public final boolean muted;

    public TripSettingsPostBody(boolean muted) {
        this.muted = muted;
    }
}
