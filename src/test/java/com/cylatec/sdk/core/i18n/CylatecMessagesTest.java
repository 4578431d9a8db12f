/*
 * Switches CylatecMessages between locales and checks lookups: French text where the French bundle
 * has the key, base text where it lacks the key, the key itself when no bundle has it, and format
 * arguments filled in.
 */
package com.cylatec.sdk.core.i18n;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Locale;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CylatecMessagesTest {

    @After
    public void resetLocale() {
        // The locale is static, so it is reset after each test to keep later tests in English.
        CylatecMessages.setLocale(Locale.ENGLISH);
    }

    @Test
    public void frenchTextThenBaseTextForKeysTheFrenchBundleLacks() {
        CylatecMessages.setLocale(Locale.CANADA_FRENCH);
        // CANADA_FRENCH is kept as its language only and reported as fr.
        assertEquals("fr", CylatecMessages.getLocale().toString());
        assertTrue(CylatecMessages.get("core_bad_config_expl").startsWith("Le CylatecConfig"));
        assertEquals("Okay", CylatecMessages.get("ok"));
        assertEquals("Got HTTP code 404 (took 12 ms)", CylatecMessages.get("got_http_code_with_ms", 404, 12));
    }

    @Test
    public void unknownKeyComesBackAsItselfAndNullLocaleIsIgnored() {
        CylatecMessages.setLocale(null);
        assertEquals("en", CylatecMessages.getLocale().toString());
        assertEquals("no_such_key", CylatecMessages.get("no_such_key"));
    }
}
