/*
 * Robolectric tests that drive the controller against the test environment's fake server. Each
 * test starts jobs and drains them with env.runJobs, which returns the tags of the jobs it ran. It
 * then checks the server's JSON state, the request log, the local database and the events posted
 * on the bus. Most tests first drain the startup jobs, so later tag lists and event indexes count
 * only their own work.
 */
package com.cylatec.sdk.controller;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.controller.events.TravellerEvent;
import com.cylatec.sdk.core.models.UserSettings;
import com.cylatec.sdk.testing.ControllerTestBase;
import com.cylatec.sdk.testing.CylatecTestEnv;
import com.evernote.android.job.Job;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The controller's own calls, and the traveller and analytics jobs it starts. */
@RunWith(RobolectricTestRunner.class)
@Config(application = CylatecApplication.class)
public class CylatecControllerTest extends ControllerTestBase {
    /**
     * Requests logged from index from onward, so a test can look only at the calls its own job
     * made.
     */
    private List<String> newRequests(int from) {
        List<String> log = env.server.requestLog();
        return log.subList(from, log.size());
    }

    @Test
    public void constructionRegistersTheDeviceAndSendsAppStart() {
        // Building the controller alone schedules these two jobs, in this order.
        assertEquals(Arrays.asList("Users.AddDevice", "Analytics.SdkEvent"), env.runJobs());
        JsonObject state = env.server.state();
        assertEquals(CylatecTestEnv.DEVICE_TOKEN, state.getAsJsonArray("devices").get(0).getAsJsonObject().get("token").getAsString());
        JsonObject event = state.getAsJsonArray("sdk_events").get(0).getAsJsonObject();
        assertEquals("AppStart", event.get("name").getAsString());
        assertEquals("AppStart", event.get("event_type").getAsString());
        // occurred_at may differ from env.now by at most 5.
        assertEquals(env.now, event.get("occurred_at").getAsLong(), 5);
    }

