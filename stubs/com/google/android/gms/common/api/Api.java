/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Api: Play services can't
 * be had here (see README). Names an API that a GoogleApiClient is built for.
 */
package com.google.android.gms.common.api;

public final class Api {
    private final String name;

    public Api(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
