/*
 * Requests the current trip, upserts it locally and posts a trip event. Unlike the other trip
 * jobs, a null body counts as success, since the server may have no current trip to return. The
 * raw response is deliberately ignored.
 */
package com.cylatec.sdk.controller.jobs.trips;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.TripEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.DevLog;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

public class TripsGetCurrent extends ModelJob<Trip> {

    public static final String TAG = "Trips.GetCurrent";

    public TripsGetCurrent() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<Trip> getApiCall(@Nullable PersistableBundleCompat extras) {
        return ctrlr().requests.trips.getCurrent();
    }

    @Override
    @NonNull
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable Trip trip, @Nullable PersistableBundleCompat extras) throws IOException {
        Job.Result result;

        // Having no current trip is a normal answer, so the job succeeds without touching the
        // database instead of being rescheduled.
        if (trip == null) {
            DevLog.f("server replied with no current trips");
            result = Job.Result.SUCCESS;
        } else {
            String tripId = trip.getId();
            // Taken before the upsert so the event can tell a first sighting of this trip from an
            // update.
            boolean isNew = !ctrlr().db.trips.existingId(tripId);

            ctrlr().db.trips.insertOrUpdateInTx(trip);

            ctrlr().events.post(new TripEvent(jobId, jobTag, tripId, isNew));
            result = Job.Result.SUCCESS;
        }
        return result;
    }

    // Does nothing with the raw response for this job.
    @Override
    protected void handleRawResponse(@NonNull Response<Trip> resp) {}
}
