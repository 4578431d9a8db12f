/*
 * Gives subclasses the shared CylatecDatabase.instance, logging a localized error but still
 * returning null when none is set.
 */
package com.cylatec.sdk.core;

import android.util.Log;

import com.cylatec.sdk.core.i18n.CylatecMessages;

public abstract class BaseDbHelper {

    protected CylatecDatabase db() {
        if (CylatecDatabase.instance == null) {
            Log.e("CylatecDatabase", CylatecMessages.get("uninitialized_db"));
        }
        return CylatecDatabase.instance;
    }

}
