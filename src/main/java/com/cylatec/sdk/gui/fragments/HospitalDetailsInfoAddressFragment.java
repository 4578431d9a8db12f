/*
 * Shows a hospital's postal address and, once a device location is known, the straight-line
 * distance to it. onCreate looks the hospital up by the id stored in the fragment arguments and
 * builds a location client. onCreateView fills the address fields and may show a distance from a
 * cached location. The client is connected in onStart and disconnected in onStop, and it later
 * reports a location through onConnected. Both paths go through handleLocation, which does nothing
 * until the hospital and a location are both present.
 */
package com.cylatec.sdk.gui.fragments;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.cylatec.sdk.controller.util.LocationUtil;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.models.Address;
import com.cylatec.sdk.core.models.Hospital;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.CylatecControllerActivity;
import com.cylatec.sdk.gui.CylatecControllerFragment;
import com.cylatec.sdk.gui.activities.HospitalDetailsActivity;
import com.cylatec.sdk.gui.utils.Util;

public class HospitalDetailsInfoAddressFragment extends CylatecControllerFragment implements GoogleApiClient.ConnectionCallbacks {

    private static final String KEY_HOSPITAL_ID = "KEY_HOSPITAL_ID";

    private CylatecControllerActivity act;
    private Context ctx;
    private Hospital hospital;
    private GoogleApiClient googleApiClient;

    private TextView viewDistance;
    private TextView viewStreetPrimary;
    private TextView viewStreetSecondary;
    private TextView viewCity;
    private TextView viewProvince;
    private TextView viewPostalCode;
    private TextView viewCountry;

    /**
     * Keeps the activity in a field for immediate use, but the hospital id goes into the arguments
     * Bundle because that survives the system rebuilding the fragment, while fields on this
     * instance do not.
     */
    public static HospitalDetailsInfoAddressFragment newInstance(@NonNull CylatecControllerActivity act, String hospitalId) {
        HospitalDetailsInfoAddressFragment fragment = new HospitalDetailsInfoAddressFragment();
        fragment.act = act;

        Bundle args = new Bundle();
        args.putString(KEY_HOSPITAL_ID, hospitalId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity the fragment is attached to, also when the system rebuilds the fragment
        // without newInstance.
        act = (CylatecControllerActivity) getActivity();

        // Get the arguments
        Bundle args = getArguments();
        // The context is kept for building the location client below and for the location lookup
        // in onConnected.
        ctx = getContext();

        // Find hospital
        String hospitalId = args == null ? null : args.getString(KEY_HOSPITAL_ID);
        // hospital stays null when the arguments hold no id; bindUiValues and handleLocation both
        // check for null rather than failing.
        hospital = hospitalId != null ? ctrlr().db.hospitals.findById(hospitalId) : null;

        // Init the Google API client for getting location
        googleApiClient = new GoogleApiClient.Builder(ctx)
                .addConnectionCallbacks(this)
                .addApi(LocationServices.API)
                .build();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_hospital_details_info_address, container, false);

        // Find views
        viewDistance = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_address_distance);
        viewStreetPrimary = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_address_street_primary);
        viewStreetSecondary = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_address_street_secondary);
        viewCity = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_address_city);
        viewProvince = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_address_province);
        viewCountry = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_address_country);
        viewPostalCode = (TextView) root.findViewById(R.id.cylatec_hospitals_details_info_address_postal_code);

        // Set Fonts.
        act.setFonts(CylatecConfig.FontConfig.Type.TITLE, viewDistance);
        act.setFonts(CylatecConfig.FontConfig.Type.BODY, viewStreetPrimary, viewStreetSecondary, viewCity, viewProvince, viewCountry, viewPostalCode);

        // Hide distance until location known.
        viewDistance.setVisibility(View.GONE);

        // Bind UI values
        bindUiValues(hospital);

        return root;
    }

    @Override
    public void onStart() {
        // Connecting here, paired with the disconnect in onStop, ties the location client to the
        // fragment's started lifetime; onConnected is only called after this connect succeeds.
        googleApiClient.connect();
        super.onStart();
    }

    @Override
    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // GoogleApiClient.ConnectionCallbacks
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // Get the location (may not be current).
        handleLocation(LocationUtil.getLocation(ctx, googleApiClient));
    }

    /**
     * Nothing is done on suspension, and any distance already shown stays on screen.
     */
    @Override
    public void onConnectionSuspended(int cause) {

    }

    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    // Misc
    // - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private void bindUiValues(@Nullable Hospital hospital) {
        // With no hospital or no address nothing is bound, no cached distance is tried, and the
        // fields keep what the layout gives them.
        Address address = hospital == null ? null : hospital.getAddress();
        if (address != null) {
            Util.setTextOrHide(viewStreetPrimary, address.getAddress1());
            Util.setTextOrHide(viewStreetSecondary, address.getAddress2());
            Util.setTextOrHide(viewCity, address.getCity());
            Util.setTextOrHide(viewProvince, address.getProvince());
            Util.setTextOrHide(viewCountry, address.getCountryCode());
            Util.setTextOrHide(viewPostalCode, address.getPostalCode());

            // Location.
            Activity act = getActivity();
            // The cached location is only read when the host is a HospitalDetailsActivity. It
            // gives a distance straight away, before the location client connects, and a later
            // non-null result in onConnected overwrites it. This runs from onCreateView after the
            // distance view has been hidden, so a cached fix can reveal it; binding before the
            // hide would have the distance hidden again.
            if (act instanceof HospitalDetailsActivity) {
                Location loc = LocationUtil.getCachedLocation(act);
                handleLocation(loc);

                DevLog.f("cached location is " + (loc == null ? "null" : loc.toString()));
            }
        }
    }

    private void handleLocation(@Nullable Location location) {
        // Location and hospital may both be missing.
        if (location != null && hospital != null) {
            // distanceBetween writes the distance in metres into results[0]; one element is enough
            // because the bearings it can also fill are not used.
            float[] results = new float[1];
            Location.distanceBetween(
                    location.getLatitude(), location.getLongitude(),
                    hospital.getLatitude().floatValue(), hospital.getLongitude().floatValue(),
                    results);

            // Reveal the distance view.
            viewDistance.setVisibility(View.VISIBLE);
            // Metres are divided by 1000 and shown with one decimal: 12345 m gives 12.345 and
            // shows as "12.3 km". String.format uses the default locale, so the decimal separator
            // may be a comma.
            viewDistance.setText(String.format("%.1f %s", results[0] / 1000, "km"));
        }
    }
}
