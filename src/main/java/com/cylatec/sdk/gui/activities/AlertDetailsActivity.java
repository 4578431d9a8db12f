/*
 * Shows one alert, looked up by id in the local database: its headline, date, body, advice, the
 * diseases that have a common name, up to five sources, and a map with no gestures showing its
 * regions and location markers. onCreate reads the alert and trip ids from the saved bundle or the
 * launching intent. With no alert id it shows only the error panel; otherwise it builds a
 * SetterAtom whose set() re-reads the alert, then renders. Job, alert and disease events all pass
 * through a debouncer into updateUi, which refreshes the atom, shows the spinner while a sync runs
 * and rebinds the views. The map is drawn only once, after both the map has loaded and the alert
 * is present, which the mapReady and mapUpdated flags track.
 */
package com.cylatec.sdk.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.method.LinkMovementMethod;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.AlertEvent;
import com.cylatec.sdk.controller.events.DiseaseEvent;
import com.cylatec.sdk.controller.events.JobStatusEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.core.models.AlertSource;
import com.cylatec.sdk.core.models.Disease;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.core.util.SetterAtom;
import com.cylatec.sdk.core.util.UiRunnable;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.AlertSourcesListAdapter;
import com.cylatec.sdk.gui.ui.adapters.DiseaseCardsListAdapter;
import com.cylatec.sdk.gui.utils.AlertMapUtil;
import com.cylatec.sdk.gui.utils.DateUtils;
import com.cylatec.sdk.gui.utils.Debouncer;
import com.cylatec.sdk.gui.utils.GeoUtil;
import com.cylatec.sdk.gui.utils.Util;

import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Displays alert details.
 */
public class AlertDetailsActivity extends CylatecControllerActivity implements OnMapReadyCallback {

    /**
     * Picks which group of views showUiFor makes visible: the alert content or the error panel.
     */
    private enum UiFlag {
        ALERT_DETAIL,
        ERROR
    }

    private static final String TAG = "AlertDetails";

    /**
     * Collapses bursts of bus events into one updateUi call; it is created only when an alert id
     * exists.
     */
    private Debouncer alertDebouncer;

    private DiseaseCardsListAdapter diseaseListAdapter;
    private RecyclerView.LayoutManager diseaseLayoutManager;

    private AlertSourcesListAdapter sourcesListAdapter;
    private RecyclerView.LayoutManager sourcesLayoutManager;

    private ProgressBar viewProgressSpinner;

    private TextView viewPoweredBy;
    private SupportMapFragment fragMap;

    private TextView viewTitle;
    private TextView viewBody;
    private TextView viewAdvice;
    private TextView viewDate;

    private TextView viewSourcesLabel;

    private RecyclerView viewDiseaseRecycler;
    private RecyclerView viewSourcesRecycler;

    private NestedScrollView viewError;
    private TextView viewErrorText;

    private GoogleMap googleMap;

    /**
     * Becomes true only in onMapLoaded, not in onMapReady, so drawing waits until the map has
     * finished loading.
     */
    private AtomicBoolean mapReady = new AtomicBoolean(false);
    /**
     * Moves from false to true once through compareAndSet, so regions and markers are drawn a
     * single time even though checkUpdateFlags runs on every updateUi and on map load.
     */
    private AtomicBoolean mapUpdated = new AtomicBoolean(false);

    private String alertId;
    private String tripId;
    /**
     * Caches the last Alert read from the database: set() repeats the lookup by alertId and get()
     * returns the stored result, which is null when no alert matches.
     */
    private SetterAtom<Alert> alertAtom;

