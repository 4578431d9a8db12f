/*
 * A wrapper whose only field, the Alert, is public and may be null.
 */
package com.cylatec.sdk.core.util;

import com.cylatec.sdk.core.models.Alert;

/**
 * One alert of a trip, as AlertJsonProxy.tripAlerts holds it.
 */
public class TripAlertJsonProxy {
    public Alert alert;
}
