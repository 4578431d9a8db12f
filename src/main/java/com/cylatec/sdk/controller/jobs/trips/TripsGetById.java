/*
 * Fetches one trip by the id carried in the job extras, upserts it locally and posts a trip event.
 * getApiCall turns the extras into a request. handleResponse takes the decoded trip, records
 * whether its id was already stored, saves it, then announces it.
 */
package com.cylatec.sdk.controller.jobs.trips;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.TripEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Trip;

import java.io.IOException;

import retrofit2.Call;

/**
 * Job to retrieve and store information about a trip from the Cylatec API.
 */
public class TripsGetById extends ModelJob<Trip> {

    public static final String TAG = "Trips.GetById";
    public static final String EXTRAS_TRIP_ID = "TRIP_ID";

    public TripsGetById() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<Trip> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Null is returned when the extras hold no trip id, after a warning is logged, so no
        // request is made.
        Call<Trip> call = null;

        String tripId = Util.getStringOrNull(extras, EXTRAS_TRIP_ID);
        if (tripId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "tripId"));
        } else {
            call = ctrlr().requests.trips.getById(tripId);
        }
        return call;
    }

    @Override
    @NonNull
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable Trip trip, @Nullable PersistableBundleCompat extras) throws IOException {
        Job.Result result;

        if (trip == null) {
            // An empty body makes the job run again later instead of succeeding.
            result = Job.Result.RESCHEDULE;
        } else {
            String tripId = trip.getId();
            // Must be read before the upsert, because the upsert makes the id exist and every
            // event would then look like an update.
            boolean isNew = !ctrlr().db.trips.existingId(tripId);

            ctrlr().db.trips.insertOrUpdateInTx(trip);
            ctrlr().events.post(new TripEvent(jobId, jobTag, tripId, isNew));
            result = Job.Result.SUCCESS;
        }
        return result;
    }
}
