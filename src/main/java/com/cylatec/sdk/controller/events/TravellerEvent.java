/*
 * Immutable record pairing a traveller ID with a job ID, a job tag and an isNew flag; every field
 * is final and set once by the constructor.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;

public class TravellerEvent {
    public final String travellerId;
    public final boolean isNew;
    public final int jobId;
    public final String jobTag;
    public TravellerEvent(int jobId, @NonNull String jobTag, @NonNull String travellerId, boolean isNew) {
        this.travellerId = travellerId;
        this.isNew = isNew;
        this.jobId = jobId;
        this.jobTag = jobTag;
    }
}
