/*
 * Stand-in for Google Play services' com.google.android.gms.common.api.GoogleApiClient: Play
 * services can't be had here (see README). connect() reports the connection to the callbacks on
 * the main thread; the stand-in serves every API, so addApi keeps nothing.
 */
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class GoogleApiClient {
    private final Context context;
    private final List<ConnectionCallbacks> callbacks;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Runnable reportConnected = new Runnable() {
        @Override
        public void run() {
            connected = true;
            for (ConnectionCallbacks cb : callbacks) {
                cb.onConnected(null);
            }
        }
    };
    private boolean connected;

    private GoogleApiClient(Context context, List<ConnectionCallbacks> callbacks) {
        this.context = context;
        this.callbacks = callbacks;
    }

    public Context getContext() {
        return context;
    }

    /**
     * connect always succeeds here, unlike Play services, where connecting can fail: the callbacks
     * get onConnected(null) on the main thread and never onConnectionSuspended, and a repeated
     * call before that post runs still yields one report.
     */
    public void connect() {
        if (!connected) {
            mainHandler.removeCallbacks(reportConnected);
            mainHandler.post(reportConnected);
        }
    }

    public void disconnect() {
        mainHandler.removeCallbacks(reportConnected);
        connected = false;
    }

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public static final class Builder {
        private final Context context;
        private final List<ConnectionCallbacks> callbacks = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            callbacks.add(listener);
            return this;
        }

        public Builder addApi(Api api) {
            return this;
        }

        public GoogleApiClient build() {
            return new GoogleApiClient(context, new ArrayList<>(callbacks));
        }
    }
}
