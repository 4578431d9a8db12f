package com.cylatec.sdk.controller;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.Job;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.support.PersistableBundleCompat;
import com.cylatec.sdk.core.util.AsyncUtil;

import java.util.Calendar;
import java.util.Set;

/**
 * A reusable library class to contain the common functionality among
 * any job requester.
 */
public class DefaultJobRequester
{
    public final String TAG;

    private final JobManager jobManager;
    
    /**
     * Appended to TAG to build the time-tracking pref keys, so requesters with the same tag but
     * different extras track their times separately. Null extras use the XML of a new empty
     * bundle, so the key is built the same way in both cases.
     */
    private final String extrasStr;

    private final PersistableBundleCompat extras;
    
    private static final String LAST_TIME_RAN = "LAST_TIME_RAN_";
    private static final String LAST_TIME_SUC = "LAST_TIME_SUC_";

    /**
     * Static because every requester shares the one static CylatecController.jobTimeTrackingPrefs.
     */
    private static final Object prefLock = new Object();

    /**
     * Static so that recording a start and scheduling the job happen as one step across all
     * requesters, not just this one.
     */
    private static final Object jobThreadLock = new Object();

    public DefaultJobRequester(@NonNull JobManager jobManager, @NonNull String TAG,
                               @Nullable PersistableBundleCompat extras)
    {
        this.jobManager = jobManager;

        this.TAG = TAG;

        this.extras = extras;

        // Turn the extras into a String so it can be part of the time tracking pref keys
        if (extras == null)
            extrasStr = new PersistableBundleCompat().saveToXml();

        else
            extrasStr = extras.saveToXml();
    }

    /**
     * Use this method to make a JobRequest builder with already set with common defaults.
     * @return a JobRequest builder with defaults already set.
     */
    public JobRequest.Builder defaultJobRequest()
    {
        // The execution window is 1 to 10 ms, so the job runs almost immediately. A failed run is
        // retried with backoff that starts at 250 ms and grows exponentially.
        return new JobRequest.Builder(TAG)
                .setPersisted(true)
                .setExtras(extras)
                .setExecutionWindow(1, 10)
                .setBackoffCriteria(250, JobRequest.BackoffPolicy.EXPONENTIAL);
    }

    /**
     * Schedules the job. Will not replace the current job if there is already one for this tag.
     * But will not exception, just return the id.
     * @return the id of the job.
     */
    public int start()
    {
        synchronized (jobThreadLock)
        {
            // Record the start so we can tell if it ever has ran
            recordRunStarted(TAG + extrasStr);

            // The start time is recorded before scheduling, even when an existing job for the tag
            // is kept. isRunning() is therefore true from this point until recordSuccess is called
            // with TAG + extrasStr.
            return defaultJobRequest().build().schedule();
        }
    }

    /**
     * Schedules the job and replaces the current one by the same tag if it exists.
     * @return the id of the job.
     */
    public int replaceAndStart()
    {
        synchronized (jobThreadLock)
        {
            // Record the start so we can tell if it ever has ran
            recordRunStarted(TAG + extrasStr);

            return defaultJobRequest().setUpdateCurrent(true).build().schedule();
        }
    }

    /**
     * Will first try to find a job if one for the tag is already scheduled.
     * If found will return the id of that job. If not found will try to schedule
     * one (just like {@link DefaultJobRequester#replaceAndStart()}.
     * @return the id of the job.
     */
    public int findOrStart()
    {
        // Search for jobs with the tag, return if it's not finished
        Set<JobRequest> jobReqs = jobManager.getAllJobRequestsForTag(TAG);
        // Returns on the first request whose job is not started yet or unfinished, and skips
        // finished ones. An empty set falls through to replaceAndStart().
        for (JobRequest jr : jobReqs)
        {
            int jobId = jr.getJobId();
            Job j = jobManager.getJob(jobId);
            // A request with no Job instance yet is still waiting to start.
            if (j == null || !j.isFinished())
                // Job request exists but not finished, return it
                return jobId;
        }

        // No unfinished jobs, make one
        return replaceAndStart();
    }

