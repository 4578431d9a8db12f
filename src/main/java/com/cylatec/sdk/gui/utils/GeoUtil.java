/*
 * Geocodes text and coordinates through a Retrofit client for the Google Maps geocoding service,
 * and derives map bounds from the results. geocode and reverseGeocode share one lazily built
 * static client and run each blocking request inside AsyncUtil.runInBG, passing the callback
 * either the result list or an empty list. geocodeCountryBounds chains a reverse lookup into a
 * forward lookup, while fetchCountryBounds caches a country's bounds in SharedPreferences keyed by
 * country id. The remaining pure helpers add coordinates with pole and antimeridian wrapping and
 * merge points or boxes into one LatLngBounds, choosing a box that may cross 180 degrees.
 */
package com.cylatec.sdk.gui.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.Pair;
import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.maps.android.clustering.ClusterItem;
import com.cylatec.sdk.controller.CylatecController;
import com.cylatec.sdk.core.CylatecGson;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.models.Country;
import com.cylatec.sdk.core.util.AsyncUtil;
import com.cylatec.sdk.core.util.Callback;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.gui.R;
import com.cylatec.sdk.gui.apis.GeocodeResponse;
import com.cylatec.sdk.gui.apis.GoogleMapsApi;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class GeoUtil {
    private static final String TAG = "GeoUtil";

    /**
     * Returned by computeBoundingBox when it is given no points, so an empty input still yields a
     * box from latitude 30 to 50 and longitude -120 to -60.
     */
    public static final LatLngBounds DEFAULT_LAT_LNG_BOUNDS = new LatLngBounds(
            new LatLng(30.0, -120.0),
            new LatLng(50.0, -60.0));

    /**
     * Name of the SharedPreferences file holding cached country bounds; the keys inside are built
     * from each country's id.
     */
    private static final String COUNTRY_BOUNDS_PREFS_KEY = "CYLATEC_COUNTRY_BOUNDS_PREFS";

    /**
     * Shared by geocode and reverseGeocode; both fields are built on the first call and reused
     * after that.
     */
    private static GoogleMapsApi gmapsApi;
    private static Retrofit retrofit;

    /**
     * Reads the key from the app manifest's meta-data; yields "" when there is no meta-data bundle
     * or the package lookup fails, and null when the bundle lacks this entry.
     */
    private static String getGmapApiKey(Context ctx) {
        try {
            ApplicationInfo appInfo = ctx.getPackageManager().getApplicationInfo(ctx.getPackageName(), PackageManager.GET_META_DATA);
            if(appInfo.metaData != null) {
                return appInfo.metaData.getString("com.google.android.geo.API_KEY");
            }
        }
        catch (PackageManager.NameNotFoundException e) {
            DevLog.f("Couldn't read google maps api key from manifest");
        }
        return "";
    }

    /**
     * The network call and the callback both run inside the runnable handed to AsyncUtil.runInBG,
     * so cb is not called before this method returns.
     */
    public static void geocode(final Context ctx, final String query, final Callback<List<GeocodeResponse.Result>> cb) {
        // The base URL comes from the gmapsApiRoot string resource and JSON is parsed with the
        // SDK's own Gson setup.
        if(retrofit == null || gmapsApi == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ctx.getString(R.string.gmapsApiRoot))
                    .addConverterFactory(GsonConverterFactory.create(CylatecGson.create()))
                    .build();

            gmapsApi = retrofit.create(GoogleMapsApi.class);
        }

        AsyncUtil.runInBG(
                new Runnable() {
                    @Override
                    public void run() {
                        Response<GeocodeResponse> res = null;
                        try {
                            // execute() is Retrofit's blocking call, which is why it sits inside
                            // the background runnable; the API key is read again for each request.
                            res = gmapsApi.geocode(query, getGmapApiKey(ctx)).execute();
                            // Only a successful response with at least one result is passed
                            // through.
                            if(res.isSuccessful() && !res.body().results.isEmpty()) {
                                cb.run(res.body().results);
                                return;
                            }
                        } catch (IOException e) {
                            Log.e(TAG, CylatecMessages.get("geocode_error"));
                            e.printStackTrace();
                        }
                        // An HTTP error, zero results or an IOException all end here, so callers
                        // get an empty list rather than null.
                        cb.run(new ArrayList<GeocodeResponse.Result>());
                    }
                }
        );
    }

    public static void reverseGeocode(final Context ctx, double latitude, double longitude, final Callback<List<GeocodeResponse.Result>> cb) {
        if (retrofit == null || gmapsApi == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(ctx.getString(R.string.gmapsApiRoot))
                    .addConverterFactory(GsonConverterFactory.create(CylatecGson.create()))
                    .build();

            gmapsApi = retrofit.create(GoogleMapsApi.class);
        }

        // Locale.US keeps '.' as the decimal separator whatever the device locale; %f prints six
        // decimals, so 48.8566, 2.3522 becomes "48.856600,2.352200".
        final String query = String.format(Locale.US, "%f,%f", latitude, longitude);

        AsyncUtil.runInBG(new Runnable() {
            @Override
            public void run() {
                Response<GeocodeResponse> res = null;
                try {
                    res = gmapsApi.reverseGeocode(query, getGmapApiKey(ctx)).execute();
                    if(res.isSuccessful() && !res.body().results.isEmpty()) {
                        cb.run(res.body().results);
                        return;
                    }
                } catch (IOException e) {
                    Log.e(TAG, CylatecMessages.get("geocode_error"));
                    e.printStackTrace();
                }
                cb.run(new ArrayList<GeocodeResponse.Result>());
            }
        });
    }

    /**
     * Finds the country that contains the point, then geocodes the second element of that country
     * pair to get its bounds. cb gets null when either lookup returns no results, or the point's
     * first result names no country.
     */
    public static void geocodeCountryBounds(final Context ctx, double latitude, double longitude, final Callback<LatLngBounds> cb) {
        reverseGeocode(ctx, latitude, longitude, new Callback<List<GeocodeResponse.Result>>() {
            @Override
            public void run(@Nullable List<GeocodeResponse.Result> result) {
                if(result == null || result.isEmpty()) {
                    cb.run(null);
                }
                else {
                    // Only the first reverse result is used, and the second element of its country
                    // pair becomes the query for the forward lookup.
                    Pair<String, String> country = result.get(0).getCountry();
                    if(country != null) {
                        geocode(ctx, country.second, new Callback<List<GeocodeResponse.Result>>() {
                            @Override
                            public void run(@Nullable List<GeocodeResponse.Result> result) {
                                if(result == null || result.isEmpty()) {
                                    cb.run(null);
                                }
                                else {
                                    cb.run(result.get(0).geometry.bounds.toLatLngBounds());
                                }
                            }
                        });
                    } else {
                        cb.run(null);
                    }
                }
            }
        });
    }

    /**
     * Fetches and caches LatLngBounds for the given country.
     */
    public static void fetchCountryBounds(@NonNull final Context ctx, @NonNull final CylatecController ctrlr, @NonNull final Country country, @NonNull final Callback<LatLngBounds> cb) {
        // Each corner coordinate is stored under its own key; for a country id "42" the keys are
        // "42.ne.latitude", "42.ne.longitude", "42.sw.latitude" and "42.sw.longitude".
        String id = country.getId();
        final String keyNELat = id+".ne.latitude";
        final String keyNELng = id+".ne.longitude";
        final String keySWLat = id+".sw.latitude";
        final String keySWLng = id+".sw.longitude";
        final SharedPreferences sp = ctx.getSharedPreferences(COUNTRY_BOUNDS_PREFS_KEY, Context.MODE_PRIVATE);
        // A cached value is used only when all four keys exist; in that case cb runs at once on
        // the caller's thread, while a cache miss answers later from the geocode runnable.
        if(sp.contains(keyNELat) && sp.contains(keyNELng) && sp.contains(keySWLat) && sp.contains(keySWLng)) {
            // Values are stored as float, so cached bounds keep only about seven significant
            // digits; the default 0 is never used because every key was checked above.
            double _nelat = sp.getFloat(keyNELat, 0);
            double _nelng = sp.getFloat(keyNELng, 0);
            double _swlat = sp.getFloat(keySWLat, 0);
            double _swlng = sp.getFloat(keySWLng, 0);
            cb.run(
                new LatLngBounds(
                    new LatLng(_swlat, _swlng),
                    new LatLng(_nelat, _nelng)
                )
            );
        }
        else {
            String q = country.getCountryCode(); // Query by country code if there is no name.
            String name = country.getName();
            if(name != null) { // Prefer querying by country name.
                q = name;
            }
            GeoUtil.geocode(ctx, q, new Callback<List<GeocodeResponse.Result>>() {
                @Override
                public void run(@Nullable List<GeocodeResponse.Result> result) {
                    // On failure nothing is written, so the next call for this country queries the
                    // service again.
                    if(result == null || result.isEmpty()) {
                        cb.run(null);
                    }
                    else {
                        LatLngBounds llb = result.get(0).geometry.bounds.toLatLngBounds();
                        // apply() saves asynchronously; cb receives the full-precision bounds, so
                        // this first answer can differ slightly from later answers read back as
                        // floats.
                        sp.edit()
                                .putFloat(keyNELat, (float) llb.northeast.latitude)
                                .putFloat(keyNELng, (float) llb.northeast.longitude)
                                .putFloat(keySWLat, (float) llb.southwest.latitude)
                                .putFloat(keySWLng, (float) llb.southwest.longitude)
                                .apply();
                        cb.run(llb);
                    }
                }
            });
        }
    }

    /**
     * Returns one position per item, in the items' order.
     */
    public static List<LatLng> asLatLngList(List<? extends ClusterItem> items) {
        List<LatLng> latLngs = new ArrayList<>();
        for(ClusterItem ci : items) {
             latLngs.add(ci.getPosition());
        }
        return latLngs;
    }

    /**
     * Adds the two coordinates component by component, then folds the sum back into latitude
     * -90..90 and longitude [-180, 180). For example, (80, 10) + (20, 0) gives latitude 100, which
     * reflects over the pole to 80, and longitude 10 + 180 = 190, which wraps to -170.
     */
    public static LatLng addLatLng(LatLng ll0, LatLng ll1) {
        double lat0 = ll0.latitude;
        double lng0 = ll0.longitude;
        double lat1 = ll1.latitude;
        double lng1 = ll1.longitude;

        double lat2 = lat0 + lat1;
        double lng2 = lng0 + lng1;

        // Wrap lat and lng to within the bounds.
        while (lat2 < -90.0) {
            // Crossing a pole mirrors the latitude and moves the point to the opposite meridian,
            // hence the extra 180 degrees of longitude.
            lat2 = -180.0 - lat2;
            lng2 = lng2 + 180.0;
        }
        while (lat2 > 90.0) {
            lat2 = 180.0 - lat2;
            lng2 = lng2 + 180.0;
        }
        while (lng2 < -180.0) {
            lng2 = lng2 + 360.0;
        }
        while (lng2 >= 180.0) {
            lng2 = lng2 - 360.0;
        }

        return new LatLng(lat2, lng2);
    }

    /**
     * Moves one or both corners of a LatLngBounds.
     * @param deltaSW Delta to apply to the SouthWest corner.
     * @param deltaNE Delta to apply to the NorthEast corner.
     * @return A new (nudged) LatLngBounds
     */
    public static LatLngBounds nudgeLatLngBounds(@NonNull LatLngBounds org, @Nullable LatLng deltaSW, @Nullable LatLng deltaNE) {
        LatLng sw = org.southwest;
        LatLng ne = org.northeast;

        // A null delta leaves that corner as it is; the LatLngBounds constructor rejects a result
        // whose south-west latitude ends up above the north-east latitude.
        if(deltaSW != null) {
            sw = addLatLng(sw, deltaSW);
        }
        if(deltaNE != null) {
            ne = addLatLng(ne, deltaNE);
        }

        return new LatLngBounds(sw, ne);
    }

    /**
     * Creates a single bounding box that encompasses each of the given bounding boxes.
     * @return A new LatLngBounds bounding the others.
     */
    public static LatLngBounds addBoundingBoxes(@NonNull List<LatLngBounds> latLngBoundses) {
        // Each box contributes its two corners, so an empty list falls through to the default
        // bounds.
        List<LatLng> latLngs = new ArrayList<>();
        for(LatLngBounds llb : latLngBoundses) {
            latLngs.add(llb.southwest);
            latLngs.add(llb.northeast);
        }
        return computeBoundingBox(latLngs);
    }

    /**
     * Latitude range is a plain min/max, but longitude is circular, so the box's west and east
     * edges are chosen so that the largest empty longitude gap lies outside the box.
     */
    public static LatLngBounds computeBoundingBox(@NonNull List<LatLng> latLngs) {
        int size = latLngs.size();

        if(size == 0) {
            return DEFAULT_LAT_LNG_BOUNDS;
        }

        LatLng ll0 = latLngs.get(0);
        if(size == 1) {
            // A single point gets a small box reaching 0.01 degrees on each side, built with
            // addLatLng so it still wraps near a pole or 180.
            LatLng swDelta = new LatLng(-0.01, -0.01);
            LatLng neDelta = new LatLng(0.01, 0.01);
            return new LatLngBounds(GeoUtil.addLatLng(ll0, swDelta), GeoUtil.addLatLng(ll0, neDelta));
        }

        LatLng ll1 = latLngs.get(1);

        // Seeded from the first two points; the loop below still visits every point, those two
        // included.
        double northLat = Math.max(ll0.latitude, ll1.latitude);
        double southLat = Math.min(ll0.latitude, ll1.latitude);

        // Longitudes, kept sorted in ascending order.
        List<Double> lngList = new ArrayList<>();

        for(LatLng ll : latLngs) {
            Double lng = ll.longitude;
            int sizeSoFar = lngList.size();
            int putAt = sizeSoFar;
            // Inserts before the first strictly larger value, so equal longitudes follow the
            // existing ones; inserting 5 into [-10, 5, 30] gives [-10, 5, 5, 30].
            for(int j = 0; j < sizeSoFar; j++) {
                if(lngList.get(j) > lng) {
                    putAt = j;
                    break;
                }
            }
            lngList.add(putAt, lng);

            double lat = ll.latitude;
            if(lat < southLat) {
                southLat = lat;
            }
            if(lat > northLat) {
                northLat = lat;
            }
        }

        // Since there are at least two points, the loop runs at least once and replaces these
        // starting indexes.
        double maxGap = Double.NEGATIVE_INFINITY;
        int eastIndex = 0;
        int westIndex = 1;
        for(int i = 0; i < size - 1; i++) {
            double gap = lngList.get(i + 1) - lngList.get(i);
            if(gap > maxGap) {
                maxGap = gap;
                westIndex = i;
                eastIndex = i + 1;
            }
        }

        // The gap that passes through ±180, from the last longitude east to the first. For
        // longitudes 170 and -170 the interior gap is 340 and this span is 10 + 10 = 20, so the
        // interior gap is the larger one; for 10 and 20 the interior gap is 10 and this span is
        // 190 + 160 = 350.
        double spanAcrossAt180 = Math.abs((-180) - lngList.get(0)) + Math.abs(180 - lngList.get(size - 1));
        if(spanAcrossAt180 > maxGap) {
            westIndex = size - 1;
            eastIndex = 0;
        }

        // The largest gap lies outside the box, so its edges become the box's east and west.
        int tmp = eastIndex;
        // After the swap, an interior gap at i makes the box run west from lngList[i+1] east to
        // lngList[i], crossing 180; the wrap-around case gives west = smallest and east = largest
        // longitude.
        eastIndex = westIndex;
        westIndex = tmp;

        double eastLng = lngList.get(eastIndex);
        double westLng = lngList.get(westIndex);

        // A west longitude larger than the east one, as in the 170/-170 example giving west 170
        // and east -170, is how LatLngBounds represents a box spanning the antimeridian.
        return new LatLngBounds(new LatLng(southLat, westLng), new LatLng(northLat, eastLng));
    }
}
