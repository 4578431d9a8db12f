package com.cylatec.sdk.core;

import android.content.Context;
import android.util.Log;

import com.cylatec.sdk.core.models.DaoMaster;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the SDK's database at DaoMaster.SCHEMA_VERSION. The tables only cache what the API
 * serves, so a schema change drops and recreates them; the next sync fills them again.
 */
public class CylatecDbOpenHelper extends DaoMaster.OpenHelper {

    public CylatecDbOpenHelper(Context context, String name) {
        super(context, name);
    }

    @Override
    public void onUpgrade(Database db, int oldVersion, int newVersion) {
        Log.i("greenDAO", "Upgrading schema from version " + oldVersion + " to " + newVersion + " by dropping all tables");
        DaoMaster.dropAllTables(db, true);
        onCreate(db);
    }
}