    /**
     * Gets all jobs with the current tag. Both scheduled for the future and running right now.
     * @return a set of jobs with the current tag.
     */
    public Set<Job> findAllJobs()
    {
        return jobManager.getAllJobsForTag(TAG);
    }

    /**
     * Convenience method for waiting on the main thread for a job to complete. You should not use
     * this within the job however since we don't want to use threads.
     * @param timeoutMillis the time in millis after which we'll give up.
     * @return true if the job completed before the timeout. false if not.
     */
    public boolean waitForCompletion(long timeoutMillis)
    {
        // Waits until the job is first seen running, then until it is no longer running. Because
        // start() marks the job running until a success is recorded, a job that never records
        // success times out. A timeout of zero or less returns false at once.
        boolean jobStarted = false;

        long start = Calendar.getInstance().getTimeInMillis();

        // While under the timeout period
        while (Calendar.getInstance().getTimeInMillis() - start < timeoutMillis)
        {
            if (!jobStarted)
                jobStarted = isRunning();

            else if (!isRunning())
                return true;

            // Polls every 50 ms.
            AsyncUtil.wait(50);
        }

        return false;
    }

    public boolean isRunning()
    {
        Long lastRun = getLastTimeRan();
        Long lastSuc = getLastTimeSuccessful();
        // Running means the last recorded start is later than the last success. Example: started
        // at 1000 and succeeded at 900 gives true. A success at 1200 gives false, and equal times
        // give false.
        return lastRun != null && (lastSuc == null || (lastRun > lastSuc));
    }

    /**
     * Records a job's start time. This names the key off of the tag and extras so it's unique for a tag.
     * @param key you should provide a key unique to the job. Pass in 2 equal jobs if you'd like to
     *            replace old data for subsequent jobs.
     * @return true if successfully persisted to file. False if not.
     */
    private static boolean recordRunStarted(String key)
    {
        // The key must be TAG + extrasStr to match getLastTimeRan(). recordSuccess callers need
        // the same concatenation.
        synchronized (prefLock)
        {
            return CylatecController.jobTimeTrackingPrefs.edit()
                    .putLong(LAST_TIME_RAN + key, System.currentTimeMillis())
                    .commit();
        }
    }

    /**
     * Records a job's success time.
     * @param key you should provide a key unique to the job. Pass in 2 equal jobs if you'd like to
     *            replace old data for subsequent jobs.
     * @return true if successfully persisted to file. False if not.
     */
    public static boolean recordSuccess(String key)
    {
        synchronized (prefLock)
        {
            return CylatecController.jobTimeTrackingPrefs.edit()
                    .putLong(LAST_TIME_SUC + key, System.currentTimeMillis())
                    .commit();
        }
    }

    /**
     * Get the time since the start of the unix epoch in millis of when this job last ran.
     * @return the time in millis of the last time the job ran or null if not known.
     */
    @Nullable
    public Long getLastTimeRan()
    {
        synchronized (prefLock)
        {
            long l = CylatecController.jobTimeTrackingPrefs.getLong(LAST_TIME_RAN + TAG + extrasStr, -1);
            // -1 marks a missing value. Any negative stored value is also reported as null.
            return l >= 0 ? l : null;
        }
    }

    /**
     * Get the time since the start of the unix epoch in millis of when this job last ran successfully.
     * @return the time in millis of the last time the job ran successfully or null if not known.
     */
    @Nullable
    public Long getLastTimeSuccessful()
    {
        synchronized (prefLock)
        {
            long l = CylatecController.jobTimeTrackingPrefs.getLong(LAST_TIME_SUC + TAG + extrasStr, -1);
            return l >= 0 ? l : null;
        }
    }
}
