/*
 * Stand-in for Google Play services' com.google.android.gms.common
 * .GooglePlayServicesNotAvailableException: Play services can't be had here (see README).
 * Thrown when Play services is missing; the stand-in services never are.
 */
package com.google.android.gms.common;

/**
 * Carries no errorCode, unlike Play services' exception.
 */
public final class GooglePlayServicesNotAvailableException extends Exception {
}
