package com.cylatec.sdk.gui.ui;

import android.support.annotation.Nullable;

import java.util.Map;

/**
 * Any of the three entries may be null. A null prev or next marks the first or last row, so
 * readers must check before comparing.
 */
public class EntrySequence<K,V> {
    @Nullable
    public Map.Entry<K,V> prev;
    @Nullable
    public Map.Entry<K,V> target;
    @Nullable
    public Map.Entry<K,V> next;

    /**
     * Contains a sequence of 3 entries (left, middle, right) for the purpose of
     * letting the middle entry know about the surrounding entries in a list.
     * This is helpful as a data holder for a list where certain properties of
     * a row are conditional on what surrounds it, for example if a header should
     * be present when the section differs from the previous row.
     */
    public EntrySequence(@Nullable Map.Entry<K,V> prev, @Nullable Map.Entry<K, V> target, @Nullable Map.Entry<K,V> next) {
        this.prev = prev;
        this.target = target;
        this.next = next;
    }

}
