/*
 * Stand-in for Google Play services' com.google.android.gms.common
 * .GooglePlayServicesRepairableException: Play services can't be had here (see README).
 * Thrown when Play services needs an update the user can make; the stand-in services never do.
 */
package com.google.android.gms.common;

/**
 * Extends Exception directly, not UserRecoverableException as in Play services.
 */
public final class GooglePlayServicesRepairableException extends Exception {
}
