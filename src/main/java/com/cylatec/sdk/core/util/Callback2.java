/*
 * Like Callback, but carrying two values, either of which may be null.
 */
package com.cylatec.sdk.core.util;

import android.support.annotation.Nullable;

/**
 * A callback with two values.
 */
public interface Callback2<A, B> {
    void run(@Nullable A a, @Nullable B b);
}
