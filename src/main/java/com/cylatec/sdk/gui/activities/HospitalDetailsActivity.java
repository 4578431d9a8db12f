/*
 * Shows one hospital: its name, a tabbed pager of info pages, and a non-interactive map with a
 * marker at its coordinates. The hospital id comes from the intent or saved state and is saved
 * again in onSaveInstanceState. The hospital is loaded from the controller's database and reloaded
 * when a HospitalEvent for the same id arrives. The map is fetched asynchronously: once it loads,
 * the camera and marker are applied, and updateUi applies them again whenever both map and
 * hospital are present. When there is no hospital, the error panel replaces the name and tabs.
 */
package com.cylatec.sdk.gui.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.NestedScrollView;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.cylatec.sdk.api.bodies.SdkEvent;
import com.cylatec.sdk.controller.events.HospitalEvent;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.ui.adapters.HospitalInfoPagerAdapter;
import com.cylatec.sdk.gui.ui.views.DynamicHeightViewPager;
import com.cylatec.sdk.gui.utils.Util;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class HospitalDetailsActivity extends CylatecControllerActivity implements OnMapReadyCallback
{
    private static final String TAG = "HospitalDetails";

    private NestedScrollView viewError;
    private ProgressBar viewProgressSpinner;
    private TextView viewName;

    // tabs
    private TabLayout viewTabLayout;

    // viewpager
    private DynamicHeightViewPager viewPager;
    private HospitalInfoPagerAdapter hospitalInfoPagerAdapter;

    // map
    private SupportMapFragment fragMap;
    private GoogleMap googleMap;

    /**
     * Used both to look up the hospital and to filter HospitalEvents. It may be null, which leads
     * to the error panel.
     */
    private String hospitalId;
    /**
     * Null until the database returns the hospital. The map callbacks read it, so camera and
     * marker wait for it.
     */
    private Hospital hospital;

    /**
     * Flags for showUiFor: the detail flag shows the name and tabs, the error flag shows the error
     * panel.
     */
    private static final int FLAG_HOSPITAL_DETAIL=0;
    private static final int FLAG_ERROR=1;

    public HospitalDetailsActivity()
    {
        super(SdkEvent.Names.HospitalDetails);
    }

    @Override
    protected void onCreate(Bundle savedInstState)
    {
        super.onCreate(savedInstState);
        setTheme(ctrlr().prefs.theme.get());
        setContentView(R.layout.activity_hospital_details);

        viewProgressSpinner = (ProgressBar) findViewById(R.id.cylatec_hospitals_details_progress_bar);
        viewError = (NestedScrollView) findViewById(R.id.cylatec_hospitals_details_error);
        viewName = (TextView) findViewById(R.id.cylatec_hospitals_details_info_name);
        viewTabLayout = (TabLayout) findViewById(R.id.cylatec_hospitals_details_tabs);
        viewPager = (DynamicHeightViewPager) findViewById(R.id.cylatec_hospitals_details_view_pager);
        fragMap = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.cylatec_hospitals_details_map);

        setFonts(CylatecConfig.FontConfig.Type.HEADING, viewName);

        Util.tintProgressBar(viewProgressSpinner, R.attr.colorAccent, getTheme());

        // The progress spinner is hidden, and no code here turns it on.
        showSpinner(false);


        Intent intent = getIntent();
        hospitalId = restoreStringState(intent, savedInstState, "KEY_HOSPITAL_ID");

        // ViewPager layout:
        hospitalInfoPagerAdapter = new HospitalInfoPagerAdapter(this, getSupportFragmentManager(), hospitalId);

        // Give the ViewPager its adapter
        viewPager.setAdapter(hospitalInfoPagerAdapter);

        // Loop over the ViewPager's children, creating a tab for each
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            viewTabLayout.newTab();
        }

        // Give the TabLayout the ViewPager
        viewTabLayout.setupWithViewPager(viewPager);

        // Set the correct icons to the tabs
        try{
            // getTabAt returns null when the adapter supplies fewer than three pages. The
            // resulting NullPointerException is caught and logged, so the activity still opens
            // with the icons set up to that point.
            viewTabLayout.getTabAt(0).setIcon(R.drawable.ic_star_white_32dp);
            viewTabLayout.getTabAt(1).setIcon(R.drawable.ic_place_white_32dp);
            viewTabLayout.getTabAt(2).setIcon(R.drawable.ic_perm_phone_msg_white_32dp);
        } catch (NullPointerException npe) {
            Log.e(TAG, "null pointer ex... expected more tabs");
        }
        // A missing id or an unknown hospital both show the error panel, and the map is then
        // requested only when a later event brings the hospital.
        hospital = hospitalId == null ? null : ctrlr().db.hospitals.findById(hospitalId);

        if (hospital == null) {
            showUiFor(FLAG_ERROR);
        } else {
            updateUi(hospital);
            fragMap.getMapAsync(this);
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        outState.putString("KEY_HOSPITAL_ID", hospitalId);
        super.onSaveInstanceState(outState);
    }

    /**
     * Gestures are disabled so the map stays a fixed preview. The camera and marker wait until the
     * map has loaded, and the null checks in both helpers cover a hospital that has not arrived
     * yet.
     */
    @Override
    public void onMapReady(GoogleMap map)
    {
        this.googleMap = map;

        this.googleMap.getUiSettings().setAllGesturesEnabled(false);

        map.setOnMapLoadedCallback(new GoogleMap.OnMapLoadedCallback()
        {
            @Override
            public void onMapLoaded()
            {
                updateMapCamera();
                addMarker();
            }
        });
    }

    private void updateMapCamera() {
        if (googleMap != null && hospital != null) {
            // Centres on the hospital at zoom level 15.
            googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
                    new LatLng(hospital.getLatitude(), hospital.getLongitude()), 15));
        }
    }

    private void addMarker() {
        if (googleMap != null && hospital != null) {
            // setup hospital location marker
            googleMap.addMarker(new MarkerOptions()
                    .position(
                            new LatLng(
                                    hospital.getLatitude(),
                                    hospital.getLongitude())));
        }
    }

    /**
     * Shared by onCreate and onEvent. With a hospital it shows the details, sets the name and,
     * once the map is ready, moves the camera and adds a marker. With null it shows the error
     * panel.
     */
    private void updateUi(@Nullable Hospital hospital)
    {
        if (hospital != null) {
            showUiFor(FLAG_HOSPITAL_DETAIL);
            bindUiValues(hospital);
            updateMapCamera();
            addMarker();
        } else {
            showUiFor(FLAG_ERROR);
        }
    }

    private void bindUiValues(@Nullable Hospital hospital) {
        if (hospital != null) {
            viewName.setText(hospital.getName());
        }
    }

    /**
     * The map fragment's visibility is not changed here, only the name, tabs and error panel.
     */
    private void showUiFor(int flag)
    {
        viewName.setVisibility(flag == FLAG_HOSPITAL_DETAIL ? View.VISIBLE : View.GONE);
        viewTabLayout.setVisibility(flag == FLAG_HOSPITAL_DETAIL ? View.VISIBLE : View.GONE);
        viewError.setVisibility(flag == FLAG_ERROR ? View.VISIBLE : View.GONE);
    }

    private void showSpinner(boolean setVisible) {
        viewProgressSpinner.setVisibility(setVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Events for other hospitals are ignored. On a match the hospital is read again, and a null
     * result makes updateUi show the error panel.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(HospitalEvent event) {
        if (event.hospitalId.equals(hospitalId)) {
            Hospital h = ctrlr().db.hospitals.findById(hospitalId);
            // The map is requested once there is a hospital to show on it.
            if (hospital == null && h != null) {
                fragMap.getMapAsync(this);
            }
            hospital = h;
            updateUi(h);
        }
    }
}
