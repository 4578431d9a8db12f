/*
 * Immutable value carrying a disease ID, the job ID and job tag, and an isNew flag; all four
 * fields are final and constructor-assigned.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;

public class DiseaseEvent {
    public final String diseaseId;
    public final boolean isNew;
    public final int jobId;
    public final String jobTag;

    public DiseaseEvent(int jobId, @NonNull String jobTag, @NonNull String diseaseId, boolean isNew) {
        this.diseaseId = diseaseId;
        this.isNew = isNew;
        this.jobId = jobId;
        this.jobTag = jobTag;
    }
}
