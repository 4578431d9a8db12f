/*
 * Sends this device's push token to the users API from a background job. The token travels in the
 * job extras under EXTRAS_FCM_TOKEN: UserJobs.addDevice writes it, and getApiCall reads it back to
 * build the request body.
 */
package com.cylatec.sdk.controller.jobs.users;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.api.Empty;
import com.cylatec.sdk.api.bodies.DeviceWrapper;
import com.cylatec.sdk.controller.jobs.ModelJob;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class UserAddDevice extends ModelJob<List<Empty>> {

    public static final String TAG = "Users.AddDevice";

    public static final String EXTRAS_FCM_TOKEN = "FCM_TOKEN";

    public UserAddDevice() {
        super(TAG);
    }

    @Nullable
    @Override
    protected Call<List<Empty>> getApiCall(@Nullable PersistableBundleCompat extras) {
        // With no extras, or no token under the key, fcmToken is null, and a DeviceWrapper holding
        // null is still sent.
        String fcmToken = extras != null ? extras.getString(EXTRAS_FCM_TOKEN, null) : null;
        return ctrlr().requests.users.addDevice(new DeviceWrapper(fcmToken));
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Empty> model, @Nullable PersistableBundleCompat extras) throws IOException {
        // Whatever body arrives, null included, the job reports SUCCESS; nothing is stored and no
        // event is posted.
        return Job.Result.SUCCESS;
    }

}
