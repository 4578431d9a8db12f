/*
 * Downloads the full disease list and stores each entry. getApiCall builds the request without
 * reading the extras. handleResponse upserts every disease and posts one DiseaseEvent per item.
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

public class DiseasesGetList extends ModelJob<List<Disease>> {

    public static final String TAG = "Diseases.GetList";

    public DiseasesGetList() {  super(TAG);  }

    @Override
    @Nullable
    protected Call<List<Disease>> getApiCall(@Nullable PersistableBundleCompat extras) {
        return ctrlr().requests.diseases.getList();
    }

    @NonNull
    @Override
    public Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Disease> diseases,
                                 @Nullable PersistableBundleCompat extras)
            throws IOException {
        // Only a null body reschedules. An empty list is not null, so it returns SUCCESS with no
        // writes and no events.
        if (diseases == null) {
            return Job.Result.RESCHEDULE;
        } else {
            for (Disease disease : diseases) {
                String id = disease.getId();
                // This is checked before the upsert for each item. Example: a list holding disease
                // A twice, with A not yet stored, gives a first event with isNew true and a second
                // with isNew false.
                boolean isNew = !ctrlr().db.diseases.existingId(id);
                ctrlr().db.diseases.insertOrUpdateInTx(disease);
                // One event is posted per disease, after that disease's own write, so listeners
                // can query the record when the event arrives.
                ctrlr().events.post(new DiseaseEvent(jobId, jobTag, id, isNew));
            }
            return Job.Result.SUCCESS;
        }
    }

}
