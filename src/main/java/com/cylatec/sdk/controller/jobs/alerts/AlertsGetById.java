/*
 * Background job that downloads one alert by its ID and saves it to the local database. getApiCall
 * reads the alert ID from the extras and builds the request. handleResponse stores the single
 * returned Alert and posts an AlertEvent that says whether the alert was new. A missing alert in
 * the response leads to a reschedule.
 */
package com.cylatec.sdk.controller.jobs.alerts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.AlertEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Alert;

import java.io.IOException;

import retrofit2.Call;

public class AlertsGetById extends ModelJob<Alert> {

    /**
     * Unique tag for this job.
     */
    public static final String TAG = "Alerts.GetById";

    /**
     * The extras key for putting the Alert ID in the Bundle.
     */
    public static final String EXTRAS_ALERT_ID = "ALERT_ID";

    public AlertsGetById() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<Alert> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Get the alertId.
        String alertId = Util.getStringOrNull(extras, EXTRAS_ALERT_ID);
        // Without an alert ID the job cannot address the server, so it logs a warning and returns
        // no call.
        if (alertId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "alertId"));
            return null;
        } else {
            return ctrlr().requests.alerts.getById(alertId);
        }
    }

    @Override
    @NonNull
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable Alert alert,
                                 @Nullable PersistableBundleCompat extras) throws IOException {
        if (alert == null) {
            // No alert is stored on a null response, and the job is queued to run again.
            return Job.Result.RESCHEDULE;
        } else {
            // Save to db if valid response received.
            String id = alert.getId();
            // The ID is checked before insertOrUpdateInTx, so created is true only when this alert
            // was not stored before. An existing alert gives false.
            boolean created = !ctrlr().db.alerts.existingId(id);
            ctrlr().db.alerts.insertOrUpdateInTx(alert);
            // The event carries the alert's own ID, not the one from extras.
            ctrlr().events.post(new AlertEvent(jobId, jobTag, id, created));
            return Job.Result.SUCCESS;
        }
    }

}
