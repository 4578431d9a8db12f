/*
 * Checks that two back-to-back run() calls on a Debouncer with a 50 ms delay run its task exactly
 * once.
 */
package com.cylatec.sdk.gui.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
public class DebouncerTest {
    @Test
    public void aBurstOfCallsRunsTheTaskOnce() throws InterruptedException {
        final AtomicInteger runs = new AtomicInteger();
        Debouncer debouncer = new Debouncer(50, new Runnable() {
            @Override
            public void run() {
                runs.incrementAndGet();
            }
        });
        debouncer.run();
        debouncer.run();
        // Half a second is ten times the delay, so the single delayed run has happened by now, and
        // a second run would show up as 2.
        Thread.sleep(500);
        assertEquals(1, runs.get());
    }
}
