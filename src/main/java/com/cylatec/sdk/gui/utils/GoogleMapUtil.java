package com.cylatec.sdk.gui.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLngBounds;
import com.cylatec.sdk.controller.CylatecController;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.CountryDivision;
import com.cylatec.sdk.core.models.CountryRegion;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.Constants;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.core.util.CylatecTopoJson;
import com.cylatec.sdk.core.util.TopoUtil;
import com.cylatec.sdk.core.util.UiCallback;
import com.cylatec.sdk.gui.apis.GeocodeResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * Utilities for connecting the SDK with Google Maps.
 */

public class GoogleMapUtil {

    /**
     * Displays a country on the supplied map.
     * @param act Activity.
     * @param map The GoogleMap object.
     * @param country The country to display.
     * @param tripId The id of trip or current trip if null, used when the country can't be
     *               located.
     */
    public static void showCountry(@NonNull final CylatecController ctrlr, @NonNull final Activity act, @NonNull final GoogleMap map, @NonNull Country country, @Nullable String tripId) {
        // A ParseError from parseBbox skips the rest of this block and falls through to geocoding.
        try {
            // Get topos for this country.
            List<CylatecTopoJson> topos = new ArrayList<>();
            for(CountryDivision div : country.getCountryDivisions()) {
                try {
                    // Divisions or regions whose TopoJSON can't be parsed are skipped, and the
                    // others still count.
                    topos.add(TopoUtil.parseCylatecTopoJson(div.getTopoJson()));
                } catch (TopoUtil.ParseError parseError) {
                    DevLog.f("TopoUtil Parse division Error!");
                }
            }
            for(CountryRegion reg : country.getCountryRegions()) {
                try {
                    topos.add(TopoUtil.parseCylatecTopoJson(reg.getTopoJson()));
                } catch(TopoUtil.ParseError parseError) {
                    DevLog.f("TopoUtil Parse region Error!");
                }
            }
            // Compute bounding box covering all topos for the country.
            List<LatLngBounds> bboxes = new ArrayList<>();
            for(CylatecTopoJson topo : topos) {
                bboxes.add(TopoUtil.parseBbox(topo));
            }

            if(!topos.isEmpty()) {
                LatLngBounds llb = GeoUtil.addBoundingBoxes(bboxes);
                // 10 is the padding in pixels. A newLatLngBounds update with padding needs the map
                // to have been laid out already.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(llb, 10));
                return;
            }
        } catch (TopoUtil.ParseError parseError) {
            DevLog.f("TopoUtil Parse Error!");
        }

        // If there are no usable topos then fall back on the Google Geocoding API.
        String q = country.getCountryCode(); // Query by country code if there is no name.
        String name = country.getName();
        if(name != null) { // Prefer querying by country name.
            q = name;
        }
        // Lookup order is the country name, then the country code, then the country of the trip's
        // current destination, then the default camera position.
        GeoUtil.geocode(act, q, new UiCallback<List<GeocodeResponse.Result>>(act) {
            @Override
            public void runOnUi(@Nullable List<GeocodeResponse.Result> result) {
                // If it fails, fall back on the country of the trip's current destination,
                // then on the default camera position.
                if(result == null || result.isEmpty()) {
                    // A null tripId means the current trip.
                    Trip trip = ctrlr.db.trips.findOrGetCurrent(tripId);
                    String _tripId = trip == null ? null : trip.getId();
                    Destination dest = _tripId == null ? null : ctrlr.db.destinations.findCurrentForTrip(_tripId);
                    String countryCode = dest == null ? null : dest.getCountryCode();
                    if(countryCode != null) {
                        GeoUtil.geocode(act, countryCode, new UiCallback<List<GeocodeResponse.Result>>(act) {
                            @Override
                            public void runOnUi(List<GeocodeResponse.Result> results) {
                                if (results == null || results.isEmpty()) {
                                    map.moveCamera(Constants.Maps.toDefaultCameraPosn);
                                } else {
                                    LatLngBounds llb = results.get(0).geometry.bounds.toLatLngBounds();
                                    CameraUpdate toCountry = CameraUpdateFactory.newLatLngBounds(llb, 10);
                                    map.moveCamera(toCountry);
                                }
                            }
                        });
                    } else {
                        map.moveCamera(Constants.Maps.toDefaultCameraPosn);
                    }
                } else {
                    LatLngBounds llb = result.get(0).geometry.bounds.toLatLngBounds();
                    map.moveCamera(CameraUpdateFactory.newLatLngBounds(llb, 10));
                }
            }
        });
    }
}
