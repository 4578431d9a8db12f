/*
 * Sets up background job handling for a Context: it creates the JobManager, registers
 * CylatecJobCreator so tags can be turned into jobs, then builds one helper per domain around that
 * same manager. Only the user and analytics helpers also receive the Gson instance. The newest
 * constructed object is stored in the static instance field that TrackedJob.jobs() returns.
 */
package com.cylatec.sdk.controller.jobs;

import android.content.Context;
import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.google.gson.Gson;
import com.cylatec.sdk.controller.jobs.advisories.AdvisoryJobs;
import com.cylatec.sdk.controller.jobs.alerts.AlertJobs;
import com.cylatec.sdk.controller.jobs.analytics.AnalyticsJobs;
import com.cylatec.sdk.controller.jobs.countries.CountryJobs;
import com.cylatec.sdk.controller.jobs.diseases.DiseaseJobs;
import com.cylatec.sdk.controller.jobs.hospitals.HospitalJobs;
import com.cylatec.sdk.controller.jobs.medications.MedicationJobs;
import com.cylatec.sdk.controller.jobs.sync.SyncJobs;
import com.cylatec.sdk.controller.jobs.trips.TripJobs;
import com.cylatec.sdk.controller.jobs.users.UserJobs;
import com.cylatec.sdk.controller.jobs.vaccinations.VaccinationJobs;

public class Jobs {
    /**
     * Package-private and null until a Jobs is constructed; each new construction replaces it, so
     * TrackedJob.jobs() returns the most recently built object.
     */
    static Jobs instance = null;

    public UserJobs traveller;
    public AnalyticsJobs analytics;
    public TripJobs trips;
    public AlertJobs alerts;
    public DiseaseJobs diseases;
    public CountryJobs countries;
    public HospitalJobs hospitals;
    public AdvisoryJobs advisories;
    public MedicationJobs medications;
    public VaccinationJobs vaccinations;
    public SyncJobs sync;

    private JobManager jobManager;

    /**
     * The manager is created and the creator attached before any helper is built, so every helper
     * is handed a manager that can already turn tags into jobs.
     */
    public Jobs(@NonNull Context context, @NonNull Gson gson) {

        // This will cause the jobs to start being managed.
        jobManager = JobManager.create(context);

        // Registered after JobManager.create.
        jobManager.addJobCreator(new CylatecJobCreator());

        traveller = new UserJobs(jobManager, gson);
        analytics = new AnalyticsJobs(jobManager, gson);
        trips = new TripJobs(jobManager);
        alerts = new AlertJobs(jobManager);
        diseases = new DiseaseJobs(jobManager);
        countries = new CountryJobs(jobManager);
        hospitals = new HospitalJobs(jobManager);
        advisories = new AdvisoryJobs(jobManager);
        medications = new MedicationJobs(jobManager);
        vaccinations = new VaccinationJobs(jobManager);
        sync = new SyncJobs(jobManager);

        // Assigned as the last step of the constructor, replacing any previous instance.
        instance = this;
    }

    /**
     * Looks up a job by its ID.
     */
    public Job findById(int jobId) {
        // Delegates to JobManager.getJob, which gives null when the manager has no job with that
        // ID.
        return jobManager.getJob(jobId);
    }

}
