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
import com.cylatec.sdk.controller.events.AdvisoryEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.core.util.comparators.DateDescComparator;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.AdvisoriesListAdapter;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.Util;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen to show the list of all advisories
 *
 */
public class AdvisoriesIndexActivity extends CylatecControllerActivity {
    private static final String TAG = "AdvisoriesIndex";
    private String tripId;

    private ProgressBar viewProgressSpinner;
    private RecyclerView viewAdvisoriesRecycler;
    private NestedScrollView viewNoAdvisories;
    private NestedScrollView viewNoTrip;
    private NestedScrollView viewError;
    private TextView viewToolbarTitle;

    private AdvisoriesListAdapter listAdapter;
    private RecyclerView.LayoutManager layoutManager;

    private Debouncer advisoriesDebouncer;

    public AdvisoriesIndexActivity() {
        super(SdkEvent.Names.AdvisoriesIndex);
    }

    @Override
    protected void onCreate(Bundle savInstState) {
        super.onCreate(savInstState);

        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_advisories_index);

        viewProgressSpinner = (ProgressBar) findViewById(R.id.cylatec_advisories_index_progress_bar);
        viewAdvisoriesRecycler = (RecyclerView) findViewById(R.id.cylatec_advisories_index_recycler);
        viewNoAdvisories = (NestedScrollView) findViewById(R.id.cylatec_advisories_index_empty);
        viewNoTrip = (NestedScrollView) findViewById(R.id.cylatec_advisories_index_no_trip);
        viewError = (NestedScrollView) findViewById(R.id.cylatec_advisories_index_error);
        viewToolbarTitle = (TextView) findViewById(R.id.cylatec_advisories_index_toolbar_title);
        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);

        Intent i = getIntent();
        tripId = restoreStringState(i, savInstState, "KEY_TRIP_ID");

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());
        layoutManager = new LinearLayoutManager(this);
        setupRecycler();

        // Starts on the list pane; updateUi may switch to another pane straight away.
        showUiFor(UiFlag.LIST_VIEW);
        updateUi(); // immediately make the ui up to date
        // Bursts of job and advisory events run through this debouncer, so they cause one refresh
        // instead of one per event.
        advisoriesDebouncer = new Debouncer(250, new UiRunnable(this) {
            @Override
            public void runOnUi() {
                updateUi();
            }
        });
    }

    @Override
    protected void onResume() {
        // Refreshes at once for the first frame, then again through the debouncer to pick up
        // changes that arrive shortly after.
        updateUi(); // update ui right before we are displayed
        advisoriesDebouncer.run();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event) {
        advisoriesDebouncer.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AdvisoryEvent event) {
        advisoriesDebouncer.run();
    }

    /**
     * Set up recyclerview with its reference
     */
    private void setupRecycler() {
        // The adapter is given a date-descending comparator for ordering the list.
        listAdapter = new AdvisoriesListAdapter(this, new DateDescComparator<Advisory>());
        viewAdvisoriesRecycler.setAdapter(listAdapter);
        viewAdvisoriesRecycler.setLayoutManager(layoutManager);

        // Add decorations
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(viewAdvisoriesRecycler.getContext(), DividerItemDecoration.VERTICAL);
        viewAdvisoriesRecycler.addItemDecoration(dividerItemDecoration);
    }

    private void updateUi() {
        // While a sync runs, only the spinner changes. The visible pane and bound data stay as
        // they were until a later update.
        final boolean syncing = ctrlr().jobs.sync.all().isRunning(); // is there a sync running
        List<Advisory> advisories; // raw advisories

        // Update model data
        Trip trip = ctrlr().db.trips.findOrGetCurrent(tripId);
        if (trip == null) {
            advisories = new ArrayList<>();
        } else {
            advisories = ctrlr().db.advisories.findForTrip(trip); // all of the advisories linked to this trip
        }

        // How we're going to modify the ui
        final boolean toShowSpinner;
        final UiFlag viewToShow;

        // How we're going to bind values
        final List<Advisory> toBind;

        // Logic decisions
        if (syncing) {
            toShowSpinner = true;
            viewToShow = null; // doesn't matter
            toBind = null; // don't do any binding if we're syncing
        } else {
            // If we're here, we are not syncing
            toShowSpinner = false;

            // Once the trip builder has been launched, the check is not repeated. Every later
            // update just closes this screen.
            if (!launchedTripBuilder) { // if we haven't already launched the trip builder
                launchedTripBuilder = !ensureValidTrip(tripId);
            }

            if (launchedTripBuilder) {
                // the trip builder was launched, so close this screen
                finish();
                // Returning here skips the spinner and pane updates because the screen is
                // finishing.
                return;
            } else {
                // If we're here, we don't need to launch the trip builder and we're not syncing

                // Update the ui based on the data
                if (trip == null) {
                    // If the trip is null, we have no data
                    viewToShow = UiFlag.NO_TRIP;

                    // Don't bind values if we have no trip
                    toBind = null;
                } else {
                    // if the trip is not null, we could have advisories
                    if (advisories.isEmpty()) {
                        // No advisories
                        viewToShow = UiFlag.NO_ADVISORIES;

                        // Don't bind values if we have no advisories
                        toBind = null;
                    } else {
                        // We've got advisories
                        viewToShow = UiFlag.LIST_VIEW;

                        // Filter out duplicate advisories
                        toBind = Func.unique(advisories, new Func.UniqueKey<Advisory>() {
                            @Override
                            public Object getKey(Advisory obj) {
                                return obj.getId();
                            }
                        });
                    }
                }
            }
        }

        // Actually update the ui
        showSpinner(toShowSpinner);

        if (viewToShow != null) {
            // Only modify the ui if we know what to show
            showUiFor(viewToShow);
        }

        // Bind UI values if we should bind values
        bindUiValues(toBind);
    }

    /**
     * Bind item data to the ui
     */
    private void bindUiValues(@Nullable List<Advisory> advisories) {
        // A null or empty list leaves the adapter's previous contents in place. In those cases the
        // list pane is either hidden or left as it was during a sync.
        if (advisories != null && !advisories.isEmpty()) {
            // Only update the recycler if we actually have something to use to update it
            listAdapter.updateList(advisories);
        }
    }

    /**
     * Show/hide the loading spinner
     * @param setVisible whether it's visible or not
     */
    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Show/hide views of this activity for the capabilities
     */
    private void showUiFor(UiFlag flag) {
        // Exactly one pane is visible for any flag; the spinner is controlled separately by
        // showSpinner.
        viewAdvisoriesRecycler.setVisibility(flag == UiFlag.LIST_VIEW ? View.VISIBLE : View.GONE);
        viewNoAdvisories.setVisibility(flag == UiFlag.NO_ADVISORIES ? View.VISIBLE : View.GONE);
        viewNoTrip.setVisibility(flag == UiFlag.NO_TRIP ? View.VISIBLE : View.GONE);
        viewError.setVisibility(flag == UiFlag.ERROR ? View.VISIBLE : View.GONE);
    }

    private enum UiFlag {
        LIST_VIEW,
        NO_ADVISORIES,
        NO_TRIP,
        ERROR,
    }
}
