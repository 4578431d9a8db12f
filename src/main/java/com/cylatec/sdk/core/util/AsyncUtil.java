/*
 * Runs work on a shared background pool, schedules delayed work on the main looper, or blocks the
 * calling thread.
 */
package com.cylatec.sdk.core.util;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class AsyncUtil {
    // Tasks may block (network calls, debounce sleeps), so each gets a thread of its own.
    private static final ExecutorService background = Executors.newCachedThreadPool();

    public static void runInBG(Runnable runnable) {
        // Returns at once; a cached pool reuses idle threads and puts no bound on how many it
        // creates.
        background.execute(runnable);
    }

    /**
     * Runs the runnable once on the main thread after the delay.
     */
    public static void setTimeout(Runnable runnable, int ms) {
        // The Handler is tied to the main looper, so this may be called from any thread; with 0 ms
        // the runnable runs after work already queued.
        new Handler(Looper.getMainLooper()).postDelayed(runnable, ms);
    }

    /**
     * Sleeps on the calling thread. An interrupt ends the sleep and stays flagged on the thread.
     */
    public static void wait(int ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            // Catching the interrupt cleared the flag; setting it again lets the caller still see
            // it.
            Thread.currentThread().interrupt();
        }
    }
}
