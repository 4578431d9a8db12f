/*
 * Immutable value holding a trip ID together with the job ID and job tag plus an isNew flag, all
 * assigned once in the constructor.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;

public class TripEvent {
    public final String tripId;
    public final boolean isNew;
    public final int jobId;
    public final String jobTag;

    public TripEvent(int jobId, @NonNull String jobTag, @NonNull String tripId, boolean isNew) {
        this.tripId = tripId;
        this.isNew = isNew;
        this.jobId = jobId;
        this.jobTag = jobTag;
    }
}
