/*
 * Shows a trip's alerts one destination at a time and lets the user mute or unmute notifications
 * for that trip. updateUi is the central refresh: it reads the trip and its destination-to-alerts
 * map from the local database, picks which panel to show, then binds the country name, the alert
 * list and the back/forward arrows. Refreshes come from onCreate, onResume, EventBus job and alert
 * events (through a debouncer), and arrow clicks. The mute toggle reads the stored trip on the UI
 * thread, may ask for confirmation, sends the change to the server on a background thread, and
 * then stores it locally and redraws the icon.
 */
package com.cylatec.sdk.gui.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cylatec.sdk.api.Empty;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.api.bodies.TripSettingsPostBody;
import com.cylatec.sdk.api.bodies.TripSettingsWrapper;
import com.cylatec.sdk.controller.events.AlertEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.AsyncUtil;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.core.util.comparators.DateDescComparator;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.EntrySequence;
import com.cylatec.sdk.gui.ui.adapters.AlertsListAdapter;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.DestMapUtil;
import com.cylatec.sdk.gui.utils.Util;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.SortedMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Response;

public class AlertsIndexActivity extends CylatecControllerActivity {

    private static final String TAG = "AlertsIndex";
    /**
     * Bundle key for the selected destination id; written in onSaveInstanceState and read back in
     * onCreate so the same destination stays selected after recreation.
     */
    private static final String KEY_SEL_DEST_ID = "KEY_SEL_DEST_ID";

    private TextView viewToolbarTitle;
    private TextView viewCountryName;
    private ImageView viewCountrySwitcherBack;
    private ImageView viewCountrySwitcherForward;
    private ImageView viewToggleNotifs;
    private RelativeLayout viewCountrySwitcher;
    private ProgressBar viewProgressSpinner;
    private RecyclerView viewAlertsRecycler;
    private NestedScrollView viewNoAlerts;
    private NestedScrollView viewNoTrip;
    private NestedScrollView viewError;

    private RecyclerView.LayoutManager layoutManager;
    private AlertsListAdapter listAdapter;
    private Debouncer alertsDebouncer;

    /**
     * Restored from the intent or saved state in onCreate and handed to the database lookups and
     * the list adapter.
     */
    private String tripId;
    /**
     * May be null or stale; updateUi passes it through DestMapUtil.updateDestinationId on every
     * refresh before it is used.
     */
    private String selectedDestinationId;
    /**
     * Snapshot of the trip's muted flag taken on the click thread and read by the background
     * toggle, hence volatile.
     */
    private volatile boolean tripMuted;
    private volatile Trip tripToMute;
    /**
     * Set on click and cleared on every exit path (cancel, yes, dismiss, toggle finished) so only
     * one mute request or dialog is in flight at a time.
     */
    private volatile boolean muteTripClickLocked = false;

    public AlertsIndexActivity() {
        super(SdkEvent.Names.AlertsIndex);
    }

    @Override
    protected void onCreate(Bundle savInstState) {
        super.onCreate(savInstState);
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_alerts_index);

