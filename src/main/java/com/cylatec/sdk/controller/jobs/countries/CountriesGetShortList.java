/*
 * Job that downloads the short country list and stores it. The request takes no extras. Each
 * returned country is upserted in order and announced with its own CountryEvent, the same flow as
 * CountriesGetList but against the short-list endpoint.
 */
package com.cylatec.sdk.controller.jobs.countries;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.events.CountryEvent;
import com.cylatec.sdk.controller.jobs.ModelJob;
import com.cylatec.sdk.core.models.Country;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class CountriesGetShortList extends ModelJob<List<Country>> {

    public static final String TAG = "Countries.GetShortList";

    public CountriesGetShortList() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<List<Country>> getApiCall(@Nullable PersistableBundleCompat extras) {
        return ctrlr().requests.countries.getShortList();
    }

    @Override
    @NonNull
    public Result handleResponse(
            int jobId,
            @NonNull String jobTag,
            @Nullable List<Country> countries,
            @Nullable PersistableBundleCompat extras) throws IOException {
        Result result;
        if (countries == null) {
            // A null list reschedules the job; an empty list saves nothing, posts no events and
            // still succeeds.
            result = Result.RESCHEDULE;
        } else {
            for (Country country : countries) {
                String countryId = country.getId();

                // Checked before the upsert so that isNew reflects the database before this
                // country is written; reversing the two steps would mark every country as already
                // existing.
                boolean isNew = !ctrlr().db.countries.existingId(countryId);

                ctrlr().db.countries.insertOrUpdateInTx(country);
                ctrlr().events.post(new CountryEvent(jobId, jobTag, countryId, isNew));
            }
            result = Result.SUCCESS;
        }
        return result;
    }
}
