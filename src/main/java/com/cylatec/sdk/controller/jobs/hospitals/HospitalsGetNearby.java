/*
 * Fetches nearby hospitals and stores them locally. The request takes no arguments, so getApiCall
 * ignores the extras, which HospitalJobs passes as null for this job. handleResponse upserts each
 * returned hospital and posts a HospitalEvent for each, marking whether its id was already stored.
 */
package com.cylatec.sdk.controller.jobs.hospitals;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.HospitalEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Hospital;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class HospitalsGetNearby extends ModelJob<List<Hospital>> {

    public static final String TAG = "Hospitals.GetNearby";

    public HospitalsGetNearby() {  super(TAG);  }

    @Override
    @Nullable
    protected Call<List<Hospital>> getApiCall(@Nullable PersistableBundleCompat extras) {
        return ctrlr().requests.hospitals.getNearby();
    }

    @NonNull
    @Override
    public Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Hospital> hospitals,
                                 @Nullable PersistableBundleCompat extras)
            throws IOException {
        // Only a null body reschedules. An empty list returns SUCCESS without any writes or
        // events.
        if (hospitals == null) {
            return Result.RESCHEDULE;
        } else {
            for (Hospital hospital : hospitals) {
                String id = hospital.getId();
                // This is checked before the upsert. Example: two entries with the same unstored
                // id give isNew true for the first and false for the second.
                boolean isNew = !ctrlr().db.hospitals.existingId(id);
                ctrlr().db.hospitals.insertOrUpdateInTx(hospital);
                // Each hospital gets its own event, posted after its write.
                ctrlr().events.post(new HospitalEvent(jobId, jobTag, id, isNew));
            }
            return Result.SUCCESS;
        }
    }

}
