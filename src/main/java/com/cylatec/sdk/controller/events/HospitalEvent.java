/*
 * Immutable record pairing a hospital ID with a job ID, a job tag and an isNew flag; every field
 * is final and set once by the constructor.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;

public class HospitalEvent {
    public final String hospitalId;
    public final boolean isNew;
    public final int jobId;
    public final String jobTag;

    public HospitalEvent(int jobId, @NonNull String jobTag, @NonNull String hospitalId, boolean isNew) {
        this.hospitalId = hospitalId;
        this.isNew = isNew;
        this.jobId = jobId;
        this.jobTag = jobTag;
    }
}
