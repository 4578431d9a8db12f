/*
 * Builds job requesters for the alert jobs, each bound to the JobManager given to the constructor.
 * Methods that target a specific alert or trip store that ID in a new extras bundle under the
 * receiving job's own key constant. The top-public and current requesters carry no extras. The
 * caller then runs the job through the returned requester.
 */
package com.cylatec.sdk.controller.jobs.alerts;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class AlertJobs {

    /**
     * Shared by every requester built here, so all alert jobs go through the same manager.
     */
    private JobManager jobManager;

    /**
     * Must pass a jobManager for the AlertJobs class to work.
     *
     * @param jobManager
     */
    public AlertJobs(@NonNull JobManager jobManager) {
        this.jobManager = jobManager;
    }

    public DefaultJobRequester getById(@NonNull String id) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        // Uses AlertsGetById's key, which AlertsGetById reads back in getApiCall.
        extras.putString(AlertsGetById.EXTRAS_ALERT_ID, id);
        return new DefaultJobRequester(jobManager, AlertsGetById.TAG, extras);
    }

    public DefaultJobRequester getTopPublic() {
        // Top public alerts need no ID, so the extras are null.
        return new DefaultJobRequester(jobManager, AlertsGetTopPublic.TAG, null);
    }

    public DefaultJobRequester getCurrent() {
        return new DefaultJobRequester(jobManager, AlertsGetCurrent.TAG, null);
    }

    public DefaultJobRequester getForTrip(@NonNull String tripId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(AlertsGetForTrip.EXTRAS_TRIP_ID, tripId);
        return new DefaultJobRequester(jobManager, AlertsGetForTrip.TAG, extras);
    }

    /**
     * Mark an Alert as Read.
     * @param alertId
     * @return
     */
    public DefaultJobRequester markRead(@NonNull String alertId) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        // AlertsMarkRead reads this same key twice: once to build the server request, and again in
        // handleResponse to find the stored alert and set its read flag.
        extras.putString(AlertsMarkRead.EXTRAS_ALERT_ID, alertId);
        return new DefaultJobRequester(jobManager, AlertsMarkRead.TAG, extras);
    }

}
