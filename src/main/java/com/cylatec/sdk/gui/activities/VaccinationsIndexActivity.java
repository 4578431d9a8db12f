/*
 * Lists the vaccinations for a trip, sorted by name and made unique by id, with separate panels
 * for no trip and no vaccinations. updateUi is the single refresh path. It loads the trip through
 * findOrGetCurrent and the vaccinations for it, and picks a panel only while no sync job runs. It
 * finishes the activity once ensureValidTrip has returned false, and otherwise updates spinner and
 * list. It runs on create, on resume and through a Debouncer built with 250, which job status and
 * vaccination events trigger. onResume and onPause send page open and close SdkEvents, and onStop
 * unregisters from the controller's events.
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
import com.cylatec.sdk.controller.events.VaccinationEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.models.Vaccination;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.core.util.comparators.LexicalComparator;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.VaccinationIndexListAdapter;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * An activity representing a list of Vaccinations.
 */
public class VaccinationsIndexActivity extends CylatecControllerActivity {
    private static final String TAG = "VaccinationsIndex";

    /**
     * showUiFor makes exactly the panel for the given state visible and hides the other three.
     */
    private enum UiState {
        LIST_VIEW, NO_VACS, NO_TRIP, ERROR
    }

    private String tripId;

    private RecyclerView.LayoutManager layoutManager;
    private VaccinationIndexListAdapter listAdapter;

    private ProgressBar viewProgressSpinner;
    private RecyclerView viewVacRecycler;
    private NestedScrollView viewNoVacs;
    private NestedScrollView viewNoTrip;
    private NestedScrollView viewError;
    private TextView viewToolbarTitle;

    private Debouncer vacsDebouncer;


    public VaccinationsIndexActivity() {
        super(SdkEvent.Names.VaccinationsIndex);
    }

    @Override
    protected void onCreate(Bundle savInstSt) {
        super.onCreate(savInstSt);

        setTheme(ctrlr().prefs.theme.get());

        setContentView(R.layout.activity_vaccinations_index);

        viewProgressSpinner = (ProgressBar) findViewById(R.id.cylatec_vacs_index_progress_bar);
        viewVacRecycler = (RecyclerView) findViewById(R.id.cylatec_vacs_index_recycler);
        viewNoVacs = (NestedScrollView) findViewById(R.id.cylatec_vacs_index_empty);
        viewNoTrip = (NestedScrollView) findViewById(R.id.cylatec_vacs_index_no_trip);
        viewError = (NestedScrollView) findViewById(R.id.cylatec_vacs_index_error);
        viewToolbarTitle = (TextView) findViewById(R.id.cylatec_vacs_index_toolbar_title);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);

        Intent i = getIntent();
        tripId = restoreStringState(i, savInstSt, "KEY_TRIP_ID");

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());

        layoutManager = new LinearLayoutManager(this);
        setupRecycler();

        // This first refresh runs before vacsDebouncer is created; updateUi does not touch the
        // debouncer, so the order is harmless.
        updateUi();

        vacsDebouncer = new Debouncer(250, new UiRunnable(this) {
            @Override
            public void runOnUi() {
                updateUi();
            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshes at once and also queues a debounced refresh, so changes made while paused are
        // shown without waiting for an event.
        updateUi();
        vacsDebouncer.run();
        sendSdkEvent(SdkEvent.Names.VaccinationsIndex, SdkEvent.EventTypes.PageOpen);
        super.onResume();
    }

    @Override
    protected void onPause() {
        sendSdkEvent(SdkEvent.Names.VaccinationsIndex, SdkEvent.EventTypes.PageClose);
        super.onPause();
    }

    @Override
    public void onStop() {
        // Unregisters from the controller's events before the base class stops, so the handlers
        // below no longer receive events.
        ctrlr().events.unregister(this);
        super.onStop();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent ev) {
        vacsDebouncer.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VaccinationEvent ev) {
        vacsDebouncer.run();
    }

    private void setupRecycler() {
        // The adapter orders vaccinations by comparing their names through LexicalComparator.
        listAdapter = new VaccinationIndexListAdapter(this, new LexicalComparator<Vaccination>() {
            @Override
            public String compareOn(Vaccination model) {
                return model.getName();
            }
        });
        viewVacRecycler.setAdapter(listAdapter);
        viewVacRecycler.setLayoutManager(layoutManager);

        RecyclerView.ItemDecoration dividerItemDecoration = new DividerItemDecoration(viewVacRecycler.getContext(),
                DividerItemDecoration.VERTICAL);
        viewVacRecycler.addItemDecoration(dividerItemDecoration);
    }

    private void bindUiValues(@Nullable Trip trip, @Nullable List<Vaccination> vacs) {
        // The adapter's trip id changes only when a trip was found; otherwise it keeps the
        // previous one.
        if (trip != null) {
            listAdapter.setTripId(trip.getId());
        }

        if (vacs != null) {

            // make list of vacs unique by vac.ID
            final List<Vaccination> uniqVacs = Func.unique(vacs, new Func.UniqueKey<Vaccination>() {
                @Override
                public Object getKey(Vaccination model) {
                    return model.getId();
                }
            });

            listAdapter.updateList(uniqVacs);
        }
    }

    private void updateUi() {
        Trip trip = ctrlr().db.trips.findOrGetCurrent(tripId);
        // vacs is null exactly when trip is null, so the isEmpty check below, reached only with a
        // trip, never sees null.
        List<Vaccination> vacs = trip == null ? null : ctrlr().db.vaccinations.findForTrip(trip);
        boolean syncing = ctrlr().jobs.sync.all().isRunning();

        // During a sync the visible panel is left as it is; only spinner and list are updated
        // below.
        if (!syncing) {
            // ensureValidTrip is called only until it first returns false. For example, one false
            // result sets launchedTripBuilder to true, and that and every later non-syncing
            // refresh finishes the activity.
            if (!launchedTripBuilder) {
                launchedTripBuilder = !ensureValidTrip(tripId);
            }

            if (launchedTripBuilder) {
                finish();
                // Returning skips the spinner and list update for an activity that is finishing.
                return;
            } else if (trip == null) {
                showUiFor(UiState.NO_TRIP);
            } else if (vacs.isEmpty()) {
                showUiFor(UiState.NO_VACS);
            } else {
                showUiFor(UiState.LIST_VIEW);
            }
        }

        showSpinner(syncing);
        // The list is bound even while syncing, so rows fill in as data arrives although the panel
        // may still show another state.
        bindUiValues(trip, vacs);
    }

    private void showUiFor(UiState state) {
        viewVacRecycler.setVisibility(state == UiState.LIST_VIEW ? View.VISIBLE : View.GONE);
        viewNoVacs.setVisibility(state == UiState.NO_VACS ? View.VISIBLE : View.GONE);
        viewNoTrip.setVisibility(state == UiState.NO_TRIP ? View.VISIBLE : View.GONE);
        viewError.setVisibility(state == UiState.ERROR ? View.VISIBLE : View.GONE);
    }

    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }
}
