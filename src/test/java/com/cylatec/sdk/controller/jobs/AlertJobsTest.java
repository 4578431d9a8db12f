/*
 * Robolectric tests of the alert jobs. Each test starts one job, drains the queue through
 * env.runJobs, and checks what the database stored, what the fake server now holds and which
 * AlertEvents were posted.
 */
package com.cylatec.sdk.controller.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cylatec.sdk.controller.events.AlertEvent;
import com.cylatec.sdk.controller.events.CountryEvent;
import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.testing.ControllerTestBase;
import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AlertJobsTest extends ControllerTestBase {
    /**
     * Drains the startup jobs, so each test's tag lists and event indexes hold only its own work.
     */
    @Before
    public void runStartupJobs() {
        env.runJobs();
    }

    /**
     * Sorted, so the check does not depend on the order in which the events were posted.
     */
    private List<String> eventIds() {
        List<String> ids = new ArrayList<>();
        for (AlertEvent e : env.events(AlertEvent.class)) ids.add(e.alertId);
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void getByIdSavesTheAlertWithItsSourcesCountriesAndDiseases() {
        ctrlr.jobs.alerts.getById("a-br1").start();
        env.runJobs();
        Alert a = ctrlr.db.alerts.findById("a-br1");
        assertEquals("Dengue outbreak", a.getHeadline());
        assertEquals("who.int", a.getSources().get(0).getHost());
        assertEquals(Arrays.asList("c-br"), ids(a.getCountries()));
        assertEquals(Arrays.asList("d-mal"), ids(a.getDiseases()));
        assertEquals(-22.9, a.getLocations().get(0).getPosition().latitude, 1e-5);
        assertEquals(Arrays.asList("a-br1"), eventIds());
    }

    @Test
    public void getTopPublicSavesTheLatestAlerts() {
        ctrlr.jobs.alerts.getTopPublic().start();
        env.runJobs();
        assertEquals(Arrays.asList("a-br0", "a-br1", "a-ca1", "a-fr1"), ids(ctrlr.db.alerts.all()));
        // One AlertEvent for each saved alert.
        assertEquals(4, env.events(AlertEvent.class).size());
    }

    @Test
    public void getForTripSavesPastAndTripAlertsFromThirtyDaysBeforeTheStart() {
        ctrlr.jobs.alerts.getForTrip("t1").start();
        env.runJobs();
        // Of the served alerts, only these two are stored for trip t1.
        assertEquals(Arrays.asList("a-br1", "a-fr1"), ids(ctrlr.db.alerts.all()));
        assertEquals(Arrays.asList("a-br1", "a-fr1"), eventIds());
    }

    @Test
    public void markReadReachesTheServerAndMarksTheStoredAlert() {
        ctrlr.jobs.alerts.getById("a-fr1").start();
        env.runJobs();
        ctrlr.jobs.alerts.markRead("a-fr1").start();
        env.runJobs();
        assertTrue(ctrlr.db.alerts.findById("a-fr1").getRead());
        for (JsonElement e : env.server.state().getAsJsonArray("alerts")) {
            String id = e.getAsJsonObject().get("id").getAsString();
            // Each alert on the server must be read exactly when it is a-fr1, so markRead touched
            // no other alert. The id serves as the failure message.
            assertEquals(id, id.equals("a-fr1"), e.getAsJsonObject().get("read").getAsBoolean());
        }
        // Event 0 came from getById. Event 1 comes from markRead and reports an alert that already
        // existed.
        AlertEvent last = env.events(AlertEvent.class).get(1);
        assertEquals("a-fr1", last.alertId);
        assertFalse(last.isNew);
    }

    @Test
    public void getCurrentFetchesTheCurrentTripItsAlertsAndTheirCountries() {
        ctrlr.jobs.alerts.getCurrent().start();
        List<String> tags = env.runJobs();
        // containsAll checks only that these jobs ran, whatever else ran and in whatever order.
        assertTrue(tags.toString(), tags.containsAll(Arrays.asList("Trips.GetCurrent", "Alerts.GetForTrip", "Countries.GetById")));
        assertEquals("t1", ctrlr.db.trips.findCurrent().getId());
        assertEquals(Arrays.asList("a-br1", "a-fr1"), ids(ctrlr.db.alerts.all()));
        assertEquals("Brazil", ctrlr.db.countries.findById("c-br").getName());
        assertEquals("France", ctrlr.db.countries.findById("c-fr").getName());
        // One CountryEvent for each of the two countries fetched.
        assertEquals(2, env.events(CountryEvent.class).size());
    }
}