    public AlertDetailsActivity() {
        super(SdkEvent.Names.AlertDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstState) {
        super.onCreate(savedInstState);

        // The theme is applied before setContentView so that the inflated layout uses the
        // configured theme attributes.
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_alert_details);

        viewProgressSpinner = (ProgressBar) findViewById(R.id.cylatec_alerts_details_progress_bar);

        viewError = (NestedScrollView) findViewById(R.id.cylatec_alerts_details_error);
        viewErrorText = (TextView) findViewById(R.id.cylatec_common_error_go_back_text);

        viewTitle = (TextView) findViewById(R.id.cylatec_alerts_details_title);
        viewBody = (TextView) findViewById(R.id.cylatec_alerts_details_body);
        viewAdvice = (TextView) findViewById(R.id.cylatec_alerts_details_advice);
        viewDate = (TextView) findViewById(R.id.cylatec_alerts_details_date);
        viewSourcesLabel = (TextView) findViewById(R.id.cylatec_alerts_details_sources_label);
        viewPoweredBy = (TextView) findViewById(R.id.cylatec_vh_powered_by_cylatec_text);

        viewDiseaseRecycler = (RecyclerView) findViewById(R.id.cylatec_alerts_details_recycler_diseases);
        viewSourcesRecycler = (RecyclerView) findViewById(R.id.cylatec_alerts_details_recycler_sources);

        fragMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.cylatec_alerts_details_map);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.SUBHEADING, viewDate);
        setFonts(CylatecConfig.FontConfig.Type.TITLE, viewErrorText, viewSourcesLabel);
        setFonts(CylatecConfig.FontConfig.Type.BODY, viewBody, viewAdvice);

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());

        Intent intent = getIntent();

        // Each id is taken from the saved bundle or the intent under these keys; tripId may stay
        // null and is then passed on as null to the map drawing.
        this.alertId = restoreStringState(intent, savedInstState, "KEY_ALERT_ID");
        this.tripId = restoreStringState(intent, savedInstState, "KEY_TRIP_ID");

        // With no alert id only the error panel is shown, and the atom, recyclers, debouncer and
        // map request are never set up.
        if (alertId == null) {
            showUiFor(UiFlag.ERROR);
        } else {
            viewPoweredBy.setText(Util.pwrdByCylatecLink());
            viewPoweredBy.setMovementMethod(LinkMovementMethod.getInstance());

            setupRecyclers();
            showUiFor(UiFlag.ALERT_DETAIL);

            alertAtom = new SetterAtom<>(new SetterAtom.Setter<Alert>() {
                @Override
                public Alert set() {
                    return ctrlr().db.alerts.findById(alertId);
                }
            });
            alertAtom.set();

            // The first render runs directly here; later refreshes come from onResume or from the
            // debouncer.
            updateUi();
            // When the debouncer fires, runOnUi refreshes the whole screen through updateUi.
            alertDebouncer = new Debouncer(250L, new UiRunnable(this) {
                @Override
                public void runOnUi() {
                    updateUi();
                }
            });
            // getMapAsync hands the map to onMapReady on this activity once it is available.
            fragMap.getMapAsync(this);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY_ALERT_ID", alertId);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onResume() {
        // without an alert id there is nothing to refresh; the error view is already shown
        if (alertAtom != null) {
            // onResume repeats the database lookup, so changes made while the screen was hidden
            // appear on return.
            updateUi();
        }
        super.onResume();
    }

    /****************************
     * MAP
     ****************************/

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // Gestures are turned off so the map keeps the viewport chosen by
        // drawRegionsAndSetViewport.
        googleMap.getUiSettings().setAllGesturesEnabled(false);

        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // If the load callback fires again, compareAndSet leaves the flag true, and
                // checkUpdateFlags still draws at most once.
                mapReady.compareAndSet(false, true);
                checkUpdateFlags();
            }
        });
    }

    private void updateMapCamera() {
        if (googleMap != null) {
            // Draws the alert's regions for this trip and sets the camera; this is skipped while
            // onMapReady has not yet supplied the map.
            AlertMapUtil.drawRegionsAndSetViewport(ctrlr(), this, googleMap, alertAtom.get(), tripId);
        }
    }

    private void addMarkers() {
        Alert alert = alertAtom.get();

        if (googleMap != null && alert != null) {
            // Locations are turned into LatLng and nulls are dropped, so each usable point gets a
            // plain marker; an alert without usable locations adds none.
            for (LatLng ll : Func.filterNull(GeoUtil.asLatLngList(alert.getLocations()))) {
                googleMap.addMarker(new MarkerOptions().position(ll));
            }
        }
    }

    /****************************
     * UPDATE
     ****************************/

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(JobStatusEvent event) {
        // None of the three handlers reads its event; each only asks the debouncer for a refresh.
        alertDebouncer.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(AlertEvent event) {
        alertDebouncer.run();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(DiseaseEvent event) {
        alertDebouncer.run();
    }

    /**
     * Checks to see if map and model are loaded, and will update the map. Note: will only
     * update the map once.
     */
    private void checkUpdateFlags() {

        // Both conditions must hold. If the alert arrives before the map loads, updateUi's call
        // here does nothing and the onMapLoaded call draws; if the map loads first, the next
        // updateUi after the alert is stored draws.
        if (mapReady.get() && alertAtom.get() != null) {
            if (mapUpdated.compareAndSet(false, true)) {
                // Drawing is posted with runOnUiThread, so the map calls happen on the UI thread
                // whichever caller got here.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateMapCamera();
                        addMarkers();
                    }
                });
            }
        }
    }

    private void setupRecyclers() {
        diseaseLayoutManager = new LinearLayoutManager(this);
        diseaseListAdapter = new DiseaseCardsListAdapter(this);
        // The disease screens show the comments of this alert's trip.
        if (tripId != null) diseaseListAdapter.setTripId(tripId);
        viewDiseaseRecycler.setAdapter(diseaseListAdapter);
        viewDiseaseRecycler.setLayoutManager(diseaseLayoutManager);

        sourcesLayoutManager = new LinearLayoutManager(this);
        sourcesListAdapter = new AlertSourcesListAdapter(this);
        viewSourcesRecycler.setAdapter(sourcesListAdapter);
        viewSourcesRecycler.setLayoutManager(sourcesLayoutManager);
    }

    private void updateUi() {
        // The alert is re-read before the flags are checked, so a newly stored alert can trigger
        // the one-time map draw.
        alertAtom.set();
        checkUpdateFlags();

        // Syncing means the full sync job or this alert's own job is running; while it runs the
        // visible panel is left as it is, so a missing alert is not shown as an error until the
        // jobs finish.
        boolean syncing = ctrlr().jobs.sync.all().isRunning() || ctrlr().jobs.alerts.getById(alertId).isRunning();

        if (!syncing) {
            if (alertAtom.get() != null) {
                showUiFor(UiFlag.ALERT_DETAIL);
            } else {
                showUiFor(UiFlag.ERROR);
            }
        }

        // The spinner follows the sync state alone and appears on top of whichever panel is
        // visible.
        showSpinner(syncing);

        // Values are bound even during a sync, so fresh data appears as soon as the atom holds it.
        bindUiValues();
    }

    private void bindUiValues() {
        Alert alert = alertAtom.get();

        if (alert != null) {
            viewTitle.setText(alert.getHeadline());
            viewDate.setText(DateUtils.showDate(alert.getUpdatedAt(), DateUtils.Fmt.DAY_MO_YR));
            viewBody.setText(alert.getBody());
            viewAdvice.setText(alert.getBodyAdvice());

            // ignore diseases with no common names
            List<Disease> diseases = alert.getDiseases();
            List<Disease> filtered = Func.filter(diseases, new Func.Filterer<Disease>() {
                @Override
                public boolean keepIf(Disease obj) {
                    String name = obj.getCommonName();
                    return name != null && !name.isEmpty();
                }
            });

            // The disease adapter is given only the filtered list, so a disease whose name is an
            // empty string is dropped just like one with a null name.
            diseaseListAdapter.updateList(filtered);

            List<AlertSource> sources = alert.getSources();
            // At most five sources are shown: with 3 sources min(3, 5) = 3 keeps all of them, and
            // with 8 only indices 0 to 4 are kept.
            sourcesListAdapter.updateList(sources.subList(0, Math.min(sources.size(), 5)));

            Boolean read = alert.getRead();
            // A null read flag counts as unread. Since binding runs on every refresh, findOrStart
            // is called again each time until the stored alert reads as true.
            if (read == null || !read) {
                ctrlr().jobs.alerts.markRead(alert.getId()).findOrStart();
            }
        }
    }

    private void showUiFor(UiFlag flag) {
        // Each content view is visible only for ALERT_DETAIL and the error panel only for ERROR,
        // so one group shows at a time; the recyclers and the map are not changed here.
        viewTitle.setVisibility(flag == UiFlag.ALERT_DETAIL ? View.VISIBLE : View.GONE);
        viewDate.setVisibility(flag == UiFlag.ALERT_DETAIL ? View.VISIBLE : View.GONE);
        viewBody.setVisibility(flag == UiFlag.ALERT_DETAIL ? View.VISIBLE : View.GONE);
        viewAdvice.setVisibility(flag == UiFlag.ALERT_DETAIL ? View.VISIBLE : View.GONE);
        viewPoweredBy.setVisibility(flag == UiFlag.ALERT_DETAIL ? View.VISIBLE : View.GONE);

        viewError.setVisibility(flag == UiFlag.ERROR ? View.VISIBLE : View.GONE);
    }

    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }
}
