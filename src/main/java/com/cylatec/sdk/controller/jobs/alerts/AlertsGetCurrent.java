package com.cylatec.sdk.controller.jobs.alerts;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.cylatec.sdk.controller.jobs.CompoundJob;
import com.cylatec.sdk.controller.util.JobMonitor;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;

import java.util.ArrayList;
import java.util.List;

/**
 * Same three stages as the advisory version: trip, then alerts for the trip, then the countries of
 * current alerts. Each stage waits for the one before it.
 */
public class AlertsGetCurrent extends CompoundJob {

    /**
     * Tag for this job.
     */
    public static final String TAG = "Alerts.GetCurrent";

    public AlertsGetCurrent() {
        super(TAG);
    }

    @Override
    @NonNull
    protected Job.Result doJobs() throws InterruptedException {

        // Ensure we have the traveler's current trip persisted first.
        int jobId = ctrlr().jobs.trips.getCurrent().findOrStart();
        JobMonitor jobMonitor = new JobMonitor(ctrlr(), jobId);
        jobMonitor.waitForAll();

        // Now get the trip the traveler is currently on and dispatch jobs for the alerts for that trip.

        // Get the current trip.
        Trip currentTrip = ctrlr().db.trips.findCurrent();
        // A missing current trip and a trip with no id are handled the same way.
        String tripId = currentTrip == null ? null : currentTrip.getId();

        if (tripId == null) {
            // We have no current trip so there's no way to get alerts for it.
            return Job.Result.FAILURE;
        }

        // Get the alerts for the trip.
        jobId = ctrlr().jobs.alerts.getForTrip(tripId).findOrStart();
        jobMonitor = new JobMonitor(ctrlr(), jobId);
        jobMonitor.waitForAll();

        // Get a job for each country that we have a current alert for
        List<Integer> jobIds = new ArrayList<>(); // keep track of the job ids.
        // Countries come from the destination keys of stored alerts in the last 30 days, not from
        // the response just saved. Destinations with no country id are skipped.
        for (Destination d : ctrlr().db.alerts.findCurrent30Days().keySet()) {
            String countryId = d.getCountryId();
            if (countryId != null) {
                // A 250 ms pause follows each start, so five countries add about 1.25 s.
                int countryJobId = ctrlr().jobs.countries.getById(countryId).findOrStart();
                jobIds.add(countryJobId);
                // pause here so that the jobs don't get bunched up
                Thread.sleep(250);
            }
        }
        // Wait for all those jobs to finish.
        JobMonitor countryJobsMonitor = new JobMonitor(ctrlr(), jobIds);
        countryJobsMonitor.waitForAll();

        // Returns SUCCESS regardless of how the country jobs ended.
        return Job.Result.SUCCESS;
    }

}
