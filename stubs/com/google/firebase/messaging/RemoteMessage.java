/*
 * Stand-in for Firebase Cloud Messaging's com.google.firebase.messaging.RemoteMessage: the push
 * service can't be had here (see README). A received push message: its data map.
 */
package com.google.firebase.messaging;

import java.util.Map;

public final class RemoteMessage {
    private final Map<String, String> data;

    public RemoteMessage(Map<String, String> data) {
        this.data = data;
    }

    public Map<String, String> getData() {
        // Gives back the given map, even null; Firebase always returns a map.
        return data;
    }
}
