/*
 * Shows the hospitals for one destination of a trip, both as a list and as clustered markers on a
 * Google map, with back and forward buttons to step between destinations. updateUi is the central
 * refresh. It loads the trip and its destination-to-hospitals map, reconciles the selected
 * destination, picks which pane is visible and hands the map to bindUiValues, which fills the
 * country name, the list, the markers and the switcher buttons. onCreate, onResume, the
 * my-location callback and switcher clicks call updateUi directly, while bus events reach it
 * through a debouncer. The map is requested only once, and only after a trip with hospitals is
 * found; its markers are drawn from hospitalsOnMap, the same list given to the list adapter.
 */
package com.cylatec.sdk.gui.activities;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.HospitalEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.EntrySequence;
import com.cylatec.sdk.gui.ui.adapters.HospitalIndexListAdapter;
import com.cylatec.sdk.gui.ui.maps.ClusteredMarkerListAdapter;
import com.cylatec.sdk.gui.ui.maps.HospitalClusterItemManager;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.DestMapUtil;
import com.cylatec.sdk.gui.utils.Util;

import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalsIndexActivity extends CylatecControllerActivity
        implements OnMapReadyCallback {

    private static final String TAG = "HospitalsIndex";

    /**
     * Hospitals of the destination last bound by bindUiValues; onMapLoaded reads it so the first
     * markers match the list already shown.
     */
    private List<Hospital> hospitalsOnMap = new ArrayList<>();
    /**
     * Set when getMapAsync is requested and never cleared, so later updateUi calls do not request
     * the map again.
     */
    private boolean mapLoading = false;
    /**
     * Becomes true on the first gesture camera move and is never reset; every updateMap call
     * passes its negation.
     */
    private boolean userTouchedMap = false;
    /**
     * Created at the end of onCreate, after the first updateUi; onResume and both event handlers
     * route refreshes through it.
     */
    private Debouncer hospitalDebouncer;

    //
    // UI
    //

    private TextView viewCountryName;
    private RelativeLayout viewCountrySwitcher;
    private ImageView viewCountrySwitcherBack;
    private ImageView viewCountrySwitcherForward;
    private ProgressBar viewProgressSpinner;
    private RecyclerView viewHospitalRecycler;
    private NestedScrollView viewNoDestinations;
    private NestedScrollView viewNoHospitals;
    private NestedScrollView viewNoTrip;
    private NestedScrollView viewError;
    private TextView viewToolbarTitle;
    private SupportMapFragment fragMap;

    private HospitalIndexListAdapter listAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private GoogleMap googleMap;
    private ClusteredMarkerListAdapter<Hospital> markerListAdapter;
    private HospitalClusterItemManager hospitalClusterItemManager;

    //
    // State
    //

    private static final String KEY_SEL_DEST_ID = "KEY_SEL_DEST_ID";

    /**
     * Reconciled against the current destination map on every updateUi and saved under
     * KEY_SEL_DEST_ID; it may be null.
     */
    private String selectedDestinationId;
    /**
     * Read once in onCreate and passed both to the trip lookup and to ensureValidTrip.
     */
    private String tripId;

    //
    // Lifecycle Methods
    //

    private enum UiFlag {
        /**
         * Each value makes showUiFor show exactly one of the five panes and hide the other four.
         */
        LIST_VIEW,
        NO_HOSPITALS,
        NO_DESTINATIONS,
        NO_TRIP,
        ERROR
    }

    public HospitalsIndexActivity() {
        // Hands this screen's event name to the controller activity.
        super(SdkEvent.Names.HospitalsIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is applied before setContentView so that views inflated from the layout pick
        // it up.
        setTheme(ctrlr().prefs.theme.get());

        setContentView(R.layout.activity_hospitals_index);

        // Bind views
        viewCountryName = (TextView) findViewById(R.id.cylatec_hospitals_index_country_switcher_name);
        viewCountrySwitcher = (RelativeLayout) findViewById(R.id.cylatec_hospitals_index_country_switcher);
        viewCountrySwitcherBack = (ImageView) findViewById(R.id.cylatec_hospitals_index_country_switcher_back);
        viewCountrySwitcherForward = (ImageView) findViewById(R.id.cylatec_hospitals_index_country_switcher_forward);
        viewProgressSpinner = (ProgressBar) findViewById(R.id.cylatec_hospitals_index_progress_bar);
        viewHospitalRecycler = (RecyclerView) findViewById(R.id.cylatec_hospitals_index_recycler);
        viewNoDestinations = (NestedScrollView) findViewById(R.id.cylatec_hospitals_index_no_destinations);
        viewNoHospitals = (NestedScrollView) findViewById(R.id.cylatec_hospitals_index_no_hospitals);
        viewNoTrip = (NestedScrollView) findViewById(R.id.cylatec_hospitals_index_no_trip);
        viewError = (NestedScrollView) findViewById(R.id.cylatec_hospitals_index_error);
        viewToolbarTitle = (TextView) findViewById(R.id.cylatec_hospitals_index_toolbar_title);
        // Only the fragment is looked up here; the map itself is requested later by updateUi, once
        // there are hospitals to show.
        fragMap = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.cylatec_hospitals_index_map);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);
        setFonts(CylatecConfig.FontConfig.Type.SUBHEADING, viewCountryName);

        Intent intent = getIntent();

        tripId = restoreStringState(intent, savedInstanceState, "KEY_TRIP_ID");

        Resources.Theme theme = getTheme();
        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, theme);
        Util.tintImageView(viewCountrySwitcherBack, android.R.attr.textColorPrimary, theme);
        Util.tintImageView(viewCountrySwitcherForward, android.R.attr.textColorPrimary, theme);

        // Create recycler adapter
        layoutManager = new LinearLayoutManager(this);
        // Must run before updateUi, since bindUiValues calls listAdapter.updateList, and after
        // layoutManager is assigned, since setupRecycler installs it.
        setupRecycler();
        // always show list initially
        showUiFor(UiFlag.LIST_VIEW);

        // Restored before the first updateUi so the saved id is checked against the current
        // destination map.
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SEL_DEST_ID)) {
            selectedDestinationId = savedInstanceState.getString(KEY_SEL_DEST_ID, null);
        }

        // Runs synchronously before the debouncer exists; onResume, which follows onCreate, can
        // safely call hospitalDebouncer.run().
        updateUi();

        // Wraps updateUi in a UiRunnable so a debounced refresh runs it on the UI thread.
        hospitalDebouncer = new Debouncer(250, new UiRunnable(this) {
            @Override
            public void runOnUi() {
                updateUi();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the selected destination is written here; onCreate reads it back before the first
        // updateUi.
        outState.putString(KEY_SEL_DEST_ID, selectedDestinationId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Refreshes immediately for the returning screen, then queues a debounced refresh as well.
        updateUi();
        hospitalDebouncer.run();

        super.onResume();
    }

    //
    // Subscribed events
    //

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event) {
        // Job status changes decide whether a sync is running, which drives the spinner and
        // whether updateUi picks a pane.
        hospitalDebouncer.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HospitalEvent event) {
        // Hospital data changes re-run updateUi through the debouncer.
        hospitalDebouncer.run();
    }

    //
    // Listeners
    //

    @Override
    public void onMapReady(final GoogleMap map) {
        // The marker adapter and cluster manager only exist from here on; until then bindUiValues
        // skips marker updates because markerListAdapter is null.
        googleMap = map;

        hospitalClusterItemManager = new HospitalClusterItemManager(this);
        markerListAdapter = new ClusteredMarkerListAdapter<>(this, googleMap,
                hospitalClusterItemManager);

        // Once the user moves the map, marker updates leave the camera where the user put it.
        map.setOnCameraMoveStartedListener(new GoogleMap.OnCameraMoveStartedListener() {
            @Override
            public void onCameraMoveStarted(int reason) {
                // Only user gestures set the flag, so camera moves made by code, such as marker
                // updates, leave it unchanged.
                if (reason == REASON_GESTURE) {
                    userTouchedMap = true;
                }
            }
        });

        final HospitalsIndexActivity activity = this;
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {

            @Override
            public void onMapLoaded() {
                // The list adapter receives the map only once it has loaded, and markers are drawn
                // from whatever hospitals were bound last.
                listAdapter.setGoogleMap(map);
                markerListAdapter.updateMap(hospitalsOnMap, !userTouchedMap);
                // When enabling my-location completes, onMyLocationForGoogleMapEnabled triggers a
                // refresh.
                enableMyLocationForGoogleMap(activity, googleMap);
            }

        });
    }

    @Override
    protected void onMyLocationForGoogleMapEnabled() {
        // Refreshes the screen once my-location has been enabled on the map.
        updateUi();
    }

    //
    // Helper Methods
    //

    /**
     * Generate the recycler for this activity.
     *
     */
    private void setupRecycler() {
        // Created once per activity; bindUiValues replaces its contents rather than creating a new
        // adapter.
        listAdapter = new HospitalIndexListAdapter(this);
        viewHospitalRecycler.setAdapter(listAdapter);
        viewHospitalRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this,
                DividerItemDecoration.VERTICAL);
        viewHospitalRecycler.addItemDecoration(dividerItemDecoration);
    }

    private void updateUi() {
        // With no trip, destMap stays null, and bindUiValues then leaves the list and buttons as
        // they were reset.
        Trip trip = ctrlr().db.trips.findOrGetCurrent(this.tripId);
        SortedMap<Destination, List<Hospital>> destMap =
                trip == null ? null : ctrlr().db.hospitals.findForTrip(trip);
        // The reconciled id replaces the field before any pane choice or binding reads it.
        this.selectedDestinationId = DestMapUtil.updateDestinationId(
                destMap, this.selectedDestinationId
        );

        // While a sync runs, the trip check and pane choice are skipped, so the current pane stays
        // up; the spinner and binding still run.
        boolean isSyncing = ctrlr().jobs.sync.all().isRunning();

        if (!isSyncing) {
            // ensureValidTrip returning false sets the inherited flag, and from then on every
            // non-syncing updateUi finishes the activity.
            if (!launchedTripBuilder) {
                launchedTripBuilder = !ensureValidTrip(this.tripId);
            }
            if (launchedTripBuilder) {
                finish();
                // Returning here skips the spinner and binding for an activity that is finishing.
                return;
            }
            // Order matters: a non-null trip is assumed to give a non-null destMap, since isEmpty
            // is called on it directly.
            if (trip == null) {
                showUiFor(UiFlag.NO_TRIP);
            } else if (destMap.isEmpty() ||
                    DestMapUtil.hasEmptyListValue(destMap, this.selectedDestinationId)) {
                // Shown when the trip has no destinations, or when hasEmptyListValue reports an
                // empty hospital list for the selected destination.
                showUiFor(UiFlag.NO_HOSPITALS);
            } else {
                // load the google map once
                showUiFor(UiFlag.LIST_VIEW);
                // getMapAsync later calls onMapReady on this activity.
                if (!mapLoading) {
                    fragMap.getMapAsync(this);
                    mapLoading = true;
                }
            }
        }

        // Both calls run whether or not a sync is in progress, so data that is already cached
        // still shows.
        showSpinner(isSyncing);
        bindUiValues(destMap);
    }

    private void bindUiValues(@Nullable SortedMap<Destination, List<Hospital>> destMap) {
        // Final so the click listeners below can capture them.
        final String prevDestId, nextDestId;
        // reset buttons each call
        viewCountrySwitcherForward.setVisibility(View.GONE);
        // Listeners are cleared as well as hidden, so a click cannot select a destination from an
        // earlier binding.
        viewCountrySwitcherForward.setOnClickListener(null);
        viewCountrySwitcherBack.setVisibility(View.GONE);
        viewCountrySwitcherBack.setOnClickListener(null);

        // hospital index list
        if (destMap != null && !destMap.isEmpty()) {
            // The sequence holds the entries for the selected destination (target) and its
            // neighbours (prev and next), any of which may be null.
            EntrySequence<Destination, List<Hospital>> seq = DestMapUtil
                    .getEntrySequence(destMap, this.selectedDestinationId);

            // bind hospitals
            if (seq.target != null) {
                Destination targetDest = seq.target.getKey();
                // Shared with onMapLoaded, so a map that loads later shows this destination's
                // hospitals.
                hospitalsOnMap = seq.target.getValue();

                Country country = ctrlr().db.countries.findById(targetDest.getCountryId());

                String countryName = null;
                if (country != null) {
                    countryName = country.getName();
                }
                // Falls back to the destination's country code when the country is not stored or
                // has no name.
                viewCountryName.setText(
                        countryName == null ? targetDest.getCountryCode() : countryName
                );

                listAdapter.updateList(hospitalsOnMap);
                // Null until onMapReady; before that, onMapLoaded draws the markers instead.
                if (markerListAdapter != null) {
                    markerListAdapter.updateMap(hospitalsOnMap, !userTouchedMap);
                }
            }

            // setup country switcher buttons
            if (seq.next != null) {
                // there is a next country
                nextDestId = seq.next.getKey().getId();
                viewCountrySwitcherForward.setVisibility(View.VISIBLE);
                final HospitalsIndexActivity activity = this;
                viewCountrySwitcherForward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A click only changes the selection; updateUi then rebinds the
                                // list, markers and buttons for the new destination.
                                selectedDestinationId = nextDestId;
                                updateUi();
                            }
                        });
                    }
                });
            }
            if (seq.prev != null) {
                // there is a prev country
                prevDestId = seq.prev.getKey().getId();
                viewCountrySwitcherBack.setVisibility(View.VISIBLE);
                final HospitalsIndexActivity activity = this;
                viewCountrySwitcherBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The mirror of the forward button, selecting the previous entry
                                // in the sequence.
                                selectedDestinationId = prevDestId;
                                updateUi();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Changes the UI to reflect the specified state flag.
     * @param state The state flag.
     */
    private void showUiFor(@NonNull UiFlag state) {
        // The map fragment and the spinner are not affected here; the spinner is handled by
        // showSpinner.
        viewHospitalRecycler.setVisibility(state == UiFlag.LIST_VIEW ? View.VISIBLE : View.GONE);
        viewNoDestinations.setVisibility(state == UiFlag.NO_DESTINATIONS ? View.VISIBLE : View.GONE);
        viewNoTrip.setVisibility(state == UiFlag.NO_TRIP ? View.VISIBLE : View.GONE);
        viewError.setVisibility(state == UiFlag.ERROR ? View.VISIBLE : View.GONE);
        viewNoHospitals.setVisibility(state == UiFlag.NO_HOSPITALS ? View.VISIBLE : View.GONE);
    }

    /**
     * Shows/hides the progress spinner.
     * @param setVisible Show the spinner?
     */
    private void showSpinner(boolean setVisible) {
        // GONE rather than INVISIBLE, so the hidden spinner takes up no layout space.
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }
}
