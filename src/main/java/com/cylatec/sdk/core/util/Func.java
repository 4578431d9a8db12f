package com.cylatec.sdk.core.util;

import android.support.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

/**
 * Small functional helpers over lists.
 */
public class Func {

    public interface Filterer<T> {
        boolean keepIf(T obj);
    }

    /**
     * A new list of the elements the filterer keeps, in order; null for a null list.
     */
    @Nullable
    public static <T> List<T> filter(@Nullable List<T> in, Filterer<T> f) {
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
