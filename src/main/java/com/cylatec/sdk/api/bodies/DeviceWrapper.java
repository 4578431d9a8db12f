/*
 * Nests a possibly null FCM token in a Device so Gson writes a device object. Both classes fix the
 * token at construction.
 */
package com.cylatec.sdk.api.bodies;

import android.support.annotation.Nullable;

/**
 * Body of users.addDevice: {"device": {"token": FCM token}}.
 */
public class DeviceWrapper {
    public final Device device;

    public DeviceWrapper(@Nullable String fcmToken) {
        device = new Device(fcmToken);
    }

    public static class Device {
        public final String token;

        public Device(@Nullable String token) {
            this.token = token;
        }
    }
}
