package com.cylatec.sdk.controller;

import android.util.Log;

import com.google.firebase.messaging.RemoteMessage;
import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.util.DevLog;

/**
 * Controller class for handling sync of Cylatec data when we get push notifications.
 * <p>
 * This set up allows us to handle different push notification types and parse the data differently.
 * </p>
 */
class CylatecPushNotifSync
{
    private static final String TAG = "CylatecPushNotifSync";

    public static void handlePushData(CylatecController ctrlr, RemoteMessage msg)
    {
        // A push that arrives before a controller exists is logged and dropped.
        if (ctrlr == null)
            Log.w(TAG, CylatecMessages.get("ctrlr_not_instantiated_ignoring_push"));

        else
        {
            CylatecPushNotifParser parser = new CylatecPushNotifParser(msg);
            switch (parser.getPushType())
            {
                case NEW_TRIP:
                    // We need to refresh everything
                    DevLog.f("got 'new trip' push, syncing everything");
                    // replaceAndStart means repeated pushes replace a pending sync instead of
                    // queueing more.
                    ctrlr.jobs.sync.all().replaceAndStart();
                    break;

                case ALERT:
                    DevLog.f("got alert push");
                    String alertId = parser.cylatecDataGetString("alert_id");
                    // An alert push without alert_id is only logged, and nothing is synced.
                    if (alertId != null)
                    {
                        DevLog.f("syncing alert from push payload");
                        ctrlr.jobs.alerts.getById(alertId).replaceAndStart();
                    }
                    break;

                // UNKNOWN and every unhandled type end up here.
                default:
                    DevLog.f("Cylatec SDK got unknown push notif type, ignoring");
            }
        }
    }
}
