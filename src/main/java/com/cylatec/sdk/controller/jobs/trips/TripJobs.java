/*
 * Builds requesters for the three trip jobs, each bound to the shared job manager and its job
 * class tag; only the by-id request passes extras.
 */
package com.cylatec.sdk.controller.jobs.trips;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class TripJobs {
    private JobManager jobManager;

    public TripJobs(@NonNull JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public DefaultJobRequester getCurrent() {
        return new DefaultJobRequester(jobManager, TripsGetCurrent.TAG, null);
    }

    public DefaultJobRequester getList() {
        return new DefaultJobRequester(jobManager, TripsGetList.TAG, null);
    }

    /**
     * The trip id is stored under the same key that TripsGetById reads, so both must keep using
     * that constant.
     */
    public DefaultJobRequester getById(@NonNull String tripId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(TripsGetById.EXTRAS_TRIP_ID, tripId);
        return new DefaultJobRequester(jobManager, TripsGetById.TAG, extras);
    }
}
