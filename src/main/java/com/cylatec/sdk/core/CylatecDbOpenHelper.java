/*
 * Adds no behaviour of its own. Opening, creating and upgrading all come from
 * DaoMaster.DevOpenHelper, with the database file name chosen by the caller.
 */
package com.cylatec.sdk.core;

import android.content.Context;

import com.cylatec.sdk.core.models.DaoMaster;

/**
 * Opens the SDK's database at DaoMaster.SCHEMA_VERSION. The tables only cache what the API
 * serves, so a schema change drops and recreates them; the next sync fills them again.
 */
public class CylatecDbOpenHelper extends DaoMaster.DevOpenHelper {

    public CylatecDbOpenHelper(Context context, String name) {
        super(context, name);
    }
}
