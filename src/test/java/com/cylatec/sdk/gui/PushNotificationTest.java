package com.cylatec.sdk.gui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.cylatec.sdk.gui.activities.AlertDetailsActivity;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PushNotificationTest extends GuiTestBase {
    @Test
    public void anAlertPushShowsANotificationThatOpensTheAlert() {
        gui = new CylatecGui(env.config);
        Map<String, String> data = new HashMap<>();
        data.put("cylatecPt", "2");
        data.put("cylatecData", "{\"alert_id\": \"a-br1\"}");
        data.put("title", "Travel alert");
        data.put("alert", "Dengue outbreak");
        gui.handlePushData(new RemoteMessage(data), R.drawable.ic_star_white_32dp, null);
        env.runJobs();

        NotificationManager nm = (NotificationManager) env.app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(nm).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals("Travel alert", shown.get(0).extras.getString(Notification.EXTRA_TITLE));

        Intent tap = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        AlertDetailsActivity details = open(AlertDetailsActivity.class, tap);
        assertEquals("Dengue outbreak", text(details, R.id.cylatec_alerts_details_title));
    }
}
