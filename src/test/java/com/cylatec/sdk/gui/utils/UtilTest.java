/*
 * Checks that Util.setTextOrHide sets a TextView to GONE for an empty string, and that a later
 * non-empty text makes it VISIBLE again with that text.
 */
package com.cylatec.sdk.gui.utils;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilTest {
    @Test
    public void aViewHiddenForEmptyTextShowsTheNextText() {
        TextView view = new TextView(RuntimeEnvironment.getApplication());
        Util.setTextOrHide(view, "");
        assertEquals(View.GONE, view.getVisibility());
        // This second call must undo the earlier hide as well as set the text.
        Util.setTextOrHide(view, "Paris");
        assertEquals(View.VISIBLE, view.getVisibility());
        assertEquals("Paris", view.getText().toString());
    }
}
