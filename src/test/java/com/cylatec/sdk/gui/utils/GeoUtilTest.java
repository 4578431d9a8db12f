/*
 * Before each test a small HttpServer starts on the fixed loopback port. It records the raw query
 * of the latest request and answers with whatever JSON the answer field holds, which is
 * ZERO_RESULTS unless a test replaces it before calling. Each asynchronous GeoUtil call is awaited
 * with a CountDownLatch, and then the recorded query or the callback's result is checked.
 * addLatLng is synchronous and is called directly.
 */
package com.cylatec.sdk.gui.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.cylatec.sdk.core.util.Callback;
import com.cylatec.sdk.gui.apis.GeocodeResponse;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

/** The geocoding requests as Google's Geocoding web service takes them, and the rules on their answers. */
@RunWith(RobolectricTestRunner.class)
public class GeoUtilTest {
    /**
     * Saved so tearDown can undo a test's Locale.setDefault, which would otherwise carry into
     * later tests in the same JVM.
     */
    private final Locale defaultLocale = Locale.getDefault();
    private HttpServer server;
    /**
     * volatile because the server's handler thread writes it and the test thread reads it.
     */
    private volatile String query;
    /**
     * A test must replace this before its GeoUtil call, so the handler thread reads the new answer
     * for that request.
     */
    private volatile String answer = "{\"results\":[],\"status\":\"ZERO_RESULTS\"}";

    @Before
    public void setUp() throws IOException {
        // the port of src/test/res's gmapsApiRoot
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 18765), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                // The raw query keeps percent escapes such as %2C, so the assertion sees the
                // request exactly as it was sent.
                query = ex.getRequestURI().getRawQuery();
                byte[] body = answer.getBytes(StandardCharsets.UTF_8);
                ex.sendResponseHeaders(200, body.length);
                ex.getResponseBody().write(body);
                ex.close();
            }
        });
        server.start();
    }

    @After
    public void tearDown() {
        Locale.setDefault(defaultLocale);
        // stop(0) releases the fixed port at once, so the next test's create can bind it again.
        server.stop(0);
    }

    @Test
    public void reverseGeocodeSendsThePointWithDecimalPointsAndTheApiKeyAsKey() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle meta = new Bundle();
        meta.putString("com.google.android.geo.API_KEY", "maps-key");
        // Puts the API key into the application's manifest meta-data; the assertion below expects
        // it to come back as the key parameter.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData = meta;
        // Under FRANCE the default decimal separator is a comma, so this checks that the
        // coordinates are formatted independently of the locale: 48.85 must arrive as 48.850000,
        // and the comma between lat and lng is escaped as %2C.
        Locale.setDefault(Locale.FRANCE);

        final CountDownLatch answered = new CountDownLatch(1);
        GeoUtil.reverseGeocode(app, 48.85, 2.35, new Callback<List<GeocodeResponse.Result>>() {
            @Override
            public void run(@Nullable List<GeocodeResponse.Result> result) {
                answered.countDown();
            }
        });
        // The callback runs with the default ZERO_RESULTS answer too; the wait only makes sure the
        // request has reached the server before query is read.
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertEquals("latlng=48.850000%2C2.350000&key=maps-key", query);
    }

    @Test
    public void countryBoundsOfAPointInNoCountryAreNull() throws Exception {
        // One result whose only component has the type natural_feature and not country, so there
        // is no country to take bounds from.
        answer = "{\"results\":[{\"address_components\":[{\"short_name\":\"Atlantic\",\"types\":[\"natural_feature\"]}]}],\"status\":\"OK\"}";
        final CountDownLatch answered = new CountDownLatch(1);
        final AtomicBoolean gotNull = new AtomicBoolean();
        GeoUtil.geocodeCountryBounds(RuntimeEnvironment.getApplication(), 30.0, -40.0, new Callback<LatLngBounds>() {
            @Override
            public void run(@Nullable LatLngBounds result) {
                // The callback may run on another thread, hence the AtomicBoolean, which is read
                // after the latch.
                gotNull.set(result == null);
                answered.countDown();
            }
        });
        assertTrue(answered.await(10, TimeUnit.SECONDS));
        assertTrue(gotNull.get());
    }

    @Test
    public void addingCoordinatesWrapsOverThePoleAndStopsOnIt() throws InterruptedException {
        // A latitude of 80 plus 20 would pass the pole; the expected point is reflected back to
        // 80, with the longitude moved by 180, so 10 becomes -170.
        assertEquals(80.0, GeoUtil.addLatLng(new LatLng(80, 10), new LatLng(20, 0)).latitude, 1e-9);
        assertEquals(-170.0, GeoUtil.addLatLng(new LatLng(80, 10), new LatLng(20, 0)).longitude, 1e-9);
        final AtomicReference<LatLng> pole = new AtomicReference<>();
        // Runs on a daemon thread with a 5 s join, so a call that never returns fails the
        // assertNotNull instead of hanging the run; 80 plus 10 lands exactly on the pole and must
        // give 90.
        Thread adder = new Thread(() -> pole.set(GeoUtil.addLatLng(new LatLng(80, 10), new LatLng(10, 0))));
        adder.setDaemon(true);
        adder.start();
        adder.join(5000);
        assertNotNull("addLatLng did not return", pole.get());
        assertEquals(90.0, pole.get().latitude, 1e-9);
    }
}
