/*
 * Sets up each screen test with a CylatecTestEnv, a second server for geocoding on the fixed port,
 * and a CylatecGui built from env.config whose cache is filled by a full sync. Tests call startGui
 * first, then open or follow activities and read their views through the static helpers, each of
 * which runs the main looper so that work posted there has finished before the views are read. The
 * teardown waits out pending background answers before closing both servers.
 */
package com.cylatec.sdk.gui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.cylatec.sdk.core.CylatecConfig;
import com.cylatec.sdk.stubserver.CylatecApiStandIn;
import com.cylatec.sdk.testing.CylatecTestEnv;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * A host app's CylatecGui on the stand-in server with the test data, synced into the cache, and
 * what the screen tests do with it: open screens, run the main looper (maps, debouncers), read
 * rows.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class GuiTestBase {
    /** The loopback port of src/test/res's gmapsApiRoot. */
    static final int GEOCODE_PORT = 18765;

    CylatecTestEnv env;
    /** Answers the geocoding calls (the same data as env.server). */
    CylatecApiStandIn geocoder;
    CylatecGui gui;

    @Before
    public void setUpGui() throws Exception {
        env = new CylatecTestEnv();
        geocoder = new CylatecApiStandIn(CylatecTestEnv.data(env.now), GEOCODE_PORT);
        // TripBuilderActivity keeps this state in static fields, which outlive a test; clearing
        // them stops one test's trip builder state from leaking into the next.
        TripBuilderActivity.building = false;
        TripBuilderActivity.tripId = null;
        TripBuilderActivity.returnTo = null;
    }

    @After
    public void tearDownGui() throws InterruptedException {
        // The screens' debounced refreshes (250 ms) and geocoding answers come back to the main
        // looper from background threads: let them land in this test, not in the next one.
        Thread.sleep(400);
        // Runs the callbacks that landed during the sleep before the servers they came from are
        // closed.
        idle();
        geocoder.close();
        env.close();
    }

    /** Builds the SDK as a host app does, and syncs the cache from the server. */
    void startGui(CylatecConfig.TripBuilderConfig tripBuilder) {
        // The trip builder config is set before CylatecGui is built from env.config.
        env.config.setTripBuilderConfig(tripBuilder);
        gui = new CylatecGui(env.config);
        // The sync's jobs run only when env.runJobs() drains them, so the cache is full when
        // startGui returns.
        gui.ctrlr.jobs.sync.all().start();
        env.runJobs();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds (background work posts back to it). */
    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Gives up after ten seconds, checking every 20 ms and running the main looper between
        // checks.
        long end = System.currentTimeMillis() + 10000;
        idle();
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            Thread.sleep(20);
            idle();
        }
    }

    static <T extends Activity> T open(Class<T> cls, Intent intent) {
        T a = Robolectric.buildActivity(cls, intent).setup().get();
        idle();
        return a;
    }

    /** The activity that `from` started, created from its Intent. */
    static <T extends Activity> T next(Activity from, Class<T> cls) {
        // Takes the next Intent the shadow recorded as started, so each call moves on to the
        // following one.
        Intent i = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), i);
        assertEquals(cls.getName(), i.getComponent().getClassName());
        return open(cls, i);
    }

    /** The row views of the list, laid out. */
    static List<View> rows(Activity a, int recyclerId) {
        RecyclerView rv = a.findViewById(recyclerId);
        idle();
        // Laid out 1000 pixels wide and up to 10000 high so that the RecyclerView binds holders
        // for its items; findViewHolderForAdapterPosition only finds holders of items that have
        // been laid out.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(10000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1000, rv.getMeasuredHeight());
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            rows.add(rv.findViewHolderForAdapterPosition(i).itemView);
        }
        return rows;
    }

    /** The text of one view in each row. */
    static List<String> texts(Activity a, int recyclerId, int textId) {
        List<String> out = new ArrayList<>();
        for (View row : rows(a, recyclerId)) {
            out.add(text(row, textId));
        }
        return out;
    }

    /** Selects the spinner's item that reads `item`. */
    static void select(Spinner spinner, String item) {
        for (int i = 0; i < spinner.getCount(); i++) {
            // Every matching position is selected in turn, so the last match wins; with no match
            // the selection stays as it was.
            if (item.equals(spinner.getItemAtPosition(i))) spinner.setSelection(i);
        }
        idle();
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    static boolean shown(Activity a, int id) {
        // Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }
}
