/*
 * Stores JSON shaped like the API's answers through the database table wrappers and checks what
 * the queries give back: the current trip and its destinations, medications and vaccinations
 * merged across comments, alerts within thirty days of a trip, country emergency numbers, and date
 * parsing. Every model is parsed with the same Gson from CylatecGson, and each test clears the DAO
 * session before reading, so results come from SQLite rather than from objects already in memory.
 * Times are epoch seconds, built from now and DAY.
 */
package com.cylatec.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.net.Uri;

import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.core.models.ContactDetail;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.models.Medication;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripMedicationComment;
import com.cylatec.sdk.core.models.TripVaccinationComment;
import com.cylatec.sdk.core.models.Vaccination;
import com.cylatec.sdk.core.models.concerns.BaseModel;
import com.google.android.gms.maps.model.LatLng;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Saves what the API sends (parsed by CylatecGson, as the jobs do) and reads it back through the
 * table wrappers, with the session cache cleared in between so the rows come from SQLite.
 */
@RunWith(RobolectricTestRunner.class)
public class CylatecDatabaseTest {
    /**
     * One day in seconds; the timestamps here are in seconds, which is why now divides
     * milliseconds by 1000.
     */
    private static final long DAY = 86400L;
    private final Gson gson = CylatecGson.create();
    private final long now = System.currentTimeMillis() / 1000;
    private CylatecDatabase db;

    @Before
    public void open() {
        db = new CylatecDatabase(RuntimeEnvironment.getApplication());
    }

    private <T> T json(String json, Class<T> type) {
        // Gson's fromJson reads leniently, which lets the JSON strings in these tests use single
        // quotes and unquoted names.
        return gson.fromJson(json, type);
    }

    private static List<String> ids(Collection<? extends BaseModel> models) {
        List<String> ids = new ArrayList<>();
        for (BaseModel m : models) {
            ids.add(m.getId());
        }
        return ids;
    }

    /**
     * For results whose order the tests do not rely on.
     */
    private static List<String> sortedIds(Collection<? extends BaseModel> models) {
        List<String> ids = ids(models);
        Collections.sort(ids);
        return ids;
    }

    private void forgetCachedObjects() {
        // Empties the session's identity cache, so the next find or list builds fresh objects from
        // the rows.
        db.getDaoSession().clear();
    }

