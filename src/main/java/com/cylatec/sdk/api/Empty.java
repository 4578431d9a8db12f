package com.cylatec.sdk.api;

/**
 * An element of the empty JSON array ("[]") that the API answers to calls whose response carries
 * no data (devices, read marks, trip settings, analytics events).
 */
public class Empty {
}