    @Test
    public void sendSdkEventAndAppDestroyedOnTerminateReachTheServer() {
        env.runJobs();
        ctrlr.jobs.analytics.sendSdkEvent(new SdkEvent.Builder().setOccurredAtNow().setName(SdkEvent.Names.VaccinationsIndex)
                .setEventType(SdkEvent.EventTypes.PageOpen).setLatitude(48.85).setLongitude(null).build()).start();
        env.runJobs();
        ((CylatecApplication) env.app).onTerminate();
        env.runJobs();
        JsonArray events = env.server.state().getAsJsonArray("sdk_events");
        // Three events: the AppStart from construction, the page open sent here and the
        // AppDestroyed from onTerminate.
        assertEquals(3, events.size());
        JsonObject page = events.get(1).getAsJsonObject();
        assertEquals("VaccinationsIndex", page.get("name").getAsString());
        assertEquals("PageOpen", page.get("event_type").getAsString());
        assertEquals(48.85, page.get("latitude").getAsDouble(), 1e-9);
        assertEquals("AppDestroyed", events.get(2).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void getProfileThenUpdateSettingsReachesTheServerAndTheCache() {
        env.runJobs();
        ctrlr.jobs.traveller.getProfile().start();
        env.runJobs();
        // The profile job stores the user settings under id us1, tied to traveller u1.
        UserSettings settings = ctrlr.db.userSettings.findById("us1");
        assertEquals("u1", settings.getTravellerId());
        assertFalse(settings.getSendTripAlertEmail());
        // The first TravellerEvent marks a newly stored traveller; the event after the settings
        // update is not new.
        assertTrue(env.events(TravellerEvent.class).get(0).isNew);

        settings.setSendTripAlertEmail(true);
        ctrlr.jobs.traveller.updateSettings(settings).start();
        env.runJobs();
        JsonObject served = env.server.state().getAsJsonObject("traveller").getAsJsonObject("settings");
        assertTrue(served.get("send_trip_alert_email").getAsBoolean());
        assertTrue(served.get("send_trip_alert_push").getAsBoolean());
        // Clearing the session drops the cached objects, so the next findById reads SQLite. That
        // proves the changed flag was saved, not just kept in memory.
        ctrlr.db.getDaoSession().clear();
        assertTrue(ctrlr.db.userSettings.findById("us1").getSendTripAlertEmail());
        assertFalse(env.events(TravellerEvent.class).get(1).isNew);
    }

    @Test
    public void sendDeviceTokenRegistersTheDevice() {
        env.runJobs();
        ctrlr.sendDeviceToken("token-3");
        env.runJobs();
        ctrlr.sendDeviceToken(null);
        // A null token schedules no job at all, so the drain returns an empty list.
        assertTrue(env.runJobs().isEmpty());
        JsonArray devices = env.server.state().getAsJsonArray("devices");
        // The startup device plus token-3; the null call added none.
        assertEquals(2, devices.size());
        assertEquals("token-3", devices.get(1).getAsJsonObject().get("token").getAsString());
    }

    /** Switches the token back on when the first try was refused and rescheduled. */
    public class TokenRestorer {
        @Subscribe
        public void onEvent(JobStatusEvent e) {
            // Restoring the token only on RESCHEDULE lets the first request fail with 401 and the
            // retry succeed.
            if (e.result == Job.Result.RESCHEDULE) ctrlr.setAuthToken(CylatecTestEnv.AUTH_TOKEN);
        }
    }

    @Test
    public void setAuthTokenAppliesToLaterRequestsAndARefusedJobIsRetried() {
        env.runJobs();
        int from = env.server.requestLog().size();
        // Later requests go out without a token, so the server refuses the first getProfile.
        ctrlr.setAuthToken(null);
        ctrlr.events.register(new TokenRestorer());
        ctrlr.jobs.traveller.getProfile().start();
        env.runJobs();
        List<String> calls = newRequests(from);
        assertEquals("GET /api/users/profile 401", calls.get(0));
        // The last logged call is the retry, now accepted, whatever calls come between.
        assertEquals("GET /api/users/profile 200", calls.get(calls.size() - 1));
        assertEquals("u1", ctrlr.db.travellers.findById("u1").getId());
        // Index 2 is asserted to be the refused run, reported as RESCHEDULE under the tag
        // Users.GetProfile.
        JobStatusEvent rescheduled = env.events(JobStatusEvent.class).get(2);
        assertEquals(Job.Result.RESCHEDULE, rescheduled.result);
        assertEquals("Users.GetProfile", rescheduled.jobTag);
    }

    @Test
    public void destroyAllDataEmptiesTheCacheAndForgetsTheETags() {
        env.runJobs();
        ctrlr.jobs.trips.getList().start();
        env.runJobs();
        assertEquals(3, ctrlr.db.trips.all().size());
        // The list fetch leaves an ETag stored for its path.
        assertTrue(ctrlr.eTags.get("/api/trips") != null);

        ctrlr.destroyAllData();
        assertTrue(ctrlr.db.trips.all().isEmpty());
        assertNull(ctrlr.eTags.get("/api/trips"));
        // With the cache and the ETags gone, a fresh fetch refills all three trips.
        ctrlr.jobs.trips.getList().start();
        env.runJobs();
        assertEquals(3, ctrlr.db.trips.all().size());
    }

    private static RemoteMessage push(String type, String cylatecData) {
        Map<String, String> data = new HashMap<>();
        data.put("cylatecPt", type);
        // cylatecData is left out when null, as in a push that carries only its type.
        if (cylatecData != null) data.put("cylatecData", cylatecData);
        return new RemoteMessage(data);
    }

    @Test
    public void anAlertPushFetchesThatAlert() {
        env.runJobs();
        ctrlr.handlePushData(push("2", "{\"alert_id\":\"a-ca1\"}"));
        // Type 2 with an alert_id in its data starts exactly one job, which fetches that alert.
        assertEquals(Arrays.asList("Alerts.GetById"), env.runJobs());
        assertEquals("Storm warning", ctrlr.db.alerts.findById("a-ca1").getHeadline());
    }

    @Test
    public void aNewTripPushSyncsEverything() {
        env.runJobs();
        ctrlr.handlePushData(push("1", null));
        List<String> tags = env.runJobs();
        // Type 1 starts SyncAll first, which then fetches the current trip, its alerts and the map
        // data, among other jobs.
        assertEquals("SyncAll", tags.get(0));
        assertTrue(tags.toString(), tags.containsAll(Arrays.asList("Trips.GetCurrent", "Alerts.GetForTrip", "Countries.GetMapData")));
        assertEquals("t1", ctrlr.db.trips.findCurrent().getId());
    }
}
