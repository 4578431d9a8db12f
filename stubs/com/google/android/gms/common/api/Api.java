/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api: Play services can't
 * be had here (see README). An API that a GoogleApiClient is built for.
 */
package com.google.android.gms.common.api;

/**
 * Not generic, unlike Play services' Api.
 */
public final class Api {
}
