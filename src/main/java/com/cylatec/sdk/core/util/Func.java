/*
 * Static helpers that return new lists and leave their input unchanged. filterNull is filter with
 * a non-null test, and map and unique keep input order.
 */
package com.cylatec.sdk.core.util;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Small functional helpers over lists.
 */
public class Func {

    public interface Filterer<T> {
        boolean keepIf(T obj);
    }

    public interface Mapper<T, R> {
        R map(T obj);
    }

    public interface UniqueKey<T> {
        Object getKey(T obj);
    }

    /**
     * A new list of each element mapped, in order.
     */
    public static <T, R> List<R> map(List<T> in, Mapper<T, R> m) {
        // Sized to the input; a null list throws NullPointerException here, unlike filter.
        List<R> out = new ArrayList<>(in.size());
        for (T obj : in) {
            out.add(m.map(obj));
        }
        return out;
    }

    /**
     * A new list of the first element of each key, in order.
     */
    public static <T> List<T> unique(List<T> in, UniqueKey<T> k) {
        Set<Object> seen = new HashSet<>();
        List<T> out = new ArrayList<>();
        for (T obj : in) {
            // Set.add returns false for a key already seen, so later duplicates are dropped: keys
            // a, b, a keep the first two elements. Keys need equals and hashCode, and null counts
            // as one key.
            if (seen.add(k.getKey(obj))) {
                out.add(obj);
            }
        }
        return out;
    }

    /**
     * A new list of the elements that are not null, in order.
     */
    public static <T> List<T> filterNull(List<T> in) {
        // Gives null for a null list, as filter does.
        return filter(in, new Filterer<T>() {
            @Override
            public boolean keepIf(T obj) {
                return obj != null;
            }
        });
    }

    public static boolean isEmpty(@Nullable String s) {
        // True for null or "", but false for whitespace such as " ".
        return s == null || s.isEmpty();
    }

    /**
     * A new list of the elements the filterer keeps, in order; null for a null list.
     */
    @Nullable
    public static <T> List<T> filter(@Nullable List<T> in, Filterer<T> f) {
        // A null list gives null, not an empty list, so callers must check the result.
        if (in == null) {
            return null;
        }
        List<T> out = new ArrayList<>();
        for (T obj : in) {
            if (f.keepIf(obj)) {
                out.add(obj);
            }
        }
        return out;
    }
}
