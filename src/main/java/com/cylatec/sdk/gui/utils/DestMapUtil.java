/*
 * Helpers over a SortedMap keyed by Destination that match destinations by their id string rather
 * than by key equality. They find the entry for an id together with its neighbours in sort order.
 * They also test whether the value stored for an id is missing or empty. Finally, they keep an id
 * only while it names a key, falling back to the first key.
 */
package com.cylatec.sdk.gui.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.cylatec.sdk.core.models.Destination;
import com.cylatec.sdk.gui.ui.EntrySequence;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedMap;

public class DestMapUtil {

    /**
     * Example with keys A, B, C in sort order: B's id gives prev A, target B, next C; C's id gives
     * next null; a null or unknown id gives prev null, target A, next B. The map must not be
     * empty, because it.next() on an empty iterator throws NoSuchElementException.
     */
    public static<T> EntrySequence<Destination, T> getEntrySequence(@NonNull SortedMap<Destination, T> map, @Nullable String destinationId) {
        Map.Entry<Destination, T> prev = null;
        Map.Entry<Destination, T> target = null;
        Map.Entry<Destination, T> next = null;

        Iterator<Map.Entry<Destination, T>> it = map.entrySet().iterator();
        // find entry sequence
        if (destinationId != null) {
            while (it.hasNext()) {
                Map.Entry<Destination, T> e = it.next();
                if (destinationId.equals(e.getKey().getId())) {
                    target = e;
                    // break early
                    break;
                } else {
                    prev = e;
                }
            }
        }
        // handle failure to identify by ID
        if (target == null) {
            // restart iterator
            it = map.entrySet().iterator();
            // prev is null
            prev = null;
            // target is first
            target = it.next();
        }
        // get next/end if applicable
        if (it.hasNext()) {
            // When the loop found the target, the iterator sits just past it, so this reads its
            // neighbour. After the restart, it reads the entry after the first one.
            next = it.next();
        }
        return new EntrySequence<Destination, T>(prev, target, next);
    }

    /**
     * Returns true unless the id names a key whose list is non-null and non-empty. An id matching
     * no key counts as empty.
     */
    public static<T> boolean hasEmptyListValue(@Nullable SortedMap<Destination, List<T>> map, @Nullable String destinationId) {
        if ((destinationId == null) || (map == null) || (map.isEmpty())) return true;
        for(Destination d : map.keySet()) {
            if (destinationId.equals(d.getId())) {
                List<T> lst = map.get(d);
                return (lst == null) || (lst.isEmpty());
            }
        }
        return true;
    }

    /**
     * Same test as hasEmptyListValue, except that only a null value counts as empty.
     */
    public static<T> boolean hasEmptyValue(@Nullable SortedMap<Destination, T> map, @Nullable String destinationId) {
        if ((destinationId == null) || (map == null) || (map.isEmpty())) return true;
        for(Destination d : map.keySet()) {
            if (destinationId.equals(d.getId())) {
                T val = map.get(d);
                return (val == null);
            }
        }
        return true;
    }

    /**
     * A null map leaves a non-null id unchecked and returns it as given. An id matching no key, or
     * a null id, becomes the first key's id, or null when the map is empty.
     */
    @Nullable
    public static<T> String updateDestinationId(@Nullable SortedMap<Destination, T> map, @Nullable String destId) {
        // Destination ID is invalid?
        if (destId != null) {
            if (map != null) {
                boolean match = false;
                for(Destination d : map.keySet()) {
                    if (destId.equals(d.getId())) {
                        match = true;
                    }
                }
                if (!match) destId = null;
            }
        }

        // Destination ID still invalid and item has destinations, grab first
        if ((destId == null) && (map != null) && (map.size() > 0)) {
            destId = map.firstKey().getId();
        }

        return destId;
    }

}
