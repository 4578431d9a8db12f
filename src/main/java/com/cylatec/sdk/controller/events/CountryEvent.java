/*
 * Immutable record pairing a country ID with a job ID, a job tag and an isNew flag; every field is
 * final and set once by the constructor.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;

public class CountryEvent {
    public final String countryId;
    public final boolean isNew;
    public final int jobId;
    public final String jobTag;

    public CountryEvent(int jobId, @NonNull String jobTag, @NonNull String countryId, boolean isNew) {
        this.countryId = countryId;
        this.isNew = isNew;
        this.jobId = jobId;
        this.jobTag = jobTag;
    }
}
