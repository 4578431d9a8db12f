/*
 * Drives the example end to end as a single Robolectric test. It takes the port from
 * example.api.endpoint and serves example/data.json there through CylatecApiStandIn for the whole
 * try block. It starts a full sync and lets PlatformJobs run the queued jobs, then opens each
 * screen in turn. For each screen it pumps the main looper, lays out and draws the decor view into
 * a PNG, and prints the visible texts. run and show share the one PlatformJobs instance, which is
 * closed in finally even when a screen fails.
 */
package com.cylatec.example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cylatec.sdk.gui.activities.AdvisoriesIndexActivity;
import com.cylatec.sdk.gui.activities.AlertsIndexActivity;
import com.cylatec.sdk.gui.activities.DiseasesIndexActivity;
import com.cylatec.sdk.gui.activities.EmergencyNumbersIndexActivity;
import com.cylatec.sdk.gui.activities.HospitalsIndexActivity;
import com.cylatec.sdk.gui.activities.MedicationsIndexActivity;
import com.cylatec.sdk.gui.activities.SafetyIndexActivity;
import com.cylatec.sdk.gui.activities.TripBuilderIntroActivity;
import com.cylatec.sdk.gui.activities.VaccinationsIndexActivity;
import com.cylatec.sdk.stubserver.CylatecApiStandIn;
import com.cylatec.sdk.testing.PlatformJobs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Starts the example (README): the stand-in API server with example/data.json on the port of the
 * setting example.api.endpoint, the example app under Robolectric (its onCreate builds the SDK),
 * the platform's part (running the pending jobs: the app's and a full sync), then the eight index
 * screens in turn, after the trip builder when there is no trip. For each screen it prints the
 * texts it shows and writes a PNG under target/example/.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExampleApplication.class, qualifiers = "w360dp-h640dp-mdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ExampleRun {
    /**
     * Relative to the working directory. The directory is created only after the sync, and PNGs
     * with the same name overwrite those of an earlier run.
     */
    private final File shots = new File("target/example");
    private final PlatformJobs platform = new PlatformJobs();

    @Test
    public void run() throws Exception {
        ExampleApplication app = (ExampleApplication) RuntimeEnvironment.getApplication();
        // An endpoint with port 8080 yields 8080; one with no explicit port yields -1.
        int port = URI.create(System.getProperty("example.api.endpoint")).getPort();
        // The server closes only when the try block ends, after every screen has been shown, so
        // requests made from show still find it running.
        try (CylatecApiStandIn server = CylatecApiStandIn.fromFile(new File("example/data.json"), port)) {
            // The sync is started before runJobs so that it is among the pending jobs runJobs
            // executes.
            app.cylatec.ctrlr.jobs.sync.all().start();
            platform.runJobs();

            // Wrapped in an ArrayList because the list from Arrays.asList alone has a fixed size
            // and would reject the add at index 0 below.
            List<Class<? extends Activity>> screens = new ArrayList<>(Arrays.asList(
                    SafetyIndexActivity.class, AlertsIndexActivity.class, AdvisoriesIndexActivity.class,
                    DiseasesIndexActivity.class, MedicationsIndexActivity.class, VaccinationsIndexActivity.class,
                    HospitalsIndexActivity.class, EmergencyNumbersIndexActivity.class));
            // Checked after runJobs, so it sees whatever trips the sync stored. With none, the
            // trip builder intro becomes screen 1 and the eight index screens become 2 to 9.
            if (app.cylatec.ctrlr.db.trips.findCurrent() == null) {
                screens.add(0, TripBuilderIntroActivity.class);
            }
            shots.mkdirs();
            // n is 1-based and becomes the PNG name prefix, e.g. 1-SafetyIndexActivity.png, so the
            // files list in display order.
            for (int i = 0; i < screens.size(); i++) {
                show(i + 1, screens.get(i));
            }
        } finally {
            platform.close();
        }
    }

    private void show(int n, Class<? extends Activity> screen) throws Exception {
        // setup runs create, start, postCreate, resume and visible, so the decor view is attached
        // before it is drawn.
        Activity activity = Robolectric.buildActivity(screen).setup().get();
        // the screens refresh after their debouncers and map callbacks, on the main looper
        for (int i = 0; i < 20; i++) {
            // Twenty rounds of a 50 ms sleep followed by an idle, about one second in all. The
            // sleep gives other threads time to post to the main looper, and idle runs what they
            // posted.
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Runs the jobs the opened screen queued before the view is measured and drawn.
        platform.runJobs();

        View root = activity.getWindow().getDecorView();
        // With the w360dp-h640dp-mdpi qualifiers the density is 1, so this is 360 by 640 pixels.
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        int height = activity.getResources().getDisplayMetrics().heightPixels;
        // Measured and laid out here with EXACTLY specs, so the view fills the bitmap at its full
        // size whatever layout pass has or has not run.
        root.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, width, height);

        File png = new File(shots, n + "-" + screen.getSimpleName() + ".png");
        // Sized to the screen. The NATIVE graphics mode is what makes draw render real pixels into
        // it.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("== " + screen.getSimpleName() + " (" + png.getPath() + ")");
        printTexts(root);
    }

    /**
     * Walks the view tree depth first. An invisible or gone view is skipped together with all its
     * children, so text inside a hidden container is never printed.
     */
    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Any TextView subclass, such as a button, is included. Line breaks become spaces, so
            // each view prints on one line.
            String text = ((TextView) view).getText().toString().trim();
            if (!text.isEmpty()) {
                System.out.println("   " + text.replace('\n', ' '));
            }
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                printTexts(group.getChildAt(i));
            }
        }
    }
}
