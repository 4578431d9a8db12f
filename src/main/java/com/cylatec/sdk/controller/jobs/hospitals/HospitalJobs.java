/*
 * Builds DefaultJobRequester objects for the hospital jobs over one shared JobManager. The trip
 * and country requests put their id in extras, under the key that the matching job reads back. The
 * nearby and current requests pass null extras, so those jobs take no input from the caller.
 */
package com.cylatec.sdk.controller.jobs.hospitals;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class HospitalJobs {

    /**
     * The JobManager handed to every requester this class creates.
     */
    private JobManager jobManager;

    public HospitalJobs(@NonNull JobManager jobManager) {
        this.jobManager = jobManager;
    }

    /**
     * The trip id is stored under HospitalsGetForTrip.EXTRAS_TRIP_ID. HospitalsGetCurrent calls
     * this method with the id of the current trip.
     */
    public DefaultJobRequester getForTrip(@NonNull String tripId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(HospitalsGetForTrip.EXTRAS_TRIP_ID, tripId);

        return new DefaultJobRequester(jobManager, HospitalsGetForTrip.TAG, extras);
    }

    /**
     * The country id goes under HospitalsGetForCountry.EXTRAS_COUNTRY_ID in a new bundle for each
     * call.
     */
    public DefaultJobRequester getForCountry(@NonNull String countryId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(HospitalsGetForCountry.EXTRAS_COUNTRY_ID, countryId);

        return new DefaultJobRequester(jobManager, HospitalsGetForCountry.TAG, extras);
    }

    public DefaultJobRequester getNearby() {
        return new DefaultJobRequester(jobManager, HospitalsGetNearby.TAG, null);
    }

    public DefaultJobRequester getCurrent() {
        return new DefaultJobRequester(jobManager, HospitalsGetCurrent.TAG, null);
    }
}
