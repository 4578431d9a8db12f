/*
 * Holds one event for the request body; a null event is kept as given.
 */
package com.cylatec.sdk.api.bodies;

import android.support.annotation.Nullable;

/**
 * Body of analytics.sendSdkEvent: {"sdk_event": {...}}.
 */
public class SdkEventWrapper {
    public final SdkEvent sdkEvent;

    public SdkEventWrapper(@Nullable SdkEvent sdkEvent) {
        this.sdkEvent = sdkEvent;
    }
}
