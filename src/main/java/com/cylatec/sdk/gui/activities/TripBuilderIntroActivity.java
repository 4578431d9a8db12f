/*
 * First builder screen: it resets the builder state that later screens read (the itinerary, the
 * trip type and the activity set). When tripId names a stored trip, it fills that state from the
 * trip. Next opens the destinations screen. The static triggerBackButtonOnResume flag, set by the
 * finished screen, makes this screen back out on its next resume, and destroying the screen clears
 * the building flag.
 */
package com.cylatec.sdk.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.DestinationLocation;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.TripBuilderActivity;
import com.cylatec.sdk.gui.utils.ItineraryRow;

import java.util.ArrayList;
import java.util.HashSet;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TripBuilderIntroActivity extends TripBuilderActivity {

    /**
     * One-shot flag, set by TripBuilderFinishedActivity and consumed in onResume.
     */
    public volatile static boolean triggerBackButtonOnResume = false;

    private Button btnNext;
    private Button btnBack;
    private TextView viewTitle;
    private TextView viewBody;

    public TripBuilderIntroActivity() {
        super(SdkEvent.Names.TripBuilderIntro);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_trip_builder_intro);
        building = true;

        viewTitle = (TextView) findViewById(R.id.cylatec_trip_builder_intro_header);
        viewBody = (TextView) findViewById(R.id.cylatec_trip_builder_intro_body);
        btnNext = (Button) findViewById(R.id.cylatec_trip_builder_intro_btn_next);
        btnBack = (Button) findViewById(R.id.cylatec_trip_builder_intro_btn_back);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.BODY, viewBody);
        setFonts(CylatecConfig.FontConfig.Type.BUTTON, btnNext, btnBack);

        // Empty itinerary
        itinerary = new ArrayList<>();
        //Assign default trip type Holiday
        tripType = Trip.TripType.HOLIDAY;
        //Create empty activities set
        tripActivities = new HashSet<>();

        // When tripId is set but no trip is found, the state stays empty as for a new trip, and
        // the destinations screen then seeds its own Title and AddCountry rows.
        if (tripId != null) {
            Trip trip = ctrlr().db.trips.findById(tripId);
            if (trip == null) {
                DevLog.f("Starting trip builder, creating new trip (got null trip id)");
            } else {
                DevLog.f("Starting trip builder, editing existing trip \"%s\"", tripId);
                // A type that does not map, or maps to UNKNOWN, keeps the HOLIDAY default.
                Trip.TripType tt = Trip.TripType.forTyp(trip.getTripType());
                if (tt != null && tt != Trip.TripType.UNKNOWN) {
                    tripType = tt;
                }
                for (Trip.Activity a : trip.getActivities()) {
                    tripActivities.add(a);
                }
                // Rows are rebuilt in the layout the destinations screen expects: Title first.
                // Then each destination gets a Country row with its dates, a City row per location
                // and an AddCity row, and an AddCountry row closes the list. For example, one
                // destination with two locations gives six rows.
                itinerary.add(new ItineraryRow(ItineraryRow.Type.Title));
                for (Destination d : trip.getDestinations()) {
                    // A destination whose country id matches no stored country is skipped along
                    // with its locations.
                    Country c = ctrlr().db.countries.findById(d.getCountryId());
                    if (c != null) {
                        itinerary.add(new ItineraryRow.Builder(ItineraryRow.Type.Country)
                                .setCountry(c)
                                .setEnterDate(d.getDepartureDate())
                                .setExitDate(d.getReturnDate())
                                .build());
                        for (DestinationLocation dl : d.getDestinationLocations()) {
                            // City rows carry coordinates but no marker; the destinations screen
                            // draws their markers once its map loads.
                            itinerary.add(new ItineraryRow.Builder(ItineraryRow.Type.City)
                                    .setCountry(c)
                                    .setCityName(dl.getFriendlyName())
                                    .setLatitude(dl.getLatitude())
                                    .setLongitude(dl.getLongitude())
                                    .build());
                        }
                        itinerary.add(new ItineraryRow.Builder(ItineraryRow.Type.AddCity).setCountry(c).build());
                    }
                }
                itinerary.add(new ItineraryRow(ItineraryRow.Type.AddCountry));
            }
        }

        final Activity activity = this;

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                startActivity(new Intent(activity, TripBuilderDestinationsActivity.class));
            }
        });
    }

    @Override protected void onResume() {
        // Cleared before onBackPressed, so each setting of the flag causes one back step.
        if (triggerBackButtonOnResume) {
            triggerBackButtonOnResume = false;
            onBackPressed();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Marks the builder as no longer active when this first screen of the flow is destroyed.
        building = false;
        super.onDestroy();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent ignored) {
    }

}
