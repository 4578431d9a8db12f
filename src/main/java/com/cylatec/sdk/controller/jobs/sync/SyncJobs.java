/*
 * Gives a requester for the SyncAll job, bound to the shared job manager, with no extras because
 * that job reads no input.
 */
package com.cylatec.sdk.controller.jobs.sync;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class SyncJobs {
    private JobManager jobManager;

    public SyncJobs(@NonNull JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public DefaultJobRequester all() {
        return new DefaultJobRequester(jobManager, SyncAll.TAG, null);
    }
}
