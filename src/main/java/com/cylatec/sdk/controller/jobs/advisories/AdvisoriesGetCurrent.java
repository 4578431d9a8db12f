package com.cylatec.sdk.controller.jobs.advisories;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.cylatec.sdk.controller.jobs.CompoundJob;
import com.cylatec.sdk.controller.util.JobMonitor;
import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.core.models.Trip;

import java.util.ArrayList;
import java.util.List;

/**
 * Compound job that runs three stages in order: refresh the current trip, fetch that trip's
 * advisories, then fetch the country of each current advisory. Each stage waits for the one before
 * it.
 */
public class AdvisoriesGetCurrent extends CompoundJob {

    /**
     * Tag for this job.
     */
    public static final String TAG = "Advisories.GetCurrent";

    public AdvisoriesGetCurrent() {
        super(TAG);
    }

    @Override
    @NonNull
    protected Job.Result doJobs() throws InterruptedException {

        // Ensure we have the traveler's current trip persisted first.
        int jobId = ctrlr().jobs.trips.getCurrent().findOrStart();
        JobMonitor jobMonitor = new JobMonitor(ctrlr(), jobId);
        jobMonitor.waitForAll();

        // Now get the trip the traveler is currently on and dispatch jobs for the advisories for that trip.

        // Get the current trip.
        Trip currentTrip = ctrlr().db.trips.findCurrent();
        // A missing current trip and a trip with no id are handled the same way.
        String tripId = currentTrip == null ? null : currentTrip.getId();

        if (tripId == null) {
            // We have no current trip so there's no way to get advisories for it.
            return Job.Result.FAILURE;
        }

        // Get the advisories for the trip.
        jobId = ctrlr().jobs.advisories.getForTrip(tripId).findOrStart();
        jobMonitor = new JobMonitor(ctrlr(), jobId);
        jobMonitor.waitForAll();

        // Get the current advisories.
        List<Advisory> currentAdvisories = ctrlr().db.advisories.findCurrent();

        // Get a job for each country that we have an advisory for
        List<Integer> jobIds = new ArrayList<>(); // keep track of the job ids.
        // Countries come from all current advisories in the database, not only from the trip
        // response. Advisories with no country id are skipped.
        for (Advisory advisory : currentAdvisories) {
            String countryId = advisory.getCountryId();
            if (countryId != null) {
                // Each start is followed by a 250 ms pause, so ten countries add about 2.5 s
                // before any waiting begins.
                int countryJobId = ctrlr().jobs.countries.getById(countryId).findOrStart();
                jobIds.add(countryJobId);
                // pause here so that the jobs don't get bunched up
                Thread.sleep(250);
            }
        }
        // Wait for all those jobs to finish.
        JobMonitor countryJobsMonitor = new JobMonitor(ctrlr(), jobIds);
        countryJobsMonitor.waitForAll();

        // Returns SUCCESS whatever the country jobs returned, because the monitor's outcome is not
        // checked.
        return Job.Result.SUCCESS;
    }

}
