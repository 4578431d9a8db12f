/*
 * Runs the trip builder for a host whose cache holds countries but no trip. startWithoutTrip
 * builds a fresh CylatecGui from a config with or without a builder config, and the alerts index
 * then either shows its no-trip view or finishes itself and starts the intro. The main test walks
 * intro, destinations, trip type, activities and finished in order, using pickDate for the date
 * dialogs and a faked place-search result. It then checks the trip posted in env.server's state
 * and the copy cached under the same id.
 */
package com.cylatec.sdk.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.gui.activities.AlertsIndexActivity;
import com.cylatec.sdk.gui.activities.TripBuilderActivitiesActivity;
import com.cylatec.sdk.gui.activities.TripBuilderDestinationsActivity;
import com.cylatec.sdk.gui.activities.TripBuilderFinishedActivity;
import com.cylatec.sdk.gui.activities.TripBuilderIntroActivity;
import com.cylatec.sdk.gui.activities.TripBuilderTripTypeActivity;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Calendar;

/**
 * A host whose traveller has no trip yet: the screens start the trip builder, which creates the
 * trip on the server and in the cache.
 */
public class TripBuilderTest extends GuiTestBase {
    /** The SDK with only the countries in its cache. */
    private void startWithoutTrip(CylatecConfig.TripBuilderConfig tripBuilder) {
        // The builder config must be set before the GUI is built, because the GUI is created from
        // env.config.
        env.config.setTripBuilderConfig(tripBuilder);
        gui = new CylatecGui(env.config);
        // Only the countries list is fetched, so the add-country dialog can offer France while no
        // trip is cached.
        gui.ctrlr.jobs.countries.getList().start();
        env.runJobs();
    }

