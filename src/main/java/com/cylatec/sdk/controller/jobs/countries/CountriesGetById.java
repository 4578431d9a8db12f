/*
 * Job that fetches one country by id and stores it locally. getApiCall reads the id from the
 * extras set by CountryJobs.getById and builds the request. handleResponse saves the returned
 * country and posts a CountryEvent that tells listeners whether the country was new or updated.
 */
package com.cylatec.sdk.controller.jobs.countries;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.CountryEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.controller.util.Util;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Country;

import java.io.IOException;

import retrofit2.Call;

public class CountriesGetById extends ModelJob<Country> {

    public static final String TAG = "Countries.GetById";

    public static final String EXTRAS_COUNTRY_ID = "COUNTRY_ID";

    public CountriesGetById() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<Country> getApiCall(@Nullable PersistableBundleCompat extras) {
        Call<Country> call = null;
        String countryId = Util.getStringOrNull(extras, EXTRAS_COUNTRY_ID);
        // Without an id no request is built, a warning is logged and null is returned; what
        // happens next is decided by ModelJob.
        if (countryId == null) {
            Log.w(TAG, CylatecMessages.get("got_null", "countryId"));
        } else {
            call = ctrlr().requests.countries.getById(countryId);
        }
        return call;
    }

    @Override
    @NonNull
    public Result handleResponse(
            int jobId,
            @NonNull String jobTag,
            @Nullable Country country,
            @Nullable PersistableBundleCompat extras) throws IOException {
        Result result;
        if (country == null) {
            // A null body asks the job manager to run this job again later instead of failing it.
            result = Result.RESCHEDULE;
        } else {
            String countryId = country.getId();
            // isNew must be read before the insert, because afterwards the id always exists and
            // the event would report an update even for a first download.
            boolean isNew = !ctrlr().db.countries.existingId(countryId);

            ctrlr().db.countries.insertOrUpdateInTx(country);
            ctrlr().events.post(new CountryEvent(jobId, jobTag, countryId, isNew));
            result = Result.SUCCESS;
        }
        return result;
    }
}
