/*
 * runJobs polls android-job's JobManager in a loop and hands each request that has fallen due,
 * once, to a thread pool. On that thread, JobProxy.Common looks the request up again and executes
 * it. Finished futures are collected on the calling thread, so a job's failure surfaces there as
 * an AssertionError. The PlatformJobService is built on first use and shared by later runs, and
 * close() interrupts any job threads still working.
 */
package com.cylatec.sdk.testing;

import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import org.robolectric.Robolectric;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

/**
 * The platform's part under Robolectric, where nothing runs scheduled jobs: the tests and the
 * example run the SDK's pending android-job jobs with it.
 */
public final class PlatformJobs implements Closeable {
    private static final long JOBS_TIMEOUT_MS = 30000;

    /**
     * A cached pool gives every dispatched job a thread at once, so a compound job can wait for
     * its children without taking the threads they need.
     */
    private final ExecutorService platform = Executors.newCachedThreadPool();
    private PlatformJobService service;

    /**
     * Plays the platform: runs every pending job through android-job's own path
     * (JobProxy.Common, as its PlatformJobService does), each on its own thread since compound
     * jobs wait for the jobs they start, until none is pending or running. A job that keeps
     * asking to be rescheduled ends the run with an AssertionError after 30 s.
     * @return the tags of the jobs run, in the order they were started
     */
    public List<String> runJobs() {
        // Built through Robolectric so the service has a Context and has gone through create().
        if (service == null) {
            service = Robolectric.buildService(PlatformJobService.class).create().get();
        }
        List<String> tags = new ArrayList<>();
        // Ids already handed out during this run, so a request that is still listed while its job
        // runs is not started twice.
        Set<Integer> dispatched = new HashSet<>();
        List<Future<?>> running = new ArrayList<>();
        long deadline = System.currentTimeMillis() + JOBS_TIMEOUT_MS;
        while (true) {
            boolean started = false;
            for (JobRequest r : JobManager.instance().getAllJobRequests()) {
                // a rescheduled job waits out its backoff, as the platform makes it
                if (r.getScheduledAt() + JobProxy.Common.getStartMs(r) > System.currentTimeMillis()) {
                    started = true;
                } else if (dispatched.add(r.getJobId())) {
                    tags.add(r.getTag());
                    running.add(platform.submit(run(r.getJobId())));
                    started = true;
                }
            }
            // Walks backwards, so remove(i) does not shift the indices still to visit; get() on a
            // finished future rethrows the job's exception wrapped in an ExecutionException, which
            // becomes the AssertionError.
            for (int i = running.size() - 1; i >= 0; i--) {
                if (running.get(i).isDone()) {
                    try {
                        running.remove(i).get();
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
            // The run ends only after a full pass found nothing due or waiting and no job thread
            // is left.
            if (!started && running.isEmpty()) return tags;
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("jobs still pending or running after " + JOBS_TIMEOUT_MS + " ms: " + tags);
            }
            // A short pause, so the loop polls instead of spinning.
            sleep(5);
        }
    }

    private Runnable run(final int jobId) {
        return new Runnable() {
            @Override
            public void run() {
                // A fresh Common for each job; when no pending request is found for the id,
                // nothing runs.
                JobProxy.Common common = new JobProxy.Common(service, new JobCat("PlatformJobs"), jobId);
                JobRequest request = common.getPendingRequest(true, true);
                if (request != null) {
                    common.executeJobRequest(request);
                }
            }
        };
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Keeps the interrupt flag set so callers can still see it, and the loop goes on
            // polling.
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        // Interrupts running jobs without waiting for them to end.
        platform.shutdownNow();
    }
}
