/*
 * Maps encoded URL paths to ETags through get, set and clearAll. The store is one private
 * SharedPreferences file or, without a context, a concurrent map. The constructor chooses the
 * store once and it never changes, so only one of the two ever holds entries.
 */
package com.cylatec.sdk.api;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The ETag the server last sent for each URL path (the encoded path, without the query). ModelJob
 * stores them; CylatecApi sends the stored one back as If-None-Match on GET requests of that path.
 *
 * <p>Kept in SharedPreferences when a context is given, else in memory only.</p>
 */
public class ETagsPrefs {
    private static final String PREFTAG = "CYLATEC_ETAGS_PREFS";

    @Nullable
    private final SharedPreferences prefs;
    private final Map<String, String> memory = new ConcurrentHashMap<>();

    public ETagsPrefs(@Nullable Context context) {
        prefs = context == null ? null : context.getSharedPreferences(PREFTAG, Context.MODE_PRIVATE);
    }

    @Nullable
    public String get(@NonNull String encodedPath) {
        return prefs != null ? prefs.getString(encodedPath, null) : memory.get(encodedPath);
    }

    public void set(@NonNull String encodedPath, @NonNull String eTag) {
        if (prefs != null) {
            // apply writes to disk later, but the in-memory preferences see the value at once, so
            // the next get already returns it.
            prefs.edit().putString(encodedPath, eTag).apply();
        } else {
            memory.put(encodedPath, eTag);
        }
    }

    /**
     * Forgets every ETag. Written synchronously, so a sync started right after cannot send an old
     * one.
     */
    public void clearAll() {
        if (prefs != null) {
            prefs.edit().clear().commit();
        }
        // With prefs set, memory never holds anything, so this line matters only for the
        // memory-only store.
        memory.clear();
    }
}
