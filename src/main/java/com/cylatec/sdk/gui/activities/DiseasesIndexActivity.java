/*
 * Lists the diseases linked to a trip, sorted by common name in the adapter and de-duplicated by
 * id before display, with separate panels for no trip and no diseases. updateUi is the single
 * refresh path: it resolves the trip and loads its diseases. When no sync is running it may
 * instead hand off to trip setup and finish this activity, and otherwise it picks a panel.
 * onCreate, onResume and the debouncer fed by job-status and disease events all call it, so every
 * refresh re-reads the database, and the spinner shows while the sync-all job runs.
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
import com.cylatec.sdk.controller.events.DiseaseEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.core.util.comparators.LexicalComparator;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.DiseaseIndexListAdapter;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.Util;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DiseasesIndexActivity extends CylatecControllerActivity {

    private static final String TAG = "DiseasesIndex";

    /**
     * Key under which uiCountryId is written in onSaveInstanceState and read back in onCreate.
     */
    private static final String KEY_UI_COUNTRY_ID = "KEY_UI_COUNTRY_ID";

    private String tripId;
    private String uiCountryId;
    
    private ProgressBar viewProgressSpinner;
    private RecyclerView viewDiseasesRecycler;
    private NestedScrollView viewNoDiseases;
    private NestedScrollView viewNoTrip;
    private NestedScrollView viewError;
    private TextView viewToolbarTitle;
    private RecyclerView.LayoutManager layoutManager;
    private DiseaseIndexListAdapter listAdapter;

    private Debouncer diseasesDebouncer;

    public DiseasesIndexActivity() {
        super(SdkEvent.Names.DiseasesIndex);
    }

    @Override
    protected void onCreate(Bundle savInstState) {
        super.onCreate(savInstState);
        // Set before setContentView so the inflated views and the accent used for the spinner tint
        // follow the chosen theme.
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_diseases_index);

        viewProgressSpinner = findViewById(R.id.cylatec_diseases_index_progress_bar);
        viewDiseasesRecycler = findViewById(R.id.cylatec_diseases_index_recycler);
        viewNoDiseases = findViewById(R.id.cylatec_diseases_index_empty);
        viewNoTrip = findViewById(R.id.cylatec_diseases_index_no_trip);
        viewError = findViewById(R.id.cylatec_diseases_index_error);

        viewToolbarTitle = findViewById(R.id.cylatec_diseases_index_toolbar_title);
        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);

        Intent i = getIntent();

        tripId = restoreStringState(i, savInstState, "KEY_TRIP_ID");

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());

        layoutManager = new LinearLayoutManager(this);
        setupRecycler();

        // Initialize UI
        showUiFor(UiFlag.LIST_VIEW);

        // The value is read only when it was saved; otherwise uiCountryId keeps its default of
        // null.
        if (savInstState != null && savInstState.containsKey(KEY_UI_COUNTRY_ID)) {
            uiCountryId = savInstState.getString(KEY_UI_COUNTRY_ID, null);
        }

        // This first refresh runs before the debouncer exists; updateUi does not use the
        // debouncer.
        updateUi();

        diseasesDebouncer = new Debouncer(250L, new UiRunnable(this) {
            @Override
            public void runOnUi() {
                updateUi();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_UI_COUNTRY_ID, uiCountryId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Refreshes at once and also queues a debounced refresh, so the screen updates now and
        // once more through the same path that events use.
        updateUi();

        diseasesDebouncer.run();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event) {
        diseasesDebouncer.run();
    }

    /**
     * Unlike the job-status handler, this one has no MAIN thread mode, so EventBus delivers it on
     * the posting thread; it only calls run() on the debouncer, whose runnable is a UiRunnable,
     * and does not touch views here.
     */
    @Subscribe
    public void onEvent(DiseaseEvent event) {
        diseasesDebouncer.run();
    }

    private void setupRecycler() {
        // The adapter receives a comparator on common name along with the trip id; row ordering is
        // left to the adapter.
        listAdapter = new DiseaseIndexListAdapter(this, new LexicalComparator<Disease>() {
            @Override public String compareOn(Disease disease) {
                return disease.getCommonName();
            }
        }, tripId);
        viewDiseasesRecycler.setAdapter(listAdapter);
        viewDiseasesRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(viewDiseasesRecycler.getContext(), DividerItemDecoration.VERTICAL);
        viewDiseasesRecycler.addItemDecoration(dividerItemDecoration);
    }

    private void updateUi() {
        final Trip trip = ctrlr().db.trips.findOrGetCurrent(tripId);
        final List<Disease> diseases =
                trip == null ? null : ctrlr().db.diseases.findForTrip(trip);

        // While syncing, the trip check and panel choice are skipped, so partly synced data
        // neither redirects nor switches panels; only the spinner and list binding happen.
        boolean syncing = ctrlr().jobs.sync.all().isRunning();
        if (!syncing) {
            // launchedTripBuilder is set here only after ensureValidTrip has been checked. Once it
            // is true the check is not repeated, and every later refresh that is not syncing
            // finishes the activity.
            if (!launchedTripBuilder) {
                launchedTripBuilder = !ensureValidTrip(tripId);
            }
            if (launchedTripBuilder) {
                // jump out of UI set up
                finish();
                return;
            }

            // Panels are checked in order: no trip first, then an empty disease list, and
            // otherwise the list.
            if (trip == null) {
                showUiFor(UiFlag.NO_TRIP);
            } else if (diseases.isEmpty()) {
                showUiFor(UiFlag.NO_DISEASES);
            } else {
                showUiFor(UiFlag.LIST_VIEW);
            }
        }

        showSpinner(syncing);
        // Binding runs even while syncing, so diseases that have already arrived show under the
        // spinner.
        bindUiValues(diseases);
    }

    private void bindUiValues(@Nullable List<Disease> diseases) {
        // A null or empty list returns without touching the adapter, so its previous rows remain.
        if (diseases == null || diseases.isEmpty()) {
            return;
        }

        // Remove duplicates from the list...
        final Func.UniqueKey<Disease> keyer = new Func.UniqueKey<Disease>() {
            @Override public Object getKey(Disease disease) {
                return disease.getId();
            }
        };
        // Diseases are de-duplicated by id: a list holding d1, d2 and d1 again binds two rows.
        final List<Disease> uniqDiseases = Func.unique(diseases, keyer);

        listAdapter.updateList(uniqDiseases);
    }

    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

    private enum UiFlag { LIST_VIEW, NO_DISEASES, NO_TRIP, ERROR };
    private void showUiFor(UiFlag flag) {
        // Exactly one of the four content views is visible for any flag; the spinner is left to
        // showSpinner.
        viewDiseasesRecycler.setVisibility(flag == UiFlag.LIST_VIEW ? View.VISIBLE : View.GONE);
        viewNoDiseases.setVisibility(flag == UiFlag.NO_DISEASES ? View.VISIBLE : View.GONE);
        viewNoTrip.setVisibility(flag == UiFlag.NO_TRIP ? View.VISIBLE : View.GONE);
        viewError.setVisibility(flag == UiFlag.ERROR ? View.VISIBLE : View.GONE);
    }
}
