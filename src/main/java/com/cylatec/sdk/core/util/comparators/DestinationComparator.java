/*
 * Compares destinations key by key and moves to the next key only on a tie.
 */
package com.cylatec.sdk.core.util.comparators;

import com.cylatec.sdk.core.models.Destination;

import java.util.Comparator;

/**
 * Orders destinations by departure date, then return date, then id (nulls first). It keys
 * TreeMaps, so two destinations compare equal only when all three are equal.
 */
public class DestinationComparator implements Comparator<Destination> {

    @Override
    public int compare(Destination a, Destination b) {
        int c = compareNullsFirst(a.getDepartureDate(), b.getDepartureDate());
        if (c == 0) {
            c = compareNullsFirst(a.getReturnDate(), b.getReturnDate());
        }
        if (c == 0) {
            c = compareNullsFirst(a.getId(), b.getId());
        }
        return c;
    }

    /**
     * Serves all three keys, since any Comparable works with a value of its own type, and puts
     * null before any value.
     */
    private static <C extends Comparable<C>> int compareNullsFirst(C a, C b) {
        if (a == null || b == null) {
            // For example, a null departure against a set one gives -1, so the undated destination
            // sorts first. Two nulls tie and fall through to the next key.
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        return a.compareTo(b);
    }
}
