/*
 * Runs the trip jobs (current trip, whole list, one trip by id) against the server and reads back
 * what they stored: the trips, their destinations with locations, the per-trip comments, the
 * countries the destinations name, and one TripEvent per saved trip.
 */
package com.cylatec.sdk.controller.jobs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cylatec.sdk.controller.events.TripEvent;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.testing.ControllerTestBase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TripJobsTest extends ControllerTestBase {
    @Before
    public void runStartupJobs() {
        env.runJobs();
    }

    private static List<String> destinationIds(Trip trip) {
        List<String> ids = new ArrayList<>();
        // Each entry is "destinationId:countryId" in the order the trip lists its destinations,
        // for example "t1-d1:c-br".
        for (Destination d : trip.getDestinations()) ids.add(d.getId() + ":" + d.getCountryId());
        return ids;
    }

    /** Ids of the stored destinations and trip comments, from their tables. */
    private List<String> storedChildren() {
        List<String> ids = new ArrayList<>();
        for (Destination d : ctrlr.db.destinations.all()) ids.add(d.getTripId() + ":" + d.getId());
        // One extra entry counts the medication, vaccination and disease comments;
        // "comments:1,2,1" means one, two and one of them.
        ids.add("comments:" + ctrlr.db.tripMedicationComments.all().size() + "," + ctrlr.db.tripVaccinationComments.all().size()
                + "," + ctrlr.db.tripDiseaseComments.all().size());
        // After sorting, the counts entry comes first, because "comments" sorts ahead of the trip
        // ids used here, which all start with t.
        Collections.sort(ids);
        return ids;
    }

    @Test
    public void getCurrentSavesTheCurrentTripWithDestinationsAndComments() {
        ctrlr.jobs.trips.getCurrent().start();
        env.runJobs();

        Trip trip = ctrlr.db.trips.findCurrent();
        assertEquals("t1", trip.getId());
        assertEquals(Arrays.asList("t1-d1:c-br", "t1-d2:c-fr"), destinationIds(trip));
        assertEquals("Paris", trip.getDestinations().get(1).getDestinationLocations().get(0).getFriendlyName());
        assertEquals("m-ato", trip.getTripMedicationComments().get(0).getMedicationId());
        assertEquals(2, trip.getTripVaccinationComments().size());
        // The destination's country is saved along with the trip and can be found by id with its
        // code.
        assertEquals("BR", ctrlr.db.countries.findById("c-br").getCountryCode());
        TripEvent event = env.events(TripEvent.class).get(0);
        assertEquals("t1", event.tripId);
        assertTrue(event.isNew);
    }

    @Test
    public void getListSavesEveryTrip() {
        ctrlr.jobs.trips.getList().start();
        env.runJobs();
        assertEquals(3, ctrlr.db.trips.all().size());
        // One TripEvent per stored trip, three in all.
        assertEquals(3, env.events(TripEvent.class).size());
        assertEquals(Arrays.asList("comments:1,2,1", "t0:t0-d1", "t1:t1-d1", "t1:t1-d2"), storedChildren());
    }

    @Test
    public void getByIdSavesThatTrip() {
        ctrlr.jobs.trips.getById("t0").start();
        env.runJobs();
        // t0 has a single destination, in c-ca.
        assertEquals(Arrays.asList("t0-d1:c-ca"), destinationIds(ctrlr.db.trips.findById("t0")));
        assertEquals("t0", env.events(TripEvent.class).get(0).tripId);
    }
}
