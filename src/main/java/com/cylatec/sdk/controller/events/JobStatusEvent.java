/*
 * Immutable report of a job's outcome, posted by TrackedJob: one constructor records a final
 * result with no new ID, the other records a reschedule, fixing result to RESCHEDULE and keeping
 * the replacement job's ID.
 */
package com.cylatec.sdk.controller.events;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;

public class JobStatusEvent {
    public final int jobId;
    @Nullable
    public final Integer newJobId;
    public final String jobTag;
    public final Job.Result result;

    public JobStatusEvent(int jobId, @NonNull String jobTag, @NonNull Job.Result result) {
        this.jobId = jobId;
        this.jobTag = jobTag;
        this.result = result;
        this.newJobId = null;
    }

    public JobStatusEvent(int jobId, @NonNull String jobTag, int newJobId) {
        this.jobId = jobId;
        this.jobTag = jobTag;
        this.result = Job.Result.RESCHEDULE;
        this.newJobId = newJobId;
    }

    @Override
    public String toString() {
        // newJobId is a boxed Integer that is null for non-reschedule events, so it is checked
        // before toString is called on it.
        return String.format("JobStatusEvent{ tag=\"%s\" id=%d result=%s newJobId=%s }", jobTag, jobId, result.toString(),
                newJobId == null ? "null" : newJobId.toString());
    }
}