        viewCountryName = (TextView) findViewById(R.id.cylatec_alerts_index_country_switcher_name);
        viewCountrySwitcher = (RelativeLayout) findViewById(R.id.cylatec_alerts_index_country_switcher);
        viewCountrySwitcherBack = (ImageView) findViewById(R.id.cylatec_alerts_index_country_switcher_back);
        viewCountrySwitcherForward = (ImageView) findViewById(R.id.cylatec_alerts_index_country_switcher_forward);
        viewToggleNotifs = (ImageView) findViewById(R.id.cylatec_alerts_index_toggle_notifs);
        viewProgressSpinner = (ProgressBar) findViewById(R.id.cylatec_alerts_index_progress_bar);
        viewAlertsRecycler = (RecyclerView) findViewById(R.id.cylatec_alerts_index_recycler);
        viewNoAlerts = (NestedScrollView) findViewById(R.id.cylatec_alerts_index_empty);
        viewNoTrip = (NestedScrollView) findViewById(R.id.cylatec_alerts_index_no_trip);
        viewError = (NestedScrollView) findViewById(R.id.cylatec_alerts_index_error);
        viewToolbarTitle = (TextView) findViewById(R.id.cylatec_alerts_index_toolbar_title);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewToolbarTitle);
        setFonts(CylatecConfig.FontConfig.Type.SUBHEADING, viewCountryName);

        Intent intent = getIntent();
        // Falls back from the intent to the saved bundle under "KEY_TRIP_ID"; may end up null,
        // which the database lookups below accept.
        this.tripId = restoreStringState(intent, savInstState, "KEY_TRIP_ID");
        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());
        viewCountrySwitcherForward.setColorFilter(viewCountryName.getCurrentTextColor());

        final Activity activity = this;
        // flips the muted setting of the trip on the server, then stores it locally
        final Runnable toggleTripMute = new Runnable() {
            @Override
            public void run() {
                if (tripToMute != null) {
                    // Sends the inverse of the snapshot taken at click time, so a trip read as
                    // muted is sent muted=false and vice versa.
                    TripSettingsPostBody settings = new TripSettingsPostBody(!tripMuted);
                    try {
                        // Synchronous Retrofit execute, which is why this runnable is only ever
                        // started with AsyncUtil.runInBG.
                        Response<List<Empty>> resp = ctrlr().requests.trips.changeSettings(new TripSettingsWrapper(settings), tripToMute.getId()).execute();
                        if (resp.isSuccessful()) {
                            // The local trip is changed and saved only after a successful
                            // response; a non-2xx reply or an IOException leaves the stored trip
                            // as it was.
                            tripToMute.setMuted(!tripMuted);
                            ctrlr().db.trips.insertOrUpdate(tripToMute);
                        }
                    } catch (IOException e) {
                        DevLog.f("trip settings api call failed: " + e.getMessage());
                    } finally {
                        // Runs on success and on failure, so the icon always reflects what is
                        // stored locally after the attempt.
                        updateNotifsIcon();
                    }
                }
                // Released even when no trip was found, so the button never stays locked.
                muteTripClickLocked = false;
            }
        };

        viewToggleNotifs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!muteTripClickLocked) {
                    muteTripClickLocked = true;

                    // Re-reads the trip on each click; with no trip, tripMuted becomes false and
                    // the confirmation dialog is still shown, but the toggle does nothing.
                    tripToMute = ctrlr().db.trips.findOrGetCurrent(tripId);
                    Boolean muted = (tripToMute == null) ? Boolean.FALSE : tripToMute.getMuted();
                    // getMuted may return null; null is treated as not muted.
                    tripMuted = (muted != null) ? muted : false;

                    AsyncUtil.runInBG(new UiRunnable(activity) {
                        @Override
                        public void runOnUi() {
                            // Unmuting goes straight to the server; only muting asks the user to
                            // confirm first.
                            if (tripMuted) {
                                AsyncUtil.runInBG(toggleTripMute);
                                // Unlocks as soon as the toggle is queued, while toggleTripMute
                                // also unlocks when it finishes.
                                muteTripClickLocked = false;
                            } else {
                                AlertDialog alertDialog = new AlertDialog.Builder(activity, R.style.Theme_AppCompat_Light_Dialog).create();
                                alertDialog.setTitle(getString(R.string.cylatec_dialog_mute_trip_title));
                                alertDialog.setMessage(getString(R.string.cylatec_dialog_mute_trip_body));
                                alertDialog.setButton(DialogInterface.BUTTON_NEGATIVE, getString(R.string.cylatec_common_cancel), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        muteTripClickLocked = false;
                                    }
                                });
                                alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, getString(R.string.cylatec_common_yes), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        AsyncUtil.runInBG(toggleTripMute);
                                        dialog.dismiss();
                                        muteTripClickLocked = false;
                                    }
                                });
                                // Covers dismissal by back press or touching outside, where
                                // neither button listener runs.
                                alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        muteTripClickLocked = false;
                                    }
                                });
                                alertDialog.show();
                            }
                        }
                    });
                }
            }
        });
        updateNotifsIcon();

        // Only a previously saved selection is restored; on a fresh start it stays null and
        // updateUi picks a destination.
        if (savInstState != null && savInstState.containsKey(KEY_SEL_DEST_ID)) {
            selectedDestinationId = savInstState.getString(KEY_SEL_DEST_ID, null);
        }

        setupRecycler();

        // initial ui state:
        showUiFor(UiFlag.LIST_VIEW);
        updateUi();

        // Events and onResume call this debouncer rather than updateUi directly; the 250L value is
        // passed to it and updateUi runs through a UiRunnable.
        alertsDebouncer = new Debouncer(250L, new UiRunnable(this) {
            @Override
            public void runOnUi() {
                updateUi();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString(KEY_SEL_DEST_ID, selectedDestinationId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // Refreshes at once with whatever is stored, then schedules the debounced refresh as well.
        updateUi();
        alertsDebouncer.run();
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent ev) {
        // Job status changes can flip the syncing flag read in updateUi, so the screen refreshes
        // to hide or show the spinner and panels.
        alertsDebouncer.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertEvent ev) {
        alertsDebouncer.run();
    }

    /* * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * *
     *  Private Methods
     * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * * */

    private void setupRecycler() {
        layoutManager = new LinearLayoutManager(this);
        // The adapter is given a date-descending comparator and the trip id; updateList is later
        // fed one destination's alerts at a time.
        listAdapter = new AlertsListAdapter(this, new DateDescComparator<>(), this.tripId);
        viewAlertsRecycler.setAdapter(listAdapter);
        viewAlertsRecycler.setLayoutManager(layoutManager);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(viewAlertsRecycler.getContext(),
                DividerItemDecoration.VERTICAL);
        viewAlertsRecycler.addItemDecoration(dividerItemDecoration);
    }

    private void updateUi() {

        // While a full sync runs, the panel choice below is skipped and only the spinner and bound
        // values change.
        final boolean syncing = ctrlr().jobs.sync.all().isRunning();
        final Trip trip = ctrlr().db.trips.findOrGetCurrent(this.tripId);
        // No trip means no map at all, and bindUiValues then leaves the arrows hidden and the list
        // untouched.
        SortedMap<Destination, List<Alert>> alertMap = (trip == null) ? null
                : ctrlr().db.alerts.findForTrip30Days(trip);

        // Keeps the selection consistent with the current map before anything is bound; the result
        // is stored back so arrows and saved state use it.
        this.selectedDestinationId = DestMapUtil.updateDestinationId(alertMap, selectedDestinationId);
        if (!syncing) {
            // ensureValidTrip is only consulted once; after it returns false the activity finishes
            // on this and every later refresh.
            if (!launchedTripBuilder)
                launchedTripBuilder = !ensureValidTrip(this.tripId);
            if (launchedTripBuilder) {
                finish();
                return;
            }
            // Example: a trip whose selected destination maps to an empty list shows NO_ALERTS
            // with the switcher still visible; a trip with alerts there shows LIST_VIEW.
            if (trip == null) {
                showUiFor(UiFlag.NO_TRIP);
            } else if (DestMapUtil.hasEmptyListValue(alertMap, selectedDestinationId)) {
                showUiFor(UiFlag.NO_ALERTS);
            } else {
                showUiFor(UiFlag.LIST_VIEW);
            }
        }

        showSpinner(syncing);
        bindUiValues(alertMap);
    }

    private void bindUiValues(@Nullable SortedMap<Destination, List<Alert>> alertMap) {
        // hide the switcher arrows until a neighbouring destination is found
		viewCountrySwitcherForward.setVisibility(View.GONE);
		// Listeners are cleared as well as hidden so an arrow never jumps to a destination from an
		// earlier map.
		viewCountrySwitcherForward.setOnClickListener(null);
		viewCountrySwitcherBack.setVisibility(View.GONE);
		viewCountrySwitcherBack.setOnClickListener(null);

        if (alertMap != null && !alertMap.isEmpty()) {
            EntrySequence<Destination, List<Alert>> seq =
                    DestMapUtil.getEntrySequence(alertMap, selectedDestinationId);
            // With no target entry the country label and the list keep their previous contents.
            if (seq.target != null) {
                Destination destination = seq.target.getKey();
                List<Alert> alerts = seq.target.getValue();

                Country country = ctrlr().db.countries.findById(destination.getCountryId());
                String countryName = (country == null) ? null : country.getName();
                // Falls back to the destination's country code when the country is not in the
                // local database or has no name.
                viewCountryName.setText((countryName == null) ? destination.getCountryCode() : countryName);
                listAdapter.updateList(alerts);
            }
            if (seq.next != null) {
                // The id is captured now, so the click moves to the neighbour that existed at bind
                // time.
                final String nextDestId = seq.next.getKey().getId();
                viewCountrySwitcherForward.setVisibility(View.VISIBLE);
                final Activity activity = this;
                viewCountrySwitcherForward.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedDestinationId = nextDestId;
                                // Empties the list first so the previous destination's alerts are
                                // not shown while updateUi rebinds for the new one.
                                listAdapter.updateList(new ArrayList<Alert>());
                                // updateUi reconciles the new id and rebinds, which rebuilds both
                                // arrows for the new position.
                                updateUi();
                            }
                        });
                    }
                });
            }
            if (seq.prev != null) {
                // Same as the forward arrow, but moving to the preceding entry of the sequence.
                final String prevDestId = seq.prev.getKey().getId();
                viewCountrySwitcherBack.setVisibility(View.VISIBLE);
                final Activity activity = this;
                viewCountrySwitcherBack.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                selectedDestinationId = prevDestId;
                                listAdapter.updateList(new ArrayList<Alert>());
                                updateUi();
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Driven only by the syncing flag in updateUi.
     */
    private void showSpinner(boolean flag) {
        viewProgressSpinner.setVisibility(flag ? View.VISIBLE : View.GONE);
    }

    /**
     * Exactly one content panel is visible for any flag value.
     */
    private void showUiFor(UiFlag flagState) {
        viewAlertsRecycler.setVisibility(flagState == UiFlag.LIST_VIEW ? View.VISIBLE : View.GONE);
        viewNoAlerts.setVisibility(flagState == UiFlag.NO_ALERTS ? View.VISIBLE : View.GONE);
        viewNoTrip.setVisibility(flagState == UiFlag.NO_TRIP ? View.VISIBLE : View.GONE);
        viewError.setVisibility(flagState == UiFlag.ERROR ? View.VISIBLE : View.GONE);
        // The switcher stays visible for NO_ALERTS so the user can move to another destination
        // that does have alerts.
        viewCountrySwitcher.setVisibility(flagState == UiFlag.LIST_VIEW || flagState == UiFlag.NO_ALERTS ? View.VISIBLE : View.GONE);
    }

    private void updateNotifsIcon() {
        final Activity activity = this;

        // Posted to the UI thread because it is also called from the background mute toggle.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Trip tripNow = ctrlr().db.trips.findOrGetCurrent(tripId);
                if (tripNow != null) {
                    // Reads the stored trip each time. With no trip, the icon keeps its current
                    // image; a trip with no muted value shows as unmuted.
                    if (Boolean.TRUE.equals(tripNow.getMuted())) {
                        viewToggleNotifs.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_notifications_off_white_24dp));
                    } else {
                        viewToggleNotifs.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_notifications_white_24dp));
                    }
                }
            }
        });
    }

    /**
     * Selects which content panel showUiFor makes visible; the switcher is tied to LIST_VIEW and
     * NO_ALERTS.
     */
    private enum UiFlag {
        LIST_VIEW,
        NO_ALERTS,
        NO_TRIP,
        ERROR
    }
}
