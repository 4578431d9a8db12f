/*
 * Builds DefaultJobRequester objects for the three vaccination jobs, each tied to its job through
 * that job's TAG. Only getById carries extras, holding the id under EXTRAS_VAC_ID, which
 * VaccinationsGetById reads back.
 */
package com.cylatec.sdk.controller.jobs.vaccinations;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class VaccinationJobs {

    private JobManager jobManager;

    public VaccinationJobs(@NonNull JobManager jobManager) {
        this.jobManager = jobManager;
    }

    /**
     * Download a vaccination by its ID.
     */
    public DefaultJobRequester getById(@NonNull String id) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(VaccinationsGetById.EXTRAS_VAC_ID, id);

        // VaccinationsGetCurrent calls this once per vaccination id it finds on the current trip.
        return new DefaultJobRequester(this.jobManager, VaccinationsGetById.TAG, extras);
    }

    /**
     * Download the vaccinations list and store locally.
     */
    public DefaultJobRequester getList() {
        return new DefaultJobRequester(jobManager, VaccinationsGetList.TAG, null);
    }

    /**
     * Load all vaccinations for current trip.
     */
    public DefaultJobRequester getCurrent() {
        // No extras are needed, because that job looks up the current trip itself from the
        // database.
        return new DefaultJobRequester(jobManager, VaccinationsGetCurrent.TAG, null);
    }

}
