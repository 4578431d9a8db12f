package com.cylatec.sdk.gui.utils;

import com.cylatec.sdk.core.util.AsyncUtil;
import com.cylatec.sdk.core.util.DevLog;

/**
 * Runs rnbl once per burst of run() calls, after debounceMs of quiet, on a background thread and
 * inside the lock.
 */
public class Debouncer {
    private final long debounceMs;
    private final Runnable rnbl;
    private final Object debounceLock = new Object();
    private volatile Long lastDebounce;
    /** Counts the calls, so only the wake of a burst's last call runs rnbl. */
    private long calls;

    public Debouncer(long millis, Runnable runnable) {
        debounceMs = millis;
        rnbl = runnable;
    }

    public void run() {
        final long call;
        synchronized (debounceLock) {
            lastDebounce = System.currentTimeMillis();
            call = ++calls;
        }

        AsyncUtil.runInBG(new Runnable() {
            @Override
            public void run() {
                try { Thread.sleep(debounceMs + 1); } catch (Exception e) {}

                synchronized (debounceLock) {
                    long ms = System.currentTimeMillis();
                    // Example with debounceMs 200: calls at 0 and 150 ms. The first wake at 201
                    // skips, as a later call came, and the second at 351 runs.
                    if (call == calls && (ms - lastDebounce) >= (debounceMs - 1)) {
                        DevLog.f("Running Debounced function");
                        rnbl.run();
                    }
                }
            }
        });
    }
}
