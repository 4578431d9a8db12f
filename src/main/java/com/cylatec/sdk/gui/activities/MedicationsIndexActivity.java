/*
 * Shows the medication list for one trip, with a separate panel for when there is no trip and one
 * for when the trip has no medications. The trip id is read once in onCreate, and after that
 * updateUi does all the work: it looks up the trip and its medications, chooses a panel, fills the
 * adapter and shows or hides the spinner. Job-status and medication events, and onResume, all go
 * through medsDebouncer, which calls updateUi from a UiRunnable. While a sync job is running the
 * visible panel is left as it is, and only the list data and the spinner change.
 */
package com.cylatec.sdk.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.controller.events.MedicationEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Medication;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.core.util.comparators.LexicalComparator;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.MedicationIndexListAdapter;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MedicationsIndexActivity extends CylatecControllerActivity {

    private static final String TAG = "MedicationsIndex";

    private TextView viewToolbarTitle;
    private RecyclerView viewMedRecycler;
    private NestedScrollView viewNoMeds;
    private NestedScrollView viewError;
    private ProgressBar viewProgressSpinner;
    private NestedScrollView viewNoTrip;

    private RecyclerView.LayoutManager layoutManager;
    private MedicationIndexListAdapter listAdapter;
    /**
     * Read in onCreate from the intent or the saved state, then passed to findOrGetCurrent and
     * ensureValidTrip on every update.
     */
    private String tripId;

    /**
     * Created at the end of onCreate. onResume and both event handlers call run() on it, so it
     * must exist before any of them fire.
     */
    private Debouncer medsDebouncer;

    public MedicationsIndexActivity() {
        // The base activity receives the SdkEvent name for this screen.
        super(SdkEvent.Names.MedicationsIndex);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The theme is set before setContentView so the inflated layout resolves its attributes,
        // such as the colorAccent used to tint the spinner, against the chosen theme.
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_medications_index);

        viewProgressSpinner = (ProgressBar)findViewById(R.id.cylatec_meds_index_progress_bar);
        viewMedRecycler = (RecyclerView)findViewById(R.id.cylatec_meds_index_recycler);
        viewNoMeds = (NestedScrollView)findViewById(R.id.cylatec_meds_index_empty);
        viewNoTrip = (NestedScrollView)findViewById(R.id.cylatec_meds_index_no_trip);
        viewError = (NestedScrollView)findViewById(R.id.cylatec_meds_index_error);
        viewToolbarTitle = (TextView)findViewById(R.id.cylatec_meds_index_toolbar_title);
        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);

        final Intent intent = getIntent();
        tripId = restoreStringState(intent, savedInstanceState, "KEY_TRIP_ID");

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());

        layoutManager = new LinearLayoutManager(MedicationsIndexActivity.this);
        setupRecycler();

        // updateUi only switches panels when no sync job is running, so this sets the starting
        // panel for the case where the first update happens during a sync.
        showUiFor(UiState.LIST_VIEW);
        updateUi();
        // Built with a 250L interval and a UiRunnable whose runOnUi calls updateUi. The direct
        // updateUi call just above gives a first render without waiting on it.
        medsDebouncer = new Debouncer(250L, new UiRunnable(this) {
            @Override public void runOnUi() {
                updateUi();
            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshes at once and also queues a debounced refresh, so the screen is current as soon
        // as it becomes visible.
        updateUi();
        medsDebouncer.run();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event) {
        // Job and medication events do not touch the views directly. They only trigger the
        // debounced updateUi, which reads the data again.
        medsDebouncer.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MedicationEvent event) {
        medsDebouncer.run();
    }

    private enum UiState {
        LIST_VIEW, NO_MEDS, NO_TRIP, ERROR
    }

    private void setupRecycler() {
        // The adapter gets a comparator keyed on the medication name, so its ordering comes from
        // getName and not from the order the database returns.
        listAdapter = new MedicationIndexListAdapter(MedicationsIndexActivity.this, new LexicalComparator<Medication>() {
            @Override public String compareOn(Medication med) {
                return med.getName();
            }
        });
        viewMedRecycler.setAdapter(listAdapter);
        viewMedRecycler.setLayoutManager(layoutManager);

        // Add the divider decoration (only do it once - besides for screen rotation or whatever)
        DividerItemDecoration dividerItemDecoration =
                new DividerItemDecoration(viewMedRecycler.getContext(), DividerItemDecoration.VERTICAL);
        // setupRecycler runs once per onCreate. Each call to addItemDecoration adds another
        // divider, so calling it a second time on the same recycler would draw the divider twice.
        viewMedRecycler.addItemDecoration(dividerItemDecoration);
    }

    /**
     * On a null or empty list it returns without touching the adapter, so the adapter keeps
     * whatever list it was last given.
     */
    private void bindUiValues(@Nullable List<Medication> meds) {
        // Only bind values if we have some meds.
        if (meds == null || meds.isEmpty()) {
            return;
        }

        // Medications are deduplicated by getId before they reach the adapter. For example, a list
        // whose ids are a, a, b becomes two entries.
        List<Medication> uniqMeds = Func.unique(meds, new Func.UniqueKey<Medication>() {
            @Override
            public Object getKey(Medication med) {
                return med.getId();
            }
        });

        listAdapter.updateList(uniqMeds);
    }

    /**
     * The sync state is read first and decides whether the panel logic runs at all. Binding and
     * the spinner are updated in every case.
     */
    private void updateUi() {
        boolean updating = ctrlr().jobs.sync.all().isRunning();

        Trip trip = ctrlr().db.trips.findOrGetCurrent(tripId);
        // meds is null only when there is no trip, which the later checks rely on.
        List<Medication> meds = trip == null ? null : ctrlr().db.medications.findForTrip(trip);
        // The details screen shows the comments of this trip.
        if (trip != null) listAdapter.setTripId(trip.getId());

        // We only care to do this if we are not running any jobs
        // Otherwise there isn't much we can do here
        if (!updating) {
            // Launch the Trip Builder if we don't have a valid trip
            if (!launchedTripBuilder) {
                // Only launch the trip builder once.
                launchedTripBuilder = !ensureValidTrip(tripId);
            }
            // Dont bother with anything else if the Trip Builder is launching
            if (launchedTripBuilder) {
                // When ensureValidTrip fails, the flag stays true, so every later update ends here
                // and finishes the activity without touching the views.
                finish();
                return;
            }

            // There is no current trip - this is our worst error case (even worse than no meds)
            if (trip == null) {
                showUiFor(UiState.NO_TRIP);
            }
            // There is a trip but no meds for it
            else if (meds.isEmpty()) {
                // This branch is reached only with a non-null trip, so meds came from findForTrip
                // and not from the null branch above.
                showUiFor(UiState.NO_MEDS);
            }
            // Show the medication list
            else {
                showUiFor(UiState.LIST_VIEW);
            }
        }

        // These run even while syncing, so the list content and the spinner follow the data while
        // the panel choice waits until the sync ends.
        bindUiValues(meds);
        showSpinner(updating);
    }

    private void showUiFor(UiState state) {
        // Exactly one of the four panels is VISIBLE for any state, and the rest are GONE.
        viewMedRecycler.setVisibility(state == UiState.LIST_VIEW ? View.VISIBLE : View.GONE);
        viewNoMeds.setVisibility(state == UiState.NO_MEDS ? View.VISIBLE : View.GONE);
        viewNoTrip.setVisibility(state == UiState.NO_TRIP ? View.VISIBLE : View.GONE);
        viewError.setVisibility(state == UiState.ERROR ? View.VISIBLE : View.GONE);
    }

    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

}
