/*
 * Fetches the top public alerts from the API and saves each one to the local database, posting an
 * AlertEvent for every alert. This job reads no extras, so the request is always the same. A null
 * list causes a reschedule.
 */
package com.cylatec.sdk.controller.jobs.alerts;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.AlertEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Alert;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

/**
 * Job to get the top public alerts.
 */
public class AlertsGetTopPublic extends ModelJob<List<Alert>> {

    /**
     * Unique tag for this job.
     */
    public static final String TAG = "Alerts.GetTopPublic";

    public AlertsGetTopPublic() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<List<Alert>> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Extras are ignored because this request needs no ID, so a call is always returned.
        return ctrlr().requests.alerts.getTopPublic();
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Alert> model,
                                 @Nullable PersistableBundleCompat extras) throws IOException {
        if (model == null) {
            // Nothing is saved when the list is null, and the job is retried later.
            return Job.Result.RESCHEDULE;
        } else {
            for (Alert a : model) {
                String id = a.getId();
                // Checked before the write so the event can tell new alerts from updated ones. An
                // alert already stored reports false.
                boolean created = !ctrlr().db.alerts.existingId(id);
                ctrlr().db.alerts.insertOrUpdateInTx(a);
                // One event is posted for each alert in the list. An empty list posts none and
                // still succeeds.
                ctrlr().events.post(new AlertEvent(jobId, jobTag, id, created));
            }
            return Job.Result.SUCCESS;
        }
    }
}
