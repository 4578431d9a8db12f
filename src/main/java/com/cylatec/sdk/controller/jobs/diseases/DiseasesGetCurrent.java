/*
 * Chains two jobs. It starts or finds the current-trip job and calls waitForAll on a JobMonitor
 * for that job id. It then checks the database for a current trip: with none it returns FAILURE,
 * and otherwise it starts or finds the disease list job and waits on that the same way before
 * returning SUCCESS.
 */
package com.cylatec.sdk.controller.jobs.diseases;

import android.support.annotation.NonNull;

import com.cylatec.sdk.controller.jobs.CompoundJob;
import com.cylatec.sdk.controller.util.JobMonitor;
import com.cylatec.sdk.core.models.Trip;

public class DiseasesGetCurrent extends CompoundJob {

    public static final String TAG = "Diseases.GetList w/Nest";

    public DiseasesGetCurrent () {
        super(TAG);
    }

    @NonNull
    @Override
    protected Result doJobs() throws InterruptedException {
        int jId = ctrlr().jobs.trips.getCurrent().findOrStart();
        JobMonitor jobMonitor = new JobMonitor(ctrlr(), jId);
        jobMonitor.waitForAll();

        // Read only after the trip job's monitor returns, so the lookup sees what that job stored.
        Trip trip = ctrlr().db.trips.findCurrent();
        // The trip serves only as a gate here, since the list request that follows carries no trip
        // data.
        if (trip == null) {
            return Result.FAILURE;
        } else {
            jId = ctrlr().jobs.diseases.getList().findOrStart();
            jobMonitor = new JobMonitor(ctrlr(), jId);
            jobMonitor.waitForAll();
            return Result.SUCCESS;
        }
    }
}
