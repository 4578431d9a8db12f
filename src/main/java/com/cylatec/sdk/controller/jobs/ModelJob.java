package com.cylatec.sdk.controller.jobs;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;

import com.evernote.android.job.Job;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.core.i18n.CylatecMessages;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * This can be used to perform a single API call. Make sure and implement the following methods:
 * getApiCall() and handleResponse()
 *
 * Unsuccessful responses (other than 404 and 304) cause the job to get rescheduled; a missing call
 * causes the job to fail.
 */
public abstract class ModelJob<T> extends TrackedJob {
    private final String TAG;

    public ModelJob(@NonNull String TAG) {
        super(TAG);
        this.TAG = TAG;
    }

    /**
     * This is a rarely needed callback that gets called *before* the model is handled.
     */
    protected void handleRawResponse(@NonNull Response<T> response) {
        // Override if needed
    }

    /**
     * You should define a single API call here that retrieves a Model.
     *
     * Returning null fails the job.
     */
    @Nullable
    protected abstract Call<T> getApiCall(@Nullable PersistableBundleCompat extras);

    /**
     * This handler is called with a successful response and should save the model.
     *
     * @return If it should reschedule this job, return Job.Result.RESCHEDULE
     */
    @NonNull
    protected abstract Job.Result handleResponse(int jobId, @NonNull String jobTag, @Nullable T response, @Nullable PersistableBundleCompat extras) throws IOException;

    /**
     * This method executes the API call, and then passes the result to your handleResponse method.
     */
    @NonNull
    @Override
    protected Job.Result doJob(int jobId, @NonNull String jobTag, @Nullable PersistableBundleCompat extras) throws IOException {
        Call<T> call = getApiCall(extras);
        Response<T> resp;
        Long took;
        if (call == null) {
            return Job.Result.FAILURE;
        } else {
            // Runs synchronously on the job's thread. A network IOException propagates, and
            // TrackedJob then reschedules the job.
            resp = call.execute();

            // Check for E-Tag in headers
            String eTag = resp.headers().get("ETag");
            String encPath = call.request().url().encodedPath();
            // The ETag is keyed by the encoded URL path, which excludes the query string. It is
            // stored for any status code, before success is checked.
            if (eTag != null && !eTag.isEmpty() &&
                    encPath != null && !encPath.isEmpty()) {
                ctrlr().eTags.set(encPath, eTag);
            }

            handleRawResponse(resp);

            // Round trip from the raw response, e.g. sent at 1000 ms and received at 1250 ms gives
            // 250.
            took = resp.raw().receivedResponseAtMillis() - resp.raw().sentRequestAtMillis();
            //noinspection ConstantConditions
            if (!TAG.contains("Analytic")) {
                Log.d(TAG, CylatecMessages.get("got_http_code_with_ms", resp.code(), took));
            }
            // Order matters: 404 and 304 are treated as success before isSuccessful() is
            // consulted, so handleResponse() never runs for them. Any other non-2xx code
            // reschedules.
            return resp.code() == 404 ?
                            Job.Result.SUCCESS :
                            resp.code() == 304 ?     // E-Tag hit: nothing changed
                                Job.Result.SUCCESS : resp.isSuccessful() ?
                                        handleResponse(jobId, jobTag, resp.body(), extras) :
                                        Job.Result.RESCHEDULE;
        }
    }
}
