/*
 * Fetches one disease by id and stores it locally. getApiCall reads the id from the job extras and
 * builds the request from it; if the id is absent, it logs a warning and returns null instead.
 * handleResponse saves the returned disease and posts a DiseaseEvent that says whether the disease
 * was new to the local store.
 */
package com.cylatec.sdk.controller.jobs.diseases;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.DiseaseEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Disease;

import java.io.IOException;

import retrofit2.Call;

public class DiseasesGetById extends ModelJob<Disease> {

    public static final String TAG = "Diseases.GetById";
    /**
     * DiseaseJobs.getById writes the id under this key and getApiCall reads it back, so both sides
     * must use this one constant.
     */
    public static final String EXTRAS_DISEASE_ID = "DISEASE_ID";

    public DiseasesGetById() {  super(TAG);  }

    @Override
    @Nullable
    protected Call<Disease> getApiCall(@Nullable PersistableBundleCompat extras) {
        String diseaseId = Util.getStringOrNull(extras, EXTRAS_DISEASE_ID);
        Call<Disease> call = null;
        // With no id, only the warning is logged, and the method returns the null call.
        if (diseaseId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "diseaseId"));
        } else {
            call = ctrlr().requests.diseases.getById(diseaseId);
        }
        return call;
    }

    @NonNull
    @Override
    public Result handleResponse(int jobId, @NonNull String jobTag, @Nullable Disease disease,
                                 @Nullable PersistableBundleCompat extras)
            throws IOException {
        // A null body asks for the job to run again rather than counting it as done, and nothing
        // is written.
        if (disease == null) {
            return Result.RESCHEDULE;
        } else {
            String id = disease.getId();
            // This is read before insertOrUpdateInTx, so the event reports whether the id was
            // stored before this response arrived, not after the write.
            boolean isNew = !ctrlr().db.diseases.existingId(id);
            ctrlr().db.diseases.insertOrUpdateInTx(disease);
            ctrlr().events.post(new DiseaseEvent(jobId, jobTag, id, isNew));
            return Result.SUCCESS;
        }
    }

}
