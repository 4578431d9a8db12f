/*
 * Exercises the index and details screens against the cache that the @Before method fills through
 * startGui. Each test opens a screen, drives it with clicks, spinner choices, tab selections or
 * dialog buttons, and checks the text of views and of recycler rows. Some tests first change the
 * cache through gui.ctrlr.db, or the server through jobs, so that the screen reads the changed
 * data. Map-bearing screens go through map(), which waits for the fragment's asynchronous map
 * before the test polls for its markers. Changes made on the screen, such as muting, are checked
 * both in env.server's state and in the cache.
 */
package com.cylatec.sdk.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.support.v7.app.AlertDialog;
import android.view.View;

import android.support.design.widget.TabLayout;
import android.widget.Spinner;

import com.cylatec.sdk.gui.activities.AdvisoriesIndexActivity;
import com.cylatec.sdk.gui.activities.AdvisoryDetailsActivity;
import com.cylatec.sdk.gui.activities.AlertDetailsActivity;
import com.cylatec.sdk.gui.activities.DiseasesIndexActivity;
import com.cylatec.sdk.gui.activities.EmergencyNumbersIndexActivity;
import com.cylatec.sdk.gui.activities.HospitalDetailsActivity;
import com.cylatec.sdk.gui.activities.HospitalsIndexActivity;
import com.cylatec.sdk.gui.activities.MedicationDetailsActivity;
import com.cylatec.sdk.gui.activities.MedicationsIndexActivity;
import com.cylatec.sdk.gui.activities.SafetyIndexActivity;
import com.cylatec.sdk.gui.activities.VaccinationDetailsActivity;
import com.cylatec.sdk.gui.activities.VaccinationsIndexActivity;
import com.cylatec.sdk.gui.activities.AlertsIndexActivity;
import com.cylatec.sdk.gui.activities.DiseaseDetailsActivity;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;

import com.cylatec.sdk.core.CylatecGson;
import com.cylatec.sdk.controller.events.MedicationEvent;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.testing.CylatecTestEnv;
import com.google.gson.JsonElement;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.concurrent.atomic.AtomicReference;

/**
 * The index screens on the synced current trip (Brazil, then France): each shows the trip's data,
 * steps through the destinations and opens a row's details screen with that item.
 */
public class IndexScreensTest extends GuiTestBase {
    @Before
    public void sync() {
        // Runs before every test, so each one starts from the same cached trip and items that
        // later tests look up by id, such as t1, h-fr1, a-br1, m-ato and d-mal; the null argument
        // is passed as it stands.
        startGui(null);
    }

