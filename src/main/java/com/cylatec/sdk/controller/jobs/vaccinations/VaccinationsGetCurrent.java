/*
 * Runs as a compound job that starts other jobs and blocks until each stage is done. First it
 * makes sure the current trip is loaded. Then it starts one by-id download for each vaccination,
 * and after that one for each country, referenced in the trip's vaccination comments. It waits for
 * each batch through a JobMonitor before starting the next, so every vaccination job is waited on
 * before any country job starts.
 */
package com.cylatec.sdk.controller.jobs.vaccinations;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.cylatec.sdk.controller.jobs.CompoundJob;
import com.cylatec.sdk.controller.util.JobMonitor;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripVaccinationComment;

import java.util.ArrayList;
import java.util.List;

/**
 * Job to download and insert into db the vaccinations and countries for current trip.
 */
public class VaccinationsGetCurrent extends CompoundJob {

    public static final String TAG = "Vaccinations.GetCurrent";

    public VaccinationsGetCurrent() {
        super(TAG);
    }

    @NonNull
    @Override
    protected Job.Result doJobs() throws InterruptedException {
        // First get the current trip
        Integer jId = ctrlr().jobs.trips.getCurrent().findOrStart();
        // Blocking here means the trip is read from the database only after the trip job has been
        // waited on.
        JobMonitor mon = new JobMonitor(ctrlr(), jId);
        mon.waitForAll();

        // Get the trip from db
        Trip trip = ctrlr().db.trips.findCurrent();
        String tripId = trip == null ? null : trip.getId();

        // With no current trip in the database there is nothing to load, so the job fails without
        // starting any child job.
        if (tripId == null) {
            return Job.Result.FAILURE;
        }

        // Load all vaccinations.
        List<Integer> vacJobIds = new ArrayList<>();
        for (TripVaccinationComment tvc : trip.getTripVaccinationComments()) {
            String vacId = tvc.getVaccinationId();

            if (vacId != null) {
                // Comments with a null vaccination id are skipped, but they still incur the 250 ms
                // pause below; an interrupt during that pause ends doJobs with
                // InterruptedException.
                vacJobIds.add(ctrlr().jobs.vaccinations.getById(vacId).findOrStart());
            }

            // Sleep for 250ms between jobs.
            Thread.sleep(250);
        }

        JobMonitor vacJobMonitor = new JobMonitor(ctrlr(), vacJobIds);
        vacJobMonitor.waitForAll();

        // Load all countries.
        List<Integer> cJobIds = new ArrayList<>();
        // The comments are walked a second time so that country jobs start only after the whole
        // vaccination batch has finished waiting.
        for (TripVaccinationComment tvc : trip.getTripVaccinationComments()) {
            String cId = tvc.getCountryId();

            if (cId != null) {
                cJobIds.add(ctrlr().jobs.countries.getById(cId).findOrStart());
            }

            // Sleep for 250ms between jobs.
            Thread.sleep(250);
        }

        JobMonitor cJobMonitor = new JobMonitor(ctrlr(), cJobIds);
        cJobMonitor.waitForAll();

        // SUCCESS follows once both batches have been waited on; the child jobs' own results are
        // not checked here.
        return Job.Result.SUCCESS;
    }

}
