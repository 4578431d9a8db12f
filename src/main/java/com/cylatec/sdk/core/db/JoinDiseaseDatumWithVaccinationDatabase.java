/*
 * Stores links between a DiseaseDatum and a Vaccination as JoinDiseaseDatumWithVaccination rows.
 * The constructor gives the superclass the join DAO and the two foreign-key properties, then keeps
 * the inherited joinDao in its own field for writes. createJoin reads both entities' _id values,
 * rejects the pair if either is unset, and builds and saves a row only when existingJoin reports
 * no row for that pair, so calling it twice for the same pair stores one row.
 */
package com.cylatec.sdk.core.db;

import android.support.annotation.NonNull;

import com.cylatec.sdk.core.CommonJoinMethods;
import com.cylatec.sdk.core.models.DaoSession;
import com.cylatec.sdk.core.models.DiseaseDatum;
import com.cylatec.sdk.core.models.JoinDiseaseDatumWithVaccination;
import com.cylatec.sdk.core.models.JoinDiseaseDatumWithVaccinationDao;
import com.cylatec.sdk.core.models.Vaccination;

import org.greenrobot.greendao.AbstractDao;

public class JoinDiseaseDatumWithVaccinationDatabase extends CommonJoinMethods<JoinDiseaseDatumWithVaccination, DiseaseDatum, Vaccination> {
    private DaoSession daoSession;
    private AbstractDao<JoinDiseaseDatumWithVaccination, Long> joinDao;

    public JoinDiseaseDatumWithVaccinationDatabase(DaoSession daoSession) {
        super(daoSession, daoSession.getJoinDiseaseDatumWithVaccinationDao(), JoinDiseaseDatumWithVaccinationDao.Properties.DiseaseDatum_id, JoinDiseaseDatumWithVaccinationDao.Properties.Vaccination_id);
        this.daoSession = daoSession;
        // This private field hides the superclass's joinDao, so the copy must be made here or
        // insertOrUpdate would write through a null field.
        this.joinDao = super.joinDao;
    }

    @Override
    public void insertOrUpdate(@NonNull JoinDiseaseDatumWithVaccination model) {
        joinDao.insertOrReplace(model);
    }

    @Override
    public void createJoin(@NonNull DiseaseDatum disDat, @NonNull Vaccination vac) {
        Long disDat_id = disDat.get_id();
        Long vac_id = vac.get_id();

        if (disDat_id == null || vac_id == null) {
            // A null _id on either side cannot be written into the join, so the call fails with an
            // exception instead of storing an incomplete row.
            throw new IllegalArgumentException("null_ids_in_join");
        }
        else if (!existingJoin(disDat_id, vac_id)) {
            JoinDiseaseDatumWithVaccination jdwv = new JoinDiseaseDatumWithVaccination();
            jdwv.setDiseaseDatum_id(disDat_id);
            jdwv.setVaccination_id(vac_id);
            insertOrUpdate(jdwv);
        }
    }
}
