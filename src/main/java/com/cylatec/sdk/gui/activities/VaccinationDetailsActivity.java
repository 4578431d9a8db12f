/*
 * Shows one vaccination's name and description plus a list of the trip vaccination comments for
 * it, or an error panel when the vaccination is missing. onCreate reads the trip and vaccination
 * ids from the intent or saved state. It then either binds values directly while a sync job runs,
 * or goes through updateUi, which also picks the detail or error panel. getUiValues loads the trip
 * through findOrGetCurrent and the vaccination by id, and takes that vaccination's comments from
 * the merged map for the trip. Event handlers refresh through a Debouncer built with 100, and the
 * progress spinner tracks whether the sync job runs.
 */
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
import com.cylatec.sdk.controller.events.VaccinationEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.TripVaccinationComment;
import com.cylatec.sdk.core.models.Vaccination;
import com.cylatec.sdk.core.models.VaccinationDatum;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.VaccinationDetailsListAdapter;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.Util;

import java.util.List;
import java.util.SortedMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VaccinationDetailsActivity extends CylatecControllerActivity {
    private static final String TAG = "VaccinationDetails";

    /**
     * showUiFor shows either the detail views or the error panel, never both; the spinner is
     * handled separately.
     */
    private enum UiState {
        VAC_DETAIL, ERROR
    }

    private String tripId;
    private String vacId;

    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView viewVacCountryRecycler;
    private VaccinationDetailsListAdapter listAdapter;

    private NestedScrollView viewError;

    private ProgressBar viewProgressSpinner;
    private TextView viewToolbarTitle;
    private TextView viewTitle;
    private TextView viewBody;
    private TextView viewErrorText;
    private Debouncer vacDebouncer;



    public VaccinationDetailsActivity() {
        super(SdkEvent.Names.VaccinationDetails);
    }

    @Override
    protected void onCreate(Bundle savInstSt) {
        super.onCreate(savInstSt);

        setTheme(ctrlr().prefs.theme.get());

        setContentView(R.layout.activity_vaccination_details);

        viewProgressSpinner = (ProgressBar) findViewById(R.id.cylatec_vacs_details_progress_bar);
        viewVacCountryRecycler = (RecyclerView) findViewById(R.id.cylatec_vacs_details_recycler);
        viewToolbarTitle = (TextView) findViewById(R.id.cylatec_vacs_details_toolbar_title);
        viewTitle = (TextView) findViewById(R.id.cylatec_vacs_details_title);
        viewBody = (TextView) findViewById(R.id.cylatec_vacs_details_body);
        viewErrorText = (TextView) findViewById(R.id.cylatec_common_error_go_back_text);
        viewError = (NestedScrollView) findViewById(R.id.cylatec_vacs_details_error);


        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);
        setFonts(CylatecConfig.FontConfig.Type.TITLE, viewErrorText, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.BODY, viewBody);

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());

        Intent i = getIntent();
        // Both ids go through restoreStringState with the intent and the saved bundle, but
        // onSaveInstanceState writes only the vaccination id.
        tripId = restoreStringState(i, savInstSt, "KEY_TRIP_ID");
        vacId = restoreStringState(i, savInstSt, "KEY_VACCINATION_ID");

        // Without a vaccination id no layout manager, adapter or debouncer is created, so later
        // code must not assume vacDebouncer exists.
        if (vacId == null) {
            showUiFor(UiState.ERROR);
        } else {
            layoutManager = new LinearLayoutManager(this);
            setupRecycler();

            // While syncing, values are bound without choosing a panel, so a vaccination not yet
            // in the database does not switch to the error panel. The panel is chosen once a job
            // status event reports the sync as stopped.
            if (ctrlr().jobs.sync.all().isRunning()) {
                bindUiValues(getUiValues());
            } else {
                updateUi(getUiValues());
            }

            // Each debounced refresh first hides the spinner, then reloads and redraws from the
            // database.
            vacDebouncer = new Debouncer(100, new UiRunnable(this) {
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
        // The spinner is matched to the current sync state before the base class resumes.
        updateSpinnerState();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Only the vaccination id is saved, under the key restoreStringState reads it from.
        outState.putString("KEY_VACCINATION_ID", vacId);
        super.onSaveInstanceState(outState);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent ev) {
        // The spinner follows every job status event, while the content is reloaded only when no
        // sync is running.
        updateSpinnerState();
        // no debouncer exists when the activity was opened without a vaccination id; the values
        // are refreshed once syncing has finished
        if (vacDebouncer != null && !ctrlr().jobs.sync.all().isRunning()) {
            vacDebouncer.run();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VaccinationEvent ev) {
        // Only events for the vaccination shown here trigger a refresh, and none while a sync
        // runs: its end refreshes.
        if (ev.vaccinationId.equals(vacId) && !ctrlr().jobs.sync.all().isRunning()) {
            // With a null vacId the equals check is false, so the debouncer that was never created
            // is not reached.
            vacDebouncer.run();
        }
    }

    private void setupRecycler() {
        // The adapter gets the controller's database along with the activity.
        listAdapter = new VaccinationDetailsListAdapter(this, ctrlr().db);
        viewVacCountryRecycler.setAdapter(listAdapter);
        viewVacCountryRecycler.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(viewVacCountryRecycler.getContext(),
                DividerItemDecoration.VERTICAL);
        viewVacCountryRecycler.addItemDecoration(dividerItemDecoration);
    }

    /**
     * Always returns a pair. first is null when no vaccination has vacId. second is null when the
     * trip or vaccination is missing or the merged map has no entry for it.
     */
    private Pair<Vaccination, List<TripVaccinationComment>> getUiValues() {
        List<TripVaccinationComment> tvcs = null;
        Trip trip = ctrlr().db.trips.findOrGetCurrent(tripId);
        Vaccination vac = ctrlr().db.vaccinations.findById(vacId);

        SortedMap<Vaccination,List<TripVaccinationComment>> vacMap = null;

        if( trip != null && vac != null ) {
            // The merged map is built only when both trip and vaccination were found, so a
            // non-null map below also means vac is non-null.
            vacMap = ctrlr().db.tripVaccinationComments.mergedVacsForTrip(trip);
        }

        // A SortedMap finds keys through its ordering (comparator or compareTo), so the lookup
        // depends on how Vaccination is ordered.
        if( vacMap != null && vacMap.containsKey(vac)) {
            tvcs = vacMap.get(vac);
        }

        return new Pair<>(vac, tvcs);
    }

    /**
     * Tolerates null at every level. A missing vaccination leaves title and body untouched, and a
     * null comment list keeps the adapter's previous list.
     */
    private void bindUiValues(@Nullable Pair<Vaccination, List<TripVaccinationComment>> values) {
        if (values != null) {
            Vaccination vac = values.first;
            List<TripVaccinationComment> tvcs = values.second;

            if (vac != null) {

                viewTitle.setText(vac.getName());
                // A vaccination without a datum gets an empty body, so a description from an
                // earlier bind is cleared.
                String s = "";

                VaccinationDatum datum = vac.getDatum();

                if( datum != null ) {
                    s = datum.getDescription();
                }

                viewBody.setText(s);
            }

            if (tvcs != null) {
                listAdapter.updateList(tvcs);
            }

        }
    }

    /**
     * getUiValues never returns null, so in practice the panel choice rests on whether the
     * vaccination was found.
     */
    private void updateUi(@Nullable Pair<Vaccination, List<TripVaccinationComment>> values) {
        if (values != null && values.first != null) {
            showUiFor(UiState.VAC_DETAIL);
            bindUiValues(values);
        } else {
            showUiFor(UiState.ERROR);
        }
    }

    private void showUiFor(UiState state) {
        viewTitle.setVisibility(state == UiState.VAC_DETAIL ? View.VISIBLE : View.GONE);
        viewBody.setVisibility(state == UiState.VAC_DETAIL ? View.VISIBLE : View.GONE);
        viewVacCountryRecycler.setVisibility(state == UiState.VAC_DETAIL ? View.VISIBLE : View.GONE);
        viewError.setVisibility(state == UiState.ERROR ? View.VISIBLE : View.GONE);
    }

    /**
     * Called from onResume and each job status event, so the spinner is visible exactly while the
     * sync job reports running.
     */
    private void updateSpinnerState() {
        showSpinner(ctrlr().jobs.sync.all().isRunning());
    }

    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }
}
