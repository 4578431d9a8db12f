/*
 * Immutable record pairing an advisory ID with a job ID, a job tag and an isNew flag; every field
 * is final and set once by the constructor.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;

public class AdvisoryEvent {
    public final String advisoryId;
    public final boolean isNew;
    public final int jobId;
    public final String jobTag;

    public AdvisoryEvent(int jobId, @NonNull String jobTag, @NonNull String advisoryId, boolean isNew) {
        this.advisoryId = advisoryId;
        this.isNew = isNew;
        this.jobId = jobId;
        this.jobTag = jobTag;
    }
}
