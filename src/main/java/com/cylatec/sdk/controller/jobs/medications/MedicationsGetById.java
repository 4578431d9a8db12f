/*
 * Fetches one medication whose id arrives in the job extras, saves it to the local database and
 * posts a change event. getApiCall builds the request from the extras. handleResponse takes the
 * decoded medication, checks whether its id was already stored, upserts it, then posts an event
 * carrying that new-or-updated flag.
 */
package com.cylatec.sdk.controller.jobs.medications;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.MedicationEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Medication;

import java.io.IOException;

import retrofit2.Call;

public class MedicationsGetById extends ModelJob<Medication> {

    public static final String TAG = "Medications.GetById";

    public static final String EXTRAS_MED_ID = "MED_ID";

    public MedicationsGetById() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<Medication> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Stays null when the extras hold no medication id; a warning is logged and no request is
        // built.
        Call<Medication> call = null;

        String medId = Util.getStringOrNull(extras, EXTRAS_MED_ID);
        if (medId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "medicationId"));
        } else {
            call = ctrlr().requests.medications.getById(medId);
        }
        return call;
    }

    @Override
    @NonNull
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable Medication med, @Nullable PersistableBundleCompat extras) throws IOException {
        Job.Result result;

        if (med == null) {
            // A null body has the job rescheduled rather than failed.
            result = Job.Result.RESCHEDULE;
        } else {
            String medId = med.getId();
            // Checked before the upsert, because afterwards the id would always be found and every
            // event would report an update.
            final boolean isNew = ! ctrlr().db.medications.existingId(medId);

            ctrlr().db.medications.insertOrUpdateInTx(med);
            ctrlr().events.post(new MedicationEvent(jobId, jobTag, medId, isNew));
            result = Job.Result.SUCCESS;
        }
        return result;
    }


}
