/*
 * Sorts TimestampedModel lists newest first by comparing getUpdatedAt.
 */
package com.cylatec.sdk.core.util.comparators;

import com.cylatec.sdk.core.models.concerns.TimestampedModel;

import java.util.Comparator;
import java.util.Date;

/**
 * Orders models newest first by the time the server last changed them; models without a time
 * come last.
 */
public class DateDescComparator<T extends TimestampedModel> implements Comparator<T> {

    @Override
    public int compare(T a, T b) {
        Date da = a.getUpdatedAt();
        Date db = b.getUpdatedAt();
        if (da == null || db == null) {
            // A null time sorts after any date: a null with b dated gives 1, the reverse gives -1,
            // and both null give 0.
            return da == null ? (db == null ? 0 : 1) : -1;
        }
        // The arguments are swapped, so the later date comes first.
        return db.compareTo(da);
    }
}
