package com.cylatec.sdk.controller.util;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.evernote.android.job.util.support.PersistableBundleCompat;

/**
 * Typed reads from a job bundle that return null instead of throwing.
 */
public class Util {

    /**
     * Gets the long value associated with the key if the key exists and is a 
     * Long type in the passed bundle.
     * @param data 
     * @param key
     * @return The long value or null if not a long value or the key does not exist.
     */
    @Nullable
    public static Long getLongOrNull(@Nullable PersistableBundleCompat data, @NonNull String key) {
        Object res = null;
        if (data != null && data.containsKey(key)) {
            res = data.get(key);
        }
        // instanceof is false for null, so a null bundle, a missing key or a value of another type
        // all give null. An Integer value is not widened.
        return (res instanceof Long) ? (Long) res : null;
    }

    @Nullable
    public static String getStringOrNull(@Nullable PersistableBundleCompat data, @NonNull String key) {
        Object res = null;
        if (data != null && data.containsKey(key)) {
            res = data.get(key);
        }
        return (res instanceof String) ? (String) res : null;
    }
}
