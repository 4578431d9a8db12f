/*
 * Stores VaccinationDatum rows, handing each straight to insertOrUpdate_onlyPreserve_id with no
 * linked objects to save first. VaccinationDatabase calls insertOrUpdate here before saving a
 * vaccination so it can copy the datum's _id into that vaccination.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.VaccinationDatum;
import com.cylatec.sdk.core.models.VaccinationDatumDao;

import org.greenrobot.greendao.AbstractDao;

public class VaccinationDatumDatabase extends CommonDbMethods<VaccinationDatum> {
    private DaoSession daoSession;
    private AbstractDao<VaccinationDatum, Long> vacDatumDao;

    public VaccinationDatumDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getVaccinationDatumDao(), VaccinationDatumDao.Properties.Id);
        this.daoSession = daoSession;
        this.vacDatumDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull VaccinationDatum vacDatum) {
        insertOrUpdate_onlyPreserve_id(vacDatum);
    }
}
