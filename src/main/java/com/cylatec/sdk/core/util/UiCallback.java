/*
 * Subclasses implement runOnUi; run may be called from any thread and hands the result to the
 * activity's UI thread.
 */
package com.cylatec.sdk.core.util;

import android.app.Activity;
import android.support.annotation.Nullable;

/**
 * A Callback whose result is handled on the activity's UI thread.
 */
public abstract class UiCallback<T> implements Callback<T> {
    private final Activity activity;

    public UiCallback(Activity activity) {
        this.activity = activity;
    }

    public abstract void runOnUi(@Nullable T result);

    @Override
    public void run(@Nullable final T result) {
        // runOnUiThread runs the code at once when already on the UI thread and posts it
        // otherwise; result is final so the Runnable can capture it.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                runOnUi(result);
            }
        });
    }
}
