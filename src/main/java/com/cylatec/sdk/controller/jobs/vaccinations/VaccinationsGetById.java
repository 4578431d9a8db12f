/*
 * Downloads one vaccination by id, inserts or updates it in the local vaccinations table and posts
 * a VaccinationEvent. The id comes from the extras written by VaccinationJobs.getById.
 * VaccinationsGetCurrent starts one of these jobs for each vaccination referenced by the current
 * trip.
 */
package com.cylatec.sdk.controller.jobs.vaccinations;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.VaccinationEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Vaccination;

import java.io.IOException;

import retrofit2.Call;

public class VaccinationsGetById extends ModelJob<Vaccination> {

    public static final String TAG = "Vaccinations.GetById";

    public static final String EXTRAS_VAC_ID = "VAC_ID";

    public VaccinationsGetById() {
        super(TAG);
    }

    @Nullable
    @Override
    protected Call<Vaccination> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Util.getStringOrNull takes the extras bundle itself, which may be null, so no separate
        // null check on the extras is made here.
        String vacId = Util.getStringOrNull(extras, EXTRAS_VAC_ID);

        if (vacId == null) {
            // No vaccination id in the extras, so there is nothing to request
            Log.w(TAG, CylatecMessages.get("got_null", "vaccinationId"));

            // A null Call signals that no request could be built for this run.
            return null;
        }

        return ctrlr().requests.vaccinations.getById(vacId);
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable Vaccination vac, @Nullable PersistableBundleCompat extras) throws IOException {
        if (vac != null) {
            String vacId = vac.getId();
            // This check runs before the write so that the event's isNew flag shows whether this
            // id was already stored.
            boolean isNew = !ctrlr().db.vaccinations.existingId(vacId);
            ctrlr().db.vaccinations.insertOrUpdateInTx(vac);
            ctrlr().events.post(new VaccinationEvent(jobId, jobTag, vacId, isNew));

            return Job.Result.SUCCESS;
        }

        // A null body stores nothing and asks for a reschedule.
        return Job.Result.RESCHEDULE;
    }

}
