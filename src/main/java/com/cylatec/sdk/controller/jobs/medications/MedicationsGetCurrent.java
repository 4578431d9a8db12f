package com.cylatec.sdk.controller.jobs.medications;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.cylatec.sdk.controller.jobs.CompoundJob;
import com.cylatec.sdk.controller.util.JobMonitor;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripMedicationComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Compound job. It refreshes the current trip, then fetches every country and medication named by
 * that trip's medication comments.
 */
public class MedicationsGetCurrent extends CompoundJob {
    public static final String TAG = "Medications.GetCurrent";

    public MedicationsGetCurrent() {
        super(TAG);
    }

    @Override
    @NonNull
    protected Job.Result doJobs() throws InterruptedException {
        // Find an already enqueued TripsGetCurrent job, or start one.
        int tripsGetCurrentJobId = ctrlr().jobs.trips.getCurrent().findOrStart();

        // Wait for that job to complete.
        JobMonitor monitor = new JobMonitor(ctrlr(), tripsGetCurrentJobId);
        // This must finish before findCurrent, so the trip read from the database includes what
        // the trip job just stored.
        monitor.waitForAll();

        // Grab the trip id from the Trip
        Trip curTrip = ctrlr().db.trips.findCurrent();

        // Iterate through the trip medication comments in the trip and request each of those medications and countries
        String curTripId = (curTrip == null ? null : curTrip.getId());
        Job.Result result;
        // A missing current trip, or one without an id, is reported as FAILURE, unlike SyncAll,
        // which returns SUCCESS in that case.
        if (curTripId == null) {
            // Oops. Something went wrong with our TripsGetCurrent job.
            result = Job.Result.FAILURE;
        } else {
            List<Integer> jobIds = new ArrayList<>();

            for (TripMedicationComment tmc : curTrip.getTripMedicationComments()) {
                String countryId = tmc.getCountryId();
                // findOrStart reuses an enqueued job where one is found, so an id repeated across
                // comments can map to one job.
                if (countryId != null) jobIds.add(ctrlr().jobs.countries.getById(countryId).findOrStart());
                // The 250 ms pauses space out submissions and run even when an id is null. Each
                // comment adds 500 ms, so 4 comments add 2 seconds.
                Thread.sleep(250);

                String medId = tmc.getMedicationId();
                if (medId != null) jobIds.add(ctrlr().jobs.medications.getById(medId).findOrStart());
                Thread.sleep(250);
            }

            JobMonitor countriesAndMedicationsMonitor = new JobMonitor(ctrlr(), jobIds);
            countriesAndMedicationsMonitor.waitForAll();

            result = Job.Result.SUCCESS;
        }

        return result;
    }
}
