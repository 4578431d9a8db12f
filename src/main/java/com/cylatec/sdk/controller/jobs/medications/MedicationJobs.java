/*
 * Builds requesters for the medication jobs. Each one is bound to the shared job manager and to
 * the tag of the job class it will run, and only the by-id request carries extras.
 */
package com.cylatec.sdk.controller.jobs.medications;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class MedicationJobs {
    private JobManager jobManager;

    public MedicationJobs(@NonNull JobManager jobManager) {
        this.jobManager = jobManager;
    }

    /**
     * The id is put into extras under the key that MedicationsGetById reads back, so both sides
     * must keep using that constant.
     */
    public DefaultJobRequester getById(@NonNull String medicationId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(MedicationsGetById.EXTRAS_MED_ID, medicationId);
        return new DefaultJobRequester(jobManager, MedicationsGetById.TAG, extras);
    }
    public DefaultJobRequester getList() {
        return new DefaultJobRequester(jobManager, MedicationsGetList.TAG, null);
    }

    public DefaultJobRequester getCurrent() {
        return new DefaultJobRequester(jobManager, MedicationsGetCurrent.TAG, null);
    }
}
