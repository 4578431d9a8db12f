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

    public Debouncer(long millis, Runnable runnable) {
        debounceMs = millis;
        rnbl = runnable;
    }

    public void run() {
        synchronized (debounceLock) {
            lastDebounce = System.currentTimeMillis();
        }

        AsyncUtil.runInBG(new Runnable() {
            @Override
            public void run() {
                try { Thread.sleep(debounceMs + 1); } catch (Exception e) {}

                synchronized (debounceLock) {
                    long ms = System.currentTimeMillis();
                    // Example with debounceMs 200: calls at 0 and 150 ms. The first wake at 201
                    // skips, and the second at 351 runs.
                    if ((ms - lastDebounce) >= (debounceMs - 1)) {
                        DevLog.f("Running Debounced function");
                        rnbl.run();
                    }
                }
            }
        });
    }
}
