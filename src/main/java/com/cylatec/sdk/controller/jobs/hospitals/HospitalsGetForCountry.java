/*
 * Fetches the hospitals of one country and stores them locally. getApiCall reads the country id
 * from the job extras and builds the request from it, or logs a warning and returns null when the
 * id is absent. handleResponse upserts every hospital in the response and posts a HospitalEvent
 * for each one, marking whether its id was already stored.
 */
package com.cylatec.sdk.controller.jobs.hospitals;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.HospitalEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Hospital;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class HospitalsGetForCountry extends ModelJob<List<Hospital>> {

    public static final String TAG = "Hospitals.GetForCountry";
    /**
     * HospitalJobs.getForCountry writes the id under this key. Renaming it on only one side would
     * leave getApiCall always seeing null.
     */
    public static final String EXTRAS_COUNTRY_ID = "COUNTRY_ID";

    public HospitalsGetForCountry() {  super(TAG);  }

    @Override
    @Nullable
    protected Call<List<Hospital>> getApiCall(@Nullable PersistableBundleCompat extras) {
        String countryId = Util.getStringOrNull(extras, EXTRAS_COUNTRY_ID);
        Call<List<Hospital>> call = null;
        // With no country id, the warning is logged and no request is built, so the method returns
        // null.
        if (countryId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "countryId"));
        } else {
            call = ctrlr().requests.hospitals.getForCountry(countryId);
        }
        return call;
    }

    @NonNull
    @Override
    public Result handleResponse(int jobId, @NonNull String jobTag, @Nullable List<Hospital> hospitals,
                                 @Nullable PersistableBundleCompat extras)
            throws IOException {
        // Only a null body asks for a rerun. An empty list returns SUCCESS with no writes and no
        // events.
        if (hospitals == null) {
            return Result.RESCHEDULE;
        } else {
            for (Hospital hospital : hospitals) {
                String id = hospital.getId();
                // This is read before the upsert, so the event shows the state before this
                // response. If a list repeats one unstored id twice, the first event reports it as
                // new and the second does not.
                boolean isNew = !ctrlr().db.hospitals.existingId(id);
                ctrlr().db.hospitals.insertOrUpdateInTx(hospital);
                // One event is posted per hospital, after its write, and carries the job id and
                // tag so listeners can tell which request produced it.
                ctrlr().events.post(new HospitalEvent(jobId, jobTag, id, isNew));
            }
            return Result.SUCCESS;
        }
    }

}
