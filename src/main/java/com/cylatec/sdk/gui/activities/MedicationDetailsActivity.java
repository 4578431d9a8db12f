package com.cylatec.sdk.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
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
import com.cylatec.sdk.core.models.MedicationDatum;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripMedicationComment;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.MedicationDetailsListAdapter;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.Util;

import java.util.List;
import java.util.SortedMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one medication's name and description, plus its trip medication comments for the given or
 * current trip.
 */
public class MedicationDetailsActivity extends CylatecControllerActivity {

    private static final String TAG = "MedicationDetails";

    //
    // UI
    //

    private ProgressBar viewProgressSpinner;
    private RecyclerView viewMedCountryRecycler;
    private NestedScrollView viewError;
    private TextView viewToolbarTitle;
    private TextView viewTitle;
    private TextView viewBody;
    private TextView viewErrorText;

    private MedicationDetailsListAdapter listAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private Debouncer medDebouncer;

    //
    // State
    //

    private String medId;
    private String tripId;

    //
    // Lifecycle Methods
    //

    private enum UiState {
        MED_DETAIL,
        ERROR
    }

    public MedicationDetailsActivity() {
        super(SdkEvent.Names.MedicationDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(ctrlr().prefs.theme.get());

        setContentView(R.layout.activity_medication_details);

        // Bind views
        viewProgressSpinner = (ProgressBar) findViewById(
                R.id.cylatec_meds_details_progress_bar
        );
        viewMedCountryRecycler = (RecyclerView) findViewById(R.id.cylatec_meds_details_recycler);
        viewError = (NestedScrollView) findViewById(R.id.cylatec_meds_details_error);
        viewToolbarTitle = (TextView) findViewById(R.id.cylatec_meds_details_toolbar_title);
        viewTitle = (TextView) findViewById(R.id.cylatec_meds_details_title);
        viewBody = (TextView) findViewById(R.id.cylatec_meds_details_body);
        viewErrorText = (TextView) findViewById(R.id.cylatec_common_error_go_back_text);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);
        setFonts(CylatecConfig.FontConfig.Type.TITLE, viewErrorText, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.BODY, viewBody);

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());

        Intent intent = getIntent();

        // With no medication id, only the error pane is shown. The recycler, adapter and debouncer
        // are then never created.
        medId = restoreStringState(intent, savedInstanceState, "KEY_MEDICATION_ID");
        tripId = restoreStringState(intent, savedInstanceState, "KEY_TRIP_ID");

        if (medId == null) {
            showUiFor(UiState.ERROR);
        } else {
            // Create views
            layoutManager = new LinearLayoutManager(this);
            setupRecycler();

            // During a sync, whatever is stored is bound without switching panes, so incomplete
            // data does not show the error. The debounced refresh after the sync ends picks the
            // pane.
            if (ctrlr().jobs.sync.all().isRunning()) {
                bindUiValues(getUiValues());
            } else {
                updateUi(getUiValues());
            }

            // Folds bursts of events into one refresh, at most one per 100 ms. It hides the
            // spinner and recomputes the values from the database.
            medDebouncer = new Debouncer(100, new UiRunnable(this) {
                @Override
                public void runOnUi() {
                    showSpinner(false);
                    updateUi(getUiValues());
                }
            });
        }
    }

    @Override
    protected void onResume() {
        // Only the spinner is brought up to date here; the values are not reloaded.
        updateSpinnerState();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY_MEDICATION_ID", medId);
        super.onSaveInstanceState(outState);
    }

    //
    // Subscribed events
    //

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event) {
        updateSpinnerState();
        // refresh the UI values once syncing has finished
        if (medDebouncer != null && !ctrlr().jobs.sync.all().isRunning()) {
            medDebouncer.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MedicationEvent event) {
        // Only events for this medication cause a refresh, and none while a sync runs: its end
        // refreshes. The event's id is dereferenced, so it must not be null.
        if (event.medicationId.equals(this.medId) && !ctrlr().jobs.sync.all().isRunning()) {
            medDebouncer.run();
        }
    }

    //
    // Helper Methods
    //

    /**
     * Generate the recycler for this activity.
     *
     */
    private void setupRecycler() {
        listAdapter = new MedicationDetailsListAdapter(this, ctrlr().db);
        viewMedCountryRecycler.setAdapter(listAdapter);
        viewMedCountryRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(
                viewMedCountryRecycler.getContext(),
                DividerItemDecoration.VERTICAL
        );
        viewMedCountryRecycler.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Always returns a pair. The first item is null when the medication is not stored. The second
     * is null when the medication or trip is missing, or the trip's merged map has no entry for
     * it.
     */
    private Pair<Medication, List<TripMedicationComment>> getUiValues() {
        Medication med = ctrlr().db.medications.findById(medId);

        Trip trip = ctrlr().db.trips.findOrGetCurrent(tripId);
        SortedMap<Medication, List<TripMedicationComment>> medMap =
                trip == null || med == null ? null
                        : ctrlr().db.tripMedicationComments.mergedMedsForTrip(trip);

        List<TripMedicationComment> tmcs = medMap == null || !medMap.containsKey(med) ?
                null : medMap.get(med);

        return new Pair<>(med, tmcs);
    }

    private void bindUiValues(@Nullable Pair<Medication, List<TripMedicationComment>> vals) {
        if (vals != null) {
            Medication med = vals.first;
            List<TripMedicationComment> tmcs = vals.second;

            // meds
            if (med != null) {
                viewTitle.setText(med.getName());

                MedicationDatum datum = med.getDatum();
                // A medication without a datum gets an empty description.
                String description = datum == null ? "" : datum.getDescription();

                viewBody.setText(description);
            }

            // Med Countries
            if (tmcs != null) {
                listAdapter.updateList(tmcs);
            }
        }
    }

    /**
     * Go over the current values for the UI and calculate what should be shown in the UI (pick view
     * to show, bind values, etc.)
     *
     * @param vals The current values; the error view is shown if they or their medication are null.
     */
    private void updateUi(@Nullable Pair<Medication, List<TripMedicationComment>> vals) {
        // Only a missing medication leads to the error pane. Missing comments still show the
        // detail pane.
        if (vals != null && vals.first != null) {
            showUiFor(UiState.MED_DETAIL);
            bindUiValues(vals);
        } else {
            showUiFor(UiState.ERROR);
        }

    }

    /**
     * Changes the UI to be in the appropriate state. Does NOT validate your inputs.
     *
     * @param state The state this UI should be forced into.
     */
    private void showUiFor(UiState state) {
        // The title, description and comment list are shown together only in MED_DETAIL. The
        // error pane is shown only in ERROR. The spinner is handled separately.
        viewTitle.setVisibility(state == UiState.MED_DETAIL ? View.VISIBLE : View.GONE);
        viewBody.setVisibility(state == UiState.MED_DETAIL ? View.VISIBLE : View.GONE);
        viewMedCountryRecycler.setVisibility(state == UiState.MED_DETAIL ? View.VISIBLE : View.GONE);
        viewError.setVisibility(state == UiState.ERROR ? View.VISIBLE : View.GONE);
    }

    /**
     * Figure out if the progress spinner should be shown by checking the sync job, and showing
     * or hiding it accordingly.
     */
    private void updateSpinnerState() {
        showSpinner(ctrlr().jobs.sync.all().isRunning());
    }

    /**
     * Shows/hides the progress spinner.
     *
     * @param setVisible Show the spinner?
     */
    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

}
