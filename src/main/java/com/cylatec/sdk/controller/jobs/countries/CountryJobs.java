/*
 * Builds requests for the country jobs. Each method packs any needed arguments into job extras
 * under the key constant of the matching job class. It then returns a DefaultJobRequester bound to
 * that job's tag, which callers start themselves, as CountriesGetCurrent does with findOrStart.
 */
package com.cylatec.sdk.controller.jobs.countries;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class CountryJobs {
    private JobManager jobManager;

    public CountryJobs(@NonNull JobManager jobManager) {
        this.jobManager = jobManager;
    }

    ////////////////////////////// SINGLE JOBS ///////////////////////////////
    public DefaultJobRequester getById(@NonNull String id) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        // The key must match the constant CountriesGetById reads, or the job finds no id and
        // builds no request.
        extras.putString(CountriesGetById.EXTRAS_COUNTRY_ID, id);
        return new DefaultJobRequester(
                jobManager,
                CountriesGetById.TAG,
                extras);
    }

    public DefaultJobRequester getMapData(@NonNull String id) {
        PersistableBundleCompat extras = new PersistableBundleCompat();
        // Written with the CountriesGetMapData constant, which is the key that job reads back.
        extras.putString(CountriesGetMapData.EXTRAS_COUNTRY_ID, id);
        return new DefaultJobRequester(
                jobManager,
                CountriesGetMapData.TAG,
                extras);
    }

    public DefaultJobRequester getShortList() {
        // List jobs take no arguments, so the extras are null; their getApiCall never reads
        // extras.
        return new DefaultJobRequester(
                jobManager,
                CountriesGetShortList.TAG,
                null);
    }

    public DefaultJobRequester getList() {
        return new DefaultJobRequester(
                jobManager,
                CountriesGetList.TAG,
                null);
    }

    ////////////////////////////// COMPOUND JOBS ///////////////////////////////
    public DefaultJobRequester getCurrent() {
        // The compound job also takes no arguments, because it looks up the current trip in the
        // database itself.
        return new DefaultJobRequester(
                jobManager,
                CountriesGetCurrent.TAG,
                null);
    }
}
