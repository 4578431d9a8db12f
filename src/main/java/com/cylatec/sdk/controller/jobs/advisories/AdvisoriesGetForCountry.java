/*
 * Fetches the travel advisories for a single country from the API and saves them to the local
 * database as a background job. The country ID comes from the job's extras. getApiCall turns it
 * into a request, and handleResponse receives the resulting list, inserts or updates each
 * advisory, and posts one AdvisoryEvent per advisory.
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

public class AdvisoriesGetForCountry extends ModelJob<List<Advisory>> {

    /**
     * Unique tag for this job.
     */
    public static final String TAG = "Advisories.GetForCntry";

    /**
     * The extras key for putting the country ID in the Bundle.
     */
    public static final String EXTRAS_COUNTRY_ID = "COUNTRY_ID";

    public AdvisoriesGetForCountry() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<List<Advisory>> getApiCall(@Nullable PersistableBundleCompat extras) {
        // When the extras are absent or lack the country ID, a warning is logged and no request is
        // built.
        String countryId = Util.getStringOrNull(extras, EXTRAS_COUNTRY_ID);
        if (countryId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "countryId"));
            return null;
        } else {
            return ctrlr().requests.advisories.getForCountry(countryId);
        }
    }

    @NonNull
    @Override
    public Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Advisory> model,
                                 @Nullable PersistableBundleCompat extras) throws IOException {
        if (model == null) {
            // With no list, nothing is stored and the job asks to be rescheduled rather than
            // reporting failure.
            return Job.Result.RESCHEDULE;
        } else {
            for (Advisory a : model) {
                String id = a.getId();
                // The existence check has to run before insertOrUpdateInTx: afterwards the ID
                // would always be present, and every event would report an update. For example, an
                // advisory already stored gives created = false.
                boolean created = !ctrlr().db.advisories.existingId(id);
                ctrlr().db.advisories.insertOrUpdateInTx(a);
                ctrlr().events.post(new AdvisoryEvent(jobId, jobTag, id, created));
            }
            return Job.Result.SUCCESS;
        }
    }
}
