/*
 * Turns an SdkEvent into a queued analytics job. sendSdkEvent serializes the event to JSON with
 * the shared Gson and stores that text in job extras under the key AnalyticsSdkEvent reads back.
 * It then returns a DefaultJobRequester bound to that job's tag.
 */
package com.cylatec.sdk.controller.jobs.analytics;

import android.support.annotation.NonNull;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.google.gson.Gson;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.DefaultJobRequester;

public class AnalyticsJobs {
    private JobManager jobManager;
    private Gson gson;

    public AnalyticsJobs(@NonNull JobManager jobManager, Gson gson) {
        this.jobManager = jobManager;
        this.gson = gson;
    }

    public DefaultJobRequester sendSdkEvent(@NonNull SdkEvent sdkEvent) {
        // The event goes into the extras as JSON text because the bundle holds simple values, not
        // arbitrary objects.
        String eventString = gson.toJson(sdkEvent);
        PersistableBundleCompat extras = new PersistableBundleCompat();
        extras.putString(AnalyticsSdkEvent.EXTRAS_SDK_EVENT_JSON, eventString);
        return new DefaultJobRequester(
                jobManager,
                AnalyticsSdkEvent.TAG,
                extras);
    }
}