    /** Picks the date `days` from today in the date dialog that the view opens. */
    private static void pickDate(Dialog dialog, int viewId, int days) {
        // Clicking the field opens a date picker, which is then the latest dialog.
        dialog.findViewById(viewId).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        Calendar c = Calendar.getInstance();
        // Calendar.add rolls over month and year ends: on the 25th of a 30-day month, 10 days
        // ahead gives the 5th of the next month.
        c.add(Calendar.DAY_OF_MONTH, days);
        // Calendar months and DatePickerDialog months both count from zero, so the month passes
        // through unchanged.
        picker.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void aScreenWithNoTripShowsNoTripUnlessTheHostAsksForTheBuilder() {
        startWithoutTrip(null);
        AlertsIndexActivity alerts = open(AlertsIndexActivity.class, new Intent());
        assertTrue(shown(alerts, R.id.cylatec_alerts_index_no_trip));
        // With a null builder config, no builder screen is started.
        assertNull(shadowOf(alerts).getNextStartedActivity());
    }

    @Test
    public void theIntrosBackButtonLeavesTheBuilder() {
        startWithoutTrip(new CylatecConfig.TripBuilderConfig.Builder().build());
        // With a builder config, opening the alerts index starts the intro screen.
        TripBuilderIntroActivity intro = next(open(AlertsIndexActivity.class, new Intent()), TripBuilderIntroActivity.class);
        intro.findViewById(R.id.cylatec_trip_builder_intro_btn_back).performClick();
        assertTrue(intro.isFinishing());
    }

    @Test
    public void anOpenAddCountryDialogClosesWhenTheScreenIsRebuiltAndOpensAgain() {
        startWithoutTrip(new CylatecConfig.TripBuilderConfig.Builder().build());
        TripBuilderIntroActivity intro = next(open(AlertsIndexActivity.class, new Intent()), TripBuilderIntroActivity.class);
        intro.findViewById(R.id.cylatec_trip_builder_intro_btn_next).performClick();
        // Built from the intent the intro started, through a controller, so the test can recreate
        // it.
        ActivityController<TripBuilderDestinationsActivity> screen = Robolectric.buildActivity(TripBuilderDestinationsActivity.class,
                shadowOf(intro).getNextStartedActivity()).setup();
        // Row 1 of the destinations list is the add-country row; row 0 is the title row.
        rows(screen.get(), R.id.cylatec_trip_builder_destinations_recycler).get(1)
                .findViewById(R.id.cylatec_vh_trip_builder_add_country_name).performClick();
        idle();

        // a rotation rebuilds the screen and the dialog, which lacks the screen's options then
        screen.recreate();
        idle();
        // After the rebuild the dialog fragment is gone instead of being restored.
        assertNull(screen.get().getFragmentManager().findFragmentByTag("TripBuilderDestSelect"));
        rows(screen.get(), R.id.cylatec_trip_builder_destinations_recycler).get(1)
                .findViewById(R.id.cylatec_vh_trip_builder_add_country_name).performClick();
        idle();
        // Tapping the row again opens a fresh dialog under the same tag.
        assertNotNull(screen.get().getFragmentManager().findFragmentByTag("TripBuilderDestSelect"));
    }

    @Test
    public void theBuilderGoesFromIntroToFinishedAndCreatesTheTrip() throws Exception {
        startWithoutTrip(new CylatecConfig.TripBuilderConfig.Builder().build());
        AlertsIndexActivity alerts = open(AlertsIndexActivity.class, new Intent());
        // Without a trip, the alerts index finishes itself as soon as it starts the builder.
        assertTrue(alerts.isFinishing());
        TripBuilderIntroActivity intro = next(alerts, TripBuilderIntroActivity.class);

        intro.findViewById(R.id.cylatec_trip_builder_intro_btn_next).performClick();
        TripBuilderDestinationsActivity destinations = next(intro, TripBuilderDestinationsActivity.class);
        assertEquals("Your itinerary", text(rows(destinations, R.id.cylatec_trip_builder_destinations_recycler).get(0), R.id.cylatec_vh_trip_builder_title_name));
        rows(destinations, R.id.cylatec_trip_builder_destinations_recycler).get(1)
                .findViewById(R.id.cylatec_vh_trip_builder_add_country_name).performClick();
        idle();
        Dialog addCountry = ShadowDialog.getLatestDialog();
        select(addCountry.findViewById(R.id.cylatec_dialog_add_destination_select_country), "France");
        // Entry is 10 days from today and exit 17 days, a one-week stay in France.
        pickDate(addCountry, R.id.cylatec_dialog_add_destination_entry_date, 10);
        pickDate(addCountry, R.id.cylatec_dialog_add_destination_exit_date, 17);
        addCountry.findViewById(R.id.cylatec_dialog_add_destination_btn_confirm).performClick();
        idle();
        // Once confirmed, the country fills row 1 and an add-city row follows at row 2.
        assertEquals("France", text(rows(destinations, R.id.cylatec_trip_builder_destinations_recycler).get(1), R.id.cylatec_vh_trip_builder_country_name));

        rows(destinations, R.id.cylatec_trip_builder_destinations_recycler).get(2)
                .findViewById(R.id.cylatec_vh_trip_builder_add_city_name).performClick();
        Intent search = shadowOf(destinations).getNextStartedActivityForResult().intent;
        // The city search is limited to the chosen country by its code, FR for France.
        assertEquals("FR", search.getStringExtra(PlaceAutocomplete.EXTRA_COUNTRY));
        // Returns a faked search result as if a place had been picked: Lyon at 45.76, 4.84.
        shadowOf(destinations).receiveResult(search, Activity.RESULT_OK, new Intent()
                .putExtra(PlaceAutocomplete.EXTRA_NAME, "Lyon")
                .putExtra(PlaceAutocomplete.EXTRA_LATITUDE, 45.76)
                .putExtra(PlaceAutocomplete.EXTRA_LONGITUDE, 4.84));
        idle();
        assertEquals("Lyon", text(rows(destinations, R.id.cylatec_trip_builder_destinations_recycler).get(2), R.id.cylatec_vh_trip_builder_city_name));

        destinations.findViewById(R.id.cylatec_trip_builder_destinations_btn_next).performClick();
        TripBuilderTripTypeActivity tripType = next(destinations, TripBuilderTripTypeActivity.class);
        // The second trip-type card is picked, which the posted trip must carry as trip_type 2.
        tripType.findViewById(R.id.cylatec_trip_builder_trip_type_card_2).performClick();
        tripType.findViewById(R.id.cylatec_trip_builder_trip_type_btn_next).performClick();
        TripBuilderActivitiesActivity activities = next(tripType, TripBuilderActivitiesActivity.class);
        // The row at index 3 is picked, which the posted trip must carry as activities [3].
        rows(activities, R.id.cylatec_trip_builder_trip_activities_recycler).get(3).performClick();
        activities.findViewById(R.id.cylatec_trip_builder_trip_activities_btn_next).performClick();
        final TripBuilderFinishedActivity finished = next(activities, TripBuilderFinishedActivity.class);
        // Saving goes through the server, so the test polls until the success view shows.
        waitFor("the trip to be saved", () -> shown(finished, R.id.cylatec_trip_builder_finished_success));

        JsonArray trips = env.server.state().getAsJsonArray("trips");
        // The newly posted trip is taken to be the last entry in the server's trips.
        JsonObject posted = trips.get(trips.size() - 1).getAsJsonObject();
        assertEquals(2, posted.get("trip_type").getAsInt());
        assertEquals("[3]", posted.get("activities").toString());
        JsonObject france = posted.getAsJsonArray("destinations").get(0).getAsJsonObject();
        assertEquals("c-fr", france.get("country_id").getAsString());
        assertEquals("Lyon", france.getAsJsonArray("destination_locations").get(0).getAsJsonObject().get("friendly_name").getAsString());

        // The cache must hold the trip under the id the server gave it, with France's country code
        // on its first destination.
        Trip cached = gui.ctrlr.db.trips.findById(posted.get("id").getAsString());
        assertNotNull(cached);
        assertEquals("FR", cached.getDestinations().get(0).getCountryCode());

        // Advances the main looper 1.5 seconds, after which the finished screen is expected to
        // start the alerts index.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Intent back = shadowOf(finished).getNextStartedActivity();
        assertEquals(AlertsIndexActivity.class.getName(), back.getComponent().getClassName());
    }
}
