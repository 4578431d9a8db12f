/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.Status: Play services
 * can't be had here (see README). The outcome of a call: its message, or null.
 */
package com.google.android.gms.common.api;

/**
 * Holds only a message and no status code, unlike Play services' Status.
 */
public final class Status {
    private final String statusMessage;

    public Status(String statusMessage) {
        this.statusMessage = statusMessage;
    }

    public String getStatusMessage() {
        return statusMessage;
    }
}
