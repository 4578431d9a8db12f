/*
 * Base activity of the SDK's screens, tied to the controller held by the latest CylatecGui. The
 * lifecycle callbacks come in pairs: onStart registers the screen on the controller's event bus
 * and onStop removes it. Likewise, onResume and onPause send PageOpen and PageClose analytics
 * events under the name the subclass passes in. onRequestPermissionsResult handles the map's
 * location request itself and passes every other request code to the requester stored by
 * ensurePermission. ensureValidTrip hands state to TripBuilderActivity through its static fields
 * before starting the trip builder's intro screen.
 */
package com.cylatec.sdk.gui;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.CylatecController;
import com.cylatec.sdk.controller.util.LocationUtil;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.gui.activities.TripBuilderIntroActivity;
import com.cylatec.sdk.gui.utils.PermissionRequester;
import com.cylatec.sdk.gui.utils.Util;

import java.util.Arrays;

/**
 * The base of every SDK screen: it reaches the controller, applies the configured fonts, keeps the
 * screen on the event bus while it is started and reports page opens and closes.
 */
public abstract class CylatecControllerActivity extends AppCompatActivity {
    /**
     * Request code of the map's location request. onRequestPermissionsResult treats any result
     * with this code as the map's and never passes it to the stored requester.
     */
    private static final int PERM_CODE_MY_LOCATION = 7301;
    private static final String[] LOCATION_PERMISSIONS = new String[] {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };

    /**
     * Page name sent with every PageOpen and PageClose event of this screen.
     */
    private final SdkEvent.Names logicalNavName;

    /**
     * Set by the screens once ensureValidTrip has started the trip builder.
     */
    protected boolean launchedTripBuilder = false;

    @Nullable private PermissionRequester permissionRequester;
    /**
     * Map waiting for the location permission. It is set before asking, so the result callback can
     * turn on its location layer.
     */
    @Nullable private GoogleMap myLocationMap;

    protected CylatecControllerActivity(SdkEvent.Names logicalNavName) {
        this.logicalNavName = logicalNavName;
    }

