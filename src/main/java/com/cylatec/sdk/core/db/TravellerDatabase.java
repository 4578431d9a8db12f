/*
 * Stores Traveller rows, saving a traveller's attached UserSettings first so the settings' _id can
 * be copied into UserSettings_id before the traveller itself is written through
 * insertOrUpdate_onlyPreserve_id.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Traveller;
import com.cylatec.sdk.core.models.TravellerDao;
import com.cylatec.sdk.core.models.UserSettings;

import org.greenrobot.greendao.AbstractDao;

public class TravellerDatabase extends CommonDbMethods<Traveller> {
    private static final String TAG = "TravellerDatabase";
    private DaoSession daoSession;
    private AbstractDao<Traveller, Long> travellerDao;

    public TravellerDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getTravellerDao(), TravellerDao.Properties.Id);
        this.daoSession = daoSession;
        this.travellerDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull Traveller trav) {
        UserSettings s = trav.__settings__;
        // With no settings attached, UserSettings_id keeps whatever the object holds; unlike the
        // medication store, no stored row is read to fill it.
        if (s != null) {
            db().userSettings.insertOrUpdate(s);
            trav.setUserSettings_id(s.get_id());
        }

        insertOrUpdate_onlyPreserve_id(trav);
    }
}
