/*
 * Entry point that the host app constructs from its CylatecConfig. The constructor builds the
 * controller, stores the theme in the controller's prefs, and settles the fonts and a normalized
 * trip builder config. Last, it publishes itself in the static instance that every screen and
 * fragment reads, so a later construction replaces it for all of them. handlePushData passes each
 * push message first to the controller and then to the notification builder.
 */
package com.cylatec.sdk.gui;

import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.google.firebase.messaging.RemoteMessage;
import com.cylatec.sdk.controller.CylatecController;
import com.cylatec.sdk.core.CylatecConfig;

/**
 * Initializes the Cylatec SDK with its screens. The host app builds one from a CylatecConfig;
 * every screen then reaches the controller, the fonts and the trip builder config through it.
 */
public class CylatecGui {
    /**
     * The most recently built instance, which the screens use.
     */
    static CylatecGui instance;

    public final CylatecController ctrlr;

    private final CylatecConfig config;

    final CylatecConfig.FontConfig fontConfig;

    /**
     * Null when the host did not ask for the trip builder.
     */
    @Nullable
    final CylatecConfig.TripBuilderConfig tripBuilderConfig;

    public CylatecGui(@NonNull CylatecConfig config) {
        this.config = config;
        ctrlr = new CylatecController(config);

        // The screens call setTheme(prefs.theme.get()), so the SDK's own theme stands in when the
        // host sets none.
        ctrlr.prefs.theme.set(config.getTheme() != null ? config.getTheme() : R.style.Theme_Cylatec);

        // If the host gives no font config, a default FontConfig is used, so setFonts always has
        // one to read.
        fontConfig = config.getFontConfig() != null ? config.getFontConfig() : new CylatecConfig.FontConfig();

        // The trip builder screens unbox these flags, so a flag the host never set counts as false.
        CylatecConfig.TripBuilderConfig tb = config.getTripBuilderConfig();
        // For example, a host config with skipTripTypeSelect set to TRUE and the other two flags
        // null becomes true, false, false.
        tripBuilderConfig = tb == null ? null : new CylatecConfig.TripBuilderConfig.Builder()
                .setSkipTripTypeSelect(Boolean.TRUE.equals(tb.skipTripTypeSelect))
                .setSkipTripActivitySelect(Boolean.TRUE.equals(tb.skipTripActivitySelect))
                .setFixedTripDates(Boolean.TRUE.equals(tb.fixedTripDates))
                .build();

        // Assigned last, so all the fields above are set before screens can reach this instance.
        instance = this;
    }

    /**
     * Call this with every push message the app receives: the controller syncs what it names, and
     * a Cylatec push that is not silent is shown as a notification.
     * @param notifIcon the small icon of the notification, a drawable of the app
     * @param clickNewTripActivity the screen a tap on a new-trip notification opens
     */
    public void handlePushData(@NonNull RemoteMessage msg, @DrawableRes int notifIcon, @Nullable Class<?> clickNewTripActivity) {
        // The controller handles the message before the notification is shown.
        ctrlr.handlePushData(msg);
        CylatecPushNotifBuilder.show(config.getContext(), msg, notifIcon, clickNewTripActivity);
    }
}
