/*
 * Downloads the full medication list, upserts each entry into the local database and posts one
 * event per medication. A null list reschedules the job. An empty list stores nothing, posts no
 * events and still returns success.
 */
package com.cylatec.sdk.controller.jobs.medications;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.MedicationEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Medication;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class MedicationsGetList extends ModelJob<List<Medication>> {

    public static final String TAG = "Medications.GetList";

    public MedicationsGetList() {
        super(TAG);
    }

    @Nullable
    @Override
    protected Call<List<Medication>> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Extras are ignored because the list request takes no parameters.
        return ctrlr().requests.medications.getList();
    }

    @Override
    @NonNull
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Medication> medications, @Nullable PersistableBundleCompat extras) throws IOException {
        Job.Result result;

        if (medications == null) {
            result = Job.Result.RESCHEDULE;
        } else {
            for (Medication medication : medications) {
                String medicationId = medication.getId();
                // Existence is checked before each upsert so the event can say whether this
                // medication was new; a duplicate id later in the same list is reported as
                // existing.
                final boolean isNew = !ctrlr().db.medications.existingId(medicationId);
                ctrlr().db.medications.insertOrUpdateInTx(medication);

                ctrlr().events.post(new MedicationEvent(jobId, jobTag, medicationId, isNew));
            }
            result = Job.Result.SUCCESS;
        }
        return result;
    }


}
