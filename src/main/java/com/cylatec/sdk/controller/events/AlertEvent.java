/*
 * Immutable value holding an alert ID together with the job ID and job tag plus an isNew flag, all
 * assigned once in the constructor.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;

public class AlertEvent {
    public final String alertId;
    public final boolean isNew;
    public final int jobId;
    public final String jobTag;

    public AlertEvent(int jobId, @NonNull String jobTag, @NonNull String alertId, boolean isNew) {
        this.jobId = jobId;
        this.jobTag = jobTag;
        this.alertId = alertId;
        this.isNew = isNew;
    }
}
