/*
 * Builds job requests for the user jobs. Each method puts its arguments into a
 * PersistableBundleCompat and pairs them with the target job's TAG in a DefaultJobRequester, which
 * the caller then runs, for example with findOrStart as in VaccinationsGetCurrent. The extras keys
 * are the same constants the job classes read back.
 */
package com.cylatec.sdk.controller.jobs.users;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.gson.Gson;
import com.cylatec.sdk.controller.DefaultJobRequester;
import com.cylatec.sdk.core.models.UserSettings;

public class UserJobs {

    private JobManager jobManager;
    private Gson gson;

    public UserJobs(@NonNull JobManager jobManager, Gson gson) {
        this.jobManager = jobManager;
        this.gson = gson;
    }

    public DefaultJobRequester addDevice(@NonNull String deviceToken) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(UserAddDevice.EXTRAS_FCM_TOKEN, deviceToken);

        return new DefaultJobRequester(this.jobManager, UserAddDevice.TAG, extras);
    }

    public DefaultJobRequester getProfile() {
        // The profile request takes no arguments, so the extras are null.
        return new DefaultJobRequester(jobManager, UserGetProfile.TAG, null);
    }

    public DefaultJobRequester updateSettings(@NonNull UserSettings settings) {
        // The settings object is stored as a JSON string, which the bundle can hold, and
        // UserUpdateSettings parses it back with the controller's Gson.
        String settingsString = this.gson.toJson(settings);

        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(UserUpdateSettings.EXTRAS_USER_SETTINGS_JSON, settingsString);

        return new DefaultJobRequester(this.jobManager, UserUpdateSettings.TAG, extras);
    }

}
