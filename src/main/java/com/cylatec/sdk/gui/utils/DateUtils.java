/*
 * Shows date and date-time picker dialogs that hand the chosen Date to a Callback. It also offers
 * small helpers for epoch-second parsing, offsets from now and formatting with fixed patterns.
 * Every picker overload ends in the showDateDialog that takes optional minimum and maximum epoch
 * milliseconds; PAST caps the date at now and FUTURE starts it at now. showDateTimeDialog chains
 * that date dialog into a time picker and a yes/no confirmation, all sharing one Calendar that
 * carries the date into the time step.
 */
package com.cylatec.sdk.gui.utils;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TimePicker;
import android.widget.Toast;

import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.util.Callback;
import com.cylatec.sdk.gui.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateUtils {

    private final static String TAG = "DateUtils";
    /**
     * 24 × 60 × 60 × 1000 ms. It lets the maximum check accept any time of day on the maximum date
     * itself.
     */
    private static final long ONE_DAY_IN_MILLIS = 86400000L;

    /**
     * Patterns for showDate; DEFAULT and YR_MO_DAY give the same output.
     */
    public static enum Fmt {
        DEFAULT,
        DAY_MO,     // => 03 Jul
        DAY_MO_YR,  // => 03 July, 2018
        YR_MO_DAY   // => 2018-07-03
    }

    /**
     * Values for the int dateRestriction overloads. Any other value logs an error and shows an
     * unrestricted dialog.
     */
    public final static int PAST = 0;
    public final static int FUTURE = 1;

    public static void showDateDialog(@NonNull Context ctx, @NonNull Callback<Date> cb) {
        showDateDialog(ctx, null, null, cb);
    }

    public static void showDateDialog(@NonNull Context ctx, int dateRestriction, @NonNull Callback<Date> cb) {
        switch (dateRestriction) {
            case PAST:
                showDateDialog(ctx, null, System.currentTimeMillis(), cb);
                break;
            case FUTURE:
                showDateDialog(ctx, System.currentTimeMillis(), null, cb);
                break;

            default:
                Log.e(TAG, "Unknown date restriction " + dateRestriction);
                showDateDialog(ctx, null, null, cb);
        }
    }

    public static void showDateDialog(@NonNull final Context ctx, @Nullable final Long minDate, @Nullable final Long maxDate, @NonNull final Callback<Date> cb) {
        // The Calendar starts at now, so a picked date keeps the current time of day. The limits
        // are then compared against that full instant.
        final Calendar cal = Calendar.getInstance();
        DatePickerDialog.OnDateSetListener dsl = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                cal.set(Calendar.YEAR, year);
                cal.set(Calendar.MONTH, monthOfYear);
                cal.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                Date date = cal.getTime();
                long millis = date.getTime();

                // Example with maxDate at now: today gives millis of about now, which is under now
                // plus a day, so it passes. Tomorrow gives at least now plus a day, so it is
                // refused with a toast and cb is not called.
                if (    (
                            (minDate != null) && (millis <= minDate)
                        )
                        ||
                        (
                            (maxDate != null) && (millis >= maxDate + ONE_DAY_IN_MILLIS)
                        )
                ) {
                    Toast.makeText(ctx, ctx.getString(R.string.cylatec_dialog_select_valid_date), Toast.LENGTH_LONG).show();
                } else {
                    cb.run(date);
                }
            }
        };
        DatePickerDialog dpd = new DatePickerDialog(ctx, R.style.Theme_AppCompat_Light_Dialog, dsl, cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH));
        // The picker limits what can be chosen, and the check in onDateSet still refuses any value
        // outside the bounds.
        if (minDate != null) {
            dpd.getDatePicker().setMinDate(minDate);
        }
        if (maxDate != null) {
            dpd.getDatePicker().setMaxDate(maxDate);
        }
        dpd.show();
    }

    public static void showDateTimeDialog(@NonNull Context ctx, @NonNull final Callback<Date> cb) {
        showDateTimeDialog(ctx, null, null, cb);
    }

    public static void showDateTimeDialog(@NonNull Context ctx, int dateRestriction, @NonNull final Callback<Date> cb) {
        switch (dateRestriction) {
            case PAST:
                showDateTimeDialog(ctx, null, System.currentTimeMillis(), cb);
                break;
            case FUTURE:
                showDateTimeDialog(ctx, System.currentTimeMillis(), null, cb);
                break;

            default:
                Log.e(TAG, "Unknown date restriction " + dateRestriction);
                showDateTimeDialog(ctx, null, null, cb);
        }
    }

    public static void showDateTimeDialog(@NonNull final Context ctx, @Nullable Long minDate, @Nullable Long maxDate, @NonNull final Callback<Date> cb) {
        final Calendar cal = Calendar.getInstance();
        final DialogInterface.OnClickListener yesListener = new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Runs only from the confirmation's yes button. Choosing no closes the dialog
                // without calling cb.
                cb.run(cal.getTime());
            }
        };
        final TimePickerDialog.OnTimeSetListener tsl = new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Keeps the year, month and day already in cal from the date step and replaces
                // only the hour and minute. Seconds and milliseconds stay as they came from the
                // date step.
                cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH), hourOfDay, minute);

                new AlertDialog.Builder(ctx)
                        .setTitle(CylatecMessages.get("time_confirmation_title"))
                        .setMessage(CylatecMessages.get("time_confirmation_body", "\n" + DateUtils.showDate(cal.getTime())))
                        .setPositiveButton(R.string.cylatec_common_yes, yesListener)
                        .setNegativeButton(R.string.cylatec_common_no, null)
                        .show();
            }
        };
        // Order of steps: the date dialog comes first, its callback opens the time picker, and the
        // time listener opens the confirmation.
        showDateDialog(ctx, minDate, maxDate, new Callback<Date>() {
            @Override
            public void run(@Nullable Date result) {
                cal.setTime(result);

                // The time picker opens at the date step's time of day, in 12-hour view because
                // the last argument is false.
                new TimePickerDialog(ctx, tsl, cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE), false).show();
            }
        });
    }

    public static Date parseDateFromSecondString(String numString) {
        // The input is epoch seconds, scaled to milliseconds: "1500" becomes 1,500,000 ms. Null or
        // empty text gives null, and non-numeric text makes Long.parseLong throw
        // NumberFormatException.
        return (numString == null || numString.isEmpty()) ? null : new Date(Long.parseLong(numString) * 1000L);
    }

    public static Long todayInMillis() {
        // Returns the current instant, not midnight of today.
        return Calendar.getInstance().getTimeInMillis();
    }

    /**
     * Example: todayInMillisPlus(Calendar.DAY_OF_MONTH, 7) is this moment one week ahead, and a
     * negative value moves back.
     */
    public static Long todayInMillisPlus(int field, int value) {
        Calendar tempCal = Calendar.getInstance();
        tempCal.add(field, value);
        return tempCal.getTimeInMillis();
    }

    /**
     * Works on a fresh Calendar set from date, so the passed Date is not changed.
     */
    public static Date add(Date date, int calendarTypeField, int count) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        cal.add(calendarTypeField, count);
        return cal.getTime();
    }

    public static String showDate(Date date) {
        return showDate(date, Fmt.DEFAULT);
    }

    /**
     * A new SimpleDateFormat is made on each call. Locale.US keeps month names in English whatever
     * the device language, and the default branch sits with DEFAULT so any unlisted value formats
     * as yyyy-MM-dd.
     */
    public static String showDate(Date date, Fmt fmt) {
        SimpleDateFormat sdf;
        switch (fmt) {
            default:
            case DEFAULT:
                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                break;

            case DAY_MO:
                sdf = new SimpleDateFormat("dd MMM", Locale.US);
                break;

            case DAY_MO_YR:
                sdf = new SimpleDateFormat("dd MMMM, yyyy", Locale.US);
                break;

            case YR_MO_DAY:
                sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
                break;
        }
        sdf.setTimeZone(TimeZone.getDefault());
        return sdf.format(date);
    }

}
