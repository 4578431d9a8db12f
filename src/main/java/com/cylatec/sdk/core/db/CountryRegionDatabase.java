/*
 * Persists CountryRegion entities through the shared CommonDbMethods base, which is built from the
 * session's CountryRegionDao and its Id property; nothing here goes beyond wiring and routing
 * writes.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.CountryRegion;
import com.cylatec.sdk.core.models.CountryRegionDao;
import com.cylatec.sdk.core.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;

public class CountryRegionDatabase extends CommonDbMethods<CountryRegion> {

    private DaoSession daoSession;
    private AbstractDao<CountryRegion,Long> regDao;

    public CountryRegionDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getCountryRegionDao(), CountryRegionDao.Properties.Id);
        this.daoSession = daoSession;
        regDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull CountryRegion reg) {
        // Each region, whether already stored or not, is saved by the inherited
        // insertOrUpdate_onlyPreserve_id helper.
        insertOrUpdate_onlyPreserve_id(reg);
    }

}
