/*
 * Compound job that refreshes the current trip and then each country it visits. It starts or joins
 * the trip job, blocks until that job finishes, and reads the current trip from the database. It
 * then starts a CountriesGetById job for each destination that has a country id and blocks until
 * all of those finish.
 */
package com.cylatec.sdk.controller.jobs.countries;

import android.support.annotation.NonNull;

import com.cylatec.sdk.controller.jobs.CompoundJob;
import com.cylatec.sdk.controller.util.JobMonitor;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;

import java.util.ArrayList;
import java.util.List;

public class CountriesGetCurrent extends CompoundJob {

    public static final String TAG = "Countries.GetCurrent";

    public CountriesGetCurrent() {
        super(TAG);
    }

    @Override
    @NonNull
    protected Result doJobs() throws InterruptedException {
        // Refresh the current trip first and wait for it.
        Trip trip;
        int tripJobId = ctrlr().jobs.trips.getCurrent().findOrStart();
        JobMonitor tripJobMonitor = new JobMonitor(ctrlr(), tripJobId);
        tripJobMonitor.waitForAll();

        trip = ctrlr().db.trips.findCurrent();
        String tripId = trip == null ? null : trip.getId();

        Result result;
        if (tripId == null) {
            // A missing trip, or one without an id, leaves nothing to fetch, so the job fails.
            result = Result.FAILURE;
        } else {
            // Fetch every destination country and wait until all of them are done.
            List<Integer> jobIds = new ArrayList<>();
            for (Destination d : trip.getDestinations()) {
                String countryId = d.getCountryId();
                if (countryId != null) {
                    jobIds.add(ctrlr().jobs.countries.getById(countryId).findOrStart());
                    // Starts are spaced 250 ms apart; an interrupt during the pause leaves doJobs
                    // as an InterruptedException.
                    Thread.sleep(250);
                }
            }
            JobMonitor jobMonitor = new JobMonitor(ctrlr(), jobIds);
            jobMonitor.waitForAll();
            // Success only means every country job finished waiting; their own results are not
            // checked here.
            result = Result.SUCCESS;
        }
        return result;
    }
}
