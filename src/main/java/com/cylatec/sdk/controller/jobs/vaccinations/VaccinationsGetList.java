/*
 * Downloads the full vaccinations list, inserts or updates each entry in the local vaccinations
 * table, and posts one VaccinationEvent per entry. VaccinationJobs.getList requests this job with
 * no extras.
 */
package com.cylatec.sdk.controller.jobs.vaccinations;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.VaccinationEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Vaccination;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class VaccinationsGetList extends ModelJob<List<Vaccination>> {

    public static final String TAG = "Vaccinations.GetList";

    public VaccinationsGetList() {
        super(TAG);
    }

    @Nullable
    @Override
    protected Call<List<Vaccination>> getApiCall(@Nullable PersistableBundleCompat extras) {
        return ctrlr().requests.vaccinations.getList();
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Vaccination> vaccinations, @Nullable PersistableBundleCompat extras) throws IOException {
        if (vaccinations != null) {
            // Each vaccination is saved by its own insertOrUpdateInTx call, so a list of 3 gives 3
            // writes and 3 events; an empty list stores nothing and still succeeds.
            for (Vaccination vaccination : vaccinations) {
                String vaccinationId = vaccination.getId();
                // Existence is checked before each write, so isNew shows whether that id was
                // already stored.
                boolean isNew = !ctrlr().db.vaccinations.existingId(vaccinationId);
                ctrlr().db.vaccinations.insertOrUpdateInTx(vaccination);
                ctrlr().events.post(new VaccinationEvent(jobId, jobTag, vaccinationId, isNew));
            }

            return Job.Result.SUCCESS;
        }

        // Only a null list triggers a reschedule; an empty list does not.
        return Job.Result.RESCHEDULE;
    }

}