    @Test
    public void tripWithDestinationsAndCommentsIsTheCurrentTrip() {
        db.medications.insertOrUpdate(json("{id:'m1',name:'Malarone',medication_datum:{id:'md1',description:'Daily'}}", Medication.class));
        db.medications.insertOrUpdate(json("{id:'m2',name:'atovaquone'}", Medication.class));
        db.vaccinations.insertOrUpdate(json("{id:'v1',name:'Typhoid',vaccination_datum:{id:'vd1',description:'Two weeks before'}}", Vaccination.class));
        db.diseases.insertOrUpdate(json("{id:'d1',common_name:'Malaria'}", Disease.class));
        // t0 ran from 20 to 10 days ago, so it is over; t1 below starts in two days and becomes
        // the current trip.
        db.trips.insertOrUpdate(json("{id:'t0',start:" + (now - 20 * DAY) + ",finish:" + (now - 10 * DAY) + "}", Trip.class));
        long start = now + 2 * DAY;
        // finish is sent as a yyyy-MM-dd string while start is in seconds; Date takes
        // milliseconds, hence the factor 1000.
        String finish = new SimpleDateFormat("yyyy-MM-dd").format(new Date((now + 20 * DAY) * 1000));
        db.trips.insertOrUpdate(json("{id:'t1',start:" + start + ",finish:'" + finish + "',muted:false,trip_type:1,activities:[0,27],"
                + "destinations:[{id:'x2',country_id:'c2',country_code:'FR',departure_date:" + (start + 5 * DAY) + ",return_date:" + (start + 9 * DAY)
                + ",destination_locations:[{id:'l1',friendly_name:'Paris',latitude:48.85,longitude:2.35}]},"
                + "{id:'x1',country_id:'c1',country_code:'BR',departure_date:" + start + ",return_date:" + (start + 5 * DAY) + "}],"
                + "trip_disease_comments:[{id:'dc1',disease_id:'d1',country_id:'c1',comment:'Use nets'}],"
                + "trip_medication_comments:[{id:'mc1',medication_id:'m1',country_id:'c1',comment:'a'},{id:'mc2',medication_id:'m1',country_id:'c2',comment:'b'},"
                + "{id:'mc3',medication_id:'m2',country_id:'c2',comment:'c'},{id:'mc4',medication_id:'unknown',country_id:'c2'}],"
                + "trip_vaccination_comments:[{id:'vc1',vaccination_id:'v1',country_id:'c1',comment:'Yes'}]}", Trip.class));
        forgetCachedObjects();

        // A null id asks for the current trip; passing t1 must give the same trip.
        Trip trip = db.trips.findOrGetCurrent(null);
        assertEquals("t1", trip.getId());
        assertEquals(trip, db.trips.findOrGetCurrent("t1"));
        assertFalse(trip.getMuted());
        // trip_type 1 maps to BUSINESS, and activities 0 and 27 map to BEACH_SUN and
        // AMUSEMENT_PARK.
        assertEquals(Trip.TripType.BUSINESS, Trip.TripType.forTyp(trip.getTripType()));
        assertEquals(Arrays.asList(Trip.Activity.BEACH_SUN, Trip.Activity.AMUSEMENT_PARK), trip.getActivities());
        // The destinations were sent as x2 then x1 and are expected back as x1, x2, which is also
        // why Paris, on x2, is at index 1.
        assertEquals(Arrays.asList("x1", "x2"), ids(trip.getDestinations()));
        assertEquals("Paris", trip.getDestinations().get(1).getDestinationLocations().get(0).getFriendlyName());
        // x1 departs on the trip's start, and x2 departs five days later.
        assertEquals("x1", db.destinations.findCurrentForTrip("t1").getId());
        assertEquals(Arrays.asList("c1", "c2"), ids(db.trips.findCountries(trip)));
        // No country was inserted directly; c1 and its code BR were stored from the destination
        // when the trip was saved.
        assertEquals("BR", db.countries.findById("c1").getCountryCode());
        assertTrue(db.trips.isValid(trip));

        assertEquals(Arrays.asList("d1"), ids(db.diseases.findForTrip(trip)));
        SortedMap<Medication, List<TripMedicationComment>> meds = db.tripMedicationComments.mergedMedsForTrip(trip);
        // mc1 and mc2 name m1 in two countries and fall under one key; mc4 names a medication that
        // was never saved and adds no key.
        assertEquals(Arrays.asList("m2", "m1"), ids(meds.keySet()));
        assertEquals(Arrays.asList("mc1", "mc2"), ids(meds.get(db.medications.findById("m1"))));
        assertEquals(Arrays.asList("m2", "m1"), ids(db.medications.findForTrip(trip)));
        // The nested medication_datum is stored and read back as the medication's datum.
        assertEquals("Daily", db.medications.findById("m1").getDatum().getDescription());
        SortedMap<Vaccination, List<TripVaccinationComment>> vacs = db.tripVaccinationComments.mergedVacsForTrip(trip);
        assertEquals("vc1", vacs.get(db.vaccinations.findById("v1")).get(0).getId());
        assertEquals("Two weeks before", db.vaccinations.findForTrip(trip).get(0).getDatum().getDescription());

        // the sync job deletes the trips the server has deleted, from db.trips.all()
        for (Trip t : db.trips.all()) {
            if (t.getId().equals("t0")) {
                // Deleting the entity removes its row, so the next all() no longer lists t0.
                t.delete();
            }
        }
        assertEquals(Arrays.asList("t1"), ids(db.trips.all()));
    }

