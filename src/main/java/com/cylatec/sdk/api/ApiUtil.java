/*
 * One static helper. Integer division truncates toward zero, so 1999 ms gives 1 and -1500 ms gives
 * -1.
 */
package com.cylatec.sdk.api;

import android.support.annotation.Nullable;

import java.util.Date;

public class ApiUtil {
    /**
     * A local date in the form the API takes: unix epoch seconds, as CylatecGson writes dates
     * (milliseconds are dropped). Null stays null.
     */
    @Nullable
    public static Long serverTimestamp(@Nullable Date date) {
        return date == null ? null : date.getTime() / 1000;
    }
}
