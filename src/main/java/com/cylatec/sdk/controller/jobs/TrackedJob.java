package com.cylatec.sdk.controller.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.DefaultJobRequester;
import com.cylatec.sdk.controller.CylatecJob;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.util.AsyncUtil;

import java.io.IOException;

/**
 * Tracks job reschedules and records successful runs.
 *
 * Write your job against the doJob() method. An IOException thrown from it causes the job to be
 * rescheduled. Finished jobs post a JobStatusEvent; rescheduled jobs post one with the new job ID.
 */
public abstract class TrackedJob extends CylatecJob {
    /**
     * Returns the most recently constructed Jobs, or null if none has been created yet.
     */
    protected Jobs jobs() {
        return Jobs.instance;
    }
    private final String TAG;

    // Remembered for the event posted on reschedule.
    private volatile int oldJobId;
    private volatile String oldJobTag;

    public TrackedJob(String TAG) {
        this.TAG = TAG;
    }

    /**
     * Performs the work of the job.
     *
     * Return SUCCESS when the job has completed, or RESCHEDULE to have it run again later.
     */
    @NonNull
    protected abstract Job.Result doJob(int jobId, @NonNull String jobTag, @Nullable PersistableBundleCompat extras) throws IOException;

    @NonNull
    @Override
    protected Job.Result onRunJob(@NonNull Job.Params params) {
        String jobTag = params.getTag();
        int jobId = params.getId();
        PersistableBundleCompat extras = params.getExtras();

        // I/O errors leave the job to be rescheduled.
        Job.Result res = Job.Result.RESCHEDULE;
        try {
            // Only IOException is caught. Runtime exceptions from doJob() propagate to the job
            // library.
            res = doJob(jobId, jobTag, extras);
        } catch (IOException e) {
            Log.e(jobTag, CylatecMessages.get("unknown_error"));
            e.printStackTrace();
        }

        // A rescheduled run posts nothing here. onReschedule posts the event once the new ID is
        // known, using the ID and tag saved now.
        if (res.equals(Job.Result.RESCHEDULE)) {
            oldJobId = jobId;
            oldJobTag = jobTag;
        } else {
            ctrlr().events.post(new JobStatusEvent(jobId, jobTag, res));
        }

        if (res == Job.Result.SUCCESS) {
            // The success key is TAG plus the extras serialized as XML. The same job run with
            // different extras is therefore recorded separately.
            DefaultJobRequester.recordSuccess(TAG + extras.saveToXml());
        }

        return res;
    }

    @Override
    protected void onReschedule(int newJobId) {
        // Wait for a second.
        AsyncUtil.wait(1000);

        // Post that this job has been rescheduled
        ctrlr().events.post(new JobStatusEvent(oldJobId, oldJobTag, newJobId));
    }
}
