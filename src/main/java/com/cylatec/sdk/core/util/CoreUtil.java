/*
 * Date helpers that work in the device's default time zone and locale through Calendar.
 */
package com.cylatec.sdk.core.util;

import android.support.annotation.Nullable;

import java.util.Calendar;
import java.util.Date;

public class CoreUtil {

    /** Today at 00:00:00.000, local time. */
    public static Date startOfDay() {
        Calendar cal = Calendar.getInstance();
        // Sets HOUR_OF_DAY rather than HOUR, so an afternoon time also lands on midnight instead
        // of noon.
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        // Without this step the current milliseconds would remain, and two calls in one day could
        // differ.
        cal.set(Calendar.MILLISECOND, 0);
        return cal.getTime();
    }

    /**
     * The date moved by amount units of the Calendar field (e.g. Calendar.DATE, -30); null for a
     * null date.
     */
    @Nullable
    public static Date dateAdd(@Nullable Date date, int calendarField, int amount) {
        if (date == null) {
            return null;
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // add() carries into larger fields: Jan 15 with DATE and -30 gives Dec 16 of the previous
        // year.
        cal.add(calendarField, amount);
        return cal.getTime();
    }
}