    @Test
    public void savingATripLoadedFromTheCacheKeepsItsItinerary() {
        // The trip arrives with one child of each kind, which the later save must not drop.
        db.trips.insertOrUpdate(json("{id:'t1',destinations:[{id:'x1',country_id:'c1'}],trip_disease_comments:[{id:'dc1',disease_id:'d1'}],"
                + "trip_medication_comments:[{id:'mc1',medication_id:'m1'}],trip_vaccination_comments:[{id:'vc1',vaccination_id:'v1'}]}", Trip.class));
        forgetCachedObjects();
        Trip trip = db.trips.findById("t1");
        trip.setMuted(true);
        // Saved again from an object built from SQLite, whose child lists this save is expected to
        // keep.
        db.trips.insertOrUpdate(trip);
        forgetCachedObjects();

        trip = db.trips.findById("t1");
        assertEquals(Arrays.asList("x1", "dc1", "mc1", "vc1"), Arrays.asList(trip.getDestinations().get(0).getId(), trip.getTripDiseaseComments().get(0).getId(),
                trip.getTripMedicationComments().get(0).getId(), trip.getTripVaccinationComments().get(0).getId()));
    }

    @Test
    public void alertsAndAdvisoriesOfTheTripCountriesFromThirtyDaysBeforeItsStart() {
        // The trip starts in five days, so the day thirty days before its start lies 25 days in
        // the past.
        long start = now + 5 * DAY;
        String dates = ",departure_date:" + start + ",return_date:" + (start + 5 * DAY) + "}";
        db.trips.insertOrUpdate(json("{id:'t1',start:" + start + ",finish:" + (start + 10 * DAY) + ",destinations:["
                + "{id:'x1',country_id:'c1'" + dates + ",{id:'x2',country_id:'c1'" + dates + ",{id:'x3',country_id:'c3'" + dates + "]}", Trip.class));
        String alert = "{id:'a1',headline:'Floods',body:'b',updated_at:" + (now - DAY) + ",country_ids:['c1','c2'],disease_ids:['d1'],"
                + "full_country_ids:['c2'],locations:[{id:'p1',location:[2.35,48.85]}],sources:[{id:'s1',host:'who.int',url:'http://who.int/a'}]}";
        db.alerts.insertOrUpdate(json(alert, Alert.class));
        // Stored twice under the same id; c1's alerts further down still list a1 only once.
        db.alerts.insertOrUpdate(json(alert, Alert.class));
        // a0 is dated 40 days before the trip start, outside the thirty days, so it joins no
        // destination's list even though c1 still lists it.
        db.alerts.insertOrUpdate(json("{id:'a0',body:'old',updated_at:" + (start - 40 * DAY) + ",country_ids:['c1']}", Alert.class));
        db.advisories.insertOrUpdate(json("{id:'ad1',country_id:'c3',headline:'Avoid travel',body:'b',updated_at:" + now + "}", Advisory.class));
        forgetCachedObjects();

        SortedMap<Destination, List<Alert>> map = db.alerts.findForTrip30Days(db.trips.findById("t1"));
        assertEquals(Arrays.asList("x1", "x2", "x3"), ids(map.keySet()));
        List<List<String>> alertIds = new ArrayList<>();
        for (List<Alert> alerts : map.values()) {
            alertIds.add(ids(alerts));
        }
        // x1 and x2 each get a1 through c1; x3 gets an empty list rather than no entry.
        assertEquals(Arrays.asList(Arrays.asList("a1"), Arrays.asList("a1"), new ArrayList<String>()), alertIds);
        assertEquals(3, db.alerts.findCurrent30Days().size());
        assertEquals(Arrays.asList("a0", "a1"), sortedIds(db.countries.findById("c1").getAlerts()));
        assertEquals(Arrays.asList("ad1"), ids(db.advisories.findCurrent()));

        Alert a1 = db.alerts.findById("a1");
        assertEquals(Arrays.asList("c1", "c2"), sortedIds(a1.getCountries()));
        assertEquals(Arrays.asList("d1"), ids(a1.getDiseases()));
        // full_country_ids is kept as plain ids, and an alert sent without it reads back an empty
        // list.
        assertEquals(Arrays.asList("c2"), a1.getFullCountryIds());
        assertEquals("who.int", a1.getSources().get(0).getHost());
        // The location arrives as [2.35, 48.85], longitude first, and becomes latitude 48.85,
        // longitude 2.35.
        LatLng position = a1.getLocations().get(0).getPosition();
        assertEquals(48.85, position.latitude, 1e-5);
        assertEquals(2.35, position.longitude, 1e-5);
        assertTrue(db.alerts.findById("a0").getFullCountryIds().isEmpty());

        // marking read, as the job does
        assertNull(a1.getRead());
        a1.setRead(true);
        // read starts out null and is stored like any other field by saving the alert again.
        db.alerts.insertOrUpdate(a1);
        forgetCachedObjects();
        assertTrue(db.alerts.findById("a1").getRead());
    }

