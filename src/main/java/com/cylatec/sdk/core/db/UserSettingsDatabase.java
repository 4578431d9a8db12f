/*
 * Stores UserSettings rows through insertOrUpdate_onlyPreserve_id without touching other tables.
 * TravellerDatabase saves a traveller's settings here first and then copies the resulting _id into
 * that traveller.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.UserSettings;
import com.cylatec.sdk.core.models.UserSettingsDao;

import org.greenrobot.greendao.AbstractDao;

public class UserSettingsDatabase extends CommonDbMethods<UserSettings> {
    private DaoSession daoSession;
    private AbstractDao<UserSettings, Long> userSettingsDao;

    public UserSettingsDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getUserSettingsDao(), UserSettingsDao.Properties.Id);
        this.daoSession = daoSession;
        this.userSettingsDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull UserSettings userSettings) {
        insertOrUpdate_onlyPreserve_id(userSettings);
    }
}
