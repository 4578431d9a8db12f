/*
 * Uploads user settings to the users API and stores the traveller record the server returns. The
 * settings arrive as JSON in the job extras and are parsed with the controller's Gson. They are
 * then wrapped in TravellerPostBody and TravellerWrapper for the request. The response is saved
 * and announced with a TravellerEvent, just as in UserGetProfile.
 */
package com.cylatec.sdk.controller.jobs.users;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.api.bodies.TravellerPostBody;
import com.cylatec.sdk.api.bodies.TravellerWrapper;
import com.cylatec.sdk.controller.events.TravellerEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Traveller;
import com.cylatec.sdk.core.models.UserSettings;

import java.io.IOException;

import retrofit2.Call;

public class UserUpdateSettings extends ModelJob<Traveller> {

    public static final String TAG = "Users.Update";

    /**
     * This key is shared with UserJobs.updateSettings; both sides must use this constant, or the
     * JSON is not found and the default below is used.
     */
    public static final String EXTRAS_USER_SETTINGS_JSON = "EXTRAS_SDK_EVENT_JSON";

    public UserUpdateSettings() {
        super(TAG);
    }

    @Nullable
    @Override
    protected Call<Traveller> getApiCall(@Nullable PersistableBundleCompat extras) {
        // When the extras are null, the request is still sent, with null settings in the body.
        UserSettings userSettings = null;
        if (extras != null) {
            // A missing key falls back to "{}", which Gson parses into a UserSettings object with
            // default field values rather than null.
            String sJson = extras.getString(EXTRAS_USER_SETTINGS_JSON, "{}");
            userSettings = ctrlr().gson.fromJson(sJson, UserSettings.class);
        }

        return ctrlr().requests.users.update(new TravellerWrapper(new TravellerPostBody(userSettings)));
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable Traveller trav, @Nullable PersistableBundleCompat extras) throws IOException {
        if (trav != null) {
            String travId = trav.getId();
            // This check is read before the write so that isNew reflects whether the traveller row
            // existed beforehand.
            boolean isNew = !ctrlr().db.travellers.existingId(travId);
            ctrlr().db.travellers.insertOrUpdateInTx(trav);
            ctrlr().events.post(new TravellerEvent(jobId, jobTag, travId, isNew));

            return Job.Result.SUCCESS;
        }

        // A null body leaves the database unchanged and requests a reschedule.
        return Job.Result.RESCHEDULE;
    }

}