    @Test
    public void countriesGiveTheirEmergencyNumbersAndKeepWhatPartialCopiesLack() {
        db.countries.insertOrUpdate(json("{id:'c1',name:'Canada',country_code:'CA',sec_personal:'Low',flag:{main:'http://flags/ca.png'},"
                + "contact_details:[{id:'e1',typ:90,val:'911'},{id:'e2',typ:0,val:'Embassy'}]}", Country.class));
        db.countries.insertOrUpdate(json("{id:'c2',name:'Brazil',contact_details:[{id:'e3',typ:92,val:'192'}]}", Country.class));
        // a trip saves a copy holding only id and code; a later answer brings only a new flag
        db.trips.insertOrUpdate(json("{id:'t1',destinations:[{id:'x1',country_id:'c1',country_code:'CA'}]}", Trip.class));
        // This second c1 carries only a flag, yet the name, sec_personal and contact details from
        // the first save must survive both partial saves.
        db.countries.insertOrUpdate(json("{id:'c1',flag:{main:'http://flags/ca2.png'}}", Country.class));
        forgetCachedObjects();

        // Only the typ 90 and 92 entries show up here; e2, of typ 0, is left out, and countries
        // come in name order, Brazil before Canada.
        SortedMap<Country, List<ContactDetail>> map = db.countries.getEmergencyNumbersMap();
        List<String> numbers = new ArrayList<>();
        for (Map.Entry<Country, List<ContactDetail>> e : map.entrySet()) {
            for (ContactDetail cd : e.getValue()) {
                numbers.add(e.getKey().getName() + " " + cd.getVal());
            }
        }
        assertEquals(Arrays.asList("Brazil 192", "Canada 911"), numbers);
        Country c1 = db.countries.findById("c1");
        assertEquals(Arrays.asList("e1", "e2"), sortedIds(c1.getContactDetails()));
        assertEquals("Low", c1.getSecPersonal());
        assertEquals(Uri.parse("http://flags/ca2.png"), db.countries.getMainFlagUriFor(c1));
        // The newer flag URL takes the place of the first one instead of adding a row.
        assertEquals(1, db.getDaoSession().getWebImageUrlsDao().count());
    }

    @Test
    public void datesTheServerSendsBadlyBecomeNull() {
        // A string that is no date and a boolean both give a null start instead of an exception.
        assertNull(json("{id:'t1',start:'100% wrong'}", Trip.class).getStart());
        assertNull(json("{id:'t1',start:true}", Trip.class).getStart());
    }

    @Test
    public void datesParseRightOnSeveralThreadsAtOnce() throws Exception {
        ExecutorService threads = Executors.newFixedThreadPool(4);
        List<Future<Boolean>> parsed = new ArrayList<>();
        for (int i = 0; i < 2000; i++) {
            // Years run from 2000 to 2029, months from 1 to 12 and days from 1 to 28, so every
            // date is valid; i = 13 gives 2013-02-14 and 2013-02-14T13:13:00.000+0000.
            final String day = String.format("20%02d-%02d-%02d", i % 30, i % 12 + 1, i % 28 + 1);
            final String time = day + "T" + String.format("%02d:%02d:00.000+0000", i % 24, i % 60);
            parsed.add(threads.submit(new Callable<Boolean>() {
                @Override
                public Boolean call() throws Exception {
                    // Each call builds its own SimpleDateFormat for the expected value, since that
                    // class keeps state while parsing and cannot be shared across threads; only
                    // CylatecGson's parsing runs concurrently.
                    return new SimpleDateFormat("yyyy-MM-dd").parse(day).equals(json("{start:'" + day + "'}", Trip.class).getStart())
                            && new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'.'SSSZ").parse(time).equals(json("{start:'" + time + "'}", Trip.class).getStart());
                }
            }));
        }
        for (Future<Boolean> f : parsed) {
            // get() rethrows any exception thrown inside a task, so a parse failure also fails the
            // test.
            assertTrue(f.get());
        }
        threads.shutdown();
    }
}
