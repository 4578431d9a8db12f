/*
 * Builds DefaultJobRequester objects for the disease jobs. Each requester is bound to the shared
 * JobManager and to the TAG of its job. Only the by-id request carries extras, which hold the
 * disease id under the key that DiseasesGetById reads back; the list, short-list and current
 * requests pass null extras.
 */
package com.cylatec.sdk.controller.jobs.diseases;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class DiseaseJobs {

    /**
     * The JobManager handed to every requester this class creates.
     */
    private JobManager jobManager;

    public DiseaseJobs(@NonNull JobManager jobManager) {
        this.jobManager = jobManager;
    }

    /**
     * Each call fills a fresh bundle, so two requesters never share one extras object.
     */
    public DefaultJobRequester getById(@NonNull String id) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(DiseasesGetById.EXTRAS_DISEASE_ID, id);

        return new DefaultJobRequester(jobManager, DiseasesGetById.TAG, extras);
    }

    public DefaultJobRequester getShortList() {
        return new DefaultJobRequester(jobManager, DiseasesGetShortList.TAG, null);
    }

    public DefaultJobRequester getList() {
        return new DefaultJobRequester(jobManager, DiseasesGetList.TAG, null);
    }

    public DefaultJobRequester getCurrent() {
        return new DefaultJobRequester(jobManager, DiseasesGetCurrent.TAG, null);
    }
}
