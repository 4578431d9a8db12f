/*
 * Shows one advisory's headline, date and body next to a map of its regions that cannot be
 * touched. onCreate gets the advisory id from the intent or the saved state and looks the advisory
 * up in the local database. If it is missing, onCreate shows the error view; otherwise it binds
 * the text and requests the map asynchronously. Once the map is ready and has finished loading,
 * updateMapCamera draws the advisory's regions and sets the viewport, and a CountryEvent from the
 * event bus triggers the same call. onSaveInstanceState writes back the advisory id and the job
 * id, so a recreated screen finds the same advisory.
 */
package com.cylatec.sdk.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.CountryEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.utils.AdvisoryMapUtil;
import com.cylatec.sdk.gui.utils.DateUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Screen to show details (body, title) of a single advisory
 *
 */
public class AdvisoryDetailsActivity extends CylatecControllerActivity implements OnMapReadyCallback {
    private static final String TAG = "AdvisoryDetails";

    /**
     * Bundle key under which advisoryJobId survives recreation.
     */
    private final String KEY_ADVISORY_JOB_ID = "KEY_ADVISORY_JOB_ID";

    private String advisoryId;
    /**
     * Zero on a fresh start. After recreation it is read from the saved state, defaulting to -1 if
     * the key is absent, and it is saved back unchanged.
     */
    private int advisoryJobId;
    private Advisory advisory;

    private NestedScrollView viewError;

    private TextView viewTitle;
    private TextView viewBody;
    private TextView viewDate;

    private SupportMapFragment fragMap;
    private GoogleMap googleMap;
    /**
     * Checked by updateMapCamera; while it is false, every call redraws the regions and viewport.
     */
    private volatile boolean mapCameraSet = false;

    public AdvisoryDetailsActivity() {
        super(SdkEvent.Names.AdvisoryDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstState) {
        super.onCreate(savedInstState);

        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_advisory_details);

        viewError = (NestedScrollView) findViewById(R.id.cylatec_advisories_details_error);
        viewTitle = (TextView) findViewById(R.id.cylatec_advisories_details_title);
        viewBody = (TextView) findViewById(R.id.cylatec_advisories_details_body);
        viewDate = (TextView) findViewById(R.id.cylatec_advisories_details_date);
        fragMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.cylatec_advisories_details_map);

        // Set the fonts
        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewTitle);
        setFonts(CylatecConfig.FontConfig.Type.SUBHEADING, viewDate);
        setFonts(CylatecConfig.FontConfig.Type.BODY, viewBody);

        Intent i = getIntent();
        advisoryId = restoreStringState(i, savedInstState, "KEY_ADVISORY_ID");
        if (savedInstState != null) {
            advisoryJobId = savedInstState.getInt(KEY_ADVISORY_JOB_ID, -1);
        }

        // A null id skips the database lookup and leads to the error view.
        advisory = advisoryId == null ? null : ctrlr().db.advisories.findById(advisoryId);
        if (advisory == null) {
            // If the advisory does not exist
            showUiFor(UiFlag.ERROR);
        } else {
            // If we have an advisory
            showUiFor(UiFlag.ADVISORY_DETAIL);
            bindUiValues();
            // The map is only requested when an advisory exists; this activity receives
            // onMapReady.
            fragMap.getMapAsync(this); // load the map
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("KEY_ADVISORY_ID", advisoryId);
        outState.putInt(KEY_ADVISORY_JOB_ID, advisoryJobId);
        super.onSaveInstanceState(outState);
    }

    /**
     * There has been a country change, we should update the map setViewPort
     * @param event the country event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(CountryEvent event) {
        // This event can arrive before the map is ready; updateMapCamera then does nothing because
        // googleMap is still null.
        updateMapCamera();
    }

    @Override
    public void onMapReady(final GoogleMap map) {
        googleMap = map;
        // Turns off pan, zoom, tilt and rotate, so the viewport set by updateMapCamera stays as
        // drawn.
        googleMap.getUiSettings().setAllGesturesEnabled(false); // Make the maps not touchable

        // Defers the camera update until the map reports it has finished loading, instead of doing
        // it straight away in onMapReady.
        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback() {
            @Override
            public void onMapLoaded() {
                // Update the camera to be in the right spot
                updateMapCamera();
            }
        });
    }

    /**
     * Update the map's camera, if it should be updated, based on current data
     */
    private synchronized void updateMapCamera() {
        // All three conditions must hold. On the error path advisory is null and no map was
        // requested, so the call does nothing. synchronized serializes the event-bus call and the
        // map-loaded call.
        if (!mapCameraSet && googleMap != null && advisory != null) {
            AdvisoryMapUtil.drawRegionsAndSetViewport(ctrlr(), this, googleMap, advisory);
        }
    }

    /**
     * Update values of ui views
     */
    private void bindUiValues() {
        if (advisory != null) {
            viewTitle.setText(advisory.getHeadline());
            // Shows when the advisory was last updated, formatted as day, month and year.
            viewDate.setText(DateUtils.showDate(advisory.getUpdatedAt(), DateUtils.Fmt.DAY_MO_YR));
            viewBody.setText(advisory.getBody());
        }
    }

    /**
     * Show/hide views of this activity for the capabilities
     */
    private void showUiFor(UiFlag flag) {
        // Title, date and body always share one visibility. The map fragment is not toggled here,
        // so it stays in the layout on the error path.
        viewTitle.setVisibility(flag == UiFlag.ADVISORY_DETAIL ? View.VISIBLE : View.GONE);
        viewDate.setVisibility(flag == UiFlag.ADVISORY_DETAIL ? View.VISIBLE : View.GONE);
        viewBody.setVisibility(flag == UiFlag.ADVISORY_DETAIL ? View.VISIBLE : View.GONE);
        viewError.setVisibility(flag == UiFlag.ERROR ? View.VISIBLE : View.GONE);
    }

    private enum UiFlag {
        ADVISORY_DETAIL,
        ERROR,
    }
}
