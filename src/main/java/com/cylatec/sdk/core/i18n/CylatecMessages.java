package com.cylatec.sdk.core.i18n;

import android.support.annotation.Nullable;
import android.util.Log;

import java.util.Locale;
import java.util.ResourceBundle;

/**
 * Gets localized human-readable messages using a translations file
 */

public class CylatecMessages {
    private static final String TAG = "CylatecMessages";

    // guards the current locale and the ResourceBundle in use, so that get() never
    // reads the bundle while setLocale() is replacing it
    private static final Object localeLock = new Object();
    private static Locale locale;
    private static ResourceBundle labels;
    static {
        // Only the language is kept, so a device locale such as fr_CA still selects
        // LocalizedMessages_fr.
        locale = new Locale(Locale.getDefault().getLanguage());
        labels = ResourceBundle.getBundle("com.cylatec.sdk.core.i18n.LocalizedMessages", locale);
    }

    /**
     * Sets the locale (language) for translatable messages; null is ignored
     */
    public static void setLocale(@Nullable Locale newLocale) {
        if (newLocale != null) {
            synchronized (localeLock) {
                // store language because we don't really care about country
                locale = new Locale(newLocale.getLanguage());
                // If no bundle exists for the language, getBundle tries the JVM default locale
                // before falling back to the base bundle.
                labels = ResourceBundle.getBundle("com.cylatec.sdk.core.i18n.LocalizedMessages", locale);
            }
        }
    }

    public static Locale getLocale() {
        synchronized (localeLock) {
            return locale;
        }
    }

    /**
     * Like {@link ResourceBundle#getString(String)}, but formats result to include string args.
     * Returns the key itself if it is not found.
     */
    public static String get(String key, Object ... args) {
        synchronized (localeLock) {
            // containsKey also searches parent bundles, so keys defined only in the base bundle
            // are found.
            if (labels.containsKey(key)) {
                // if there are replacement args, then format
                if (args.length > 0) {
                    key = String.format(
                            labels.getString(key),
                            args
                    );
                }
                else {
                    key = labels.getString(key);
                }
            } else {
                // Unknown keys are logged and returned as the result. If core_bad_key were absent
                // from the bundles, getString would throw MissingResourceException here.
                Log.w(TAG, String.format(
                        labels.getString("core_bad_key"),
                        key
                ));
            }
            return key;
        }
    }
}
