/*
 * Draws an advisory's custom region on a Google map and points the camera at it, then at the
 * advisory's country. With no advisory, the camera goes to the default position from
 * Constants.Maps. Otherwise a topojson string, when present, is parsed once into a
 * CylatecTopoJson. That one object supplies both the bounding box for a first camera move and the
 * polygon that is drawn. Each parse step catches its own ParseError, so a bad box still lets the
 * polygon draw and the reverse. The country is then looked up among the stored countries and
 * geocoded, and that callback's camera move comes after the topojson move.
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
import com.cylatec.sdk.core.models.Advisory;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.util.Constants;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.core.util.CylatecTopoJson;
import com.cylatec.sdk.core.util.TopoUtil;
import com.cylatec.sdk.core.util.UiCallback;
import com.cylatec.sdk.gui.apis.GeocodeResponse;

import java.util.Arrays;
import java.util.List;

public class AdvisoryMapUtil {

    public static void drawRegionsAndSetViewport(@NonNull CylatecController ctrlr, @NonNull final Activity act, @NonNull final GoogleMap map, @Nullable Advisory adv) {
        if (adv == null) {
            DevLog.f("null advisory, moving map to default location");
            map.moveCamera(Constants.Maps.toDefaultCameraPosn);
        } else {
            String customTopoStr = adv.getTopoJson();
            if (customTopoStr != null) {
                CylatecTopoJson advTopo = null;
                try {
                    advTopo = TopoUtil.parseCylatecTopoJson(customTopoStr);
                } catch (TopoUtil.ParseError pe) {
                    DevLog.f("TopoUtil Parse Advisory Region Error: " + pe.getMessage());
                }
                // A failed parse leaves advTopo null, which skips both the bounding box and the
                // polygon below.
                if (advTopo != null) {
                    try {
                        LatLngBounds bbox = TopoUtil.parseBbox(advTopo);
                        DevLog.f("Moving map to topojson bounds");
                        // Pads the box by 10 pixels. If a country query is built further down, the
                        // geocode callback moves the camera again and replaces this view.
                        map.moveCamera(CameraUpdateFactory.newLatLngBounds(bbox, 10));
                    } catch (TopoUtil.ParseError pe) {
                        DevLog.f("TopoUtil Parse Advisory BBox Error: " + pe.getMessage());
                    }
                    try {
                        List<LatLng> polypath = Arrays.asList(TopoUtil.parsePolygon(advTopo));
                        // The fill colour is an ARGB value, and a stroke width of zero draws the
                        // shape without an outline.
                        map.addPolygon(new PolygonOptions()
                                .addAll(polypath)
                                .fillColor(0x66AA3344)
                                .strokeWidth(0.0f)
                        );
                    } catch (TopoUtil.ParseError pe) {
                        DevLog.f("TopoUtil Parse Advisory PolyPath Error: " + pe.getMessage());
                    }
                }
            }

            // Zoom to country, preferring its name over its code for the geocode query
            String cntryid = adv.getCountryId();
            Country cntry = (cntryid == null)
                ? null
                : ctrlr.db.countries.findById(cntryid)
                ;
            String cName = (cntry == null)
                ? null
                : cntry.getName()
                ;
            String cCode = (cntry == null)
                ? null
                : cntry.getCountryCode()
                ;
            // Example: a stored country with both name and code is queried by name; with only a
            // code, by the code. With neither, or with no stored country, no geocode runs and the
            // camera stays where the steps above left it.
            String query = cName;
            if (query == null) query = cCode;

            if (query != null) {
                final String q = query;
                GeoUtil.geocode(act, query, new UiCallback<List<GeocodeResponse.Result>>(act) {
                    @Override
                    public void runOnUi(List<GeocodeResponse.Result> results) {
                        // Only the first geocode result's bounds are used, padded by 100 pixels. A
                        // null or empty result list sends the camera to the default position
                        // instead.
                        if ((results != null) && (!results.isEmpty())) {
                            CameraUpdate toCountry = CameraUpdateFactory.newLatLngBounds(results.get(0).geometry.bounds.toLatLngBounds(), 100);
                            DevLog.f("moving map to geocode result for \"" + q + "\"");
                            map.moveCamera(toCountry);
                        } else {
                            DevLog.f("moving map to default location (1)");
                            map.moveCamera(Constants.Maps.toDefaultCameraPosn);
                        }
                    }
                });
            }
        }
    }

}
