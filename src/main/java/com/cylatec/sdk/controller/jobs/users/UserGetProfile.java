/*
 * Fetches the current traveller's profile from the users API, saves it in the local travellers
 * table and posts a TravellerEvent. getApiCall builds the request, and handleResponse takes its
 * parsed body.
 */
package com.cylatec.sdk.controller.jobs.users;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.TravellerEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Traveller;

import java.io.IOException;

import retrofit2.Call;

public class UserGetProfile extends ModelJob<Traveller> {

    public static final String TAG = "Users.GetProfile";

    public UserGetProfile() {
        super(TAG);
    }

    @Nullable
    @Override
    protected Call<Traveller> getApiCall(@Nullable PersistableBundleCompat extras) {
        return ctrlr().requests.users.profile();
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable Traveller trav, @Nullable PersistableBundleCompat extras) throws IOException {
        if (trav != null) {
            String travId = trav.getId();
            // The existence check runs before the write so that the event can tell a first
            // download from an update of a row already stored.
            boolean isNew = !ctrlr().db.travellers.existingId(travId);
            ctrlr().db.travellers.insertOrUpdateInTx(trav);
            ctrlr().events.post(new TravellerEvent(jobId, jobTag, travId, isNew));

            return Job.Result.SUCCESS;
        }

        // A null body stores nothing and posts no event, and the job asks the scheduler to run it
        // again later.
        return Job.Result.RESCHEDULE;
    }

}
