/*
 * Builds DefaultJobRequester objects for the three advisory jobs, all sharing one JobManager.
 * getForTrip and getForCountry put their ID argument into a new extras bundle under the key
 * constant that the matching job reads back. getCurrent passes no extras because that job finds
 * the current trip itself.
 */
package com.cylatec.sdk.controller.jobs.advisories;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class AdvisoryJobs {

    /**
     * Set once in the constructor and handed to every requester this class creates.
     */
    private JobManager jobManager;

    /**
     * Must pass a jobManager for the AdvisoryJobs class to work.
     *
     * @param jobManager
     */
    public AdvisoryJobs(@NonNull JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public DefaultJobRequester getCurrent() {
        return new DefaultJobRequester(jobManager, AdvisoriesGetCurrent.TAG, null);
    }

    public DefaultJobRequester getForTrip(@NonNull String tripId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        // The key must match the one AdvisoriesGetForTrip.getApiCall reads, or the job sees a null
        // trip ID.
        extras.putString(AdvisoriesGetForTrip.EXTRAS_TRIP_ID, tripId);
        return new DefaultJobRequester(jobManager, AdvisoriesGetForTrip.TAG, extras);
    }

    public DefaultJobRequester getForCountry(@NonNull String countryId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(AdvisoriesGetForCountry.EXTRAS_COUNTRY_ID, countryId);
        return new DefaultJobRequester(jobManager, AdvisoriesGetForCountry.TAG, extras);
    }

}
