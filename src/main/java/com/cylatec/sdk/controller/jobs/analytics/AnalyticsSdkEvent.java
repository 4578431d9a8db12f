/*
 * Background job that posts one SDK analytics event to the server. getApiCall rebuilds the event
 * from the JSON that AnalyticsJobs stored in the extras, wraps it in an SdkEventWrapper and
 * returns the request call, while handleResponse ignores the reply.
 */
package com.cylatec.sdk.controller.jobs.analytics;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.api.Empty;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.api.bodies.SdkEventWrapper;
import com.cylatec.sdk.controller.jobs.ModelJob;

import java.io.IOException;
import java.util.List;

import retrofit2.Call;

public class AnalyticsSdkEvent extends ModelJob<List<Empty>> {

    public static final String TAG = "Analytics.SdkEvent";

    public static final String EXTRAS_SDK_EVENT_JSON = "EXTRAS_SDK_EVENT_JSON";

    public AnalyticsSdkEvent() {
        super(TAG);
    }

    @Override
    @Nullable
    protected Call<List<Empty>> getApiCall(@Nullable PersistableBundleCompat extras) {
        SdkEvent sdkEvent = null;
        if (extras != null) {
            // A missing key falls back to an empty JSON object, which Gson turns into an SdkEvent
            // with default field values. Null extras leave sdkEvent null, and the wrapper is still
            // built and sent.
            String eventJson = extras.getString(EXTRAS_SDK_EVENT_JSON, "{}");
            sdkEvent = ctrlr().gson.fromJson(eventJson, SdkEvent.class);
        }
        return ctrlr().requests.analytics.sendSdkEvent(
                new SdkEventWrapper(sdkEvent));
    }

    @Override
    @NonNull
    public Result handleResponse(
            int jobId,
            @NonNull String jobTag,
            @Nullable List<Empty> models,
            @Nullable PersistableBundleCompat extras) throws IOException {
        // Any reply counts as success, including a null body, so this job is never rescheduled
        // from here.
        return Result.SUCCESS;
    }
}
