/*
 * One static helper writes every SDK developer message through android.util.Log.
 */
package com.cylatec.sdk.core.util;

import android.util.Log;

/**
 * Developer log of the SDK (debug level, tag "CylatecDev").
 */
public class DevLog {
    private static final String TAG = "CylatecDev";

    /**
     * Logs the message, formatted with String.format only when arguments are given, so a message
     * that contains '%' is logged as it is.
     */
    public static void f(String format, Object... args) {
        // String.valueOf turns a null format into "null"; with arguments, a bad format throws an
        // IllegalFormatException back to the caller.
        String msg = (args == null || args.length == 0) ? String.valueOf(format) : String.format(format, args);
        Log.d(TAG, msg);
    }
}
