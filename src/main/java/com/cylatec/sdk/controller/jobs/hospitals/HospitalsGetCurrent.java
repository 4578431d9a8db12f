/*
 * Loads hospitals for the current trip in two dependent steps. It starts or finds the current-trip
 * job and waits on its JobMonitor, then reads the current trip from the database. If there is no
 * trip, or the trip has no id, it returns FAILURE. Otherwise it starts or finds the for-trip
 * hospital job with that id and waits on it before returning SUCCESS.
 */
package com.cylatec.sdk.controller.jobs.hospitals;

import android.support.annotation.NonNull;

import com.cylatec.sdk.controller.jobs.CompoundJob;
import com.cylatec.sdk.controller.util.JobMonitor;
import com.cylatec.sdk.core.models.Trip;

public class HospitalsGetCurrent extends CompoundJob {

    public static final String TAG = "Hospitals.GetCurrent";

    public HospitalsGetCurrent () {
        super(TAG);
    }

    @NonNull
    @Override
    protected Result doJobs() throws InterruptedException {
        int jId = ctrlr().jobs.trips.getCurrent().findOrStart();
        JobMonitor tripMon = new JobMonitor(ctrlr(), jId);
        tripMon.waitForAll();

        Trip trip = ctrlr().db.trips.findCurrent();
        // A stored trip whose id is null is treated the same as having no trip.
        String tripId = (trip == null) ? null : trip.getId();
        if (tripId == null) {
            return Result.FAILURE;
        } else {
            // jId is reused to hold the id of the second job.
            jId = ctrlr().jobs.hospitals.getForTrip(tripId).findOrStart();
            JobMonitor hospitalsMon = new JobMonitor(ctrlr(), jId);
            hospitalsMon.waitForAll();
            return Result.SUCCESS;
        }
    }
}
