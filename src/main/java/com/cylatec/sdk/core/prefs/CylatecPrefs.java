/*
 * Opens a private SharedPreferences file when constructed and exposes each setting as an IntPref
 * that reads and writes one key of it.
 */
package com.cylatec.sdk.core.prefs;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The SDK's own settings, kept in SharedPreferences.
 */
public class CylatecPrefs {
    /**
     * The file name; every CylatecPrefs opens this same file.
     */
    private static final String PREFS_NAME = "CYLATEC_PREFS";

    /**
     * Theme resource the SDK's screens set on themselves; AppCompat's light theme until one is set.
     */
    public final IntPref theme;

    public CylatecPrefs(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        // The default is a style resource id, so get() returns it until set() stores another id.
        theme = new IntPref(prefs, "theme", android.support.v7.appcompat.R.style.Theme_AppCompat_Light_DarkActionBar);
    }

    /**
     * One int setting.
     */
    public static class IntPref {
        private final SharedPreferences prefs;
        private final String key;
        private final int defaultValue;

        IntPref(SharedPreferences prefs, String key, int defaultValue) {
            this.prefs = prefs;
            this.key = key;
            this.defaultValue = defaultValue;
        }

        public int get() {
            // Reads the stored value on every call instead of caching it.
            return prefs.getInt(key, defaultValue);
        }

        public void set(int value) {
            // apply() changes the in-memory value at once and writes to disk in the background, so
            // a get() that follows already sees the new value.
            prefs.edit().putInt(key, value).apply();
        }
    }
}
