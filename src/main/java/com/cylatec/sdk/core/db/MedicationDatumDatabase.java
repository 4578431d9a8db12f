/*
 * Stores MedicationDatum rows, handing each straight to insertOrUpdate_onlyPreserve_id with no
 * linked objects to save first. MedicationDatabase calls insertOrUpdate here before saving a
 * medication so it can copy the datum's _id into that medication.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonDbMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.MedicationDatum;
import com.cylatec.sdk.core.models.MedicationDatumDao;

import org.greenrobot.greendao.AbstractDao;

public class MedicationDatumDatabase extends CommonDbMethods<MedicationDatum> {
    private DaoSession daoSession;
    private AbstractDao<MedicationDatum, Long> medDatumDao;

    public MedicationDatumDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getMedicationDatumDao(), MedicationDatumDao.Properties.Id);
        this.daoSession = daoSession;
        this.medDatumDao = absDao;
    }

    @Override
    public void insertOrUpdate(@NonNull MedicationDatum medDatum) {
        insertOrUpdate_onlyPreserve_id(medDatum);
    }
}
