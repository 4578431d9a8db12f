/*
 * Subclasses only choose the string, and compareOn is called once for each side of every
 * comparison.
 */
package com.cylatec.sdk.core.util.comparators;

import java.util.Comparator;

/**
 * Orders models by a string taken from each: case-insensitively, ties broken case-sensitively,
 * null strings first.
 */
public abstract class LexicalComparator<T> implements Comparator<T> {

    public abstract String compareOn(T model);

    @Override
    public int compare(T a, T b) {
        String sa = compareOn(a);
        String sb = compareOn(b);
        if (sa == null || sb == null) {
            return sa == null ? (sb == null ? 0 : -1) : 1;
        }
        int c = sa.compareToIgnoreCase(sb);
        // For example, "Apple" and "apple" tie when case is ignored. compareTo then puts "Apple"
        // first, because uppercase letters have lower code units.
        return c != 0 ? c : sa.compareTo(sb);
    }
}
