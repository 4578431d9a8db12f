/*
 * Checks the rules shared by the job layer against the server behind env: a 404 answer,
 * conditional requests by ETag, and how a DefaultJobRequester reports running and its last run
 * times. Each test starts jobs through ctrlr.jobs, drains them with env.runJobs(), then reads the
 * server's request log, the events env recorded and the SQLite cache.
 */
package com.cylatec.sdk.controller.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylatec.sdk.controller.DefaultJobRequester;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.controller.events.TripEvent;
import com.cylatec.sdk.core.models.UserSettings;
import com.cylatec.sdk.testing.ControllerTestBase;
import com.evernote.android.job.Job;

import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The rules every job rests on: ModelJob's answers by status, ETags, DefaultJobRequester's run tracking. */
@RunWith(RobolectricTestRunner.class)
public class JobRulesTest extends ControllerTestBase {
    @Before
    public void runStartupJobs() {
        // Drains the jobs the controller queues at startup, so each test sees only the requests
        // and events of the jobs it starts itself.
        env.runJobs();
    }

    @Test
    public void a404EndsTheJobAsASuccessThatStoresNothing() {
        ctrlr.jobs.trips.getById("nowhere").start();
        env.runJobs();
        assertEquals("GET /api/trips/nowhere 404", lastCall());
        // Index 2 relies on this job's status being the third JobStatusEvent env has recorded so
        // far.
        JobStatusEvent status = env.events(JobStatusEvent.class).get(2);
        assertEquals("Trips.GetById", status.jobTag);
        assertEquals(Job.Result.SUCCESS, status.result);
        assertTrue(ctrlr.db.trips.all().isEmpty());
        assertTrue(env.events(TripEvent.class).isEmpty());
    }

    @Test
    public void theETagIsSentBackPerPathAndAChangedAnswerComesInFull() {
        ctrlr.jobs.traveller.getProfile().start();
        env.runJobs();
        ctrlr.jobs.traveller.getProfile().start();
        // ETags are kept per path: the repeated profile call is answered 304, while t0, never
        // fetched before, comes back 200.
        ctrlr.jobs.trips.getById("t0").start();
        env.runJobs();
        List<String> log = env.server.requestLog();
        assertTrue(log.toString(), log.containsAll(Arrays.asList("GET /api/users/profile 304", "GET /api/trips/t0 200")));

        UserSettings settings = ctrlr.db.userSettings.findById("us1");
        settings.setSendAllGoodEmail(true);
        ctrlr.jobs.traveller.updateSettings(settings).start();
        env.runJobs();
        assertEquals("PUT /api/users/profile 200", lastCall());
        ctrlr.jobs.traveller.getProfile().start();
        env.runJobs();
        assertEquals("GET /api/users/profile 200", lastCall());
        // Clearing the session makes findById read the row from SQLite, so the flag proves that
        // the 200 answer after the PUT was stored.
        ctrlr.db.getDaoSession().clear();
        assertTrue(ctrlr.db.userSettings.findById("us1").getSendAllGoodEmail());
    }

    @Test
    public void aRequesterIsRunningFromItsStartToItsSuccessPerTagAndExtras() {
        DefaultJobRequester brazil = ctrlr.jobs.countries.getById("c-br");
        DefaultJobRequester profile = ctrlr.jobs.traveller.getProfile();
        assertFalse(brazil.isRunning());
        brazil.start();
        profile.start();
        assertTrue(brazil.isRunning());
        assertTrue(profile.isRunning());
        // Run times are tracked per tag and extras, so the requester for c-fr, which never
        // started, has no time even while the c-br requester runs.
        assertNull(ctrlr.jobs.countries.getById("c-fr").getLastTimeRan());

        env.runJobs();
        assertFalse(brazil.isRunning());
        assertFalse(profile.isRunning());
        assertTrue(brazil.getLastTimeSuccessful() >= brazil.getLastTimeRan());
        assertNull(ctrlr.jobs.countries.getById("c-fr").getLastTimeSuccessful());
    }
}
