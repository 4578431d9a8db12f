/*
 * Feeds push payloads to the GUI's push handler as RemoteMessage data, runs the jobs it queues,
 * then finds the posted notification by its body text. It opens the notification's saved content
 * intent as an alert details screen to see which alert a tap leads to. Each test builds its own
 * CylatecGui from env.config.
 */
package com.cylatec.sdk.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.cylatec.sdk.gui.activities.AlertDetailsActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;

import java.util.HashMap;
import java.util.Map;

public class PushNotificationTest extends GuiTestBase {
    private void pushAlert(String alertId, String body) {
        Map<String, String> data = new HashMap<>();
        data.put("cylatecPt", "2");
        // The alert id is pasted into a JSON string, so the ids used here must not hold quotes.
        data.put("cylatecData", "{\"alert_id\": \"" + alertId + "\"}");
        data.put("title", "Travel alert");
        data.put("alert", body);
        gui.handlePushData(new RemoteMessage(data), R.drawable.ic_star_white_32dp, null);
        // The notification is posted only after the handler's queued jobs run.
        env.runJobs();
    }

    /** The alert that tapping the shown notification with that body opens. */
    private String openedAlert(String body) {
        NotificationManager nm = (NotificationManager) env.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            // Both pushes share one title, so the notification is found by its body text.
            if (body.equals(n.extras.getString(Notification.EXTRA_TEXT))) {
                assertEquals("Travel alert", n.extras.getString(Notification.EXTRA_TITLE));
                // Opens the intent saved in the notification's pending intent, just as tapping it
                // would, and returns the alert title that screen shows.
                return text(open(AlertDetailsActivity.class, shadowOf(n.contentIntent).getSavedIntent()), R.id.cylatec_alerts_details_title);
            }
        }
        throw new AssertionError("no notification " + body);
    }

    @Test
    public void anAlertPushShowsANotificationThatOpensTheAlert() {
        gui = new CylatecGui(env.config);
        pushAlert("a-br1", "Dengue outbreak");
        assertEquals("Dengue outbreak", openedAlert("Dengue outbreak"));
    }

    @Test
    public void aSecondAlertPushOpensTheSecondAlert() throws InterruptedException {
        gui = new CylatecGui(env.config);
        pushAlert("a-br1", "Dengue outbreak");
        // Keeps the two pushes apart in time; the second notification must lead to the second
        // alert, not the first.
        Thread.sleep(5);
        pushAlert("a-fr1", "Transport strike");
        assertEquals("Transport strike", openedAlert("Transport strike"));
    }
}
