/*
 * Immutable record pairing a vaccination ID with a job ID, a job tag and an isNew flag; every one
 * of its fields is final and set by the constructor.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;

public class VaccinationEvent {
    public final String vaccinationId;
    public final boolean isNew;
    public final int jobId;
    public final String jobTag;

    public VaccinationEvent(int jobId, @NonNull String jobTag, @NonNull String vaccinationId, boolean isNew) {
        this.vaccinationId = vaccinationId;
        this.isNew = isNew;
        this.jobId = jobId;
        this.jobTag = jobTag;
    }
}
