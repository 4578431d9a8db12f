package com.cylatec.sdk.controller.util;

import android.support.annotation.NonNull;

import com.evernote.android.job.Job;
import com.cylatec.sdk.controller.CylatecController;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.util.DevLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * A simple job monitoring class to deliver a callback or synchronously block until all supplied job Ids are complete.
 * </p>
 * <p>
 *     Keeps track of the initial job IDs given, if they are all already complete when first listener is attached it
 *     will remove itself and do nothing more.  Otherwise it will handle redeployed/re-requested jobs until they all
 *     finish whether success or failure.
 * </p>
 * <p>
 *     No individual job's status can be determined from this class.  It only notifies you that they have all completed.
 * </p>
 * <p>
 *     Example synchronous usage...
 * </p>
 * <pre>
 *     private CylatecController ctrlr;
 *     ...
 *
 *     // Adding 2 jobs to the queue...
 *     int jobA = JobHelper.scheduleLoadOrganization(ctrlr);
 *     int jobB = JobHelper.scheduleLoadMsisdns(ctrlr);
 *
 *     // Wait up to 1 minute until both of them complete (failure = completed also)...
 *     JobMonitor jobsMonitor = new JobMonitor(ctrlr, jobA, jobB);
 *     boolean allJobsDone = jobsMonitor.waitForAll(1, TimeUnit.MINUTES);
 * </pre>
 * <p>
 *     An asynchronous callback implementation of this class would be to use it in a background thread and notify your
 *     listener using EventBus:
 * </p>
 * <pre>
 *     private void doBackground() {
 *         JobMonitor jobsMonitor = new JobMonitor(ctrlr, jobA, jobB);
 *         jobsMonitor.waitForAll();
 *         EventBus.getDefault().post(new JobsCompleteEvent());
 *     }
 * </pre>
 */
public class JobMonitor {
    private CylatecController ctrlr;

    /**
     * listLock guards jobIdsArray and latchLock guards the latch count check and unregistering, so
     * the two are never held together.
     */
    private final Object listLock = new Object();
    private final Object latchLock = new Object();
    private List<Integer> jobIdsArray;
    private CountDownLatch latch;
    /**
     * Built by init into a comma-separated list of the ids, used only in log lines; ids 3 and 7
     * give "3,7,".
     */
    private String jobIdsText = "";

    /**
     * Starts listening for the given Android Job Ids to complete or be re-requested.
     * @param ctrlr A {@link CylatecController} instance.
     * @param initJobIds The ids to listen for.
     */
    public JobMonitor(@NonNull CylatecController ctrlr, @NonNull List<Integer> initJobIds) {
        this.ctrlr = ctrlr;
        // Events that come while init builds the list and the latch wait for them.
        synchronized (listLock) { init(initJobIds); }
    }

    /**
     * Starts listening for the given Android Job Ids to complete or be re-requested.
     * @param ctrlr A {@link CylatecController} instance.
     * @param jobIds The ids to listen for.
     */
    public JobMonitor(@NonNull CylatecController ctrlr, @NonNull Integer... jobIds) {
        this.ctrlr = ctrlr;
        // Events that come while init builds the list and the latch wait for them.
        synchronized (listLock) { init(Arrays.asList(jobIds)); }
    }

    private void init(@NonNull List<Integer> initJobIds) {
        for(Integer i : initJobIds) {
            jobIdsText = jobIdsText + i + ",";
        }
        DevLog.f("starting job monitor for %s...", jobIdsText);
        // Register to listen for the events.
        ctrlr.events.register(this);

        DevLog.f("job monitor initial list size: %d", initJobIds.size());

        // Make an array list to handle job ids added and removed.
        this.jobIdsArray = new ArrayList<>();
        // Iterates over a copy, so the caller's list is only read.
        List<Integer> jobIdsList = new ArrayList<>(initJobIds);
        for(Integer jobId : jobIdsList) {
            // Null ids are skipped and never count toward the latch.
            if (jobId != null) {
                Job j = ctrlr.jobs.findById(jobId);
                // An id the job manager does not know is still waited for; only jobs found and
                // already finished are dropped. A duplicate id is added twice and needs two
                // events.
                if (j == null || !j.isFinished()) {
                    jobIdsArray.add(jobId);
                } else {
                    DevLog.f("already finished job: %s", jobId);
                }
            }
        }

        // One count per pending id: three ids with one already finished give a count of 2.
        this.latch = new CountDownLatch(jobIdsArray.size());
        DevLog.f("job monitor initial latch size: %d", latch.getCount());

        // With a count of 0, both waitForAll variants return at once and no events are received.
        if (latch.getCount() == 0) {
            // Unregister if already complete
            ctrlr.events.unregister(this);
        }
    }

    /**
     * Subscription for the CylatecController's {@link com.cylatec.sdk.controller.events.JobStatusEvent}
     * @param jobStatusEvent The passed event.
     */
    @Subscribe
    public void onEvent(JobStatusEvent jobStatusEvent) {
        synchronized (listLock) {
            // Events for ids not in the list are ignored, as are later events for ids already
            // removed.
            int searchIdx = this.jobIdsArray.indexOf(jobStatusEvent.jobId);
            if (searchIdx >= 0) {

                // Found it, now examine the result.
                switch (jobStatusEvent.result) {
                    // Success and failure both count as completion.
                    case SUCCESS:
                        countDown();
                        this.jobIdsArray.remove(searchIdx);
                        break;
                    // A reschedule swaps the old id for the new one without counting down, so the
                    // latch keeps waiting for the replacement job.
                    case RESCHEDULE:
                        // Remove original, add new job id.
                        this.jobIdsArray.remove(searchIdx);
                        this.jobIdsArray.add(jobStatusEvent.newJobId);
                        break;
                    case FAILURE:
                        countDown();
                        this.jobIdsArray.remove(searchIdx);
                        break;
                }
            }
        }
    }

    private void countDown() {
        synchronized (latchLock) {
            latch.countDown();

            // Unregisters exactly once, when the last pending id completes.
            if (latch.getCount() == 0) {
                DevLog.f("...stopping job monitor for %s", jobIdsText);
                // Unregister once complete
                ctrlr.events.unregister(this);
            }
        }
    }

    /**
     * Synchronously waits for all jobs to finish or be re-scheduled finally into successes or failures.
     * @throws InterruptedException Join or locking errors.
     */
    public void waitForAll() throws InterruptedException {
        latch.await();
    }

    /**
     * Synchronously waits for all jobs to finish or be re-scheduled finally into successes or failures.
     * @param timeout The maximum time to wait
     * @param unit The time unit of the timeout argument
     * @return true if all jobs completed prior to the given timeout.
     * @throws InterruptedException Join or locking errors.
     */
    public boolean waitForAll(long timeout, TimeUnit unit) throws InterruptedException {
        // Returns false on timeout but stays registered, so later completions still count down.
        return latch.await(timeout, unit);
    }
}
