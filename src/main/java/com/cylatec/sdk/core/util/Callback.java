/*
 * A single-method handler; the result may be null, so implementations must check it.
 */
package com.cylatec.sdk.core.util;

import android.support.annotation.Nullable;

/**
 * A result handed back later, possibly on another thread.
 */
public interface Callback<T> {
    void run(@Nullable T result);
}
