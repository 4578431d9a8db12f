/*
 * Downloads all alerts for one trip and saves them locally, posting an AlertEvent per alert. The
 * response wraps two lists: pastAlerts holds Alert objects directly, and tripAlerts holds wrappers
 * that each contain an Alert. handleResponse merges both into one list and then inserts or updates
 * each entry. The trip ID comes from the extras under EXTRAS_TRIP_ID.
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
import com.cylatec.sdk.core.util.AlertJsonProxy;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.core.util.TripAlertJsonProxy;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class AlertsGetForTrip extends ModelJob<AlertJsonProxy> {

    /**
     * Tag for this job.
     */
    public static final String TAG = "Alerts.GetForTrip";

    /**
     * The extras key for putting the trip ID in the Bundle.
     */
    public static final String EXTRAS_TRIP_ID = "TRIP_ID";

    public AlertsGetForTrip() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<AlertJsonProxy> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Get the trip id.
        String tripId = Util.getStringOrNull(extras, EXTRAS_TRIP_ID);
        // A missing trip ID yields no call, after a logged warning.
        if (tripId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "tripId"));
            return null;
        } else {
            return ctrlr().requests.alerts.getForTrip(tripId);
        }
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable AlertJsonProxy model,
                                 @Nullable PersistableBundleCompat extras) throws IOException {
        // If the wrapper or either list is null, nothing is saved and the job reschedules. A
        // partial response is therefore never written.
        if (model == null || model.pastAlerts == null || model.tripAlerts == null) {
            return Job.Result.RESCHEDULE;
        } else {
            // Combine the past alerts and the trip alerts into one list.
            List<Alert> allAlerts = model.pastAlerts;
            for (TripAlertJsonProxy tripAlert : model.tripAlerts) {
                // Only the wrapped Alert is kept; the rest of each trip-alert wrapper is not
                // stored.
                allAlerts.add(tripAlert.alert);
            }

            DevLog.f("saving %d alerts", allAlerts.size());

            // Now add them all to the database
            for (Alert a : allAlerts) {
                String id = a.getId();
                // created is read before the write, since after insertOrUpdateInTx the ID would
                // always exist.
                boolean created = !ctrlr().db.alerts.existingId(id);
                ctrlr().db.alerts.insertOrUpdateInTx(a);
                ctrlr().events.post(new AlertEvent(jobId, jobTag, id, created));
            }
            return Job.Result.SUCCESS;
        }
    }

}
