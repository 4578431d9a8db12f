/*
 * Lets the user build a trip's list of destinations: an itinerary of rows shown in a RecyclerView
 * beside a Google map. Countries are added through SelectDestinationDialogFragment, which calls
 * back onAddDestination. Cities come from the Places autocomplete screen, whose result reaches
 * onActivityResult and is inserted before the AddCity row that was clicked. City rows may hold a
 * map marker, which is removed when the row is deleted. The itinerary, tripId and cfg are
 * inherited from TripBuilderActivity and filled by the neighbouring builder screens, and the Next
 * button picks the following screen from the config's skip flags.
 */
package com.cylatec.sdk.gui.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.places.AutocompleteFilter;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlaceAutocomplete;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.core.util.UiCallback;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.TripBuilderActivity;
import com.cylatec.sdk.gui.fragments.SelectDestinationDialogFragment;
import com.cylatec.sdk.gui.ui.adapters.ItineraryListAdapter;
import com.cylatec.sdk.gui.utils.GeoUtil;
import com.cylatec.sdk.gui.utils.ItineraryRow;
import com.cylatec.sdk.gui.utils.Util;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class TripBuilderDestinationsActivity extends TripBuilderActivity
        implements OnMapReadyCallback, ItineraryListAdapter.ClickHandler, SelectDestinationDialogFragment.CountrySelectedListener {

    private static final String TAG = "TripBuilderIndex";


    /**
     * Request code that ties the autocomplete result handled in onActivityResult to the launch in
     * onAddCityClick.
     */
    private static final int PLACE_AUTOCOMPLETE_REQUEST_CODE = 1928;
    private Button btnNext;
    private Button btnBack;
    private TextView viewTitle;
    private NestedScrollView viewError;
    private RecyclerView viewRecycler;
    /**
     * Index of the AddCity row last clicked, recorded before the search opens; the new City row is
     * inserted at this index, which pushes that AddCity row down by one.
     */
    private Integer lastAddCityClickPosition;

    /** Map content. */
    private SupportMapFragment fragMap;
    /**
     * Set in onMapReady; all marker and camera work goes through it, so that work waits until the
     * map has loaded.
     */
    private GoogleMap googleMap;

    /** List content. */
    private RecyclerView.LayoutManager layoutManager;
    private ItineraryListAdapter listAdapter;
    /**
     * Stored trip looked up by tripId, or null for a new trip; only its start and finish dates are
     * read, to bound the country dialog.
     */
    private Trip trip;

    /**
     * Set while the country dialog is open and cleared by onAddDestinationDismiss, so repeated
     * taps do not stack dialogs.
     */
    private volatile boolean addCountryLocked = false;
    /**
     * Set when the autocomplete screen is launched and cleared when its result arrives, whatever
     * the result code.
     */
    private volatile boolean addCityLocked = false;
    /**
     * Becomes true only at the end of onMapLoaded; the bounds callback in showCountryOnMap skips
     * the camera move until then.
     */
    private volatile boolean mapReady = false;

    /**
     * Keeps track of the existing "city" rows whose markers we need to render on map.
     * Will be null after markers rendered on map.
     */
    private List<ItineraryRow> existingMarkerRows;
    /** Whether to use the above list, {@link #existingMarkerRows} to add markers */
    private boolean addExistingMarkers = false;

    /**
     * Chooses which of the recycler and the error view showUiFor makes visible.
     */
    private enum UiFlag {
        OK, ERROR
    }

    public TripBuilderDestinationsActivity() {
        super(SdkEvent.Names.TripBuilderDestinations);
    }

    @Override
    protected void onCreate(Bundle savedInstState) {
        super.onCreate(savedInstState);
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_trip_builder_destinations);
        building = true;

        viewTitle = (TextView) findViewById(R.id.cylatec_trip_builder_destinations_header);
        btnBack = (Button) findViewById(R.id.cylatec_trip_builder_destinations_btn_back);
        btnNext = (Button) findViewById(R.id.cylatec_trip_builder_destinations_btn_next);
        viewError = (NestedScrollView) findViewById(R.id.cylatec_trip_builder_destinations_error);
        viewRecycler = (RecyclerView) findViewById(R.id.cylatec_trip_builder_destinations_recycler);
        fragMap = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.cylatec_trip_builder_destinations_map);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.BUTTON, btnBack, btnNext);

        // trip stays null when tripId is null or when the lookup finds nothing.
        if (tripId != null) {
            trip = ctrlr().db.trips.findById(tripId);
        }

        // Creates the adapter, which must exist before updateList is called below.
        setupRecycler();

        // A fresh itinerary gets just a Title and an AddCountry row. An itinerary carried over
        // already holds City rows, whose markers can only be drawn once the map loads, so they are
        // collected here for onMapReady.
        if (itinerary.isEmpty()) {
            itinerary.add(new ItineraryRow(ItineraryRow.Type.Title));
            itinerary.add(new ItineraryRow(ItineraryRow.Type.AddCountry));
        } else {
            addExistingMarkers = true;
            existingMarkerRows = new ArrayList<>();
            for (ItineraryRow row : itinerary) {
                if (row.type == ItineraryRow.Type.City) {
                    existingMarkerRows.add(row);
                }
            }
        }

        listAdapter.updateList(itinerary);

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                onBackPressed();
            }
        });

        final TripBuilderDestinationsActivity activity = this;
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Next does nothing until some row carries a country. With both skip flags set it
                // goes straight to the finished screen, with only the trip type skipped it goes to
                // activity selection, and otherwise it goes to trip type selection.
                if (getMostRecentCountryRow() != null) {
                    if (cfg.skipTripTypeSelect) {
                        if (cfg.skipTripActivitySelect) {
                            startActivity(new Intent(activity, TripBuilderFinishedActivity.class));
                        } else {
                            startActivity(new Intent(activity, TripBuilderActivitiesActivity.class));
                        }
                    } else {
                        startActivity(new Intent(activity, TripBuilderTripTypeActivity.class));
                    }
                }
            }
        });
        showUiFor(UiFlag.OK);
        updateBtnTextColours();

        // If there are no params to be taken from the end user, update button text
        if (cfg.skipTripActivitySelect && cfg.skipTripTypeSelect) {
            btnNext.setText(getString(R.string.cylatec_common_finish));
        }

        // Requested last; onMapReady then waits for the map to finish loading before drawing
        // markers or moving the camera.
        fragMap.getMapAsync(this);
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent ignored) {
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        googleMap = map;
        // Markers are added in the load callback rather than here, and mapReady is set only at its
        // end, after the first camera request.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override public void onMapLoaded() {
                if (addExistingMarkers) {
                    for (final ItineraryRow row : existingMarkerRows) {
                        // City rows lacking either coordinate get no marker.
                        if (row.type == ItineraryRow.Type.City && row.latitude != null
                                && row.longitude != null) {

                            LatLng ll = new LatLng(row.latitude, row.longitude);
                            row.marker = googleMap.addMarker(new MarkerOptions()
                                    .position(ll));
                        }
                    }
                    existingMarkerRows = null;
                }

                // Initial country
                ItineraryRow ir = getMostRecentCountryRow();
                // The camera starts on the country of the last row that carries one; with no such
                // row, showCountryOnMap only logs.
                Country country = (ir != null ? ir.country : null);
                showCountryOnMap(country);

                mapReady = true;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_AUTOCOMPLETE_REQUEST_CODE) {
            // Cleared before the result code is checked, so a cancelled or failed search still
            // allows another city click.
            addCityLocked = false;
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlaceAutocomplete.getPlace(this, data);
                DevLog.f("Place: " + place.getName());
                Integer i = lastAddCityClickPosition;
                if (i != null) {
                    // The marker is created first so the new row owns it, and onDeleteCityClick or
                    // onDeleteCountryClick can later remove it.
                    final Marker marker = googleMap.addMarker(new MarkerOptions().position(place.getLatLng()));
                    ItineraryRow row = itinerary.get(i);
                    LatLng ll = place.getLatLng();
                    // Inserting at the clicked AddCity index puts the city just above that row:
                    // with AddCity at 3, the city takes index 3 and AddCity moves to 4. The city
                    // inherits the AddCity row's country.
                    itinerary.add(i, new ItineraryRow.Builder(ItineraryRow.Type.City)
                        .setCountry(row.country)
                        .setCityName(String.valueOf(place.getName()))
                        .setLatitude(ll.latitude)
                        .setLongitude(ll.longitude)
                        .setMarker(marker)
                        .build());
                    listAdapter.updateList(itinerary);
                }
            } else if (resultCode == PlaceAutocomplete.RESULT_ERROR) {
                // On a Places error only the status message is logged; other non-OK codes, such as
                // a user cancel, change nothing.
                Status status = PlaceAutocomplete.getStatus(this, data);
                DevLog.f(String.valueOf(status.getStatusMessage()));
            }
        }
    }

    /**
     * Called by the dialog with the chosen country and dates. n ends at the first row whose enter
     * date is after the new one, so countries sort by enter date; if no row is later, n ends at
     * the last index, just before AddCountry. For example, from [Title, AddCountry], n ends at 1,
     * giving [Title, Country, AddCity, AddCountry].
     */
    @Override public void onAddDestination(final Country country, final Date enter, final Date exit) {
        runOnUiThread(new Runnable() {
            @Override public void run() {
                int n = 0;
                for (int i = 0; i < itinerary.size(); i++) {
                    n = i;
                    ItineraryRow row = itinerary.get(i);
                    if (row.enterDate != null && row.enterDate.after(enter)) {
                        break;
                    }
                }
                itinerary.add(n, new ItineraryRow.Builder(ItineraryRow.Type.Country)
                        .setCountry(country)
                        .setEnterDate(enter)
                        .setExitDate(exit).build());
                itinerary.add(n+1, new ItineraryRow.Builder(ItineraryRow.Type.AddCity)
                        .setCountry(country)
                        .build());
                listAdapter.updateList(itinerary);
                updateBtnTextColours();
            }
        });
        // The map is moved to the newly added country even when it does not end up last in the
        // list.
        showCountryOnMap(country);
    }

    @Override
    public void onAddDestinationDismiss() {
        addCountryLocked = false;
    }

    @Override
    public void onAddCountryClick() {
        if (!addCountryLocked) {
            addCountryLocked = true;
            // The dialog gets the full country list and the current itinerary. It also gets the
            // trip's dates as epoch milliseconds, each null when no trip was loaded.
            List<Country> countries = ctrlr().db.countries.all();
            Date tripStartDate = (trip == null) ? null : trip.getStart();
            Long tripStartMs = (tripStartDate == null) ? null : tripStartDate.getTime();
            Date tripFinishDate = (trip == null) ? null : trip.getFinish();
            Long tripFinishMs = (tripFinishDate == null) ? null : tripFinishDate.getTime();
            SelectDestinationDialogFragment scd = SelectDestinationDialogFragment.newInstance(
                    new SelectDestinationDialogFragment.Opts.Builder()
                            .setActivity(this)
                            .setCountrySelectedListener(this)
                            .setCountries(countries)
                            .setItinerary(itinerary)
                            .setTripStartDate(tripStartMs)
                            .setTripFinishDate(tripFinishMs)
                            .build()
            );
            scd.show(getFragmentManager(), "TripBuilderDestSelect");
        }
    }

    @Override
    public void onAddCityClick(ItineraryRow row) {
        if (!addCityLocked) {
            addCityLocked = true;
            try {
                // The search is limited to city results in the row's country; countryCode is null
                // when the row has no country.
                String countryCode = row.country == null ? null : row.country.getCountryCode();
                // Cities only, restricted to the row's country
                Intent intent = new PlaceAutocomplete.IntentBuilder(PlaceAutocomplete.MODE_OVERLAY)
                        .setFilter(new AutocompleteFilter.Builder()
                                .setTypeFilter(AutocompleteFilter.TYPE_FILTER_CITIES)
                                .setCountry(countryCode)
                                .build())
                        .build(this);
                // Recorded before launching, so onActivityResult knows where to insert the chosen
                // city.
                lastAddCityClickPosition = itinerary.indexOf(row);
                startActivityForResult(intent, PLACE_AUTOCOMPLETE_REQUEST_CODE);
            } catch (GooglePlayServicesRepairableException e) {
                DevLog.f("GooglePlayServicesRepairableException");
            } catch (GooglePlayServicesNotAvailableException e) {
                DevLog.f("GooglePlayServicesNotAvailableException");
            }
        }
    }


    @Override
    public void onDeleteCountryClick(ItineraryRow row) {
        // Rows without a country are ignored.
        if (row.country != null) {
            int i = itinerary.indexOf(row);
            if (i >= 0) {
                // Deletes the country row and the rows after it, removing each row's marker. It
                // stops when the row now at i is another Country row or the AddCountry row. For
                // example, with [Title, Country A, City x, AddCity A, Country B, ...] and A at 1,
                // it removes A, City x and AddCity A, stopping when Country B reaches index 1.
                while (true) {
                    ItineraryRow row_i = itinerary.get(i);
                    if (row_i != null && row_i.marker != null) {
                        row_i.marker.remove();
                    }
                    itinerary.remove(i);
                    // After each removal the next row has shifted into index i, so that row's type
                    // decides whether to stop.
                    ItineraryRow.Type rowType = itinerary.get(i).type;
                    if (itinerary.size() <= i
                            || rowType == ItineraryRow.Type.Country
                            || rowType == ItineraryRow.Type.AddCountry) {
                        break;
                    }
                }
                listAdapter.updateList(itinerary);
                // Recolours Next, since deleting the only country returns the list to two rows.
                updateBtnTextColours();
            }
        }
    }

    @Override
    public void onDeleteCityClick(ItineraryRow row) {
        // The marker leaves the map before its row leaves the list, so no marker is left without a
        // row.
        if (row.marker != null) {
            row.marker.remove();
        }
        itinerary.remove(row);
        listAdapter.updateList(itinerary);
    }

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(this);
        listAdapter = new ItineraryListAdapter(this, this);

        viewRecycler.setAdapter(listAdapter);
        viewRecycler.setLayoutManager(layoutManager);
    }

    /**
     * Strategy used here: return the *last* country row in the list
     */
    private ItineraryRow getMostRecentCountryRow() {
        // Any row with a country counts, so the result may be a City or AddCity row rather than
        // its Country row; callers only test it for null or read its country.
        ItineraryRow ir = null;
        for (ItineraryRow irow : itinerary) {
            if (irow.country != null) {
                ir = irow;
            }
        }
        return ir;
    }

    private void showCountryOnMap(@Nullable Country country) {
        if (country == null) {
            DevLog.f("attempt to show null country on map");
        } else {
            // The camera moves only if the map has finished loading by the time the bounds arrive;
            // otherwise the attempt is just logged. The 50 is padding in pixels around the bounds.
            GeoUtil.fetchCountryBounds(this, ctrlr(), country, new UiCallback<LatLngBounds>(this) {
                @Override public void runOnUi(@Nullable LatLngBounds result) {
                    if (!mapReady) {
                        DevLog.f("map not ready");
                    } else if (result == null) {
                        DevLog.f("null latlng bounds");
                    } else {
                        googleMap.moveCamera(CameraUpdateFactory.newLatLngBounds(result, 50));
                    }
                }
            });
        }
    }

    private void showUiFor(UiFlag flag) {
        viewRecycler.setVisibility(flag == UiFlag.OK ? View.VISIBLE : View.GONE);
        viewError.setVisibility(flag == UiFlag.ERROR ? View.VISIBLE : View.GONE);
    }

    private void updateBtnTextColours() {
        // Two rows means only Title and AddCountry, that is no country yet, and Next is drawn in
        // colorPrimaryDark; any more rows switch it to the theme's primary text colour.
        if (itinerary.size() <= 2) {
            btnNext.setTextColor(Util.getColorFromAttr(R.attr.colorPrimaryDark, getTheme()));
        } else {
            btnNext.setTextColor(Util.getColorFromAttr(android.R.attr.textColorPrimary, getTheme()));
        }
    }
}
