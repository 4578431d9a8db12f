/*
 * Builds the SDK's database and preferences from a CylatecConfig, applying its locale to messages
 * first so a config error is reported in that language.
 */
package com.cylatec.sdk.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.cylatec.sdk.core.i18n.CylatecMessages;
import com.cylatec.sdk.core.prefs.CylatecPrefs;

public class CylatecCore {
    public final CylatecDatabase db;
    public final CylatecPrefs prefs;

    public CylatecCore(@NonNull CylatecConfig cylatecConfig) {
        CylatecMessages.setLocale(cylatecConfig.getLocale());

        Context context = cylatecConfig.getContext();
        if (context == null) {
            throw new IllegalArgumentException(CylatecMessages.get("core_bad_config_expl"));
        }

        // Both use the context checked above and are final.
        this.db = new CylatecDatabase(context);
        this.prefs = new CylatecPrefs(context);
    }
}
