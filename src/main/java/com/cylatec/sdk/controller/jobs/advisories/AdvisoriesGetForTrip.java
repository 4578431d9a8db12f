/*
 * Background job that downloads the advisories tied to one trip and stores each one locally,
 * posting an AdvisoryEvent for every advisory saved. The trip ID is read from the job's extras
 * under EXTRAS_TRIP_ID, and AdvisoryJobs.getForTrip writes it there. A null response asks for a
 * reschedule, and nothing is written in that case.
 */
package com.cylatec.sdk.controller.jobs.advisories;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.AdvisoryEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Advisory;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class AdvisoriesGetForTrip extends ModelJob<List<Advisory>> {

    /**
     * Tag for this job.
     */
    public static final String TAG = "Advisories.GetForTrip";

    /**
     * The extras key for putting the trip ID in the Bundle.
     */
    public static final String EXTRAS_TRIP_ID = "TRIP_ID";

    public AdvisoriesGetForTrip() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<List<Advisory>> getApiCall(@Nullable PersistableBundleCompat extras) {
        // Get the trip id.
        String tripId = Util.getStringOrNull(extras, EXTRAS_TRIP_ID);
        // A null trip ID means no request can be formed, so null is returned after logging a
        // warning.
        if (tripId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "tripId"));
            return null;
        } else {
            return ctrlr().requests.advisories.getForTrip(tripId);
        }
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Advisory> model,
                                 @Nullable PersistableBundleCompat extras) throws IOException {
        if (model == null) {
            return Job.Result.RESCHEDULE;
        } else {
            for (Advisory a : model) {
                String id = a.getId();
                // created records whether this advisory ID was new before the write. Swapping this
                // line with the insert would make every event report false.
                boolean created = !ctrlr().db.advisories.existingId(id);
                ctrlr().db.advisories.insertOrUpdateInTx(a);
                // One event is posted per advisory, so a list of 4 advisories yields 4 events
                // carrying this job's ID and tag.
                ctrlr().events.post(new AdvisoryEvent(jobId, jobTag, id, created));
            }
            return Job.Result.SUCCESS;
        }
    }

}
