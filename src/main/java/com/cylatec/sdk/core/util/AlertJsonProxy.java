/*
 * Holds the trip's two alert lists as public fields; each trip alert comes wrapped, as a
 * TripAlertJsonProxy carrying one Alert.
 */
package com.cylatec.sdk.core.util;

import com.cylatec.sdk.core.models.Alert;

import java.util.List;

/**
 * The alerts of a trip as the API sends them: alerts from before the trip and the trip's own.
 */
public class AlertJsonProxy {
    public List<Alert> pastAlerts;
    public List<TripAlertJsonProxy> tripAlerts;
}
