/*
 * Draws an alert's affected areas on a Google map and sets the camera, trying sources in a fixed
 * order until one yields a view. First it gathers topojson from the alert's custom shape, its full
 * countries, its country divisions and its country regions. It draws each shape as a polygon and
 * fits the camera to their combined bounding boxes. If no shape parses, or one fails while being
 * drawn, it falls back to the alert's locations. No locations leads to a geocoded country, one
 * leads to the bounds of the country around that point, and several lead to a box around all pins.
 */
package com.cylatec.sdk.gui.utils;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolygonOptions;
import com.cylatec.sdk.controller.CylatecController;
import com.cylatec.sdk.core.models.Alert;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.models.CountryDivision;
import com.cylatec.sdk.core.models.CountryRegion;
import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.core.models.Location;
import com.cylatec.sdk.core.models.Trip;
import com.cylatec.sdk.core.util.Constants;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.core.util.Func;
import com.cylatec.sdk.core.util.CylatecTopoJson;
import com.cylatec.sdk.core.util.TopoUtil;
import com.cylatec.sdk.core.util.UiCallback;
import com.cylatec.sdk.gui.apis.GeocodeResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AlertMapUtil {

    public static void drawRegionsAndSetViewport(@NonNull CylatecController ctrlr, @NonNull final Activity act, @NonNull final GoogleMap map, @Nullable final Alert alert, @Nullable String tripId) {
        // Try drawing topojson
        // Catch all errors from Topojson, we can fall through if necessary
        //noinspection ConstantConditions
        if (alert != null)
        try {
            // Each source below catches its own ParseError, so one bad shape is skipped and the
            // others still go into topos.
            List<CylatecTopoJson> topos = new ArrayList<>();
            // Alert Custom
            String customTopoStr = alert.getTopoJson();
            if (customTopoStr != null) {
                try {
                    topos.add(TopoUtil.parseCylatecTopoJson(customTopoStr));
                } catch (TopoUtil.ParseError pe) {
                    DevLog.f("TopoUtil Parse Custom Alert Region Error: " + pe.getMessage());
                }
            }
            // Full Countries
            for(String fcid : alert.getFullCountryIds()) {
                // s is null when the id has no stored country, and that null is still passed to
                // parseCylatecTopoJson.
                Country c = ctrlr.db.countries.findById(fcid);
                String s = (c == null)
                    ? null
                    : c.getTopoJson()
                    ;
                try {
                    topos.add(TopoUtil.parseCylatecTopoJson(s));
                } catch (TopoUtil.ParseError pe) {
                    DevLog.f("TopoUtil Parse Full Country Error: " + pe.getMessage());
                }
            }
            // Countries Divisions
            for(CountryDivision div : alert.getCountryDivisions()) {
                try {
                    topos.add(TopoUtil.parseCylatecTopoJson(div.getTopoJson()));
                } catch (TopoUtil.ParseError pe) {
                    DevLog.f("TopoUtil Parse division Error: " + pe.getMessage());
                }
            }
            // Countries Regions
            for(CountryRegion reg : alert.getCountryRegions()) {
                try {
                    topos.add(TopoUtil.parseCylatecTopoJson(reg.getTopoJson()));
                } catch (TopoUtil.ParseError pe) {
                    DevLog.f("TopoUtil Parse region Error: " + pe.getMessage());
                }
            }

            // Polygons are drawn as each shape is read, while the bounding boxes are collected so
            // that one camera move can cover them all.
            List<LatLngBounds> bboxes = new ArrayList<>();
            for(CylatecTopoJson topo : topos) {
                // Add PolyPath
                List<LatLng> polypath = Arrays.asList(TopoUtil.parsePolygon(topo));
                map.addPolygon(new PolygonOptions()
                    .addAll(polypath)
                    .fillColor(0x66AA3344)
                    .strokeWidth(0.0f)
                );
                // Record Bbox
                bboxes.add(TopoUtil.parseBbox(topo));
            }

            // Returning here is what skips the fallback. An empty topos list, for example from an
            // alert with no custom shape, countries, divisions or regions, goes on to the
            // locations below.
            if (!topos.isEmpty()) {
                // Move to BBOX
                DevLog.f("Moving map to topojson bounds");
                // Pads the box merged by GeoUtil.addBoundingBoxes by 100 pixels.
                map.moveCamera(CameraUpdateFactory.newLatLngBounds(
                        GeoUtil.addBoundingBoxes(bboxes),
                        100
                ));
                return;
            }
        } catch (TopoUtil.ParseError pe) {
            DevLog.f("TopoUtil Parse Error: " + pe.getMessage());
        }
        DevLog.f("Couldn't get map bounds from topojson, falling back");

        // A null alert also reaches this point, because the topojson block is skipped for it. locs
        // is then null, and the country comes from the trip.
        List<Location> locs = (alert == null)
            ? null
            : alert.getLocations()
            ;
        if ((locs == null) || (locs.isEmpty())) {
            List<Country> alertCountries = (alert == null)
                ? null
                : alert.getCountries()
                ;
            String countryQuery;
            // Only the first alert country is geocoded. Its name is preferred, and its country
            // code is used when the name is null.
            if ((alertCountries != null) && (alertCountries.size() > 0)) {
                Country c = alertCountries.get(0);
                String cName = (c == null)
                    ? null
                    : c.getName()
                    ;
                countryQuery = (c == null)
                    ? null
                    : c.getCountryCode()
                    ;
                // A name wins over a code.
                if (cName != null) countryQuery = cName;
            } else {
                // With no alert countries, the country comes from the current destination of the
                // trip that findOrGetCurrent returns for tripId. Each lookup in this chain stops
                // at the first null.
                Trip trip = ctrlr.db.trips.findOrGetCurrent(tripId);
                String s = (trip == null)
                    ? null
                    : trip.getId()
                    ;
                Destination dest = (s == null)
                    ? null
                    : ctrlr.db.destinations.findCurrentForTrip(s)
                    ;
                String cid = (dest == null)
                    ? null
                    : dest.getCountryId()
                    ;
                Country c = (cid == null)
                    ? null
                    : ctrlr.db.countries.findById(cid)
                    ;
                String cName = (c == null)
                    ? null
                    : c.getName()
                    ;
                // Here the name comes from the stored Country, while the code fallback comes from
                // the Destination itself. A destination whose country isn't stored can therefore
                // still give a code query.
                countryQuery = (dest == null)
                    ? null
                    : dest.getCountryCode()
                    ;
                if (cName != null) countryQuery = cName;
            }

            // A null query, when neither a name nor a code was found, leaves the camera unchanged.
            if (countryQuery != null) {
                final String query = countryQuery;
                GeoUtil.geocode(act, query, new UiCallback<List<GeocodeResponse.Result>>(act) {
                    @Override
                    public void runOnUi(List<GeocodeResponse.Result> results) {
                        // Uses the first geocode result's bounds. A null or empty result list
                        // sends the camera to the default position.
                        if ((results != null) && (!results.isEmpty())) {
                            CameraUpdate toCountry = CameraUpdateFactory.newLatLngBounds(results.get(0).geometry.bounds.toLatLngBounds(), 100);
                            DevLog.f("moving map to geocode result for \"" + query + "\"");
                            map.moveCamera(toCountry);
                        } else {
                            DevLog.f("moving map to default location (1)");
                            map.moveCamera(Constants.Maps.toDefaultCameraPosn);
                        }
                    }
                });
            }
        } else if (locs.size() == 1) {
            Location loc = locs.get(0);
            Float lat = loc.getLatitude();
            Float lng = loc.getLongitude();
            // The country-bounds lookup needs both coordinates. A location missing either one
            // sends the camera straight to the default position.
            if ((lat != null) && (lng != null)) {
                GeoUtil.geocodeCountryBounds(act, loc.getLatitude().floatValue(), loc.getLongitude().floatValue(), new UiCallback<LatLngBounds>(act) {
                    @Override
                    public void runOnUi(@Nullable LatLngBounds result) {
                        if (result != null) {
                            DevLog.f("moving map to country bounds for singular location");
                            map.moveCamera(CameraUpdateFactory.newLatLngBounds(result, 100));
                        } else {
                            DevLog.f("moving map to default location (2)");
                            map.moveCamera(Constants.Maps.toDefaultCameraPosn);
                        }
                    }
                });
            } else {
                DevLog.f("moving map to default location (3)");
                map.moveCamera(Constants.Maps.toDefaultCameraPosn);
            }
        } else {
            // Two or more locations: entries that come back null from asLatLngList are dropped
            // before the box is computed, so only pins with positions shape the view.
            List<LatLng> llst = GeoUtil.asLatLngList(locs);
            llst = Func.filterNull(llst);
            LatLngBounds mapBounds = GeoUtil.computeBoundingBox(llst);
            DevLog.f("centering map viewport around all pins");
            map.moveCamera(CameraUpdateFactory.newLatLngBounds(mapBounds, 100));
        }
    }

}
