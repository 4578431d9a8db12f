/*
 * Pairs a value producer with an AtomicReference holding its latest result.
 */
package com.cylatec.sdk.core.util;

import java.util.concurrent.atomic.AtomicReference;

/**
 * Holds the value its setter last gave: set() runs the setter again, get() reads the last value
 * (null before the first set()). Safe to use from several threads.
 */
public class SetterAtom<T> {
    public interface Setter<T> {
        T set();
    }

    private final Setter<T> setter;
    private final AtomicReference<T> value = new AtomicReference<>();

    public SetterAtom(Setter<T> setter) {
        this.setter = setter;
    }

    public T set() {
        // The setter runs outside any lock, so two concurrent set() calls may both run it, and
        // either result may end up stored.
        T v = setter.set();
        value.set(v);
        return v;
    }

    public T get() {
        // Never runs the setter; gives null until set() has run once.
        return value.get();
    }
}
