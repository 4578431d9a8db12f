package com.cylatec.sdk.controller.jobs.alerts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.api.Empty;
import com.cylatec.sdk.controller.events.AlertEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Alert;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

/**
 * Asks the server to mark an alert read. The local copy is updated only after a response has been
 * handled.
 */
public class AlertsMarkRead extends ModelJob<List<Empty>> {

    /**
     * Unique tag for this job.
     */
    public static final String TAG = "Alerts.MarkRead";

    /**
     * The extras key for putting the Alert ID in the Bundle.
     */
    public static final String EXTRAS_ALERT_ID = "ALERT_ID";

    public AlertsMarkRead() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<List<Empty>> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Get the alertId.
        String alertId = Util.getStringOrNull(extras, EXTRAS_ALERT_ID);
        if (alertId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "alertId"));
            return null;
        } else {
            return ctrlr().requests.alerts.markRead(alertId);
        }
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Empty> model,
                                 @Nullable PersistableBundleCompat extras) throws IOException {

        // Store in db that it is marked as read.
        String alertId = Util.getStringOrNull(extras, EXTRAS_ALERT_ID);
        // The response body is not used. The alert id is read again from the same extras the
        // request used.
        Alert alert = alertId == null ? null : ctrlr().db.alerts.findById(alertId);
        // The server has marked it read: an alert not stored locally gets that with its next
        // download, and the request is not made again.
        if (alert != null) {
            alert.setRead(true);
            ctrlr().db.alerts.insertOrUpdateInTx(alert);
            // Now post change
            ctrlr().events.post(new AlertEvent(jobId, jobTag, alertId, false));
            return Job.Result.SUCCESS;
        } else {
            // alert not found, nothing to update here
            return Job.Result.SUCCESS;
        }
    }

}