    /**
     * Reads the static CylatecGui.instance on each call, so a CylatecGui must be built before any
     * screen starts.
     */
    protected CylatecController ctrlr() {
        return CylatecGui.instance.ctrlr;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The check stops a screen that registered itself earlier from being registered a second
        // time.
        if (!ctrlr().events.isRegistered(this)) {
            ctrlr().events.register(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, so a screen brought back from the background reports a new page
        // open.
        sendSdkEvent(logicalNavName, SdkEvent.EventTypes.PageOpen);
    }

    @Override
    protected void onPause() {
        // Paired with the PageOpen from onResume: each pause closes the page that the last resume
        // opened.
        sendSdkEvent(logicalNavName, SdkEvent.EventTypes.PageClose);
        super.onPause();
    }

    @Override
    protected void onStop() {
        // A screen may have unregistered itself already.
        if (ctrlr().events.isRegistered(this)) {
            ctrlr().events.unregister(this);
        }
        super.onStop();
    }

    /**
     * Sets the configured font of the given role on each view.
     */
    public void setFonts(CylatecConfig.FontConfig.Type type, TextView... views) {
        CylatecConfig.FontConfig fonts = CylatecGui.instance.fontConfig;
        Typeface font;
        switch (type) {
            case NAVIGATION: font = fonts.navigationFont; break;
            case HEADING: font = fonts.headingFont; break;
            case SUBHEADING: font = fonts.subheadingFont; break;
            case ROW_TITLE_UNREAD: font = fonts.rowTitleUnreadFont; break;
            case ROW_TITLE_NORMAL: font = fonts.rowTitleNormalFont; break;
            case ROW_BODY: font = fonts.rowBodyFont; break;
            case TITLE: font = fonts.titleFont; break;
            case BODY: font = fonts.bodyFont; break;
            case URL_EMAIL_PHONE: font = fonts.urlEmailPhoneFont; break;
            // Every role not named above gets the button font.
            default: font = fonts.buttonFont; break;
        }
        for (TextView view : views) {
            view.setTypeface(font);
        }
    }

    /**
     * The value saved with the instance state, else the intent's extra of that key.
     */
    protected String restoreStringState(Intent intent, @Nullable Bundle savedInstanceState, String key) {
        // Uses containsKey rather than a null check, so a value saved as null still wins over the
        // intent's extra.
        if (savedInstanceState != null && savedInstanceState.containsKey(key)) {
            return savedInstanceState.getString(key);
        }
        return intent.getStringExtra(key);
    }

    /**
     * Starts the trip builder when there is no trip for tripId (nor a current one) and the host
     * configured the trip builder.
     * @return false only when the trip builder was started in place of this screen
     */
    protected boolean ensureValidTrip(@Nullable String tripId) {
        CylatecConfig.TripBuilderConfig cfg = CylatecGui.instance.tripBuilderConfig;
        // Returns true when the host set no trip builder config, or when findOrGetCurrent returns
        // a trip.
        if (cfg == null || ctrlr().db.trips.findOrGetCurrent(tripId) != null) {
            return true;
        }
        // If a build is already running, no second intro screen starts, but the method still
        // returns false.
        if (!TripBuilderActivity.building) {
            // No such trip is stored, so the builder creates a new one and then comes back here.
            TripBuilderActivity.tripId = null;
            TripBuilderActivity.cfg = cfg;
            // getClass is resolved at run time, so returnTo holds the concrete screen's class
            // rather than this base class.
            TripBuilderActivity.returnTo = getClass();
            startActivity(new Intent(this, TripBuilderIntroActivity.class));
        }
        return false;
    }

    /**
     * Asks for the permissions that are missing; the requester gets the result later on the main
     * thread, as from a request, also when all are already granted.
     */
    protected void ensurePermission(@NonNull final PermissionRequester requester, @NonNull final String[] permissions, final int requestCode) {
        // Each call replaces the stored requester, so results of any earlier request still pending
        // go to this one.
        permissionRequester = requester;
        if (Util.ensurePermissions(this, permissions, requestCode)) {
            // Built to match permissions one for one, because the requester pairs results with
            // names by index.
            final int[] granted = new int[permissions.length];
            Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
            // Posting rather than calling at once keeps the callback asynchronous on the main
            // thread, like a real permission result. Callers then see the same ordering in both
            // cases.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    requester.handleRequestPermissionsResult(requestCode, permissions, granted);
                }
            });
        }
    }

    /**
     * Shows the user's location on the map once the location permission is granted.
     */
    protected void enableMyLocationForGoogleMap(Activity act, GoogleMap map) {
        myLocationMap = map;
        // When the permission is missing, showMyLocation runs later from
        // onRequestPermissionsResult.
        if (Util.ensurePermissions(act, LOCATION_PERMISSIONS, PERM_CODE_MY_LOCATION)) {
            showMyLocation();
        }
    }

    /**
     * Called once the map shows the user's location.
     */
    protected void onMyLocationForGoogleMapEnabled() {
    }

    @SuppressWarnings("MissingPermission")
    private void showMyLocation() {
        // Needs myLocationMap to be set, and both callers make sure of that first.
        myLocationMap.setMyLocationEnabled(true);
        onMyLocationForGoogleMapEnabled();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERM_CODE_MY_LOCATION) {
            for (int result : grantResults) {
                // One granted result, coarse or fine, is enough, and the loop stops at the first
                // one. If the map is null, all results are ignored.
                if (result == PackageManager.PERMISSION_GRANTED && myLocationMap != null) {
                    showMyLocation();
                    return;
                }
            }
        } else if (permissionRequester != null) {
            permissionRequester.handleRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    protected void sendSdkEvent(SdkEvent.Names name, SdkEvent.EventTypes type) {
        // The last cached location, possibly null, in which case both coordinates in the event are
        // null.
        Location loc = LocationUtil.getCachedLocation(this);
        // The job is built and started at once, and the screen does not wait for it.
        ctrlr().jobs.analytics.sendSdkEvent(
                new SdkEvent.Builder()
                        .setOccurredAtNow()
                        .setName(name)
                        .setEventType(type)
                        .setLatitude(loc == null ? null : loc.getLatitude())
                        .setLongitude(loc == null ? null : loc.getLongitude())
                        .build()
        ).start();
    }
}
