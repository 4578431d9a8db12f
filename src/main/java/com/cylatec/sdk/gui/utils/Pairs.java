/*
 * Builds a list of Pairs from any list by applying an Extractor's two functions to each element,
 * keeping the input order.
 */
package com.cylatec.sdk.gui.utils;

import android.support.v4.util.Pair;

import java.util.ArrayList;
import java.util.List;

public class Pairs {

    public static abstract class Extractor<T,First,Second> {
        public abstract First getFirst(T t);
        public abstract Second getSecond(T t);
    }

    public static <T,A,B> List<Pair<A, B>> fromList(List<T> list, Extractor<T, A, B> extractor) {
        List<Pair<A, B>> pairList = new ArrayList<>();

        for(T obj : list) {
            pairList.add(new Pair<A, B>(extractor.getFirst(obj), extractor.getSecond(obj)));
        }

        return pairList;
    }
}
