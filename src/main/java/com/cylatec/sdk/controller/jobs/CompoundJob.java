package com.cylatec.sdk.controller.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.util.DevLog;

import java.io.IOException;

/**
 * This can be used to perform multiple API calls in one job. All calls are made one after the other
 * inside doJobs().
 */
public abstract class CompoundJob extends TrackedJob {
    private final int MAX_ATTEMPTS = 3;
    private final String TAG;

    public CompoundJob(@NonNull String TAG) {
        super(TAG);
        this.TAG = TAG;
    }

    /**
     * Make your synchronous API calls here.
     *
     * This job will only end once these calls have completed or failed.
     *
     * Because this method blocks, it can be interrupted; an interruption causes it to be run again.
     */
    @NonNull
    protected abstract Job.Result doJobs() throws InterruptedException;

    @NonNull
    @Override
    protected Job.Result doJob(int jobId, @NonNull String jobTag, @Nullable PersistableBundleCompat extras) throws IOException {
        Job.Result result;
        // Only InterruptedException leads to another attempt. Each retry reruns doJobs() from the
        // start, so calls that already finished are made again.
        for(int i = 0; i < MAX_ATTEMPTS; i++) {
            try {

                // Time our work
                Long startMs = System.currentTimeMillis();
                result = doJobs();

                Long endMs = System.currentTimeMillis();
                Log.d(TAG, CylatecMessages.get("compound_job_took", (endMs - startMs)));
                return result;
            } catch (InterruptedException e) {
                DevLog.f("interruption for %s", TAG);
            }
        }

        // Reached only when every attempt was interrupted. FAILURE rather than RESCHEDULE means
        // TrackedJob posts a status event instead of handing the job back for another run.
        Log.e(TAG, CylatecMessages.get("error_too_many_interruptions"));
        return Job.Result.FAILURE;
    }
}
