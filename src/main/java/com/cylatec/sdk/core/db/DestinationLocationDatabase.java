/*
 * Persists DestinationLocation entities through the CommonDbMethods base, which is built from the
 * session's DestinationLocationDao and its Id property.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.DestinationLocation;
import com.cylatec.sdk.core.models.DestinationLocationDao;

import org.greenrobot.greendao.AbstractDao;

public class DestinationLocationDatabase extends CommonDbMethods<DestinationLocation> {

    private DaoSession daoSession;
    private AbstractDao<DestinationLocation,Long> destLocationDao;

    public DestinationLocationDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getDestinationLocationDao(), DestinationLocationDao.Properties.Id);
        this.daoSession = daoSession;
        destLocationDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull DestinationLocation destLocation) {
        // The caller sets destinationId beforehand; this method only hands the entity to the
        // inherited insertOrUpdate_onlyPreserve_id helper.
        insertOrUpdate_onlyPreserve_id(destLocation);
    }
}
