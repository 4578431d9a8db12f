package com.cylatec.sdk.testing;

import android.app.Application;

import com.cylatec.sdk.controller.CylatecController;
import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.core.CylatecDatabase;
import com.cylatec.sdk.stubserver.CylatecApiStandIn;
import com.evernote.android.job.JobManager;
import com.evernote.android.job.JobProxy;
import com.evernote.android.job.JobRequest;
import com.evernote.android.job.util.JobApi;
import com.evernote.android.job.util.JobCat;
import com.evernote.android.job.v21.PlatformJobService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * What a test of the SDK needs (Robolectric): the stand-in API server on a loopback port, filled
 * with the test data (api-data.json, dates relative to now), a CylatecConfig pointing at it, and
 * the platform's part: running the pending android-job jobs. Build it in @Before, close it in
 * @After; it resets the static singletons (android-job, EventBus) on both ends.
 */
public final class CylatecTestEnv implements Closeable {
    public static final String AUTH_TOKEN = "test-auth-token";
    public static final String DEVICE_TOKEN = "test-device-token";
    public static final long DAY = 86400;
    private static final long JOBS_TIMEOUT_MS = 30000;

    /** Epoch seconds the data's "$day:N" dates count from. */
    public final long now = System.currentTimeMillis() / 1000;
    public final Application app = RuntimeEnvironment.getApplication();
    public final CylatecApiStandIn server;
    public final CylatecConfig config;

    /** Every event posted on EventBus.getDefault() (the controller's bus) since construction. */
    public final List<Object> events = Collections.synchronizedList(new ArrayList<Object>());

    private final ExecutorService platform = Executors.newCachedThreadPool();
    private PlatformJobService service;

    public CylatecTestEnv() throws IOException {
        resetStatics();
        EventBus.getDefault().register(this);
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
        try (InputStream in = CylatecTestEnv.class.getResourceAsStream("api-data.json")) {
            Matcher m = Pattern.compile("\"\\$day:(-?\\d+)\"").matcher(new String(in.readAllBytes(), StandardCharsets.UTF_8));
            StringBuffer sb = new StringBuffer();
            while (m.find()) {
                m.appendReplacement(sb, Long.toString(now + Long.parseLong(m.group(1)) * DAY));
            }
            return m.appendTail(sb).toString();
        }
    }

    @Subscribe
    public void onEvent(Object event) {
        events.add(event);
    }

    /** The events of that type posted so far. */
    public <T> List<T> events(Class<T> type) {
        List<T> out = new ArrayList<>();
        synchronized (events) {
            for (Object e : events) {
                if (type.isInstance(e)) out.add(type.cast(e));
            }
        }
        return out;
    }

    /** A controller built from the config, as a host app builds it (it schedules AddDevice and AppStart). */
    public CylatecController controller() {
        return new CylatecController(config);
    }

    /**
     * Plays the platform: runs every pending job through android-job's own path
     * (JobProxy.Common, as its PlatformJobService does), each on its own thread since compound
     * jobs wait for the jobs they start, until none is pending or running. A job that keeps
     * asking to be rescheduled ends the run with an AssertionError after 30 s.
     * @return the tags of the jobs run, in the order they were started
     */
    public List<String> runJobs() {
        if (service == null) {
            service = Robolectric.buildService(PlatformJobService.class).create().get();
        }
        List<String> tags = new ArrayList<>();
        Set<Integer> dispatched = new HashSet<>();
        List<Future<?>> running = new ArrayList<>();
        long deadline = System.currentTimeMillis() + JOBS_TIMEOUT_MS;
        while (true) {
            boolean started = false;
            for (JobRequest r : JobManager.instance().getAllJobRequests()) {
                // a rescheduled job waits out its backoff, as the platform makes it
                if (r.getScheduledAt() + JobProxy.Common.getStartMs(r) > System.currentTimeMillis()) {
                    started = true;
                } else if (dispatched.add(r.getJobId())) {
                    tags.add(r.getTag());
                    running.add(platform.submit(run(r.getJobId())));
                    started = true;
                }
            }
            for (int i = running.size() - 1; i >= 0; i--) {
                if (running.get(i).isDone()) {
                    try {
                        running.remove(i).get();
                    } catch (Exception e) {
                        throw new AssertionError(e);
                    }
                }
            }
            if (!started && running.isEmpty()) return tags;
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("jobs still pending or running after " + JOBS_TIMEOUT_MS + " ms: " + tags);
            }
            sleep(5);
        }
    }

    private Runnable run(final int jobId) {
        return new Runnable() {
            @Override
            public void run() {
                JobProxy.Common common = new JobProxy.Common(service, new JobCat("CylatecTestEnv"), jobId);
                JobRequest request = common.getPendingRequest(true, true);
                if (request != null) {
                    common.executeJobRequest(request);
                }
            }
        };
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    @Override
    public void close() {
        try {
            if (JobManager.instance() != null) JobManager.instance().cancelAll();
        } catch (IllegalStateException ignored) {
            // no JobManager was created
        }
        platform.shutdownNow();
        server.close();
        CylatecDatabase db = (CylatecDatabase) getStatic(CylatecDatabase.class, "instance");
        if (db != null) db.getDaoSession().getDatabase().close();
        resetStatics();
        // CylatecApplication.onTerminate, which Robolectric calls after each test, sends only while a controller is set
        setStatic(CylatecController.class, "instance", null);
    }

    /**
     * android-job's JobManager and each JobApi's cached proxy hold the previous test's Context;
     * EventBus.getDefault() keeps the previous controllers' subscribers.
     */
    public static void resetStatics() {
        setStatic(JobManager.class, "instance", null);
        for (JobApi api : JobApi.values()) api.invalidateCachedProxy();
        setStatic(EventBus.class, "defaultInstance", null);
    }

    private static Object getStatic(Class<?> type, String name) {
        try {
            Field f = type.getDeclaredField(name);
            f.setAccessible(true);
            return f.get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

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
