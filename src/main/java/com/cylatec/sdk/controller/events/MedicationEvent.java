/*
 * Immutable value carrying a medication ID, the job ID and job tag, and an isNew flag; all four
 * fields are final and constructor-assigned.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;

public class MedicationEvent {
    public final String medicationId;
    public final boolean isNew;
    public final int jobId;
    public final String jobTag;

    public MedicationEvent(int jobId, @NonNull String jobTag, @NonNull String medicationId, boolean isNew) {
        this.medicationId = medicationId;
        this.isNew = isNew;
        this.jobId = jobId;
        this.jobTag = jobTag;
    }
}
