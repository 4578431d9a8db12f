/*
 * Fetches the short disease list and writes each disease to the local store. It follows the
 * full-list job step for step, except for the request it builds. getApiCall ignores the extras.
 * handleResponse upserts each returned disease and posts a DiseaseEvent carrying its id and
 * whether it was new.
 */
package com.cylatec.sdk.controller.jobs.diseases;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.DiseaseEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Disease;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class DiseasesGetShortList extends ModelJob<List<Disease>> {

    public static final String TAG = "Diseases.GetShortList";

    public DiseasesGetShortList() {  super(TAG);  }

    @Override
    @Nullable
    protected Call<List<Disease>> getApiCall(@Nullable PersistableBundleCompat extras) {
        return ctrlr().requests.diseases.getShortList();
    }

    @NonNull
    @Override
    public Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Disease> diseases,
                                 @Nullable PersistableBundleCompat extras)
            throws IOException {
        // A null body returns RESCHEDULE. An empty list falls through to SUCCESS without touching
        // the database or posting events.
        if (diseases == null) {
            return Job.Result.RESCHEDULE;
        } else {
            for (Disease disease : diseases) {
                String id = disease.getId();
                // This must come before insertOrUpdateInTx; otherwise every event would report a
                // disease that the write just stored. If the same id appears twice, only its first
                // event can be new.
                boolean isNew = !ctrlr().db.diseases.existingId(id);
                ctrlr().db.diseases.insertOrUpdateInTx(disease);
                // Events go out one per item inside the loop, not once for the whole list.
                ctrlr().events.post(new DiseaseEvent(jobId, jobTag, id, isNew));
            }
            return Job.Result.SUCCESS;
        }
    }

}
