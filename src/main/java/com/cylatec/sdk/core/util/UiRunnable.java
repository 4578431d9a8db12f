/*
 * Passes runOnUi to Activity.runOnUiThread, which runs it at once when the caller is already on
 * the UI thread and otherwise queues it there. The wrapper keeps a reference to the activity for
 * as long as the wrapper exists.
 */
package com.cylatec.sdk.core.util;

import android.app.Activity;

/**
 * A Runnable that, wherever it is run, does its work on the activity's UI thread.
 */
public abstract class UiRunnable implements Runnable {
    private final Activity activity;

    public UiRunnable(Activity activity) {
        this.activity = activity;
    }

    public abstract void runOnUi();

    @Override
    public void run() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUi();
            }
        });
    }
}
