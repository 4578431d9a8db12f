package com.cylatec.sdk.controller.jobs.sync;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.cylatec.sdk.controller.jobs.CompoundJob;
import com.cylatec.sdk.controller.util.JobMonitor;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.AsyncUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/*
 * This is an example of a Compound Job.
 *
 * This job itself does no network API requests. All the work is done through submitting Jobs to the Android Job Manager and waiting for them to complete.
 */
public class SyncAll extends CompoundJob {
    public static final String TAG = "SyncAll";

    public SyncAll() {
        super(TAG);
    }

    /**
     * Returns SUCCESS whether or not a current trip exists. Only InterruptedException ends it
     * early.
     */
    @Override
    @NonNull
    protected Job.Result doJobs() throws InterruptedException {
        // The general strategy of this job is to first grab all of the lists of data we need.
        // We start all of the jobs in parallel, putting a small delay between them.
        // We wait for all of these jobs to finish before starting the per trip jobs.

        // LIST JOBS
        // Start them all at the same time.
        Integer tripsJobId = ctrlr().jobs.trips.getCurrent().start();
        JobMonitor tripsJobMonitor = new JobMonitor(ctrlr(), tripsJobId);
        // The 100 ms pauses stagger the six list jobs, adding about 600 ms before any waiting
        // starts. The jobs still run in parallel.
        AsyncUtil.wait(100);

        Integer countriesJobId = ctrlr().jobs.countries.getList().start();
        JobMonitor countriesJobMonitor = new JobMonitor(ctrlr(), countriesJobId);
        AsyncUtil.wait(100);

        Integer vaccinationsJobId = ctrlr().jobs.vaccinations.getList().start();
        JobMonitor vaccinationsJobMonitor = new JobMonitor(ctrlr(), vaccinationsJobId);
        AsyncUtil.wait(100);

        Integer medicationsJobId = ctrlr().jobs.medications.getList().start();
        JobMonitor medicationsJobMonitor = new JobMonitor(ctrlr(), medicationsJobId);
        AsyncUtil.wait(100);

        Integer diseasesJobId = ctrlr().jobs.diseases.getList().start();
        JobMonitor diseasesJobMonitor = new JobMonitor(ctrlr(), diseasesJobId);
        AsyncUtil.wait(100);

        Integer travellerJobId = ctrlr().jobs.traveller.getProfile().start();
        JobMonitor travellerJobMonitor = new JobMonitor(ctrlr(), travellerJobId);
        AsyncUtil.wait(100);


        // WAIT for the list jobs to complete.
        countriesJobMonitor.waitForAll();
        // The wait order does not change the total time, since every job was already started.
        vaccinationsJobMonitor.waitForAll();
        medicationsJobMonitor.waitForAll();
        diseasesJobMonitor.waitForAll();
        travellerJobMonitor.waitForAll();

        // WAIT for the current trip job to complete before getting the per trip data.
        tripsJobMonitor.waitForAll();

        // The trip is read from the database, so per-trip jobs rely on what TripsGetCurrent
        // stored.
        Trip currentTrip = ctrlr().db.trips.findCurrent();
        String curTripId = (currentTrip == null ? null : currentTrip.getId());
        // Without a trip id no per-trip data can be requested. This is still SUCCESS because the
        // list data has already been fetched.
        if (curTripId == null) {
            // Sad day. We don't have a current trip.
            return Job.Result.SUCCESS;
        }

        // If we do have a current trip, grab per trip data. Alerts, hospitals and advisories
        Integer alertsJobId = ctrlr().jobs.alerts.getForTrip(curTripId).start();
        JobMonitor alertsJobMonitor = new JobMonitor(ctrlr(), alertsJobId);
        AsyncUtil.wait(100);

        Integer advisoriesJobId = ctrlr().jobs.advisories.getForTrip(curTripId).start();
        JobMonitor advisoriesJobMonitor = new JobMonitor(ctrlr(), advisoriesJobId);
        AsyncUtil.wait(100);

        Integer hospitalsJobId = ctrlr().jobs.hospitals.getForTrip(curTripId).start();
        // No pause follows the last start, because the next step waits on all three jobs.
        JobMonitor hospitalsJobMonitor = new JobMonitor(ctrlr(), hospitalsJobId);

        // WAIT on the per trip jobs (alerts, advisories and hospitals) before requesting map data.
        alertsJobMonitor.waitForAll();
        advisoriesJobMonitor.waitForAll();
        hospitalsJobMonitor.waitForAll();

        // Destinations without a country id are skipped. Duplicates are kept, so a country listed
        // twice gets two map data jobs.
        List<String> mapDataCountryIds = new ArrayList<>();
        // For any countries in your current trip, grab map data.
        for (Destination d : currentTrip.getDestinations()) {
            String cId = d.getCountryId();
            if (cId != null) {
                mapDataCountryIds.add(cId);
            }
        }

        // Create a set of map data requests (one per country)
        List<Integer> mapDataIds = new ArrayList<>();
        for (String mapDataCountryId : mapDataCountryIds) {
            Integer jobId = ctrlr().jobs.countries.getMapData(mapDataCountryId).start();
            mapDataIds.add(jobId);

            // Wait 250ms between starting requests.
            AsyncUtil.wait(250);
        }

        // The monitor is created before the deletion loop, so the map jobs keep running while
        // deleted trips are removed.
        JobMonitor mapDataMonitor = new JobMonitor(ctrlr(), mapDataIds);

        // Now delete any DB Trip objects that are marked as deleted.
        for (Trip trip : ctrlr().db.trips.all()) {
            if (trip != null) {
                Date deletedAt = trip.getDeletedAt();
                // A null or zero deletedAt counts as not deleted. Only a positive timestamp
                // removes the trip.
                if (deletedAt != null && deletedAt.getTime() > 0) {
                    trip.delete();
                }
            }
        }

        // Now wait for the map data to be requested.
        mapDataMonitor.waitForAll(20, TimeUnit.SECONDS);

        // The map data wait is capped at 20 seconds. Its outcome is not checked, so SUCCESS is
        // returned even if jobs are still running.
        return Job.Result.SUCCESS;
    }
}
