/*
 * Accessor for AlertSource rows keyed by the Id property; AlertDatabase sets each source's alert
 * id and saves sources as a list through this class, and a single save goes to
 * insertOrUpdate_onlyPreserve_id.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.AlertSource;
import com.cylatec.sdk.core.models.AlertSourceDao;
import com.cylatec.sdk.core.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;

public class AlertSourceDatabase extends CommonDbMethods<AlertSource> {

    private DaoSession daoSession;
    private AbstractDao<AlertSource, Long> srcDao;

    public AlertSourceDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getAlertSourceDao(), AlertSourceDao.Properties.Id);

        this.daoSession = daoSession;
        this.srcDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull AlertSource object) {
        insertOrUpdate_onlyPreserve_id(object);
    }
}
