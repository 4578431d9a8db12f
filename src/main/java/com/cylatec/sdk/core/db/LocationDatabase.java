/*
 * Saves Location rows, first copying the coordinate pair in __location__ into the separate
 * latitude and longitude fields and then storing through insertOrUpdate_onlyPreserve_id.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.Location;
import com.cylatec.sdk.core.models.LocationDao;

import org.greenrobot.greendao.AbstractDao;

public class LocationDatabase extends CommonDbMethods<Location> {
    private DaoSession daoSession;
    private AbstractDao<Location, Long> locDao;

    public LocationDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getLocationDao(), LocationDao.Properties.Id);
        this.daoSession = daoSession;
        this.locDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull Location loc) {
        // __location__ holds [longitude, latitude]
        if (loc.__location__ != null && (loc.__location__.length == 2)) {
            loc.setLatitude(loc.__location__[1]);
            loc.setLongitude(loc.__location__[0]);
        }
        insertOrUpdate_onlyPreserve_id(loc);
    }
}
