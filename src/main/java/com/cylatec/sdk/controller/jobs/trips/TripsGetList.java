/*
 * Downloads a list of trips, upserts each one into the local database and posts one event per
 * trip. A null list reschedules the job. An empty list succeeds with nothing stored or posted.
 */
package com.cylatec.sdk.controller.jobs.trips;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.TripEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Trip;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

/**
 * Job to retrieve information about the list of trips for the current traveller from the Cylatec API.
 */
public class TripsGetList extends ModelJob<List<Trip>> {

    public static final String TAG = "Trips.GetList";

    public TripsGetList() {
        super(TAG);
    }

    @Nullable
    @Override
    protected Call<List<Trip>> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Extras are ignored because the list request has no parameters.
        return ctrlr().requests.trips.getList();
    }

    @Override
    @NonNull
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Trip> trips, @Nullable PersistableBundleCompat extras) throws IOException {
        Job.Result result;
        if (trips == null) {
            result = Job.Result.RESCHEDULE;
        } else {
            for (Trip trip : trips) {
                String tripId = trip.getId();
                // Checked per trip before its upsert so each event reports new versus updated; a
                // repeated id in the same list is reported as existing the second time.
                boolean isNew = !ctrlr().db.trips.existingId(tripId);

                ctrlr().db.trips.insertOrUpdateInTx(trip);
                ctrlr().events.post(new TripEvent(jobId, jobTag, tripId, isNew));
            }
            result = Job.Result.SUCCESS;
        }
        return result;
    }


}
