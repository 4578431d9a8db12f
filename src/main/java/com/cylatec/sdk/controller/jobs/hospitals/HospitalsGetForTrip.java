/*
 * Fetches the hospitals linked to one trip and stores them locally. getApiCall reads the trip id
 * from the job extras and builds the request from it, or logs a warning and returns null when the
 * id is absent. handleResponse upserts every returned hospital and posts a HospitalEvent for each
 * one. HospitalsGetCurrent runs this job after it has resolved the current trip.
 */
package com.cylatec.sdk.controller.jobs.hospitals;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.HospitalEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Hospital;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class HospitalsGetForTrip extends ModelJob<List<Hospital>> {

    public static final String TAG = "Hospitals.GetForTrip";
    /**
     * HospitalJobs.getForTrip writes the trip id under this key, and getApiCall reads it back with
     * the same constant.
     */
    public static final String EXTRAS_TRIP_ID = "TRIP_ID";

    public HospitalsGetForTrip() {  super(TAG);  }

    @Override
    @Nullable
    protected Call<List<Hospital>> getApiCall(@Nullable PersistableBundleCompat extras) {
        String tripId = Util.getStringOrNull(extras, EXTRAS_TRIP_ID);
        Call<List<Hospital>> call = null;
        // A missing id yields a logged warning and a null call, not an exception.
        if (tripId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "tripId"));
        } else {
            call = ctrlr().requests.hospitals.getForTrip(tripId);
        }
        return call;
    }

    @NonNull
    @Override
    public Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Hospital> hospitals,
                                 @Nullable PersistableBundleCompat extras)
            throws IOException {
        // A null body returns RESCHEDULE. An empty list is not null, so it ends in SUCCESS without
        // any database change or event.
        if (hospitals == null) {
            return Result.RESCHEDULE;
        } else {
            for (Hospital hospital : hospitals) {
                String id = hospital.getId();
                // This must run before insertOrUpdateInTx so that isNew reflects whether the
                // hospital existed before this response, not after the write.
                boolean isNew = !ctrlr().db.hospitals.existingId(id);
                ctrlr().db.hospitals.insertOrUpdateInTx(hospital);
                // The event goes out per hospital, immediately after that hospital has been
                // written.
                ctrlr().events.post(new HospitalEvent(jobId, jobTag, id, isNew));
            }
            return Result.SUCCESS;
        }
    }

}