    /** The GoogleMap a screen's map fragment hands out, after it has loaded. */
    static GoogleMap map(android.support.v4.app.FragmentActivity a, int mapId) {
        // The anonymous callback can only write to an effectively final holder, so the map is
        // handed back through this reference; if the callback has not run by the time idle()
        // returns, the method returns null.
        final AtomicReference<GoogleMap> map = new AtomicReference<>();
        ((SupportMapFragment) a.getSupportFragmentManager().findFragmentById(mapId)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap m) {
                map.set(m);
            }
        });
        // getMapAsync delivers the map through a callback, so the pending work is run here before
        // the holder is read.
        idle();
        return map.get();
    }

    @Test
    public void alertsStepThroughDestinationsAndOpenAnAlertWithSourcesDiseasesAndMap() throws Exception {
        AlertsIndexActivity index = open(AlertsIndexActivity.class, new Intent());
        assertEquals("Brazil", text(index, R.id.cylatec_alerts_index_country_switcher_name));
        assertEquals(Arrays.asList("Dengue outbreak"), texts(index, R.id.cylatec_alerts_index_recycler, R.id.cylatec_vh_alerts_title));
        // Brazil is the first destination, so there is no earlier one to step back to and the back
        // control stays hidden.
        assertFalse(shown(index, R.id.cylatec_alerts_index_country_switcher_back));

        index.findViewById(R.id.cylatec_alerts_index_country_switcher_forward).performClick();
        idle();
        assertEquals("France", text(index, R.id.cylatec_alerts_index_country_switcher_name));
        assertEquals(Arrays.asList("Transport strike"), texts(index, R.id.cylatec_alerts_index_recycler, R.id.cylatec_vh_alerts_title));
        // Stepping back must restore Brazil's list; the row clicked below is only the dengue alert
        // because of this return.
        index.findViewById(R.id.cylatec_alerts_index_country_switcher_back).performClick();
        idle();
        assertEquals("Brazil", text(index, R.id.cylatec_alerts_index_country_switcher_name));

        rows(index, R.id.cylatec_alerts_index_recycler).get(0).performClick();
        final AlertDetailsActivity details = next(index, AlertDetailsActivity.class);
        assertEquals("Dengue outbreak", text(details, R.id.cylatec_alerts_details_title));
        assertEquals("Avoid mosquito bites.", text(details, R.id.cylatec_alerts_details_advice));
        // The alert's sources are checked by substring, since the row text may carry more than the
        // source name.
        assertTrue(texts(details, R.id.cylatec_alerts_details_recycler_sources, R.id.cylatec_vh_alert_source_text).get(0).contains("who.int"));
        final GoogleMap map = map(details, R.id.cylatec_alerts_details_map);
        // Markers can be added after the map is handed out, so the test polls until exactly one is
        // present before reading its position.
        waitFor("the alert's marker", () -> map.getMarkers().size() == 1);
        // Compares the marker's latitude with the alert's -22.9 within 1e-5, which absorbs
        // floating-point rounding in the stored coordinate.
        assertEquals(-22.9, map.getMarkers().get(0).getPosition().latitude, 1e-5);

        // The alert's related-disease card shows the disease name after a fixed prefix; tapping it
        // must open that disease's own details screen.
        assertEquals(Arrays.asList("Learn more about Malaria"), texts(details, R.id.cylatec_alerts_details_recycler_diseases, R.id.cylatec_vh_disease_card_title));
        rows(details, R.id.cylatec_alerts_details_recycler_diseases).get(0).performClick();
        DiseaseDetailsActivity disease = next(details, DiseaseDetailsActivity.class);
        assertEquals("Malaria", text(disease, R.id.cylatec_diseases_details_toolbar_title));
    }

    @Test
    public void safetyStepsThroughTheDestinationsCountries() {
        SafetyIndexActivity index = open(SafetyIndexActivity.class, new Intent());
        assertEquals("Brazil", text(index, R.id.cylatec_safety_index_country_switcher_name));
        assertEquals("Medium", text(index, R.id.cylatec_safety_index_info_personal_text));
        assertEquals("Dial 190", text(index, R.id.cylatec_safety_index_info_emergency_nums_text));
        // The violence section is expected to stay hidden for Brazil's safety data.
        assertFalse(shown(index, R.id.cylatec_safety_index_info_violence));

        index.findViewById(R.id.cylatec_safety_index_country_switcher_forward).performClick();
        idle();
        assertEquals("France", text(index, R.id.cylatec_safety_index_country_switcher_name));
        assertEquals("Low", text(index, R.id.cylatec_safety_index_info_personal_text));
        // France is the last destination, so the forward control hides there, just as back hides
        // on the first.
        assertFalse(shown(index, R.id.cylatec_safety_index_country_switcher_forward));
    }

    @Test
    public void emergencyNumbersFollowTheChosenCountry() throws InterruptedException {
        // Germany is cached with only an id and a name, so it appears in the spinner but has no
        // emergency numbers; this gives the empty list checked at the end.
        gui.ctrlr.db.countries.insertOrUpdate(CylatecGson.create().fromJson("{\"id\": \"c-de\", \"name\": \"Germany\"}", Country.class));
        EmergencyNumbersIndexActivity index = open(EmergencyNumbersIndexActivity.class, new Intent());
        Spinner countries = index.findViewById(R.id.cylatec_emerg_num_index_country_spinner);
        // With no location fix, the spinner starts on the trip's first destination.
        assertEquals("Brazil", countries.getSelectedItem());
        assertEquals(Arrays.asList("190", "192"), texts(index, R.id.cylatec_emerg_num_index_recycler, R.id.cylatec_vh_emerg_num_val));

        select(countries, "France");
        // the screen's later refreshes, such as onResume's debounced one (250 ms), keep the choice
        Thread.sleep(1000);
        // Runs whatever the sleep let fall due, so the refreshes have happened before the choice
        // is checked.
        idle();
        assertEquals("France", countries.getSelectedItem());
        assertEquals(Arrays.asList("112"), texts(index, R.id.cylatec_emerg_num_index_recycler, R.id.cylatec_vh_emerg_num_val));

        select(countries, "Germany");
        // Choosing a country with no numbers must empty the list rather than keep France's.
        assertTrue(texts(index, R.id.cylatec_emerg_num_index_recycler, R.id.cylatec_vh_emerg_num_val).isEmpty());
    }

    @Test
    public void emergencyNumbersPickTheCountryOfTheLocationFixOnceLocationIsGranted() throws Exception {
        // Location is granted and a fix is simulated before the screen opens, so the screen can
        // read it on start.
        shadowOf(env.app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.85);
        paris.setLongitude(2.35);
        shadowOf((LocationManager) env.app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(paris);

        EmergencyNumbersIndexActivity index = open(EmergencyNumbersIndexActivity.class, new Intent());
        Spinner countries = index.findViewById(R.id.cylatec_emerg_num_index_country_spinner);
        // The country comes from the fix at 48.85, 2.35 and arrives after the screen has shown its
        // default Brazil, so the test polls until the spinner switches to France.
        waitFor("the country of the fix", () -> "France".equals(countries.getSelectedItem()));
    }

    @Test
    public void advisoriesOpenOneWithItsMap() {
        AdvisoriesIndexActivity index = open(AdvisoriesIndexActivity.class, new Intent());
        // Only one advisory is cached for the trip, so row 0 is the one opened below.
        assertEquals(Arrays.asList("Exercise caution"), texts(index, R.id.cylatec_advisories_index_recycler, R.id.cylatec_vh_advisories_title));

        rows(index, R.id.cylatec_advisories_index_recycler).get(0).performClick();
        AdvisoryDetailsActivity details = next(index, AdvisoryDetailsActivity.class);
        assertEquals("Exercise caution", text(details, R.id.cylatec_advisories_details_title));
        assertEquals("Petty crime is common in large cities.", text(details, R.id.cylatec_advisories_details_body));
    }

    @Test
    public void diseasesOpenOneWithTheTripsComments() {
        DiseasesIndexActivity index = open(DiseasesIndexActivity.class, new Intent());
        assertEquals(Arrays.asList("Malaria"), texts(index, R.id.cylatec_diseases_index_recycler, R.id.cylatec_vh_diseases_title));

        rows(index, R.id.cylatec_diseases_index_recycler).get(0).performClick();
        DiseaseDetailsActivity details = next(index, DiseaseDetailsActivity.class);
        assertEquals("Malaria", text(details, R.id.cylatec_diseases_details_toolbar_title));
        assertEquals("Fever, chills", text(details, R.id.cylatec_diseases_details_info_symptoms_body));
        // The comments row comes from the current trip's disease comments for the shown country,
        // which is what separates this from the other-trip tests.
        assertEquals(Arrays.asList("Use nets at night"), texts(details, R.id.cylatec_diseases_details_info_recycler, R.id.cylatec_vh_diseases_country_comment_body));
    }

    @Test
    public void medicationsOpenOneWithTheTripsComments() {
        MedicationsIndexActivity index = open(MedicationsIndexActivity.class, new Intent());
        // One medication is cached for the trip, so row 0 is the one whose details are checked.
        assertEquals(Arrays.asList("Atovaquone-proguanil"), texts(index, R.id.cylatec_meds_index_recycler, R.id.cylatec_vh_med_index_title));

        rows(index, R.id.cylatec_meds_index_recycler).get(0).performClick();
        MedicationDetailsActivity details = next(index, MedicationDetailsActivity.class);
        assertEquals("Atovaquone-proguanil", text(details, R.id.cylatec_meds_details_title));
        assertTrue(shown(details, R.id.cylatec_meds_details_body));
        assertEquals("One tablet a day", text(details, R.id.cylatec_meds_details_body));
        assertEquals(Arrays.asList("Start two days before"), texts(details, R.id.cylatec_meds_details_recycler, R.id.cylatec_vh_med_details_text));
    }

    /** A later trip than the current one, in the cache, with the given comments (JSON members). */
    private void cacheAnotherTrip(String comments) {
        // Builds the trip JSON by hand: it starts 40 days and ends 50 days after env.now, so it
        // lies after the current trip. The comments text is pasted after a comma that is always
        // written, so it must be one or more valid JSON members, and an empty string would leave a
        // dangling comma.
        gui.ctrlr.db.trips.insertOrUpdate(CylatecGson.create().fromJson("{\"id\": \"t9\", \"start\": " + (env.now + 40 * CylatecTestEnv.DAY)
                + ", \"finish\": " + (env.now + 50 * CylatecTestEnv.DAY) + ", " + comments + "}", Trip.class));
    }

    private void cacheAnotherTripWithMedicationComment(String comment) {
        // The comment is pasted into a JSON string without escaping, so it must not hold double
        // quotes. The entry ties t9 to medication m-ato in country c-br under the fixed id tmc9,
        // so calling this twice replaces the same comment.
        cacheAnotherTrip("\"trip_medication_comments\": [{\"id\": \"tmc9\", \"trip_id\": \"t9\", \"medication_id\": \"m-ato\","
                + " \"country_id\": \"c-br\", \"comment\": \"" + comment + "\"}]");
    }

    @Test
    public void medicationsOfAnotherTripOpenWithThatTripsCommentsAndShowTheirChanges() throws Exception {
        cacheAnotherTripWithMedicationComment("Pack enough for the hike");
        // KEY_TRIP_ID makes the screen read trip t9 instead of the current trip, and the details
        // screen opened from a row must carry that trip on.
        MedicationsIndexActivity index = open(MedicationsIndexActivity.class, new Intent().putExtra("KEY_TRIP_ID", "t9"));

        rows(index, R.id.cylatec_meds_index_recycler).get(0).performClick();
        MedicationDetailsActivity details = next(index, MedicationDetailsActivity.class);
        assertEquals(Arrays.asList("Pack enough for the hike"), texts(details, R.id.cylatec_meds_details_recycler, R.id.cylatec_vh_med_details_text));

        // Rewrites t9 with the same comment id, so the cache now holds only the new text.
        cacheAnotherTripWithMedicationComment("Pack enough for two hikes");
        // Posts a change event for m-ato, the medication on screen; the details screen is expected
        // to reload from it, and the test polls because the reload is not immediate.
        gui.ctrlr.events.post(new MedicationEvent(0, "test", "m-ato", false));
        waitFor("the changed comment", () -> Arrays.asList("Pack enough for two hikes")
                .equals(texts(details, R.id.cylatec_meds_details_recycler, R.id.cylatec_vh_med_details_text)));
    }

    @Test
    public void anAlertOfAnotherTripOpensItsDiseasesWithThatTripsComments() {
        // Gives t9 its own comment on disease d-mal in Brazil, distinct from the current trip's
        // comment, so the assertion shows which trip's comments are used.
        cacheAnotherTrip("\"trip_disease_comments\": [{\"id\": \"tdc9\", \"trip_id\": \"t9\", \"disease_id\": \"d-mal\","
                + " \"country_id\": \"c-br\", \"comment\": \"Take the tablets along\"}]");
        // The alert screen is opened directly with both ids; the trip id must pass on to the
        // disease screen opened from the alert.
        AlertDetailsActivity alert = open(AlertDetailsActivity.class, new Intent().putExtra("KEY_ALERT_ID", "a-br1").putExtra("KEY_TRIP_ID", "t9"));

        rows(alert, R.id.cylatec_alerts_details_recycler_diseases).get(0).performClick();
        DiseaseDetailsActivity disease = next(alert, DiseaseDetailsActivity.class);
        assertEquals(Arrays.asList("Take the tablets along"), texts(disease, R.id.cylatec_diseases_details_info_recycler, R.id.cylatec_vh_diseases_country_comment_body));
    }

    @Test
    public void vaccinationsOpenOneWithTheTripsComments() {
        VaccinationsIndexActivity index = open(VaccinationsIndexActivity.class, new Intent());
        // The two vaccinations are listed in this order, so row 1 is the yellow fever vaccine
        // opened next.
        assertEquals(Arrays.asList("Typhoid vaccine", "Yellow fever vaccine"), texts(index, R.id.cylatec_vacs_index_recycler, R.id.cylatec_vh_vac_index_title));

        rows(index, R.id.cylatec_vacs_index_recycler).get(1).performClick();
        VaccinationDetailsActivity details = next(index, VaccinationDetailsActivity.class);
        assertEquals("Yellow fever vaccine", text(details, R.id.cylatec_vacs_details_title));
        assertTrue(shown(details, R.id.cylatec_vacs_details_body));
        assertEquals("One dose for life", text(details, R.id.cylatec_vacs_details_body));
        assertEquals(Arrays.asList("Required"), texts(details, R.id.cylatec_vacs_details_recycler, R.id.cylatec_vh_vac_details_text));
    }

    @Test
    public void hospitalsShowListAndMapPerDestinationAndOpenOneWithItsTabs() throws Exception {
        HospitalsIndexActivity index = open(HospitalsIndexActivity.class, new Intent());
        assertEquals("Brazil", text(index, R.id.cylatec_hospitals_index_country_switcher_name));
        assertEquals(Arrays.asList("Hospital Copa"), texts(index, R.id.cylatec_hospitals_index_recycler, R.id.cylatec_vh_hospital_name));
        // The index also plots the destination's hospitals; exactly one marker is expected for
        // Brazil.
        final GoogleMap map = map(index, R.id.cylatec_hospitals_index_map);
        waitFor("the hospital's marker", () -> map.getMarkers().size() == 1);
        assertEquals(1, map.getMarkers().size());

        index.findViewById(R.id.cylatec_hospitals_index_country_switcher_forward).performClick();
        idle();
        assertEquals("France", text(index, R.id.cylatec_hospitals_index_country_switcher_name));
        assertEquals(Arrays.asList("Hopital Necker"), texts(index, R.id.cylatec_hospitals_index_recycler, R.id.cylatec_vh_hospital_name));

        // The details are opened through the row's details button rather than by tapping the row
        // itself.
        rows(index, R.id.cylatec_hospitals_index_recycler).get(0).findViewById(R.id.cylatec_vh_hospital_details_button).performClick();
        HospitalDetailsActivity details = next(index, HospitalDetailsActivity.class);
        assertEquals("Hopital Necker", text(details, R.id.cylatec_hospitals_details_info_name));
        TabLayout tabs = details.findViewById(R.id.cylatec_hospitals_details_tabs);
        // Details have three tabs: the flags are read on the first tab, the address on tab 1 and
        // the office phone on tab 2.
        assertEquals(3, tabs.getTabCount());
        // Only checks that the emergency flag shows some text, whatever the wording.
        assertTrue(text(details, R.id.cylatec_hospitals_details_info_flags_emergency).length() > 0);
        tabs.getTabAt(1).select();
        idle();
        assertEquals("149 Rue de Sevres", text(details, R.id.cylatec_hospitals_details_info_address_street_primary));
        tabs.getTabAt(2).select();
        idle();
        assertEquals("+33 1 44 49 40 00", text(details, R.id.cylatec_hospitals_details_info_office_phone_value));
    }

    @Test
    public void hospitalDetailsShowTheirFirstTabAndKeepTheirTabsWhenRebuilt() {
        // Built through a controller instead of open() so that the test can call recreate() on it.
        ActivityController<HospitalDetailsActivity> screen = Robolectric.buildActivity(HospitalDetailsActivity.class,
                new Intent().putExtra("KEY_HOSPITAL_ID", "h-fr1")).setup();
        idle();
        // A non-zero pager height shows that the first tab's page was laid out on start.
        assertTrue(screen.get().findViewById(R.id.cylatec_hospitals_details_view_pager).getHeight() > 0);

        // on tab 1 the three tabs' pages all stand, and a rotation rebuilds them
        ((TabLayout) screen.get().findViewById(R.id.cylatec_hospitals_details_tabs)).getTabAt(1).select();
        idle();
        // Recreation rebuilds the screen the way a configuration change would; both the address
        // and the phone page must be filled again afterwards.
        screen.recreate();
        idle();
        assertEquals("149 Rue de Sevres", text(screen.get(), R.id.cylatec_hospitals_details_info_address_street_primary));
        assertEquals("+33 1 44 49 40 00", text(screen.get(), R.id.cylatec_hospitals_details_info_office_phone_value));
    }

    @Test
    public void hospitalDetailsOpenedBeforeTheHospitalIsCachedShowItOnTheMapWhenItComes() throws Exception {
        // Removes h-fr1 from the cache first, so the screen opens with nothing to show and
        // displays its error view.
        gui.ctrlr.db.hospitals.delete(gui.ctrlr.db.hospitals.findById("h-fr1"));
        HospitalDetailsActivity details = open(HospitalDetailsActivity.class, new Intent().putExtra("KEY_HOSPITAL_ID", "h-fr1"));
        assertTrue(shown(details, R.id.cylatec_hospitals_details_error));

        // Fetches France's hospitals from the server into the cache; the open screen must pick up
        // h-fr1 when it arrives and fill its name and map marker.
        gui.ctrlr.jobs.hospitals.getForCountry("c-fr").start();
        env.runJobs();
        final GoogleMap map = map(details, R.id.cylatec_hospitals_details_map);
        waitFor("the hospital's marker", () -> !map.getMarkers().isEmpty());
        assertEquals("Hopital Necker", text(details, R.id.cylatec_hospitals_details_info_name));
        assertEquals(48.85, map.getMarkers().get(0).getPosition().latitude, 1e-5);
    }

    /**
     * Reads t1's muted flag from the server state rather than from the cache; it throws if the
     * server holds no trip t1.
     */
    private boolean mutedOnServer() {
        for (JsonElement t : env.server.state().getAsJsonArray("trips")) {
            if ("t1".equals(t.getAsJsonObject().get("id").getAsString())) return t.getAsJsonObject().get("muted").getAsBoolean();
        }
        throw new AssertionError("no trip t1");
    }

    @Test
    public void alertsMuteTheTripAfterConfirmingAndUnmuteIt() throws Exception {
        // a trip whose muted value is unknown counts as unmuted
        Trip trip = gui.ctrlr.db.trips.findById("t1");
        // The trip is stored again with muted set to null, so the screen sees a trip whose muted
        // value is unknown.
        trip.setMuted(null);
        gui.ctrlr.db.trips.insertOrUpdate(trip);
        AlertsIndexActivity index = open(AlertsIndexActivity.class, new Intent());
        // The first toggle asks for confirmation in a dialog, and muting waits for its positive
        // button.
        index.findViewById(R.id.cylatec_alerts_index_toggle_notifs).performClick();
        waitFor("the confirmation", () -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Polls until both the server and the cache say muted, since the change reaches them after
        // the click returns.
        waitFor("the trip muted", () -> mutedOnServer() && Boolean.TRUE.equals(gui.ctrlr.db.trips.findById("t1").getMuted()));

        // The second toggle unmutes; the test clicks no dialog here and expects both sides to turn
        // false.
        index.findViewById(R.id.cylatec_alerts_index_toggle_notifs).performClick();
        waitFor("the trip unmuted", () -> !mutedOnServer() && !gui.ctrlr.db.trips.findById("t1").getMuted());
    }

    @Test
    public void aHospitalWithUnknownFlagsOpensShowingThemOff() {
        Hospital hospital = gui.ctrlr.db.hospitals.findById("h-fr1");
        // All three flags are cleared and saved, so the screen must treat unknown flags as off;
        // the starred flag must show the not-starred string.
        hospital.setStarred(null);
        hospital.setEmergency(null);
        hospital.setAccrJci(null);
        gui.ctrlr.db.hospitals.insertOrUpdate(hospital);

        HospitalDetailsActivity details = open(HospitalDetailsActivity.class, new Intent().putExtra("KEY_HOSPITAL_ID", "h-fr1"));
        assertEquals(details.getString(R.string.cylatec_hospitals_details_info_not_starred), text(details, R.id.cylatec_hospitals_details_info_flags_starred));
    }
}
