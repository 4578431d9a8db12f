package com.cylatec.sdk.gui;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.cylatec.sdk.controller.CylatecPushNotifParser;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.util.DevLog;
import com.cylatec.sdk.gui.activities.AlertDetailsActivity;

import java.util.Map;

/**
 * Builds a push notification
 *
 */
class CylatecPushNotifBuilder {
    private static final String TAG = "CylatecPushNotifBuilder";

    /**
     * Builds and shows a push notification
     * @param ctx the application context
     * @param msg the message to display
     * @param notifIconFromApp the little icon in the status bar and the notification pane.  Can only be a drawable.
     * @param clickNewTripActivity the activity to start on a new trip push
     */
    static <T> void show(@NonNull Context ctx, @NonNull RemoteMessage msg, @DrawableRes int notifIconFromApp, Class<T> clickNewTripActivity) {
        // Pushes without the "cylatecPt" data key are left for the host app; only Cylatec pushes are
        // built here.
        CylatecPushNotifParser parser = new CylatecPushNotifParser(msg);

        // If this is not a cylatec push
        if (!parser.dataHas("cylatecPt")) {
            DevLog.f("Cylatec SDK got unknown push notif type, ignoring");
            return; // no-op which is ok
        }

        // If this push is silent, do nothing
        if (parser.cylatecDataHas("silent")) {
            // Only an explicit truthy "silent" value suppresses the notification; a missing or
            // false value falls through and it is shown.
            Boolean val = parser.cylatecDataGetTruthy("silent");
            if (val != null && val) return; // no-op which is ok
        }

        NotificationCompat.Builder nb;
        DevLog.f("Building push notification...");
        nb = new NotificationCompat.Builder(ctx)
                .setDefaults(NotificationCompat.DEFAULT_ALL); // default everything, ie sound, vibrate etc
        // Only the "title" and "alert" keys are used; if either is absent the notification is
        // shown without that text.
        for (Map.Entry<String, String> e : parser.data.entrySet()) {
            switch (e.getKey()) {
                case "title":
                    nb.setContentTitle(e.getValue());
                    DevLog.f("  title: " + e.getValue());
                    break;
                case "alert":
                    nb.setContentText(e.getValue());
                    DevLog.f("  body: " + e.getValue());
                    break;
                default:
                    break;
            }
        }

        Intent intent;
        PendingIntent pendingIntent;

        switch (parser.getPushType()) {
            case ALERT:
                intent = new Intent(ctx, AlertDetailsActivity.class);
                intent.putExtra("KEY_ALERT_ID", parser.cylatecDataGetString("alert_id"));
                intent.setData(Uri.parse("cylatec-alert:" + parser.cylatecDataGetString("alert_id")));
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                // The alert and new-trip intents use different request codes, 8721 and 8722, so
                // their pending intents are kept apart; the data Uri keeps each alert's apart.
                pendingIntent = PendingIntent.getActivity(ctx, 8721, intent, PendingIntent.FLAG_ONE_SHOT);
                nb.setContentIntent(pendingIntent);
                break;
            case NEW_TRIP:
                // With no activity class the notification is still shown, but tapping it only
                // dismisses it.
                if (clickNewTripActivity == null) {
                    Log.w(TAG, CylatecMessages.get("got_null_activity_class_for_push"));
                } else {
                    intent = new Intent(ctx, clickNewTripActivity);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    pendingIntent = PendingIntent.getActivity(ctx, 8722, intent, PendingIntent.FLAG_ONE_SHOT);
                    nb.setContentIntent(pendingIntent);
                }
                break;
            default:
                break;
        }

        nb.setAutoCancel(true); // clear when clicked
        nb.setSmallIcon(notifIconFromApp); // specify little icon

        // get the notification manager
        NotificationManager mNotificationManager = (NotificationManager)ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // send the notification
        DevLog.f("Emitting push notification...");
        // The id comes from the clock truncated to int, so each push gets its own notification
        // rather than replacing the last; two pushes in the same millisecond share an id, and the
        // later replaces the earlier.
        mNotificationManager.notify((int)System.currentTimeMillis(), nb.build());
    }
}
