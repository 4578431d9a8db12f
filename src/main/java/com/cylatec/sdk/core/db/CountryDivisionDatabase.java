/*
 * Persists CountryDivision entities through the shared CommonDbMethods base, which is built from
 * the session's CountryDivisionDao and its Id property; the class adds no logic of its own beyond
 * routing writes.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.CountryDivision;
import com.cylatec.sdk.core.models.CountryDivisionDao;
import com.cylatec.sdk.core.models.DaoSession;

import org.greenrobot.greendao.AbstractDao;

public class CountryDivisionDatabase extends CommonDbMethods<CountryDivision> {

    private DaoSession daoSession;
    private AbstractDao<CountryDivision,Long> divDao;

    public CountryDivisionDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getCountryDivisionDao(), CountryDivisionDao.Properties.Id);
        this.daoSession = daoSession;
        divDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull CountryDivision div) {
        // Every write, new or existing, goes through the inherited insertOrUpdate_onlyPreserve_id
        // helper.
        insertOrUpdate_onlyPreserve_id(div);
    }

}
