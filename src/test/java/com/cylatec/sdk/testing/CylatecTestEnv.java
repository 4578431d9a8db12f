/*
 * The constructor's order matters: statics are cleared first, so this object subscribes to the
 * fresh default EventBus that the controller will later use, and the server must be running before
 * the config can take its URL. Tests then build a controller, drive jobs through runJobs, and read
 * the recorded events or the server's state and log. close() undoes all of this and goes further
 * than the constructor: it also closes the SDK database and clears CylatecController's static
 * instance.
 */
package com.cylatec.sdk.testing;

import android.app.Application;

import com.cylatec.sdk.controller.CylatecController;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.CylatecDatabase;
import com.cylatec.sdk.stubserver.CylatecApiStandIn;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.util.JobApi;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * What a test of the SDK needs (Robolectric): the stand-in API server on a loopback port, filled
 * with the test data (api-data.json, dates relative to now), a CylatecConfig pointing at it, and
 * the platform's part: running the pending android-job jobs. Build it in @Before, close it in
 * @After; it resets the static singletons (android-job, EventBus) on both ends.
 */
public final class CylatecTestEnv implements Closeable {
    public static final String AUTH_TOKEN = "test-auth-token";
    public static final String DEVICE_TOKEN = "test-device-token";
    /**
     * Seconds in a day, the same unit as the "$day:N" offsets, for tests that compute expected
     * dates from now.
     */
    public static final long DAY = 86400;

    /** Epoch seconds the data's "$day:N" dates count from. */
    public final long now = System.currentTimeMillis() / 1000;
    public final Application app = RuntimeEnvironment.getApplication();
    public final CylatecApiStandIn server;
    public final CylatecConfig config;

    /** Every event posted on EventBus.getDefault() (the controller's bus) since construction. */
    public final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());

    /**
     * One PlatformJobs per env, so its service and thread pool last exactly as long as this test.
     */
    private final PlatformJobs platform = new PlatformJobs();

    public CylatecTestEnv() throws IOException {
        // Must come first, or the register call below would land on the previous test's EventBus
        // instance.
        resetStatics();
        EventBus.getDefault().register(this);
        // data(now) has already replaced every "$day:N", so the server's own withDays pass finds
        // none and all dates count from this env's now. Port 0 lets the OS choose a free port.
        server = new CylatecApiStandIn(data(now), 0);
        config = new CylatecConfig.Builder()
                .setContext(app)
                .setApiEndpoint(server.apiBaseUrl())
                .setAuthToken(AUTH_TOKEN)
                .setDeviceToken(DEVICE_TOKEN)
                .setLocale(Locale.ENGLISH)
                .build();
    }

    /** The test data with each "$day:N" replaced by the epoch seconds of now + N days. */
    public static String data(long now) throws IOException {
        // The file is read from the classpath next to this class; if it is missing, the stream is
        // null and readAllBytes throws NullPointerException.
        try (InputStream in = CylatecTestEnv.class.getResourceAsStream("api-data.json")) {
            return CylatecApiStandIn.withDays(new String(in.readAllBytes(), StandardCharsets.UTF_8), now);
        }
    }

    /**
     * Subscribing to Object receives every event posted on the bus, because EventBus by default
     * also delivers to subscribers of an event's supertypes.
     */
    @Subscribe
    public void onEvent(Object event) {
        // Posts can arrive from background threads, hence the synchronized list.
        events.add(event);
    }

    /** The events of that type posted so far. */
    public <T> List<T> events(Class<T> type) {
        List<T> out = new ArrayList<>();
        // Iterating a synchronizedList needs a lock on the list itself; without it, a concurrent
        // onEvent could cause a ConcurrentModificationException.
        synchronized (events) {
            for (Object e : events) {
                if (type.isInstance(e)) out.add(type.cast(e));
            }
        }
        return out;
    }

    /** A controller built from the config, as a host app builds it (it schedules AddDevice and AppStart). */
    public CylatecController controller() {
        // Each call builds a new controller from the same config.
        return new CylatecController(config);
    }

    /** Plays the platform: runs every pending job (see PlatformJobs.runJobs). */
    public List<String> runJobs() {
        return platform.runJobs();
    }

    @Override
    public void close() {
        try {
            // cancelAll drops the pending job requests before the job threads are interrupted
            // below, so no request outlives the test.
            if (JobManager.instance() != null) JobManager.instance().cancelAll();
        } catch (IllegalStateException ignored) {
            // no JobManager was created
        }
        // The job threads are interrupted before the server stops, and shutdownNow does not wait
        // for them to finish.
        platform.close();
        server.close();
        // The database singleton is read reflectively, and its open connection is closed so it
        // does not outlive this test's application.
        CylatecDatabase db = (CylatecDatabase) getStatic(CylatecDatabase.class, "instance");
        if (db != null) db.getDaoSession().getDatabase().close();
        // The statics are reset again here, so whatever this test created is gone before the next
        // test builds its env.
        resetStatics();
        // CylatecApplication.onTerminate, which Robolectric calls after each test, sends only while a controller is set
        setStatic(CylatecController.class, "instance", null);
    }

    /**
     * android-job's JobManager and each JobApi's cached proxy hold the previous test's Context;
     * EventBus.getDefault() keeps the previous controllers' subscribers.
     */
    public static void resetStatics() {
        // If a field name is not found, setStatic wraps the NoSuchFieldException in an
        // IllegalStateException, and the test fails at setup or teardown.
        setStatic(JobManager.class, "instance", null);
        for (JobApi api : JobApi.values()) api.invalidateCachedProxy();
        setStatic(EventBus.class, "defaultInstance", null);
    }

    /**
     * Reads a private static field; any reflective failure becomes an unchecked
     * IllegalStateException, so callers need no throws clause.
     */
    private static Object getStatic(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Writes a private static field, with the same failure handling as getStatic.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            f.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
